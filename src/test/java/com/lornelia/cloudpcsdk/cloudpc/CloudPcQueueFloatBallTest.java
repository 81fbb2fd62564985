/*
 * Robolectric tests of the floating queue ball and of the mobile float ball layout. The first test
 * goes through a whole queue. It opens a game page, lets the cloud PC module queue the user and
 * open its queue page, and then closes that page. After one poll interval it expects a visible
 * ball showing the place in the queue, and a tap on the ball must reopen the queue page for the
 * same product. The other two tests build a FloatMoblieLayout over a bare activity and feed it raw
 * touch events: one checks the tap, the other the drag and the snap to a side. The @After step
 * tears down the ball singleton and the overlay grant so no test starts with a ball left over from
 * another.
 */
package com.lornelia.cloudpcsdk.cloudpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.cloudpc.activity.NewWaitActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.connect.v3.GamePages;
import com.lornelia.netbar.widget.floatball.FloatQueueMananer;
import com.lornelia.netbar.widget.floatball.mobliefloat.FloatMoblieLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The queue float ball: shown over the program while the user waits in a queue, it reopens the queue page. */
public class CloudPcQueueFloatBallTest extends CloudPcTestCase {

    @After
    public void dropBall() {
        // The singleton is null when no test step created a ball.
        if (FloatQueueMananer.getInstance() != null) {
            FloatQueueMananer.getInstance().destory();
        }
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void closingTheQueuePageLeavesABallWithThePlaceThatReopensTheQueue() {
        // The ball can only appear once the overlay is allowed; @After takes this back.
        ShadowSettings.setCanDrawOverlays(true); // the user has allowed the overlay
        ConnectActivity gamePage = GamePages.open("2");
        signIn();
        // the game page asks for its busy product: the module queues the user and opens its queue page
        DLPcProviderApi.getInstance().setShowLoading(false).connectService(gamePage, "pc_gaming",
                new ArrayList<>(Collections.singletonList(new ServiceData())), new ServiceData.MainGameInfo(),
                (ok, code, msg) -> { });
        // Connecting for a busy product should end in the module starting its queue page from the
        // game page.
        waitFor(() -> shadowOf(gamePage).peekNextStartedActivity() != null);
        ActivityController<NewWaitActivity> queuePage =
                Robolectric.buildActivity(NewWaitActivity.class, shadowOf(gamePage).getNextStartedActivity()).setup();
        // The first getGameByCode request is the queue poll; until it arrives the ball must not be
        // showing.
        waitFor(() -> !backend.requests("api/v2/getGameByCode").isEmpty());
        assertTrue(FloatQueueMananer.getInstance() == null || FloatQueueMananer.getInstance().getVisibility() != View.VISIBLE);

        // the user closes the queue page and stays in the program; the queue goes on (polled each 10 s)
        queuePage.get().findViewById(com.lornelia.cloudpcsdk.R.id.iv_close_queue_dialog).performClick();
        queuePage.pause().stop().destroy();
        // One poll interval of 10 s is enough for the ball to show after the queue page has
        // closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> FloatQueueMananer.getInstance() != null
                && FloatQueueMananer.getInstance().getVisibility() == View.VISIBLE);
        FloatQueueMananer ball = FloatQueueMananer.getInstance();
        String place = ((TextView) ball.findViewById(R.id.mTvNum)).getText().toString();
        // The label must be a fixed prefix followed by a positive whole number with no leading
        // zero; the text itself is the failure message.
        assertTrue(place, place.matches("排队[1-9]\\d*"));
        // The poll still asks for the product code given to connectService.
        assertEquals("pc_gaming", backend.last("api/v2/getGameByCode").get("productCode"));

        ball.performClick();
        // The tap hides the ball at once; the start of the queue page is posted, so the looper is
        // idled before reading it.
        assertEquals(View.GONE, ball.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(gamePage).getNextStartedActivity();
        assertNotNull(again);
        assertEquals(NewWaitActivity.class.getName(), again.getComponent().getClassName());
        // The reopened queue page gets the product code in its "ServiceCode" extra.
        assertEquals("pc_gaming", again.getStringExtra("ServiceCode"));
    }

    @Test
    public void aTapOnTheMobileFloatBallImageReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at -1, so the assert sees whether the listener ran at all.
        int[] tapped = {-1};
        FloatMoblieLayout ball = new FloatMoblieLayout(activity, "", viewId -> tapped[0] = viewId);
        View image = ball.findViewById(R.id.float_img);
        // Sizing the image to 40 × 40 before show puts the touch point (20, 20) inside it.
        image.getLayoutParams().width = 40;
        image.getLayoutParams().height = 40;
        ball.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Down and up 10 ms apart at the same point make a tap, not a drag.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));

        // For this tap the listener is expected to receive 0.
        assertEquals(0, tapped[0]);
        ball.close();
    }

    @Test
    public void theMobileFloatBallFollowsTheFingerAndSnapsToTheSideItIsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatMoblieLayout ball = new FloatMoblieLayout(activity, "", viewId -> { });
        ball.show();
        shadowOf(Looper.getMainLooper()).idle();

        // the window is at the top right corner; under its right gravity x counts from the right edge
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        // The finger moves by (-100, +80): under right gravity, moving left 100 makes x = 100, and
        // moving down 80 makes y = 80.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 280, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 280, 0));
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(100, window.x);
        assertEquals(80, window.y);

        // the view lies at the screen's left edge here, so it snaps to the left side
        ball.autoView();
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Under right gravity, an x above half the width puts the ball in the screen's left half.
        assertTrue(window.x + " of " + screenWidth, window.x > screenWidth / 2);
        ball.close();
    }
}
