/*
 * Contract for sending app messages with a result callback for each message: sendPayMessage starts
 * a send, onSendResult reports its outcome, and release drops scheduled resends and pending
 * messages.
 */
package com.privilin.hmcp.business;

import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.enums.ResolutionType;
import com.privilin.hmcp.listeners.PlayCallback;

public interface ConnectionState {

    /**
     * 发送消息，结果通过 playCallback 回调
     * @param content
     */
    void sendPayMessage(String content,String devid,String from, ResolutionType type, PlayCallback playCallback);

    void onSendResult(boolean result, SocketMessage msg);


    /**
     * 清理定时任务和待发送的消息
     */
    void release();


}
