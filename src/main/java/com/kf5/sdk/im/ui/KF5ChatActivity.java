/*
 * Drives the chat screen from callbacks for connection, session, queue, agent, message, recall and
 * rating events. Most callbacks switch to the UI thread with runOnUiThread and then update state
 * shared with BaseChatActivity: the title, the input mode, the agentChatting and robotEnabled
 * flags, and messageList followed by a list refresh. onChatStatusReceived is the central step. It
 * reads the agent and settings from the status JSON, sets robotEnabled and rateLevelCount for
 * later callbacks, asks the presenter to load history and sync messages, and then picks robot,
 * agent, queue or message-first mode. Queue progress appears as a single queue.waiting message
 * that showQueueMessage creates or updates and removeQueueWaitingMessage clears.
 */
package com.kf5.sdk.im.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.kf5.sdk.R;
import com.kf5.sdk.im.db.ChatDbManager;
import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.IMMessageBuilder;
import com.kf5.sdk.im.mvp.presenter.ChatPresenter;
import com.kf5.sdk.system.utils.FilePathUtils;
import com.kf5.sdk.system.utils.JSONUtils;
import com.kf5.sdk.system.utils.LogUtil;
import com.kf5.sdk.system.utils.ModelParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class KF5ChatActivity extends BaseChatActivity {

    /**
     * Intent extra holding a card message. The message is added to the chat only when history
     * loading reports zero messages, and the extra is removed once used.
     */
    public static final String CARD_MESSAGE_CONTENT_KEY = "card_message_content";

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void reloadChat() {
        // Clears the chat view before reconnecting with the current useRobot flag.
        resetChatView();
        ((ChatPresenter) presenter).connect(useRobot);
    }

    @Override
    public void onConnected(String message) {
    }

    /**
     * 连接失败
     */
    @Override
    public void onConnectFailed(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears agentChatting and resets the view on the UI thread, then shows the
                // not-connected title.
                agentChatting = false;
                resetChatView();
                setTitleText(getString(R.string.kf5_not_connected));
            }
        });
    }

    @Override
    public void onSessionClosed(String status) {
        // Closed and ended sessions both clear agentChatting and reset the view. A paused session
        // only clears the flag and keeps the view as it is.
        agentChatting = false;
        resetChatView();
    }

    @Override
    public void onSessionEnded(String status) {
        agentChatting = false;
        resetChatView();
    }

    @Override
    public void onSessionPaused(String status) {
        agentChatting = false;
    }

    /**
     * 接收到会话的状态
     */
    @Override
    public void onChatStatusReceived(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null status is ignored. Any exception inside is printed and stops the
                    // remaining steps, leaving the screen in whatever state the earlier steps
                    // reached.
                    if (status != null) {
                        showTitleView();
                        JSONObject jsonObject = JSONUtils.parseJson(status);
                        JSONObject agentObject = JSONUtils.getJSONObject(jsonObject, "agent");
                        JSONObject setting = JSONUtils.getJSONObject(jsonObject, "setting");
                        // rate_level_count is kept so that a rating dialog created later in
                        // showRateDialog uses it.
                        rateLevelCount = JSONUtils.getInt(setting, "rate_level_count");
                        Agent agent = null;
                        if (agentObject != null && agentObject.length() > 0) {
                            agent = ModelParser.getInstance().parseAgent(agentObject.toString());
                            // Only agents with a positive id are saved to the chat database, but
                            // the parsed agent still drives the mode choice below.
                            if (agent.getId() > 0) {
                                ChatDbManager.saveAgent(KF5ChatActivity.this, agent);
                            }
                        }
                        boolean canUseRobot = JSONUtils.getBoolean(setting, "enable_robot");
                        // Robot mode is allowed only when both the useRobot flag and the server
                        // setting enable_robot are true. onAgentChanged and onCancelQueueResult
                        // read this value later.
                        robotEnabled = useRobot && canUseRobot;
                        setTitleText(getString(R.string.kf5_allocating));
                        // Any earlier queue notice is removed before history is loaded and synced,
                        // and before a fresh notice may be shown below.
                        removeQueueWaitingMessage();
                        ((ChatPresenter) presenter).loadHistoryMessages();
                        ((ChatPresenter) presenter).syncMessages();
                        if (agent != null) {
                            // An agent whose role is robot gives robot input mode. Any other role
                            // counts as a human agent and sets agentChatting.
                            if (TextUtils.equals("robot", agent.getRole())) {
                                LogUtil.log("机器人状态");
                                agentChatting = false;
                                setTitleText(agent.getDisplayName());
                                inputController.showRobotMode();
                            } else {
                                LogUtil.log("人工客服聊天");
                                agentChatting = true;
                                setTitleText(agent.getDisplayName());
                                inputController.showAgentMode();
                            }
                        } else {
                            agentChatting = false;
                            int queueIndex = JSONUtils.getInt(jsonObject, "queue_index");
                            // queue_index is zero-based, and -1 or less means not queued. With
                            // visitor_queue_notify on, index 0 shows position 1 and index 4 shows
                            // 5; otherwise a general waiting text is shown.
                            if (queueIndex > -1) {
                                LogUtil.log("排队中。。。。。");
                                boolean visitorQueueNotify = JSONUtils.getBoolean(setting, "visitor_queue_notify");
                                setTitleText(getString(R.string.kf5_queue_waiting));
                                if (visitorQueueNotify) {
                                    showQueueMessage(getString(R.string.kf5_update_queue_num, queueIndex + 1));
                                } else {
                                    showQueueMessage(getString(R.string.kf5_update_queue));
                                }
                                inputController.showAgentMode();
                            } else {
                                // With no agent and no queue, message-first mode lets the visitor
                                // type before queueing. Otherwise the queue is joined right away.
                                if (com.kf5.sdk.im.utils.ChatConfigUtils.isMessageFirst(context)) {
                                    setTitleText(getString(R.string.kf5_chat));
                                    inputController.showMessageFirstMode();
                                    LogUtil.log("无状态之先发消息再排队");
                                } else {
                                    LogUtil.log("无状态之先排队再发消息");
                                    startQueue();
                                    inputController.showAgentMode();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onMessagesReceived(List<IMMessage> messages) {
        // An incoming message with recalled status 1 that matches an id already in messageList
        // only flags that existing entry. Every other message is added, including a recalled one
        // with no match. Example: a recalled copy of shown id 7 adds nothing, but a recalled id 9
        // that is not in the list is added.
        List<IMMessage> normalMessageList = new ArrayList<>();
        for (IMMessage message : messages) {
            int status = message.getRecalledStatus();
            if (status == 1) {
                boolean isRecalled = false;
                for (IMMessage imMessage : messageList) {
                    int id = imMessage.getMessageId();
                    if (id == message.getMessageId()) {
                        imMessage.setRecalledStatus(status);
                        isRecalled = true;
                        break;
                    }
                }
                if (!isRecalled) {
                    normalMessageList.add(message);
                }
            } else {
                normalMessageList.add(message);
            }
        }
        addMessages(normalMessageList);
    }

    @Override
    public void refreshMessageList() {
        refreshListView();
    }


    @Override
    public void onMessageSent(String message) {
    }

    @Override
    public void onMessageFailed(String message) {
    }

    @Override
    public void onQueueUpdated(int position, final String queueStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setTitleText(getString(R.string.kf5_queue_waiting));
                    JSONObject jsonObject = JSONUtils.parseJson(queueStatus);
                    int queueIndex = JSONUtils.getInt(jsonObject, "index");
                    String message;
                    // Here index 0 or below gets the general waiting text, and a positive index
                    // shows index plus one, so index 2 shows 3. In onChatStatusReceived, by
                    // contrast, index 0 shows position 1.
                    if (queueIndex <= 0) {
                        message = getString(R.string.kf5_update_queue);
                    } else {
                        message = getString(R.string.kf5_update_queue_num, queueIndex + 1);
                    }
                    showQueueMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onHistoryLoaded(int length) {
        // Only an empty history triggers the card message, which is added after a 200 ms delay on
        // handler. Removing the extra afterwards stops a later empty-history callback from adding
        // the card a second time.
        if (length == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = getIntent();
                            if (intent != null) {
                                if (intent.hasExtra(CARD_MESSAGE_CONTENT_KEY)) {
                                    String cardMsg = intent.getStringExtra(CARD_MESSAGE_CONTENT_KEY);
                                    addMessages(Collections.singletonList(IMMessageBuilder.buildCardMessage(cardMsg)));
                                    intent.removeExtra(CARD_MESSAGE_CONTENT_KEY);
                                }
                            }
                        }
                    }, 200);
                }
            });
        }
    }

    @Override
    public void showTitle(String title) {
        setTitleText(title);
    }

    @Override
    public void showRateDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built once and reused. It gets the rateLevelCount value at build
                // time, so a later change to the field does not reach an existing dialog.
                if (rateDialog == null) {
                    rateDialog = new com.kf5.sdk.im.widget.RatingDialog(KF5ChatActivity.this, rateLevelCount);
                    rateDialog.setListener(KF5ChatActivity.this);
                }
                // Avoids calling show again while the dialog is already open.
                if (!rateDialog.isShowing()) {
                    rateDialog.show();
                }
            }
        });
    }

    @Override
    public void onAgentChanged(final Agent newAgent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeQueueWaitingMessage();
                // A null agent, or one with id 0 or less, counts as no agent. In that case the
                // screen falls back to robot mode if robotEnabled, titled with robotName or the
                // default chat title when robotName is empty; otherwise it uses agent mode.
                if (newAgent != null && newAgent.getId() > 0) {
                    setTitleText(newAgent.getDisplayName());
                    if (TextUtils.equals("robot", newAgent.getRole())) {
                        agentChatting = false;
                        inputController.showRobotMode();
                    } else {
                        agentChatting = true;
                        inputController.showAgentMode();
                    }
                } else {
                    agentChatting = false;
                    if (robotEnabled) {
                        setTitleText(!TextUtils.isEmpty(robotName) ? robotName : getString(R.string.kf5_chat));
                        inputController.showRobotMode();
                    } else {
                        setTitleText(getString(R.string.kf5_chat));
                        inputController.showAgentMode();
                    }
                }
            }
        });
    }

    @Override
    public void onFileUploaded(String message) {
    }

    @Override
    public void onQueueStatusReceived(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Agent input mode is set on every queue reply, before the JSON is read.
                    inputController.showAgentMode();
                    JSONObject jsonObject = JSONUtils.parseJson(status);
                    String serviceStatus = JSONUtils.getString(jsonObject, "status");
                    // An online status means queueing succeeded, and a true silent flag hides the
                    // position notice. Any other status clears agentChatting and goes through
                    // handleAgentFailure with NO_AGENT_ONLINE.
                    if (TextUtils.equals("online", serviceStatus)) {
                        boolean isSilent = JSONUtils.getBoolean(jsonObject, "silent");
                        if (!isSilent) {
                            // 排队成功
                            int index = JSONUtils.getInt(jsonObject, "index");
                            showQueueMessage(getString(R.string.kf5_update_queue_num, index + 1));
                        }
                    } else {
                        agentChatting = false;
                        setTitleText(getString(R.string.kf5_no_agent_online));
                        handleAgentFailure(AgentFailureType.NO_AGENT_ONLINE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFileDownloaded(String message) {
    }

    @Override
    public void onRobotReply(String message) {
    }

    @Override
    public void onRateReceived(String args) {
    }

    /**
     * 需要刷新
     */
    @Override
    public void onRefreshRequested(int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshListView();
            }
        });
    }

    @Override
    public void onCancelQueueResult(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Error code 0 means the cancel succeeded. The queue notice is dropped, and the
                // title becomes robotName in robot mode when robotEnabled; otherwise it becomes
                // the default chat title and the input mode is left unchanged. Any other code only
                // changes the title.
                if (errorCode == 0) {
                    removeQueueWaitingMessage();
                    if (robotEnabled) {
                        setTitleText(robotName);
                        inputController.showRobotMode();
                    } else {
                        setTitleText(getString(R.string.kf5_chat));
                    }
                } else {
                    setTitleText(getString(R.string.kf5_cancel_queue_failed));
                }
            }
        });
    }

    @Override
    public void onAgentFailure(final AgentFailureType type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAgentFailure(type);
            }
        });
    }

    /**
     * Both callers run this on the UI thread. It clears the queue notice, resets the title and
     * input mode, and then has the base class show the failure for the given type.
     */
    private void handleAgentFailure(AgentFailureType type) {
        removeQueueWaitingMessage();
        setTitleText(getString(R.string.kf5_chat));
        inputController.showAgentMode();
        showAgentFailure(type);
    }

    @Override
    public void onRateSelected(com.kf5.sdk.im.widget.RatingDialog dialog, int level) {
        dialog.dismiss();
        // A negative level only closes the dialog. Levels of 0 and up are sent to the presenter as
        // a rating.
        if (level >= 0) {
            ((ChatPresenter) presenter).rate(level);
        }
    }

    @Override
    public void onMessagesRecalled(List<IMMessage> messageIds) {
        // Null or empty input does nothing.
        if (messageIds == null || messageIds.isEmpty()) {
            return;
        }
        boolean isRecalledCurrent = false;
        for (IMMessage message : messageIds) {
            int msgId = message.getMessageId();
            int recalledStatus = message.getRecalledStatus();
            if (recalledStatus == 1) {
                for (IMMessage currentMessage : messageList) {
                    // Only entries not yet marked as recalled are changed, so a repeated recall
                    // event neither writes to the database again nor triggers a refresh.
                    if (currentMessage.getMessageId() == msgId && currentMessage.getRecalledStatus() != recalledStatus) {
                        ChatDbManager.markMessageRecalled(this, msgId);
                        currentMessage.setRecalledStatus(1);
                        isRecalledCurrent = true;
                        break;
                    }
                }
            }
        }
        if (isRecalledCurrent) {
            // Runs only if at least one shown message changed. The invalidation is posted to
            // handler with no delay, so it runs after the current work on that handler's thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageAdapter.notifyDataSetInvalidated();
                }
            }, 0);
        }
    }

    private void handleShareIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (!TextUtils.equals(Intent.ACTION_SEND, action)) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (TextUtils.equals("text/plain", type)) {
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(text)) {
                sendTextMessage(text);
            }
        } else if (type.startsWith("image/")) {
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri != null) {
                String filePath = FilePathUtils.getPath(context, imageUri);
                if (!TextUtils.isEmpty(filePath)) {
                    sendImageMessages(Collections.singletonList(new File(filePath)));
                }
            }
        }
    }

    /**
     * Matches are gathered first and removed with one removeAll, because removing inside the
     * for-each loop would throw ConcurrentModificationException. The list is refreshed and
     * queueMessageShowing is cleared even when nothing matched.
     */
    private void removeQueueWaitingMessage() {
        List<IMMessage> queueMessages = new ArrayList<>();
        for (IMMessage message : messageList) {
            if (TextUtils.equals("queue.waiting", message.getType())) {
                queueMessages.add(message);
            }
        }
        messageList.removeAll(queueMessages);
        refreshListView();
        queueMessageShowing = false;
    }

    /**
     * Only the first queue.waiting entry has its text replaced. When none exists, one new queue
     * message is appended, so repeated updates do not stack notices.
     */
    private void showQueueMessage(String message) {
        IMMessage targetMessage = null;
        for (IMMessage item : messageList) {
            if (TextUtils.equals("queue.waiting", item.getType())) {
                targetMessage = item;
                break;
            }
        }
        if (targetMessage != null) {
            targetMessage.setMessage(message);
        } else {
            Collections.addAll(messageList, IMMessageBuilder.buildSendQueueMessage(message));
        }
        refreshListView();
        queueMessageShowing = true;
    }
}
