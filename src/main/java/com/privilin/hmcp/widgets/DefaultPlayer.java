/*
 * Implements HmcpPlayer without any stream behind it. The setters keep listeners, user and config,
 * orientation, loading flag, player state and screen size, and the matching getters hand them
 * back. Every media or session call is a no-op, a debug line through ignored(), or a fixed empty
 * answer: false, 0, -1, null, an empty string or list, or UNKNOWN. Calls that take a callback
 * answer it at once on the caller's thread with failure and NO_PLAYER, so no caller waits for a
 * reply that never comes. onDestroy drops only the two listeners.
 */
package com.privilin.hmcp.widgets;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.DelayInfo;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.enums.ConnectionState;
import com.privilin.hmcp.enums.ResolutionType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.BundleListener;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.listeners.DelayListener;
import com.privilin.hmcp.listeners.MessageListener;
import com.privilin.hmcp.listeners.PlayCallback;
import com.privilin.hmcp.listeners.UIListener;
import com.privilin.hmcp.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * The player HmcpVideoView holds before play() creates the real one: it keeps what is set on it
 * (listeners, user, orientation, sizes) and answers with "nothing playing" to the rest. Commands
 * that expect an answer are told that there is no player.
 */
public class DefaultPlayer implements HmcpPlayer {

    private static final String TAG = "DefaultPlayer";
    /**
     * Text logged by ignored() and passed as the failure reason to every callback and listener
     * this class answers.
     */
    private static final String NO_PLAYER = "no player: call play first";

    /**
     * Created once and returned by every getCloudPlayInfo() call, so callers always get the same
     * non-null object and see each other's changes to it.
     */
    private final CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
    /**
     * Kept only so getHmcpPlayerListener() can return it; onDestroy() sets it back to null.
     */
    private DelayListener playerListener;
    private UIListener uiListener;
    private UserInfo2 userInfo;
    private String configInfo;
    /**
     * LANDSCAPE until setScreenOrientation is called; any value passed, null included, is returned
     * as is.
     */
    private ScreenOrientation screenOrientation = ScreenOrientation.LANDSCAPE;
    private boolean loadingShow;
    private int playerState;
    /**
     * Width and height stay 0 until their setters run; nothing here measures a view.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Logs the call name followed by NO_PLAYER at debug level, e.g. "pauseGame: no player: call
     * play first"; void callers get no other sign that nothing happened.
     */
    private void ignored(String call) {
        Logger.d(TAG, call + ": " + NO_PLAYER);
    }

    @Override
    public void setButtonMapping(ButtonMapping buttonMapping) {
        ignored("setButtonMapping");
    }

    @Override
    public boolean setButtonMappingMode(int mode) {
        // Reports that the mode was not applied.
        return false;
    }

    @Override
    public void setHmcpPlayerListener(DelayListener listener) {
        playerListener = listener;
    }

    @Override
    public DelayListener getHmcpPlayerListener() {
        return playerListener;
    }

    @Override
    public void setUIListener(UIListener listener) {
        uiListener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Clears both listener references so this object holds none after destroy; the other
        // lifecycle calls do nothing at all.
        playerListener = null;
        uiListener = null;
    }

    @Override
    public void pauseGame() {
        ignored("pauseGame");
    }

    @Override
    public void restartGame(int delay) {
        ignored("restartGame");
    }

    @Override
    public void onRestart(int delay) {
    }

    @Override
    public void release() {
        ignored("release");
    }

    @Override
    public void setUserInfo(UserInfo2 userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    @Override
    public void play(Bundle bundle) {
        // Even play only logs here, so calling it on this class never starts a session.
        ignored("play");
    }

    @Override
    public void play(ScreenOrientation orientation, String accessKey, String clientId, String clientSecret) {
        ignored("play");
    }

    @Override
    public void play() {
        ignored("play");
    }

    @Override
    public void startPlay() {
        ignored("startPlay");
    }

    @Override
    public void restartPlay(boolean paused) {
        ignored("restartPlay");
    }

    @Override
    public void reconnection() {
        ignored("reconnection");
    }

    @Override
    public void enterQueue() {
        ignored("enterQueue");
    }

    @Override
    public void reportEntry() {
    }

    @Override
    public void onExitGame() {
        ignored("onExitGame");
    }

    @Override
    public void backToGame() {
        ignored("backToGame");
    }

    @Override
    public void onSwitchResolution(String resolutionId) {
        ignored("onSwitchResolution");
    }

    @Override
    public void onSwitchResolution(int method, Resolution resolution, int retryCount) {
        ignored("onSwitchResolution");
    }

    @Override
    public boolean isAutoResolution() {
        return false;
    }

    @Override
    public Resolution findResolution(List<Resolution> resolutionList, String rate, String resolutionId) {
        // Returns the first entry, in list order, whose rate equals rate or whose id equals
        // resolutionId. A null argument skips that test, and a null list or no match gives null.
        // Example: rate "2000" and id "3" against {id 3, rate 1000} then {id 5, rate 2000} returns
        // the first entry, because its id matches before the second entry's rate is reached.
        if (resolutionList == null) {
            return null;
        }
        for (Resolution resolution : resolutionList) {
            if ((rate != null && rate.equals(resolution.rate))
                    || (resolutionId != null && resolutionId.equals(resolution.id))) {
                return resolution;
            }
        }
        return null;
    }

    @Override
    public void onStopSceneReport(long duration, String description) {
    }

    @Override
    public void setResolutionSwitch(String switchResolution) {
        ignored("setResolutionSwitch");
    }

    @Override
    public void sendMessage(String message, ResolutionType type, PlayCallback callback) {
        // The callback runs synchronously with success false; a null callback is simply skipped,
        // as in the event and command methods below.
        if (callback != null) {
            callback.onResult(false, NO_PLAYER);
        }
    }

    @Override
    public long getLastUserOperationTimestamp() {
        // No input is tracked, so the timestamp and both input-timer calls return 0.
        return 0;
    }

    @Override
    public int resetInputTimer(boolean restart) {
        return 0;
    }

    @Override
    public int resetInputTimer() {
        return 0;
    }

    @Override
    public void updateGameUid(Bundle bundle, BundleListener listener) {
        if (listener != null) {
            // BundleListener gets its onError path here instead of a result flag.
            listener.onError(NO_PLAYER);
        }
    }

    @Override
    public void sendEvent(String eventName, String eventValue, MessageListener listener) {
        if (listener != null) {
            listener.onResult(false, NO_PLAYER);
        }
    }

    @Override
    public void sendEvent(String eventName, MessageListener listener) {
        if (listener != null) {
            listener.onResult(false, NO_PLAYER);
        }
    }

    @Override
    public void requestCommand(CommandCallback callback) {
        if (callback != null) {
            callback.onResult(false, NO_PLAYER);
        }
    }

    @Override
    public void requestCommand(String gameCode, String historyId, CommandCallback callback) {
        if (callback != null) {
            callback.onResult(false, NO_PLAYER);
        }
    }

    @Override
    public void reportGameFinish(int finishCode, String value, String pkgName, String appChannel,
                                 String appVersion, String imei, String deviceId, String gameId) {
        ignored("reportGameFinish");
    }

    @Override
    public void resendRecordMessage() {
    }

    @Override
    public void onSocketDisconnected() {
    }

    @Override
    public ConnectionState getLivingCapabilityStatus() {
        // UNKNOWN rather than a connected or disconnected state, since no connection exists to
        // ask.
        return ConnectionState.UNKNOWN;
    }

    @Override
    public boolean isLivingEnabled() {
        return false;
    }

    @Override
    public boolean isNetworkOk() {
        return false;
    }

    @Override
    public String getCloudPlayStatusCode() {
        // The status code and stream URL come back as empty strings, while the QR data, input URL,
        // shortcut and most info getters return null, so callers must handle both forms.
        return "";
    }

    @Override
    public CloudPlayInfo getCloudPlayInfo() {
        return cloudPlayInfo;
    }

    @Override
    public String getQRCodeData() {
        return null;
    }

    @Override
    public String getInputUrl() {
        return null;
    }

    @Override
    public Bitmap getShortcut() {
        return null;
    }

    @Override
    public IMediaPlayer createPlayer(boolean audio) {
        // No media player is built for either audio or video; callers get null.
        return null;
    }

    @Override
    public String getStreamUrl() {
        return "";
    }

    @Override
    public void setAudioMute(boolean mute) {
    }

    @Override
    public int getVideoLatency() {
        return 0;
    }

    @Override
    public DelayInfo getClockDiffVideoLatencyInfo() {
        return null;
    }

    @Override
    public DelayInfo getReportDelayInfo() {
        return null;
    }

    @Override
    public void startReportClockDiffLatency() {
    }

    @Override
    public void stopReportClockDiffLatency() {
    }

    @Override
    public ArrayList getNetText() {
        // A new empty raw list on each call, so callers can add to it without changing anything
        // shared.
        return new ArrayList();
    }

    @Override
    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public void setScreenOrientation(ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    @Override
    public int getBitRate() {
        return 0;
    }

    @Override
    public Resolution getCurResolution() {
        return null;
    }

    @Override
    public Resolution getSetResolution() {
        return null;
    }

    @Override
    public Resolution getResolutionInfo() {
        return null;
    }

    @Override
    public HashMap<String, String> getMetaInfos() {
        // Null rather than an empty map, unlike getResolutionList.
        return null;
    }

    @Override
    public List<TipsInfo> getTipsInfo() {
        return null;
    }

    @Override
    public IntroImageInfo getIntroImageInfo() {
        return null;
    }

    @Override
    public List<Resolution> getResolutionList() {
        // Empty rather than null, so loops over it need no null check; a fresh list on each call.
        return new ArrayList<>();
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public boolean isLoadingShow() {
        // Whatever setLoadingShow last stored, false at start.
        return loadingShow;
    }

    @Override
    public void setLoadingShow(boolean loadingShow) {
        this.loadingShow = loadingShow;
    }

    @Override
    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public int classifyCapture(Bitmap capture, float duplicateThresholdPercent) {
        // Gives -1 for every capture and threshold; the bitmap is not read.
        return -1;
    }

    @Override
    public boolean isScreenCheckEnabled() {
        return false;
    }
}
