/*
 * Opens MobileGameStreamActivity through the shared case's play(), finds the RTC player inside the
 * hmyGameView container and checks its exchanges with the streaming service. Touches and gamepad
 * keys become input messages on the instance. A dropped access socket is reopened five times
 * before play ends with status 29. Service operations 2 and 4 end play with the time-out and
 * game-over texts.
 */
package com.privilin.hmcp.rtc.widgets;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lornelia.backend.Store;
import com.lornelia.backend.StreamService;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.MobileGameStreamActivity.MobileGameStreamActivity;
import com.lornelia.netbar.ui.activity.MobileGameStreamActivity.MobileGameStreamTestCase;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

/** The RTC player's rules (the player the app's cloud mobile games use), against the streaming service stand-in. */
public class HmcpRtcVideoViewTest extends MobileGameStreamTestCase {

    /**
     * Returns the first child that is an HmcpRtcVideoView, whatever else the container holds;
     * without one it throws AssertionError, so the test fails at the lookup.
     */
    static HmcpRtcVideoView player(MobileGameStreamActivity activity) {
        ViewGroup view = activity.findViewById(R.id.hmyGameView);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof HmcpRtcVideoView) {
                return (HmcpRtcVideoView) view.getChildAt(i);
            }
        }
        throw new AssertionError("no RTC player");
    }

    @Test
    public void touchKeysAndGamepadButtonsBecomeInstanceMessages() {
        MobileGameStreamActivity activity = play();
        ViewGroup game = activity.findViewById(R.id.hmyGameView);
        HmcpRtcVideoView player = player(activity);
        float x = player.getWidth() / 2f;
        float y = player.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Events go to the container rather than the player, taking the same dispatch path as a
        // finger; x * 1.5 is three quarters across and y / 2 a quarter down.
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x * 1.5f, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x * 1.5f, y / 2, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));

        StreamService.Instance instance = instance();
        // Six messages: down, move, the extra move to the up point, up, then button press and
        // release.
        waitFor(() -> instance.input.size() >= 6);
        // coordinates are fractions of the picture; an up away from the last point is preceded by a move there
        String button = KeyEvent.keyCodeToString(KeyEvent.KEYCODE_BUTTON_A);
        assertEquals(Arrays.asList("mouse:1:0.5000,0.5000", "mouse:3:0.7500,0.5000", "mouse:3:0.7500,0.2500",
                "mouse:2:0.7500,0.2500", "gamePad:" + button + ":1", "gamePad:" + button + ":0"), instance.input);
    }

    @Test
    public void accessSocketIsReconnectedFiveTimesThenThePlayGivesUp() {
        MobileGameStreamActivity activity = play();
        StreamService.Instance instance = instance();
        // accessDown makes every reopen fail; dropAccess closes the live socket, so the player
        // starts reconnecting.
        instance.accessDown = true;
        stream.dropAccess(instance);

        // Time advances 500 ms per check so the reconnect delays elapse; the count is the first
        // open plus five retries.
        waitAdvancing(500, () -> messageDialog() != null);
        assertEquals(1 + 5, instance.accessOpens);
        // The message text ends with the status code in parentheses: 29 here, 11 and 15 in the
        // operations test.
        assertEquals(activity.getString(R.string.privilin_hmcp_net_timeout) + " :(29)", messageText());
        // After giving up, exactly one 202 call reaches the service.
        waitFor(() -> stream.calls(202).size() == 1);
    }

    @Test
    public void serviceOperationsEndTheSessionWithTheirText() {
        MobileGameStreamActivity activity = play();
        // no input for too long: the service closes the game
        stream.sendOperation(instance(), Store.map("operation", 2, "errorCode", "", "errorMsg", ""));
        waitFor(() -> messageDialog() != null);
        assertEquals(activity.getString(R.string.time_out_logout) + " :(11)", messageText());
        // Confirming the dialog and destroying the controller ends the first session, so the next
        // play() starts a fresh activity and instance.
        messageDialog().findViewById(R.id.dialog_onebtn_ok).performClick();
        controller.pause().stop().destroy();

        activity = play();
        // the play time is over and the service finished the game
        Map<String, Object> over = Store.map("operation", 4, "data", Store.map("finishByServer", true));
        stream.sendOperation(instance(), over);
        waitFor(() -> messageDialog() != null);
        assertEquals(activity.getString(R.string.game_over) + " :(15)", messageText());
    }

}
