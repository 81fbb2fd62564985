/*
 * Receives WebSocket events, throttles incoming messages onto the main thread and fans the
 * processed results out to keyed observers. Each text or binary message gets a timestamp, a delay
 * that grows with how many messages arrived within the last 500 ms, and a due time that never
 * falls before the previous one, so the main-looper handler starts the matching processing task in
 * arrival order. Tasks call back through the listeners built by initListener, which route to the
 * subclass's preProcessMessage or onClseInBackground and then to preNotify and notifyAllObserver.
 * Access to the observer map is guarded by one static lock, and notifications iterate over a copy
 * of the map.
 */
package com.lornelia.base.communication.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseIntArray;

import com.lornelia.base.communication.websocket.task.ProcessBinaryOrRawTask;
import com.lornelia.base.communication.websocket.task.ProcessCloseInBackgroundTask;
import com.lornelia.base.communication.websocket.task.ProcessTextTask;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.data.BackgroundDataObserver;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * WebSocket回调处理抽象类
 */
public abstract class AbstractWebSocketHandleStub {

    /**
     * 连接打开时的标识，没有数据要刷新
     */
    public final static int ON_OPEN_REFRESH = 0;

    /**
     * close时的标识
     */
    public final static int ON_CLOSE_REFRESH = 1;

    /**
     * 收到服务器消息时的标识
     */
    public final static int ON_MESSAGE_REFRESH = 2;

    /**
     * These are the what values of the main-thread handler's messages, and they choose which
     * processing task the handler starts.
     */
    private static final int MSG_TYPE_BYTE = 0;
    private static final int MSG_TYPE_STRING = 1;
    /**
     * Width in ms of the window used to count recent messages, and also the extra delay added for
     * each counted message.
     */
    private static final int REASONABLE_INTERVAL = 500;

    private static final String TAG = "WebSocketHandleStub";
    /**
     * Static, so every instance of the stub shares this one lock for its observer map.
     */
    private static final byte[] mLock = new byte[0];
    /**
     * Maps ConnectFailCode values to string resources for getCloseCodeDetail; CONNECTION_REFUSE
     * and LOGIN_FAIL share one text.
     */
    private static final SparseIntArray mCloseCodes = new SparseIntArray();

    static {
        mCloseCodes.put(WebSocketClient.ConnectFailCode.HTTP_STATUS_ERROR, R.string.wss_http_status_error);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.NO_HEADER, R.string.wss_no_header);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.NONE, R.string.wss_connect_fail_none);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.RECEIVE_NO_REPLAY_FROM_SERVER, R.string.wss_receive_no_response_from_server);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.SOCKET_TIME_OUT, R.string.wss_socket_time_out);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.SSL_EXCEPTION, R.string.wss_ssl_exception);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.BAD_HEADER, R.string.wss_bad_header);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.EOF_EXCEPTION, R.string.wss_eof_exception);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.UNKNOWN, R.string.wss_connect_fail_unknow);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.CLOSE_BY_SELF, R.string.wss_connection_close_normal);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.CONNECTION_REFUSE, R.string.wss_connection_refused);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.LOGIN_FAIL, R.string.wss_connection_refused);
        mCloseCodes.put(WebSocketClient.ConnectFailCode.EXIST_CONNECTION, R.string.wss_close_exist_connection);
    }

    /**
     * Holds the arrival time of every message passed to handleMessage, appended in order and read
     * back by getProcessDelayTime.
     */
    private ArrayList<Long> lastMsgTime = new ArrayList<>();
    /**
     * Latest due time handed out, on the uptimeMillis clock; it only moves forward.
     */
    private long mLastDueTime;
    /**
     * 观察者集合
     */
    private final HashMap<String, BackgroundDataObserver> observerHashMap = new HashMap<>();
    private ProcessTextTask.OnProcessTextTaskListener mOnProcesssTextTaskListener;
    private ProcessBinaryOrRawTask.OnProcessBinaryOrRawListener mOnProcessBinaryOrRawListener;
    private ProcessCloseInBackgroundTask.OnProcessCloseInBackgroundListener mOnProcessCloseInBackgroundListener;

    /**
     * Bound to the main looper, so both tasks are created and started on the main thread whatever
     * thread queued the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_TYPE_BYTE:
                {
                    ProcessBinaryOrRawTask task = new ProcessBinaryOrRawTask(mOnProcessBinaryOrRawListener);
                    task.execute((ByteString) msg.obj);
                }
                    break;
                case MSG_TYPE_STRING:
                {
                    ProcessTextTask task = new ProcessTextTask(mOnProcesssTextTaskListener);
                    task.execute((String) msg.obj);
                }
                    break;
            }
        }
    };

    /**
     * Creates each of the three task listeners once; tasks built before this runs receive a null
     * listener. All three forward to the subclass hooks, preNotify and notifyAllObserver, so text,
     * binary and close events reach observers the same way.
     */
    private void checkNotNullListener() {
        if (mOnProcessBinaryOrRawListener == null) {
            mOnProcessBinaryOrRawListener = new ProcessBinaryOrRawTask.OnProcessBinaryOrRawListener() {

                @Override
                public HashMap<String, Object> onPreProcessMessage(ByteString byteString) {
                    return AbstractWebSocketHandleStub.this.preProcessMessage(byteString);
                }

                @Override
                public void onPpreNotify(int code) {
                    preNotify(code);
                }

                @Override
                public void onNotifyAllObserver(int code, HashMap<String, Object> data) {
                    AbstractWebSocketHandleStub.this.notifyAllObserver(code, data);
                }

            };
        }

        if (mOnProcesssTextTaskListener == null) {
            mOnProcesssTextTaskListener = new ProcessTextTask.OnProcessTextTaskListener() {

                @Override
                public HashMap<String, Object> onPreProcessMessage(String text) {
                    return AbstractWebSocketHandleStub.this.preProcessMessage(text);
                }

                @Override
                public void onPreNotify(int code) {
                    preNotify(code);
                }

                @Override
                public void onNotifyAllObserver(int code, HashMap<String, Object> data) {
                    AbstractWebSocketHandleStub.this.notifyAllObserver(code, data);
                }

            };
        }

        if (mOnProcessCloseInBackgroundListener == null) {
            mOnProcessCloseInBackgroundListener = new ProcessCloseInBackgroundTask.OnProcessCloseInBackgroundListener() {

                @Override
                public HashMap<String, Object> onNotifyClseInBackground(int code) {
                    return AbstractWebSocketHandleStub.this.onClseInBackground(code);
                }

                @Override
                public void onPreNotify(int code) {
                    preNotify(code);
                }

                @Override
                public void onNotifyAllObserver(int code, HashMap<String, Object> data) {
                    AbstractWebSocketHandleStub.this.notifyAllObserver(code, data);
                }

            };
        }
    }

    public static String getCloseCodeDetail(int closeCode) {
        // SparseIntArray.get returns 0 for an unmapped key and resource ids are non-zero, so 0
        // marks an unknown code.
        int resId = mCloseCodes.get(closeCode);
        if (AppInfo.getContext() != null) {
            if (resId != 0) {
                return AppInfo.getContext().getResources().getString(resId);
            } else {
                // Example: close code 42 has no entry, so the result is the unknown-failure text
                // followed by " : 42".
                return AppInfo.getContext().getResources().getString(R.string.wss_connect_fail_unknow) + " : " + closeCode;
            }
        } else {
            // Without an application context no resources can be read, so callers get an empty
            // string.
            return "";
        }
    }

    /**
     * 根据单位时间内收取的消息 计算处理时间
     * @return 处理时间 毫秒
     */
    private long getProcessDelayTime() {
        // Base delay of 100 ms before any per-message extra is added.
        long delayTime = 100;
        int messagesPerfs = 0;
        int size = lastMsgTime.size();
        int lastIndex = size - 1;
        long now = lastMsgTime.get(lastIndex);
        int i = lastIndex;
        // Walks back from the newest timestamp to the first one more than 500 ms older; the count
        // of entries after it is the recent burst. Example: times 0, 100, 700, 800 give now 800,
        // the scan stops at index 1 (800 > 600), messagesPerfs is 2 and the delay is 100 + 2 × 500
        // = 1100 ms. A single message finds no older entry and gets 100 ms.
        for (; i >= 0; i--) {
            long preTime = lastMsgTime.get(i);
            if (now > preTime + REASONABLE_INTERVAL) {
                messagesPerfs = lastIndex - i;
                break;
            }
        }
        if (i == 0) {
            messagesPerfs = size;
        }
        delayTime += REASONABLE_INTERVAL * messagesPerfs;
        return delayTime;
    }

    /**
     * Taking the max keeps each message due no earlier than the one before it, so messages are
     * processed in arrival order even when a later one computes a shorter delay. Example: if the
     * last due time is uptime 5000 and now + 100 is 4200, the new message is also due at 5000.
     */
    private long nextDueTime(long delayTime) {
        mLastDueTime = Math.max(SystemClock.uptimeMillis() + delayTime, mLastDueTime);
        return mLastDueTime;
    }

    /**
     * 解析消息前的预处理
     * @param message 服务端的消息
     * @return 预处理后的数据
     */
    public abstract HashMap<String, Object> preProcessMessage(ByteString message);

    /**
     * 解析消息前的预处理
     * @param message 服务端的消息
     * @return 预处理后的数据
     */
    public abstract HashMap<String, Object> preProcessMessage(String message);

    /**
     * Builds the data sent to observers after a close or failure with the given code; the close
     * task calls it through its listener.
     */
    public abstract HashMap<String, Object> onClseInBackground(int code);

    /**
     * Logs and hands the close code to a background close task; webSocket and reason appear only
     * in the log.
     */
    public void handleCloseInfo(WebSocket webSocket, int code, String reason) {
        GSLog.info(TAG + " onDisConnect: " + String.format("Code = %d, Reason = %s", code, reason));
        ProcessCloseInBackgroundTask task = new ProcessCloseInBackgroundTask(mOnProcessCloseInBackgroundListener);
        task.execute(code);
    }

    /**
     * Notifies observers directly on the calling thread with ON_OPEN_REFRESH and no data, without
     * any task or delay.
     */
    public void handleConnect(WebSocket webSocket, Response response) {
        GSLog.info(TAG + " onConnect");
        notifyAllObserver(ON_OPEN_REFRESH, null);
    }

    /**
     * Every failure is passed to the close task as HTTP_STATUS_ERROR; the throwable only supplies
     * the log text.
     */
    public void handleFailure(WebSocket webSocket, Throwable throwable, Response response) {
        GSLog.warning(TAG + " onConnectFailed: " + throwable.getMessage());
        ProcessCloseInBackgroundTask task = new ProcessCloseInBackgroundTask(mOnProcessCloseInBackgroundListener);
        task.execute(WebSocketClient.ConnectFailCode.HTTP_STATUS_ERROR);
    }

    public void handleMessage(WebSocket webSocket, String text) {
        GSLog.info(TAG + " onMessage String: " + text);

        // The timestamp must be added before getProcessDelayTime, which reads the last entry as
        // the current time and cannot run on an empty list.
        lastMsgTime.add(System.currentTimeMillis());
        Message msg = new Message();
        msg.obj = text;
        msg.what = MSG_TYPE_STRING;
        mHandler.sendMessageAtTime(msg, nextDueTime(getProcessDelayTime()));
    }

    public void handleMessage(WebSocket webSocket, ByteString byteString) {
        GSLog.info(TAG + " onMessage ByteString: " + byteString);
        // Same scheduling as the text overload; only the what value differs, so the handler starts
        // the binary task.
        lastMsgTime.add(System.currentTimeMillis());
        Message msg = new Message();
        msg.obj = byteString;
        msg.what = MSG_TYPE_BYTE;
        mHandler.sendMessageAtTime(msg, nextDueTime(getProcessDelayTime()));
    }

    /**
     * 给定一个唯一的Key
     *
     * @param Key             接收通知的对象的唯一标识
     * @param backgroundData 接收通知的观察者
     */
    public void addObserver(String Key, BackgroundDataObserver backgroundData, int updataReflashMSG) {
        synchronized (mLock) {
            // A new key's observer is refreshed once with updataReflashMSG and null data before it
            // is stored, so it can load at once; for a key already present the stored observer
            // stays and the new one is neither refreshed nor stored.
            BackgroundDataObserver backgoundData = observerHashMap.get(Key);
            if (backgoundData == null) {// 如果不是null，已存在此Key值的元素
                //刚添加就刷新下界面,加载数据
                backgroundData.refresh(updataReflashMSG, null);
                observerHashMap.put(Key, backgroundData);
            }
        }
    }

    public void removeObserver(String Key) {
        synchronized (mLock) {
            // Removing a key that is not present changes nothing.
            observerHashMap.remove(Key);
        }
    }

    protected int getListenerSize() {
        synchronized (mLock) {
            return observerHashMap.size();
        }
    }

    /**
     * Copies the map under the lock and calls refresh outside it, so observers may add or remove
     * themselves during the callback without a ConcurrentModificationException, and observer code
     * never runs while the lock is held. Each observer gets the same data map object.
     */
    private void notifyAllObserver(int code, HashMap<String, Object> value) {
        HashMap<String, BackgroundDataObserver> observerHashMap;
        synchronized (mLock) {
            observerHashMap = new HashMap<>(this.observerHashMap);
        }
        for (String key : observerHashMap.keySet()) {
            observerHashMap.get(key).refresh(code, value);
            GSLog.info(TAG + " refresh code: " + code + " ,value: " + value);
        }
    }

    /**
     * Uses the same snapshot pattern as notifyAllObserver but calls preRefresh with only the code.
     */
    private void preNotify(int code) {
        HashMap<String, BackgroundDataObserver> observerHashMap;
        synchronized (mLock) {
            observerHashMap = new HashMap<>(this.observerHashMap);
        }
        for (String key : observerHashMap.keySet()) {
            observerHashMap.get(key).preRefresh(code);
        }
    }

    /**
     * Must run before messages or close events arrive, since the tasks take the listeners built
     * here; WebSocketClientWrapper calls it when a stub is set.
     */
    public void initListener() {
        checkNotNullListener();
    }

}
