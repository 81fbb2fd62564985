/*
 * Wraps a WebSocketClient, creating a new one on each connect call, and relays each socket event
 * to a single registered AbstractWebSocketHandleStub while tracking two connection flags.
 * initOkhttpClient must run before connect, and a handle stub must be set before connect for the
 * socket to actually open. The anonymous handler forwards open, failure, close, closing and
 * message events to the stub. Open raises both flags; failure, close and disConnect clear
 * isConnected, and only disConnect clears hasConnected. hasConnected is static, so every instance
 * reads and writes the same value.
 */
package com.lornelia.base.communication.websocket.business;

import android.util.Log;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketClient;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.gamestream.core.utils.GSLog;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.OkHttpClient;

import okio.ByteString;

/**
 * 包装Websocket相关的收发逻辑
 *
 */
public class WebSocketClientWrapperIp {

    private static final String TAG = "WebSocket ClientWrapper ";
    private static final WebSocketClientWrapper
            INSTANCE = new WebSocketClientWrapper();
    private OkHttpClient innerOkhttpClient;
    private WebSocketClient mWebSocketClient;
    private AbstractWebSocketHandleStub mWebSocketHandleStub;
    private boolean isConnected =false;
    /**
     * Static, so a disConnect on any instance clears it for all instances; it is set only when an
     * open event reaches a registered stub.
     */
    private static boolean hasConnected;
    /**
     * Receives the WebSocketClient callbacks; each one forwards to the stub only when a stub is
     * set, though failure and close still clear isConnected without one.
     */
    private WebSocketClient.WebSocketHandler
            mWebSocketHandler = new WebSocketClient.WebSocketHandler() {
        /**
         * websocket连接之后的回调处理
         *
         * @param webSocket ai
         * @param response  ae
         */
        @Override
        public void preParseOnOpen(WebSocket webSocket, Response response) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleConnect(webSocket, response);
                // The flags are raised only when a stub exists, which matches connect opening the
                // socket only in that case.
                isConnected = true;
                hasConnected = true;
                Log.i("新通讯","isconnect10 = "+isConnected);
            }
        }

        /**
         * websocket连接失败的回调处理
         *
         * @param webSocket ai
         * @param t         throwable
         * @param response  ae
         */
        @Override
        public void preParseOnFailure(WebSocket webSocket, Throwable t, Response response) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleFailure(webSocket, t, response);
            }
            // hasConnected stays true here, so after a failure hasConnected() is true while
            // isConnected() is false.
            isConnected = false;
            Log.i("新通讯","isconnect12 = "+isConnected);

        }

        /**
         * websocket断开连接的回调处理
         *
         * @param webSocket ai
         * @param code      连接断开截止码
         * @param reason    连接断开的原因描述
         */
        @Override
        public void preParseOnClosed(WebSocket webSocket, int code, String reason) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
            isConnected = false;
            Log.i("新通讯","isconnect11 = "+isConnected);
        }

        @Override
        public void preParseOnClosing(WebSocket webSocket, int code, String reason) {
            // Closing goes to the same handleCloseInfo as closed, but the flags change only on the
            // closed callback.
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, ByteString bytes) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleMessage(webSocket, bytes);
            }
        }

        /**
         * websocket获取文本信息的回调方法
         *
         * @param webSocket ai
         * @param text      文本
         */
        @Override
        public void preParseOnMessage(WebSocket webSocket, String text) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleMessage(webSocket, text);
            }
        }

    };


    public static WebSocketClientWrapper getInstance() {
        return INSTANCE;
    }

    public void initOkhttpClient(OkHttpClient okhttpClient) {
        this.innerOkhttpClient = okhttpClient;
    }

    /**
     * 连接Socket
     *
     * @param url wsUrl
     */
    public void connect(String url) {
        // initOkhttpClient is a precondition; without it connect fails fast, before any client is
        // created.
        if (innerOkhttpClient == null) {
            throw new IllegalStateException("Not initialized OkhttpClient");
        }
        // Any previous client is replaced here without a disConnect call, so
        // WebSocketHandle.connect disconnects first.
        mWebSocketClient = new WebSocketClient(innerOkhttpClient, url, mWebSocketHandler);
        if (mWebSocketHandleStub != null) {
            // Without a stub the client is built but never connected.
            mWebSocketClient.connect();
        }
    }

    /**
     * 空实现
     *
     * @param url    wsUrl
     * @param is2Ver 是否是2.0
     */
    public void connect(String url, boolean is2Ver) {
    }


    /**
     * websocket断开连接
     */
    public void disConnect() {
        if (mWebSocketClient != null) {
            mWebSocketClient.disConnect();
        }
        // Both flags are cleared even when no client was ever created.
        isConnected =false;
        Log.i("新通讯","isconnect13 = "+isConnected);
        hasConnected = false;
    }

    /**
     * websocket发送信息
     *
     * @param msg 发送的数据
     */
    public boolean send(Object msg) {
        GSLog.info(TAG + " send: "+msg);
        // Needs a prior connect to have created mWebSocketClient; the returned flag is whatever
        // the client's send reports.
        return mWebSocketClient.send(msg);
    }

    public void setWebSocketHandleStub(AbstractWebSocketHandleStub handleStub) {
        mWebSocketHandleStub = handleStub;
        if (mWebSocketHandleStub != null) {
            // The stub is initialised each time it is registered; passing null only stops
            // forwarding.
            mWebSocketHandleStub.initListener();
        }
    }

    public AbstractWebSocketHandleStub getWebSocketHandleStub() {
        return mWebSocketHandleStub;
    }

    /**
     * 判断WebSocket对象是否存在
     *
     * @return 是否存在
     */
    public boolean isSocketExist() {
        // Returns false before the first connect.
        return mWebSocketClient != null && mWebSocketClient.isSocketExist();
    }

    public boolean hasConnected() {
        return  hasConnected;
    }
    public boolean isConnected(){
        Log.i("新通讯","isconnect14 = "+isConnected);
        return isConnected;
    }
}
