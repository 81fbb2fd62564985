/*
 * Drives one server connection through WebSocketClientWrapperIp. It registers itself as the event
 * stub, sends AES-encrypted text framed with a 4-byte length header, and decodes incoming frames
 * into a map keyed by message type. connect tears down any previous link, remembers the IP and
 * opens a wss URL; handleConnect then starts a keep-alive thread that wakes every 30 s to either
 * reconnect or send a heartbeat. That thread decides using the close code reported through
 * onClseInBackground and the send timestamps. Messages with a msgId other than "0" are
 * acknowledged before their payload is parsed.
 */
package com.lornelia.base.communication.websocket.business;

import android.text.TextUtils;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketHelper;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.dlbaselib.util.WebSocketAESUtil;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.OkHttpClient;

import okio.ByteString;

/**
 * WebSocket封装类
 *
 */
public class WebSocketHandle extends AbstractWebSocketHandleStub {
    private static final String TAG = "websocketHandle ";
    public static final String MSG_TYPE_PUSH_RADIO = "push-radio";
    public static final String MSG_TYPE_RECHARGE_GUIDE = "recharge_guide";
    /**
     * Size of the big-endian int header that send writes and preProcessMessage(ByteString) skips.
     */
    private static final int LENGTH_COUNT = 4;//数据包头数据长度
    private static final int RECONNECT_COUNT = 6;//重连的最大次数
    private static final int KEEP_ALIVE_TIME_OUT = 3 * 60 * 1000;//3分钟内没有收到服务器的心跳回复，表明连接已断开
    private static final int HEART_INTERVAL_TIME = 30 * 1000;//心跳包发送间隔
    private static final String REPLY_MSG_ID_DATA =
            "{\"cmd\":\"rollAck\", \"data\":{}, \"ext\":{\"msgId\":%s}}";//服务器发送数据的回复
    private static final String KEEP_ALIVE_DATA = "{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}";
    private WebSocketClientWrapperIp mWebSocketClientWrapper;
    private int mCloseCode;//关闭连接的原因
    private String mConnectIp;
    private boolean isRunning = false;
    private Thread mKeepAliveThread;
    /**
     * Counts reconnects triggered by close codes 8 or 7; it is reset only after a heartbeat cycle
     * that needed no reconnect.
     */
    private int mReconectCount;
    private long mLastSendKeepAliveTime;//发送心跳包时间
    /**
     * Despite the name, this is set by send after every successful send rather than on receipt,
     * and disConnect resets it to 0.
     */
    private long mLastReceiveKeepAliveTime;//接收心跳包时间

    /**
     * 构造函数
     *
     */
    public WebSocketHandle() {
        mWebSocketClientWrapper = new WebSocketClientWrapperIp();
        mWebSocketClientWrapper.setWebSocketHandleStub(this);
        // Connection retries are left to the keep-alive thread; outside debug builds the client
        // also bypasses any system proxy.
        OkHttpClient okHttpClient = (GSLog.mIsDebug ?
                new OkHttpClient.Builder().retryOnConnectionFailure(false).build()
                : new OkHttpClient.Builder().retryOnConnectionFailure(false).proxy(Proxy.NO_PROXY).build());
        mWebSocketClientWrapper.initOkhttpClient(okHttpClient);
    }

    /**
     * 发送消息
     *
     * @param msg 消息
     */
    private void send(String msg) {
        GSLog.info(TAG + "send"+" msg = " + msg);

        String msgAes = WebSocketAESUtil.encryptAES(msg);
        // ByteBuffer writes the int big-endian, so a 24-character encrypted string gives a 28-byte
        // buffer whose first four bytes are 00 00 00 18.
        ByteBuffer byteBuffer = ByteBuffer.allocate(msgAes.length() + LENGTH_COUNT);
        byteBuffer.putInt(msgAes.length());
        byteBuffer.put(msgAes.getBytes());
        boolean isConnect = mWebSocketClientWrapper.send(ByteString.of(byteBuffer.array()));
        GSLog.info(TAG + "send isConnect = " + isConnect);
        if (isConnect) {
            // A successful send counts as proof of life; needReconnect measures the gap between
            // this time and the last heartbeat send.
            mLastReceiveKeepAliveTime = System.currentTimeMillis();
        }
    }

    /**
     * 发送消息确认
     */
    private void sendReplyMsg(String msgId) {
        GSLog.info(TAG + "sendReplyMsg"+" : " + String.format(REPLY_MSG_ID_DATA, msgId));
        send(String.format(REPLY_MSG_ID_DATA, msgId));
    }

    /**
     * 开启心跳包线程
     */
    private void startKeepAliveThread() {
        if (mKeepAliveThread == null) {
            mKeepAliveThread = new Thread() {
                @Override
                public void run() {
                    while (isRunning) {
                        try {
                            // An interrupt from disConnect ends the thread here.
                            sleep(HEART_INTERVAL_TIME);
                        } catch (InterruptedException e) {
                            return;
                        }
                        int code = mCloseCode;
                        // 8、7为连接异常关闭的状态码
                        if (code == 8 || code == 7) {
                            // The close code stays 7 or 8 until the next handleConnect, so while
                            // the wrapper still reports connected the thread just keeps waiting.
                            if (mWebSocketClientWrapper.isConnected()) {
                                continue;
                            }
                            GSLog.info(TAG + " HTTP_STATUS_ERROR websocket reconnecting......" + code);
                            // connect calls disConnect, which sets isRunning false and interrupts
                            // and clears this very thread, and the break below ends it. A new
                            // thread starts only from handleConnect, so if the new link never
                            // opens, no further retries come from here.
                            connect(mConnectIp);
                            // Being a field, the counter survives across threads; it reaches 6
                            // only if reconnects follow one another with no heartbeat cycle
                            // resetting it.
                            if (++mReconectCount == RECONNECT_COUNT) {
                                isRunning = false;
                                GSLog.info(TAG + " connect beyond max reconnect count");
                            }
                            break;
                        } else if (mWebSocketClientWrapper.hasConnected()) {
                            // needReconnect runs before this cycle's heartbeat, so it compares the
                            // previous heartbeat's time.
                            if (needReconnect()) {//判断是否需要重新连接
                                connect(mConnectIp);//需要重连
                                GSLog.info(TAG + " needReconnect websocket reconnecting......" + code);
                                break;
                            } else {//不需要重连
                                sendKeepAliveMessage();//发送心跳包
                                mReconectCount = 0;//重连次数置0
                            }
                        }
                    }
                }
            };
            mKeepAliveThread.setName("keepAliveThread");
        }
        // disConnect nulls the thread, so each connection normally gets a new Thread object; start
        // is skipped when one is already running.
        if (!isRunning || !mKeepAliveThread.isAlive()) {
            isRunning = true;
            mKeepAliveThread.start();
        }
    }

    /**
     * 连接
     *
     * @param connectIp 服务器IP
     */
    public void connect(String connectIp) {
        // Tearing down first stops the old keep-alive thread and zeroes the receive time, so
        // needReconnect cannot fire until a send succeeds on the new link.
        disConnect();
        mConnectIp = connectIp;
        mWebSocketClientWrapper.connect(WebSocketHelper.getWssUrl(connectIp));
        GSLog.info(TAG + "connect"+" wssUrl : " + WebSocketHelper.getWssUrl(connectIp));
    }

    /**
     * 断开连接
     */
    public void disConnect() {
        GSLog.info(TAG + "websocket disconnect");
        mWebSocketClientWrapper.disConnect();
        resetLastReceiveKeepAliveTime();
        isRunning = false;
        if (mKeepAliveThread != null) {
            mKeepAliveThread.interrupt();
        }
        mKeepAliveThread = null;
    }

    /**
     * 获取内部WebSocketClientWrapper，里面会有websocket的连接状态判断
     *
     * @return WebSocketClientWrapper
     */
    public WebSocketClientWrapperIp getWebSocketClientWrapper() {
        return mWebSocketClientWrapper;
    }


    @Override
    public void handleConnect(WebSocket webSocket, Response response) {
        GSLog.info(TAG + "handleConnect");
        super.handleConnect(webSocket, response);
        startKeepAliveThread();
        // This runs after the thread starts, but the thread first reads mCloseCode only after its
        // 30 s sleep, by which time the code is already reset.
        mCloseCode = 0;//连接成功后重置连接断开状态码
    }

    /**
     * 判断是否需要重新连接
     *
     * @return true:重连；false:不重连
     */
    public boolean needReconnect() {
        // The threshold is 180 000 ms, about six 30 s heartbeat intervals without a successful
        // send. A receive time later than the last heartbeat sent never counts as a gap.
        GSLog.info(TAG + " websocket keepAlive diffTime " + (mLastSendKeepAliveTime - mLastReceiveKeepAliveTime));
        //mLastReceiveKeepAliveTime = 0代表刚连接成功，不需要重连
        return mLastReceiveKeepAliveTime != 0 &&
                mLastSendKeepAliveTime - mLastReceiveKeepAliveTime > KEEP_ALIVE_TIME_OUT;
    }

    /**
     * 关闭Websocket连接
     *
     * @param code Websocket关闭原因的状态码
     */
    @Override
    public HashMap<String, Object> onClseInBackground(int code) {
        GSLog.info(TAG + "onClseInBackground"+" code = " + code);
        // Stored for the keep-alive thread, which reconnects on 7 or 8; the method always returns
        // null.
        mCloseCode = code;
        return null;
    }

    /**
     * 处理接收到的文本消息
     *
     * @param msg 文本消息
     * @return 消息类型与消息对象的映射
     */
    @Override
    public HashMap<String, Object> preProcessMessage(String msg) {
        GSLog.info(TAG + "preProcessMessage" + "0"+" ：originalData = " + msg);

        HashMap<String, Object> obj = new HashMap<>();

        // If parsing yields null, the method returns an empty map below without sending an ack.
        WebSocketBean webSocketBean = GsonUtil.GsonToBean(msg, WebSocketBean.class);
        // An "invalid" command closes only the wrapper's socket; this handle's keep-alive thread
        // is not stopped, and no ack is sent.
        if (webSocketBean != null && "invalid".equals(webSocketBean.getCmd())) {
            mWebSocketClientWrapper.disConnect();
            return obj;
        } else if (webSocketBean != null && webSocketBean.getExt() != null
                && !"0".equals(webSocketBean.getExt().getMsgId())) {
            // The ack goes out before the payload is checked, so messages without a package are
            // still acknowledged. Example: msgId 42 is inserted unquoted, giving
            // "ext":{"msgId":42}.
            sendReplyMsg(webSocketBean.getExt().getMsgId());//确认消息
        }
        if (webSocketBean == null || webSocketBean.getData() == null
                || webSocketBean.getData().getPackageX() == null) {
            return obj;
        }

        String payload = webSocketBean.getData().getPackageX().toString();
        GSLog.info(TAG + "preProcessMessage "+ "payload = " + payload);
        try {
            Gson gson = new Gson();
            // The TypeToken keeps the generic parameter, which a plain class literal would lose.
            Type typeMessag = new TypeToken<RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>>() {
            }.getType();
            RadioMsgHelper.MessagBean msgbean = gson.fromJson(payload, typeMessag);
            if (msgbean == null || TextUtils.isEmpty(msgbean.getType()))
                return obj;
            // Any type other than the two constants leaves the map empty.
            switch (msgbean.getType()) {
                case MSG_TYPE_PUSH_RADIO:
                    //电台消息
                    obj.put(MSG_TYPE_PUSH_RADIO, msgbean);
                    break;
                case MSG_TYPE_RECHARGE_GUIDE:
                    obj.put(MSG_TYPE_RECHARGE_GUIDE,msgbean);
                    break;
            }
        } catch (Exception e) {
            // Parse errors are only logged; the caller then gets an empty map.
            GSLog.info(TAG + "preProcessMessage "+"exception : " + e.getMessage());
        }

        return obj;
    }

    /**
     * 重置心跳包接收时间
     */
    public void resetLastReceiveKeepAliveTime() {
        mLastReceiveKeepAliveTime = 0;
    }

    /**
     * 发送心跳包
     */
    public void sendKeepAliveMessage() {
        send(KEEP_ALIVE_DATA);
        // This is stamped after send, so on success it is slightly later than
        // mLastReceiveKeepAliveTime; if sends keep failing, the gap grows by about 30 s per cycle
        // until needReconnect trips.
        mLastSendKeepAliveTime = System.currentTimeMillis();
    }

    /**
     * 去掉包头长度后解密消息包，再按文本消息处理
     *
     * @param byteString 消息包
     * @return 消息类型与消息对象的映射
     */
    @Override
    public HashMap<String, Object> preProcessMessage(ByteString byteString) {
        GSLog.info(TAG + "preProcessMessage" + "1 : " + byteString);

        byte[] bytes = byteString.toByteArray();
        // The 4-byte header is skipped without being read; a frame shorter than 4 bytes makes
        // copyOfRange throw.
        byte[] data = Arrays.copyOfRange(bytes, LENGTH_COUNT, bytes.length);
        // new String here decodes with the platform default charset.
        String jsonStr = WebSocketAESUtil.decryptAES(new String(data));
        return preProcessMessage(jsonStr);
    }
}
