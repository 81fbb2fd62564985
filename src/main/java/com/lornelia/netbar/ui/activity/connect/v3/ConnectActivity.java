/*
 * Shows one game's detail page and starts, reconnects to, restarts or leaves a remote play session
 * for it. initView reads the intent extras and creates a ConnectPresent; initData asks it for game
 * info, and results come back through callbacks such as onGameResult, onServiceResult,
 * onOperationResult and onFavoriteResult. Game info and service state each add one to
 * compluteCount, and showContent reveals the bottom action bar only once the count reaches 2.
 * Fields filled in onGameResult (mServiceDetail, mServiceData, serviceTypeToUse, startType,
 * isMustRent) are read later by connect, connectNightService and connectMoblieGame, so those paths
 * depend on the game info having arrived. The chosen helper account lives in mAccountDB and in the
 * shared BaseData.currSelectedGameID, and each game's on/off choice is persisted through SPUtils.
 */
package com.lornelia.netbar.ui.activity.connect.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseData;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.AD;
import com.lornelia.netbar.bean.AccountDB;
import com.lornelia.netbar.bean.EnsureData;
import com.lornelia.netbar.bean.Game;
import com.lornelia.netbar.bean.GameBean;
import com.lornelia.netbar.bean.MessageEvent;
import com.lornelia.netbar.bean.ServiceDetail;
import com.lornelia.netbar.bean.UserServiceState;
import com.lornelia.netbar.network.DLMainRequest;
import com.lornelia.netbar.network.exception.ExceptionHandle;
import com.lornelia.netbar.ui.activity.MobileGameStreamActivity.MobileGameStreamActivity;
import com.lornelia.netbar.ui.activity.accounthelp.AccountHelpActivity;
import com.lornelia.netbar.ui.activity.connect.ConnectPresent;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.ui.adapter.AccountListAdapter;
import com.lornelia.netbar.ui.adapter.DetailBannerAdapter;
import com.lornelia.netbar.ui.adapter.DetailProBannerAdapter;
import com.lornelia.netbar.ui.adapter.DetailTabAdapter;
import com.lornelia.netbar.ui.adapter.GuessLikeGameAdapter;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.MD5.ChannelUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.utils.datebase.SQLIteManager;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.bamUI.BamButton;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.lornelia.netbar.widget.bamUI.BamTextView;
import com.lornelia.netbar.widget.dialog.MessageDialog;
import com.lornelia.netbar.widget.floatball.FloatHMYMananer;
import com.lornelia.netbar.widget.floatball.FloatMananer;
import com.lornelia.netbar.widget.guide.GuideContentView;
import com.lornelia.netbar.widget.kf5.CustomerServiceUtil;
import com.lornelia.netbar.widget.popubWindow.AccountWindowLayout;
import com.lornelia.netbar.widget.scroll.TanXingScrollVIew;
import com.lornelia.netbar.widget.sheetbottom.FeedBackBottomLayout;
import com.lornelia.netbar.widget.textview.ExpandableTextView;
import com.meituan.android.walle.WalleChannelReader;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;
import com.to.aboomy.banner.ScaleInTransformer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectActivity extends BaseActivity implements BaseCallBack.ConnectServiceCallBack, BaseCallBack.MoreOptionListener, BaseCallBack.OnGameInfoCallBack,
        BaseCallBack.OnHMYGameCodesCallBack
        ,BaseCallBack.OnServiceStateCallBack{

    /**
     * Intent extra key for the game id string; startActivity writes it and initView reads it back
     * into gameId.
     */
    public static String GAME_ID = "game_id";
    /**
     * Used only as an intent extra key, not as a flag value. startActivity stores the string
     * "true" under it when the floating ball already belongs to the requested game, and initView
     * compares the extra against "true".
     */
    public static String If_SAME_GAME = "false";
    /**
     * Static, so it outlives this instance. It is set to true in onOperationResult operation 2,
     * just before connect() is called again; nothing in this class sets it back to false.
     */
    public static boolean hasFixedService;
    @BindView(R.id.banner_detail)
    Banner mNoticeBannerDetail;
    @BindView(R.id.indicatorImage_detail)
    IndicatorView miIndicatorDetail;
    @BindView(R.id.exp_text)
    ExpandableTextView mExpandText;
    @BindView(R.id.pro_banner_detail)
    RecyclerView mProRecycleView;
    @BindView(R.id.game_detail_img)
    ImageView mIvBg;
    @BindView(R.id.choose_location)
    BamTextView mTvChooseLocation;
    @BindView(R.id.enter_service)
    BamLinearLayout mConnect;

    @BindView(R.id.ly_more)
    LinearLayout mLyShowMore;
    @BindView(R.id.ly_close_more)
    LinearLayout mLyCloseMore;
    private GuideContentView guideContentView;
    /**
     * True when the activity was opened for the game the floating ball was showing. onStop skips
     * showing the ball while it is set, and both onPause and onStop clear it, so only the first
     * pause after launch is affected.
     */
    public boolean  ifSameGame = false;

    @BindView(R.id.iv_favorite)
    ImageView mIvFavo;
    @BindView(R.id.ly_favorite_select)
    LinearLayout mLyFavoSelected;
    @BindView(R.id.ly_bottom)
    LinearLayout mLyBottomLayout;

    @BindView(R.id.recycler_tab_detail)
    RecyclerView mTabRecycleView;

    @BindView(R.id.iv_notice)
    ImageView mIvAdIcon;

    @BindView(R.id.tv_notice_title)
    TextView mTvNoticeTitle;

    @BindView(R.id.tv_notice_content)
    TextView mTvNoticeContent;

    @BindView(R.id.service_enter_service)
    RelativeLayout mEnterServiceLayout;
    @BindView(R.id.iv_game_detail_icon)
    ImageView mIvGameIcon;
    @BindView(R.id.tv_game_detail_x)
    TextView mTvGameName;
    @BindView(R.id.tv_type_name)
    TextView mTvContentName;
    @BindView(R.id.guess_like_recycle)
    RecyclerView mGuessRecycleView;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_kefu)
    ImageView mIvKefu;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_more)
    ImageView mIvMore;

    @BindView(R.id.ry_gonggao)
    RelativeLayout mRyGonggao;
    @BindView(R.id.ry_connect_account)
    RelativeLayout mRyConnectAccount;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.tv_jump)
    TextView mTvNoticeJump;
    @BindView(R.id.ly_notice)
    LinearLayout mLyNotice;
    @BindView(R.id.ry_tab_view)
    RelativeLayout mRyTabView;
    @BindView(R.id.using_enter_service)
    BamLinearLayout mUsingEnetrService;
    @BindView(R.id.ry_bottom)
    RelativeLayout mLyBottomView;
    @BindView(R.id.ly_using_service)
    LinearLayout mUsingLayout;
    @BindView(R.id.tv_ad_name)
    TextView mTvGameADHint;
    @BindView(R.id.tv_hint)
    TextView  mTvGameHint;
    @BindView(R.id.ly_connect_ad)
    BamLinearLayout mLyAd;
    @BindView(R.id.restart_service)
    TextView mRestartService;
    @BindView(R.id.tv_play_hint)
    TextView mTvPlayHint;

    @BindView(R.id.ry_game_detail_title)
    RelativeLayout titlebar;
    @BindView(R.id.service_game_play)
    ImageView mIvMian;

    @BindView(R.id.ry_active_hint)
    RelativeLayout mLyBottomSheet;

    @BindView(R.id.iv_baoshiduan)
    ImageView mIvBaoShiDuan;

    @BindView(R.id.ry_account_view)
    RelativeLayout mRyAccont;

    @BindView(R.id.ly_account_help)
    CardView mLy_account_help;
    @BindView(R.id.ry_account_help)
    RelativeLayout mRy_account_help;

    @BindView(R.id.account_help_img)
    ImageView mIvAccountBg;
    @BindView(R.id.tv_account_help)
    TextView mTvAccountHelp;

    @BindView(R.id.tv_game_detail_line)
    View mViewTitleLine;

    @BindView(R.id.reset_baoye_service)
    TextView mReset_baoye_service;
    @BindView(R.id.fix_baoye_service)
    TextView mFix_baoye_service;

    @BindView(R.id.continue_baoye_service)
    BamLinearLayout mContinue_baoye_service;

    @BindView(R.id.continue_enter_service)
    TextView mContinue_tv_baoye_service;
    @BindView(R.id.using_enter_service_in_baoye)
    TextView mUsingTvEnetrService;

    @BindView(R.id.service_login_out)
    TextView mLoginOut;
    @BindView(R.id.btn_account_add)
    BamButton btn_account_add;
    @BindView(R.id.using_enter_baoye_service)
    LinearLayout mUsing_baoye_layout;

    @BindView(R.id.recycler_account)
    RecyclerView mRecyclerViewAccount;
    @BindView(R.id.ly_bottom_view)
    LinearLayout mLyLoadingView;
    @BindView(R.id.ry_loading)
    RelativeLayout mRyLoading;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.scroll_view)
    TanXingScrollVIew scrollView;
    private int bannerType = -1;
    private Animation mImgViewAnim;
    private String js;

    private CustomerServiceUtil customerServiceUtil;
    private String gameId = "";
    private Game.DataBean mServiceDetail;
    private Game.DataBean.NoticeTextBean mNoticeData;

    private ConnectPresent mPresent;
    private ConnectPresent mConnectPresent;

    private String openUrl = "";
    private String adUrl;
    private String adTitle = "";
    private String gameName = "";
    private String accountBgUrl = "";
    private boolean isFreeGame = false;
    /**
     * Counts finished async loads. onGameResult adds one and onServiceResult adds one; for
     * startType 1 no service-state request is made, so onGameResult adds the second count itself.
     * showContent resets it to 0 once it reaches 2.
     */
    private int compluteCount = 0;
    /**
     * Becomes true on the first reveal in showContent, so the slide-in animation is not replayed
     * on later reveals; onDestroy resets it.
     */
    private boolean isShowing = false;
    /**
     * Copy of the game's start_mode, -1 until game info arrives. A value of -1 also makes
     * ifDesktopMode true; 2, 4 and 5 lead to the rent decision in connect, and 2 additionally
     * requires a spare product code.
     */
    private int serviceTypeToUse = -1;
    /**
     * Set while the first running service reports status "2" or after a restart is accepted
     * (operation 3). While true, connect and connectNightService return at once and the restart
     * buttons only show a toast.
     */
    private boolean mRestarting = false;
    /**
     * Last non-empty session list from onServiceResult. fixService, resetNetghtService and
     * exitService all receive it, so it must be set before those buttons do anything useful.
     */
    private List<MultipleServiceStatus.DataBean> UsingService;
    /**
     * Reused for every connect request: each path clears it and refills it, usually with the
     * single mServiceData, but with one entry per saved account when account help is on and the
     * start mode is -1 or 0.
     */
    private List<ServiceData> mServiceList = new ArrayList<>();

    /**
     * True after onServiceResult reports at least one session; together with a non-empty usingCode
     * it sends connect and connectNightService down the reconnect path instead of a fresh start.
     */
    private boolean using = false;
    /**
     * Product code of the first running session; it is the key for Cache.getAccountMainInfo and
     * the code passed to the reconnect calls.
     */
    private String usingCode;

    private GridLayoutManager layoutGuessManager;
    /**
     * Empty extra object placed into mServiceData at construction and again in every rent-choice
     * branch of connect.
     */
    private GameAccountInfo.Extra mGameAccountExtra = new GameAccountInfo.Extra();
    /**
     * One mutable object shared by all connect attempts. onGameResult sets its start mode; its
     * account, password, mark and extra fields are written only when account help is on.
     */
    private ServiceData.MainGameInfo mMainGameInfo = new ServiceData.MainGameInfo();

    private String productCode;

    private ServiceData mServiceData;


    private AccountListAdapter accountListAdapter;

    private AccountWindowLayout.OnAccountItemSelectedListener onAccountItemSelectedListener;

    private LinearLayoutManager linearLayoutManager;
    //1 不显示服务器选择
    private int startType = 0;

    private RelativeLayout.LayoutParams params;


    /**
     * Taken from privilin_cid in the game info and refreshed by onHMYGameCodesCallBack.
     */
    private String hmyGameCid = "";

    private  FeedBackBottomLayout feedBackBottomLayout;

    /**
     * True when the game's is_subscribe value is 3; it blocks the enter_service button with a
     * toast and switches the play hint text in showContent.
     */
    private  boolean isWeihu = false;

    /**
     * The game_id from the game info response as a string. It is sent with the ensure, connect and
     * mobile-state requests, unlike gameId (the intent extra) and game_id (the game mark).
     */
    private  String mPageGameID = "";

    /**
     * Set once the account list has been opened; afterwards the desktop branch of setAccountPreUI
     * stops restoring the selection from BaseData.currSelectedGameID.
     */
    private  boolean isHaveShowAccountWindow =  false;


    private Animation visibleAnimation;

    /**
     * "1" means favorited and "0" means not; it is sent to setFavoriteState as the current state,
     * and setFavoriteUIState keeps it matched to the visible icon.
     */
    private  String mFavoriteState  = "0";

    /**
     * Non-null when the game info carries both an IDC id and title. The location button then only
     * shows a toast, and the presenter receives the same object in onGameResult.
     */
    private  SelectedIdcData  selectedIdcData;

    @Override
    public int initLayout(){
        return R.layout.activity_connect_v3;
    }

    @Override
    public void initView() {
        // Binding must come first, because every later step in this method and in initViews
        // touches the bound views.
        ButterKnife.bind(this);
        DLApplication.setmCurrentActivity(this);
        StatusBarUtil.setDarkMode(this);
        if(getIntent() != null){
            // getStringExtra returns null when the extra is absent, so gameId can be null; the
            // favorite handler guards against that with TextUtils.isEmpty.
            gameId = getIntent().getStringExtra(GAME_ID);
            String fromGame = getIntent().getStringExtra(If_SAME_GAME);
            if (!TextUtils.isEmpty(fromGame)){
                // The chained assignment sets both flags. ifSameContent is kept for the activity's
                // lifetime and read in onResume, while ifSameGame is cleared on the first onPause
                // or onStop.
                ifSameContent = ifSameGame = fromGame.equals("true");
            }
        }
        initViews();
        // The presenter gets this activity as both context and callback target, so its results
        // arrive in the callback methods below.
        mPresent = new ConnectPresent(this, this);
        // Each of these views is routed to onClickEvent, which switches on the view id; a view
        // left out of this list would never reach its case there.
        bindClickEvent(mLyCloseMore, mIvFavo, mLyBottomView, mLyFavoSelected, mIvKefu, mTvNoticeJump, mTvChooseLocation, mConnect, mIvBg, mLyAd, mReset_baoye_service, mFix_baoye_service, mContinue_baoye_service, mUsing_baoye_layout, mLoginOut, btn_account_add, mRestartService, mUsingEnetrService,
                mIvBack, mLy_account_help,mRyAccont,mIvShare);
    }

    @Override
    public void initData() {
            mIvMore.setImageResource(R.mipmap.ic_more_bottom);
        // Answered through onGameResult, which fills the detail fields and may start the
        // service-state query.
        mPresent.getGameInfo(gameId,this);
        // Clears any logout flag left from earlier, so onResume does not show the feedback sheet
        // for an old logout.
        DLBaseTag.setIsLogout(false);
        // The SDK is initialised only when BaseTag.isInitGameStream reports it has not been done
        // yet.
        if (!BaseTag.isInitGameStream){
            AccountManger.SDK.init(DLApplication.getApplication());
        }
    }


    /**
     * Set true by showContent once both loads finish; connect refuses with a "loading" toast until
     * then.
     */
    private  boolean  ifLoadComplete = false;

    private void initViews() {
        setStatus(true);
        initScrollListener();
        StatusBarUtil.setTransparent(this);
        // The bottom container stays invisible while the spinner runs, and showContent makes it
        // visible once the loads finish.
        mLyLoadingView.setVisibility(View.INVISIBLE);
        mImgViewAnim = AnimationUtils.loadAnimation(AppInfo.getContext(), R.anim.dl_loading_animation);
        mIvLoading.startAnimation(mImgViewAnim);
        // A stored true value makes showContent display the first-use guide over the connect
        // button; showGuide then stores false.
        isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
        // mutate() gives the title bar its own drawable state, so setting alpha 0 here and
        // changing it while scrolling does not alter other views sharing that background.
        titlebar.getBackground().mutate().setAlpha(0);
        // Placeholder intro text until onGameResult supplies the real one.
        mExpandText.setText("...");
    }

    private void initScrollListener() {
        scrollView.setHeaderView(mIvBg);
        scrollView.setOnScrollListener(new TanXingScrollVIew.OnScrollListener() {
            @Override
            public void onScroll(int l, int y, int ol, int oy) {
                // Fades the title bar in with the scroll offset: y = 200 gives alpha 100, y = 414
                // gives 207. Offsets from 415 to 499 match neither branch, so the bar keeps
                // whatever look the last matching offset set; from 500 on it is fully opaque with
                // the dark icon set and the game name shown.
                if (y>=0&&y<415){

                    titlebar.getBackground().mutate().setAlpha(y/2);
                    mTvGameName.setVisibility(View.GONE);
                    mViewTitleLine.setVisibility(View.INVISIBLE);
                    setImageSize(mIvBack,28);
                    mIvBack.setBackgroundResource(R.mipmap.ic_back_yuan);
                    mIvFavo.setBackgroundResource(R.mipmap.ic_favorite_normal);
                    mIvShare.setBackgroundResource(R.mipmap.ic_share);
                    mIvKefu.setBackgroundResource(R.mipmap.ic_kefu);
                    StatusBarUtil.setDarkMode(ConnectActivity.this);
                }else if (y>=500){
                    titlebar.getBackground().mutate().setAlpha(255);
                    mTvGameName.setVisibility(View.VISIBLE);
                    StatusBarUtil.setLightMode(ConnectActivity.this);
                    mViewTitleLine.setVisibility(View.VISIBLE);
                    setImageSize(mIvBack,24);
                    mIvBack.setBackgroundResource(R.mipmap.ic_back_black);
                        mIvFavo.setBackgroundResource(R.mipmap.ic_start_top_nromal);
                    mIvShare.setBackgroundResource(R.mipmap.ic_share_top);
                    mIvKefu.setBackgroundResource(R.mipmap.ic_kefu_top);

                }

            }
        });

    }


    /**
     * Fills the intro text and decides, once the text is laid out, whether the expand and collapse
     * links are needed.
     */
    private void setDetailContent(Game game) {
        mExpandText.setText(game.getData().getIntro());
        setImageSize(mIvBack,28);
        // Posting defers the line count until after layout, so getTextLine reflects the wrapped
        // text; more than three lines enables expanding.
        mExpandText.post(new Runnable() {
            @Override
            public void run() {
                //大于三行的文本会执行此处代码
                if (mExpandText.getTextLine() > 3) {
                    mLyCloseMore.setVisibility(View.GONE);
                    mLyShowMore.setVisibility(View.VISIBLE);
                    mExpandText.setCanExtend(true);
                } else {//文本不满三行不显示收起/展开控件
                    mExpandText.setCanExtend(false);
                    mLyShowMore.setVisibility(View.GONE);
                }
            }
        });
        // Keeps exactly one of the two links visible, matching the expanded or collapsed state of
        // the text.
        mExpandText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    mLyShowMore.setVisibility(View.GONE);
                    mLyCloseMore.setVisibility(View.VISIBLE);
                } else {
                    mLyCloseMore.setVisibility(View.GONE);
                    mLyShowMore.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    /**
     * Converts dp to pixels with Utils.dip2px and applies it to both width and height; the scroll
     * listener uses 28 dp at the top of the page and 24 dp once scrolled.
     */
    private void setImageSize(ImageView imageView,int dp){
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = Utils.dip2px(this,dp);
        layoutParams.width = Utils.dip2px(this,dp);
        imageView.setLayoutParams(layoutParams);
    }


    @Override
    public void onClickEvent(View view) {
        // Ignores clicks that come too soon after the previous one, which also keeps buttons such
        // as enter_service from starting two connects.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_kefu:
                // Customer service needs the network, so the chat screen is not opened offline.
                if (!NetUtil.isNetAvailable(AppInfo.getContext())) {
                    toastShort(getString(R.string.net_err));
                    return;
                }
                Map<String, Object> kefu = new HashMap<>();
                kefu.put("customer_service_event_position", "1");
                ObtarenAgent.track(AppInfo.getContext(), "tab_customer_service", kefu);
                if (customerServiceUtil == null) {
                    customerServiceUtil = new CustomerServiceUtil();
                }
                customerServiceUtil.toKF5ChatActivity(this);
                break;
            case R.id.enter_service:
                // A game in maintenance (isWeihu) cannot be started from this button.
                if (isWeihu){
                    toastLong(getString(R.string.weihu_hint));
                    return;
                }
                startConcect();


                break;
            case R.id.ly_connect_ad:
                // The ad row does nothing until the game info has supplied an ad URL; each opening
                // is tracked with the game name and ad title.
                if (!TextUtils.isEmpty(adUrl)) {

                    Map<String, Object> ad = new HashMap<>();
                    ad.put("ad_type", "2");
                    ad.put("ad_position", "5");
                    ad.put("pagename", gameName == null ? "" : gameName);
                    ad.put("ad_title", adTitle == null ? "" : adTitle);
                    ObtarenAgent.track(this, "ad_utm_app", ad);

                    WebViewActivity.startActivity(this, "", adUrl, false);
                }
                break;
            case R.id.fix_baoye_service:
            case R.id.restart_service:
                // Both the monthly-layout and normal restart buttons send the running sessions to
                // fixService, unless a restart is already under way.
                if (!mRestarting)
                    mPresent.fixService(UsingService);
                else
                    mPresent.toast(getString(R.string.restarting_hint));
                break;
            case R.id.iv_back:
                // Back is ignored while the first-use guide is showing, so the guide must be
                // dismissed first.
                if (guideContentView!=null&&guideContentView.isShowState()){
                    return;
                }
                finish();
                break;
            case R.id.ly_favorite_select:
            case R.id.iv_favorite:
                // Favoriting needs the loaded detail and a game id. startLoading here is ended by
                // stopLoading in onFavoriteResult.
                if (mServiceDetail==null||TextUtils.isEmpty(gameId)){
                    toastShort(getString(R.string.wait_loading));
                    return;
                }
                startLoading();
                mPresent.setFavoriteState(mFavoriteState,gameId);

                break;
            case R.id.iv_share:
                doShareNow();
                break;
            case R.id.ly_account_help:
                showMoreOption();
                break;
            case R.id.reset_baoye_service:
                mPresent.resetNetghtService(UsingService);
                break;
            case R.id.ry_account_view:
                setAccountWindowDissmiss();
                break;
            case R.id.tv_jump:
                // click_type 0 opens the notice link in a web view; any other value treats gotoX
                // as a game id and opens another detail page through the static startActivity
                // below.
                if (mNoticeData != null) {
                    if (mNoticeData.getClick_type() == 0)
                        WebViewActivity.startActivity(this, mTvNoticeTitle.getText().toString(), mNoticeData.getGotoX(), false);
                    else {
                        startActivity(this, mNoticeData.getGotoX());
                    }
                }
                break;
            case R.id.choose_location:
                // A game with a fixed IDC cannot change location. Otherwise the product resource
                // id is copied into DLBaseTag before the picker opens, and the auto-select setting
                // decides which picker page is used.
                if (selectedIdcData != null) {
                    toastLong(getString(R.string.hit_cant_choose_idc));
                    return;
                }
                if (mServiceDetail != null){
                    DLBaseTag.mProduct_code_resid = mServiceDetail.getProduct_code_resid();
                }
                if(!UserInfoCache.isAutoSelectIdc()){
                    startActivity(new Intent(this,TestServerActivity.class));
                }else {
                    DLPcApi.getInstance().toNewSettingPage(this, isOK -> {
                    });
                }
                break;
            case R.id.ry_bottom:
                closeShare();
                break;
            case R.id.ly_close_more:
                mExpandText.startShow();
                break;
            case R.id.using_enter_baoye_service:
                if (!NetUtil.isNetAvailable(this)) {
                    mPresent.toast(getString(R.string.no_net));
                    return;
                }
                connectNightService();
                break;
            case R.id.service_login_out:
                if (!NetUtil.isNetAvailable(this)) {
                    mPresent.toast(getString(R.string.no_net));
                    return;
                }
                // exitService is used only for startType 0 with a known session list; every other
                // case, including startType 1, goes to doHMYLogout.
                if (UsingService != null&&startType == 0)
                    mPresent.exitService(UsingService);
                else mPresent.doHMYLogout(this);
                break;
            case  R.id.using_enter_service:
                startConcect();
                break;

            case  R.id.btn_account_add:
                setAccountWindowDissmiss();
                AccountHelpActivity.startActivity(this);
                break;
        }
    }



    /**
     * Hides the screenshot strip when the list is null or empty; otherwise shows it as a
     * single-row horizontal grid.
     */
    private  void setmProBanner(Game game){
        if (game.getData().getScreenshot() == null||game.getData().getScreenshot().isEmpty()){
            mProRecycleView.setVisibility(View.GONE);
            return;
        }
        mProRecycleView.setVisibility(View.VISIBLE);
        mProRecycleView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        mProRecycleView.setAdapter(new DetailProBannerAdapter(game, this));
        mProRecycleView.setNestedScrollingEnabled(false);

    }
    /**
     * Hides the whole tag row when the game has no tags; otherwise shows them in a single-row
     * horizontal grid.
     */
    private  void setmTabRecycleView(Game game){
        if (game.getData().getTags().isEmpty()){
            mRyTabView.setVisibility(View.GONE);
            return;
        }
        mRyTabView.setVisibility(View.VISIBLE);
        mTabRecycleView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        mTabRecycleView.setAdapter(new DetailTabAdapter(game, this));
        mTabRecycleView.setNestedScrollingEnabled(false);
    }


    /***
     * 设置公告轮播图
     */
    private  void setNoticeBanner(Game game){
        List<Game.DataBean.NoticeImageBean> notice_image = game.getData().getNotice_image();

        // An empty notice image list hides both the banner and its section.
        if (notice_image!=null&&notice_image.isEmpty()){
            mNoticeBannerDetail.setVisibility(View.GONE);
            mRyGonggao.setVisibility(View.GONE);
            return;
        }

        mRyGonggao.setVisibility(View.VISIBLE);
        mNoticeBannerDetail.setHolderCreator(new DetailBannerAdapter());
        mNoticeBannerDetail.setIndicator(miIndicatorDetail.setIndicatorColor(getResources().getColor(R.color.black_alpha50))
                        .setIndicatorStyle(1)
                        .setIndicatorSelectorColor(getResources().getColor(R.color.orange_play_now)),
                false);
        mNoticeBannerDetail.setPageTransformer(true, new ScaleInTransformer());
        // The banner turns to the next page every 5000 ms.
        mNoticeBannerDetail.setAutoTurningTime(5000L);
        mNoticeBannerDetail.setAutoPlay(true);
        mNoticeBannerDetail.setPages(notice_image);

    }
    private  void setmGuessRecycleView(Game game){
        // GridLayoutManager extends LinearLayoutManager, so LinearLayoutManager.HORIZONTAL is the
        // same constant; with a span count of 3 the recommended games scroll sideways in three
        // rows.
        layoutGuessManager = new GridLayoutManager(this, 3, LinearLayoutManager.HORIZONTAL, false);
        mGuessRecycleView.setLayoutManager(layoutGuessManager);
        GuessLikeGameAdapter adapter =  new GuessLikeGameAdapter(this);
        adapter.setData(game);
        mGuessRecycleView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the detail page for gameId. If either floating ball belongs to the same game, the
     * "true" extra is added and that ball is hidden, so the page and the ball are not shown
     * together.
     */
    public static void startActivity(Context context, String gameId) {
        Intent intent = new Intent(context, ConnectActivity.class);
        intent.putExtra(ConnectActivity.GAME_ID, gameId);
        if (FloatMananer.getInstance() != null) {
            GameBean gameBean = FloatMananer.getInstance().getGameBean();
            if (gameBean != null) {
                // The ball's numeric id is turned into a string before comparing, e.g. gameId "12"
                // and ball id 12 give "12".equals("12") and count as the same game.
                if (gameId.equals(gameBean.getData().getGame_id() + "")) {
                    intent.putExtra(ConnectActivity.If_SAME_GAME, "true");
                    FloatMananer.hide();
                }
            }
        }

        if (FloatHMYMananer.getInstance() != null) {
            GameBean gameBean = FloatHMYMananer.getInstance().getGameBean();
            if (gameBean != null) {
                if (gameId.equals(gameBean.getData().getGame_id() + "")) {
                    intent.putExtra(ConnectActivity.If_SAME_GAME, "true");
                    FloatHMYMananer.hide();
                }
            }
        }

        // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing ConnectActivity in
        // the task, instead of piling more detail pages on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void beginDelayedTransition(ViewGroup group) {
        TransitionManager.beginDelayedTransition(group);
    }

   /**
    * Set when the first running session's mode is "1"; it selects the monthly layouts
    * (mUsing_baoye_layout and the continue label) instead of mUsingLayout when restart state is
    * shown.
    */
   private  boolean ifShowNeightDialog = false;

    @Override
    public void onServiceResult(List<MultipleServiceStatus.DataBean> mServiceList) {
        // Counted before branching, so an empty session list still lets showContent reveal the
        // page.
        compluteCount++;
        if (mServiceList == null || mServiceList.isEmpty()) {
            using = false;
            mUsingLayout.setVisibility(View.GONE);
            mEnterServiceLayout.setVisibility(View.VISIBLE);
            showContent();
        } else {
            this.UsingService = mServiceList;
            // Any running session marks the floating-ball guide preference as true.
            SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view",true);
            if (UsingService.isEmpty()) {
                return;
            }
            using = true;
            // Only the first session drives the buttons: its product code becomes usingCode and
            // its mode and status pick the layout and label.
            MultipleServiceStatus.DataBean item = UsingService.get(0);
            usingCode = item.getProductcode();
            String stateS = item.getStatus();
            if ("1".equals(item.getMode())){
                ifShowNeightDialog =true;
            }
            // Status "2" shows the restarting label on whichever layout is active and asks the
            // presenter to check the restart result; status "1" clears the flag, also asks for the
            // check and restores the normal label; any other status only clears the flag.
            if (!TextUtils.isEmpty(stateS) && stateS.equals("2")) {
                //重启中
                mRestarting = true;

                if (ifShowNeightDialog){
                    mContinue_baoye_service.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mContinue_tv_baoye_service.setText(getString(R.string.tv_restarting_service));
                }else {
                    mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mUsingTvEnetrService.setText(getString(R.string.tv_restarting_service));
                }
                mPresent.checkFixedServcieResult(UsingService);
            }else if (!TextUtils.isEmpty(stateS) && stateS.equals("1")) {
                mRestarting = false;
                mPresent.checkFixedServcieResult(UsingService);
                mUsingTvEnetrService.setText(getString(R.string.connect_service_text));

            }   else {
                mRestarting = false;
            }


            // Sessions in mode "1" show the monthly layout; others show the normal in-use layout.
            // The start layout is hidden in both cases.
            if (ifShowNeightDialog){
                mUsing_baoye_layout.setVisibility(View.VISIBLE);
            }else {
                mUsingLayout.setVisibility(View.VISIBLE);
            }
            mEnterServiceLayout.setVisibility(View.GONE);
            showContent();
        }
    }

        /**
         * Runs after each load but acts only once both have finished (count 2). It resets the
         * count, marks loading done, requests user info, swaps the spinner for the action bar and
         * chooses the play hint text.
         */
        private void showContent(){
        if (compluteCount >=2){
            compluteCount = 0;
            ifLoadComplete = true;

            mPresent.getUserinfo();

            visibleAnimation = AnimationUtils.loadAnimation(this, R.anim.service_animation_from_bottom);
            mIvLoading.clearAnimation();
            mRyLoading.setVisibility(View.GONE);
            mLyBottomLayout.setVisibility(View.VISIBLE);
            mLyLoadingView.setVisibility(View.VISIBLE);
            // The slide-in animation plays only on the first reveal and not when the guide is
            // about to show.
            if (!isNovice&&!isShowing){
                mLyBottomLayout.setAnimation(visibleAnimation);
            }

            isShowing = true;
            if (isWeihu)
                mTvPlayHint.setText(getString(R.string.weihu));
            else
                mTvPlayHint.setText(getString(R.string.play_now));


            // The guide needs the connect button's screen position, which is known only after
            // layout, so the lookup is posted; location1[1] is the button's y coordinate on
            // screen.
            if (mConnect!=null&&!using&&isNovice)
            mConnect.post(new Runnable() {
                @Override
                public void run() {
                    int[] location1 = new int[2];
                    mConnect.getLocationOnScreen(location1);
                    showGuide(mConnect, location1[1]);
                }
            });


            // The privacy key is stored as false each time the page finishes loading.
            SPUtils.put(AppInfo.getContext(), Constant.FIRST_PRIVACY_KEY, false);

        }

    }

    private boolean isNovice = false;
    /**
     * Clears the novice flag in memory and in preferences first, so the guide is shown at most
     * once.
     */
    private void showGuide(View targetView, int y) {
        isNovice = false;
        SPController.getInstance().setBooleanValue("key_enter_novice", false);
        ImageView textGuideView = new ImageView(this);
        textGuideView.setImageResource(R.mipmap.ic_guide_i_know);
        textGuideView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The guide is built only once; later calls do nothing. Tapping the highlighted button
        // hides it and starts the connect flow, and tapping elsewhere only hides it.
        if (guideContentView == null) {
            //只有不存在的时候才用
            guideContentView = GuideContentView.Builder.newInstance(this)
                    .setTargetView(targetView)
                    .setTextGuideView(textGuideView)
                    .setOffset(0, y)
                    .setDirction(GuideContentView.Direction.BOTTOM)
                    .setShape(GuideContentView.MyShape.RECTANGULAR)
                    .setRadius(Utils.dip2px(this,17))
                    .setContain(false)
                    .setBgColor(getResources().getColor(R.color.dl_alpha_85_black))
                    .setOnclickListener(new GuideContentView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            guideContentView.hide();
                        }

                        @Override
                        public void onClickedTagetView() {
                            guideContentView.hide();
                            startConcect();
                        }
                    })
                    .build();

            if (!guideContentView.isShowState())
                guideContentView.show();
        }
    }

    @Override
    public void onGameResult(Game game) {
        // Counted before the null check, so a failed game request still counts toward the reveal,
        // but every field below stays at its old value.
        compluteCount ++;
        showContent();

            if (game == null)
                return;
                mServiceDetail = game.getData();
            mIvGameIcon.setBackgroundResource(R.color.transparent);
            mIvAdIcon.setBackgroundResource(R.color.transparent);
            GlideUtils.loadUrl(this, game.getData().getBanner_url(), mIvBg);
            GlideUtils.loadRadiosBg(this, game.getData().getImage_list(), mIvGameIcon, Utils.dip2px(this, 16), R.drawable.shape_games_default_placeholder);
            GlideUtils.loadUrl(this, game.getData().getService_adver_image(), mIvAdIcon);
            // A non-empty free product code marks the game as free.
            isFreeGame = !TextUtils.isEmpty(game.getData().getProduct_code_free());
            accountBgUrl = game.getData().getAuto_login_img();
            mTvGameName.setText(game.getData().getName());

            mTvGameADHint.setText(game.getData().getService_adver_name());
            String gameDesc = game.getData().getDesc();
            mTvGameHint.setText(gameDesc);
            adTitle = game.getData().getService_adver_name();
            gameName = game.getData().getName();
            mTvContentName.setText(gameName);

        hmyGameCid = game.getData().getPrivilin_cid();

            mPageGameID = game.getData().getGame_id()+"";
            mFavoriteState = game.getData().getIsCollect()+"";
            //公告板
            mTvNoticeTitle.setText(game.getData().getNotice_title());
            mNoticeData = game.getData().getNotice_text();
            // A notice value of 0 hides the notice board; otherwise its text is shown, and the
            // jump link appears only when the notice has a target.
            if (game.getData().getNotice() == 0) {
                mLyNotice.setVisibility(View.GONE);
            } else {
                mTvNoticeContent.setText(mNoticeData.getContent());
                mLyNotice.setVisibility(View.VISIBLE);
                mTvNoticeJump.setVisibility(TextUtils.isEmpty(mNoticeData.getGotoX()) ? View.GONE : View.VISIBLE);
            }

            setFavoriteUIState(mFavoriteState.equals("1"));


            setDetailContent(game);
            setNoticeBanner(game);
            setmProBanner(game);
            setmGuessRecycleView(game);
            // Games with time_slot_in 1 get the choice dialog in startConcect and show
            // mIvBaoShiDuan.
            isTime_slot_status = game.getData().getTime_slot_in() == 1;

            openUrl = game.getData().getVideo_url();

            adUrl = game.getData().getService_adver_url();

            bannerType = game.getData().getService_banner_type();
            // mIvMian is shown only for start modes 2 and 4.
            mIvMian.setVisibility(game.getData().getStart_mode() == 2 || game.getData().getStart_mode() == 4 ? View.VISIBLE : View.GONE);

            if (game.getData().getTime_slot_in() ==1)
                mIvBaoShiDuan.setVisibility(View.VISIBLE);
            else
                mIvBaoShiDuan.setVisibility(View.GONE);
            if (game.getData().getIs_auto_login() == 1)
                mLy_account_help.setVisibility(View.VISIBLE);
            else  mLy_account_help.setVisibility(View.GONE);

            // The share product code prefers the free code, then the paid one; if both are empty
            // it keeps its previous value.
            if (!TextUtils.isEmpty(game.getData().getProduct_code_free())){
                shareProductCode = game.getData().getProduct_code_free();
            }else  if (!TextUtils.isEmpty(game.getData().getProduct_code_pay())){
                shareProductCode = game.getData().getProduct_code_pay();
            }




        // game_id holds the game mark, not the numeric id; the ServiceData built below uses it as
        // the mark.
        game_id = game.getData().getGame_mark()+"";
            startType = game.getData().getGame_type();
            String game_code = game.getData().getImage_code();
            serviceTypeToUse = game.getData().getStart_mode();
            mMainGameInfo.setStartMode(serviceTypeToUse);
            // Location choice is hidden for startType 1, the type that connectMoblieGame handles.
            mTvChooseLocation.setVisibility(startType == 1 ? View.GONE : View.VISIBLE);
            isWeihu =  game.getData().getIs_subscribe() == 3;
            // Both IDC id and title are needed to build selectedIdcData; the resource id is stored
            // as a string.
            if(!TextUtils.isEmpty(game.getData().getProduct_code_idcid())&&!TextUtils.isEmpty(game.getData().getProduct_code_idc_title())){
                selectedIdcData = new SelectedIdcData();
                selectedIdcData.setTitle(game.getData().getProduct_code_idc_title());
                selectedIdcData.setSelect_idc(game.getData().getProduct_code_idcid());
                selectedIdcData.setResid(""+game.getData().getProduct_code_resid());
                mPresent.setSelectedIdcData(selectedIdcData);
            }


setmTabRecycleView(game);
            // For startType 1 no service-state query is sent, so the second count is added here;
            // otherwise the query's reply reaches onServiceResult.
            if (startType != 1){
                mPresent.getServiceState(mServiceDetail,this,false);
            }else {
                compluteCount++;
            showContent();
            }

            // isMustRent is updated only for start modes 2, 4 and 5; for other modes it keeps its
            // earlier value, false by default.
            if ((2 == serviceTypeToUse ||
                    4 == serviceTypeToUse)
                    ||
                    5 == serviceTypeToUse) {
                isMustRent = 1 == game.getData().getForce_rent();
            }

        // Start mode -1 is treated as desktop mode, which changes how the account choice is stored
        // and restored.
        ifDesktopMode = serviceTypeToUse == -1 ? true : false;

        // Without a game mark a placeholder ServiceData is built with mode -1 and rent off;
        // otherwise it carries the mark, image code, start mode and rent flag. Both share
        // mGameAccountExtra and the spare product code.
        if (TextUtils.isEmpty(game_id)){
            mServiceData = new ServiceData("", "", -1, false, game.getData().getProduct_code_spare(), "", "", mGameAccountExtra);
        }else {
            mServiceData = new ServiceData(game_id, game_code, serviceTypeToUse, isMustRent, game.getData().getProduct_code_spare(), "", "", mGameAccountExtra);
        }

            DLAnalyUtil.putPageContent(this,game.getData().getName());

            // Account-help UI is prepared only for auto-login games; for other games any
            // previously selected account is dropped.
            if (game.getData().getIs_auto_login()==1){
                setAccountPreUI();
            }else {
            mAccountDB = null;
            }


        // A game already being played shows the in-use layout with the restart button hidden and
        // the enter button stretched; width -1 is MATCH_PARENT.
        if ( game.getData().getIs_play()==1){
            mEnterServiceLayout.setVisibility(View.GONE);
            mUsingLayout.setVisibility(View.VISIBLE);
            mRestartService.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) mUsingEnetrService.getLayoutParams();
            layoutParams.width  =-1;
            mUsingEnetrService.setLayoutParams(layoutParams);
        }else {
            mUsingLayout.setVisibility(View.GONE);
            mEnterServiceLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * True when the start mode is -1; setAccountState then stores nothing and setAccountPreUI
     * restores the account from BaseData.currSelectedGameID.
     */
    private  boolean  ifDesktopMode = false;
    private  boolean desktopModeState = false;

    /**
     * Stores the tapped account, flips the saved on/off flag for this game, then
     * changeAccountItemState updates the selection, so tapping the already selected account turns
     * account help off.
     */
    public  void onAccountItemClick(AccountDB accountDB,int position){
        mAccountDB = accountDB;
        setAccountState(!getAccountState());
        changeAccountItemState(accountDB,position);

    }
    private  void setAccountWindowDissmiss(){
        mRyAccont.setVisibility(View.GONE);
    }
    /**
     * Account help counts as on whenever an account is held, whatever the saved flag says.
     */
    public boolean isAccountOn(){
        return mAccountDB != null;
    }
    /**
     * The key joins the prefix and the game id, e.g. game 7 gives "key_account_state7". Nothing is
     * stored in desktop mode, and mServiceDetail must already be loaded.
     */
    private  void setAccountState(boolean ifOn){
        if (!ifDesktopMode)
        SPUtils.put(this, "key_account_state"+mServiceDetail.getGame_id() , ifOn);
    }

    /**
     * Opens the account list overlay sized to the help card. Modes -1 and 0 list every saved
     * account; other modes list only this game's saved account, or pass null when there is none.
     */
    private void showMoreOption(){
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewAccount.setLayoutManager(linearLayoutManager);
        mRecyclerViewAccount.setNestedScrollingEnabled(false);
        ViewGroup.LayoutParams layout =  mRyConnectAccount.getLayoutParams();
        layout.width = mLy_account_help.getWidth();
        mRyConnectAccount.setLayoutParams(layout);
        if (mServiceDetail==null){
            toastShort(getString(R.string.please_reload_account));
            return;
        }
        isHaveShowAccountWindow = true;
        List<AccountDB> list = new ArrayList<>();
        if (mServiceDetail.getStart_mode() == -1 || mServiceDetail.getStart_mode() == 0) {
            list = SQLIteManager.getManger(this).getAllAccount();
            mListDb = list;
        } else {
            AccountDB accountDB = SQLIteManager.getManger(this).findGameById(mServiceDetail.getGame_id());
            if (accountDB != null) {
                list.add(accountDB);
            } else {
                list = null;
            }
        }
        accountListAdapter =   new AccountListAdapter(list,this);
        mRecyclerViewAccount.setAdapter(accountListAdapter);
        accountListAdapter.notifyDataSetChanged();
        // Four or more accounts fix the list height at 190 dp so that it scrolls instead of
        // growing.
        if (accountListAdapter.getItemCount()>=4){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 190));
            mRecyclerViewAccount.setLayoutParams(params);
        }
        mRyAccont.setVisibility(View.VISIBLE);
        // Tapping an account closes the overlay before the selection is applied.
        accountListAdapter.setOnItemClickListener(new AccountListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, AccountDB accountDB) {
                setAccountWindowDissmiss();
                onAccountItemClick(accountDB,position);
            }

        });
    }

    private List<AccountDB> mListDb;


    /**
     * The account used for the next connect, or null when account help is off; isAccountOn depends
     * only on this.
     */
    private  AccountDB mAccountDB;

    /**
     * Returns the flag written by setAccountState for this game, false when no flag is stored or
     * the detail is not loaded.
     */
    private  boolean getAccountState(){
        if (mServiceDetail ==null){
            return false;
        }
        return !TextUtils.isEmpty(""+mServiceDetail.getGame_id())?(boolean)SPUtils.get(this, "key_account_state" + mServiceDetail.getGame_id(),false):false;
    }
    /**
     * Restores the account-help card when game info arrives. In desktop mode the global selected
     * id is used until the user has opened the list; that id must be numeric for parseInt.
     * Otherwise both a saved account and the saved on flag are needed, and failing either shows
     * the off state and clears the global selection.
     */
    private void setAccountPreUI() {
        if (mServiceDetail == null)
            return;

        if (ifDesktopMode) {
            if (!isHaveShowAccountWindow){
            if (!TextUtils.isEmpty(BaseData.currSelectedGameID)) {
                AccountDB accountDB = SQLIteManager.getManger(this).findGameById(Integer.parseInt(BaseData.currSelectedGameID));
                if (accountDB != null) {
                    mAccountDB = accountDB;
                    mIvAccountBg.setVisibility(View.VISIBLE);
                    mTvAccountHelp.setText(getString(R.string.account_help_on));
                    GlideUtils.loadUrl(this, accountDB.getGameImgUrl(), mIvAccountBg);
                }else {
                    mTvAccountHelp.setText(getString(R.string.account_help));
                    mAccountDB = null;
                }
            }else {
                mTvAccountHelp.setText(getString(R.string.account_help));
                mAccountDB = null;
            }
            }
        } else {
            boolean is_account_login_have = mPresent.ifAccountHave(mServiceDetail.getGame_id());
            boolean ifOn = getAccountState();

            if (!is_account_login_have || !ifOn) {
                mTvAccountHelp.setText(getString(R.string.account_help));
                mIvAccountBg.setVisibility(View.GONE);
                mRy_account_help.setBackground(getResources().getDrawable(R.drawable.shape_account_off));
                mAccountDB = null;
                BaseData.currSelectedGameID = "";
                return;
            }
            // If the saved account cannot be found, the method stops and the card keeps its
            // previous text.
            mAccountDB = SQLIteManager.getManger(this).findGameById(mServiceDetail.getGame_id());
            if (mAccountDB==null){
                return;
            }
            // The global selection follows the account found, so later pages see the same choice.
            BaseData.currSelectedGameID = mAccountDB.getGameId() + "";
            mIvAccountBg.setVisibility(View.VISIBLE);
            mTvAccountHelp.setText(getString(R.string.account_help_on));
            GlideUtils.loadUrl(this, mAccountDB.getGameImgUrl(), mIvAccountBg);
        }
    }

    private boolean isTime_slot_status = false;

    /**
     * From force_rent; when true connect uses rent mode directly and skips the rent dialog.
     */
    private boolean isMustRent = false;

    /**
     * True when the free product code is used; connect then skips the ensure step when
     * reconnecting.
     */
    private Boolean experience = false;
    private String game_id = "";

    /**
     * Time-slot games that are not yet running first ask which way to start: button 2 runs
     * connectNightService and button 1 runs connect. Without that dialog, startType 0 uses connect
     * and any other type uses the mobile flow.
     */
    private  void startConcect(){
        if (isTime_slot_status&&!using) {
            HintDialog dialog = new HintDialog(this);
            dialog.setHint(getString(R.string.hint_baoshi));
            dialog.setBtnName(getString(R.string.dl_no), getString(R.string.dl_yes));
            dialog.setCancelable(true);
            dialog.setOnTouchOutsideCanceled(true);
            dialog.setOnHintBtnClickedListener((i)->{
                if (i==2){
                    connectNightService();
                }else  if (i==1){
                    connect();
                }
            });
            dialog.show();
            return;
        }
           if (startType == 0) {
            connect();
        } else {
            connectMoblieGame();
        }
    }


    /**
     * Kept for the activity's lifetime, so every onResume hides both floating balls for a page
     * opened on the ball's own game.
     */
    private boolean ifSameContent = false;

    private void connect() {
        setAccountWindowDissmiss();
        // A restart in progress ends the attempt with no message; unfinished loading shows a toast
        // instead.
        if (mRestarting)
            return;
        else if(!ifLoadComplete){
            mPresent.toast(getString(R.string.loading_game_wait));
            return;
        }
        if (!NetUtil.isNetAvailable(this)) {
            mPresent.toast(getString(R.string.no_net));
            return;
        }
        if (mServiceDetail == null || mServiceData == null) {
            mPresent.toast(getString(R.string.get_data_fail));
            return;
        }
        // The free code wins over the paid one. The chosen mode is stored under the product code
        // plus "connect_mode", e.g. code "P1" gets key "P1connect_mode" with "1" for free or "2"
        // for paid.
        if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_free())) {
            productCode = mServiceDetail.getProduct_code_free();
            experience = true;

            SPController.getInstance().setStringValue(productCode + "connect_mode", "1");

        } else if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_pay())) {
            productCode = mServiceDetail.getProduct_code_pay();
            experience = false;
            SPController.getInstance().setStringValue(productCode + "connect_mode", "2");
        } else {
            experience = false;
            mPresent.toast(getString(R.string.product_empty));
            return;
        }
        if (TextUtils.isEmpty(productCode)) {
            productCode = null;
            mPresent.toast(getString(R.string.product_empty));
            return;
        }

        // Start mode 2 also needs the spare product code, which the own-account choice in the rent
        // dialog sends.
        if (serviceTypeToUse == 2 && TextUtils.isEmpty(mServiceDetail.getProduct_code_spare())) {
            mPresent.toast(getString(R.string.product_empty));
            return;
        }
        //重连
        if (using && !TextUtils.isEmpty(usingCode) && mServiceData != null) {
            // Reconnect path: the entry state is stored as false here and as true on the start
            // path below.
            LoadingViewUtil.generate(this).show();
            GlobalSettingManager.getManger(this).setServiceEnterState(false);
            ServiceData.MainGameInfo mainGameInfo = mMainGameInfo;
            // Cached account info for the running session is preferred; its extra is dropped when
            // account help is off, and its game mark replaces the detail's mark when present.
            if (Cache.getAccountMainInfo(usingCode) != null) {
                mainGameInfo = Cache.getAccountMainInfo(usingCode);
                if (!isAccountOn()) {
                    mainGameInfo.setGetGameExtra(null);
                }
                mServiceData.setGameExtra(mainGameInfo.getGetGameExtra());
                String gamemark = mServiceDetail.getGame_mark();
                if (!TextUtils.isEmpty(mainGameInfo.getGameMark())) {
                    gamemark = mainGameInfo.getGameMark();
                }
                mServiceData.setGameMark(gamemark);
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGame_Account(mainGameInfo.getGameAccount());
                mServiceData.setGame_Pwd(mainGameInfo.getGamePwd());
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());
            } else {
                mainGameInfo = mMainGameInfo;
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGameMark(game_id);
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());
            }
            // The final copy is needed because the anonymous ensure callback below reads it.
            final ServiceData.MainGameInfo mUsingMainGameInfo = mainGameInfo;
            mServiceList.clear();
            mServiceList.add(mServiceData);
            // Free sessions set consume type "0" and reconnect at once; paid ones reconnect only
            // after getEnsuredType succeeds, and its failure shows the message and stops loading.
            if (experience){
                DLBaseTag.setConsume_type("0");
                DLPcProviderApi.getInstance().setShowLoading(false).connectService(this,usingCode, mServiceList, mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                    @Override
                    public void onResult(boolean isOK, int code, String msg) {
                        mPresent.doResult(isOK,code,msg);
                    }
                });
            }else {
            //ensure
                mPresent.getEnsuredType(experience,mPageGameID, new ResponseCallback<EnsureData>() {
                    @Override
                    public void onSuccess(EnsureData data) {
                        DLPcProviderApi.getInstance().setShowLoading(false).connectService(ConnectActivity.this,usingCode, mServiceList, mUsingMainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                            @Override
                            public void onResult(boolean isOK, int code, String msg) {
                                mPresent.doResult(isOK,code,msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(String errorMsg, int errorCode) {
                        toastLong(errorMsg);
                        stopLoading();
                    }
                });
            }
        } else {//启动
            GlobalSettingManager.getManger(this).setServiceEnterState(true);
            if (isAccountOn()) {
                // Reloads the selected account from the database by its game id (which must parse
                // as an int); if it no longer exists mAccountDB becomes null and the account-off
                // branch is taken.
                mAccountDB = SQLIteManager.getManger(this).findGameById(Integer.parseInt(mAccountDB.getGameId()));
            }
            if (isAccountOn()) {
                SPUtils.put(this, "key_service_is_use_account_help", true);
                mMainGameInfo.setSelectGameMode(mAccountDB.getStartMode());
                mMainGameInfo.setGameMark(mAccountDB.getGamemark());
                mMainGameInfo.setGameAccount(mAccountDB.getAccountName());
                mMainGameInfo.setGamePwd(mAccountDB.getPassword());
                GameAccountInfo.Extra extra = mAccountDB.getGameExtra();
                // An extra with an empty district name is treated as absent, the same rule applied
                // to every account below.
                if (extra != null) {
                    if (TextUtils.isEmpty(extra.getDistrictname()))
                        extra = null;
                }
                mMainGameInfo.setGetGameExtra(extra);
                // For start modes -1 and 0 every saved account becomes its own entry with rent
                // off; if the database is empty the single mServiceData carries the selected
                // account instead.
                if (serviceTypeToUse == -1 || serviceTypeToUse == 0) {
                    mServiceList.clear();
                    List<AccountDB> accountDBS = SQLIteManager.getManger(this).getAllAccount();
                    if (!accountDBS.isEmpty()) {
                        for (int i = 0; i < accountDBS.size(); i++) {
                            ServiceData serviceData = new ServiceData();
                            serviceData.setRentMode(false);
                            serviceData.setServiceMode(accountDBS.get(i).getStartMode());
                            serviceData.setGameMark(accountDBS.get(i).getGamemark());
                            serviceData.setServiceMode(accountDBS.get(i).getStartMode());
                            serviceData.setGame_Pwd(accountDBS.get(i).getPassword());
                            serviceData.setGame_Account(accountDBS.get(i).getAccountName());
                            extra = accountDBS.get(i).getGameExtra();
                            if (extra != null) {
                                if (TextUtils.isEmpty(extra.getDistrictname())) {
                                    extra = null;
                                }
                            }
                            serviceData.setGameExtra(extra);
                            mServiceList.add(serviceData);
                        }
                    } else {
                        mServiceData.setGame_Account(mAccountDB.getAccountName());
                        mServiceData.setGame_Pwd(mAccountDB.getPassword());
                        extra = mAccountDB.getGameExtra();
                        if (extra != null) {
                            if (TextUtils.isEmpty(extra.getDistrictname())) {
                                extra = null;
                            }
                        }
                        mServiceData.setGameExtra(extra);
                        mServiceList.clear();
                        mServiceList.add(mServiceData);
                    }
                } else {
                    mServiceData.setGame_Account(mAccountDB.getAccountName());
                    mServiceData.setGame_Pwd(mAccountDB.getPassword());
                    extra = mAccountDB.getGameExtra();
                    if (extra != null) {
                        if (TextUtils.isEmpty(extra.getDistrictname())) {
                            extra = null;
                        }
                    }
                    mServiceData.setGameExtra(extra);
                    mServiceList.clear();
                    mServiceList.add(mServiceData);
                }

            } else {
                SPUtils.put(this,"key_service_is_use_account_help",false);
                mServiceList.clear();
                mServiceData.setGame_Account("");
                mServiceData.setGame_Pwd("");
                mServiceData.setGameExtra(null);
                mServiceList.add(mServiceData);
            }


            // Tracks a connect from the detail page with event type "0".
            Map<String, Object> connect = new HashMap<>();
            connect.put("connect_event_type", "0");
            connect.put("pagename", mServiceDetail.getName());
            connect.put("type", "详情页");
            ObtarenAgent.track(AppInfo.getContext(), "connect", connect);

            //启动类型2,4,5 需选择是否租号
            if (2 == serviceTypeToUse || 4 == serviceTypeToUse
                    || 5 == serviceTypeToUse) {
                // mServiceData is the object already in mServiceList for these modes, so changing
                // its rent flag here also changes the list sent to connectService.
                if (isMustRent) {
                    mServiceData.setRentMode(true);
                    mServiceData.setGameExtra(mGameAccountExtra);
                    DLAnalyUtil.put(this, "rentaccount_act", "rentaccount_action", "1");
                    mPresent.connectService(productCode, mServiceList, mMainGameInfo,mPageGameID,experience);
                } else {
                    HintDialog dialog = new HintDialog(this);
                    dialog.setHint(getString(R.string.hint_rent));
                    dialog.setBtnName(getString(R.string.use_my_hint), getString(R.string.use_rent_hint));
                    dialog.setCancelable(true);
                    dialog.setOnTouchOutsideCanceled(true);
                    dialog.setOnHintBtnClickedListener((i) -> {
                        // Choice 2 rents with the chosen product code; choice 1 uses the player's
                        // own account and sends the spare product code instead.
                        if (i == 2) {
                            mServiceData.setRentMode(true);
                            mServiceData.setGameExtra(mGameAccountExtra);
                            DLAnalyUtil.put(this, "rentaccount_act", "rentaccount_action", "1");
                            mPresent.connectService(productCode, mServiceList, mMainGameInfo,mPageGameID,experience);
                        } else if (i == 1) {
                            mServiceData.setRentMode(false);
                            mServiceData.setGameExtra(mGameAccountExtra);
                            DLAnalyUtil.put(this, "rentaccount_act", "rentaccount_action", "2");
                            mPresent.connectService(mServiceDetail.getProduct_code_spare(), mServiceList, mMainGameInfo,mPageGameID,experience);
                        }
                    });
                    dialog.show();

                }

            } else {
                mPresent.connectService(productCode, mServiceList, mMainGameInfo,mPageGameID,experience);
            }

        }
    }



    /**
     * Asks the presenter whether the game is already being played. If it is, the stream screen
     * opens straight away; every other case (no data, no bean, not playing) goes to
     * checkMobileEnsure, whose reply reaches onMobileEnsureResult or onMobileEnsureFail.
     */
    private void connectMoblieGame() {

       startLoading();
        mPresent.getHMYUseState(new BaseCallBack.OnHMYGameCodesCallBack() {
            @Override
            public void onHMYGameCodesCallBack(Game data) {
                if (data != null){
                    Game.DataBean dataBean = data.getData();
                    if (dataBean != null){
                        if (dataBean.getIs_play() ==1 ){
                            stopLoading();
                            MobileGameStreamActivity. startActivity(ConnectActivity.this,dataBean.getPrivilin_package_name(),dataBean.getPrivilin_access_key(),
                                    dataBean.getPrivilin_cid(), dataBean.getGame_id()+"",dataBean.getPrivilin_access_key_id(),false,true);
                        }else {
                            mPresent.checkMobileEnsure(mPageGameID);
                        }
                    }else {
                        mPresent.checkMobileEnsure(mPageGameID);
                    }
                }else {
                    mPresent.checkMobileEnsure(mPageGameID);
                }
            }
        },mPageGameID,false);

    }

    /**
     * Handles presenter results by operation code, and a false result changes nothing. Operation 1
     * clears session state, restores the start layout, destroys both floating balls and offers
     * feedback; 2 records hasFixedService and calls connect again; 3 marks a restart as started; 4
     * ends it and restores the continue label.
     */
    @Override
    public void onOperationResult(boolean res, int operation) {
        switch (operation) {
            case 1:
                if (res) {
                    stopLoading();
                    using = false;
                    usingCode = "";
                    mRestarting =false;
                    mUsingTvEnetrService.setText(getString(R.string.play_now));
                    mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mEnterServiceLayout.setVisibility(View.VISIBLE);
                    mTvChooseLocation.setVisibility(startType == 1?View.GONE:View.VISIBLE);
                    mUsingLayout.setVisibility(View.GONE);
                    if (FloatMananer.getInstance() != null) {
                        FloatMananer.getInstance().destory();
                    }
                    if (FloatHMYMananer.getInstance() != null) {
                        FloatHMYMananer.getInstance().destory();
                    }
                    showFeedBack();
                }
                break;
            case 2:
                if (res) {
                    hasFixedService = true;
                    connect();
                }
                break;
            case 3:
                if (res) {
                    mRestarting = true;
                    if (ifShowNeightDialog){
                        mContinue_tv_baoye_service.setText(getString(R.string.tv_restarting_service));
                    }else {
                        mUsingTvEnetrService.setText(getString(R.string.tv_restarting_service));
                    }
                }
                break;
            case 4:
                if (res) {
                    mContinue_baoye_service.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mContinue_tv_baoye_service.setText(getString(R.string.connect_service_button));
                    mRestarting = false;
                }
                break;
        }
    }

    /**
     * Same preparation as connect, but it first requires a stored auth token and builds the
     * account entries before choosing between reconnect and start. The product code is chosen only
     * on the start path, storing "1" for free or "3" for paid.
     */
    private void connectNightService() {
        String auth_token = (String) SPUtils.get(this, getString(R.string.auth_token), "");

        setAccountWindowDissmiss();
        // Without a token ExceptionHandle.tokenInvalid is called and no request is sent.
        if (TextUtils.isEmpty(auth_token)) {
            ExceptionHandle.tokenInvalid();
            return;
        }
        if (mRestarting)
            return;
        if (mServiceDetail == null || mServiceData == null) {
            mPresent.toast(getString(R.string.get_data_fail));
            return;
        }
        if (isAccountOn()) {

            // Reloads the selected account by its game id, which must parse as an int; a deleted
            // account turns account help off for this attempt.
            mAccountDB = SQLIteManager.getManger(this).findGameById(Integer.parseInt(mAccountDB.getGameId()));
        }
        if (isAccountOn()) {
            mMainGameInfo.setSelectGameMode(mAccountDB.getStartMode());
            mMainGameInfo.setGameMark(mAccountDB.getGamemark());
            mMainGameInfo.setGameAccount(mAccountDB.getAccountName());
            mMainGameInfo.setGamePwd(mAccountDB.getPassword());
            GameAccountInfo.Extra extra = mAccountDB.getGameExtra();
            if (extra != null) {
                if (TextUtils.isEmpty(extra.getDistrictname()))
                    extra = null;
            }
            mMainGameInfo.setGetGameExtra(extra);
            if (serviceTypeToUse == -1 || serviceTypeToUse == 0) {
                mServiceList.clear();
                List<AccountDB> accountDBS = SQLIteManager.getManger(this).getAllAccount();
                if (!accountDBS.isEmpty()) {
                    for (int i = 0; i < accountDBS.size(); i++) {
                        ServiceData serviceData = new ServiceData();
                        serviceData.setRentMode(false);
                        serviceData.setServiceMode(accountDBS.get(i).getStartMode());
                        serviceData.setGameMark(accountDBS.get(i).getGamemark());
                        serviceData.setServiceMode(accountDBS.get(i).getStartMode());
                        serviceData.setGame_Pwd(accountDBS.get(i).getPassword());
                        serviceData.setGame_Account(accountDBS.get(i).getAccountName());
                        extra = accountDBS.get(i).getGameExtra();
                        if (extra != null) {
                            if (TextUtils.isEmpty(extra.getDistrictname())) {
                                extra = null;
                            }
                        }
                        serviceData.setGameExtra(extra);
                        mServiceList.add(serviceData);
                    }
                } else {
                    mServiceData.setGame_Account(mAccountDB.getAccountName());
                    mServiceData.setGame_Pwd(mAccountDB.getPassword());
                    extra = mAccountDB.getGameExtra();
                    if (extra != null) {
                        if (TextUtils.isEmpty(extra.getDistrictname())) {
                            extra = null;
                        }
                    }
                    mServiceData.setGameExtra(extra);
                    mServiceList.clear();
                    mServiceList.add(mServiceData);
                }
            } else {
                mServiceData.setGame_Account(mAccountDB.getAccountName());
                mServiceData.setGame_Pwd(mAccountDB.getPassword());
                extra = mAccountDB.getGameExtra();
                if (extra != null) {
                    if (TextUtils.isEmpty(extra.getDistrictname())) {
                        extra = null;
                    }
                }
                mServiceData.setGameExtra(extra);
                mServiceList.clear();
                mServiceList.add(mServiceData);
            }


        }else {
            mServiceData.setGame_Account("");
            mServiceData.setGame_Pwd("");
            mServiceData.setGameExtra(null);
            mServiceList.clear();
            mServiceList.add(mServiceData);
        }

            //重连
        if (using && !TextUtils.isEmpty(usingCode) && mServiceData != null) {
            LoadingViewUtil.generate(this).show();
            GlobalSettingManager.getManger(this).setServiceEnterState(false);
            ServiceData.MainGameInfo mainGameInfo = mMainGameInfo;
            if (Cache.getAccountMainInfo(usingCode) != null) {
                mainGameInfo = Cache.getAccountMainInfo(usingCode);
                if (!isAccountOn()) {
                    mainGameInfo.setGetGameExtra(null);
                }
                mServiceData.setGameExtra(mainGameInfo.getGetGameExtra());
                mServiceData.setGameMark(game_id);
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGame_Account(mainGameInfo.getGameAccount());
                mServiceData.setGame_Pwd(mainGameInfo.getGamePwd());
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());
            } else {
                mainGameInfo = mMainGameInfo;
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGameMark(game_id);
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());
            }
            mServiceList.clear();
            mServiceList.add(mServiceData);

                DLPcProviderApi.getInstance().setShowLoading(false).overNightService(this,usingCode, mServiceList, mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                    @Override
                    public void onResult(boolean isOK, int code, String msg) {
                        mPresent.doResult(isOK,code,msg);
                    }
                });
        } else {
            //启动
            GlobalSettingManager.getManger(this).setServiceEnterState(true);
            if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_free())) {
                productCode = mServiceDetail.getProduct_code_free();
                experience = true;

                SPController.getInstance().setStringValue(productCode + "connect_mode", "1");

            } else if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_pay())) {
                productCode = mServiceDetail.getProduct_code_pay();
                experience = false;

                SPController.getInstance().setStringValue(productCode + "connect_mode", "3");

            } else {
                experience = false;
                mPresent.toast(getString(R.string.product_empty));
                return;
            }
            if (TextUtils.isEmpty(productCode)) {
                productCode = "";
                mPresent.toast(getString(R.string.product_empty));
                return;
            }

            // Tracked as a connect with event type "2".
            Map<String, Object> connect = new HashMap<>();
            connect.put("connect_event_type", "2");
            connect.put("type", "详情页");
            connect.put("pagename", mServiceDetail.getName());
            ObtarenAgent.track(AppInfo.getContext(), "connect", connect);

            mPresent.connectNeightService(productCode, mServiceList, mMainGameInfo,experience);

        }
    }

    /**
     * 选择账号完毕后切换账号item状态
     * @param accountDB
     * @param position
     */
    private  void  changeAccountItemState(AccountDB accountDB,int position){

        // Compares with the global selection: tapping the selected account, e.g. id "5" while "5"
        // is selected, turns help off and clears the selection; any other account becomes the
        // selection and its image is shown.
        if (accountDB.getGameId().equals(BaseData.currSelectedGameID)) {
            mTvAccountHelp.setText(getString(R.string.account_help));
            mIvAccountBg.setVisibility(View.GONE);
            mRy_account_help.setBackground(getResources().getDrawable(R.drawable.shape_account_off));
            mAccountDB = null;
            BaseData.currSelectedGameID = "";
        } else {
            BaseData.currSelectedGameID = accountDB.getGameId()+"";
            mIvAccountBg.setVisibility(View.VISIBLE);
            mTvAccountHelp.setText(getString(R.string.account_help_on));
            GlideUtils.loadUrl(this, mAccountDB.getGameImgUrl(), mIvAccountBg);
        }

    }


    /**
     * Needs the game name, so sharing waits until game info has loaded. Each call shows the sheet
     * and binds the cancel and four target buttons again.
     */
    private void doShareNow() {

       if (TextUtils.isEmpty(gameName)){
           toastShort(getString(R.string.wait_loading));
           return;
       }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_anim_enter);
        mLyBottomSheet.setAnimation(animation);
        mLyBottomView.setVisibility(View.VISIBLE);
        mLyBottomView.setBackgroundResource(R.color.black_alpha20);
        LinearLayout ivWxShare = findViewById(R.id.ly_cancel_share);
        ivWxShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeShare();
            }
        });
        BamLinearLayout ly_wx = findViewById(R.id.ly_wx_share);
        ly_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("wechat");
            }
        });
        BamLinearLayout ly_qq = findViewById(R.id.ly_qq_share);
        ly_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
                share("QQ");
            }
        });
        BamLinearLayout ly_qq_zone = findViewById(R.id.ly_qq_zone_share);
        ly_qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
                share("qZone");
            }
        });

        BamLinearLayout ly_friend = findViewById(R.id.ly_friends_share);
        ly_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("wechatTimeline");
            }
        });



    }

    private  String shareProductCode = "";
    private void share(String code) {

        closeShare();
        String userName = (String) SPUtils.get(this, "user_name", "");
        String walle_channel = WalleChannelReader.getChannel(DLApplication.getAppContext().getApplicationContext());
        if (walle_channel == null) {
            walle_channel = ChannelUtil.getChannel(DLApplication.getAppContext());
        }
        // The link carries the stored user name, the intent game id and the install channel;
        // WalleChannelReader returns null when no channel is present, so ChannelUtil supplies it
        // then.
        String webUrl = Constant.Url.SHARE_URL + "uname=" + userName + "&gameId=" + gameId + "&appkey=YOUR_APP_KEY&channelCode=" + walle_channel;
        SHARE_MEDIA shareMedia = null;
        int code_key = 1;

        // Maps the code to a share target and an analytics number: "wechat" 3, "wechatTimeline" 4,
        // "QQ" keeps the default 1, "qZone" 2; any other code records 0 and leaves shareMedia
        // null.
        if (code.equals("wechat")) {
            shareMedia = SHARE_MEDIA.WEIXIN;
            code_key = 3;
        } else if (code.equals("wechatTimeline")) {
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
            code_key = 4;
        } else if (code.equals("QQ")) {
            shareMedia = SHARE_MEDIA.QQ;
        } else if (code.equals("qZone")) {
            shareMedia = SHARE_MEDIA.QZONE;
            code_key = 2;
        } else {
            code_key = 0;
        }
            Map<String,Object> map = new HashMap<>();
        map.put("tab_mine_share_type", code_key);
        map.put("title", gameName);
        map.put("productcode", shareProductCode);
        DLAnalyUtil.putMap(this,"tab_mine_shar_product",map);
        UMWeb web = new UMWeb(webUrl);
        web.setTitle("手机畅玩PC版《" + gameName + "》");
        web.setThumb(new UMImage(this, R.mipmap.netbar_launcher));
        web.setDescription(getString(R.string.app_hint));
        new ShareAction(this).setPlatform(shareMedia)
                .withMedia(web)
                .share();
    }

    /**
     * Animates the sheet's disappearance with a transition started just before it is hidden.
     */
    private void closeShare() {
        TransitionManager.beginDelayedTransition(mLyBottomView);
        mLyBottomView.setVisibility(View.GONE);
    }


    @Override
    public void onStop() {
        super.onStop();
        // From API 23 the floating ball is shown only with overlay permission; older versions skip
        // that check. In both cases the ball stays hidden when entering a game, when opened on the
        // same game, or when finishing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this)) {
                if (FloatMananer.getInstance() != null && !isEnterGame && !ifSameGame && !isFinishing()) {
                    FloatMananer.getInstance().show();
                }
            }
        } else {
            if (FloatMananer.getInstance() != null && !isEnterGame && !ifSameGame && !isFinishing()) {
                FloatMananer.getInstance().show();
            }
        }
        ifSameGame = false;

    }
    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause so that a later onStop may show the floating ball again.
        ifSameGame = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Service state is refreshed only when no loading dialog is showing and the detail is
        // loaded; startType 1 games query the mobile play state instead, answered in
        // onHMYGameCodesCallBack.
        if (!DlLoadingUtil.generate(this).getShowState()&&(startType!=1)) {
            if (mServiceDetail!=null)
            mPresent.getServiceState(mServiceDetail,this,true);
        }
        if (startType==1){
            mPresent.getHMYUseState(this,mPageGameID,true);
        }
        isEnterGame = false;

        if (ifSameContent) {
            FloatMananer.hide();
            FloatHMYMananer.hide();
        }
        // A logout recorded while this page was hidden brings up the feedback sheet on return.
        if (!isFinishing()&&DLBaseTag.getIsLogout())
        showFeedBack();
    }

    @Override
    public void onBackPressed() {
        // The video player handles back first, for example to leave full screen.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a game-info request still pending, releases videos and posts a sticky reload
        // event for the screens that receive it.
        DLMainRequest.callCancel("getGameInfo");
        isShowing = false;
        Jzvd.releaseAllVideos();
        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Content_Reload, null));
        if (feedBackBottomLayout!=null){
            feedBackBottomLayout.dismiss();
        }

    }

    /**
     * Receives sticky MessageEvent posts on the main thread and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void closeFloat(MessageEvent messageEvent) {

    }

    /**
     * A 200 status shows the server's message as a confirm dialog; confirming (tag 2) shows
     * loading for 1500 ms and then opens the stream screen with an empty cid. Any other status
     * only shows the message, and a null reply is ignored after loading stops.
     */
    @Override
    public void onMobileEnsureResult(BaseResponse ensureData) {
     stopLoading();
            if (ensureData==null)
                return;
            String hint = ensureData.getMessage();
            if (ensureData.getStatus() == 200) {

                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.setHint(hint);
                messageDialog.setBtnName(getString(R.string.cancel), getString(R.string.ok));
                messageDialog.setOnHintBtnClickedListener(new MessageDialog.OnHintBtnClickedListener() {
                    @Override
                    public void onHintBtnClicked(int tag) {
                        if (tag == 2) {
                            startLoading();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopLoading();
                                    MobileGameStreamActivity. startActivity(ConnectActivity.this,mServiceDetail.getPrivilin_package_name(),mServiceDetail.getPrivilin_access_key(),
                                            "",mServiceDetail.getGame_id()+"",
                                            mServiceDetail.getPrivilin_access_key_id(),false,false);
                                }
                            },1500);
                        } else {
                            messageDialog.dismiss();
                        }
                    }
                });
                messageDialog.show();
            } else {
                toastLong(hint);
            }

    }

    @Override
    public void onMobileEnsureFail(String msg) {
        stopLoading();
        mPresent.showHintDialog(msg);
    }

    /**
     * Keeps mFavoriteState and the two favorite views in step, so the next click sends the state
     * that is on screen.
     */
    private void setFavoriteUIState(boolean ifFavorited) {
       if (ifFavorited){
           mFavoriteState = "1";
           mIvFavo.setVisibility(View.GONE);
           mLyFavoSelected.setVisibility(View.VISIBLE);
       }else {
           mFavoriteState = "0";
           mIvFavo.setVisibility(View.VISIBLE);
           mLyFavoSelected.setVisibility(View.GONE);
       }
    }

    @Override
    public void onFavoriteResult(boolean isSucceed,String state) {
        stopLoading();
        if (isSucceed){
            // A returned state "0" shows the game as favorited and "1" as not; on failure the icon
            // stays as it was.
            setFavoriteUIState(state.equals("0"));
        }else {
            toastShort(getString(R.string.err_please_try));
        }
    }

    /**
     * Reply to the mobile play-state query from onResume. No data or no bean shows the start
     * layout; otherwise startType and cid are refreshed and is_play 1 switches to the in-use
     * layout with the restart button hidden.
     */
    @Override
    public void onHMYGameCodesCallBack(Game data) {
        if (data != null){
            Game.DataBean dataBean = data.getData();
            if (dataBean == null){
                mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                mEnterServiceLayout.setVisibility(View.VISIBLE);
                mTvChooseLocation.setVisibility(startType == 1?View.GONE:View.VISIBLE);
                mUsingLayout.setVisibility(View.GONE);
            }else {
                startType = dataBean.getGame_type();
                hmyGameCid = dataBean.getPrivilin_cid();

                mTvChooseLocation.setVisibility(startType==1?View.GONE:View.VISIBLE);
                if ( dataBean.getIs_play()==1){//游戏中
                    mEnterServiceLayout.setVisibility(View.GONE);
                    mUsingLayout.setVisibility(View.VISIBLE);
                    mRestartService.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = mUsingEnetrService.getLayoutParams();
                    layoutParams.width  =-1;
                    mUsingEnetrService.setLayoutParams(layoutParams);
                }else {
                    mUsingLayout.setVisibility(View.GONE);
                    mEnterServiceLayout.setVisibility(View.VISIBLE);
                }
            }
        }else {
            mUsingLayout.setVisibility(View.GONE);
            mEnterServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sheet is created at once but shown after 500 ms, and only if the activity is not
     * finishing by then; the logout flag is cleared so onResume does not open it again.
     */
    public void showFeedBack() {
        if (isFinishing())
            return;
        feedBackBottomLayout  = new FeedBackBottomLayout(this, gameId,R.style.BottomSheetDialog);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                feedBackBottomLayout.show();
            }
        },500);
        feedBackBottomLayout.setProductCode(productCode);
        DLBaseTag.setIsLogout(false);
    }

    /**
     * These callbacks are required by the implemented interfaces and are left empty, so their
     * results have no effect on this screen.
     */
    @Override
    public void onServiceState(List<MultipleServiceStatus.DataBean> data) {

    }

    @Override
    public void onChangeIdcResult(boolean res) {

    }

    /**
     * This overload takes a single ServiceDetail and is separate from the list version above that
     * drives the layout.
     */
    @Override
    public void onServiceResult(ServiceDetail msg) {

    }

    @Override
    public void onGameInfoResult(GameInfo data) {

    }

    @Override
    public void configSelect(int position) {

    }

    @Override
    public void onfail(String msg) {

    }

    @Override
    public void onRentModeSelected(boolean ifRentModel) {

    }

    @Override
    public void onServiceAdResult(List<AD.DataBean> data) {

    }

    @Override
    public void setUserServiceState(UserServiceState detail) {

    }


    @Override
    public void onSetServicePrice(ServiceDetail serviceDetail,ServicePrice servicePrice) {

    }
}
