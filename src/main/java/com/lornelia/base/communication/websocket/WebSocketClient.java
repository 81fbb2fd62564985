/*
 * Holds the OkHttp client, target URL and event handler for one endpoint, and owns the current
 * WebSocketClientImp between connect and disConnect. connect builds a fresh implementation each
 * time and turns any exception thrown while starting into a preParseOnFailure call. disConnect
 * closes and drops the implementation, and send forwards payloads only while it exists.
 */
package com.lornelia.base.communication.websocket;

import com.lornelia.gamestream.core.utils.GSLog;

import javax.net.ssl.TrustManager;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.OkHttpClient;

import okio.ByteString;

public class WebSocketClient {

    private static final String TAG = "WebSocketClient";
    private static TrustManager[] sTrustManager;
    private OkHttpClient mOkhttpClient;
    private final WebSocketHandler mWebSocketHandler;
    private final String mUrl;
    private WebSocketClientImp mSocket;

    public WebSocketClient(OkHttpClient okHttpClient, String url, WebSocketHandler handler) {
        mOkhttpClient = okHttpClient;
        mUrl = url;
        mWebSocketHandler = handler;
    }

    public static void setTrustManager(TrustManager[] trustManagers) {
        sTrustManager = trustManagers;
    }

    /**
     * Exceptions from setup are wrapped and reported with a null socket and response, so the
     * handler sees them like a connection failure; failures after setup arrive through the
     * implementation's listener instead.
     */
    public void connect() {
        boolean isError = false;
        Throwable throwable = null;

        try {
            mSocket = new WebSocketClientImp(mOkhttpClient, mWebSocketHandler);
            mSocket.connect(mUrl);
        } catch (Exception e) {
            throwable = new Throwable(e);
            isError = true;
        }
        if (isError) {//  网络异常直接通知应用层更新UI
            mWebSocketHandler.preParseOnFailure(null, throwable, null);
        }
    }

    /**
     * Starts a graceful close and clears the reference at once, so isSocketExist and send report
     * no socket even before the close completes.
     */
    public void disConnect() {
        if (mSocket != null) {
            mSocket.closeBySelf();
            mSocket = null;
        }
    }

    public WebSocketHandler getListener() {
        return mWebSocketHandler;
    }

    public boolean isSocketExist() {
        return this.mSocket != null;
    }

    public boolean send(Object obj) {
        if (this.mSocket != null) {
            return this.mSocket.sendObject(obj);
        }
        GSLog.info("WebSocket" + "Client" + "Socket not connected");
        return false;
    }

    public interface WebSocketHandler {

        void preParseOnOpen(WebSocket webSocket, Response response);

        void preParseOnFailure(WebSocket webSocket, Throwable throwable, Response response);

        void preParseOnMessage(WebSocket webSocket, String text);

        void preParseOnMessage(WebSocket webSocket, ByteString bytes);

        void preParseOnClosing(WebSocket webSocket, int code, String reason);

        void preParseOnClosed(WebSocket webSocket, int code, String reason);
    }

    /**
     * The small values and the three-digit ones all map to close-detail strings in
     * AbstractWebSocketHandleStub; no two codes are equal.
     */
    public static class ConnectFailCode {
        public static final int NONE = 0;
        public final static int RECEIVE_NO_REPLAY_FROM_SERVER = 1;
        public static final int BAD_HEADER = 2;
        public static final int NO_HEADER = 3;
        public static final int EOF_EXCEPTION = 4;
        public static final int SSL_EXCEPTION = 5;

        public static final int SOCKET_TIME_OUT = 6;
        public static final int HTTP_STATUS_ERROR = 7;
        public static final int CLOSE_BY_SELF = 8;//主动关闭
        public static final int UNKNOWN = 9;

        public static final int CONNECTION_REFUSE = 744;//连接被拒绝
        public static final int LOGIN_FAIL = 751;//登录失败
        public static final int EXIST_CONNECTION = 747;//已存在连接

    }

}
