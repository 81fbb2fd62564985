/*
 * Sends app messages over the access socket and resends them until a result arrives.
 * sendPayMessage checks the type and ids, stamps a message id and hands off to doSend, which sends
 * the JSON text and schedules a resend 2 seconds later on a single-thread scheduler. Each resend
 * re-enters doSend until onSendResult cancels the pending future and fires the caller's callback,
 * or until the retry limit makes doSend report failure itself. Tasks and callbacks are kept by
 * message id in two concurrent maps, which release clears and nulls.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.beans.SendTask;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.enums.ErrorCode;
import com.privilin.hmcp.enums.ResolutionType;
import com.privilin.hmcp.listeners.PlayCallback;
import com.privilin.hmcp.utils.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SessionManager  extends BaseConnectionManager implements ConnectionState {

    private final ConnectionManager transport;

    private static final String TAG2 = SessionManager.class.getSimpleName();


    // 记录每个消息的发送回调
    private ConcurrentHashMap<String, PlayCallback> sendListeners  = new ConcurrentHashMap();

    private ConcurrentHashMap<String,SendTask> pendingTasks = new ConcurrentHashMap();
    private ScheduledExecutorService scheduler =Executors.newSingleThreadScheduledExecutor();
    // Keeps the ids of messages sent within the same millisecond apart.
    private final AtomicInteger sentCount = new AtomicInteger();


    public SessionManager(Context context, ConnectionManager transport)  {
        super(context);
        this.transport = transport;
    }


    /**
     * 发送消息，未收到结果时每2秒重发，最多重试三次
     * @param playMessage
     */
    @Override
    public void sendPayMessage(String playMessage, String devId, String from, ResolutionType type, PlayCallback callbacks) {

        // 这里进行前置检查条件
        if (type == ResolutionType.SYSTEM_TYPE) {
            playerListener.onError(ErrorCode.OTHER, "Application can not send system message");
            return;
        }
        //这里是参数校验
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(devId)) {
            playerListener.onError(ErrorCode.OTHER, "Argument exceptions");
            return;
        }

        Logger.debug(TAG2, "sendPayMessage == >"+playMessage+"=="+"type=="+type.ordinal());
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.devId = devId;
        socketMessage.senderId = "" + devId;
        socketMessage.payload = playMessage;
        // Milliseconds plus the send counter: two sends in the same millisecond still get distinct
        // ids, such as "1000-4" and "1000-5".
        socketMessage.messageId = "" + System.currentTimeMillis() + "-" + sentCount.incrementAndGet();
        socketMessage.from = from;

        socketMessage.status = 0;
        socketMessage.type = type.ordinal();
        // 需要进行回调
        doSend(socketMessage, callbacks);

    }


    private void doSend(SocketMessage msg, PlayCallback callback)
    {

        if (transport != null)
        {
            // The text goes out before the retry check, so even the call that gives up has sent
            // the message once more; with no transport, only the retry bookkeeping runs.
            transport.sendText(WebSocketManager.SocketType.TYPE_ACCESS,JSON.toJSONString(msg));
        }

        if (pendingTasks != null)
        {
            SendTask task = pendingTasks.get(msg.messageId);
            if (task != null)
            {
                // Each scheduled resend raises retryCount by one; once it has reached 3, the
                // message is failed through onSendResult(false), which also invokes and drops the
                // stored callback.
                if (task.retryCount >= 3)
                {
                    Logger.error(TAG2, "tried three times,stop sending messageId：" + msg.messageId);
                    onSendResult(false,msg);
                    return;
                }
                task.retryCount++;

            }
            else
            {
                task = new SendTask();
            }
            // At most 100 messages are tracked; a new message beyond that is still sent once, but
            // gets no resend and no registered callback, so it is never reported back.
            if (pendingTasks.size() < 100 || pendingTasks.containsKey(msg.messageId))
            {
                task.future = scheduleRetry(msg, callback);
                pendingTasks.put(msg.messageId, task);
                if (null != sendListeners && null != callback)
                {
                    sendListeners.put(msg.messageId, callback);
                }
            }
        }
    }

    private Future scheduleRetry(SocketMessage msg, PlayCallback callback)
    {
        if (scheduler != null)
        {
            final SocketMessage message = msg;
            PlayCallback playCallback = callback;

            // The resend runs on the scheduler's single thread, not the caller's; after release
            // the scheduler is null and no future is returned.
            return scheduler.schedule(new Runnable()
            {
                @Override
                public void run()
                {

                    doSend(message, playCallback);
                }
            }, 2000, TimeUnit.MILLISECONDS);
        }
        return null;
    }

    @Override
    public void onSendResult(boolean isSuccess, SocketMessage reqMsg) {


            Logger.debug(TAG2, "sendMessageResult-" + isSuccess + "-" + reqMsg.messageId);
            // The task is removed only when it holds a future, so a task stored with a null future
            // stays in the map; the callback, if present, runs once and is then removed.
            if (pendingTasks.containsKey(reqMsg.messageId))
            {

                SendTask mySendMsg = pendingTasks.get(reqMsg.messageId);
                Future task = mySendMsg.future;
                if (task != null)
                {
                    task.cancel(true);
                    pendingTasks.remove(reqMsg.messageId);
                }
            }
            if (sendListeners.containsKey(reqMsg.messageId))
            {
                sendListeners.get(reqMsg.messageId).onResult(isSuccess, reqMsg.messageId);
                sendListeners.remove(reqMsg.messageId);
            }

    }

    @Override
    public void release() {
        if (scheduler != null)
        {
            // shutdownNow interrupts a resend in progress and drops queued ones; nulling the maps
            // afterwards makes later doSend calls send without tracking.
            scheduler.shutdownNow();
            sendListeners.clear();
            sendListeners = null;
            pendingTasks.clear();
            pendingTasks = null;
            scheduler = null;
        }
    }
}
