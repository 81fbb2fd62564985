/*
 * Hosts a cloud-play video player inside a FrameLayout and forwards nearly every public call to
 * one static HmcpPlayer that all instances share. Each constructor installs a DefaultPlayer and
 * uses the context as its listener when the context implements DelayListener. play(Bundle) and the
 * stream-typed requestCommand instead build a player through PlayerFactory for the named stream
 * type, hand it the stored user info and listeners (play(Bundle) also hands it the config), and
 * add it as a child that fills the view. The user info, config and listener setters keep their
 * values in fields, so a later player receives them too. The static counter helpers edit the
 * shared CloudPlayInfo and log errors rather than throw, and touches reach a registered listener
 * before any child sees them.
 */
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.DelayInfo;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.business.BusinessManager;
import com.privilin.hmcp.enums.ConnectionState;
import com.privilin.hmcp.enums.ResolutionType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.BundleListener;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.listeners.DelayListener;
import com.privilin.hmcp.listeners.MessageListener;
import com.privilin.hmcp.listeners.PlayCallback;
import com.privilin.hmcp.listeners.UIListener;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;

import org.webrtc.haima.util.ExceptionFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Calls from any instance reach whichever player was created last by any instance, because the
 * player reference is static; constructing a second view replaces the player the first one
 * forwards to.
 */
public class HmcpVideoView extends FrameLayout {

    // 账号信息
    private UserInfo2 userInfo;
    // 开启云服务所需媒资信息
    private String configInfo;

    /**
     * Keys for the Bundle given to play(Bundle); of these, this class itself reads and rewrites
     * only STREAM_TYPE_KEY.
     */
    public static final String USER_ID_KEY = "userid";
    public static final String MESSAGE_KEY = "message";
    public static final String ORIENTATION_KEY = "orientation";
    public static final String PLAY_TIME_KEY = "playTime";
    public static final String PRIORITY_KEY = "priority";
    public static final String APP_ID_KEY = "appId";
    public static final String APP_NAME_KEY = "appName";
    public static final String APP_CHANNEL_KEY = "appChannel";
    public static final String C_TOKEN_KEY = "cToken";
    public static final String EXTRA_ID_KEY = "extraId";
    public static final String INTERNET_SPEED_KEY = "internetSpeed";
    public static final String PAY_STR_KEY = "payStr";
    public static final String BIT_RATE_KEY = "bitRate";
    public static final String ARCHIVED_KEY = "archived";
    public static final String PROTO_DATA_KEY = "protoData";
    public static final String FPS_PERIOD_KEY = "fpsPeriod";
    public static final String BANDWIDTH_PERIOD_KEY = "bandWidthPeriod";
    public static final String BANDWIDTH_PEAK_KEY = "bandWidthPeak";
    public static final String DECODE_TIME_PERIOD_KEY = "decodeTimePeriod";
    public static final String VIEW_RESOLUTION_WIDTH_KEY = "viewResolutionWidth";
    public static final String VIEW_RESOLUTION_HEIGHT_KEY = "viewResolutionHeight";
    public static final String IS_SHOW_TIME_KEY = "isShowTime";
    public static final String NO_INPUT_LIMIT_TIME_KEY = "noInputLimitTime";
    public static final String CID_KEY = "cid";
    public static final String ALLOW_COMPATIBLE_IPV6_KEY = "allowCompatibleIpv6";
    public static final String VERTICAL_BACKGROUND_KEY = "verticalBackground";
    /**
     * play(Bundle) reads this as an int: 1 picks WEBRTC, and any other value, including an absent
     * entry (default 0), picks RTMP. The entry is then replaced by that name as a String.
     */
    public static final String STREAM_TYPE_KEY = "streamType";
    public static final String CID_CACHE_INTERVAL_KEY = "cidCacheInterval";
    public static final int CID_CACHE_DEFAULT = 5;
    public static final String CLIENT_ISP_KEY = "clientISP";
    public static final String CLIENT_PROVINCE_KEY = "clientProvince";
    public static final String CLIENT_CITY_KEY = "clientCity";


    /**
     * Log tag used when the static counter helpers catch an exception.
     */
    private static final String TAG = "HmcpVideoView";
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_8 = 8;
    public static final int LEVEL_222 = 222;

    public static final int MAX_VALUE_999 = 999;
    public static final int MAX_VALUE_1000 = 1000;

    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 3;
    public static final int FLAG_4 = 4;

    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;

    public static final int DEFAULT_40 = 40;
    public static final int DEFAULT_45 = 45;
    public static final int DEFAULT_50 = 50;
    public static final int DEFAULT_99 = 99;
    public static final int DEFAULT_100 = 100;

    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_32 = 32;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;

    /**
     * Static and shared across instances. It is set to a DefaultPlayer at construction, replaced
     * by play(Bundle) or the stream-typed requestCommand, and cleared by destroy. Most forwarding
     * methods then throw NullPointerException until a new view is constructed.
     */
    private static HmcpPlayer player;
    /**
     * Kept here so it can be handed to each newly created player in play(Bundle) and requestCommand.
     */
    private UIListener uiListener; // UI监听
    /**
     * Taken from the context in initPlayer when the context implements DelayListener, or set by
     * setHmcpPlayerListener; destroy clears it, so a later player gets null until it is set again.
     */
    private DelayListener playerListener; // 播放器Listener
    /**
     * Listener kept by setOnTouchListener and consulted in dispatchTouchEvent before the event
     * reaches any child.
     */
    private OnTouchListener touchListener;

    /**
     * The three constructors differ only in what they pass to FrameLayout; each then runs
     * initPlayer, which replaces the shared player.
     */
    public HmcpVideoView(Context context) {
        super(context);
        initPlayer(context);
    }

    public HmcpVideoView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);
    }

    public HmcpVideoView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer(context);
    }

    /**
     * Resets the shared CloudPlayInfo and does nothing when there is no player; any exception,
     * such as getCloudPlayInfo returning null, is logged instead of thrown.
     */
    public static void stopCloudPlay() {
        try {
            if (player != null) {
                player.getCloudPlayInfo().reset();
            }
        } catch (Exception e) {
            Logger.error(TAG, ExceptionFormatter.format(e));
        }
    }

    /**
     * Records on the shared CloudPlayInfo whether the cloud service succeeded, with the same null
     * check and logging as stopCloudPlay.
     */
    public static void setCloudServiceSuccess(boolean isService) {
        try {
            if (player != null) {
                player.getCloudPlayInfo().cloudServiceSuccess = isService;
            }
        } catch (Exception e) {
            Logger.error(TAG, ExceptionFormatter.format(e));
        }
    }

    /**
     * Overwrites both counters, whereas the two increment helpers below each add one; for example
     * setPlayCounts(3, 1) followed by incrementRetryCount leaves playCount 3 and retryCount 2.
     */
    public static void setPlayCounts(int total, int retry) {
        try {
            if (player != null) {
                player.getCloudPlayInfo().playCount = total;
                player.getCloudPlayInfo().retryCount = retry;
            }
        } catch (Exception e) {
            Logger.error(TAG, ExceptionFormatter.format(e));
        }
    }

    /**
     * getCloudPlayInfo is called at the time of the increment, so the count lands on the info of
     * whichever player is current then.
     */
    public static void incrementPlayCount() {
        try {
            if (player != null) {
                player.getCloudPlayInfo().playCount++;
            }
        } catch (Exception e) {
            Logger.error(TAG, ExceptionFormatter.format(e));
        }
    }

    public static void incrementRetryCount() {
        try {
            if (player != null) {
                player.getCloudPlayInfo().retryCount++;
            }
        } catch (Exception e) {
            Logger.error(TAG, ExceptionFormatter.format(e));
        }
    }

    /**
     * Only defers to FrameLayout; detaching does not stop, release or destroy the player, which is
     * left to stop, release and destroy.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Kept here: the player child takes the touches while it plays, so View would never show them to
     * this view's listener; the listener sees each touch first instead, as on a plain view.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener sees events only while the view is enabled. When it returns true the event
        // is consumed and no child, including the player view, receives it; otherwise normal
        // dispatch to the children follows.
        if (touchListener != null && isEnabled() && touchListener.onTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 初始化默认播放器，context实现了播放器监听时作为播放器监听
     *
     * @param context 容器
     */
    private void initPlayer(Context context) {
        // A context such as an Activity that implements DelayListener becomes the listener without
        // a separate setHmcpPlayerListener call; otherwise the field stays null on construction.
        if (context instanceof DelayListener) {
            this.playerListener = (DelayListener) context;
        }

        // The DefaultPlayer is not added as a child here; only players built in play(Bundle) or
        // the stream-typed requestCommand are placed in the layout, by addPlayerView.
        player = new DefaultPlayer();
        player.setHmcpPlayerListener(playerListener);
    }

    /**
     * 将player加入容器View
     */
    private void addPlayerView() {
        // The player view fills the whole container in both directions.
        LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        // With two or more existing children the player goes to index 0, so it draws beneath them;
        // with zero or one child it is appended, so it draws above a single existing child.
        if (this.getChildCount() > 1) {
            this.addView((View) player, 0, layoutParams);
        } else {
            this.addView((View) player, layoutParams);
        }
    }

    /**
     * 设置虚拟按键映射
     *
     * @param buttonMapping 按键映射Bean
     */
    public void setButtonMapping(ButtonMapping buttonMapping) {
        // Hands the mapping bean to the current player unchanged; this view keeps no copy.
        player.setButtonMapping(buttonMapping);
    }

    /**
     * 检测api是否存在
     *
     * @param key api的key
     */
    public boolean setButtonMappingMode(int mode) {
        // Returns the player's own answer for the given mode; this view adds no check of its own.
        return player.setButtonMappingMode(mode);
    }

    /**
     * 设置播放器监听器
     *
     * @param playerListener 监听器
     */
    public void setHmcpPlayerListener(DelayListener playerListener) {
        // Stored even when there is no player, so the next player created in play(Bundle) or
        // requestCommand still receives it.
        this.playerListener = playerListener;
        if (player != null) {
            player.setHmcpPlayerListener(playerListener);
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        // start, pause, resume and stop map one to one onto the player's onStart, onPause,
        // onResume and onStop; none of them changes this view's fields.
        player.onStart();
    }

    /**
     * 设置流索引
     */
    public void restartGame(int delay) {
        // Passes the delay to the player untouched; restartGame and onRestart reach two separate
        // player methods.
        player.restartGame(delay);
    }

    public void onRestart(int delay) {
        player.onRestart(delay);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        player.onPause();
    }

    /**
     * 恢复播放
     */
    public void resume() {
        player.onResume();
    }

    /**
     * 停止播放
     */
    public void stop() {
        player.onStop();
    }
    /**
     * Releases the player but keeps it as the shared player and keeps the listener, unlike
     * destroy, so later calls still reach the released player.
     */
    public void release() {
        player.release();
    }

    /**
     * 销毁播放器
     */
    public void destroy() {
        // onDestroy runs before the references are cleared, so it still reaches the player.
        player.onDestroy();
        this.playerListener = null;
        // Assigning through this still clears the static field, so every HmcpVideoView loses its
        // player at once; the stored user info, config and UI listener survive for the next player
        // that is built.
        this.player = null;
    }

    /**
     * 设置账号信息
     *
     * @param userInfo 账号信息
     */
    public void setUserInfo(UserInfo2 userInfo) {
        // The value is kept even when there is no player, so each player built later in
        // play(Bundle) or requestCommand receives it.
        this.userInfo = userInfo;
        if (player != null) {
            player.setUserInfo(userInfo);
        }
    }

    /**
     * 设置云服务需要的参数
     *
     * @param configInfo 开启云服务所需媒资信息
     */
    public void setConfigInfo(String configInfo) {
        // Kept for the next player built in play(Bundle), which passes it on right after creating
        // that player.
        this.configInfo = configInfo;
        if (player != null) {
            player.setConfigInfo(configInfo);
        }
    }

    /**
     * 搜索分辨率
     *
     * @param mResolutionList 当前分辨率列表
     * @param channel         用户信息:渠道号
     * @param uuid            UUID
     * @return 搜索到的分辨率
     */
    public Resolution findResolution(List<Resolution> mResolutionList, String channel,
                                  String uuid) {
        // The lookup is done entirely by the player; this view supplies no list of its own.
        return player.findResolution(mResolutionList, channel, uuid);
    }

    /**
     * 设置分辨率
     *
     * @param mScreenOrientation 屏幕类型
     * @param gameId             游戏id
     * @param channel            用户信息:渠道号
     * @param uuid               UUID
     */
    public void play(ScreenOrientation mScreenOrientation, String gameId, String channel,
                                String uuid) {
        // This overload plays on the current player as it is: no new player is built, and neither
        // ErrorLogger nor BusinessManager is reset, unlike play(Bundle).
        player.play(mScreenOrientation, gameId, channel, uuid);
    }

    /**
     * 使用以下参数进行播放，bundle不为空时按其中的流类型重新创建播放器
     *
     * @param bundle 申请云服务需要的参数集合
     */
    public void play(Bundle bundle) {
        if (bundle != null) {
            // A stream type of 1 yields WEBRTC, while 0, 2 or a missing key yield RTMP; the name
            // goes to CloudSession and to PlayerFactory.
            String streamType = streamTypeName(bundle.getInt(STREAM_TYPE_KEY, 0));
            CloudSession.getInstance().setStreamType(streamType);
            // The int entry is removed and the name is stored under the same key, so the player
            // later receives, for example, the String WEBRTC in place of the int 1.
            bundle.remove(STREAM_TYPE_KEY);
            bundle.putString(STREAM_TYPE_KEY, streamType);

            // A player this view already holds is released and its view taken out before the
            // new one replaces it.
            if (player instanceof View) {
                player.release();
                removeView((View) player);
            }

            // The new player is written to the static field, so other views and the static helpers
            // switch to it as well; it receives the stored settings before it is laid out.
            HmcpVideoView.player = PlayerFactory.create(getContext(), streamType);
            HmcpVideoView.player.setUserInfo(userInfo);
            HmcpVideoView.player.setConfigInfo(configInfo);
            HmcpVideoView.player.setUIListener(uiListener);
            HmcpVideoView.player.setHmcpPlayerListener(playerListener);

            // Added only after the settings above have been applied.
            addPlayerView();
        }

        // Both resets run on every call, even with a null bundle, so the last logged error and the
        // business state are cleared before playback begins.
        ErrorLogger.lastError = null;
        BusinessManager.getInstance().reset();

        // With a null bundle no player is built and the current one plays with null; after destroy
        // that player is null and this call throws.
        player.play(bundle);
    }

    /**
     * 对于当前游戏截屏
     *
     * @return 当前截屏
     */
    public Bitmap getShortcut() {
        // Returns whatever bitmap the player produces; this view neither draws nor caches it.
        return player.getShortcut();
    }

    /**
     * 通知需要提高分辨率
     *
     * @param requestId 请求id
     */
    public void onSwitchResolution(String requestId) {
        player.onSwitchResolution(requestId);
    }

    /**
     * 拉起智能键盘
     */
    public void onExitGame() {
        player.onExitGame();
    }

    /**
     * 在播放时动态调整分辨率
     *
     * @param requestId        请求id
     * @param resolution       分辨率类型
     * @param switchResCallback 回调
     */
    public void sendMessage(String message, ResolutionType type, PlayCallback callback) {
        // The message, resolution type and callback pass straight to the player.
        player.sendMessage(message, type, callback);
    }

    /**
     * 最后一次用户操作的时间戳
     */
    public long getLastUserOperationTimestamp() {
        return player.getLastUserOperationTimestamp();
    }

    /**
     * 模拟鼠标点击
     */
    public int resetInputTimer(boolean restart) {
        // Both resetInputTimer overloads return the player's int result; this one passes the
        // restart flag, and the other passes nothing.
        return player.resetInputTimer(restart);
    }

    /**
     * 手动关闭性能通道
     */
    public int resetInputTimer() {
        return player.resetInputTimer();
    }

    public void backToGame() {
        player.backToGame();
    }

    /**
     * 预加载html网页
     *
     * @param jSCustomLevel 定制的开始级别
     * @param url           网址
     */
    public void onStopSceneReport(long duration, String description) {
        player.onStopSceneReport(duration, description);
    }

    /**
     * 隐藏html网页
     */
    public void pauseGame() {
        player.pauseGame();
    }

    /**
     * 动态设置是否禁用自动调整分辨率
     *
     * @param switchResolution 开关值
     */
    public void setResolutionSwitch(String switchResolution) {
        player.setResolutionSwitch(switchResolution);
    }


    /**
     * 播放流的时候暂停写帧编码器
     */
    public void reconnection() {
        player.reconnection();
    }

    /**
     * 播放流的时候启动写帧编码器
     */
    public void play() {
        // Like the four-argument play, this no-argument form neither builds a new player nor
        // resets the error and business state.
        player.play();
    }

    /**
     * 暂停解码器
     */
    public void startPlay() {
        player.startPlay();
    }

    /**
     * 同步点击命令
     */
    public void restartPlay(boolean paused) {
        player.restartPlay(paused);
    }

    /**
     * 启动压力测试
     */
    public void updateGameUid(Bundle bundle, BundleListener listener){
        // The bundle and listener go to the player unchanged; unlike in play(Bundle), the stream
        // type entry is not read here.
        player.updateGameUid(bundle,listener);
    }

    public String getQRCodeData() {
        return player.getQRCodeData();
    }

    public String getInputUrl() {
        return player.getInputUrl();
    }

    public void enterQueue() {
        player.enterQueue();
    }

    public void reportEntry() {
        player.reportEntry();
    }

    /**
     * 取实时视频延时
     */
    public int getVideoLatency() {
        return player.getVideoLatency();
    }

    /**
     * 发送用户IMSI信息
     *
     * @param imsi 移动国际用户标识
     * @param json 消息体
     */
    public void sendEvent(String eventName, String eventValue, MessageListener listener) {
        // The two sendEvent overloads differ only in whether an event value is passed along.
        player.sendEvent(eventName, eventValue, listener);
    }

    /**
     * 发送用户IMSI信息
     *
     * @param imsi 移动国际用户标识
     */
    public void sendEvent(String eventName, MessageListener listener) {
        player.sendEvent(eventName, listener);
    }

    /**
     * 发送用户现金卡信息
     *
     * @param callBack CommandCallBack
     */
    public void requestCommand(CommandCallback callBack) {
        // Of the three requestCommand overloads, this one and the deprecated one use the current
        // player, while the four-argument one builds a new player first.
        player.requestCommand(callBack);
    }

    /**
     * 发送用户IMSI信息
     *
     * @param imsi 移动国际用户标识
     * @param json 消息体
     */
    @Deprecated
    public void requestCommand(String gameCode, String historyId, CommandCallback callBack) {
        player.requestCommand(gameCode, historyId, callBack);
    }

    /**
     * 按指定流类型重新创建播放器后发送
     */
    public void requestCommand(String userId, String json, int streamType, CommandCallback callback) {
        // Uses the same mapping as play(Bundle): 1 gives WEBRTC, and any other value gives RTMP.
        String sType = streamTypeName(streamType);
        CloudSession.getInstance().setStreamType(sType);
        // Replaces the shared player, so other views and the static helpers now reach this one.
        HmcpVideoView.player = PlayerFactory.create(getContext(), sType);

        // Here the view is added before the user info and listeners are set, which is the reverse
        // of the order in play(Bundle).
        addPlayerView();

        player.setUserInfo(userInfo);
        player.setUIListener(uiListener);
        player.setHmcpPlayerListener(playerListener);

        // The command is sent only after the new player has its user info and both listeners.
        player.requestCommand(userId, json, callback);
    }

    /**
     * 返回云机使用状态
     */
    public ConnectionState getLivingCapabilityStatus() {
        return player.getLivingCapabilityStatus();
    }

    /**
     * 云服务状态码
     */
    public String getCloudPlayStatusCode() {
        return player.getCloudPlayStatusCode();
    }

    /**
     * 录屏推流接口
     *
     * @param opType      操作类型
     * @param channel     渠道号
     * @param uuid        UUID
     * @param title       录屏标题
     * @param description 描述
     * @param tag         标签
     * @param cover       封面
     * @param userId      用户ID
     */
    public void reportGameFinish(int opType, String channel, String uuid, String title,
                                  String description, String tag, String cover,
                                  String userId) {
        player.reportGameFinish(opType, channel, uuid, title, description, tag, cover, userId);
    }


    /**
     * 用于录屏推流生成水印
     *
     * @param bitmap        位图
     * @param scalingFactor 缩放系数
     */
    public int classifyCapture(Bitmap capture, float duplicateThresholdPercent) {
        return player.classifyCapture(capture, duplicateThresholdPercent);
    }

    public boolean isScreenCheckEnabled() {
        return player.isScreenCheckEnabled();
    }

    /**
     * 取视频信息
     *
     * @param frequency 是否是第一次
     */
    public tv.privilin.ijk.media.player.IMediaPlayer createPlayer(boolean frequency) {
        // Returns the media player object that the player creates; the flag passes through
        // unchanged.
        return player.createPlayer(frequency);
    }

    /**
     * 取视频流的地址
     */
    public String getStreamUrl() {
        return player.getStreamUrl();
    }

    public boolean isNetworkOk() {
        return player.isNetworkOk();
    }

    /**
     * 设置音频静音
     */
    public void setAudioMute(boolean isMute) {
        player.setAudioMute(isMute);
    }

    public DelayInfo getClockDiffVideoLatencyInfo() {
        return player.getClockDiffVideoLatencyInfo();
    }

    public DelayInfo getReportDelayInfo() {
        return player.getReportDelayInfo();
    }

    /**
     * 取当前播放时视图是否准备就绪
     */
    public boolean isLivingEnabled() {
        return player.isLivingEnabled();
    }

    /**
     * 取播放时的回调实例
     */
    public DelayListener getHmcpPlayerListener() {
        // Asks the player for its listener rather than returning this view's own playerListener
        // field.
        return player.getHmcpPlayerListener();
    }


    /**
     * 取屏幕方向
     */
    public ScreenOrientation getScreenOrientation() {
        return player.getScreenOrientation();
    }

    /**
     * 设置屏幕方向
     */
    public void setScreenOrientation(ScreenOrientation status) {
        player.setScreenOrientation(status);
    }

    /**
     * 视频流码率
     */
    public int getBitRate() {
        return player.getBitRate();
    }

    /**
     * 取当前分辨率
     */
    public Resolution getCurResolution() {
        // Current and set resolution come from two separate player getters.
        return player.getCurResolution();
    }

    /**
     * 取设置的分辨率
     */
    public Resolution getSetResolution() {
        return player.getSetResolution();
    }

    /**
     * 分辨率信息
     */
    public Resolution getResolutionInfo() {
        return player.getResolutionInfo();
    }

    /**
     * 元数据信息
     */
    public HashMap<String, String> getMetaInfos() {
        return player.getMetaInfos();
    }

    /**
     * 提示信息
     */
    public List<TipsInfo> getTipsInfo() {
        return player.getTipsInfo();
    }

    /**
     * 介绍图片信息
     */
    public IntroImageInfo getIntroImageInfo() {
        return player.getIntroImageInfo();
    }

    /**
     * 云服务分辨率列表
     */
    public List<Resolution> getResolutionList() {
        return player.getResolutionList();
    }

    public String getAppName() {
        // The only instance getter that checks for a missing player; it returns null after destroy
        // instead of throwing.
        if (player == null) return null;
        return player.getAppName();
    }

    public boolean isLoadingShow() {
        return player.isLoadingShow();
    }

    /**
     * 设置是否显示加载界面
     */
    public void setLoadingShow(boolean loadingShow) {
        // Loading visibility and player state are forwarded as given; this view keeps neither.
        player.setLoadingShow(loadingShow);
    }

    /**
     * 设定播放时的状态
     */
    public void setPlayerState(int playerState) {
        player.setPlayerState(playerState);

    }

    public void onSwitchResolution(int method, Resolution resolution, int retryCount) {
        player.onSwitchResolution(method, resolution, retryCount);
    }

    public boolean isAutoResolution() {
        return player.isAutoResolution();
    }

    /**
     * 取当前界面宽度
     */
    public int getScreenWidth() {
        // Reads the width from the player, not from this view's own measured size.
        return player.getScreenWidth();
    }

    /**
     * 取当前界面高度
     */
    public int getScreenHeight() {
        return player.getScreenHeight();
    }

    public void setScreenWidth(int screenWidth) {
        player.setScreenWidth(screenWidth);
    }

    public void setScreenHeight(int screenHeight) {
        player.setScreenHeight(screenHeight);
    }


    /**
     * 请求修改码率
     */
    public void resendRecordMessage() {
        player.resendRecordMessage();
    }

    /**
     * 设置UI监听
     */
    public void setUIListener(UIListener uiListener) {
        // Kept so that each player built later in play(Bundle) or requestCommand is given it.
        this.uiListener = uiListener;
        if (player != null) {
            player.setUIListener(uiListener);
        }
    }

    /**
     * Returns the raw ArrayList from the player; this view does not copy it.
     */
    public ArrayList getNetText() {
        return player.getNetText();
    }

    /**
     * 取云服务使用信息
     */
    public static CloudPlayInfo getCloudPlayInfo() {
        // Unlike the static counter helpers above, this one neither checks for a player nor
        // catches, so it throws when there is none.
        return player.getCloudPlayInfo();
    }

    /**
     * Starting and stopping the clock-difference latency reports are separate player calls; this
     * view tracks no state for them.
     */
    public void startReportClockDiffLatency() {
        player.startReportClockDiffLatency();
    }

    public void stopReportClockDiffLatency() {
        player.stopReportClockDiffLatency();
    }

    // 1 为 WEBRTC，其余为 RTMP
    private String streamTypeName(int streamType) {
        // The names returned here are the ones handed to CloudSession, to PlayerFactory.create
        // and, in play(Bundle), to the bundle.
        switch (streamType) {
            case 1:
                return "WEBRTC";
            case 0:
            default:
                return "RTMP";
        }
    }
}
