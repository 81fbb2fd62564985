/*
 * Drives the user's "mine" page: avatar and nickname, coin balance, monthly-card and game time,
 * the unread-message badge, the membership card and a set of entries that open web pages,
 * activities, customer service or the cloud PC settings page. setView binds the clickable views,
 * creates the MinePresent with this fragment as its callback and, when the network is up, asks it
 * for the QQ group config, message count and user info. The answers come back through
 * onQConfig-style callbacks (onQQState, onMessageCount, onResult), which write into the views.
 * onResume and onHiddenChanged repeat the message-count and user-info requests so the page
 * refreshes whenever it is shown again, while qqUrl, shareUrl and isMonthlyUser carry state
 * between these calls.
 */
package com.lornelia.netbar.ui.fargment.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseFragment;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.bean.Monthly;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.ui.activity.adout.AboutActivity;
import com.lornelia.netbar.ui.activity.message.MessageActivity;
import com.lornelia.netbar.ui.activity.mylove.FavoriteActivity;
import com.lornelia.netbar.ui.activity.userinfo.UserInfoActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.utils.other.SPTimeUtils;
import com.lornelia.netbar.widget.CompoundView.CompoundItem;
import com.lornelia.netbar.widget.kf5.CustomerServiceUtil;
import com.google.gson.Gson;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the presenter's callback interface, so every server answer requested through mPresent
 * lands in onResult, onFail, onQQState or onMessageCount below.
 */
public class FraMine extends BaseFragment implements BaseCallBack.UserInfoCallBack {

    ImageView mMsgIcon;                      //消息
    TextView  mTv_message_count;
    CompoundItem                mUseLog; //余额记录
    CompoundItem mCommentFavorite; //我的收藏
    CompoundItem share_have_gift;             //分享有礼
    ImageView mIvJoinVip;                    //我要续费
    ImageView mIvTakeVip;                    //我要兑换成员
    LinearLayout mLyVipCard;                    //会员卡内容
    RelativeLayout mRyVipTimeLayout;  //用户时长
    RoundedImageView           userIcon;                 //用户图标
    TextView                   mNickName; //用户名称
    TextView                   mTv_Wangbi;               //网币
    TextView                   mTvMonthlyTime;       //月卡用户有效时长
    TextView                   mTvGameTime;    //游戏时长
    TextView                   mTvGameEndTime; //游戏时长有效时间
    TextView                   mTvGoRecharge; //立即续费
    TextView                   mTvUserVipTitle;    //用户VIP标题
    ImageView                  mIvSetting; //设置按钮
    LinearLayout               lyHeadView;         //头像
    CompoundItem                mJoinQQ; //加入QQ
    CompoundItem                        mCommentReward;                   //应用商店好评
    CompoundItem                        mService; //客服
    CompoundItem                        mSetting; //设置
    CompoundItem                        mAbount; //关于
    CompoundItem                        mHelp; //帮助
    /**
     * Created in setView; onResume and onHiddenChanged call it without a null check, so they rely
     * on setView having run first.
     */
    private MinePresent                 mPresent;
    /**
     * Stays null until onQQState receives a non-empty value; the join_qq click checks for that and
     * shows an error toast instead of opening a page.
     */
    private String                      qqUrl; //qq入群链接
    /**
     * Only ever set to true, in onResult when a non-zero monthly duration arrives, and nothing in
     * this class sets it back to false, so it keeps that value for the fragment's lifetime.
     */
    private boolean                     isMonthlyUser = false;
    private CustomerServiceUtil customerServiceUtil;

    ImageView mIvVipIcon;
    ImageView mIvVipIcon1;
    ImageView mIvVipIcon2;
    ImageView mIvVipIcon3;
    ImageView mIvVipIcon4;
    ImageView mIvVipIcon5;
    TextView mTvVipTitle1;
    TextView mTvVipTitle2;
    TextView mTvVipTitle3;
    TextView mTvVipTitle4;
    TextView mTvVipTitle5;
    /**
     * First set to the constant in setView, then replaced in setData by the stored share URL,
     * which falls back to the same constant when nothing is stored.
     */
    private String                      shareUrl;                 //分享链接


    @Override
    public int setLayoutId() {
        return R.layout.fra_mine_new;
    }

    @Override
    public void setView() {
        // These are the views whose ids the switch in onClick handles.
        bindClickEvent(mMsgIcon, userIcon, mUseLog, mCommentReward, mService, mSetting, mAbount, mHelp, share_have_gift, mJoinQQ,
                mIvTakeVip, mIvJoinVip, lyHeadView, mIvSetting, mCommentFavorite, mLyVipCard);

        shareUrl = Constant.Url.SHARE_HAVE_GIFT;
        mPresent = new MinePresent(getContext(), this);
        // Reads only a local preference, so it runs before the network check and still applies
        // offline.
        initDefalutSetting();      //初始化账号处于默认地位的功能条目是否又权限设置

        // Offline, no request is sent here, so qqUrl stays null and the badge and user info keep
        // their layout defaults until onResume asks again.
        if (NetUtil.isNetAvailable(getContext())) {
            mPresent.getQQState();
            mPresent.getMessageCount();
            mPresent.getUserInfo();
        } else {
            toast(getContext().getString(R.string.no_net));
        }
    }

    @Override
    public void setData() {
        StatusBarUtil.setLightMode(getActivity());
        // Title and URL come from stored preferences, with the built-in title and the share
        // constant as defaults when they are unset.
        share_have_gift.setTitle((String) SPUtils.get(getContext(), "key_share_title", "分享有礼"));
        shareUrl = (String) SPUtils.get(getContext(), "key_share_url", Constant.Url.SHARE_HAVE_GIFT);

    }

    @Override
    public void onClick(View view) {
        // Most cases first log a tracking event whose position string identifies the entry tapped,
        // then open the matching screen.
        switch (view.getId()) {
            //消息
            case R.id.message:
                // The fast-click check comes before tracking here, so a suppressed double tap is
                // neither tracked nor opens a second message screen.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                Map<String, Object> mapMessage = new HashMap<>();
                mapMessage.put("mine_event_position", "2");
                ObtarenAgent.track(getContext(), "tab_mine_event", mapMessage);
                startActivity(new Intent(getContext(), MessageActivity.class), null);
                break;
            //我的收藏
            case R.id.my_favorite:
                FavoriteActivity.startActivity(getContext());

                break;
            //余额记录
            case R.id.use_log:
                // Guards against the fragment being detached, since getActivity() is dereferenced
                // for the title string.
                if (getContext() != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("mine_event_position", "3");
                    ObtarenAgent.track(getContext(), "tab_mine_event", map);
                    WebViewActivity.startActivity(getContext(), getActivity().getString(R.string.minePage_ConsumerLists), Constant.Url.COMSUME_URL, false);
                }
                break;
            //分享有礼
            case R.id.share_have_gift:
                Map<String, Object> mapGift = new HashMap<>();
                mapGift.put("mine_event_position", "4");
                ObtarenAgent.track(getContext(), "tab_mine_event", mapGift);
                WebViewActivity.startActivity(getContext(), (String) SPUtils.get(getContext(), "key_share_title", "分享有礼"), shareUrl, false);
                break;
            // The join and take VIP buttons open the same VIP page; they differ only in the
            // tracked position, 11 versus 12.
            case R.id.iv_join_vip:
                Map<String, Object> mapJoinVip = new HashMap<>();
                mapJoinVip.put("mine_event_position", "11");
                ObtarenAgent.track(getContext(), "tab_mine_event", mapJoinVip);
                WebViewActivity.startActivity(getContext(), getString(R.string.vip_gift), Constant.Url.VIP_PAGE_URL, false);
                break;
            case R.id.iv_take_vip:
                Map<String, Object> map = new HashMap<>();
                map.put("mine_event_position", "12");
                ObtarenAgent.track(getContext(), "tab_mine_event", map);
                WebViewActivity.startActivity(getContext(), getString(R.string.vip_gift), Constant.Url.VIP_PAGE_URL, false);
                break;
            case R.id.join_qq:
                Map<String, Object> mapQQ = new HashMap<>();
                mapQQ.put("mine_event_position", "10");
                ObtarenAgent.track(getContext(), "tab_mine_event", mapQQ);
                // Uses the link delivered by onQQState; while it is null or empty the user gets an
                // error toast.
                if (!TextUtils.isEmpty(qqUrl)) {
                    WebViewActivity.startActivity(getContext(), "", qqUrl, false);
                } else {
                    toast(getString(R.string.getqqurl_err));
                }
                break;
            // The settings icon and the head view share one branch and open the user-info screen
            // without logging an event.
            case R.id.iv_setting:
            case R.id.ly_head_view:
                startActivity(new Intent(getContext(), UserInfoActivity.class), null);
                break;
            case R.id.comment_reward:
                Map<String, Object> mapAppStore = new HashMap<>();
                mapAppStore.put("mine_event_position", "5");
                ObtarenAgent.track(getContext(), "tab_mine_event", mapAppStore);
                mPresent.toAppStore();
                break;
            case R.id.service:
                Map<String, Object> mapService = new HashMap<>();
                mapService.put("customer_service_event_position", "2");
                ObtarenAgent.track(getContext(), "tab_customer_service", mapService);

                if (NetUtil.isNetAvailable(getContext())) {
                    Intent intent = new Intent(getActivity(), KF5ChatActivity.class);
                    startActivity(intent);
                } else {
                    toast(getContext().getString(R.string.no_net));
                }
                break;
            case R.id.help:
            //帮助
            if (customerServiceUtil == null){
                customerServiceUtil = new CustomerServiceUtil();
            }
                Map<String, Object> map1 = new HashMap<>();
                map1.put("mine_event_position", "7");
            // Returns before tracking, so help taps made offline are not logged.
            if (!NetUtil.isNetAvailable(getContext())) {
                toast(getContext().getString(R.string.no_net));
                return;
            }
                ObtarenAgent.track(getContext(), "tab_mine_event", map1);
                customerServiceUtil.toHelpCenterActivity(getActivity());
                    break;
            case R.id.about:
                Map<String, Object> mapAbout = new HashMap<>();
                mapAbout.put("mine_event_position", "9");
                ObtarenAgent.track(getContext(), "tab_mine_event", mapAbout);
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            //设置
            case R.id.setting:
                Map<String, Object> mapSetting = new HashMap<>();
                mapSetting.put("mine_event_position", "8");
                ObtarenAgent.track(getContext(), "tab_mine_event", mapSetting);
                // Unlike the message entry, tracking happens before this check, so rapid repeat
                // taps are logged but only the first opens the settings page.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                DLBaseTag.mProduct_code_resid = 0;
                // The item shows a loading state that is cleared only by the settings-page
                // callback below.
                mSetting.startItemLoading();
                // The stored flag is cleared only when both storage permissions are missing;
                // having either one leaves it untouched.
                if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        !hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    SPController.getInstance().setBooleanValue("key_is_fix", false);
                }
                // The callback ignores the success flag and always closes the loading state 300 ms
                // later; new Handler() binds to the looper of the thread that runs the callback.
                DLPcApi.getInstance().toNewSettingPage(getContext(), success -> new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSetting.closeItemLoading();
                    }
                }, 300));
                break;
            case R.id.ly_card_vip:
                if (getContext() != null) {
                    Map<String, Object> mapVip = new HashMap<>();
                    mapVip.put("CE_event_position", "1");
                    mapVip.put("pagename", getString(R.string.member_charge));
                    ObtarenAgent.track(getContext(), "tab_CE_button", mapVip);
                    // Records the current time under the day-tab key before opening the recharge
                    // page.
                    SPController.getInstance().setStringValue(SPTimeUtils.DAY_TAB_TAG, SPTimeUtils.getTime());
                    WebViewActivity.startActivity(getContext(), getString(R.string.member_charge), Constant.Url.RECHARGE_URL, false);
                }
                break;
            //用户头像
            case R.id.user_icon:
                Map<String, Object> mapIcon = new HashMap<>();
                mapIcon.put("mine_event_position", "1");
                ObtarenAgent.track(getContext(), "tab_mine_event", mapIcon);
                startActivity(new Intent(getContext(), UserInfoActivity.class), null);

                break;
        }
    }

    /**
     * 刷新用户信息
     */
    @Override
    public void onResume() {
        // Unlike setView, this asks for data without checking the network first.
        super.onResume();
        mPresent.getMessageCount();
        mPresent.getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            mPresent.getUserInfo();
            mPresent.getMessageCount();
        }
    }

    /**
     * 加载主页用户信息
     */
    @Override
    public void onResult(Object object) {

        // A null result leaves the views as they were; a non-null result is expected to carry
        // non-null data.
        if (object != null) {
            UserInfo userInfoJson = ((UserInfo) object);
            UserInfo.DataBean rspData = userInfoJson.getData();
            String useravatar = rspData.getUseravatar();
            String username = rspData.getNickname();
            String coinText = rspData.getExtcredits2() + "";
            String nwbiText = rspData.getExtcredits5() + "";
            int values = userInfoJson.getData().getUser_vip();
            int value = userInfoJson.getData().getVip_status();
            //判断是否为会员
            boolean isAgent;
            // vip_status 1 marks a member; any other value, including 0, is treated as non-member.
            if (value == 1) {//1是会员
                isAgent = true;
            } else {
                isAgent = false;
            }
            // An empty nickname keeps whatever text the view already shows.
            if (!TextUtils.isEmpty(username)) {
                mNickName.setText(username);
            }
            mTv_Wangbi.setVisibility(View.VISIBLE);

            mTv_Wangbi.setText("网币: " + coinText);
            GlideUtils.loadHeadImg(getContext(), useravatar, userIcon);
            //显示月卡相关的时长
            mTvMonthlyTime.setVisibility(View.VISIBLE);
            UserInfo.DataBean.MonthlyDurationBean monthlyDuration = rspData.getMonthlyDuration();
            String text;
            // The monthly card counts as absent when it is null or days, hours and minutes are all
            // zero; for example days 0, hours 0, minutes 5 still counts and shows "月卡有效期: 0天
            // 月卡时长: 0时5分".
            if (monthlyDuration == null || (monthlyDuration.getMinutes() == 0 && monthlyDuration.getHours() == 0 && monthlyDuration.getDays() == 0)) {
                text = "未开通月卡";
            } else {
                isMonthlyUser = true;
                text = "月卡有效期: " + monthlyDuration.getDays() + "天" + "    月卡时长: " + monthlyDuration.getHours() + "时" + monthlyDuration.getMinutes() + "分";
            }
            mTvMonthlyTime.setText(text);

            // Recharge type 0 (also the default) labels the card by membership from vip_status;
            // any other type labels it by the monthly card and leaves the VIP icon and the join
            // and take buttons as they were.
            if (SPController.getInstance().getIntValue("key_recharge_type", 0) == 0) {
                mIvVipIcon.setVisibility(isAgent ? View.VISIBLE : View.GONE);

                if (isAgent) {
                    mTvUserVipTitle.setText("我的会员");
                    mTvGoRecharge.setText("立即续费");
                    // The join button is hidden in both membership cases; only members see the
                    // take button.
                    mIvJoinVip.setVisibility(View.GONE);
                    mIvTakeVip.setVisibility(View.VISIBLE);
                } else {
                    mTvUserVipTitle.setText("开通会员·立享游戏特权");
                    mTvGoRecharge.setText("立即开通");
                    mIvJoinVip.setVisibility(View.GONE);
                    mIvTakeVip.setVisibility(View.GONE);
                }
            } else {
                if (isMonthlyUser) {
                    mTvUserVipTitle.setText("我的月卡");
                    mTvGoRecharge.setText("立即续费");
                } else {
                    mTvUserVipTitle.setText("开通月卡·立享游戏特权");
                    mTvGoRecharge.setText("立即开通");
                }
            }

            //用户游戏时长
            UserInfo.DataBean.GameDurationBean gameDuration = rspData.getGameDuration();
            // Expects gameDuration to be non-null; the block hides only when end_time is the
            // string "0" and hours and minutes are both zero.
            if (gameDuration.getEnd_time().equals("0") && gameDuration.getHours() == 0 && gameDuration.getMinutes() == 0) {
                //没有游戏时间不显示此布局
                mRyVipTimeLayout.setVisibility(View.GONE);

            } else {
                mRyVipTimeLayout.setVisibility(View.VISIBLE);
                // With zero hours only minutes are shown, e.g. 45 minutes gives "游戏时长: 45分", while
                // 2 hours 5 minutes gives "游戏时长: 2时5分".
                if (gameDuration.getHours() == 0) {
                    //显示剩余分钟
                    mTvGameTime.setText("游戏时长: " + gameDuration.getMinutes() + "分");
                } else {
                    mTvGameTime.setText("游戏时长: " + gameDuration.getHours() + "时" + gameDuration.getMinutes() + "分");
                }
                mTvGameEndTime.setText("有效期至: " + gameDuration.getEnd_time());
            }

            // The recharge icons come from cached JSON under "app_channel_monthly", parsed with
            // Gson; with no cache entry the icon slots keep their previous content.
            String monthlyJson = ACache.getInstance().getAsString("app_channel_monthly");
            if (!TextUtils.isEmpty(monthlyJson)) {
                Gson gson = new Gson();
                Monthly monthly = gson.fromJson(monthlyJson, Monthly.class);
                if (monthly != null && monthly.getData() != null) {
                    List<Monthly.DataDataBean.RechargeIconDataBean> rechargeIconList = monthly.getData().getRechargeIcon();
                    // Expects the icon list to be non-null once data is present.
                    if (!rechargeIconList.isEmpty()) {
                        // The size checks stack rather than exclude: 1 item fills nothing, 2 fills
                        // slots 1-2, 3 or 4 fill slots 1-3 (rewriting 1-2), and 5 or more fill all
                        // five; for example with 4 items slots 4 and 5 keep their earlier content.
                        if (rechargeIconList.size() >=2) {
                            GlideUtils.loadBg(getActivity(), mIvVipIcon1, rechargeIconList.get(0).getIcon());
                            GlideUtils.loadBg(getActivity(),  mIvVipIcon2, rechargeIconList.get(1).getIcon());
                            mTvVipTitle1.setText(rechargeIconList.get(0).getTitle());
                            mTvVipTitle2.setText(rechargeIconList.get(1).getTitle());
                        }
                        if (rechargeIconList.size() >=3) {
                            GlideUtils.loadBg(getActivity(), mIvVipIcon1, rechargeIconList.get(0).getIcon());
                            GlideUtils.loadBg(getActivity(),  mIvVipIcon2, rechargeIconList.get(1).getIcon());
                            GlideUtils.loadBg(getActivity(), mIvVipIcon3, rechargeIconList.get(2).getIcon());
                            mTvVipTitle1.setText(rechargeIconList.get(0).getTitle());
                            mTvVipTitle2.setText(rechargeIconList.get(1).getTitle());
                            mTvVipTitle3.setText(rechargeIconList.get(2).getTitle());
                        }
                        if (rechargeIconList.size() >=5) {
                            GlideUtils.loadBg(getActivity(), mIvVipIcon1, rechargeIconList.get(0).getIcon());
                            GlideUtils.loadBg(getActivity(),  mIvVipIcon2, rechargeIconList.get(1).getIcon());
                            GlideUtils.loadBg(getActivity(), mIvVipIcon3, rechargeIconList.get(2).getIcon());
                            GlideUtils.loadBg(getActivity(),  mIvVipIcon4, rechargeIconList.get(3).getIcon());
                            GlideUtils.loadBg(getActivity(), mIvVipIcon5, rechargeIconList.get(4).getIcon());
                            mTvVipTitle1.setText(rechargeIconList.get(0).getTitle());
                            mTvVipTitle2.setText(rechargeIconList.get(1).getTitle());
                            mTvVipTitle3.setText(rechargeIconList.get(2).getTitle());
                            mTvVipTitle4.setText(rechargeIconList.get(3).getTitle());
                            mTvVipTitle5.setText(rechargeIconList.get(4).getTitle());
                        }
                    }
                }
            }
        }
    }

    /**
     * A failed request changes nothing, so the page keeps whatever it last showed.
     */
    @Override
    public void onFail(String msg) {

    }

    /**
     * 获取QQ群配置
     */
    @Override
    public void onQQState(QQState qqState) {
        // A null state is ignored, and an empty value returns early, so an earlier non-empty qqUrl
        // is kept.
        if (qqState != null) {
            if (TextUtils.isEmpty(qqState.getData().getValue())) {
                return;
            }
            qqUrl = qqState.getData().getValue();
        }
    }

    /**
     * 未读消息数量显示
     */
    @Override
    public void onMessageCount(int count) {
        String countStr = count + "";

        // countStr is built from an int and so is never empty; zero or negative counts hide the
        // badge with INVISIBLE, which keeps its layout space.
        if (TextUtils.isEmpty(countStr) || count <= 0) {
            mTv_message_count.setVisibility(View.INVISIBLE);
        } else {
            mTv_message_count.setVisibility(View.VISIBLE);
            // Counts of 100 or more are capped in the badge, e.g. 150 shows "99+" while 99 shows
            // "99".
            if (count >= 100) {
                mTv_message_count.setText("99+");
            } else {
                mTv_message_count.setText(countStr);
            }
        }
    }

    /**
     * 根据分享开关设置好评条目的显示
     */
    private void initDefalutSetting(){
        // The switch defaults to true when unset; when false the review entry is hidden along with
        // the divider line of the share entry.
        boolean shareState = (boolean) SPUtils.get(getContext(),"fra_mine_share_state",true);
        if (shareState) {
            mCommentReward.setVisibility(View.VISIBLE);

        } else {
            mCommentReward.setVisibility(View.GONE);
            share_have_gift.setLineVisible(View.GONE);
        }
    }
}
