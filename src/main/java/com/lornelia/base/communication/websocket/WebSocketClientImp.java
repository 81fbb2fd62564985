/*
 * Wraps an OkHttp WebSocket: it starts connections from a URL and an optional preset request
 * builder, sends text or binary frames and forwards every socket callback to a WebSocketHandler. A
 * ready state moves from CLOSED to CONNECTING on connect or reconnect, to OPEN on open, to CLOSING
 * on closing, and back to CLOSED on closed or failure. The inner listener updates that state
 * before calling the handler, so code run from the handler sees the new value.
 */
package com.lornelia.base.communication.websocket;

import com.lornelia.gamestream.core.utils.GSLog;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.OkHttpClient;

import okio.ByteString;

public class WebSocketClientImp implements IWebSocketClient {

    private static final String TAG = "WebSocketClientImp ";
    private final OkHttpClient mClient;
    private WebSocketClient.WebSocketHandler mWebSocketHandler;
    private WebSocket mWebSocket;
    private WebSocketListener mWebSocketListener;
    /**
     * Starts as CLOSED; written by connect and reconnect on the caller's thread and by listener
     * callbacks on OkHttp's threads.
     */
    private IWebSocketClient.ReadyState mReadyState;
    private Request.Builder mRequestBuilder;

    public WebSocketClientImp(OkHttpClient okHttpClient, WebSocketClient.WebSocketHandler handler) {
        mReadyState = IWebSocketClient.ReadyState.CLOSED;
        mClient = okHttpClient;
        mWebSocketHandler = handler;
    }

    @Override
    public void cancel() {
        // Drops the connection at once, without a close handshake; does nothing before connect.
        if (mWebSocket != null) {
            mWebSocket.cancel();
        }
    }

    @Override
    public boolean closeBySelf() {
        // Sends close code 1000, the normal-closure code. OkHttp returns false if the socket is
        // already closing or closed, and a missing socket also yields false.
        return mWebSocket != null && mWebSocket.close(1000, "Anormalclosure");
    }

    @Override
    public void connect(String url) {
        // A fresh listener is made for each connect; reconnect reuses it along with the last
        // request.
        mWebSocketListener = new WebSocketListenerWrapper();
        // A preset builder from resetRequestBuilder keeps its other settings, and only its URL is
        // replaced on each connect.
        if (mRequestBuilder == null) {
            mWebSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), mWebSocketListener);
        } else {
            mWebSocket = mClient.newWebSocket(mRequestBuilder.url(url).build(), mWebSocketListener);
        }
        mReadyState = IWebSocketClient.ReadyState.CONNECTING;
    }

    public IWebSocketClient.ReadyState getReadyState() {
        return mReadyState;
    }

    @Override
    public void reconnect() {
        // Allowed only from CLOSED, and needs a prior connect, since it reuses the old socket's
        // request and the listener.
        if (mReadyState == IWebSocketClient.ReadyState.CLOSED) {
            mWebSocket = mClient.newWebSocket(mWebSocket.request(), mWebSocketListener);
            mReadyState = IWebSocketClient.ReadyState.CONNECTING;
        } else {
            GSLog.warning("WebSocketClientImp Cannot reconnect because status is error!");
        }
    }

    /**
     * Returns this for chaining; later connect calls use the builder, but reconnect does not.
     */
    public WebSocketClientImp resetRequestBuilder(Request.Builder requestBuilder) {
        mRequestBuilder = requestBuilder;
        return this;
    }

    /**
     * Only String and ByteString payloads are accepted, and any other type throws. A socket that has not
     * been created yet yields false.
     */
    @Override
    public boolean sendObject(Object obj) {
        if (obj instanceof String) {
            return mWebSocket != null && (mWebSocket.send((String) obj));
        } else if (obj instanceof ByteString) {
            return mWebSocket != null && (mWebSocket.send((ByteString) obj));
        } else {
            throw new IllegalArgumentException("OkhttpWebSocketClient can only send String or ByteString");
        }
    }

    public class WebSocketListenerWrapper extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            GSLog.info("WebSocketClientImp webSocket: onOpen: " + response);
            // Keeps the socket instance that OkHttp reports as open.
            mWebSocket = webSocket;
            mReadyState = IWebSocketClient.ReadyState.OPEN;
            mWebSocketHandler.preParseOnOpen(webSocket, response);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            GSLog.info("WebSocketClientImp webSocket: onMessage bytes: " + bytes);
            mWebSocketHandler.preParseOnMessage(webSocket, bytes);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            GSLog.info("WebSocketClientImp webSocket: onMessage text: " + text);
            mWebSocketHandler.preParseOnMessage(webSocket, text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            GSLog.info("WebSocketClientImp webSocket: onClosing reason: " + reason);
            mReadyState = IWebSocketClient.ReadyState.CLOSING;
            mWebSocketHandler.preParseOnClosing(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            GSLog.info("WebSocketClientImp webSocket: onClosed reason: " + reason);
            mReadyState = IWebSocketClient.ReadyState.CLOSED;
            mWebSocketHandler.preParseOnClosed(webSocket, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // The state is set to CLOSED before the handler runs, so reconnect is allowed from
            // inside the failure callback.
            mReadyState = IWebSocketClient.ReadyState.CLOSED;
            mWebSocketHandler.preParseOnFailure(webSocket, t, response);
            // A null throwable is logged as an empty message.
            String tp = t == null ? "" : " " + t.getMessage();
            GSLog.warning("WebSocketClientImp webSocket: onFailure response: " + response + " message: " + tp);
        }
    }

}
