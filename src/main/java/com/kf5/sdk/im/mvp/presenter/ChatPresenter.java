/*
 * Drives one chat conversation from the main thread. connect reads the service's chat settings
 * first and then opens the conversation. The first history page must be handled before polling
 * starts, and each poll is rescheduled only after its answer, so two polls never overlap. Every
 * request goes through ServiceCallback, which posts the answer to the main looper, drops it if the
 * generation counter has moved, and routes it to onOk or onError. An answer saying the session is
 * lost clears the connection and asks the screen to reload.
 */
package com.kf5.sdk.im.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.kf5.sdk.R;
import com.kf5.sdk.im.db.ChatDbManager;
import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;
import com.kf5.sdk.im.entity.Status;
import com.kf5.sdk.im.entity.Upload;
import com.kf5.sdk.im.mvp.view.ChatView;
import com.kf5.sdk.im.utils.ChatConfigUtils;
import com.kf5.sdk.system.api.ApiManager;
import com.kf5.sdk.system.internet.BaseHttpManager;
import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.system.utils.ConfigUtils;
import com.kf5.sdk.system.utils.DeviceInfo;
import com.kf5.sdk.system.utils.JSONUtils;
import com.kf5.sdk.system.utils.ModelParser;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5Engine.api.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conversation with the chat service for the signed-in chat user: open it, page its history,
 * poll for what happened since (agent messages, recalls, agent and queue changes, session state),
 * send texts, robot questions, images and videos, rate it, and join or leave the queue.
 * Requests run on the network; their results are handled on the main thread, where all state
 * lives. Answers of an earlier connection are dropped once connect is called again.
 */
public class ChatPresenter extends BasePresenter<ChatView> {

    /** Pause between two polls of the conversation. */
    public static final long SYNC_INTERVAL_MS = 3000;
    /**
     * Messages asked for per history request, and also how many are read from the local store when
     * the service fails.
     */
    public static final int HISTORY_PAGE_SIZE = 20;
    /** Error code of an answer telling that the conversation must be opened again. */
    public static final int ERROR_SESSION_LOST = 2;
    /** onRefreshRequested type: an upload's file details changed. */
    public static final int REFRESH_UPLOAD = 1;

    /**
     * Application context only, so holding it never keeps an activity alive.
     */
    private final Context context;
    private final BaseHttpManager http = new BaseHttpManager();
    /**
     * Main-looper handler: every answer is handled through it, and the poll timer runs on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Bumped by connect and onDestroy; each ServiceCallback records it when made and drops its
     * answer if it has changed, so answers of an older connection never touch the new state.
     */
    private int generation;
    private boolean connected;
    private boolean loadingHistory;
    /**
     * Set once the first history page, from the service or the local store, has been handled;
     * polling waits for it.
     */
    private boolean historyLoaded;
    /**
     * Starts true; the service's has_more decides it, and a failed history request sets it to
     * false.
     */
    private boolean hasMoreHistory = true;
    /**
     * A syncMessages call that came before the first page; onHistoryPage runs it.
     */
    private boolean syncPending;
    /**
     * A poll is in flight; further calls return until its answer arrives.
     */
    private boolean syncing;
    /**
     * Highest positive message id seen; polls ask for what came after it, and 0 means from the
     * start.
     */
    private int lastMessageId;
    /**
     * Lowest positive id seen, 0 while there is none; history pages ask for messages before it.
     */
    private int oldestMessageId;
    /**
     * Id of the serving agent, 0 or less when there is none; a poll reports a change only when the
     * id differs.
     */
    private int agentId;
    /**
     * Last session state seen in a poll; the screen is told only when it changes.
     */
    private String sessionState = "";

    /**
     * A single instance, so removeCallbacks cancels exactly the pending poll.
     */
    private final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            syncMessages();
        }
    };

    public ChatPresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean hasMoreHistory() {
        return hasMoreHistory;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Drops the pending poll; scheduleSync won't post another while no view is attached, so
        // polling stays off until syncMessages is called again.
        mainHandler.removeCallbacks(syncRunnable);
    }

    @Override
    public void onDestroy() {
        // Invalidates every request still in flight before the handler is cleared.
        generation++;
        connected = false;
        // A null token removes everything posted: the poll timer and any answers still queued.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Opens the conversation (after reading the service's chat settings); useRobot asks for the
     * robot first when the service has one.
     */
    public void connect(final boolean useRobot) {
        // A new generation comes first, so any answer of the previous connection is dropped; then
        // all conversation state goes back to its start values.
        generation++;
        connected = false;
        loadingHistory = false;
        historyLoaded = false;
        hasMoreHistory = true;
        syncPending = false;
        syncing = false;
        lastMessageId = 0;
        oldestMessageId = 0;
        agentId = 0;
        sessionState = "";
        mainHandler.removeCallbacks(syncRunnable);
        // Without a user token no request is made; the failure is posted, so the view hears it on
        // a later main-thread turn, even when connect is called during setup.
        if (TextUtils.isEmpty(SPUtils.getUserToken())) {
            final String reason = context.getString(R.string.kf5_not_login);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChatView view = getView();
                    if (view != null) {
                        view.onConnectFailed(reason);
                    }
                }
            });
            return;
        }
        // This callback is created after the generation bump, so it belongs to this connection.
        ApiManager.getInstance().sendRequest(new ServiceCallback() {
            @Override
            void onOk(JSONObject data) {
                JSONObject setting = JSONUtils.getJSONObject(data, "setting");
                // A missing setting object keeps the stored settings; the robot name passed to the
                // view is read back from storage, so it is the stored one in that case.
                if (setting != null) {
                    ChatConfigUtils.setMessageFirst(context, JSONUtils.getBoolean(setting, "message_first"));
                    ChatConfigUtils.setRobotName(context, JSONUtils.getString(setting, "robot_name"));
                }
                ChatView view = getView();
                if (view != null) {
                    view.onSettingReceived(ChatConfigUtils.getRobotName(context));
                }
                // The conversation is opened only after the settings request ends, whichever way
                // it ends.
                openConversation(useRobot);
            }

            @Override
            void onError(int code, String message, JSONObject data) {
                // The settings kept from an earlier visit stay in force.
                openConversation(useRobot);
            }
        });
    }

    private void openConversation(boolean useRobot) {
        ArrayMap<String, String> params = baseParams();
        params.put("user_id", String.valueOf(SPUtils.getUserId()));
        String deviceId = DeviceInfo.getInstance().getDeviceId();
        // A missing device id is sent as an empty value rather than left out.
        params.put("device_id", deviceId != null ? deviceId : "");
        params.put("robot", useRobot ? "1" : "0");
        http.doRequest(url(ApiUrls.CHAT_CONNECT), params, new ServiceCallback() {
            @Override
            void onOk(JSONObject data) {
                // connected gates history, polling and sending, and this is the only place it
                // becomes true.
                connected = true;
                JSONObject agentObject = JSONUtils.getJSONObject(data, "agent");
                // An empty or absent agent object leaves agentId at 0, so the conversation starts
                // with no agent.
                if (agentObject != null && agentObject.length() > 0) {
                    agentId = ModelParser.getInstance().parseAgent(agentObject).getId();
                }
                ChatView view = getView();
                if (view != null) {
                    // Both callbacks get the same data text.
                    view.onConnected(data.toString());
                    view.onChatStatusReceived(data.toString());
                }
            }

            @Override
            void onError(int code, String message, JSONObject data) {
                ChatView view = getView();
                if (view != null) {
                    view.onConnectFailed(message);
                }
            }
        });
    }

    /**
     * Loads the next page of older messages (the newest page the first time). When the service
     * can't be reached, the page comes from the local store.
     */
    public void loadHistoryMessages() {
        // One page at a time, and none after the service said there is no more or the local
        // fallback ran.
        if (!connected || loadingHistory || !hasMoreHistory) {
            return;
        }
        loadingHistory = true;
        ArrayMap<String, String> params = baseParams();
        // The first call has no before_id and gets the newest page; later calls ask below the
        // oldest id tracked. For example, with oldest id 41 the request asks for up to 20 messages
        // before 41.
        if (oldestMessageId > 0) {
            params.put("before_id", String.valueOf(oldestMessageId));
        }
        params.put("limit", String.valueOf(HISTORY_PAGE_SIZE));
        http.doRequest(url(ApiUrls.CHAT_HISTORY), params, new ServiceCallback() {
            @Override
            void onOk(JSONObject data) {
                List<IMMessage> messages = ModelParser.getInstance().parseMessages(JSONUtils.getJSONArray(data, "messages"));
                hasMoreHistory = JSONUtils.getBoolean(data, "has_more");
                // Pages from the service are stored, so the local fallback can show them later.
                ChatDbManager.saveMessages(context, messages);
                onHistoryPage(messages);
            }

            @Override
            void onError(int code, String message, JSONObject data) {
                // loadingHistory is cleared here because onHistoryPage, which normally clears it,
                // is skipped.
                if (code == ERROR_SESSION_LOST) {
                    loadingHistory = false;
                    onSessionLost();
                    return;
                }
                // Any other failure reads the page from the local store below the same oldest id,
                // and ends paging so the fallback isn't repeated.
                List<IMMessage> messages = ChatDbManager.getMessages(context, oldestMessageId, HISTORY_PAGE_SIZE);
                hasMoreHistory = false;
                onHistoryPage(messages);
            }
        });
    }

    private void onHistoryPage(List<IMMessage> messages) {
        loadingHistory = false;
        historyLoaded = true;
        // Ids are tracked before the view is told, so a poll started from here asks after the
        // newest id of this page.
        trackIds(messages);
        ChatView view = getView();
        if (view != null) {
            if (!messages.isEmpty()) {
                view.onMessagesReceived(messages);
            }
            // Called even for an empty page, with 0.
            view.onHistoryLoaded(messages.size());
        }
        // A poll asked for before the first page starts now.
        if (syncPending) {
            syncPending = false;
            syncMessages();
        }
    }

    /**
     * Asks the service what happened since the newest message known, then again every
     * {@link #SYNC_INTERVAL_MS} while the screen is attached. Waits for the first history page.
     */
    public void syncMessages() {
        if (!connected) {
            return;
        }
        // Before the first page lastMessageId is still 0, so a poll would ask for everything after
        // id 0; it is deferred instead.
        if (!historyLoaded) {
            syncPending = true;
            return;
        }
        if (syncing) {
            return;
        }
        syncing = true;
        // Clears any pending timer, so a direct call and the timer don't both poll.
        mainHandler.removeCallbacks(syncRunnable);
        ArrayMap<String, String> params = baseParams();
        params.put("after_id", String.valueOf(lastMessageId));
        http.doRequest(url(ApiUrls.CHAT_SYNC), params, new ServiceCallback() {
            @Override
            void onOk(JSONObject data) {
                // Cleared before the answer is handled, so the rescheduled poll is not refused.
                syncing = false;
                handleSync(data);
                scheduleSync();
            }

            @Override
            void onError(int code, String message, JSONObject data) {
                syncing = false;
                // A lost session ends polling; any other failure keeps the poll cycle going.
                if (code == ERROR_SESSION_LOST) {
                    onSessionLost();
                    return;
                }
                scheduleSync();
            }
        });
    }

    /**
     * Replaces any pending poll with one SYNC_INTERVAL_MS later; nothing is posted after a
     * disconnect or while no view is attached.
     */
    private void scheduleSync() {
        mainHandler.removeCallbacks(syncRunnable);
        if (connected && isViewAttached()) {
            mainHandler.postDelayed(syncRunnable, SYNC_INTERVAL_MS);
        }
    }

    /**
     * Marks the conversation as not connected and stops polling before asking the screen to
     * reload; connected stays false until a new connect succeeds.
     */
    private void onSessionLost() {
        connected = false;
        mainHandler.removeCallbacks(syncRunnable);
        ChatView view = getView();
        if (view != null) {
            view.reloadChat();
        }
    }

    /**
     * Applies one poll answer in this order: new messages, recalls, agent change, queue position,
     * session state, rating request. Each part is optional in the data.
     */
    private void handleSync(JSONObject data) {
        ChatView view = getView();
        List<IMMessage> messages = ModelParser.getInstance().parseMessages(JSONUtils.getJSONArray(data, "messages"));
        // Stored before they are shown; trackIds moves lastMessageId forward, so the next poll
        // doesn't return these again.
        if (!messages.isEmpty()) {
            ChatDbManager.saveMessages(context, messages);
            trackIds(messages);
            if (view != null) {
                view.onMessagesReceived(messages);
            }
        }

        JSONArray recalled = JSONUtils.getJSONArray(data, "recalled");
        if (recalled != null && recalled.length() > 0) {
            List<IMMessage> recalledMessages = new ArrayList<>();
            for (int i = 0; i < recalled.length(); i++) {
                // Entries that aren't positive numbers give 0 from optInt and are skipped.
                int id = recalled.optInt(i, 0);
                if (id > 0) {
                    // A bare message with only the id and the recalled status, enough to find the
                    // shown row by id.
                    IMMessage message = new IMMessage();
                    message.setMessageId(id);
                    message.setRecalledStatus(1);
                    recalledMessages.add(message);
                }
            }
            if (view != null && !recalledMessages.isEmpty()) {
                view.onMessagesRecalled(recalledMessages);
            }
        }

        // The key being present without a usable object means no agent; a change of id, including
        // a change to none, is reported once.
        if (data.has("agent")) {
            JSONObject agentObject = JSONUtils.getJSONObject(data, "agent");
            Agent agent = agentObject != null ? ModelParser.getInstance().parseAgent(agentObject) : new Agent();
            if (agent.getId() != agentId) {
                agentId = agent.getId();
                // Only a real agent is stored; the view gets null when the agent has gone.
                if (agentId > 0) {
                    ChatDbManager.saveAgent(context, agent);
                }
                if (view != null) {
                    view.onAgentChanged(agentId > 0 ? agent : null);
                }
            }
        }

        JSONObject queue = JSONUtils.getJSONObject(data, "queue");
        // The queue position is reported only while no agent is serving: index 3 with agentId 0 is
        // passed on, and with agentId 12 it is ignored.
        if (queue != null && agentId <= 0 && view != null) {
            view.onQueueUpdated(JSONUtils.getInt(queue, "index"), queue.toString());
        }

        String session = JSONUtils.getString(data, "session");
        // Stored and reported only on a change; states other than the three named update
        // sessionState without a callback.
        if (!TextUtils.equals(session, sessionState)) {
            sessionState = session;
            if (view != null) {
                switch (session) {
                    case "closed":
                        view.onSessionClosed(session);
                        break;
                    case "ended":
                        view.onSessionEnded(session);
                        break;
                    case "paused":
                        view.onSessionPaused(session);
                        break;
                    default:
                        break;
                }
            }
        }

        // Every poll answer whose rate_request is true opens the rating dialog again.
        if (JSONUtils.getBoolean(data, "rate_request") && view != null) {
            view.showRateDialog();
        }
    }

    /**
     * Sends a text ("chat.msg") or a question to the robot ("chat.ai_send") the screen has already
     * shown as sending; the robot's answer, when the service gives one, is added after it.
     */
    public void sendMessage(final IMMessage message) {
        // Stored before any check, so a message that fails still has its row in the local store.
        ChatDbManager.saveMessage(context, message);
        // When not connected, the message is marked failed at once and no request is made.
        if (!connected) {
            markFailed(message, context.getString(R.string.kf5_not_connected));
            return;
        }
        ArrayMap<String, String> params = baseParams();
        params.put("type", message.getType());
        params.put("content", message.getMessage() != null ? message.getMessage() : "");
        // The timestamp is the sender key the screen also uses to match the service's copy of this
        // message to the row already shown.
        params.put("timestamp", message.getTimeStamp());
        http.doRequest(url(ApiUrls.CHAT_SEND), params, new ServiceCallback() {
            @Override
            void onOk(JSONObject data) {
                JSONObject sent = JSONUtils.getJSONObject(data, "message");
                // The service's id and creation time replace the local ones; without a message
                // object the row keeps its local values but still counts as sent.
                if (sent != null) {
                    IMMessage answer = ModelParser.getInstance().parseMessage(sent);
                    message.setMessageId(answer.getMessageId());
                    message.setCreated(answer.getCreated());
                }
                message.setStatus(Status.SUCCESS);
                ChatDbManager.saveMessage(context, message);
                ChatView view = getView();
                if (view != null) {
                    view.onMessageSent(data.toString());
                    // refreshMessageList redraws the row, which now shows SUCCESS.
                    view.refreshMessageList();
                }
                JSONObject replyObject = JSONUtils.getJSONObject(data, "reply");
                // A robot reply is stored and added as a received message, then its raw JSON is
                // passed on.
                if (replyObject != null) {
                    IMMessage reply = ModelParser.getInstance().parseMessage(replyObject);
                    ChatDbManager.saveMessage(context, reply);
                    if (view != null) {
                        view.onMessagesReceived(Collections.singletonList(reply));
                        view.onRobotReply(replyObject.toString());
                    }
                }
            }

            @Override
            void onError(int code, String errorMessage, JSONObject data) {
                markFailed(message, errorMessage);
                // The message is marked failed first; a lost session then also stops polling and
                // reloads.
                if (code == ERROR_SESSION_LOST) {
                    onSessionLost();
                }
            }
        });
    }

    /**
     * Sends the image or video file of an upload message the screen has already shown as sending.
     */
    public void sendUploadMessage(final IMMessage message) {
        ChatDbManager.saveMessage(context, message);
        final Upload upload = message.getUpload();
        // With no connection, no upload or no local file, the message is marked failed without a
        // request.
        if (!connected || upload == null || TextUtils.isEmpty(upload.getLocalPath())) {
            markFailed(message, context.getString(R.string.kf5_not_connected));
            return;
        }
        ArrayMap<String, String> params = baseParams();
        params.put("timestamp", message.getTimeStamp());
        params.put("type", upload.getType() != null ? upload.getType() : "");
        // The optional caption is sent only when it is not empty.
        if (!TextUtils.isEmpty(message.getMessage())) {
            params.put("content", message.getMessage());
        }
        // The file goes under the name "file" together with the params.
        http.doUpload(url(ApiUrls.CHAT_UPLOAD), params, "file", new File(upload.getLocalPath()), new ServiceCallback() {
            @Override
            void onOk(JSONObject data) {
                JSONObject sent = JSONUtils.getJSONObject(data, "message");
                if (sent != null) {
                    IMMessage answer = ModelParser.getInstance().parseMessage(sent);
                    message.setMessageId(answer.getMessageId());
                    message.setCreated(answer.getCreated());
                    Upload remote = answer.getUpload();
                    // The service's url always replaces the local one. The name is taken only when
                    // it is not empty, and width and height only when both are positive, so 640 by
                    // 0 keeps the local size.
                    if (remote != null) {
                        upload.setUrl(remote.getUrl());
                        if (!TextUtils.isEmpty(remote.getName())) {
                            upload.setName(remote.getName());
                        }
                        if (remote.getWidth() > 0 && remote.getHeight() > 0) {
                            upload.setWidth(remote.getWidth());
                            upload.setHeight(remote.getHeight());
                        }
                    }
                }
                message.setStatus(Status.SUCCESS);
                ChatDbManager.saveMessage(context, message);
                ChatView view = getView();
                if (view != null) {
                    view.onFileUploaded(data.toString());
                    // REFRESH_UPLOAD tells the screen the upload's file details changed.
                    view.onRefreshRequested(REFRESH_UPLOAD);
                }
            }

            @Override
            void onError(int code, String errorMessage, JSONObject data) {
                markFailed(message, errorMessage);
            }
        });
    }

    /**
     * Marks the message, stores it, then tells the view on a later main-thread turn. It is used
     * both inside answers and directly from the send methods when no request was made.
     */
    private void markFailed(final IMMessage message, final String reason) {
        message.setStatus(Status.FAILED);
        ChatDbManager.saveMessage(context, message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatView view = getView();
                if (view != null) {
                    view.onMessageFailed(reason);
                    view.refreshMessageList();
                }
            }
        });
    }

    /**
     * Rates the conversation; level runs from 1 (worst) to the service's level count.
     */
    public void rate(int level) {
        ArrayMap<String, String> params = baseParams();
        // level is passed on as given; its range isn't checked here.
        params.put("level", String.valueOf(level));
        http.doRequest(url(ApiUrls.CHAT_RATE), params, new ServiceCallback() {
            @Override
            void onOk(JSONObject data) {
                ChatView view = getView();
                if (view != null) {
                    view.onRateReceived(data.toString());
                }
            }

            @Override
            void onError(int code, String message, JSONObject data) {
                ChatView view = getView();
                if (view != null) {
                    view.showError(code, message);
                }
            }
        });
    }

    /**
     * Asks for an agent, of the given group when one was picked (null for any). The service may
     * first ask for a group, name a reason no agent can come, or tell the queue position.
     */
    public void joinQueue(String groupKey) {
        ArrayMap<String, String> params = baseParams();
        // A null or empty groupKey leaves group_key out, so no group is asked for.
        if (!TextUtils.isEmpty(groupKey)) {
            params.put("group_key", groupKey);
        }
        http.doRequest(url(ApiUrls.CHAT_QUEUE), params, new ServiceCallback() {
            @Override
            void onOk(JSONObject data) {
                ChatView view = getView();
                if (view == null) {
                    return;
                }
                ArrayList<SelectAgentGroupItem> groups = ModelParser.getInstance().parseAgentGroups(JSONUtils.getJSONArray(data, "groups"));
                String failure = JSONUtils.getString(data, "failure_type");
                // Groups come first, then a failure type, then the plain queue status; only one of
                // the three callbacks is made.
                if (!groups.isEmpty()) {
                    view.onAgentGroupsReceived(groups);
                } else if (!TextUtils.isEmpty(failure)) {
                    view.onAgentFailure(AgentFailureType.fromKey(failure));
                } else {
                    view.onQueueStatusReceived(data.toString());
                }
            }

            @Override
            void onError(int code, String message, JSONObject data) {
                ChatView view = getView();
                if (view != null) {
                    // On error the failure type is read from the error's data.
                    view.onAgentFailure(AgentFailureType.fromKey(JSONUtils.getString(data, "failure_type")));
                }
            }
        });
    }

    public void cancelQueue() {
        http.doRequest(url(ApiUrls.CHAT_QUEUE_CANCEL), baseParams(), new ServiceCallback() {
            @Override
            void onOk(JSONObject data) {
                ChatView view = getView();
                if (view != null) {
                    view.onCancelQueueResult(0);
                }
            }

            @Override
            void onError(int code, String message, JSONObject data) {
                ChatView view = getView();
                if (view != null) {
                    // A failure never reports 0, which means the queue was left: code 0 becomes
                    // -1.
                    view.onCancelQueueResult(code != 0 ? code : -1);
                }
            }
        });
    }

    /**
     * Only positive ids count. For example, lastMessageId 40, oldestMessageId 0 and ids 45, 41, 0,
     * 50 give last 50 and oldest 41.
     */
    private void trackIds(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            int id = message.getMessageId();
            if (id <= 0) {
                continue;
            }
            if (id > lastMessageId) {
                lastMessageId = id;
            }
            if (oldestMessageId == 0 || id < oldestMessageId) {
                oldestMessageId = id;
            }
        }
    }

    /**
     * Every request carries the user token under userToken.
     */
    private static ArrayMap<String, String> baseParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userToken", SPUtils.getUserToken());
        return params;
    }

    /**
     * Joins the path to the configured host address.
     */
    private static String url(String path) {
        return ApiUrls.build(ConfigUtils.getHostAddress(), path);
    }

    /**
     * Reads the service's envelope {error, message, data} on the main thread and drops the answer
     * when a newer connection has started since the request.
     */
    private abstract class ServiceCallback implements HttpRequestCallback {
        /**
         * Read when the callback is created, which is when its request is made.
         */
        private final int requestGeneration = generation;

        @Override
        public void onSuccess(final String result) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked on the main thread, where connect and onDestroy change generation,
                    // so the two can't interleave.
                    if (requestGeneration != generation) {
                        return;
                    }
                    JSONObject root = JSONUtils.parseJson(result);
                    // An answer that isn't JSON becomes error -1 with the generic service text.
                    if (root == null) {
                        onError(-1, context.getString(R.string.kf5_service_error), null);
                        return;
                    }
                    JSONObject data = JSONUtils.getJSONObject(root, "data");
                    // error 0 means success. A missing data object becomes an empty one, so onOk
                    // never gets null, while onError may.
                    if (JSONUtils.getInt(root, "error") == 0) {
                        onOk(data != null ? data : new JSONObject());
                    } else {
                        onError(JSONUtils.getInt(root, "error"), JSONUtils.getString(root, "message"), data);
                    }
                }
            });
        }

        @Override
        public void onFailure(final String result) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (requestGeneration != generation) {
                        return;
                    }
                    // Network failures arrive as code -1 with the raw failure text.
                    onError(-1, result, null);
                }
            });
        }

        /**
         * Runs on the main thread, for an answer of the current generation with error 0.
         */
        abstract void onOk(JSONObject data);

        abstract void onError(int code, String message, JSONObject data);
    }
}
