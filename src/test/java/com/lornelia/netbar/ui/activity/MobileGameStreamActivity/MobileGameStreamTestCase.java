package com.lornelia.netbar.ui.activity.MobileGameStreamActivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.backend.Store;
import com.lornelia.backend.StreamService;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.dialog.OneBtnDialog;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the cloud mobile game tests: a signed-in user, the screen started as the game page starts
 * it, the streaming service stand-in of the backend (StreamService).
 */
public abstract class MobileGameStreamTestCase extends AppTestCase {

    public static final String GAME = "com.game.skyrunner";
    public static final String ACCESS_KEY_ID = "mobile-key-1";

    protected StreamService stream;
    protected Store.Account account;
    protected ActivityController<MobileGameStreamActivity> controller;

    @Before
    public void signIn() {
        // a new process: Robolectric keeps the client's static state between tests
        CloudSession.initialized = false;
        account = backend.store.createAccount("13800000001", "secret1");
        SPUtils.put(RuntimeEnvironment.getApplication(), "user_name", account.username);
        SPUtils.put(RuntimeEnvironment.getApplication(), "user_token", backend.store.issueToken(account));
        stream = StreamService.of(backend);
        // what the game page does before it starts a cloud mobile game
        AccountManger.SDK.init(RuntimeEnvironment.getApplication());
    }

    /** The game screen is left within its own test: its player's release must not reach the next test's session. */
    @After
    public void leaveTheGame() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen with the extras the game page gives it. */
    protected MobileGameStreamActivity start(String accessKeyId) {
        Activity gamePage = Robolectric.buildActivity(Activity.class).setup().get();
        MobileGameStreamActivity.startActivity(gamePage, GAME, "mobile-secret-1", "", "7", accessKeyId, false, false);
        Intent intent = shadowOf(gamePage).getNextStartedActivity();
        controller = Robolectric.buildActivity(MobileGameStreamActivity.class, intent).setup();
        return controller.get();
    }

    /** Until the game runs: the loading screen shows the game step (first frame), and closes 11.5 s later. */
    protected MobileGameStreamActivity play() {
        MobileGameStreamActivity activity = start(ACCESS_KEY_ID);
        TextView step = activity.findViewById(R.id.tv_progress_tips);
        waitFor(() -> !stream.instances().isEmpty());
        waitFor(() -> instance().signals.toString().contains("answer"));
        waitFor(() -> step.getText().toString().equals(activity.getString(R.string.dl_loading_game_tip)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11600));
        return activity;
    }

    protected StreamService.Instance instance() {
        return stream.instances().get(0);
    }

    /**
     * Maps the game pad's left stick to a touch at (0.2, 0.7) with a reach of 0.1 (mapping mode 4), pushes the
     * stick right and lets it go, and returns the touch messages the instance got once there are four.
     */
    protected static List<String> pushAndLetGoTheMappedLeftStick(Activity activity, HmcpVideoView game,
            StreamService.Instance instance) {
        ButtonMapping mapping = new ButtonMapping();
        mapping.trackBallLMapping = new KeyMapping();
        mapping.trackBallLMapping.x = 0.2f;
        mapping.trackBallLMapping.y = 0.7f;
        mapping.trackBallLMapping.rx = 0.1f;
        mapping.trackBallLMapping.ry = 0.1f;
        game.setButtonMapping(mapping);
        game.setButtonMappingMode(4);
        activity.dispatchGenericMotionEvent(stick(1f, 0f));
        activity.dispatchGenericMotionEvent(stick(0f, 0f));

        List<String> touches = new ArrayList<>();
        waitAdvancing(100, () -> {
            touches.clear();
            for (String m : instance.input.toArray(new String[0])) {
                if (m.startsWith("mouse:")) {
                    touches.add(m);
                }
            }
            return touches.size() >= 4;
        });
        return touches;
    }

    /** A move of the game pad's sticks, left stick at (x, y). */
    private static MotionEvent stick(float x, float y) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, x);
        coords.setAxisValue(MotionEvent.AXIS_Y, y);
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[]{pointer},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1f, 1f, 7, 0, InputDevice.SOURCE_JOYSTICK, 0);
        shadowOf(event).setDevice(InputDeviceBuilder.newBuilder().setId(7).setSources(InputDevice.SOURCE_JOYSTICK).build());
        return event;
    }

    /** Runs the main looper's clock on until the condition holds. */
    protected static void waitAdvancing(long stepMillis, java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            return condition.getAsBoolean();
        });
    }

    protected static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The shown message dialog (OneBtnDialog: a hint and "I know"), or null. */
    protected static OneBtnDialog messageDialog() {
        Dialog d = shownDialog();
        return d instanceof OneBtnDialog ? (OneBtnDialog) d : null;
    }

    protected static String messageText() {
        return ((TextView) messageDialog().findViewById(R.id.dialog_onebtn_content)).getText().toString();
    }

    protected static String toastText() {
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
    }

    /** All texts shown in a view tree. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
