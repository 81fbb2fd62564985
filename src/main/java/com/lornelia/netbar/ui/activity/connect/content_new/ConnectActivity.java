/*
 * Shows one game's detail page and starts, resumes, repairs or ends a remote play session for it.
 * initView reads the launch extras and sets up the WebView and presenter, and initData asks the
 * presenter for the game. onGameResult fills the page and builds mServiceData, then either
 * requests service state (PC games) or counts itself done (startType 1). The page is revealed only
 * when compluteCount reaches 2, so the game result and the service-state result (onServiceResult)
 * must both arrive. Clicks go through onClickEvent to startConcect, which picks connect,
 * connectNightService or connectMoblieGame. Those build mServiceList from the selected saved
 * account (mAccountDB) and pass it to the presenter or DLPcProviderApi, whose outcomes return
 * through onOperationResult and the mobile callbacks.
 */
package com.lornelia.netbar.ui.activity.connect.content_new;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.obtaren.ObtarenAgent;
import com.bumptech.glide.Glide;
import cn.jzvd.JZDataSource;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;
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
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseData;
import com.lornelia.netbar.base.BaseResponse;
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
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.MD5.ChannelUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.utils.annotation.BindEventBus;
import com.lornelia.netbar.utils.datebase.SQLIteManager;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.bamUI.BamButton;
import com.lornelia.netbar.widget.bamUI.BamImageView;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.lornelia.netbar.widget.bamUI.BamTextView;
import com.lornelia.netbar.widget.floatball.FloatHMYMananer;
import com.lornelia.netbar.widget.floatball.FloatMananer;
import com.lornelia.netbar.widget.guide.GuideContentView;
import com.lornelia.netbar.widget.kf5.CustomerServiceUtil;
import com.lornelia.netbar.widget.popubWindow.AccountWindowLayout;
import com.lornelia.netbar.widget.sheetbottom.FeedBackBottomLayout;
import com.lornelia.netbar.widget.video.JZExoPlayer;
import com.lornelia.netbar.widget.video.JzvdStdVolumeAfterFullscreen;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter reports back through the implemented callback interfaces. Several of those
 * callbacks have empty bodies at the end of the class, so only the game, service-state, operation
 * and mobile callbacks change this page.
 */
@BindEventBus
public class ConnectActivity extends BaseActivity implements BaseCallBack.ConnectServiceCallBack, BaseCallBack.MoreOptionListener,
        BaseCallBack.OnGameInfoCallBack, BaseCallBack.OnHMYGameCodesCallBack,BaseCallBack.OnServiceStateCallBack {
    @BindView(R.id.connect_detail_player)
    JzvdStdVolumeAfterFullscreen detailPlayer;
    @BindView(R.id.enter_service_layout)
    RelativeLayout mEnterServiceLayout;
    @BindView(R.id.using_layout)
    LinearLayout mUsingLayout;
    @BindView(R.id.using_enter_service)
    BamLinearLayout mUsingEnetrService;
    @BindView(R.id.using_tv_enter_service)
    TextView mUsingTvEnetrService;
    @BindView(R.id.using_baoye_layout)
    LinearLayout mUsing_baoye_layout;
    @BindView(R.id.using_enter_baoye_service)
    BamLinearLayout mContinue_baoye_service;
    @BindView(R.id.using_tv_enter_baoye_service)
    TextView mContinue_tv_baoye_service;
    @BindView(R.id.fix_baoye_service)
    TextView mFix_baoye_service;
    @BindView(R.id.reset_baoye_service)
    TextView mReset_baoye_service;
    @BindView(R.id.restart_service)
    TextView mRestartService;
    @BindView(R.id.bottom_layout)
    LinearLayout mLyBottomLayout;
    @BindView(R.id.enter_service)
    BamLinearLayout mConnect;
    @BindView(R.id.ly_rich_web)
    LinearLayout mLyRichLayout;
    @BindView(R.id.ic_content_play_video)
    BamImageView mIvPlayVideo;
    @BindView(R.id.cd_connect_banner)
    CardView mCDBanner;
    @BindView(R.id.ly_connect_ad)
    BamLinearLayout mLyAd;
    @BindView(R.id.ry_content_loading)
    RelativeLayout mRyLoading;
    @BindView(R.id.iv_content_loading)
    ImageView mIvLoading;
    @BindView(R.id.connect_service_top_layout)
    ImageView mIvBg;
    @BindView(R.id.iv_content_mian)
    ImageView mIvMian;
    @BindView(R.id.iv_content_baoshi)
    ImageView mIvBaoShiDuan;
    @BindView(R.id.ly_account_help)
    CardView mLy_account_help;
    @BindView(R.id.iv_content_icon)
    ImageView mIvGameIcon;
    @BindView(R.id.iv_connect_ad)
    ImageView mIvAdIcon;
    @BindView(R.id.tv_connect_ad_hint)
    TextView mTvGameADHint;
    @BindView(R.id.tv_content_name)
    TextView mTvGameName;
    @BindView(R.id.tv_content_content)
    TextView mTvGameContent;
    @BindView(R.id.webViewx)
    WebView mWebView;
    @BindView(R.id.btn_account_add)
    BamButton btn_account_add;
    @BindView(R.id.tv_play_hint)
    TextView mTvPlayHint;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_kf)
    LinearLayout mIvKf;
    @BindView(R.id.choose_location)
    BamTextView mTvChooseLocation;
    @BindView(R.id.tv_account_help)
    TextView mTvAccountHelp;
    @BindView(R.id.ry_account_list)
    RecyclerView mRecyclerViewAccount;
    @BindView(R.id.iv_account_bg)
    ImageView mIvAccountBg;
    @BindView(R.id.ry_account_view)
    RelativeLayout mRyAccont;
    @BindView(R.id.ry_connect_account)
    RelativeLayout mRyConnectAccount;
    @BindView(R.id.ry_account_help)
    RelativeLayout mRy_account_help;
    private LinearLayoutManager linearLayoutManager;
    private AccountListAdapter accountListAdapter;
    private List<AccountDB> mListDb;
    @BindView(R.id.service_login_out)
    TextView mLoginOut;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    /**
     * True when the page was opened for the game already shown in a floating ball. It is cleared
     * on pause and on stop, so it only affects the first stop after launch.
     */
    public boolean ifSameGame = false;
    /**
     * Keeps the launch value of ifSameGame for the whole life of the page, so every onResume still
     * hides the floating balls for that game.
     */
    private boolean ifSameContent = false;
    private String gameId = "";
    private String html = "";
    private String openUrl = "";
    private String adUrl;
    /**
     * Stays -1 until game data arrives. After that, 0 means a static banner image and 1 means a
     * video banner; onClickEvent ignores banner taps unless the value is 1.
     */
    private int bannerType = -1;
    private ServiceData mServiceData;
    private Game.DataBean mServiceDetail;
    /**
     * Intent extra key for the game id, read in initView and written by the static startActivity.
     */
    public  static  String GAME_ID = "game_id";
    /**
     * Used only as an intent extra key. The flag carried under it is the string "true", and any
     * other value or a missing extra leaves ifSameGame false.
     */
    public  static  String If_SAME_GAME = "false";

    /**
     * Set while the first running service reports status "2" or after a restart is accepted
     * (operation 3). While set, connect, connectNightService and the fix button do nothing but
     * return or show a hint.
     */
    private boolean mRestarting = false;
    /**
     * True once onServiceResult sees a non-empty list and false after a successful exit. It
     * decides whether connect resumes the running session or opens a new one.
     */
    private boolean using = false;
    /**
     * Counts finished loads toward showContent, which reveals the page at 2 and resets the count
     * to 0.
     */
    private int compluteCount = 0;
    /**
     * Set when the first running service has mode "1". It is only ever assigned true after its
     * initial value, so once set it keeps the overnight button layout for the rest of the page's
     * life.
     */
    private boolean ifShowNeightDialog = false;
    private ConnectPresent mConnectPresent;
    /**
     * Start mode from the game data. -1 turns on desktop mode; 2, 4 and 5 are the modes that
     * honour force_rent and offer the rent dialog; -1 and 0 build one service entry per saved
     * account.
     */
    private int serviceTypeToUse = -1;
    private String game_id = "";
    private boolean isMustRent = false;
    private Boolean experience = false;
    private String adTitle = "";
    private String gameName  = "";
    /**
     * Becomes true in showContent. connect refuses to run before then and shows a wait hint
     * instead.
     */
    private boolean ifLoadComplete = false;
    /**
     * True when the game's time_slot_in is 1. If no service is running, startConcect then asks
     * whether to use the overnight service or a normal connect.
     */
    private boolean isTime_slot_status = false;
    /**
     * Read from the "key_enter_novice" preference. showGuide clears it in memory and in
     * preferences, so the connect-button guide appears only once.
     */
    private boolean isNovice = false;
    /**
     * Set on the first reveal, so the bottom bar slides in only once; it is cleared again in
     * onDestroy.
     */
    private boolean isShowing = false;
    /**
     * True only when the start mode is -1. In this mode setAccountState does not persist anything,
     * and setAccountPreUI restores the selection from BaseData instead of from preferences.
     */
    private boolean ifDesktopMode = false;
    private boolean desktopModeState = false;
    private boolean isHaveShowAccountWindow = false;
    private AccountWindowLayout.OnAccountItemSelectedListener onAccountItemSelectedListener;
    /**
     * The saved account chosen for account help. isAccountOn treats null as "help off", and
     * connect paths reload it from the database before using it.
     */
    private AccountDB mAccountDB;
    private String accountBgUrl = "";
    private String shareProductCode = "";
    /**
     * Rebuilt from scratch on every connect attempt. It holds either the single mServiceData or
     * one entry per saved account.
     */
    private List<ServiceData> mServiceList = new ArrayList<>();
    private GameAccountInfo.Extra mGameAccountExtra = new GameAccountInfo.Extra();
    private CustomerServiceUtil customerServiceUtil;
    private ServiceData.MainGameInfo mMainGameInfo = new ServiceData.MainGameInfo();
    /**
     * Static flag set after a successful repair (operation 2). It stays true after this page is
     * gone.
     */
    public static boolean hasFixedService = false;
    private String hmyGameCid = "";
    /**
     * Game type from the game data. 0 takes the PC path in startConcect and any other value takes
     * the mobile path; the value 1 also skips the service-state request, hides line choice and
     * switches onResume to the mobile state check.
     */
    private int startType = 0;
    /**
     * True when is_subscribe is 3. The enter button then shows a maintenance toast instead of
     * connecting, and the play hint changes.
     */
    private boolean isWeihu = false;
    /**
     * Numeric game id as a string. It is used for every presenter call that needs the page's game.
     */
    private String mPageGameID = "";
    /**
     * Product code of the first running service. A non-empty value, together with using, sends
     * connect paths to the resume branch; a successful exit clears it.
     */
    private String usingCode;
    private String productCode;
    /**
     * Running-service list from onServiceResult. It is passed as-is to fix, reset and exit
     * requests.
     */
    private List<MultipleServiceStatus.DataBean> UsingService;
    private Animation visibleAnimation;
    private Animation mImgViewAnim;

    private FeedBackBottomLayout feedBackBottomLayout;
    private GuideContentView guideContentView;
    private ConnectPresent mPresent;
    /**
     * Script appended after the description HTML. It is set in initWebView, so initWebView must
     * run before onGameResult builds the page body.
     */
    private String js;

    @Override
    public int initLayout() {
        return R.layout.activity_connect_new;
    }

    @Override
    public void initView() {
        // Views must be bound before anything below touches them, including the loading animation
        // a few lines down.
        ButterKnife.bind(this);
        DLApplication.setmCurrentActivity(this);
        if (getIntent() != null) {
            // Null when the extra is absent. It is then passed on to getGameInfo and the feedback
            // sheet as null.
            gameId = getIntent().getStringExtra(GAME_ID);
            String stringExtra = getIntent().getStringExtra(If_SAME_GAME);
            // Only a non-empty extra changes the flags. The exact text "true" sets both the
            // one-shot and the persistent same-game flag.
            if (!TextUtils.isEmpty(stringExtra)) {
                ifSameGame = stringExtra.equals("true");
                ifSameContent = ifSameGame;
            }
        }
        setStatus(false);
        initWebView();
        // The presenter receives this page twice, once as its view and once as its callback. Every
        // request below goes through this instance.
        mPresent = new ConnectPresent(this,this);
        mImgViewAnim = AnimationUtils.loadAnimation(AppInfo.getContext(), R.anim.dl_loading_animation);
        mIvLoading.startAnimation(mImgViewAnim);
        isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);

    }


    /**
     * Registers every clickable view with the base click dispatcher and starts the game load. It
     * also resets the shared full-screen flag and the logout flag, so onResume shows the feedback
     * sheet only after a logout that happens later.
     */
    @Override
    public void initData() {
        bindClickEvent(mTvChooseLocation,mConnect,mIvBg,mIvPlayVideo,mLyAd,mReset_baoye_service,mFix_baoye_service,mContinue_baoye_service,mUsing_baoye_layout,mLoginOut,mRestartService,
        mUsingEnetrService,mIvBack,mIvKf,mLy_account_help,detailPlayer,mRyAccont,btn_account_add,mIvShare);
        mPresent.getGameInfo(gameId, this);
        BaseData.isVideoFullScreen = false;
        DLBaseTag.setIsLogout(false);
    }

    @Override
    public void onGameResult(Game game) {
        // Counted even when game is null. Here the count becomes 1, so showContent does nothing
        // yet unless an earlier result already counted.
        compluteCount++;
        showContent();
        if (null != game) {
            final Game.DataBean data = game.getData();
            mServiceDetail = data;


            GlideUtils.loadUrl(this, data.getBanner_url(), mIvBg);
            GlideUtils.loadUrl(this, data.getImage_list(), mIvGameIcon);
            GlideUtils.loadUrl(this, data.getService_adver_image(), mIvAdIcon);
            accountBgUrl = data.getAuto_login_img();
            mTvGameName.setText(data.getName());
            mTvGameContent.setText(data.getDesc());
            mTvGameADHint.setText(data.getService_adver_name());
            adTitle = data.getService_adver_name();
            gameName = data.getName();
            hmyGameCid = data.getPrivilin_cid();
            mPageGameID = "" + data.getGame_id();

            // The same time_slot_in value also drives the time-slot badge a few lines below.
            isTime_slot_status = data.getTime_slot_in() == 1;
            html = data.getService_desc();
            openUrl = data.getVideo_url();
            adUrl = data.getService_adver_url();
            bannerType = data.getService_banner_type();
            // Start modes 2 and 4 show the mian badge. For example, mode 4 makes it visible and
            // mode 5 hides it.
            boolean mTimeMode = data.getStart_mode() == 2 || data.getStart_mode() == 4;
            mIvMian.setVisibility(mTimeMode ? View.VISIBLE : View.GONE);
            mIvBaoShiDuan.setVisibility(data.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);
            mLy_account_help.setVisibility(data.getIs_auto_login() == 1 ? View.VISIBLE : View.GONE);

            // The share analytics take the free code when there is one. For example, free "" and
            // pay "P1" give "P1", and if both are empty the field keeps its previous value.
            if (!TextUtils.isEmpty(data.getProduct_code_free())) {
                shareProductCode = data.getProduct_code_free();
            } else {
                if (!TextUtils.isEmpty(data.getProduct_code_pay())) {
                    shareProductCode = data.getProduct_code_pay();
                }
            }


            // Type 0 shows only the banner image. Type 1 shows the video player, and any other
            // value leaves the layout's defaults.
            if (bannerType == 0) {
                mIvPlayVideo.setVisibility(View.GONE);
                detailPlayer.setVisibility(View.GONE);
                mIvBg.setVisibility(View.VISIBLE);
            } else if (bannerType == 1) {
                mIvBg.setVisibility(View.GONE);
                detailPlayer.setVisibility(View.VISIBLE);
                mIvPlayVideo.setVisibility(View.GONE);
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("高清", DLApplication.getProxy(ConnectActivity.this).getProxyUrl(openUrl));
                JZDataSource c = new  JZDataSource(map, "");
                c.looping = true;
                c.currentUrlIndex = 2;
                c.headerMap.put("key", "value");
                detailPlayer.setMediaInterface(JZExoPlayer.class);
                detailPlayer.setUp(openUrl, "", 1);
                Glide.with(this).load(data.getBanner_url()).into(detailPlayer.posterImageView);
                // Without Wi-Fi the player is hidden again and the banner plus a play button stand
                // in. Tapping that button opens full-screen playback in onClickEvent.
                if (Utils.isWiFiActive(this)) {
                    //Wi-Fi 下自动播放视频
                    detailPlayer.startVideo();
                } else {
                    mIvBg.setVisibility(View.VISIBLE);
                    mIvPlayVideo.setVisibility(View.VISIBLE);
                    detailPlayer.setVisibility(View.GONE);
                }
            }

            // The body is a UTF-8 head, then the server HTML, then the image-width script, loaded
            // with no base URL.
            if (!TextUtils.isEmpty(html)) {
                String th = "<head><meta charset=\"UTF-8\"></head>";
                final String body = th + html + js;
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                mWebView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
            }


            // game_id is the game mark as text. An empty mark produces a ServiceData with empty
            // fields and mode -1 further down.
            game_id = "" + data.getGame_mark();
            startType = data.getGame_type();
            String image_code = data.getImage_code();
            serviceTypeToUse = data.getStart_mode();
            mMainGameInfo.setStartMode(serviceTypeToUse);


            // Mobile games (type 1) have no line choice, and their page counts as loaded without a
            // service-state request. The second increment below brings the count to 2 on its own.
            mTvChooseLocation.setVisibility(startType == 1 ? View.GONE : View.VISIBLE);
            isWeihu = data.getIs_subscribe() == 3;
            if (startType != 1) {
                mPresent.getServiceState(mServiceDetail, ConnectActivity.this,false);
            } else {
                compluteCount++;
                showContent();
            }
            // For start modes outside 2, 4 and 5, isMustRent keeps its previous value, which is
            // false unless an earlier result set it.
            if (2 == serviceTypeToUse || 4 == serviceTypeToUse || 5 == serviceTypeToUse) {
                isMustRent = 1 == data.getForce_rent();
            }
            ifDesktopMode = serviceTypeToUse == -1 ? true : false;
            if (TextUtils.isEmpty(game_id)) {
                mServiceData = new ServiceData("", "", -1, false, data.getProduct_code_spare(), "", "", mGameAccountExtra);
            } else {
                mServiceData = new ServiceData(game_id, image_code, serviceTypeToUse, isMustRent, data.getProduct_code_spare(), "", "", mGameAccountExtra);
            }

            DLAnalyUtil.putPageContent(this, data.getName());

            // Account help is prepared only when the game supports auto login. Otherwise any
            // previous selection is dropped, so isAccountOn returns false.
            if (data.getIs_auto_login() == 1) {  //需要登录信息
                setAccountPreUI();
            } else {
                mAccountDB = null;
            }


            // is_play 1 means a session is already running. The using layout replaces the enter
            // layout, restart is hidden, and the enter button is stretched to full width.
            if (data.getIs_play() == 1) {
                mEnterServiceLayout.setVisibility(View.GONE);
                mUsingLayout.setVisibility(View.VISIBLE);
                mRestartService.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = mUsingEnetrService.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                mUsingEnetrService.setLayoutParams(layoutParams);
            } else {
                mUsingLayout.setVisibility(View.GONE);
                mEnterServiceLayout.setVisibility(View.VISIBLE);
            }



        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!DlLoadingUtil.generate(ConnectActivity.this).getShowState() &&startType != 1 && mServiceDetail != null) {  //不在加载状态下
            mPresent.getServiceState(mServiceDetail, ConnectActivity.this,true);
        }

        // Mobile games refresh through the HMY state check instead. Its result arrives in
        // onHMYGameCodesCallBack.
        if (startType == 1) {
            mPresent.getHMYUseState(ConnectActivity.this,mPageGameID,true);
        }
        // isEnterGame is cleared on each resume, so a later onStop treats leaving the page as not
        // entering a game unless it is set again.
        isEnterGame = false;
        if (ifSameContent) {
            FloatMananer.hide();
            FloatHMYMananer.hide();
        }
        // A logout that happened elsewhere sets this flag. showFeedBack clears it, so the sheet
        // appears once per logout.
        if (!isFinishing() && DLBaseTag.getIsLogout()) {
            showFeedBack();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From API 23 the overlay permission is checked first, because showing a floating window
        // without it is refused by the platform.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this)) {
                if (null != FloatMananer.getInstance() && !isEnterGame && !ifSameGame && !isFinishing()) {
                    FloatMananer.getInstance().show();
                }
            }
        } else {
            if (null != FloatMananer.getInstance() && !isEnterGame && !ifSameGame && !isFinishing()) {
                FloatMananer.getInstance().show();
            }
        }
        // After the first stop the same-game exception no longer applies.
        ifSameGame = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        ifSameGame = false;
    }

    @Override
    public void onClickEvent(View v) {
        // Taps that come too quickly after the previous one are dropped before any branch runs.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        int i = v.getId();
        // Stores the resid product code for the line-selection screen. It then opens the manual
        // server test page, or the SDK settings page when automatic line choice is on.
        if (i == R.id.choose_location) {
            if (mServiceDetail != null) {
                DLBaseTag.mProduct_code_resid = mServiceDetail.getProduct_code_resid();
            }
            if (!UserInfoCache.isAutoSelectIdc()) {
                Intent geteway = new Intent(this, TestServerActivity.class);
                startActivity(geteway);
            } else {
                DLPcApi.getInstance().toNewSettingPage(this, result -> {
                });
            }
        } else if (i == R.id.connect_service_top_layout) {
            // Only a video banner (type 1) opens full-screen playback. A still banner or unloaded
            // data ignores the tap.
            if (bannerType == -1 || bannerType == 0) {
                return;
            }
            if (bannerType == 1) {
                detailPlayer.setMediaInterface(JZExoPlayer.class);
                // Marks the player's Wi-Fi tip as already shown so full-screen playback starts
                // without that prompt.
                JzvdStd.WIFI_TIP_DIALOG_SHOWED = true;
                JzvdStd.startFullscreenDirectly(this, JzvdStd.class, openUrl, "");
            }
        } else if (i == R.id.enter_service) {
            if (isWeihu) {
                toastLong(getString(R.string.weihu_hint));
                return;
            }
            startConcect();

        } else if (i == R.id.fix_baoye_service || i == R.id.restart_service) {
                if (!mRestarting) {
                    mPresent.fixService(UsingService);
                } else {
                    mPresent.toast(getString(R.string.restarting_hint));
                }

        } else if (i == R.id.ic_content_play_video) {
            detailPlayer.setMediaInterface(JZExoPlayer.class);
            JzvdStd.WIFI_TIP_DIALOG_SHOWED = true;
            JzvdStd.startFullscreenDirectly(this, JzvdStd.class, openUrl, "");
        } else if (i == R.id.iv_back) {
            // While the connect guide overlay is up, the back arrow does nothing, matching
            // onBackPressed.
            if (guideContentView != null && guideContentView.isShowState()) {
                return;
            }
            finish();
        } else if (i == R.id.iv_kf) {
            // Customer service needs the network. The chat helper is created on first use and
            // reused on later taps.
            if (!NetUtil.isNetAvailable(AppInfo.getContext())) {
                toastShort(getString(R.string.net_err));
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("customer_service_event_position", "1");
            ObtarenAgent.track(AppInfo.getContext(), "tab_customer_service", map);
            if (customerServiceUtil == null) {
                customerServiceUtil = new CustomerServiceUtil();
            }
            customerServiceUtil.toKF5ChatActivity(this);
        } else if (i == R.id.ly_account_help) {
            showMoreOption();
        } else if (i == R.id.ly_connect_ad) {
            // The ad is tracked with its page name and title, blanked if null, before its URL
            // opens. An empty ad URL makes the tap a no-op.
            if (!TextUtils.isEmpty(adUrl)) {
                Map<String, Object> map = new HashMap<>();
                map.put("ad_type", "2");
                map.put("ad_position", "5");
                map.put("pagename", gameName == null ? "" : gameName);
                map.put("ad_title", adTitle == null ? "" : adTitle);
                ObtarenAgent.track(ConnectActivity.this, "ad_utm_app", map);
                WebViewActivity.startActivity(this, "", adUrl, false);
            }
        } else if (i == R.id.reset_baoye_service) {
            mPresent.resetNetghtService(UsingService);
        } else if (i == R.id.using_enter_baoye_service) {
            if (!NetUtil.isNetAvailable(ConnectActivity.this)) {
                mPresent.toast(getString(R.string.no_net));
                return;
            }
            connectNightService();  //连接夜间服务
        } else if (i == R.id.service_login_out) {
            if (!NetUtil.isNetAvailable(ConnectActivity.this)) {
                mPresent.toast(getString(R.string.no_net));
                return;
            }
            // The PC exit runs only when a running-service list exists and the game is type 0.
            // Every other case goes to the HMY logout.
            if (UsingService != null && startType == 0) {
                mPresent.exitService(UsingService);
            } else {
                mPresent.doHMYLogout(ConnectActivity.this);
            }

        } else if (i == R.id.using_enter_service) {
            startConcect();
        }else if(i == R.id.ry_account_view){
            setAccountWindowDissmiss();

        }else if(i == R.id.btn_account_add){
            setAccountWindowDissmiss();
            AccountHelpActivity.startActivity(ConnectActivity.this);
        }else if(i == R.id.iv_share){
            doShareNow();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DLMainRequest.callCancel();
        isShowing = false;
        Jzvd.releaseAllVideos();//释放所有
        // The reload event is posted as sticky, so a subscriber that registers later still
        // receives it.
        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Content_Reload, null));
        if (feedBackBottomLayout != null) {
            feedBackBottomLayout.dismiss();
        }
    }
    public static void startActivity(Context context, String id) {
        // Builds the launch intent for game id, which must not be null. If either floating ball is
        // showing the same game, the intent is marked as the same game and that ball is hidden
        // before launch.
        Intent intent = new Intent(context, ConnectActivity.class);
        intent.putExtra(GAME_ID, id);
        if (null != FloatMananer.getInstance()) {
            GameBean gameBean = FloatMananer.getInstance().getGameBean();//获取当前服务游戏信息
            // Compares by text. For example, id "12" matches a ball whose game id is the number
            // 12.
            if (gameBean != null && id.equals("" + gameBean.getData().getGame_id())) {
                intent.putExtra(If_SAME_GAME, "true");
                FloatMananer.hide();//隐藏
            }
        }
        if (null != FloatHMYMananer.getInstance()) {
            GameBean gameBean = FloatHMYMananer.getInstance().getGameBean();//获取当前服务游戏信息
            if (gameBean != null && id.equals("" + gameBean.getData().getGame_id())) {
                intent.putExtra(If_SAME_GAME, "true");
                FloatHMYMananer.hide();//隐藏
            }
        }
        // CLEAR_TOP brings an existing instance of this page forward and removes the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void initWebView() {
        // Exceptions here are swallowed. If one is thrown before js is assigned, the description
        // body gets no image script.
        try {
            WebSettings settings = mWebView.getSettings();
            settings.setPluginState(WebSettings.PluginState.ON);
            //设置不能支持缩放
            settings.setSupportZoom(false);
            //隐藏原生的缩放控件
            settings.setBuiltInZoomControls(false);
            //允许js代码
            settings.setJavaScriptEnabled(true);

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            settings.setJavaScriptCanOpenWindowsAutomatically(false);

            settings.setDomStorageEnabled(false);


            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Appends "DLBrowser" to the existing user agent. There is no separator, so the marker
            // is joined directly to the last token.
            String userAgent = settings.getUserAgentString();
            String newAgent = userAgent + "DLBrowser";
            settings.setUserAgentString(newAgent);
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(true);
            mWebView.setVerticalScrollbarOverlay(false);
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // Script that stretches every image in the description to full width with automatic
            // height. It is appended after the HTML so it runs once the images exist.
            js = "<script type=\"text/javascript\">var imgs = document.getElementsByTagName('img');for(var i = 0; i<imgs.length; i++){imgs[i].style.width = '100%';imgs[i].style.height = 'auto';}</script>";
            // Exposes this page to page scripts as "zstech". Its only annotated method is
            // openPage.
            mWebView.addJavascriptInterface(this, "zstech");

        } catch (Exception e) {

        }

    }

    @Override
    public void onServiceResult(List<MultipleServiceStatus.DataBean> data) {
        // Second counted load. Each call adds one, so after the first reveal only every second
        // refresh runs showContent's block again.
        compluteCount++;
        // An empty or null list means nothing is running. The enter layout is shown, and usingCode
        // and UsingService keep their previous values.
        if (data == null||data.isEmpty()) {  //获取服务的状态

            using = false;
            mUsingLayout.setVisibility(View.GONE);
            mEnterServiceLayout.setVisibility(View.VISIBLE);
            showContent();
        } else {

            UsingService = data;
            // Any running service sets the suspension-ball guide preference to true.
            SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);
            if (UsingService != null) {
                if(!UsingService.isEmpty()){
                    using = true;
                    // Only the first running service is examined for product code, mode and
                    // status.
                    MultipleServiceStatus.DataBean dataBean = UsingService.get(0);
                    usingCode = dataBean.getProductcode();
                    String status = dataBean.getStatus();
                    if("1".equals(dataBean.getMode())){
                        ifShowNeightDialog = true;
                    }
                    // Status "2" means restarting. The overnight or normal button shows the
                    // restarting label, and the presenter is asked to check the repair result.
                    if (!TextUtils.isEmpty(status) && status.equals("2")) {
                        mRestarting = true;
                        if (ifShowNeightDialog) {
                            mContinue_baoye_service.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                            mContinue_tv_baoye_service.setText(getString(R.string.tv_restarting_service));
                        } else {
                            mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                            mUsingTvEnetrService.setText(getString(R.string.tv_restarting_service));
                        }
                        mPresent.checkFixedServcieResult(UsingService);
                    } else if (!TextUtils.isEmpty(status) && status.equals("1")) {
                        //检测服务结果
                        mRestarting = false;
                        mPresent.checkFixedServcieResult(UsingService);
                        mUsingTvEnetrService.setText(getString(R.string.connect_service_text));
                    } else {
                        mRestarting = false;
                    }
                    // Mode "1" uses the overnight layout, and every other mode uses the normal
                    // using layout. In both cases the enter layout is hidden.
                    if (ifShowNeightDialog) {
                        mUsing_baoye_layout.setVisibility(View.VISIBLE);
                    } else {
                        mUsingLayout.setVisibility(View.VISIBLE);
                    }
                    mEnterServiceLayout.setVisibility(View.GONE);

                }

            }

            showContent();
        }
    }

    //连接服务
    private void startConcect() {
        // A time-slot game with no running session asks first: button 2 connects overnight and
        // button 1 connects normally, whatever the game type. Without the dialog, type 0 connects
        // as PC and every other type connects as mobile.
        if (isTime_slot_status && !using) {
            HintDialog dialog = new HintDialog(this);
            dialog.setHint(getString(R.string.hint_baoshi));
            dialog.setBtnName(getString(R.string.dl_no), getString(R.string.dl_yes));
            dialog.setCancelable(true);
            dialog.setOnTouchOutsideCanceled(true);
            dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int btnIndex) {
                    if (btnIndex == 2) {
                        connectNightService();
                    } else if (btnIndex == 1) {
                        connect();
                    }
                }
            });
            dialog.show();
        } else {
            if (startType == 0) {
                connect();
            } else {
                connectMoblieGame();
            }
        }
    }
    //连接电脑服务
    private void connect() {
        // The guards run in this order: restarting, page not revealed, no network, missing data.
        // Each guard returns after at most a toast.
        setAccountWindowDissmiss();
        if (mRestarting) {
            return;
        }
        if (!ifLoadComplete) {
            mPresent.toast(getString(R.string.loading_game_wait));
            return;
        }
        if (!NetUtil.isNetAvailable(ConnectActivity.this)) {
            mPresent.toast(getString(R.string.no_net));
            return;
        }
        if (null == mServiceDetail || null == mServiceData) {
            mPresent.toast(getString(R.string.get_data_fail));
            return;
        }

        // The free product code wins over the paid one. For example, free "" and pay "P1" give
        // productCode "P1", experience false, and store "2" under the key "P1connect_mode".
        if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_free())) {
            productCode = mServiceDetail.getProduct_code_free();
            experience = true;
            //设置商品是否试玩
            SPController.getInstance().setStringValue(productCode+"connect_mode","1");

        } else if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_pay())) {
            productCode = mServiceDetail.getProduct_code_pay();
            experience = false;
            //设置商品是否试玩
            SPController.getInstance().setStringValue(productCode+"connect_mode","2");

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
        // Start mode 2 also needs a spare product code, which is used for the own-account choice
        // further down.
        if (2 == serviceTypeToUse && TextUtils.isEmpty(mServiceDetail.getProduct_code_spare())) {
            mPresent.toast(getString(R.string.product_empty));
            return;
        }
        ServiceData.MainGameInfo mUsingMainGameInfo;
        // Resumes the running session under its product code. Cached account info for that code
        // overrides the page's mark and credentials, and its extra is dropped when account help is
        // off.
        if (using && !TextUtils.isEmpty(usingCode) && mServiceData != null) {
            LoadingViewUtil.generate(ConnectActivity.this).show();
            GlobalSettingManager.getManger(ConnectActivity.this).setServiceEnterState(false);

            if (Cache.getAccountMainInfo(usingCode) != null) {
                mUsingMainGameInfo = Cache.getAccountMainInfo(usingCode);
                if (!isAccountOn()) {
                    mUsingMainGameInfo.setGetGameExtra(null);
                }
                mServiceData.setGameExtra(mUsingMainGameInfo.getGetGameExtra());
                String strmMark = mServiceDetail.getGame_mark();
                // Keeps the cached game mark when present and falls back to the page's mark. For
                // example, a cached mark "B" overrides the detail mark "A".
                if (!TextUtils.isEmpty(mUsingMainGameInfo.getGameMark())) {
                    strmMark = mUsingMainGameInfo.getGameMark();
                }
                mServiceData.setGameMark(strmMark);
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGame_Account(mUsingMainGameInfo.getGameAccount());
                mServiceData.setGame_Pwd(mUsingMainGameInfo.getGamePwd());
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());

            } else {
                mUsingMainGameInfo = mMainGameInfo;
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGameMark(game_id);
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());
            }

            mServiceList.clear();
            mServiceList.add(mServiceData);

            // A free trial connects directly with consume type "0". A paid session first asks for
            // the ensure type, and on failure shows the message and stops loading.
            if(experience) {
                DLBaseTag.setConsume_type("0");
                DLPcProviderApi.getInstance().setShowLoading(false).connectService(ConnectActivity.this, usingCode, mServiceList, mUsingMainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {

                    @Override
                    public void onResult(boolean toGame, int status, String msg) {
                        mPresent.doResult(toGame, status, msg);
                    }


                });
            }else{
                mPresent.getEnsuredType(experience, mPageGameID, new ResponseCallback<EnsureData>() {
                    @Override
                    public void onSuccess(EnsureData data) {
                        DLPcProviderApi.getInstance().setShowLoading(false).connectService(ConnectActivity.this, usingCode, mServiceList, mUsingMainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {

                            @Override
                            public void onResult(boolean toGame, int status, String msg) {
                                mPresent.doResult(toGame, status, msg);
                            }


                        });
                    }

                    @Override
                    public void onFail(String errMsg, int code) {
                        toastLong(errMsg);
                        stopLoading();
                    }
                });
            }
            return;
        }




        // Marks that a new session is being entered, unlike the resume branch above which marks
        // false.
        GlobalSettingManager.getManger(ConnectActivity.this).setServiceEnterState(true);

        // Reloads the selected account from the database by its game id, which must be numeric. If
        // the account has been deleted, the lookup returns null and the check below treats help as
        // off.
        if (isAccountOn()) {
            mAccountDB = SQLIteManager.getManger(ConnectActivity.this).findGameById(Integer.parseInt(mAccountDB.getGameId()));
        }
        if (isAccountOn()) {
            SPUtils.put(this, "key_service_is_use_account_help", true);
            mMainGameInfo.setSelectGameMode(mAccountDB.getStartMode());
            mMainGameInfo.setGameMark(mAccountDB.getGamemark());
            mMainGameInfo.setGameAccount((mAccountDB.getAccountName()));
            mMainGameInfo.setGamePwd((mAccountDB.getPassword()));
            // An extra with an empty district name is replaced by null. Only extras that name a
            // district are sent.
            GameAccountInfo.Extra extra = mAccountDB.getGameExtra();
            if (extra != null) {
                if (TextUtils.isEmpty(extra.getDistrictname())) {
                    extra = null;
                }
            }
            mMainGameInfo.setGetGameExtra(extra);
            // Game-specific start modes send one entry carrying the selected account. Modes -1 and
            // 0 send one non-rent entry per saved account, or the page entry when none are saved.
            if (serviceTypeToUse != -1 && serviceTypeToUse != 0) {
                mServiceData.setGame_Account(mAccountDB.getAccountName());
                mServiceData.setGame_Pwd((mAccountDB.getPassword()));
                GameAccountInfo.Extra extra1 = mAccountDB.getGameExtra();
                if (extra1 != null) {
                    if (TextUtils.isEmpty(extra1.getDistrictname())) {
                        extra1 = null;
                    }
                }
                mServiceData.setGameExtra(extra1);
                mServiceList.clear();
                mServiceList.add(mServiceData);
            } else {
                mServiceList.clear();
                final List<AccountDB> accountDBS = SQLIteManager.getManger(this).getAllAccount();
                if (!accountDBS.isEmpty()) {
                    for (int i = 0; i < accountDBS.size(); i++) {
                        ServiceData serviceData = new ServiceData();
                        serviceData.setRentMode(false);
                        serviceData.setServiceMode(accountDBS.get(i).getStartMode());
                        serviceData.setGameMark(accountDBS.get(i).getGamemark());
                        serviceData.setServiceMode(accountDBS.get(i).getStartMode());
                        serviceData.setGame_Pwd(accountDBS.get(i).getPassword());
                        serviceData.setGame_Account(accountDBS.get(i).getAccountName());
                        GameAccountInfo.Extra extra1 = accountDBS.get(i).getGameExtra();
                        if (extra1 != null) {
                            if (TextUtils.isEmpty(extra1.getDistrictname())) {
                                extra1 = null;
                            }
                        }
                        serviceData.setGameExtra(extra1);
                        mServiceList.add(serviceData);
                    }
                } else {
                    mServiceData.setGame_Account(mAccountDB.getAccountName());
                    mServiceData.setGame_Pwd((mAccountDB.getPassword()));
                    GameAccountInfo.Extra extra1 = mAccountDB.getGameExtra();
                    if (extra1 != null) {
                        if (TextUtils.isEmpty(extra1.getDistrictname())) {
                            extra1 = null;
                        }
                    }
                    mServiceData.setGameExtra(extra);
                    mServiceList.clear();
                    mServiceList.add(mServiceData);
                }

            }

        } else {
            // With help off, one entry is sent with blank credentials and no extra, and the
            // preference records that help was not used.
            SPUtils.put(this, "key_service_is_use_account_help", false);
            mServiceList.clear();
            mServiceData.setGame_Account("");
            mServiceData.setGame_Pwd("");
            mServiceData.setGameExtra(null);
            mServiceList.add(mServiceData);
        }


        // Connect event type "0" marks a normal connect from the detail page.
        Map<String, Object> map = new HashMap<>();
        map.put("connect_event_type", "0");
        map.put("pagename", mServiceDetail.getName());
        map.put("type", "详情页");
        ObtarenAgent.track(AppInfo.getContext(), "connect", map);
        // Rent-capable modes either rent directly when forced or ask. Button 2 rents under
        // productCode, and button 1 uses the player's own account under the spare code.
        if (serviceTypeToUse == 2 || serviceTypeToUse == 4 || serviceTypeToUse == 5) {
            if (isMustRent) {
                mServiceData.setRentMode(true);
                mServiceData.setGameExtra(mGameAccountExtra);
                DLAnalyUtil.put(ConnectActivity.this,"rentaccount_act","rentaccount_action","1");
                mPresent.connectService(productCode, mServiceList, mMainGameInfo,mPageGameID,experience);
            } else {
                HintDialog dialog = new HintDialog(ConnectActivity.this);
                dialog.setHint(getString(R.string.hint_rent));
                dialog.setBtnName(getString(R.string.use_my_hint), getString(R.string.use_rent_hint));
                dialog.setCancelable(true);
                dialog.setOnTouchOutsideCanceled(true);
                dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                    @Override
                    public void onHintBtnClicked(int btnIndex) {
                        if (btnIndex == 2) {  //租用云盘账号
                            mServiceData.setRentMode(true);
                            mServiceData.setGameExtra(mGameAccountExtra);
                            DLAnalyUtil.put(ConnectActivity.this,"rentaccount_act","rentaccount_action","1");
                            mPresent.connectService(productCode, mServiceList, mMainGameInfo,mPageGameID,experience);
                        } else if (btnIndex == 1) {  //使用我的账号
                            mServiceData.setRentMode(false);
                            mServiceData.setGameExtra(mGameAccountExtra);
                            DLAnalyUtil.put(ConnectActivity.this,"rentaccount_act","rentaccount_action","2");
                            mPresent.connectService(mServiceDetail.getProduct_code_spare(), mServiceList, mMainGameInfo, mPageGameID,experience);
                        }
                    }
                });
                dialog.show();
            }

        } else {
            mPresent.connectService(productCode, mServiceList, mMainGameInfo,mPageGameID,experience);
        }
    }

    //连接夜间套餐服务
    private void connectNightService() {
        // A missing auth token is handed to the token-invalid handler before anything else. Unlike
        // connect, this path does not wait for the page to finish loading.
        String token = (String) SPUtils.get(this, getString(R.string.auth_token), "");
        setAccountWindowDissmiss();
        if (TextUtils.isEmpty(token)) {
            ExceptionHandle.tokenInvalid();
            return;
        }
        if (mRestarting) {
            return;
        }


        if (null == mServiceDetail || null == mServiceData) {
            mPresent.toast(getString(R.string.get_data_fail));
            return;
        }
        // Reloads and applies the selected account the same way connect does, but before the
        // running-session check. This way both branches below see the rebuilt mServiceList.
        if(isAccountOn()){
            mAccountDB = SQLIteManager.getManger(ConnectActivity.this).findGameById(Integer.parseInt(mAccountDB.getGameId()));
        }
        if(isAccountOn()){
            mMainGameInfo.setSelectGameMode(mAccountDB.getStartMode());
            mMainGameInfo.setGameMark(mAccountDB.getGamemark());
            mMainGameInfo.setGameAccount((mAccountDB.getAccountName()));
            mMainGameInfo.setGamePwd((mAccountDB.getPassword()));
            GameAccountInfo.Extra extra = mAccountDB.getGameExtra();
            if (extra != null) {
                if (TextUtils.isEmpty(extra.getDistrictname())) {
                    extra = null;
                }
            }
            mMainGameInfo.setGetGameExtra(extra);
            if (serviceTypeToUse != -1 && serviceTypeToUse != 0) {
                mServiceData.setGame_Account(mAccountDB.getAccountName());
                mServiceData.setGame_Pwd((mAccountDB.getPassword()));
                GameAccountInfo.Extra extra1 = mAccountDB.getGameExtra();
                if (extra1 != null) {
                    if (TextUtils.isEmpty(extra1.getDistrictname())) {
                        extra1 = null;
                    }
                }
                mServiceData.setGameExtra(extra1);
                mServiceList.clear();
                mServiceList.add(mServiceData);
            } else {
                mServiceList.clear();
                final List<AccountDB> accountDBS = SQLIteManager.getManger(this).getAllAccount();
                if (!accountDBS.isEmpty()) {
                    for (int i = 0; i < accountDBS.size(); i++) {
                        ServiceData serviceData = new ServiceData();
                        serviceData.setRentMode(false);
                        serviceData.setServiceMode(accountDBS.get(i).getStartMode());
                        serviceData.setGameMark(accountDBS.get(i).getGamemark());
                        serviceData.setServiceMode(accountDBS.get(i).getStartMode());
                        serviceData.setGame_Pwd(accountDBS.get(i).getPassword());
                        serviceData.setGame_Account(accountDBS.get(i).getAccountName());
                        GameAccountInfo.Extra extra1 = accountDBS.get(i).getGameExtra();
                        if (extra1 != null) {
                            if (TextUtils.isEmpty(extra1.getDistrictname())) {
                                extra1 = null;
                            }
                        }
                        serviceData.setGameExtra(extra1);
                        mServiceList.add(serviceData);
                    }
                } else {
                    mServiceData.setGame_Account(mAccountDB.getAccountName());
                    mServiceData.setGame_Pwd((mAccountDB.getPassword()));
                    GameAccountInfo.Extra extra1 = mAccountDB.getGameExtra();
                    if (extra1 != null) {
                        if (TextUtils.isEmpty(extra1.getDistrictname())) {
                            extra1 = null;
                        }
                    }
                    mServiceData.setGameExtra(extra1);
                    mServiceList.clear();
                    mServiceList.add(mServiceData);
                }

            }

        }else{
            mServiceData.setGame_Account("");
            mServiceData.setGame_Pwd("");
            mServiceData.setGameExtra(null);
            mServiceList.clear();
            mServiceList.add(mServiceData);
        }


        // Continues the running session through the overnight call. Unlike connect, the game mark
        // here is always the page's own mark, even when cached info exists.
        if (using && !TextUtils.isEmpty(usingCode) && mServiceData != null) {
            LoadingViewUtil.generate(ConnectActivity.this).show();
            GlobalSettingManager.getManger(ConnectActivity.this).setServiceEnterState(false);

            ServiceData.MainGameInfo mUsingMainGameInfo;
            if (Cache.getAccountMainInfo(usingCode) != null) {
                mUsingMainGameInfo = Cache.getAccountMainInfo(usingCode);
                if (!isAccountOn()) {
                    mUsingMainGameInfo.setGetGameExtra(null);
                }
                mServiceData.setGameExtra(mUsingMainGameInfo.getGetGameExtra());
                mServiceData.setGameMark(game_id);
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGame_Account(mUsingMainGameInfo.getGameAccount());
                mServiceData.setGame_Pwd(mUsingMainGameInfo.getGamePwd());
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());
            } else {
                mUsingMainGameInfo = mMainGameInfo;
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGameMark(game_id);
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());
            }

            mServiceList.clear();
            mServiceList.add(mServiceData);
            DLPcProviderApi.getInstance().setShowLoading(false).overNightService(ConnectActivity.this, usingCode, mServiceList, mUsingMainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                @Override
                public void onResult(boolean toGame, int status, String msg) {
                    mPresent.doResult(toGame, status, msg);
                }
            });
            return;
        }
        GlobalSettingManager.getManger(ConnectActivity.this).setServiceEnterState(true);


        // A free code stores "1" under the connect-mode key, the same as connect. A paid code
        // stores "3" instead of "2", marking the overnight purchase.
        if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_free())) {
            productCode = mServiceDetail.getProduct_code_free();
            experience = true;
            SPController.getInstance().setStringValue(productCode+"connect_mode","1");
        } else if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_pay())) {
            productCode = mServiceDetail.getProduct_code_pay();
            experience = false;
            SPController.getInstance().setStringValue(productCode+"connect_mode","3");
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
        // Connect event type "2" marks an overnight connect.
        Map<String, Object> map = new HashMap<>();
        map.put("connect_event_type", "2");
        map.put("type", "详情页");
        map.put("pagename", mServiceDetail.getName());
        ObtarenAgent.track(AppInfo.getContext(), "connect", map);
        mPresent.connectNeightService(productCode, mServiceList, mMainGameInfo,experience);
    }

    private void connectMoblieGame() {
        // Loading stays up until this callback opens the stream or onMobileEnsureResult or
        // onMobileEnsureFail stops it.
        startLoading();
        mPresent.getHMYUseState(new BaseCallBack.OnHMYGameCodesCallBack() {
            @Override
            public void onHMYGameCodesCallBack(Game game) {
                if (game != null) {
                    Game.DataBean data = game.getData();
                    if (data != null) {
                        // An already-running mobile session reopens the stream with its cid. A
                        // missing game, missing data or no running session goes to the ensure
                        // check instead.
                        if (data.getIs_play() == 1) {  //已经在服务
                            stopLoading();
                            MobileGameStreamActivity.startActivity(ConnectActivity.this,data.getPrivilin_package_name(),data.getPrivilin_access_key(),data.getPrivilin_cid(),""+data.getGame_id(),data.getPrivilin_access_key_id(),false,true);
                        }else{
                            mPresent.checkMobileEnsure(mPageGameID);
                        }
                    }else{
                        mPresent.checkMobileEnsure(mPageGameID);
                    }
                }else{
                    mPresent.checkMobileEnsure(mPageGameID);
                }
            }
        },mPageGameID,false);
    }

    /**
     * Has an empty body. It gives the class a subscriber method, which EventBus requires of any
     * object it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void closeFloat(MessageEvent messageEvent) {
    }

    private void showContent() {
        // Runs only once both loads have counted. For example, game result makes 1 and service
        // result makes 2, so the page is revealed and the count returns to 0.
        if (compluteCount >= 2) {
            compluteCount = 0;
            ifLoadComplete = true;
            mPresent.getUserinfo();
            visibleAnimation = AnimationUtils.loadAnimation(this, R.anim.service_animation_from_bottom);
            mIvLoading.clearAnimation();
            mRyLoading.setVisibility(View.GONE);
            mLyBottomLayout.setVisibility(View.VISIBLE);
            // The bar slides in only on the first reveal and never during the novice guide.
            if (!isNovice && !isShowing) {
                mLyBottomLayout.setAnimation(visibleAnimation);
            }
            isShowing = true;
            mLyRichLayout.setVisibility(View.VISIBLE);
            //判断是否开启用户引导
            if (null != mConnect && !using && isNovice) {
                mConnect.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        mConnect.getLocationOnScreen(location);
                        showGuide(mConnect, location[1]);
                    }
                });
            }
            if (isWeihu) {
                mTvPlayHint.setText(getString(R.string.weihu));
            } else {
                mTvPlayHint.setText((getString(R.string.play_now)));
            }
        }
    }

    /**
     * 打开反馈
     */
    public void showFeedBack() {
        // Creates the sheet now but shows it 500 ms later, and only if the page has not started
        // finishing. productCode may still be null if no connect has run.
        if (isFinishing()) {
            return;
        }
        feedBackBottomLayout = new FeedBackBottomLayout(this, gameId, R.style.BottomSheetDialog);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                feedBackBottomLayout.show();
            }
        }, 500);
        feedBackBottomLayout.setProductCode(productCode);
        DLBaseTag.setIsLogout(false);

    }

    @Override
    public void onBackPressed() {
        // Full-screen video consumes back first. While the guide is up, back is ignored.
        if (Jzvd.backPress()) {
            return;
        }
        if (guideContentView != null && guideContentView.isShowState()) {
            return;
        }
        super.onBackPressed();
    }


    private void showGuide(View v, int offset_y) {
        //关闭用户引导
        isNovice = false;
        SPController.getInstance().setBooleanValue("key_enter_novice", false);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.ic_guide_i_know);
        iv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (null == guideContentView) {
            guideContentView = GuideContentView.Builder.newInstance(this)
                    .setTargetView(v)
                    .setTextGuideView(iv)
                    .setOffset(0, offset_y)
                    .setDirction(GuideContentView.Direction.BOTTOM)
                    .setShape(GuideContentView.MyShape.RECTANGULAR)
                    .setRadius(Utils.dip2px(this, 17))
                    .setContain(false)
                    .setBgColor(getResources().getColor(R.color.dl_alpha_85_black))
                    .setOnclickListener(new GuideContentView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            guideContentView.hide();
                        }

                        @Override
                        public void onClickedTagetView() {
                            // Tapping the highlighted button both closes the guide and starts a
                            // connect, as if the button itself had been pressed.
                            guideContentView.hide();
                            startConcect();
                        }
                    }).build();
            if (!guideContentView.isShowState()) {
                guideContentView.show();
            }
        }


    }


    @Override
    public void onOperationResult(boolean status, int operationType) {
        // Only successful operations change the page. Type 1 exit resets running state, removes
        // both floating balls and offers feedback; type 2 repair reconnects; type 3 marks a
        // restart as in progress; type 4 restores the overnight button.
        switch (operationType) {
            case 1:  //退出服务
                if (status) {
                    stopLoading();  //关闭loading
                    usingCode = "";
                    using = false;
                    mRestarting = false;
                    mUsingTvEnetrService.setText(getString(R.string.play_now));
                    mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mEnterServiceLayout.setVisibility(View.VISIBLE);
                    mTvChooseLocation.setVisibility(startType == 1 ? View.GONE : View.VISIBLE);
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
            case 2:  //修复服务
                if (status) {
                    hasFixedService = true;
                    connect();
                }
                break;
            case 3:
                if (status) {
                    //重启成功
                    mRestarting = true;
                    if (ifShowNeightDialog) {
                        mContinue_tv_baoye_service.setText(getString(R.string.tv_restarting_service));
                    } else {
                        mUsingTvEnetrService.setText(getString(R.string.tv_restarting_service));
                    }

                }
                break;
            case 4:  //正常重启成功
                if (status) {
                    mContinue_baoye_service.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mContinue_tv_baoye_service.setText(getString(R.string.connect_service_button));
                    mRestarting = false;
                }
                break;
            default:
                break;
        }
    }
    private void showMoreOption() {
        // Sizes the account overlay to the help card's current width, so the card must already be
        // laid out.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewAccount.setLayoutManager(linearLayoutManager);
        mRecyclerViewAccount.setNestedScrollingEnabled(false);
        ViewGroup.LayoutParams params = mRyConnectAccount.getLayoutParams();
        params.width = mLy_account_help.getWidth();
        mRyConnectAccount.setLayoutParams(params);
        if (mServiceDetail != null) {
            isHaveShowAccountWindow = true;
            List<AccountDB> list = new ArrayList<>();
            // Game-specific modes list only this game's saved account, and the list is null when
            // there is none. Modes -1 and 0 list every saved account.
            if (mServiceDetail.getStart_mode() != -1 && mServiceDetail.getStart_mode() != 0) {
                AccountDB db = SQLIteManager.getManger(this).findGameById(mServiceDetail.getGame_id());
                if (db != null) {
                    list.add(db);
                } else {
                    list = null;
                }
            } else {
                list = SQLIteManager.getManger(this).getAllAccount();
                mListDb = list;
            }
            accountListAdapter = new AccountListAdapter(list,this);
            mRecyclerViewAccount.setAdapter(accountListAdapter);
            accountListAdapter.notifyDataSetChanged();
            // Four or more accounts fix the list height at 190 dp, so the rest scroll. Fewer keep
            // the layout's height.
            if (accountListAdapter.getItemCount() >= 4) {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 190));
                mRecyclerViewAccount.setLayoutParams(params1);
            }
            mRyAccont.setVisibility(View.VISIBLE);

            accountListAdapter.setOnItemClickListener(new AccountListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, AccountDB db) {
                    setAccountWindowDissmiss();
                    onAccountItemClick(db, position);
                }

            });
        } else {
            toastShort(getString(R.string.please_reload_account));
        }
    }
    @Override
    public void onMobileEnsureResult(BaseResponse response) {
        stopLoading();
        if (response == null) {
            return;
        }
        String hint = response.getMessage();
        if (response.getStatus() == 200) {  //获取成功
            HintDialog hintDialog = new HintDialog(this);
            hintDialog.setHint(hint);
            hintDialog.setBtnName(getString(R.string.cancel), getString(R.string.ok));
            hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int btnIndex) {
                    if (btnIndex == 2) {
                        // After confirming, a 1.5-second loading pause runs before the stream
                        // opens. Unlike a resumed session, the stream opens without a cid.
                        startLoading();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopLoading();
                                MobileGameStreamActivity.startActivity(ConnectActivity.this, mServiceDetail.getPrivilin_package_name(), mServiceDetail.getPrivilin_access_key(), "", "" + mServiceDetail.getGame_id(), mServiceDetail.getPrivilin_access_key_id(), false,false);
                            }
                        }, 1500);
                    } else {
                        hintDialog.dismiss();
                    }


                }
            });
            hintDialog.show();
        } else {
            toastLong(hint);
        }

    }

    @Override
    public void onMobileEnsureFail(String hint) {
        stopLoading();
        mPresent.showHintDialog(hint);
    }

    @Override
    public void onChangeIdcResult(boolean res) {
        // This page has no line choice of its own.
    }

    @Override
    public void onFavoriteResult(boolean isSucceed, String state) {
        // This page has no favourite button, so it never asks for this result.
    }

    /**
     * Stores the tapped account, flips the persisted on or off state, then updates the help card.
     * For example, a stored false becomes true.
     */
    public void onAccountItemClick(AccountDB mAccountDB, int position) {
        this.mAccountDB = mAccountDB;
        setAccountState(!getAccountState());
        changeAccountItemState(mAccountDB, position);
    }

    private void setAccountState(boolean isOn) {
        // Desktop mode keeps no per-game state. Otherwise the flag is stored under
        // "key_account_state" plus the game id, so mServiceDetail must already be loaded.
        if (ifDesktopMode) {
            return;
        }
        SPUtils.put(this, "key_account_state" + mServiceDetail.getGame_id(), isOn);
    }

    private boolean getAccountState() {
        // Reports off until game data exists. After that it reads the same per-game key that
        // setAccountState writes.
        if (mServiceDetail == null) {
            return false;//异常,说明没获取到服务器数据
        }
        if (TextUtils.isEmpty("" + mServiceDetail.getGame_id())) {
            return false;
        }
        return (boolean) SPUtils.get(this, "key_account_state" + mServiceDetail.getGame_id(), false);
    }

    private void changeAccountItemState(AccountDB db, int position) {

        // Tapping the account that is already selected turns help off and clears the shared
        // selection. Tapping any other account selects it and shows its image.
        if (db.getGameId().equals(BaseData.currSelectedGameID)) {    //已开启,当前点击的是当前选中的则隐藏掉
            mTvAccountHelp.setText(getString(R.string.account_help));
            mIvAccountBg.setVisibility(View.GONE);
            mRy_account_help.setBackground(getResources().getDrawable(R.drawable.shape_account_off));
            mAccountDB = null;
            BaseData.currSelectedGameID = "";
        } else {
            BaseData.currSelectedGameID = db.getGameId();

            mIvAccountBg.setVisibility(View.VISIBLE);
            mTvAccountHelp.setText(getString(R.string.account_help_on));
            GlideUtils.loadUrl(this, mAccountDB.getGameImgUrl(), mIvAccountBg);
        }
    }

    private void setAccountPreUI() {
        // Rebuilds the help card from saved state whenever game data arrives.
        if (mServiceDetail == null) {
            return;
        }
        // Desktop mode restores the selection from the shared game id, but only if the account
        // window has not been opened on this page; the id must be numeric.
        if (ifDesktopMode) {  //桌面模式
            //之前没有展示//
            if (!isHaveShowAccountWindow) {
                if (!TextUtils.isEmpty(BaseData.currSelectedGameID)) {
                    mAccountDB = SQLIteManager.getManger(this).findGameById(Integer.parseInt(BaseData.currSelectedGameID));
                    if (mAccountDB != null) {
                        mIvAccountBg.setVisibility(View.VISIBLE);
                        mTvAccountHelp.setText(getString(R.string.account_help_on));
                        GlideUtils.loadUrl(this, mAccountDB.getGameImgUrl(), mIvAccountBg);
                    } else {
                        mTvAccountHelp.setText(getString(R.string.account_help));
                        mAccountDB = null;
                    }
                } else {
                    mTvAccountHelp.setText(getString(R.string.account_help));
                    mAccountDB = null;
                }
            }
        } else {  //服务模式
            // Service mode turns help on only when this game has a saved account and its per-game
            // state is on. Otherwise every selection is cleared.
            if (mPresent.ifAccountHave(mServiceDetail.getGame_id()) && getAccountState()) {  //当前游戏保存有账号,并且账号状态为开启
                mAccountDB = SQLIteManager.getManger(this).findGameById(mServiceDetail.getGame_id());  //通过id来查找当前账号
                if (mAccountDB == null) return;
                BaseData.currSelectedGameID = "" + mAccountDB.getGameId();

                mIvAccountBg.setVisibility(View.VISIBLE);
                mTvAccountHelp.setText(getString(R.string.account_help_on));
                GlideUtils.loadUrl(this, mAccountDB.getGameImgUrl(), mIvAccountBg);
            } else {  //否则关闭账号的UI//
                mTvAccountHelp.setText(getString(R.string.account_help));
                mIvAccountBg.setVisibility(View.GONE);
                mRy_account_help.setBackground(getResources().getDrawable(R.drawable.shape_account_off));
                mAccountDB = null;
                BaseData.currSelectedGameID = "";
            }
        }
    }

    private void setAccountWindowDissmiss() {
        mRyAccont.setVisibility(View.GONE);
    }
    public boolean isAccountOn() {
        // Null means help is off. Both connect paths branch on this.
        return mAccountDB != null; //为空则说明没有启用;
    }

    private void doShareNow(){
        // Sharing waits for game data, because the title and analytics use gameName.
        if(TextUtils.isEmpty(gameName)){
            toastShort(getString(R.string.wait_loading));
            return;
        }
        // Each of the four share targets closes the sheet before calling share with its channel
        // key.
        final android.support.design.widget.BottomSheetDialog bottomSheetDialog = new android.support.design.widget.BottomSheetDialog(this, R.style.BottomSheetDialog);
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.layout_share_items, null);
        bottomSheetDialog.setContentView(popupWindowView);
        LinearLayout ly_close = popupWindowView.findViewById(R.id.ly_cancel_share);
        ly_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        BamLinearLayout ly_wx_share = popupWindowView.findViewById(R.id.ly_wx_share);
        ly_wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                share("wechat");
            }
        });
        BamLinearLayout ly_qq_share = popupWindowView.findViewById(R.id.ly_qq_share);
        ly_qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                share("QQ");
            }
        });
        BamLinearLayout ly_qq_zone_share = popupWindowView.findViewById(R.id.ly_qq_zone_share);
        ly_qq_zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                share("qZone");
            }
        });
        BamLinearLayout ly_friends_share = popupWindowView.findViewById(R.id.ly_friends_share);
        ly_friends_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                share("wechatTimeline");
            }
        });
        bottomSheetDialog.show();
    }

    private void share(String channle){
        String username = (String) SPUtils.get(ConnectActivity.this, "user_name", "");
        // The channel comes from the WalleChannelReader and falls back to ChannelUtil when none is
        // found. It is sent in the share URL together with the stored user name and the page's
        // game id.
        String channel = WalleChannelReader.getChannel(DLApplication.getAppContext().getApplicationContext());
        if (channel == null) {
            channel = ChannelUtil.getChannel(DLApplication.getAppContext());
        }
        String shareUrl = Constant.Url.SHARE_URL + "uname=" + username + "&gameId=" + gameId + "&appkey=YOUR_APP_KEY&channelCode=" + channel;
        SHARE_MEDIA channelStr = null;
        int channelInt = 0;
        // Maps the key to a share platform and an analytics code. For example, "QQ" gives code 1,
        // and an unknown key leaves the platform null and the code 0.
        if (channle.equals("wechat")) {
            channelInt = 3;
            channelStr = SHARE_MEDIA.WEIXIN;
        } else if (channle.equals("wechatTimeline")) {
            channelStr = SHARE_MEDIA.WEIXIN_CIRCLE;
            channelInt = 4;
        } else if (channle.equals("QQ")) {
            channelInt = 1;
            channelStr = SHARE_MEDIA.QQ;
        } else if (channle.equals("qZone")) {
            channelStr = SHARE_MEDIA.QZONE;
            channelInt = 2;
        }
        Map<String, Object> map1 = new HashMap<>();
        map1.put("tab_mine_share_type", channelInt);
        map1.put("title", gameName);
        map1.put("productcode", shareProductCode);
        DLAnalyUtil.putMap(this, "tab_mine_shar_product", map1);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("手机畅玩PC版《"+ gameName +"》");
        web.setThumb(new UMImage(this, R.mipmap.netbar_launcher));
        web.setDescription(getString(R.string.app_hint));
        new ShareAction(ConnectActivity.this).setPlatform(channelStr).withMedia(web)
                .share();
    }

    @JavascriptInterface
    public void openPage(int type, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (type == 1) {  //网页
            WebViewActivity.startActivity(ConnectActivity.this, title, url, false);
        } else if (type == 2) {  //跳转连接页面
            startActivity(ConnectActivity.this, url);
        }
    }

    @Override
    public void onHMYGameCodesCallBack(Game game) {
        if (game != null) {
            Game.DataBean data = game.getData();
            if (data == null) {
                mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                mEnterServiceLayout.setVisibility(View.VISIBLE);
                mTvChooseLocation.setVisibility(startType == 1 ? View.GONE : View.VISIBLE);
                mUsingLayout.setVisibility(View.GONE);
            } else {
                startType = data.getGame_type();
                hmyGameCid = data.getPrivilin_cid();
                mTvChooseLocation.setVisibility(startType == 1 ? View.GONE : View.VISIBLE);
                if (data.getIs_play() == 1) {
                    mEnterServiceLayout.setVisibility(View.GONE);
                    mUsingLayout.setVisibility(View.VISIBLE);
                    mRestartService.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = mUsingEnetrService.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    mUsingEnetrService.setLayoutParams(layoutParams);
                } else {
                    mUsingLayout.setVisibility(View.GONE);
                    mEnterServiceLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mUsingLayout.setVisibility(View.GONE);
            mEnterServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These callbacks have empty bodies, so the presenter's calls to them change nothing on this
     * page.
     */
    @Override
    public void onfail(String msg) {

    }

    @Override
    public void onServiceState(List<MultipleServiceStatus.DataBean> data) {

    }

    @Override
    public void setUserServiceState(UserServiceState state) {

    }

    @Override
    public void onSetServicePrice(ServiceDetail servicedetail, ServicePrice serviceprice) {

    }

    @Override
    public void onServiceResult(ServiceDetail servicedetail) {

    }

    @Override
    public void onServiceAdResult(List<AD.DataBean> adlist) {

    }

    @Override
    public void onRentModeSelected(boolean isrentorother) {

    }

    @Override
    public void onGameInfoResult(GameInfo detail) {

    }

    @Override
    public void configSelect(int position) {

    }


}
