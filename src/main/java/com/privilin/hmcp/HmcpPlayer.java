/*
 * Declares everything a cloud game player offers: input mapping and listeners, forwarding of the
 * hosting screen's lifecycle, starting and steering a play, messages and commands, and read access
 * to its state. By extending CaptureAnalyzer, each player also judges screenshots for frozen or
 * blank pictures. Calls that talk to the service return nothing and report through a listener or
 * callback parameter, while the state getters answer directly.
 */
package com.privilin.hmcp;

import android.graphics.Bitmap;
import android.os.Bundle;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * A cloud game player: the RTC and RTMP player views implement it, and HmcpVideoView forwards to
 * the one its stream type needs.
 */
public interface HmcpPlayer extends CaptureAnalyzer {

    // ---- input mapping and listeners ----

    void setButtonMapping(ButtonMapping buttonMapping);

    /** Turns the button mapping on (1) or off (0); false when the mode is not known. */
    boolean setButtonMappingMode(int mode);

    /**
     * The player listener is typed DelayListener, and the getter below returns a listener of that
     * type.
     */
    void setHmcpPlayerListener(DelayListener listener);

    DelayListener getHmcpPlayerListener();

    /**
     * UI events go to a separate UIListener, not to the player listener.
     */
    void setUIListener(UIListener uiListener);

    // ---- lifecycle of the hosting screen ----

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /** Pauses the game (the stream stops, the instance stays). */
    void pauseGame();

    /** Restarts the paused game after delay seconds. */
    void restartGame(int delay);

    /** The screen came back from the background; restarts the stream after delay seconds. */
    void onRestart(int delay);

    /** Stops the play by the app: the instance is released. */
    void release();

    // ---- play ----

    void setUserInfo(UserInfo2 userInfo);

    void setConfigInfo(String configInfo);

    /**
     * There are three ways to start: from a bundle, from explicit test credentials, or with no
     * arguments.
     */
    void play(Bundle bundle);

    /** Plays a test stream for an access key (orientation, key, client id and secret). */
    void play(ScreenOrientation orientation, String accessKey, String clientId, String clientSecret);

    void play();

    void startPlay();

    void restartPlay(boolean paused);

    void reconnection();

    /** Confirms the queue: the service may put the game into its queue. */
    void enterQueue();

    void reportEntry();

    void onExitGame();

    void backToGame();

    /** Resolution switch to a resolution id, chosen by the user. */
    void onSwitchResolution(String resolutionId);

    /** Resolution switch: 0 by the user, 1 automatic; the retry count of the switch. */
    void onSwitchResolution(int method, Resolution resolution, int retryCount);

    boolean isAutoResolution();

    /**
     * Picks one resolution out of the given list by rate and id; the list is passed in rather than
     * read from the player.
     */
    Resolution findResolution(List<Resolution> resolutionList, String rate, String resolutionId);

    void onStopSceneReport(long duration, String description);

    void setResolutionSwitch(String switchResolution);

    // ---- messages and commands ----

    void sendMessage(String message, ResolutionType type, PlayCallback callback);

    long getLastUserOperationTimestamp();

    /** Restarts the no-input timer; returns the seconds left of the play. */
    int resetInputTimer(boolean restart);

    int resetInputTimer();

    /**
     * The outcome of the uid change comes back through the BundleListener.
     */
    void updateGameUid(Bundle bundle, BundleListener listener);

    /**
     * The two overloads send an event with or without a value; replies go to the MessageListener.
     */
    void sendEvent(String eventName, String eventValue, MessageListener listener);

    void sendEvent(String eventName, MessageListener listener);

    /**
     * The longer overload names the game code and history id explicitly; the short one takes only
     * the callback.
     */
    void requestCommand(CommandCallback callback);

    void requestCommand(String gameCode, String historyId, CommandCallback callback);

    /**
     * Every identifier travels as a string, besides the int finish code.
     */
    void reportGameFinish(int finishCode, String value, String pkgName, String appChannel, String appVersion,
                          String imei, String deviceId, String gameId);

    /** The app granted the record permission: the pending record request is sent again. */
    void resendRecordMessage();

    void onSocketDisconnected();

    // ---- state ----

    ConnectionState getLivingCapabilityStatus();

    boolean isLivingEnabled();

    boolean isNetworkOk();

    /**
     * A string status code, unlike the int codes used elsewhere in this interface.
     */
    String getCloudPlayStatusCode();

    CloudPlayInfo getCloudPlayInfo();

    String getQRCodeData();

    String getInputUrl();

    Bitmap getShortcut();

    IMediaPlayer createPlayer(boolean audio);

    String getStreamUrl();

    void setAudioMute(boolean mute);

    int getVideoLatency();

    DelayInfo getClockDiffVideoLatencyInfo();

    DelayInfo getReportDelayInfo();

    void startReportClockDiffLatency();

    void stopReportClockDiffLatency();

    /**
     * A raw ArrayList, so the signature gives callers no element type.
     */
    ArrayList getNetText();

    ScreenOrientation getScreenOrientation();

    void setScreenOrientation(ScreenOrientation screenOrientation);

    int getBitRate();

    /**
     * Three separate resolution getters, for the current, the set and the resolution info; each is
     * its own call.
     */
    Resolution getCurResolution();

    Resolution getSetResolution();

    Resolution getResolutionInfo();

    HashMap<String, String> getMetaInfos();

    List<TipsInfo> getTipsInfo();

    IntroImageInfo getIntroImageInfo();

    /**
     * Per player, beside HmcpManager.getResolutionList, which reads CloudSession.
     */
    List<Resolution> getResolutionList();

    String getAppName();

    boolean isLoadingShow();

    void setLoadingShow(boolean loadingShow);

    /**
     * Player state is an int code here, not an enum as the connection state is.
     */
    void setPlayerState(int playerState);

    int getScreenWidth();

    int getScreenHeight();

    void setScreenWidth(int screenWidth);

    void setScreenHeight(int screenHeight);
}
