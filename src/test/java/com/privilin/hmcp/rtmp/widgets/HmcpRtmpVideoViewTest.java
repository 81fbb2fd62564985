/*
 * Drives the RTMP player of HmcpVideoView the way the game screen does, so each test can check
 * what reaches the streaming service and what comes back to the host. playRtmp builds a host
 * activity and the view, and registers a Recorder as the listener. It then initialises HmcpManager
 * with the game screen's bundle, plays once init succeeds, and waits for status 102. Recorder
 * writes every status and scene into shared lists and maps, and the tests poll them with waitFor.
 * leaveThePlayer tears down the host and view; a test that plays twice calls it between the plays
 * itself.
 */
package com.privilin.hmcp.rtmp.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lornelia.backend.Store;
import com.lornelia.backend.StreamService;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.MobileGameStreamActivity.MobileGameStreamTestCase;
import com.lornelia.netbar.utils.SPUtils;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.enums.ErrorCode;
import com.privilin.hmcp.enums.NetworkChangeType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.InitListener;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpLatencyInfo;
import com.privilin.hmcp.utils.CryptoUtils;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The RTMP player (stream type 0: the type the app's screen does not ask for), reached as the app reaches a
 * player: an HmcpVideoView playing the bundle the game screen builds, against the streaming service stand-in.
 */
public class HmcpRtmpVideoViewTest extends MobileGameStreamTestCase {

    /**
     * Null until playRtmp runs, which lets leaveThePlayer skip teardown for a test that failed
     * before building its host.
     */
    private ActivityController<Activity> host;
    private HmcpVideoView view;
    /** Statuses and scenes the player reported to its host. */
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    /** The data of the last status and the extra info of the last scene of each kind. */
    private final Map<Integer, String> statusData = new ConcurrentHashMap<>();
    /**
     * Keyed by sceneId, so a later scene of the same kind replaces the earlier extra info.
     */
    private final Map<String, String> sceneData = new ConcurrentHashMap<>();
    /** The bundle the player was last played with. */
    private Bundle bundle;

    @After
    public void leaveThePlayer() {
        // The isDestroyed check stops a host from being destroyed twice when a test has already
        // called this method between two plays.
        if (host != null && !host.get().isDestroyed()) {
            view.stop();
            view.destroy();
            host.pause().stop().destroy();
        }
        // Runs whatever the stop and destroy calls posted to the main looper, so none of it
        // carries into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bundle MobileGameStreamActivity.startPlay() gives the SDK and the view, with stream type 0. */
    private HmcpRtmpVideoView playRtmp() {
        host = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = host.get();
        // The view goes into the activity's content before the play, so the child player is laid
        // out and has a size that the touch tests can halve.
        view = new HmcpVideoView(activity);
        activity.setContentView(view);
        view.setHmcpPlayerListener(new Recorder());
        UserInfo2 userInfo = new UserInfo2();
        userInfo.userId = (String) SPUtils.get(activity, "user_name", "");
        userInfo.userToken = (String) SPUtils.get(activity, "user_name", "");
        view.setUserInfo(userInfo);
        view.setConfigInfo("");
        bundle = new Bundle();
        bundle.putSerializable("orientation", ScreenOrientation.LANDSCAPE);
        // One hour in milliseconds.
        bundle.putInt("playTime", 3600000);
        bundle.putInt("priority", 0);
        bundle.putString("appName", GAME);
        bundle.putString("appChannel", Constant.mHMYChannelID);
        // Built from the same game, user, key id and channel that the bundle carries, so the
        // service sees a token that matches the rest of the request.
        bundle.putString("cToken", CryptoUtils.generateCToken(GAME, userInfo.userId, userInfo.userToken, ACCESS_KEY_ID,
                Constant.mHMYChannelID, "mobile-secret-1"));
        bundle.putBoolean("isShowTime", true);
        bundle.putInt("noInputLimitTime", 1200);
        bundle.putString("extraId", "{}");
        bundle.putString(HmcpManager.ACCESS_KEY_ID, ACCESS_KEY_ID);
        bundle.putString(HmcpManager.CHANNEL_ID, Constant.mHMYChannelID);
        bundle.putInt("streamType", 0);
        // The play starts only from success(); a failed init adds an "initFail" report instead,
        // and the wait below then times out.
        HmcpManager.getInstance().init(bundle, activity, new InitListener() {
            @Override
            public void success() {
                view.play(bundle);
            }

            @Override
            public void fail(String reason) {
                reports.add("initFail " + reason);
            }
        });
        // Status 102 is the point from which every test starts; a test that plays again clears
        // reports first so the old 102 cannot satisfy its wait.
        waitFor(() -> reports.contains("status 102"));
        // For stream type 0 the view's first child is the RTMP player; the cast fails if some
        // other player was created.
        return (HmcpRtmpVideoView) view.getChildAt(0);
    }

    @Test
    public void rtmpStreamReachesItsFirstFrame() {
        HmcpRtmpVideoView player = playRtmp();
        assertTrue(reports.toString(), reports.contains("scene firstFrameArrival"));
        StreamService.Instance instance = stream.instances().get(0);
        assertEquals(account.username, instance.userId);
        assertEquals(GAME, instance.appName);
        // the service's default RTMP quality (not a WebRTC one), and the ijkplayer pair on the stream it gave
        assertEquals("22", instance.resolutionId);
        assertTrue(player.getStreamUrl(), player.getStreamUrl().endsWith("/stream/" + instance.roomId() + "/video"));
        assertTrue(player.audioUrl, player.audioUrl.endsWith("/stream/" + instance.roomId() + "/audio"));
    }

    @Test
    public void playingAgainReleasesThePlayerTheViewHeld() {
        HmcpRtmpVideoView first = playRtmp();
        StreamService.Instance instance = stream.instances().get(0);
        reports.clear();
        // Set again so the second play asks for stream type 0 as well.
        bundle.putInt("streamType", 0);
        view.play(bundle);

        waitFor(() -> reports.contains("status 102"));
        assertEquals(1, view.getChildCount());
        // Checking identity against the first player shows that the view replaced its child rather
        // than reusing it.
        assertTrue(view.getChildAt(0) != first);
        assertTrue(instance.released);
        // running() picks the instance the second play opened, since the first is marked released.
        assertTrue(((HmcpRtmpVideoView) view.getChildAt(0)).getStreamUrl().endsWith("/stream/" + running().roomId() + "/video"));
    }

    @Test
    public void aQualityRequestBeforeThePlayIsUnderwayIsReportedAsNotMade() {
        playRtmp();
        reports.clear();
        bundle.putInt("streamType", 0);
        view.play(bundle);
        // the new player is not playing yet; it goes on to play
        view.onSwitchResolution("23");
        waitFor(() -> sceneData.containsKey("cred") && reports.contains("status 102"));
        // The extra info of the "cred" scene carries result 0 here, and result 1 after the
        // completed switch in the next test.
        assertTrue(sceneData.get("cred"), sceneData.get("cred").contains("\"result\":0"));
    }

    @Test
    public void switchingQualityAsksTheServiceAndPlaysTheNewStream() {
        HmcpRtmpVideoView player = playRtmp();
        StreamService.Instance instance = stream.instances().get(0);
        Resolution hd = null;
        for (Resolution r : HmcpManager.getInstance().getResolutionList()) {
            // Keeps the last entry whose id is "23"; hd stays null if the service lists no such
            // quality.
            hd = "23".equals(r.id) ? r : hd;
        }
        view.onSwitchResolution(0, hd, 0);

        // instance.stream reaching 2 shows that the service handed out a second stream for the new
        // quality.
        waitFor(() -> instance.stream == 2 && sceneData.containsKey("cred"));
        StreamService.Call change = stream.calls(201).get(0);
        assertEquals("23", change.param("resolutionId"));
        assertEquals("2", change.param("opType"));
        assertEquals("23", instance.resolutionId);
        // Polled, because the player swaps its URL only after the service has answered the change.
        waitFor(() -> player.getStreamUrl().endsWith("/stream/" + instance.roomId() + "/video"));
        assertTrue(sceneData.get("cred"), sceneData.get("cred").contains("\"result\":1"));
    }

    @Test
    public void serviceOperationsEndTheSessionWithTheirText() throws Exception {
        playRtmp();
        // no input for too long: the service closes the game with its own text; the client releases the instance
        stream.sendOperation(stream.instances().get(0),
                Store.map("operation", 2, "errorCode", "", "errorMsg", "No input for too long"));
        waitFor(() -> statusData.containsKey(11));
        assertEquals("No input for too long", new JSONObject(statusData.get(11)).getString("errorMessage"));
        // Waits for exactly one call of kind 202 before the host goes away, so the release does
        // not run into the second play.
        waitFor(() -> stream.calls(202).size() == 1);
        // Called directly to end the first session; the @After run skips teardown later because
        // this host is already destroyed.
        leaveThePlayer();

        // Only reports is cleared; statusData still holds status 11, and the check below waits on
        // key 15, which the first session never set.
        reports.clear();
        playRtmp();
        // the play time is over: without a text of its own, the configured prompt
        Map<String, Object> over = Store.map("operation", 4, "data", Store.map("finishByServer", true));
        // The first instance is released by now, so running() returns the one the second play
        // opened.
        stream.sendOperation(running(), over);
        waitFor(() -> statusData.containsKey(15));
        assertEquals("The game is over", new JSONObject(statusData.get(15)).getString("errorMessage"));
        assertTrue(new JSONObject(statusData.get(15)).getBoolean("finishByServer"));
    }

    @Test
    public void touchesAndGamepadButtonsBecomeInstanceMessages() {
        HmcpRtmpVideoView player = playRtmp();
        // Touching at half the width and height gives 0.5 after the player divides by its picture
        // size.
        float x = player.getWidth() / 2f;
        float y = player.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x * 1.5f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x * 1.5f, y / 2, 0));
        host.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        host.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));

        StreamService.Instance instance = stream.instances().get(0);
        // Polls while advancing the clock, since input is delivered in ticks; six entries are
        // expected: down, two moves, up, and the button's down and up.
        waitAdvancing(100, () -> instance.input.size() >= 6);
        // coordinates are fractions of the picture; an up away from the last point is preceded by a move there
        String button = KeyEvent.keyCodeToString(KeyEvent.KEYCODE_BUTTON_A);
        // The move to x*1.5 gives 0.7500; the up at y/2 gives 0.2500 and arrives after an extra
        // move to that point. As the list shows, action 1 is down, 3 is move and 2 is up; the
        // gamepad entries use the key's name with 1 for pressed and 0 for released.
        assertEquals(Arrays.asList("mouse:1:0.5000,0.5000", "mouse:3:0.7500,0.5000", "mouse:3:0.7500,0.2500",
                "mouse:2:0.7500,0.2500", "gamePad:" + button + ":1", "gamePad:" + button + ":0"), instance.input);
    }

    @Test
    public void aMappedLeftStickPressesMovesAndLiftsItsTouch() {
        playRtmp();
        // The helper returns only the touch entries that the stick mapping produced.
        List<String> touches = pushAndLetGoTheMappedLeftStick(host.get(), view, stream.instances().get(0));
        assertEquals(Arrays.asList("mouse:1:0.2000,0.7000", "mouse:3:0.3000,0.7000", "mouse:3:0.2000,0.7000",
                "mouse:2:0.2000,0.7000"), touches);
    }

    @Test
    public void aPortraitKeyboardTurnsTheViewAndALandscapeOneTurnsItBack() {
        HmcpRtmpVideoView player = playRtmp();
        StreamService.Instance instance = stream.instances().get(0);
        // the game, played landscape, asks for a portrait keyboard (IME type 3)
        assertTrue(stream.sendInput(instance, "IME:StartIM:0:1:3"));
        waitFor(() -> player.orientation == ScreenOrientation.PORTRAIT);
        // A portrait keyboard inside a landscape game turns the render view by 90 degrees and asks
        // the host for another orientation; the landscape keyboard undoes both.
        assertEquals(90f, player.renderView.getView().getRotation(), 0f);
        assertEquals(7, host.get().getRequestedOrientation());

        // and then for a landscape one (IME type 0)
        stream.sendInput(instance, "IME:StartIM:0:1:0");
        waitFor(() -> player.orientation == ScreenOrientation.LANDSCAPE);
        assertEquals(0f, player.renderView.getView().getRotation(), 0f);
        assertEquals(HmcpRtmpVideoView.ORIENTATION_LANDSCAPE_CODE, host.get().getRequestedOrientation());
    }

    @Test
    public void aPong2GivesTheClockDifferenceBetweenTheMidpointsOfBothSides() {
        HmcpRtmpVideoView player = playRtmp();
        // pinged at 1000 and answered at 1100; the service had the ping at 5050 and sent the pong at 5060
        stream.sendInput(stream.instances().get(0), "pong2:1000,5050,5060,1100");
        // The latency info is null until a pong2 has been parsed, so the wait ends on the first
        // answer.
        waitFor(() -> player.getClockDiffVideoLatencyInfo() != null);
        // Client midpoint (1000+1100)/2 = 1050; service midpoint (5050+5060)/2 = 5055; difference
        // 5055 − 1050 = 4005.
        assertEquals(4005, ((RtmpLatencyInfo) player.getClockDiffVideoLatencyInfo()).getClockDiffTimestamp());
    }

    @Test
    public void accessSocketIsReconnectedFiveTimesThenThePlayGivesUp() throws Exception {
        playRtmp();
        StreamService.Instance instance = stream.instances().get(0);
        // accessDown makes every later opening of the access socket fail, so each reconnect the
        // player tries is counted without succeeding.
        instance.accessDown = true;
        stream.dropAccess(instance);

        waitAdvancing(500, () -> statusData.containsKey(29));
        // The first opening plus five reconnects; status 29 arrives only after the last attempt
        // fails.
        assertEquals(1 + 5, instance.accessOpens);
        assertEquals(host.get().getString(R.string.privilin_hmcp_net_timeout),
                new JSONObject(statusData.get(29)).getString("errorMessage"));
        waitFor(() -> stream.calls(202).size() == 1);
    }

    /**
     * Returns the first instance the service lists that is not released, and fails the test when
     * every instance has been released.
     */
    private StreamService.Instance running() {
        for (StreamService.Instance i : stream.instances()) {
            if (!i.released) {
                return i;
            }
        }
        throw new AssertionError("no running instance");
    }

    /** Records what the player reports, as the game screen's listener receives it. */
    private class Recorder implements HmcpPlayerListener {
        @Override
        public void HmcpPlayerStatusCallback(String statusJson) {
            try {
                JSONObject json = new JSONObject(statusJson);
                int status = json.getInt(MessageBuilder.STATUS_KEY);
                reports.add("status " + status);
                // optString gives an empty string when a status has no data, so later lookups find
                // a key even for statuses without a payload.
                statusData.put(status, json.optString(MessageBuilder.DATA_KEY));
                // The SDK's status 1 asks the host to play; without this call the play never
                // reaches status 102.
                if (status == 1) {
                    // as the game screen: the SDK asks the host to play
                    view.play();
                }
            } catch (Exception e) {
                reports.add("status ? " + statusJson);
            }
        }

        @Override
        public void onSceneChanged(String sceneJson) {
            try {
                JSONObject scene = new JSONObject(sceneJson);
                reports.add("scene " + scene.getString("sceneId"));
                // The sceneId is read twice: a scene without one throws before anything is stored,
                // so reports and sceneData stay in step.
                sceneData.put(scene.getString("sceneId"), scene.optString("extraInfo"));
            } catch (Exception e) {
                reports.add("scene ? " + sceneJson);
            }
        }

        @Override
        public void onError(ErrorCode errorCode, String errorMessage) {
            reports.add("error " + errorCode + " " + errorMessage);
        }

        @Override
        public void onPlayerError(String errorCode, String errorMessage) {
            reports.add("playerError " + errorCode + " " + errorMessage);
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onExitQueue() {
        }

        @Override
        public void onMessage(SocketMessage message) {
        }

        @Override
        public void onNetworkChanged(NetworkChangeType type) {
        }

        @Override
        public void onInputMessage(String message) {
        }

        @Override
        public void onPermissionNotGranted(String message) {
        }

        @Override
        public void onInputDevice(int device, int operationType) {
        }

        @Override
        public void onPlayStatus(int status, long value, String data) {
        }
    }
}
