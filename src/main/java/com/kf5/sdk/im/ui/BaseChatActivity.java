/*
 * Abstract base of the chat screen. It gets its ChatPresenter from a loader, opens the
 * conversation when a new presenter is bound, and turns visitor actions into presenter calls.
 * Outgoing messages are added to messageList at once and then sent; the presenter later updates
 * the same objects and asks for a redraw. Incoming and history messages go through addMessages,
 * which drops rows already shown and puts older ones on top. The group receiver registered in init
 * is unregistered in onDestroy, which also clears the handler and closes an open rating dialog.
 */
package com.kf5.sdk.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.chosen.album.Matisse;
import com.kf5.sdk.R;
import com.kf5.sdk.im.adapter.MessageAdapter;
import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.IMMessageBuilder;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;
import com.kf5.sdk.im.entity.Status;
import com.kf5.sdk.im.mvp.presenter.ChatPresenter;
import com.kf5.sdk.im.mvp.view.ChatView;
import com.kf5.sdk.im.utils.ChatConfigUtils;
import com.kf5.sdk.im.widget.ChatListView;
import com.kf5.sdk.im.widget.InputController;
import com.kf5.sdk.im.widget.RatingDialog;
import com.kf5.sdk.system.album.ImagePicker;
import com.kf5.sdk.system.base.BaseMVPActivity;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.mvp.presenter.PresenterLoader;
import com.kf5.sdk.system.utils.FilePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's machinery: the message list and its adapter, the input bar, sending (texts,
 * robot questions, images, videos) and the queue, the rating button, picking an agent group (by
 * {@link AgentGroupChoseActivity}, whose choice comes back as a broadcast), and older history when
 * the list is scrolled to its top. What the service reports is handled by the subclass through
 * {@link ChatView}.
 */
public abstract class BaseChatActivity extends BaseMVPActivity<ChatPresenter, ChatView>
        implements ChatView, RatingDialog.OnRateSelectedListener, InputController.Listener {

    /** Intent extra: false to skip the robot even when the service offers one. */
    public static final String EXTRA_USE_ROBOT = "use_robot";
    /** Broadcast of the agent group picked in AgentGroupChoseActivity, key under "data_key". */
    public static final String ACTION_SELECT_AGENT_GROUP = "com.chosen.kf5sdk.SELECT_AGENT_GROUP";
    public static final String EXTRA_GROUP_KEY = "data_key";
    /**
     * Request code that onActivityResult matches for the album result.
     */
    protected static final int REQUEST_PICK_IMAGE = 20;

    protected Context context;
    protected boolean useRobot;
    protected boolean agentChatting;
    protected boolean robotEnabled;
    protected String robotName;
    protected int rateLevelCount;
    protected RatingDialog rateDialog;
    protected InputController inputController;
    protected final List<IMMessage> messageList = new ArrayList<>();
    protected MessageAdapter messageAdapter;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected boolean queueMessageShowing;
    protected ChatListView listView;

    /**
     * The presenter connect was last called on, compared by identity in bindPresenter.
     */
    private ChatPresenter connectedPresenter;
    private BroadcastReceiver agentGroupReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already there for whatever super.onCreate runs.
        context = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kf5_activity_kf5_chat;
    }

    @Override
    protected TitleBarProperty getTitleBarProperty() {
        return new TitleBarProperty.Builder()
                .setTitleContent(getString(R.string.kf5_chat))
                .setRightViewVisible(true)
                .setRightViewClick(true)
                .setRightViewContent(getString(R.string.kf5_rate))
                .build();
    }

    @Override
    protected void init() {
        super.init();
        // Defaults to true: the robot is used unless the starting intent says otherwise.
        useRobot = getIntent().getBooleanExtra(EXTRA_USE_ROBOT, true);
        robotName = ChatConfigUtils.getRobotName(this);
        listView = (ChatListView) findViewById(R.id.kf5_chat_list_view);
        messageAdapter = new MessageAdapter(this, messageList);
        listView.setAdapter(messageAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolled by the visitor up to the first row: the next older page comes.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0
                        && presenter != null && presenter.hasMoreHistory()) {
                    presenter.loadHistoryMessages();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        inputController = new InputController(findViewById(R.id.kf5_chat_input_layout));
        inputController.setListener(this);
        TextView titleView = getTitleView();
        if (titleView != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a failed connection a tap on the title tries again.
                    if (presenter != null && !presenter.isConnected()) {
                        reloadChat();
                    }
                }
            });
        }
        agentGroupReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Only a non-empty key starts the queue, for that group.
                String key = intent.getStringExtra(EXTRA_GROUP_KEY);
                if (!TextUtils.isEmpty(key) && presenter != null) {
                    presenter.joinQueue(key);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_SELECT_AGENT_GROUP);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; that constant exists from
        // API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(agentGroupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(agentGroupReceiver, filter);
        }
    }

    @Override
    public Loader<ChatPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(getApplicationContext(), new PresenterLoader.PresenterFactory<ChatPresenter>() {
            @Override
            public ChatPresenter create() {
                return new ChatPresenter(getApplicationContext());
            }
        });
    }

    /**
     * The loader hands the presenter over on every start; the conversation is opened once per
     * screen and presenter.
     */
    @Override
    public void bindPresenter(Loader<ChatPresenter> loader, ChatPresenter data) {
        super.bindPresenter(loader, data);
        // The same presenter handed over again, such as on a restart, doesn't reopen the
        // conversation; a new one does.
        if (connectedPresenter != data) {
            connectedPresenter = data;
            data.connect(useRobot);
        }
    }

    @Override
    protected void onDestroy() {
        if (agentGroupReceiver != null) {
            // Must be paired with the registration in init; the field is nulled so it is never
            // unregistered twice.
            unregisterReceiver(agentGroupReceiver);
            agentGroupReceiver = null;
        }
        // Drops anything still posted on this screen's handler.
        handler.removeCallbacksAndMessages(null);
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title bar's right text is the rate button set up in getTitleBarProperty.
        if (v == rightTextView) {
            showRateDialog();
        }
    }

    // ---- list ----

    /**
     * Back to the plain state before a (re)connection: agent input, the chat title, no open rating.
     * The messages stay.
     */
    protected void resetChatView() {
        if (inputController != null) {
            inputController.showAgentMode();
        }
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
        setTitleText(getString(R.string.kf5_chat));
        refreshListView();
    }

    protected void refreshListView() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void scrollToBottom() {
        // The count check avoids setSelection(-1) on an empty list.
        if (listView != null && messageAdapter.getCount() > 0) {
            listView.setSelection(messageAdapter.getCount() - 1);
        }
    }

    /**
     * Adds messages that are not shown yet (same service id or same sender key): older ones than
     * the shown ones go on top, the rest at the end.
     */
    protected void addMessages(List<IMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // The lowest positive id shown, 0 while only local rows are shown; in that case every new
        // message is appended.
        int oldestShown = 0;
        for (IMMessage shown : messageList) {
            if (shown.getMessageId() > 0 && (oldestShown == 0 || shown.getMessageId() < oldestShown)) {
                oldestShown = shown.getMessageId();
            }
        }
        List<IMMessage> older = new ArrayList<>();
        boolean appended = false;
        for (IMMessage message : messages) {
            IMMessage shown = findShown(message);
            if (shown != null) {
                // A row already shown is never added twice; a recall only sets its recalled
                // status.
                if (message.getRecalledStatus() == 1) {
                    shown.setRecalledStatus(1);
                }
                continue;
            }
            // For example, shown ids 30, 31 and a local 0 with incoming 25, 26, 32 give
            // oldestShown 30, so 25 and 26 go on top in incoming order and 32 goes at the end.
            if (oldestShown > 0 && message.getMessageId() > 0 && message.getMessageId() < oldestShown) {
                older.add(message);
            } else {
                messageList.add(message);
                appended = true;
            }
        }
        if (!older.isEmpty()) {
            messageList.addAll(0, older);
        }
        refreshListView();
        // New rows at the end scroll to the bottom; when only older rows were added, selecting
        // older.size() keeps in view the row that was first before.
        if (appended) {
            scrollToBottom();
        } else if (!older.isEmpty() && listView != null) {
            listView.setSelection(older.size());
        }
    }

    private IMMessage findShown(IMMessage message) {
        for (IMMessage shown : messageList) {
            // Ids are compared only when the incoming one is positive, so two rows without service
            // ids never match on id.
            if (message.getMessageId() > 0 && shown.getMessageId() == message.getMessageId()) {
                return shown;
            }
            // The sender timestamp ties a locally sent row to the service's copy of it, which
            // carries the service id.
            if (message.getTimeStamp() != null && TextUtils.equals(message.getTimeStamp(), shown.getTimeStamp())) {
                return shown;
            }
        }
        return null;
    }

    public void removeMessage(IMMessage message) {
        // Only the list changes; nothing is removed from the store or told to the service.
        messageList.remove(message);
        refreshListView();
    }

    /**
     * Own messages are shown before sending, so success or failure can later update the same
     * object in place.
     */
    private void showOwnMessage(IMMessage message) {
        messageList.add(message);
        refreshListView();
        scrollToBottom();
    }

    // ---- sending ----

    public void sendTextMessage(String text) {
        IMMessage message = IMMessageBuilder.buildSendTextMessage(text);
        showOwnMessage(message);
        send(message);
    }

    public void sendAIMessage(String text) {
        IMMessage message = IMMessageBuilder.buildSendAIMessage(text);
        showOwnMessage(message);
        send(message);
    }

    public void sendImages(List<File> files) {
        sendImageMessages(files);
    }

    protected void sendImageMessages(List<File> files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Each image becomes its own upload message, without a caption.
            IMMessage message = IMMessageBuilder.buildSendUploadMessage(file, null);
            showOwnMessage(message);
            upload(message);
        }
    }

    public void sendVideo(String path, String text) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        IMMessage message = IMMessageBuilder.buildSendUploadMessage(new File(path), text);
        showOwnMessage(message);
        upload(message);
    }

    private void send(IMMessage message) {
        if (presenter != null) {
            presenter.sendMessage(message);
        } else {
            // Without a presenter the row is only marked failed on screen, not stored.
            message.setStatus(Status.FAILED);
            refreshListView();
        }
    }

    private void upload(IMMessage message) {
        if (presenter != null) {
            presenter.sendUploadMessage(message);
        } else {
            message.setStatus(Status.FAILED);
            refreshListView();
        }
    }

    /**
     * The product card's button sends the product's link to the agent.
     */
    public void onProductLinkClick(String url) {
        if (!TextUtils.isEmpty(url)) {
            sendTextMessage(url);
        }
    }

    // ---- queue ----

    protected void startQueue() {
        if (presenter != null) {
            presenter.joinQueue(null);
        }
    }

    public void cancelQueue() {
        if (presenter != null) {
            presenter.cancelQueue();
        }
    }

    /**
     * Tells the visitor, in the list, why no agent can come.
     */
    protected void showAgentFailure(AgentFailureType type) {
        int textId;
        switch (type) {
            // Any type not listed gets the no-agent-online text.
            case NOT_IN_SERVICE_TIME:
                textId = R.string.kf5_not_in_service_time;
                break;
            case QUEUE_TOO_LONG:
                textId = R.string.kf5_queue_too_long;
                break;
            case WAITING_IN_QUEUE_TIMEOUT:
                textId = R.string.kf5_queue_timeout;
                break;
            case NO_AGENT_ONLINE:
            default:
                textId = R.string.kf5_no_agent_online;
                break;
        }
        // The reason is shown as a local system row and is never sent.
        messageList.add(IMMessageBuilder.buildSystemMessage(getString(textId)));
        refreshListView();
        scrollToBottom();
    }

    @Override
    public void onAgentGroupsReceived(ArrayList<SelectAgentGroupItem> groups) {
        // The choice comes back as ACTION_SELECT_AGENT_GROUP, and the receiver set up in init
        // turns it into joinQueue(key).
        Intent intent = new Intent(this, AgentGroupChoseActivity.class);
        intent.putParcelableArrayListExtra(AgentGroupChoseActivity.OPTIONS_LIST_KEY, groups);
        startActivity(intent);
    }

    @Override
    public void onSettingReceived(String robotName) {
        // Kept for the screen; the presenter has already stored it in ChatConfigUtils.
        this.robotName = robotName;
    }

    // ---- input bar ----

    @Override
    public void onSendText(String text, InputController.Mode mode) {
        switch (mode) {
            case ROBOT:
                sendAIMessage(text);
                break;
            case MESSAGE_FIRST:
                // The first message is written before queueing; it starts the queue.
                sendTextMessage(text);
                // Switches to agent input, so later texts are plain sends and don't start the
                // queue again.
                inputController.showAgentMode();
                startQueue();
                break;
            case AGENT:
            default:
                sendTextMessage(text);
                break;
        }
    }

    @Override
    public void onPickImage() {
        ImagePicker.pickImages(this, REQUEST_PICK_IMAGE);
    }

    /**
     * The pictures picked in the album are sent; one without a readable file is skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picked file paths are used first; only when none came back are the result URIs
        // turned into paths.
        List<String> paths = new ArrayList<>(Matisse.obtainPathResult(data));
        if (paths.isEmpty()) {
            for (Uri uri : Matisse.obtainResult(data)) {
                String path = FilePathUtils.getPath(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        }
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            // Only existing regular files are sent; a directory or a missing path is dropped.
            if (file.isFile()) {
                files.add(file);
            }
        }
        sendImageMessages(files);
    }

    @Override
    public void onTransferToAgent() {
        // Asking for an agent joins the queue without a group.
        startQueue();
    }
}
