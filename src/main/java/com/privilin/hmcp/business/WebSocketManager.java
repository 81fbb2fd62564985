/*
 * Manages up to three WebSocket connections: an access connection, an instance connection and an
 * instance WS-server connection, each with its own client, listener and stop flag. The access
 * client uses the client's heartbeat and reconnects itself on close code 3. The instance client
 * starts a repeating ping task when it opens, reads "pong:"/"pong2:" replies to work out
 * round-trip time and clock offset, and passes every other message to its listener. Sends are
 * routed by SocketType. The disconnect methods set a stop flag before closing, so that the
 * resulting close is not reported as a failure.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.enums.ErrorCode;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.NetworkUtils2;
import com.privilin.hmcp.websocket.WebSocketClient2;
import com.privilin.hmcp.websocket.WebSocketEventListener;
import com.privilin.hmcp.websocket.exceptions.WebSocketException;
import com.privilin.hmcp.websocket.interfaces.WebSocketCallbacks.HeartbeatEvent;
import com.privilin.hmcp.websocket.types.WebSocketOptions;
import com.privilin.hmcp.widgets.HmcpVideoView;

public class WebSocketManager extends BaseConnectionManager implements ConnectionManager {

    private static final String TAG = WebSocketManager.class.getSimpleName();
    /**
     * Applied only to the access socket's connect options; the instance sockets keep the options'
     * default timeout.
     */
    private static final int CONNECT_TIMEOUT_MS = 6000;
    private static final int DEFAULT_PING_INTERVAL_MS = 60000;
    /**
     * Round-trip or lag in ms at or above which a measurement is logged a second time;
     * setPingIntervalAndDelayTime replaces it.
     */
    private static final int DEFAULT_DELAY_THRESHOLD = 100;
    private static final int DEFAULT_TRACE_THRESHOLD = 300;
    private static final int RECONNECT_DELAY_MS = 20000;
    private static final int INVALID_VALUE = -1;
    private static final int ONE_SECOND_MS = 1000;
    private WebSocketClient2 accessSocket;
    private WebSocketClient2 instanceSocket;
    /**
     * Used by PingTask only while pingPongAdjuster is null; otherwise adjustedPingInterval decides
     * the delay.
     */
    private int pingInterval = DEFAULT_PING_INTERVAL_MS; // 发送心跳包的间隔时间
    private int delayThreshold = DEFAULT_DELAY_THRESHOLD;
    private int traceThreshold = DEFAULT_TRACE_THRESHOLD;
    private boolean accessStopped;
    /**
     * Set on every access close and passed to onReady, so the listener can tell a reconnect from a
     * first open.
     */
    private boolean accessReconnecting;
    private boolean instanceStopped;
    private long clockDiff = 0;
    /**
     * While false, the next valid "pong2:" reply also fires onClockDiff once; requestClockSync
     * clears it again.
     */
    private boolean clockDiffInitialized = false;
    /**
     * Local wall-clock time of the last instance send made with isNeedRecordSendTime true; 0 until
     * the first such send.
     */
    private long clockOffset;
    /**
     * Timestamp carried by the last "ping:" message; a "pong:" reply is used only if it echoes
     * exactly this value.
     */
    private long lastPingSentTime = -1;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this manager must
     * be built on a thread that has one, and ping tasks run on that thread.
     */
    private final Handler pingHandler = new Handler();
    private PingTask pingTask;
    private WebSocketClient2 instanceWsSocket;
    private boolean wsServerStopped;
    private PingPongAdjuster pingPongAdjuster;
    private int adjustedPingInterval = DEFAULT_PING_INTERVAL_MS;

    /**
     * Sends one ping on the instance socket and then posts itself again, so one task keeps pinging
     * until removed. It passes false for time recording, so pings never overwrite clockOffset.
     */
    private class PingTask implements Runnable {
        @Override
        public void run() {
            // With an enabled adjuster the bare "ping2:" form is sent and no local send time is
            // kept; otherwise the current time goes into the message and lastPingSentTime for
            // matching the "pong:" echo.
            if(pingPongAdjuster!=null && pingPongAdjuster.isEnabled()){//开启计算时钟偏移
                sendTextAndRecordTime(SocketType.TYPE_INSTANCE, "ping2:", false);
            }else{
                lastPingSentTime = System.currentTimeMillis();
                sendTextAndRecordTime(SocketType.TYPE_INSTANCE, "ping:" + lastPingSentTime, false);
            }
            if (pingHandler != null) {
                // The adjusted interval is chosen whenever an adjuster exists, even a disabled
                // one.
                pingHandler.postDelayed(this, pingPongAdjuster != null ? adjustedPingInterval : pingInterval);
            }
        }
    }

    public WebSocketManager(Context context) {
        super(context);
        // The adjuster starts from an empty config; setPingPongConfig can later replace it with a
        // parsed one.
        if (AppConfig.PING_PONG_ENABLED) {
            pingPongAdjuster = new PingPongAdjuster("");
        }
    }

    /**
     * 连接 AccessService
     */
    @Override
    public void connectAccess(String accessToken, AccessListener listener) {
        Logger.d(TAG, "" + accessToken);
        WebSocketOptions options = new WebSocketOptions();
        options.setSocketConnectTimeout(CONNECT_TIMEOUT_MS);
        applyProtocolFix(options);
        // The client is reused across calls until disconnectAccess drops it.
        if (accessSocket == null) {
            accessSocket = new WebSocketClient2();
        }
        accessSocket.setHeartbeatEnabled(true);
        if (AppConfig.DEBUG_MODE) {
            accessSocket.setDebug(true);
        }
        // Counters are reset here; the heartbeat events below increment them.
        HmcpVideoView.setPlayCounts(0, 0);
        try {
            accessSocket.connect(accessToken, new WebSocketEventListener() {
                @Override
                public void onOpen() {
                    Logger.w(TAG, "Ping-Debug mAccessSocket onOpen  current thread==" + Thread.currentThread().getName());
                    Logger.d(TAG, "==onOpen  current thread==" + Thread.currentThread().getName());
                    if (listener != null) {
                        listener.onReady(accessReconnecting);
                    }
                    // Cleared only once the socket is open, so a close during an earlier stop
                    // still counts as stopped.
                    accessStopped = false;
                    if (AppConfig.DEBUG_MODE) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    Logger.d(TAG, "connectToAccessService=>onClose=code=>" + code + "=reason=>" + reason);
                    // Set before branching: on code 3 the same client reconnects and the flag
                    // stays true, so the next onOpen reports onReady(true). Any other code is
                    // reported to the listener and the flag is then reset, but only when a
                    // listener exists.
                    accessReconnecting = true;
                    Logger.d(TAG, " == onClose current thread==" + Thread.currentThread().getName());
                    if (code == 3) {
                        Logger.w(TAG, "Ping-Debug mAccessSocket reconnecting !");
                        if (AppConfig.DEBUG_MODE) {
                            Toast.makeText(context, "乒乓心超时，正在进行重连操作", Toast.LENGTH_SHORT).show();
                        }
                        if (accessSocket != null) {
                            accessSocket.reconnect();
                        }
                    } else {
                        if (listener != null) {
                            // shouldReconnect is true only when disconnectAccess has not stopped
                            // the socket and the network is available.
                            boolean success = code == 3 || accessStopped || !NetworkUtils2.isNetworkAvailable(context) ? false : true;
                            listener.onClose(code, reason, success);
                            accessReconnecting = false;
                        }
                    }
                }

                @Override
                public void onTextMessage(String message) {
                    Logger.d(TAG, "==onTextMessage  current thread==" + Thread.currentThread().getName());
                    if (listener != null) {
                        listener.onAccessText(message);
                    }
                }

                @Override
                public void onHeartbeat(HeartbeatEvent event, String msg) {
                    // A failed heartbeat send closes a still-connected socket with code 7 and
                    // marks the connection as reconnecting.
                    if (event.equals(HeartbeatEvent.SEND_PING_FAIL)) {
                        Logger.w(TAG, "Ping-Debug mAccessSocket onHeartBeat SEND_PING_FAIL !");
                        if (accessSocket != null) {
                            if (AppConfig.DEBUG_MODE) {
                                Toast.makeText(context, "乒乓心跳超时", Toast.LENGTH_SHORT).show();
                            }
                            if (accessSocket.isConnected()) {
                                accessSocket.close(7);
                            }
                            accessReconnecting = true;
                        }
                    } else if (event.equals(HeartbeatEvent.SEND_PING_SUCCESS)) {
                        HmcpVideoView.incrementPlayCount();
                    } else if (event.equals(HeartbeatEvent.RECEIVE_PANG_SUCCESS)) {
                        // The listener's onOpen fires on each received heartbeat reply, not on
                        // socket open; socket open is signalled by onReady.
                        HmcpVideoView.incrementRetryCount();
                        if (listener != null) {
                            listener.onOpen();
                        }
                    }
                }
            }, options);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logError("WebSocketManager::connect2Access::" + Log.getStackTraceString(e));
        }
    }

    /**
     * 连接 InstanceService
     */
    @Override
    public void connectInstance(String instanceToken, InstanceListener listener) {
        Logger.d(TAG, "========connectToInstance========" + instanceToken);
        // Cleared before connecting so closes of this new session reach the listener.
        instanceStopped = false;
        WebSocketOptions options = new WebSocketOptions();
        applyProtocolFix(options);
        if (instanceSocket == null) {
            instanceSocket = new WebSocketClient2();
        }
        // A call while already connected returns here, keeping the earlier listener and ignoring
        // the new token.
        if (instanceSocket.isConnected()) {
            return;
        }
        try {
            instanceSocket.connectWithProtocols(instanceToken, new String[]{"privilin-cloud-protocol"}, new WebSocketEventListener() {
                @Override
                public void onOpen() {
                    Logger.d(TAG, "connectToInstance=>onOpen");
                    // Pinging starts on open and stops on close, so pings are sent only while this
                    // socket is up.
                    startSendPing();
                    if (listener != null) {
                        listener.onReady(false);
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    Logger.d(TAG, "connectToInstance=>onClose=code=>" + code + "=reason=>" + reason);
                    stopSendPing();
                    // A close caused by disconnectInstance is not reported.
                    if (listener != null && !instanceStopped) {
                        listener.onClose(code, reason, false);
                    }
                }

                @Override
                public void onTextMessage(String message) {
                    Logger.d(TAG, "connectToInstance=>onTextMessage==>" + message);
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    if (message.startsWith("pong2:")) {
                        // The fields after "pong2:" are comma-separated; at least four are needed.
                        // Field 2 may be empty, leaving sendPongTime at -1, which rules out the
                        // offset branch below.
                        String[] strArr3 = message.split(":");
                        if (strArr3 != null && strArr3.length > 1) {
                            String[] pStr = strArr3[1].split(",");
                            if (pStr != null && pStr.length > 3) {
                                long pingTime = Long.valueOf(pStr[0]);
                                long receiveAtClientPings = Long.valueOf(pStr[1]);
                                long sendPongTime = -1;
                                if (!TextUtils.isEmpty(pStr[2])) {
                                    sendPongTime = Long.valueOf(pStr[2]);
                                }
                                long pongTime = Long.valueOf(pStr[3]);
                                // Round trip is field 3 minus field 0, e.g. 1220 - 1000 = 220 ms.
                                long pingpongTime = pongTime - pingTime;
                                // With clock sync turned on, the offset is always reported as 0
                                // and the round trip is not range-checked.
                                if (CloudSession.getInstance().isClockSyncEnabled()) {//用户打开时钟同步开关
                                    if (!clockDiffInitialized) {//首次需要设置延时
                                        Logger.w(TAG, "==clockDiffTime first time connectionHandler is null?" + (listener == null));
                                        listener.onClockDiff(0);//初始偏移为0
                                        clockDiffInitialized = true;
                                    }
                                    adjustPingInterval(pingpongTime);
                                    listener.onClockDiffAndDelay(0, (int) pingpongTime);
                                    Logger.i("", ">:clockDiffTime " + clockDiff);
                                } else if (pingpongTime > 0 && pingpongTime < 10 * ONE_SECOND_MS && sendPongTime > 0) {
                                    // Midpoint of fields 1 and 2 minus midpoint of fields 0 and 3,
                                    // in integer division. Example: fields 1000,1600,1610,1220
                                    // give (1600+1610)/2 - (1000+1220)/2 = 1605 - 1110 = 495 ms.
                                    // This branch is taken only for a round trip between 0 and
                                    // 10000 ms exclusive and a positive field 2.
                                    long clockDiffTime = (receiveAtClientPings + sendPongTime) / 2 - ((pingTime + pongTime) / 2);
                                    if (!clockDiffInitialized) {//首次需要设置延时
                                        Logger.w(TAG, "==clockDiffTime first time");
                                        clockDiff = clockDiffTime;
                                        Logger.w(TAG, "==clockDiffTime first time connectionHandler is null?" + (listener == null));
                                        listener.onClockDiff(clockDiff);
                                        clockDiffInitialized = true;
                                    } else {
                                        clockDiff = clockDiffTime;
                                        Logger.w(TAG, "==clockDiffTime time");
                                    }
                                    adjustPingInterval(pingpongTime);
                                    listener.onClockDiffAndDelay(clockDiff, (int) pingpongTime);
                                    Logger.i("IJKMEDIA:", ">:clockDiffTime " + clockDiff);
                                } else {
                                    Logger.i(TAG, "clock diff error "
                                            + "pingTime" + pingTime
                                            + " pongTime :" + pongTime);
                                }
                                // Every parsed round trip is logged once; those above
                                // delayThreshold are logged again.
                                ErrorLogger.logInfo("", "" + pingpongTime);
                                if (pingpongTime > delayThreshold) {
                                    ErrorLogger.logInfo("", "" + pingpongTime);
                                }
                            }
                        }
                    } else if (message.startsWith("pong:")) {
                        long now = System.currentTimeMillis();
                        // A bare "pong:" splits into one element, since split drops trailing empty
                        // strings, and is ignored.
                        String[] strArr3 = message.split(":");
                        if (strArr3 != null && strArr3.length > 1) {
                            String pStr = strArr3[1];
                            long sendPingTime = Long.valueOf(pStr);
                            // Replies echoing an older ping are dropped, so only the latest ping's
                            // lag is measured.
                            if (sendPingTime != lastPingSentTime) {
                                Logger.i(TAG, "sendPingTime = " + lastPingSentTime + " Pong contain sendPingTime : " + sendPingTime);
                                return;
                            }
                            // Example: ping sent at 5000, reply handled at 5120, lag 120 ms, which
                            // reaches the default threshold of 100 and is logged twice.
                            long lagTime = now - sendPingTime;
                            Logger.d(TAG, "connectToInstance=>onTextMessage==lagTime===>" + lagTime);
                            ErrorLogger.logInfo("", "" + lagTime);
                            if (lagTime >= delayThreshold) {
                                ErrorLogger.logInfo("", "" + lagTime);
                            }
                        }
                    } else {
                        // Anything that is not a pong reply goes to the listener unchanged.
                        if (listener != null) {
                            listener.onInstanceText(message);
                        }
                    }
                }
            }, options, null);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logError("WebSocketManager::connect2Instance::" + Log.getStackTraceString(e));
        }
    }

    /**
     * 连接InstanceServer WS服务
     */
    @Override
    public void connectInstanceWsServer(String instanceToken, InstanceListener listener) {
        Logger.d(TAG, "========connect2InstanceWsServer========" + instanceToken);
        // Same start-up pattern as connectInstance, but this socket runs no ping task and parses
        // no pong replies.
        wsServerStopped = false;
        WebSocketOptions options = new WebSocketOptions();
        applyProtocolFix(options);
        if (instanceWsSocket == null) {
            instanceWsSocket = new WebSocketClient2();
        }
        if (instanceWsSocket.isConnected()) {
            return;
        }
        try {
            instanceWsSocket.connectWithProtocols(instanceToken, new String[]{"privilin-cloud-protocol"}, new WebSocketEventListener() {
                @Override
                public void onOpen() {
                    Logger.d(TAG, "connect2InstanceWsServer=>onOpen");
                    if (listener != null) {
                        listener.onReady(false);
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    Logger.d(TAG, " connectWsServer " + "connect2InstanceWsServer=>onClose=code=>" + code + "=reason=>" + reason + " isInputStopByUserWsServer = " + wsServerStopped);
                    if (listener != null && !wsServerStopped) {
                        listener.onClose(code, reason, false);
                    }
                }

                @Override
                public void onTextMessage(String message) {
                    if (listener != null) {
                        listener.onInstanceText(message);
                    }
                }
            }, options, null);
        } catch (WebSocketException e) {
            e.printStackTrace();
            ErrorLogger.logError("WebSocketManager::connect2InstanceWsServer::" + Log.getStackTraceString(e));
        }
    }


    /**
     * Forces a fresh clock measurement: the next valid "pong2:" reply sets clockDiff again and
     * fires onClockDiff. Does nothing unless an enabled adjuster exists.
     */
    public void requestClockSync() {
        if (pingPongAdjuster != null && pingPongAdjuster.isEnabled()) {
            clockDiffInitialized = false;
            clockDiff = 0;
            sendTextAndRecordTime(SocketType.TYPE_INSTANCE, "ping2:", false);
        }
    }

    /**
     * Posting with delay 0 sends the first ping right after the instance socket opens.
     */
    private void startSendPing() {
        Logger.d(TAG, "===startSendPing===");
        if (pingHandler != null) {
            pingTask = new PingTask();
            pingHandler.postDelayed(pingTask, 0);
        }
    }

    private void stopSendPing() {
        Logger.d(TAG, "===stopSendPing===");
        // Nulling the task lets adjustPingInterval and a later start create a fresh one.
        if (pingHandler != null && pingTask != null) {
            pingHandler.removeCallbacks(pingTask);
            pingTask = null;
        }
    }


    /**
     * 动态调整pingInterval
     *
     * @param pingpongTime pingpong time
     */
    private void adjustPingInterval(long pingpongTime) {
        // Reschedules only when the adjuster returns a different interval: the pending ping is
        // removed and the next one waits the full new interval. Example: current 60000, new 30000,
        // next ping in 30000 ms.
        if (pingPongAdjuster != null) {
            int newPingInterval = pingPongAdjuster.getInterval(pingpongTime);
            if (newPingInterval != adjustedPingInterval) {
                adjustedPingInterval = newPingInterval;
                Logger.w(TAG, "pingpongTime : " + pingpongTime + " changeSendPingIntervalByPingpongTime : " + adjustedPingInterval);
                if (pingHandler != null) {
                    pingHandler.removeCallbacks(pingTask);
                    pingTask = new PingTask();
                    pingHandler.postDelayed(pingTask, adjustedPingInterval);
                }
            }
        }
    }

    @Override
    public void sendText(SocketType socketType, String text) {
        sendTextAndRecordTime(socketType, text, true);
    }

    @Override
    public void sendTextAndRecordTime(SocketType socketType, String text, boolean isNeedRecordSendTime) {
        // Only a failed access send is reported to playerListener, as ErrorCode.OTHER; failed
        // instance and WS-server sends are only logged.
        if (socketType == SocketType.TYPE_ACCESS) { // 向接入服务发送消息
            if (accessSocket != null && accessSocket.isConnected()) {
                accessSocket.sendTextMessage(text);
            } else {
                if (playerListener != null) {
                    playerListener.onError(ErrorCode.OTHER, "websocket connection error");
                }
            }
        }
        if (socketType == SocketType.TYPE_INSTANCE) { // 向实例服务发送消息
            if (instanceSocket != null && instanceSocket.isConnected()) {
                Logger.d(TAG, "sendTextMessage==send success:  " + text);
                if (isNeedRecordSendTime) {
                    // Time is taken just before the send, so clockOffset holds the local time of
                    // the last recorded instance message.
                    setClockOffset(System.currentTimeMillis()); // 记录发送时的本地系统时间
                }
                instanceSocket.sendTextMessage(text);
            } else {
                Logger.d(TAG, "mInstanceSocket==send failed");
            }
        }
        if (socketType == SocketType.TYPE_INSTANCE_WS_SERVER) { // 向实例服务发送Ws消息
            if (instanceWsSocket != null && instanceWsSocket.isConnected()) {
                Logger.d(TAG, "sendTextMessage==send success:  " + text);
                instanceWsSocket.sendTextMessage(text);
            } else {
                Logger.d(TAG, "mInstanceSocketWsServer==send failed");
            }
        }
    }

    @Override
    public void sendBinary(SocketType socketType, byte[] payload) {
        // Binary data goes only to the WS-server socket; other socket types are ignored.
        if (socketType == SocketType.TYPE_INSTANCE_WS_SERVER) { // 向实例服务发送Ws消息
            if (instanceWsSocket != null && instanceWsSocket.isConnected()) {
                Logger.d(TAG, "sendBinaryMessage==send success:  " + payload.length);
                instanceWsSocket.sendBinaryMessage(payload, true);
            } else {
                Logger.d(TAG, "mInstanceSocketWsServer==send failed");
            }
        }
    }


    @Override
    public void disconnect2() {
        Logger.d(TAG, "=== connectWsServer " + "disconnect() ===");
        disconnectAccess();
        disconnectInstance();
        disconnectInstanceWsServer();
    }

    @Override
    public void disconnectInstance() {
        Logger.d(TAG, "");
        // Flag and ping stop come before the disconnect, so the close callback finds
        // instanceStopped true. The client is dropped so the next connect builds a new one.
        instanceStopped = true;
        stopSendPing();
        if (instanceSocket != null) {
            if (instanceSocket.isConnected()) {
                instanceSocket.disconnect();
                Logger.d(TAG, "===mInstanceSocket  disconnect===");
            }
            instanceSocket = null;
        }
    }

    @Override
    public void disconnectInstanceWsServer() {
        Logger.d(TAG, "=== connectWsServer " + "disconnect2InstanceWsServer=== " + instanceWsSocket);
        wsServerStopped = true;
        if (instanceWsSocket != null) {
            if (instanceWsSocket.isConnected()) {
                instanceWsSocket.disconnect();
                Logger.d(TAG, "=== connectWsServer " + "mInstanceSocket  disconnect===");
            }
            instanceWsSocket = null;
        }
    }

    @Override
    public void disconnectAccess() {
        Logger.d(TAG, "");
        HmcpVideoView.setPlayCounts(0, 0);
        // Makes any later access onClose report shouldReconnect false.
        accessStopped = true;
        if (accessSocket != null) {
            if (accessSocket.isConnected()) {
                accessSocket.disconnect();
                Logger.d(TAG, "===mAccessSocket  disconnect===");
            }
            accessSocket = null;
        }
    }

    @Override
    public boolean isConnected(SocketType socketType) {
        // Any type other than ACCESS and INSTANCE is treated as the WS-server socket; a missing
        // client counts as not connected.
        if (socketType == SocketType.TYPE_ACCESS) {
            if (accessSocket != null) {
                return accessSocket.isConnected();
            }
        } else if (socketType == SocketType.TYPE_INSTANCE) {
            if (instanceSocket != null) {
                return instanceSocket.isConnected();
            }
        } else {
            if (instanceWsSocket != null) {
                return instanceWsSocket.isConnected();
            }
        }
        return false;
    }

    @Override
    public void setPingIntervalAndDelayTime(int pingInterval, int delayTime, int traceTime) {
        Logger.d(TAG, "===setPingIntervalAndDelayTime===interval==" + pingInterval + "==delay==" + delayTime + "==trace==" + traceTime);
        // Non-positive inputs fall back to the defaults, e.g. (0, 50, -1) gives 60000, 50 and 300.
        this.pingInterval = pingInterval > 0 ? pingInterval : DEFAULT_PING_INTERVAL_MS;
        this.delayThreshold = delayTime > 0 ? delayTime : DEFAULT_DELAY_THRESHOLD;
        this.traceThreshold = traceTime > 0 ? traceTime : DEFAULT_TRACE_THRESHOLD;

    }

    @Override
    public void setPingPongConfig(String pingpongConfig) {
        // An empty config keeps the current adjuster, which may be null.
        if (!TextUtils.isEmpty(pingpongConfig)) {
            pingPongAdjuster = new PingPongAdjuster(pingpongConfig);
        }
    }

    @Override
    public long getClockOffset() {
        return clockOffset;
    }

    @Override
    public void setClockOffset(long clockOffset) {
        this.clockOffset = clockOffset;
    }

    /**
     * On API 21 and above the options are left unchanged; below that the protocol list is set to a
     * single empty string.
     */
    private void applyProtocolFix(WebSocketOptions options) {
        if (Build.VERSION.SDK_INT >= 21) {
            return;
        }
        options.setProtocols(new String[]{""});
    }

    public enum SocketType {
        TYPE_INSTANCE,
        TYPE_ACCESS,
        TYPE_INSTANCE_WS_SERVER
    }

    /**
     * For the access socket, onOpen fires per heartbeat reply and onReady on socket open;
     * shouldReconnect is computed only by the access close path and is always false for the
     * instance sockets.
     */
    public interface ConnectionListener {
        void onOpen();

        void onClose(int code, String reason, boolean shouldReconnect);

        void onReady(boolean reconnected);
    }

    /**
     * Instance listeners also receive clock measurements and every non-pong text message.
     */
    public interface InstanceListener extends ConnectionListener {
        void onClockDiff(long clockDiff);

        void onClockDiffAndDelay(long clockDiff, int delay);

        void onInstanceText(String message);
    }

    /**
     * Receives every text message from the access socket.
     */
    public interface AccessListener extends ConnectionListener {
        void onAccessText(String message);
    }
}
