/*
 * Tests of HmcpRtcVideoView as it runs inside MobileGameStreamActivity, using the
 * MobileGameStreamTestCase helpers play, instance, stream and controller. Touches, keys and
 * gamepad buttons are dispatched to the activity, and the tests check the input strings the
 * service instance records. Other tests push socket drops and service operations from the service
 * side and read the message dialog, or feed the microphone through ShadowAudioRecord and check
 * RecordHelper's buffers.
 */
package com.privilin.hmcp.rtc.widgets;

import static org.junit.Assert.assertEquals;

import android.media.AudioFormat;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lornelia.backend.Store;
import com.lornelia.backend.StreamService;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.MobileGameStreamActivity.MobileGameStreamActivity;
import com.lornelia.netbar.ui.activity.MobileGameStreamActivity.MobileGameStreamTestCase;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.enums.ResolutionType;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The RTC player's rules (the player the app's cloud mobile games use), against the streaming service stand-in. */
public class HmcpRtcVideoViewTest extends MobileGameStreamTestCase {

    /**
     * Looks through the game container's direct children for the player and fails the test when
     * none is found.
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
        // The centre of the player, so the touch down maps to 0.5, 0.5.
        float x = player.getWidth() / 2f;
        float y = player.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x * 1.5f, y, 0));
        // The up is at a different point from the last move, so the player first sends a move to
        // that point and then the up.
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x * 1.5f, y / 2, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));

        StreamService.Instance instance = instance();
        waitFor(() -> instance.input.size() >= 6);
        // coordinates are fractions of the picture; an up away from the last point is preceded by a move there
        String button = KeyEvent.keyCodeToString(KeyEvent.KEYCODE_BUTTON_A);
        // Each entry is mouse, an action code (1 down, 3 move, 2 up) and x,y as fractions with
        // four decimals. 1.5 times half the width gives 0.75 and half of half the height gives
        // 0.25. Gamepad entries carry the key name with 1 for press and 0 for release.
        assertEquals(Arrays.asList("mouse:1:0.5000,0.5000", "mouse:3:0.7500,0.5000", "mouse:3:0.7500,0.2500",
                "mouse:2:0.7500,0.2500", "gamePad:" + button + ":1", "gamePad:" + button + ":0"), instance.input);
    }

    @Test
    public void touchCoordinatesKeepTheirPointWhereTheLocaleWritesAComma() {
        MobileGameStreamActivity activity = play();
        ViewGroup game = activity.findViewById(R.id.hmyGameView);
        HmcpRtcVideoView player = player(activity);
        float x = player.getWidth() / 2f;
        float y = player.getHeight() / 2f;
        StreamService.Instance instance = instance();
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, which would clash with the comma between
        // x and y, so the output must still use a point. The finally block restores the default
        // locale for other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            long t = SystemClock.uptimeMillis();
            game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            game.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
            waitFor(() -> instance.input.size() >= 2);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(Arrays.asList("mouse:1:0.5000,0.5000", "mouse:2:0.5000,0.5000"), instance.input);
    }

    @Test
    public void messagesSentTogetherAreEachAnswered() {
        HmcpRtcVideoView player = player(play());
        List<String> answered = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < 5; i++) {
            // Five messages go out back to back, and each answer callback adds its messageId.
            player.sendMessage("message " + i, ResolutionType.PAY_TYPE, (success, messageId) -> answered.add(messageId));
        }
        waitFor(() -> answered.size() == 5);
        // Five distinct ids show that every message got its own answer.
        assertEquals(5, new HashSet<>(answered).size());
    }

    @Test
    public void aMappedLeftStickPressesMovesAndLiftsItsTouch() {
        MobileGameStreamActivity activity = play();
        // The mapped left stick sits at 0.2, 0.7: the touch presses there, moves 0.1 to the right,
        // comes back and lifts.
        List<String> touches = pushAndLetGoTheMappedLeftStick(activity, activity.findViewById(R.id.hmyGameView), instance());
        assertEquals(Arrays.asList("mouse:1:0.2000,0.7000", "mouse:3:0.3000,0.7000", "mouse:3:0.2000,0.7000",
                "mouse:2:0.2000,0.7000"), touches);
    }

    @Test
    public void accessSocketIsReconnectedFiveTimesThenThePlayGivesUp() {
        MobileGameStreamActivity activity = play();
        StreamService.Instance instance = instance();
        instance.accessDown = true;
        // With accessDown set, every reconnect fails after the current access socket is dropped.
        stream.dropAccess(instance);

        // Each round moves the clock 500 ms forward so the reconnect delays can pass.
        waitAdvancing(500, () -> messageDialog() != null);
        // One first open plus five reconnects.
        assertEquals(1 + 5, instance.accessOpens);
        assertEquals(activity.getString(R.string.privilin_hmcp_net_timeout) + " :(29)", messageText());
        // Giving up also sends one call with code 202 to the service.
        waitFor(() -> stream.calls(202).size() == 1);
    }

    @Test
    public void serviceOperationsEndTheSessionWithTheirText() {
        MobileGameStreamActivity activity = play();
        // no input for too long: the service closes the game
        stream.sendOperation(instance(), Store.map("operation", 2, "errorCode", "", "errorMsg", ""));
        waitFor(() -> messageDialog() != null);
        assertEquals(activity.getString(R.string.time_out_logout) + " :(11)", messageText());
        messageDialog().findViewById(R.id.dialog_onebtn_ok).performClick();
        // The first activity is torn down before the second play starts.
        controller.pause().stop().destroy();

        activity = play();
        // the play time is over and the service finished the game
        Map<String, Object> over = Store.map("operation", 4, "data", Store.map("finishByServer", true));
        stream.sendOperation(instance(), over);
        waitFor(() -> messageDialog() != null);
        assertEquals(activity.getString(R.string.game_over) + " :(15)", messageText());
    }

    @Test
    public void eachRecordedBufferReachesTheListenerWithItsOwnSamples() {
        // the microphone gives buffers 1, 2, 3, 4, 5 and the service then stops the recording
        int[] reads = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each read fills its buffer with the read number, so the first byte tells the
                // buffers apart.
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) ++reads[0]);
                if (reads[0] == 5) {
                    // Stopping inside the fifth read ends recording after that buffer.
                    RecordHelper.getInstance().stop();
                }
                return sizeInBytes;
            }
        });
        List<byte[]> heard = new ArrayList<>();
        RecordHelper.getInstance().setEnabled(true);
        RecordHelper.getInstance().setListener(heard::add);
        // Recording is started at 16000 Hz with mono input.
        RecordHelper.getInstance().start3(Arrays.asList(16000, AudioFormat.CHANNEL_IN_MONO, 0, 0));

        waitFor(() -> heard.size() == 5);
        List<Byte> first = new ArrayList<>();
        for (byte[] data : heard) {
            first.add(data[0]);
        }
        // First bytes 1 to 5 in order show each listener call got its own samples; one buffer
        // reused across reads would show 5 every time.
        assertEquals(Arrays.asList((byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5), first);
        RecordHelper.getInstance().setListener(null);
        // The source is static in ShadowAudioRecord, so both it and the listener are cleared for
        // later tests.
        ShadowAudioRecord.clearSource();
    }

}
