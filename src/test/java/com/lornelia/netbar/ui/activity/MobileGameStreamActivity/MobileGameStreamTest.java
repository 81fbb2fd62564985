/*
 * Drives the cloud mobile game screen from launch to play and through its float menu. It covers
 * reaching play, switching quality, opening recharge, going back home while the game keeps
 * running, the idle timeout hint, logging out and a failed init. Tests start through play or start
 * from the base class and read the backend's StreamService instance and its recorded calls by
 * code. Delayed work depends on the main looper's clock: idle and waitAdvancing move it forward so
 * speed sampling, loading close and the timeout check run inside the test.
 */
package com.lornelia.netbar.ui.activity.MobileGameStreamActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.lornelia.backend.StreamService;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.floatball.FloatMenuMananer;

import org.junit.Test;

import java.time.Duration;

/** The cloud mobile game screen, through the streaming client, against the streaming service stand-in. */
public class MobileGameStreamTest extends MobileGameStreamTestCase {

    @Test
    public void mobileGameReachesPlaying() {
        MobileGameStreamActivity activity = play();

        // After play, the loading view is gone and the game view is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.mLoading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hmyGameView).getVisibility());
        assertEquals(View.VISIBLE, FloatMenuMananer.getInstance().getVisibility());
        // the float menu shows the network speed, sampled every 2 s
        waitFor(() -> texts(FloatMenuMananer.getInstance()).contains("/s"));
        // The instance carries the user, the game package and resolution id 12 from the start.
        StreamService.Instance instance = instance();
        assertEquals(account.username, instance.userId);
        assertEquals(GAME, instance.appName);
        assertEquals("12", instance.resolutionId);
        // the client answered the stream's offer in the instance's room
        assertTrue(instance.signals.toString().contains("answer {\"to\":\"" + instance.roomId() + "\""));
    }

    @Test
    public void switchingQualitySendsTheNewResolutionAndShowsItSelected() {
        MobileGameStreamActivity activity = play();
        FloatMenuMananer.getInstance().performClick();
        activity.findViewById(R.id.ly_pic_quality).performClick();
        Button high = activity.findViewById(R.id.btn_quality_high);
        assertEquals(View.VISIBLE, ((View) high.getParent()).getVisibility());

        // the screen takes a quality once the stream has reported success (from the stream's thread, through the
        // main looper, whose clock moves on meanwhile)
        waitAdvancing(100, () -> {
            // The click is retried after each 100 ms clock step until the latest toast no longer
            // holds the refusal text.
            high.performClick();
            return !toastText().contains("暂时不能设置");
        });
        StreamService.Instance instance = instance();
        // A switch ends with the instance on stream 2, a new answer in its room, and then the
        // success toast.
        waitFor(() -> instance.stream == 2);
        waitFor(() -> instance.signals.toString().contains("answer {\"to\":\"" + instance.roomId() + "\""));
        waitFor(() -> toastText().contains(activity.getString(R.string.switch_success)));

        // Only the first call of code 201 is read. The preference then keeps the high choice as 2,
        // and high is drawn blue while middle is gray.
        StreamService.Call change = stream.calls(201).get(0);
        assertEquals("13", change.param("resolutionId"));
        assertEquals("2", change.param("opType"));
        assertEquals("13", instance.resolutionId);
        assertEquals(activity.getResources().getColor(R.color.dl_time_blue), high.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.dl_text_gray),
                ((Button) activity.findViewById(R.id.btn_quality_middle)).getCurrentTextColor());
        assertEquals(2, SPUtils.get(activity, "key_hmy_pic_state", 0));
    }

    @Test
    public void floatMenuOpensRechargeAndBackLeavesTheGameRunning() {
        MobileGameStreamActivity activity = play();
        FloatMenuMananer.getInstance().performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_setting_main).getVisibility());

        activity.findViewById(R.id.ly_charge).performClick();
        // The recharge item starts WebViewActivity with the recharge URL as its extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constant.Url.RECHARGE_URL, web.getStringExtra(WebViewActivity.URL_KEY));

        activity.findViewById(R.id.ly_back_home).performClick();
        // Back home finishes the screen. The controller then runs the remaining lifecycle so any
        // teardown calls would be recorded before the checks.
        waitAdvancing(100, activity::isFinishing);
        controller.pause().stop().destroy();
        // the cloud phone keeps the game for a later return: nothing is stopped
        assertTrue(stream.calls(202).isEmpty());
        assertFalse(instance().released);
    }

    @Test
    public void noInputForLongShowsTheTimeoutHint() {
        MobileGameStreamActivity activity = play();
        View game = activity.findViewById(R.id.hmyGameView);
        // 900 s without input first, so the touch after it shows that the count restarts from the
        // last touch.
        idle(Duration.ofSeconds(900));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and spot form one touch. t is taken from the moved
        // clock so the events are current.
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));

        // the hint comes when a fifth of the 1200 s is left, counted from the last touch
        idle(Duration.ofSeconds(950));
        // The hint is due 960 s after the touch (1200 minus a fifth, 240). At 950 s it is absent,
        // and 15 s more passes the mark. Counting from the start instead, 1850 s would already be
        // past 1200.
        assertNull(messageDialog());
        idle(Duration.ofSeconds(15));
        assertEquals(activity.getString(R.string.time_out_hint), messageText());
    }

    /**
     * Moves the main looper's clock by d, running everything scheduled within it.
     */
    static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    @Test
    public void logOutReleasesTheInstanceAndReturns() {
        MobileGameStreamActivity activity = play();
        FloatMenuMananer.getInstance().performClick();
        activity.findViewById(R.id.ly_logout).performClick();
        // a loading dialog shows while the hint is asked for
        waitFor(() -> shownDialog() instanceof HintDialog);
        Dialog hint = shownDialog();
        assertTrue(texts(hint.getWindow().getDecorView()).contains("Log out of the game?"));

        // The right button confirms. The screen finishes with the instance released, and the call
        // of code 202 is awaited after destroy.
        hint.findViewById(R.id.dl_dialog_hint_right).performClick();
        waitAdvancing(100, activity::isFinishing);
        assertTrue(instance().released);

        controller.pause().stop().destroy();
        waitFor(() -> !stream.calls(202).isEmpty());
    }

    @Test
    public void initFailureFromTheServiceShowsTheErrorText() {
        // With a key the service does not know, init fails: one call of code 104, no instance, and
        // the init-fail message.
        MobileGameStreamActivity activity = start("unknown-key");
        waitAdvancing(500, () -> messageDialog() != null);

        assertEquals(activity.getString(R.string.game_init_fail), messageText());
        assertEquals(1, stream.calls(104).size());
        assertTrue(stream.instances().isEmpty());

        // Dismissing the message closes the screen.
        messageDialog().findViewById(R.id.dialog_onebtn_ok).performClick();
        waitAdvancing(100, activity::isFinishing);
    }
}
