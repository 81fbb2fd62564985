/*
 * Shows a live-chat panel with a back-to-room button, a mute toggle and two swipeable pages: a
 * chat message list and an online-user list. While the view is attached, two local-broadcast
 * receivers feed it. One parses each incoming JSON chat message with Gson into a Message and
 * appends it to the message list. The other replaces the online-user list and the count shown in
 * the second tab title. Tapping mute flips the local state and sends a LIVE_MUTE broadcast, while
 * setVoiceParam pushes mute and live state in from outside, and live state "0" or "3" keeps the
 * panel GONE through the setVisibility override.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.ui.gamestream.PermissionHelper;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 直播聊天控制菜单
 */

public class DlLiveChatControlView extends FrameLayout implements View.OnClickListener, INoProguard {

    /**
     * objectName values that bindMessage dispatches on; a message with any other objectName is
     * bound to nothing.
     */
    private static final String TEXT = "RC:TxtMsg";

    private static final String CUSTOM = "RC:CustomMsg";

    /**
     * Action the chat receiver registers for; the intent carries one message as a JSON string in
     * the "data" extra.
     */
    private static final String ACTION = "com.voice.model.game.message";

    private Context mContext;

    private TextView mTvMute;

    private TabLayout mTabLayout;

    private ViewPager mVp;

    private RecyclerView mRvMsg;

    private MessageAdapter mMessageAdapter;

    private Gson mGson;
    /**
     * Created in initRvMsg and shared by MessageAdapter and onReceiveMessage; entries are only
     * appended, so a message's index is its adapter position.
     */
    private List<Message> mMessages;
    /**
     * Title pattern for the second tab, e.g. a count of 12 gives "在线(12)"; used by getPageTitle,
     * updateTabView and updateTabTitle.
     */
    private String mOnlineInfo = "在线(%d)";
    /**
     * Taken from the "num" extra of the online broadcast, 0 when absent; it is independent of
     * mOnlineUsers.size().
     */
    private int mOnlineCount = 0;
    /**
     * Backing list of OnlineUserAdapter; cleared and refilled on every online broadcast.
     */
    private List<OnlineUser> mOnlineUsers = new ArrayList<>();

    private OnlineUserAdapter mOnlineAdapter;

    /**
     * Stays empty until setVoiceParam receives a String "live" value; setVisibility reads it on
     * every call.
     */
    private String mLiveState = ""; // 为 "0" 或 "3" 时隐藏视图

    /**
     * Alpha 0x99 is 153 of 255, so this is white at about 60 percent opacity, used for unselected
     * tabs and sender names.
     */
    private int mWhite60 = Color.parseColor("#99ffffff");
    private int mFF9914 = Color.parseColor("#FF9914");
    private int mFFD54B = Color.parseColor("#FFD54B");

    /**
     * Codes carried in MessageGameContent.type that bindCustomMessage switches on.
     */
    public static final int GIFT = 4;
    public static final int FOLLOW = 11;
    public static final int MEMBER_ENTER = 2;
    public static final int OPEN_FAN_GROUP = 8;
    /**
     * Action for online-user updates: a JSON array of users in "data" and the count in "num".
     */
    public static final String ONLINE_INFO = "com.voice.model.online";
    private BroadcastReceiver mOnlineReceiver;
    public static final int ENVELOPE = 19;
    private LiveListener mListener;
    private View mTvRoom;
    /**
     * Starts false; flipped by taps and set by setMuteState, and the LIVE_MUTE broadcast carries
     * its inverse.
     */
    private boolean mMuteState;
    /**
     * Sent on each mute tap with a boolean "data" extra equal to !mMuteState after the flip.
     */
    public static final String LIVE_MUTE = "com.voice.model.mute";

    public DlLiveChatControlView(Context context) {
        this(context, null);
    }

    public DlLiveChatControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; mContext must be assigned before initView, which
     * inflates using it.
     */
    public DlLiveChatControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes root this FrameLayout, so the lookups below
        // search the inflated children.
        View root = LayoutInflater.from(mContext).inflate(R.layout.dl_live_chat_control, this, true);

        mTvRoom = root.findViewById(R.id.tv_room);
        mTvMute = root.findViewById(R.id.tv_mute);
        mTabLayout = root.findViewById(R.id.tab_layout);
        mVp = root.findViewById(R.id.vp);

        mTabLayout.setupWithViewPager(mVp);

        initViewPager();

        // Brings the button label in line with the initial false state before any click or
        // setVoiceParam call.
        updateMuteState();

        // Registering a listener makes the panel itself clickable, so taps on its background are
        // consumed here; onClick does nothing for them because only the two button ids are
        // handled.
        setOnClickListener(this);
        mTvRoom.setOnClickListener(this);
        mTvMute.setOnClickListener(this);
    }

    /**
     * Page order is fixed: index 0 is the message list, index 1 the online list, and getPageTitle,
     * updateTabView and updateTabTitle all rely on it.
     */
    private void initViewPager() {
        final List<View> views = new ArrayList<>(2);

        mRvMsg = new RecyclerView(mContext);
        initRvMsg(mRvMsg);

        views.add(mRvMsg);

        RecyclerView rv = new RecyclerView(mContext);
        initUserRv(rv);

        views.add(rv);

        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public View instantiateItem(ViewGroup container, int position) {
                // The same two views are reused each time a page is created; detaching a view from
                // a previous parent first prevents addView from throwing because the child already
                // has a parent.
                View view = views.get(position);
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                try {
                    container.removeView(views.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Evaluated when the adapter is queried, so the count shown is the value of
                // mOnlineCount at that moment.
                return position == 0 ? "信息" : String.format(mOnlineInfo, mOnlineCount);
            }
        };
        mVp.setAdapter(adapter);

        // Calling super keeps the tab-to-pager syncing of ViewPagerOnTabSelectedListener, so a tap
        // still switches pages before the tab is restyled.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mVp) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                updateTabView(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);

                updateTabView(tab);
            }
        });

        // Styles both tabs once after setup, since the selection listener only fires on later
        // changes; a null tab is ignored in updateTabView.
        updateTabView(mTabLayout.getTabAt(0));
        updateTabView(mTabLayout.getTabAt(1));
    }

    // 弹幕等信息
    private void initRvMsg(RecyclerView rvMsg) {
        mMessages = new ArrayList<>();

        // Overrides layout so any exception thrown while laying out children is caught and logged
        // instead of propagating.
        LinearLayoutManager llm = new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    GSLog.info("social social onLayoutChildren e = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        };

        rvMsg.setLayoutManager(llm);
        mMessageAdapter = new MessageAdapter();
        rvMsg.setAdapter(mMessageAdapter);
    }

    // 在线用户列表
    private void initUserRv(RecyclerView rv) {
        LinearLayoutManager llm = new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        rv.setLayoutManager(llm);
        // Stored in a field so onReceiveOnlineMsg can notify it after replacing mOnlineUsers.
        rv.setAdapter(mOnlineAdapter = new OnlineUserAdapter());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_room) {
            backRoom();
        } else if (v.getId() == R.id.tv_mute) {
            if (mMuteState) {
                // Leaving the muted state needs the audio-record permission; without it a toast is
                // shown and nothing changes. The cast requires the view to have been created with
                // an Activity context.
                if (!PermissionHelper.isHasAudioRecordPermission((Activity) mContext)) {
                    ToastUtil.getInstance().show(getResources().getString(R.string.dl_no_audio_perimssion));
                    return;
                }
            }
            // Example: starting unmuted (false), a tap sets true, relabels the button and
            // broadcasts "data" = false.
            mMuteState = !mMuteState;
            updateMuteState();
            Intent intent = new Intent(LIVE_MUTE);
            intent.putExtra("data", !mMuteState);
            GSLog.info("social social onclick put data = " + !mMuteState);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Does nothing until setOnLiveListener has supplied a listener.
     */
    private void backRoom() {
        if (mListener != null) {
            mListener.backRoom();
        }
    }

    private void updateMuteState() {
        // Muted shows the open-voice text with the button unselected; unmuted shows the
        // close-voice text with it selected.
        mTvMute.setText(mMuteState ? getContext().getString(R.string.dl_social_open_voice) : getContext().getString(R.string.dl_social_close_voice));
        mTvMute.setSelected(!mMuteState);
    }

    public boolean isMuteState() {
        return mMuteState;
    }

    /**
     * Updates state and label only, unlike the click path, which also sends the LIVE_MUTE
     * broadcast.
     */
    public void setMuteState(boolean muteState) {
        mMuteState = muteState;
        updateMuteState();
    }
    public void setVoiceParam(Map<String, Object> voiceData) {
        GSLog.info("social social DlLiveChatControlView setVoiceParam : " + (voiceData == null ? "null" : (voiceData.get("mute") + " , " + voiceData.get("alert"))));
        if (voiceData != null) {
            // The cast expects "mute" to be a String; "1" means muted, and any other value or a
            // missing key means unmuted.
            String mute = (String) voiceData.get("mute");
            setMuteState(TextUtils.equals(mute, "1"));
            String alert = (String) voiceData.get("alert");
            Object live = voiceData.get("live");
            // A missing or non-String "live" value leaves mLiveState and the current visibility as
            // they were.
            if (live instanceof String) {
                mLiveState = (String) live;
                if (TextUtils.equals(mLiveState, "0") || TextUtils.equals(mLiveState, "3")) {
                    setVisibility(View.GONE);
                } else if (getVisibility() != View.VISIBLE) {
                    setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Any requested visibility is replaced by GONE while mLiveState is "0" or "3", so callers
        // cannot show the panel in those states.
        super.setVisibility(TextUtils.equals(mLiveState, "0") || TextUtils.equals(mLiveState, "3") ?
                GONE
                : visibility);
    }

    /**
     * Inflates a custom tab view once per tab and then restyles it: selected tabs get white text
     * and a visible underline, unselected ones 60 percent white and an INVISIBLE underline that
     * still keeps its space.
     */
    private void updateTabView(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        if (tab.getCustomView() == null) {
            tab.setCustomView(LayoutInflater.from(mContext).inflate(R.layout.dl_layout_voice_stream_tab, null));
        }

        TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
        textView.setTextColor(tab.isSelected() ? Color.WHITE : mWhite60);
        // Tab 0 keeps the title it got from the adapter; any other tab is rebuilt from the current
        // online count.
        textView.setText(tab.getPosition() == 0 ? tab.getText() : String.format(mOnlineInfo, mOnlineCount));

        View view = tab.getCustomView().findViewById(R.id.iv_line);
        view.setVisibility(tab.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        // The receivers are created on the first attach and reused, and are registered again on
        // each attach to pair with the unregistering in onDetachedFromWindow.
        super.onAttachedToWindow();

        if (mMessageReceive == null) {
            mMessageReceive = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveMessage(intent);
                }
            };
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceive, new IntentFilter(ACTION));

        if (mOnlineReceiver == null) {
            mOnlineReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveOnlineMsg(intent);
                }
            };
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mOnlineReceiver, new IntentFilter(ONLINE_INFO));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here stops broadcasts from reaching a detached view; super is called last,
        // after the receivers are removed.
        if (mMessageReceive != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceive);
        }
        if (mOnlineReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mOnlineReceiver);
        }
        super.onDetachedFromWindow();
    }

    private void onReceiveOnlineMsg(Intent intent) {
        String data = intent.getStringExtra("data");
        // The count comes from its own extra, so the tab can show a number different from the
        // number of listed users.
        mOnlineCount = intent.getIntExtra("num", 0);
        if (mGson == null) {
            mGson = new Gson();
        }
        // The list is replaced wholesale on each broadcast instead of merged, then the adapter and
        // the tab title are refreshed.
        mOnlineUsers.clear();
        mOnlineUsers.addAll((Collection<OnlineUser>) mGson.fromJson(data, new TypeToken<List<OnlineUser>>() {
        }.getType()));

        if (mOnlineAdapter != null) {
            mOnlineAdapter.notifyDataSetChanged();
        }

        updateTabTitle();
    }

    /**
     * Changes only the text of the second tab's custom view, leaving colours and the underline
     * alone; it returns quietly while tabs or custom views do not yet exist.
     */
    private void updateTabTitle() {
        if (mTabLayout == null) {
            return;
        }
        if (mTabLayout.getTabCount() < 2) {
            return;
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        if (tab == null) {
            return;
        }
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText(String.format(mOnlineInfo, mOnlineCount));
    }

    private static final String ALERT_CONTROL = "com.voice.model.alert.live.message";

    /**
     * Broadcasts ALERT_CONTROL with the boolean in the "data" extra.
     */
    private void onSwitchChange(boolean checked) {
        Intent intent = new Intent();
        intent.setAction(ALERT_CONTROL);
        intent.putExtra("data", checked);
        GSLog.info("social social onSwitchChange data = " + checked);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Passing null simply makes backRoom a no-op.
     */
    public void setOnLiveListener(LiveListener listener) {
        mListener = listener;
    }

    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

        private TextView createItemView() {
            // Each row is a plain TextView with 9sp white text and 4 extra pixels between lines;
            // the bind methods colour parts of it with spans.
            TextView view = new TextView(mContext);
            view.setTextSize(9);
            view.setLineSpacing(4, 1);
            view.setTextColor(Color.WHITE);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = CommonUtils.dp2px(getContext(), 4);
            return view;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(createItemView());
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            // Rows always come from createItemView, so this check holds; the message at the same
            // index in mMessages is bound.
            if (holder.itemView instanceof TextView) {
                bindMessage((TextView) holder.itemView, mMessages.get(position));
            }
        }

        private void bindMessage(TextView tv, Message message) {
            // Messages in mMessages passed the userInfo checks in onReceiveMessage, so userInfo is
            // present when this runs.
            Message.MessageGameContent.UserInfo userInfo = message.getContent().getUserInfo();
            switch (message.getObjectName()) {
                case TEXT:
                    bindTextMessage(tv, message, userInfo);
                    break;
                case CUSTOM:
                    bindCustomMessage(tv, message, userInfo);
                    break;
            }
        }

        private void bindCustomMessage(TextView tv, Message message, Message.MessageGameContent.UserInfo user) {
            // Dispatches on the type code; a type other than the five constants sets no text.
            switch (message.content.type) {
                case MEMBER_ENTER:
                    bindEntryMessage(tv, user);
                    break;
                case FOLLOW:
                    bindFollowMessage(tv, message, user);
                    break;
                case OPEN_FAN_GROUP:
                    bindFanGroupMessage(tv, message, user);
                    break;
                case GIFT:
                    bindGiftMessage(tv, message, user);
                    break;
                case ENVELOPE:
                    bindEnvelopeMessage(tv, message, user);
                    break;
            }
        }

        private void bindEnvelopeMessage(TextView tv, Message message, Message.MessageGameContent.UserInfo user) {
            // A flag of 1 selects the super-envelope wording. The spans are positional: with name
            // "Ann", the gold spans cover [0,2) and [5,end) and the white span covers [3,6).
            boolean lucky = message.content.flag == 1;

            String name = user.name;

            String temp;
            if (lucky) {
                temp = "感谢 " + name + " 发的超级红包,准备拼手速中~";
            } else {
                temp = "感谢 " + name + " 发的红包,准备拼手速啦~";
            }

            SpannableString spannable = new SpannableString(temp);

            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")), 2 + name.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 3, 3 + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable);
        }

        private void bindGiftMessage(TextView tv, Message message, Message.MessageGameContent.UserInfo user) {
            // The name and obj1 fill the resource pattern. The offsets count from the start of the
            // formatted text: the first name.length()+2 characters are 60 percent white and the
            // rest orange, e.g. name "Bo" gives [0,4) and [4,end).
            String content = String.format(getContext().getString(R.string.dl_social_give_gifts), user.name, message.content.obj1);
            SpannableString spannable = new SpannableString(content);
            spannable.setSpan(new ForegroundColorSpan(mFF9914), user.name.length() - 1 + 3, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(mWhite60), 0, user.name.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tv.setText(spannable);
        }

        private void bindFanGroupMessage(TextView tv, Message message, Message.MessageGameContent.UserInfo user) {
            // Uses obj as the second argument and the same offsets as the envelope text, so index
            // 3 is assumed to be where the name begins.
            String content = String.format(getContext().getString(R.string.dl_social_congratulations_tomember), user.name, message.content.obj);
            SpannableString spannable = new SpannableString(content);
            spannable.setSpan(new ForegroundColorSpan(mFFD54B), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(mFFD54B), 2 + user.name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 3, 3 + user.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable);
        }

        private void bindFollowMessage(TextView tv, Message message, Message.MessageGameContent.UserInfo user) {
            // Built from obj1 rather than the user name. Example: obj1 "Kai" gives "Kai 关注了 你",
            // start 4, so span [4,7) colours "关注了".
            String content = message.content.obj1;
            content += " 关注了 你";
            SpannableString spannableString = new SpannableString(content);
            int start = message.content.obj1.length() + 1;
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD54B")), start, start + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(spannableString);
        }

        private void bindEntryMessage(TextView tv, Message.MessageGameContent.UserInfo user) {
            // Only the first name.length() characters are coloured, which matches the name when
            // the resource pattern places it at index 0.
            String content = user.name;
            content = String.format(getContext().getString(R.string.dl_social_entry_room), content);
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(mWhite60), 0, user.name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }

        private void bindTextMessage(TextView tv, Message message, Message.MessageGameContent.UserInfo user) {
            // Formats as "sender : text" and greys only the sender's characters; the rest keeps
            // the default white.
            String content = message.getContent().getContent();
            String sender = user.getName();
            content = sender + " : " + content;
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(mWhite60), 0, sender.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tv.setText(spannableString);
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        class MessageViewHolder extends RecyclerView.ViewHolder {

            public MessageViewHolder(TextView itemView) {
                super(itemView);
            }
        }
    }

    class OnlineUserAdapter extends RecyclerView.Adapter<OnlineUserAdapter.OnlineUserViewHolder> {

        @Override
        public OnlineUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row's root layout params from XML are not applied
            // against the RecyclerView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dl_item_stream_online_user, null);
            return new OnlineUserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OnlineUserViewHolder holder, int position) {
            OnlineUser user = mOnlineUsers.get(position);
            // The level is turned into a drawable id by name lookup in getFansLevelIcon.
            holder.nameView.setText(user.realname);
            holder.levelView.setImageResource(getFansLevelIcon(user.level));
        }


        @Override
        public int getItemCount() {
            return mOnlineUsers.size();
        }

        class OnlineUserViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            ImageView levelView;

            public OnlineUserViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tv_name);
                levelView = view.findViewById(R.id.iv_level);
            }
        }
    }

    private int getFansLevelIcon(int level) {
        // Builds a resource name such as "lv5" for level 5 and looks it up among mipmaps in the
        // app's package; Resources.getIdentifier returns 0 when no such resource exists.
        int fansLevelIcon = 0;
        String packageName = mContext.getPackageName();
        String fansLevel = "lv" + level;
        Resources resources = mContext.getResources();
        fansLevelIcon = resources.getIdentifier(fansLevel, "mipmap", packageName);
        return fansLevelIcon;
    }

    /**
     * Filled by Gson from the online broadcast; the field names must match the JSON keys
     * "realname" and "level".
     */
    public class OnlineUser implements INoProguard {
        private String realname;
        private int level;
    }

    private Message parseData(String data) {
        // Creates the Gson instance on first use; it is shared with onReceiveOnlineMsg.
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson.fromJson(data, Message.class);
    }

    private BroadcastReceiver mMessageReceive;

    private void onReceiveMessage(Intent intent) {
        // mRvMsg is assigned in initViewPager, so this guard only applies before construction
        // completes.
        if (mRvMsg == null) {
            return;
        }
        String data = intent.getStringExtra("data");
        GSLog.info("social social onReceiveMessage data = " + data);
        try {
            Message message = parseData(data);
            Message.MessageGameContent.UserInfo userInfo = message.content.userInfo;
            // A message is dropped when its user id or name is empty; parse errors, including a
            // missing content or userInfo object, land in the catch block and are logged.
            if (TextUtils.isEmpty(userInfo.id) || TextUtils.isEmpty(userInfo.name)) {
                return;
            }
            mMessages.add(message);
            // Only the new row is announced, which keeps earlier rows bound as they are.
            mMessageAdapter.notifyItemInserted(mMessages.size() - 1);
        } catch (Exception e) {
            GSLog.info("social social onReceiveMessage e = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return and a parse failure, so the list
            // always jumps to its last entry.
            mRvMsg.scrollToPosition(mMessages.size() - 1);
        }
    }

    /**
     * Gson target for a chat broadcast of the form {objectName, content: {content, type, flag,
     * userInfo: {name, id}, obj, obj1, obj2}}.
     */
    public class Message implements INoProguard {
        private MessageGameContent content;

        public MessageGameContent getContent() {
            return content;
        }

        public void setContent(MessageGameContent content) {
            this.content = content;
        }

        private String objectName;

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        /**
         * Fields used by the binders: content for text messages, type for custom dispatch, flag
         * for the envelope variant, and obj and obj1 as the extra text arguments.
         */
        public class MessageGameContent implements INoProguard {
            private String content;
            private int type;
            private int flag;

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            private UserInfo userInfo;

            public UserInfo getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfo userInfo) {
                this.userInfo = userInfo;
            }

            // type = 8
            private String obj;
            // type = 4, 11
            private String obj1;
            private String obj2;

            public String getObj() {
                return obj;
            }

            public void setObj(String obj) {
                this.obj = obj;
            }

            public String getObj1() {
                return obj1;
            }

            public void setObj1(String obj1) {
                this.obj1 = obj1;
            }

            public String getObj2() {
                return obj2;
            }

            public void setObj2(String obj2) {
                this.obj2 = obj2;
            }

            /**
             * Both id and name must be non-empty for onReceiveMessage to keep the message; the
             * binders read name directly.
             */
            public class UserInfo implements INoProguard {
                private String name;
                private String id;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }


}
