/*
 * Application-wide singleton that ties a WebSocketClient to an AbstractWebSocketHandleStub and
 * tracks connection flags. Its handler passes every socket event to the stub when one is set, and
 * updates isConnected on open, failure and close; hasConnected is set on open and cleared only by
 * disConnect. The expected order is initOkhttpClient, then setWebSocketHandleStub, then
 * connect(url), and send needs a prior connect.
 */
package com.lornelia.base.communication.websocket;

import android.util.Log;

import com.lornelia.gamestream.core.utils.GSLog;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.OkHttpClient;

import okio.ByteString;

public class WebSocketClientWrapper {

    private static final String TAG = "WebSocket" + " ClientWrapper ";
    private static final WebSocketClientWrapper INSTANCE = new WebSocketClientWrapper();
    /**
     * Static and set on open; unlike isConnected it stays true after a close or failure until
     * disConnect.
     */
    private static boolean hasConnected;
    private AbstractWebSocketHandleStub mWebSocketHandleStub;
    private WebSocketClient mWebSocketClient;
    private OkHttpClient innerOkhttpClient;

    private boolean isConnected = false;

    private WebSocketClient.WebSocketHandler mWebSocketHandler = new WebSocketClient.WebSocketHandler() {

        @Override
        public void preParseOnOpen(WebSocket webSocket, Response response) {
            // Both flags change on open only when a stub is set, so an open with no stub leaves
            // isConnected false.
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleConnect(webSocket, response);
                isConnected = true;
                hasConnected = true;
                Log.i("新通讯","isconnect0 = "+ isConnected);

            }
        }

        @Override
        public void preParseOnFailure(WebSocket webSocket, Throwable throwable, Response response) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleFailure(webSocket, throwable, response);
            }
            // Cleared even when no stub is set.
            isConnected = false;
            Log.i("新通讯","isconnect2 = "+ isConnected);
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, String text) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleMessage(webSocket, text);
            }
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, ByteString bytes) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleMessage(webSocket, bytes);
            }
        }

        @Override
        public void preParseOnClosing(WebSocket webSocket, int code, String reason) {
            // Both closing and closed go to handleCloseInfo, so a close that passes through both
            // callbacks notifies the stub twice.
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
        }

        @Override
        public void preParseOnClosed(WebSocket webSocket, int code, String reason) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
            isConnected = false;
            Log.i("新通讯","isconnect1 = "+ isConnected);

        }
    };

    public static WebSocketClientWrapper getInstance() {
        return INSTANCE;
    }

    public void connect(String url, boolean isDebuggingCode) {

    }

    public void connect(String url) {
        // Checked first; without initOkhttpClient no client can be built.
        if (innerOkhttpClient == null) {
            throw new IllegalStateException("Not initialized OkhttpClient");
        }
        mWebSocketClient = new WebSocketClient(innerOkhttpClient, url, mWebSocketHandler);
        // Without a stub the client is created but never started.
        if (mWebSocketHandleStub != null) {
            mWebSocketClient.connect();
        }
    }

    /**
     * Both flags are cleared at once, before OkHttp reports the close.
     */
    public void disConnect() {
        if (mWebSocketClient != null) {
            mWebSocketClient.disConnect();
        }
        isConnected = false;
        Log.i("新通讯","isconnect3 = "+ isConnected);

        hasConnected = false;

    }

    public AbstractWebSocketHandleStub getWebSocketHandleStub() {
        return mWebSocketHandleStub;
    }

    public boolean hasConnected() {
        return hasConnected;
    }

    public void initOkhttpClient(OkHttpClient okHttpClient) {
        this.innerOkhttpClient = okHttpClient;
    }

    public boolean isConnected() {
        Log.i("新通讯","isconnect4 = "+ isConnected);

        return isConnected;
    }

    public boolean isSocketExist() {
        return mWebSocketClient != null && mWebSocketClient.isSocketExist();
    }

    public boolean send(Object obj) {
        GSLog.info(TAG + " send: " + obj);
        // mWebSocketClient is set only by connect(url), so this needs a prior connect; it returns
        // false while no socket exists.
        return mWebSocketClient.send(obj);
    }

    /**
     * initListener runs here, so the stub's task listeners exist before events arrive, provided
     * the stub is set before connect.
     */
    public void setWebSocketHandleStub(AbstractWebSocketHandleStub webSocketHandleStub) {
        mWebSocketHandleStub = webSocketHandleStub;
        if (mWebSocketHandleStub != null) {
            mWebSocketHandleStub.initListener();
        }
    }

}
