/*
 * The presenter's callbacks to the chat screen: connection and settings, arriving and recalled
 * messages, send results, history pages, queue and agent changes, session states and rating. The
 * presenter calls them only while it holds a view, so a detached screen misses them.
 */
package com.kf5.sdk.im.mvp.view;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;
import com.kf5.sdk.system.mvp.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the chat presenter tells the chat screen; always called on the main thread. JSON texts are
 * the "data" object of the service's answer.
 */
public interface ChatView extends BaseView {

    /** The conversation must be opened again (the service lost it). */
    void reloadChat();

    /**
     * Gets the connect answer's data; the same text then goes to onChatStatusReceived.
     */
    void onConnected(String message);

    /**
     * Gets the service's message, or the not-logged-in text when there is no user token.
     */
    void onConnectFailed(String msg);

    void onSessionClosed(String status);

    void onSessionEnded(String status);

    void onSessionPaused(String status);

    /** {agent{id, role, display_name, photo}, setting{rate_level_count, enable_robot, visitor_queue_notify}, queue_index} */
    void onChatStatusReceived(String status);

    /** Messages to add: new ones at the end, older history at the top. */
    void onMessagesReceived(List<IMMessage> messages);

    void refreshMessageList();

    void onMessageSent(String message);

    /**
     * Gets the failure reason; by then the message is already FAILED and stored.
     */
    void onMessageFailed(String message);

    /** queueStatus: {index} (0-based). */
    void onQueueUpdated(int position, String queueStatus);

    /** A page of history arrived with this many messages. */
    void onHistoryLoaded(int length);

    void showTitle(String title);

    void showRateDialog();

    /** The serving agent changed; null or id 0 when none. */
    void onAgentChanged(Agent newAgent);

    /**
     * Gets the upload answer's data after the message has been updated and stored.
     */
    void onFileUploaded(String message);

    /** {status ("online" or not), silent, index} */
    void onQueueStatusReceived(String status);

    void onFileDownloaded(String message);

    void onRobotReply(String message);

    void onRateReceived(String args);

    /**
     * ChatPresenter.REFRESH_UPLOAD after an upload succeeded.
     */
    void onRefreshRequested(int type);

    /** 0 when the queue was left. */
    void onCancelQueueResult(int errorCode);

    void onAgentFailure(AgentFailureType type);

    /** Messages the sender took back (recalled status 1). */
    void onMessagesRecalled(List<IMMessage> messageIds);

    /** The service's settings for this screen arrived (robot name, kept in ChatConfigUtils). */
    void onSettingReceived(String robotName);

    /** The service wants the visitor to pick an agent group before queueing. */
    void onAgentGroupsReceived(ArrayList<SelectAgentGroupItem> groups);
}
