/*
 * Shows the detail page for one cloud service picked by the integer "SID" intent extra. It lets
 * the user choose among up to three configurations and connect, and it manages a session that is
 * already running: enter it, restart it, exit it or use overnight mode. initView binds the views,
 * creates a ConnectPresent and asks it for the service detail; the presenter answers through this
 * class's ConnectServiceCallBack methods. Five of those callbacks raise compluteCount and call
 * showContent, which reveals the page only once the count reaches five. The callbacks fill shared
 * state (mServiceDetail, mServiceData, serverCodeList, UsingService, usingCode, using,
 * mRestarting), which connect and connectNightService read to choose a product code for the
 * presenter.
 */
package com.lornelia.netbar.ui.activity.connect;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;
import com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.AD;
import com.lornelia.netbar.bean.ServiceDetail;
import com.lornelia.netbar.bean.UserServiceState;
import com.lornelia.netbar.network.DLMainRequest;
import com.lornelia.netbar.network.exception.ExceptionHandle;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.ViewUtils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.guide.ConnectExperienceGuide;
import com.lornelia.netbar.widget.guide.ConnectGuide;
import com.lornelia.netbar.widget.kf5.CustomerServiceUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

public class ConnectActivityOld extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, BaseCallBack.ConnectServiceCallBack, CancelAdapt {



    @BindView(R.id.standard_config)
    RadioButton mStandardConfig;
    @BindView(R.id.experience_config)
    RadioButton mExperienceConfig;
    @BindView(R.id.game_icon)
    RoundedImageView mGameIcon;
    @BindView(R.id.game_synopsis)
    TextView mGameSynopsis;
    /**
     * Service id read from the "SID" extra in initView, defaulting to 0 when absent, and sent to
     * the presenter as a decimal string.
     */
    private int sid = 0;


    /**
     * Created in initView before the first request; every network call and toast in this class
     * goes through it, so it must exist before any callback or click is handled.
     */
    private ConnectPresent mPresent;
    /**
     * Set true the first time showConnectGuide runs and never cleared in this class, so the
     * connect guide appears at most once per activity instance.
     */
    private boolean
            showGuide;


    /**
     * Null until onServiceResult delivers data; connect and connectNightService refuse to connect
     * with a "get data fail" toast while it is still null.
     */
    private ServiceDetail.DataBean mServiceDetail;
    /**
     * Stored by setServicePrice only when the price data list is non-null; connectNightService
     * additionally requires that list to be non-empty.
     */
    private ServicePrice mServicePrice;
    /**
     * True once onServiceState receives a non-empty list, false on an empty list or after a
     * successful operation type 1; together with a non-empty usingCode it sends connects to the
     * running session.
     */
    private boolean using = false;
    /**
     * Last non-empty status list from onServiceState; handed whole to the presenter for reset,
     * fix, exit and fix-result checks, though only its first record drives this screen.
     */
    private List<MultipleServiceStatus.DataBean> UsingService;



    /**
     * Kept as a field rather than a local so that the rent dialog's click callback in connect can
     * still read the code chosen before the dialog opened.
     */
    private String productCode;

    @BindView(R.id.game_hint)
    TextView mGameHint;
    @BindView(R.id.service_name)
    TextView mServiceName;
    @BindView(R.id.choose_location)
    TextView mChooseLocation;
    @BindView(R.id.game_hint_ly)
    LinearLayout mGame_hint_ly;
    @BindView(R.id.top_config)
    RadioButton mTopConfig;
    @BindView(R.id.restart_service)
    TextView mRestartService;
    @BindView(R.id.fix_baoye_service)
    TextView mFix_baoye_service;
    @BindView(R.id.enter_service)
    LinearLayout mEnterService;
    @BindView(R.id.enter_service_layout)
    RelativeLayout mEnterServiceLayout;
    @BindView(R.id.using_enter_service)
    LinearLayout mUsingEnetrService;
    @BindView(R.id.using_layout)
    LinearLayout mUsingLayout;
    @BindView(R.id.service_login_out)
    TextView mLoginOut;
    @BindView(R.id.reset_baoye_service)
    TextView mReset_baoye_service;
    @BindView(R.id.using_enter_baoye_service)
    LinearLayout mContinue_baoye_service;
    @BindView(R.id.enter_lens_time)
    RelativeLayout mEnterLensTime;
    @BindView(R.id.using_baoye_layout)
    LinearLayout mUsing_baoye_layout;
    @BindView(R.id.connect_service_top_layout)
    RelativeLayout mTopBackground;
    @BindView(R.id.config_layout)
    LinearLayout mConfigLayout;
    @BindView(R.id.using_tv_enter_service)
    TextView mUsingTvEnetrService;
    @BindView(R.id.using_tv_enter_baoye_service)
    TextView mContinue_tv_baoye_service;
    @BindView(R.id.tab_view)
    View mTab_view;
    @BindView(R.id.open_vip_layout)
    LinearLayout openVipLayout;
    @BindView(R.id.connect_tab_ly)
    LinearLayout mConnect_tab_ly;
    /**
     * While true, connect and connectNightService return silently and restart clicks only show a
     * hint; set from status "2" or operation 3, cleared by status "1", other statuses and
     * operations 1 and 4.
     */
    private boolean mRestarting = false;
    @BindView(R.id.open_vip_icon)
    ImageView mAdIcon;
    @BindView(R.id.open_vip_icon_two)
    ImageView mAdIconTwo;
    @BindView(R.id.open_vip)
    ImageView mOpenVip;
    @BindView(R.id.open_vip_two)
    ImageView mOpenVipTwo;
    @BindView(R.id.ly_service_ad_two)
    LinearLayout mAdTwoLayout;
    @BindView(R.id.open_vip_text)
    TextView openVipText;
    @BindView(R.id.open_vip_text_two)
    TextView openVipTextTwo;
    @BindView(R.id.inclue_error_layout)
    View error_layout;
    @BindView(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R.id.top_config_layout)
    RelativeLayout mTopConfigLayout;

    /**
     * Built in onServiceResult from the detail; passed with every connect request, and its rent
     * mode is overwritten by the rent dialog choice.
     */
    private ServiceData mServiceData;
    /**
     * Non-empty product codes of the offered configurations, rebuilt by setServerConfigViewState
     * in the order normal, advanced, test; its size decides whether the chooser is shown.
     */
    private ArrayList<String> serverCodeList;
    /**
     * Selector ids passed to configSelect; configSelect persists them as the different strings
     * "1", "2" and "3" under "connect_type".
     */
    public final static int Experience = 0;
    public final static int Standard = 1;
    public final static int Top = 2;

    /**
     * Static, so it outlives this instance; set true after a successful operation type 2 just
     * before reconnecting, and nothing in this class clears it.
     */
    public static boolean hasFixedService = false;
    @BindView(R.id.adTwoLine)
    View mAdline;
    //test
    private Dialog dialog;
    private AlertDialog.Builder  alertBuilder;
    private String testProductCode;
    private CustomerServiceUtil customerServiceUtil;






    @BindView(R.id.customer_service)
    Button mCustomerService;


    /**
     * Keys for View.setTag/getTag that attach product codes to the config radio buttons; read by
     * index in step with configViewKey and serviceNameKey.
     */
    private int[] codeKey = {R.id.key_code_standard, R.id.key_code_standard};
    /**
     * Keys under which setServiceData stores a display name for the standard (index 0) and
     * advanced (index 1) buttons.
     */
    private int[] serviceNameKey = {R.id.key_service_name_standard, R.id.key_service_name_advanced};
    /**
     * Product code of the first running record; cleared on a successful operation type 1, which
     * makes connect fall back to the code of the checked button.
     */
    private String  usingCode;
    /**
     * Number of counted loading callbacks since the last reveal; showContent reveals the page at
     * five and then resets it to 0.
     */
    private int compluteCount = 0;
    private Animation visibleAnimation;
    /**
     * Becomes 1 when setServerConfigViewState finds exactly one offered code; any value above 0
     * makes both connect paths store "connect_type" "2". Nothing here sets it back to 0.
     */
    private int serviceType = 0;

    /**
     * Parsed service_type of the detail, -1 until the detail arrives; the value 2 turns on the
     * spare-code check and the rent choice in connect.
     */
    private int serviceTypeToUse = -1;
    private Animation rotateAnimation;
    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        // ButterKnife must bind before any @BindView field below is touched, and the presenter
        // must exist before getServiceDeatil so its callbacks can land.
        ButterKnife.bind(this);
        mPresent = new ConnectPresent(this, this);

        /*获取游戏ID*/
        sid = getIntent().getIntExtra("SID", 0);
        // This overlay stays up until showContent has counted five callbacks, or until onDestroy
        // dismisses it.
        LoadingViewUtil.generate(this).show();
        mPresent.getServiceDeatil(sid + "");

        bindClickEvent(mExperienceConfig, mStandardConfig, mTopConfig
                , mEnterService, mReset_baoye_service, mFix_baoye_service
                , mContinue_baoye_service
                , mUsing_baoye_layout
                , mEnterLensTime
                , mLoginOut
                , mRestartService
                , mUsingEnetrService
                , mOpenVip, mCustomerService,mTopBackground ,mOpenVipTwo,mChooseLocation);
        // All three selectors use bold text; color and background are set later by configSelect.
        mExperienceConfig.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mStandardConfig.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTopConfig.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mUsingEnetrService.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // Clicks are dispatched by view id; ids not listed here are ignored.
        switch(v.getId()){
            case R.id.standard_config:
                configSelect(Standard);
                break;
            case R.id.top_config:
                configSelect(Top);
                break;
            case R.id.experience_config:
                configSelect(Experience);
                break;
            // Passes UsingService as it stands, which is still null if no running session has been
            // reported.
            case R.id.reset_baoye_service:
                mPresent.resetNetghtService(UsingService);
                break;
            case R.id.restart_service:
            case R.id.fix_baoye_service:
                // A restart request is sent only while no restart is in progress; otherwise the
                // user gets the "restarting" hint.
                if (!mRestarting) {
                    mPresent.fixService(UsingService);

                } else {
                    mPresent.toast(getString(R.string.restarting_hint));
                }

                break;

                // FastClickUtil drops rapid repeated taps before the overnight connect runs.
                case R.id.using_enter_baoye_service:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                connectNightService();
                break;
            case R.id.enter_service:
                connect();
                break;
            // The first ad is opened only when the ad list has arrived and is non-empty; index 0
            // belongs to the first ad button.
            case R.id.open_vip:
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                AD.DataBean data = adList.get(0);
                if (data == null) {
                    return;
                }
                // 埋点 广告图的点击
                Map<String , Object> adMap = new HashMap<>();
                adMap.put("ad_type" , "2");
                adMap.put("ad_position" , "5");
                adMap.put("ad_title" , data.getTitle());
                ObtarenAgent.track(AppInfo.getContext(), "ad_utm_app",adMap);
                WebViewActivity.startActivity(this, data.getTitle(), data.getClick_url(), data.getShare_title(), data.getShare_desc(), data.getIs_share() != 0);
                break;
            // The second ad button reads index 1; its layout stays hidden in showContent unless at
            // least two ads were received.
            case R.id.open_vip_two:
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                data = adList.get(1);
                if (data == null) {
                    return;
                }

                // 埋点 广告图的点击
                Map<String , Object> adMap1 = new HashMap<>();
                adMap1.put("ad_type" , "2");
                adMap1.put("ad_position" , "5");
                adMap1.put("ad_title" , data.getTitle());
                ObtarenAgent.track(AppInfo.getContext(), "ad_utm_app",adMap1);
                WebViewActivity.startActivity(this, data.getTitle(), data.getClick_url(), data.getShare_title(), data.getShare_desc(), data.getIs_share() != 0);
                break;
            case R.id.customer_service:
                // Customer service needs a network; without one the user gets a toast and nothing
                // is tracked.
                if(!NetUtil.isNetAvailable(AppInfo.getContext())){
                    mPresent.toast(getString(R.string.net_err));
                    return;
                }
                Map<String, Object> maptemp = new HashMap<>();
                    maptemp.put("customer_service_event_position" , "1");
                    ObtarenAgent.track(AppInfo.getContext(), "tab_customer_service",maptemp);
                // The helper is created on first use and reused for later clicks on this screen.
                if(customerServiceUtil == null){
                    customerServiceUtil = new CustomerServiceUtil();
                }
                customerServiceUtil.toKF5ChatActivity(this);
                break;
            case R.id.service_login_out:
                // Exit is sent only after the fast-click guard, with a network and with a known
                // session list; a successful exit is handled in onOperationResult case 1.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (NetUtil.isNetAvailable(this)) {
                    if (UsingService != null) {
                        mPresent.exitService(UsingService);
                    }
                } else {
                    mPresent.toast(getString(R.string.no_net));
                }

                break;
            case R.id.enter_lens_time:
                connectNightService();
                break;
            case R.id.using_enter_service:
                connect();
                break;
            case R.id.choose_location:
                // Depending on UserInfoCache.isAutoSelectIdc, the user goes either to the SDK
                // settings page, whose login result is ignored here, or to TestServerActivity.
                if(UserInfoCache.isAutoSelectIdc()){
                    DLPcApi.getInstance().toNewSettingPage(ConnectActivityOld.this, new DLPcCallBack.TestServerCallBack() {
                        @Override
                        public void onResult(boolean isLogined) {

                        }
                    });
                }else{
                startActivity(new Intent(this, TestServerActivity.class));
                }

                break;
        }

    }



    /**
     * Swaps the button background between the highlighted and plain drawables as its checked state
     * changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_yellor));
        } else{
            buttonView.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
        }
    }

    /**
     * Leaves exactly one of the three selectors checked, with a highlighted background and white
     * text, resets the other two to plain and black, and stores "connect_type" as "1" for
     * Experience, "2" for Standard or "3" for Top; any other id does nothing.
     */
    @Override
    public void configSelect(int id) {
        switch (id){
            case Experience:
                mTopConfig.setChecked(false);
                mStandardConfig.setChecked(false);
                mExperienceConfig.setChecked(true);


                mStandardConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                // The Top option's background sits on its wrapping layout, mTopConfigLayout, not
                // on the radio button itself, here and in the other two cases.
                mTopConfigLayout.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                mExperienceConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_yellor));


                mExperienceConfig.setTextColor(Color.WHITE);
                mStandardConfig.setTextColor(Color.BLACK);
                mTopConfig.setTextColor(Color.BLACK);

                SPController.getInstance().setStringValue("connect_type" ,"1");


                break;
            case Standard:
                mStandardConfig.setChecked(true);
                mStandardConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_yellor));
                mStandardConfig.setTextColor(Color.WHITE);

                mExperienceConfig.setChecked(false);
                mExperienceConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                mExperienceConfig.setTextColor(Color.BLACK);

                mTopConfig.setChecked(false);
                mTopConfigLayout.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                mTopConfig.setTextColor(Color.BLACK);

                SPController.getInstance().setStringValue("connect_type" ,"2");
                break;
            case Top:

                mTopConfig.setChecked(true);
                mTopConfigLayout.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_yellor));
                mTopConfig.setTextColor(Color.WHITE);

                mExperienceConfig.setChecked(false);
                mExperienceConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                mExperienceConfig.setTextColor(Color.BLACK);

                mStandardConfig.setChecked(false);
                mStandardConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                mStandardConfig.setTextColor(Color.BLACK);

                SPController.getInstance().setStringValue("connect_type" ,"3");
                break;
        }

    }


    /**
     * 获取商品详情，返回结果，显示页面
     */
    @Override
    public void onServiceResult(ServiceDetail datas) {
        // Counted before the null check, so an empty reply still moves the page toward being
        // revealed.
        compluteCount++;
        if (datas != null) {
            ServiceDetail.DataBean data = datas.getData();

            mServiceDetail = data;
            // A valid detail starts two follow-up requests, price and overnight mode, whose
            // answers arrive later through their own callbacks.
            mPresent.getServicePrice(datas);
            mPresent.doGetNeightMode(mServiceDetail);
            // setServiceData also rebuilds serverCodeList and the selector visibility, so connect
            // cannot proceed before this line has run.
            setServiceData(mServiceDetail);

            //游戏图标
            GlideUtils.loadUrl(this, data.getService_images(), mGameIcon);
            //游戏名称
            mServiceName.setText(data.getService_name());
            //游戏介绍
            mGameSynopsis.setText(data.getService_info());
            //游戏提示
            mGameHint.setText(data.getService_detail());
            //背景
            String url = data.getService_banner();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.loadBg(this, mTopBackground, url);

            }
            String gameId = data.getGame_id();
            String imgName = data.getGame_image();

            // service_type must parse as an integer; only type 2 reads force_rent, where "1" makes
            // the rent choice mandatory. For other types isMustRent keeps its earlier value.
            serviceTypeToUse = Integer.parseInt(data.getService_type());
            if(2==serviceTypeToUse){
                if(data.getForce_rent().equals("1")){
                    isMustRent = true;
                }else{
                    isMustRent = false;
                }

            }

            // Example: an empty game_id yields ServiceData("", "", -1, false, spare), which
            // ignores the parsed type; with game_id "10" and type 2 the parsed type and isMustRent
            // are passed instead.
            if(TextUtils.isEmpty(gameId)){
                mServiceData = new ServiceData("", "", -1 ,false ,data.getDalong_code_spare());
            }else {
                mServiceData = new ServiceData(gameId, imgName, serviceTypeToUse ,isMustRent,data.getDalong_code_spare());
            }

        }
        showContent();

    }
    /**
     * 获取用户所有服务商品，返回结果，截取当前的状态信息，共用
     */

    @Override
    public void onServiceState(List<MultipleServiceStatus.DataBean> status) {
        compluteCount++;

        // No running session: the normal enter layout is shown and the selectors are laid out
        // again, which does nothing if the detail has not arrived yet.
        if (status == null || status.isEmpty()) {
            using = false;
            mUsingLayout.setVisibility(View.GONE);
            mEnterServiceLayout.setVisibility(View.VISIBLE);
            setServerConfigViewState(mServiceDetail);
            showContent();
            return;

        }


        this.UsingService = status;
        if (UsingService != null && !UsingService.isEmpty()) {

            using = true;
            // Only the first running record decides the code, mode and status shown on this
            // screen.
            MultipleServiceStatus.DataBean record = UsingService.get(0);
            usingCode = record.getProductcode();
            String serviceState = record.getStatus();
            // Mode "1" switches this screen to the overnight buttons; nothing in this class sets
            // the flag back to false.
            if ("1".equals(record.getMode())) {
                ifShowNeightDialog = true;
            }
            // Status "2" marks a restart in progress: the active button shows the restarting label
            // and the presenter is asked to check the fix result. Status "1" also triggers that
            // check but clears the restarting flag.
            if (!TextUtils.isEmpty(serviceState) && serviceState.equals("2")) {
                mRestarting = true;
                if(ifShowNeightDialog){
                    mContinue_baoye_service.setBackground(getResources().getDrawable(R.mipmap.shiyong_bg));
                    mContinue_tv_baoye_service.setText(getString(R.string.tv_restarting_service));
                }else{
                    mUsingEnetrService.setBackground(getResources().getDrawable(R.mipmap.shiyong_bg));
                    mUsingTvEnetrService.setText(getString(R.string.tv_restarting_service));
                }
                mPresent.checkFixedServcieResult(UsingService);
            } else if (!TextUtils.isEmpty(serviceState) && serviceState.equals("1")) {
                mRestarting = false;
                mPresent.checkFixedServcieResult(UsingService);
            } else {
                mRestarting = false;
            }
            if(ifShowNeightDialog){
                    mUsing_baoye_layout.setVisibility(View.VISIBLE);
            }else{
                 mUsingLayout.setVisibility(View.VISIBLE);
            }
            // With a running session the config chooser is hidden and the bottom area shrinks to
            // px190.
            mConfigLayout.setVisibility(View.GONE);
            ViewUtils.setHeight(mBottomLayout, (int) getResources().getDimension(R.dimen.px190));
            mEnterServiceLayout.setVisibility(View.GONE);

            // Stores the running product's configuration as connect_type, for example "3" when it
            // equals the advanced code. This runs only if the detail arrived before this status
            // reply; a code matching none of the three leaves the stored value as it was.
            if (mServiceDetail != null) {
                if (record.getProductcode().equals(mServiceDetail.getDalong_code_normal())) {
                    SPController.getInstance().setStringValue("connect_type", "2");
                } else if (record.getProductcode().equals(mServiceDetail.getDalong_code_advanced())) {
                    SPController.getInstance().setStringValue("connect_type", "3");
                } else if (record.getProductcode().equals(mServiceDetail.getDalong_code_test())) {
                    SPController.getInstance().setStringValue("connect_type", "1");
                }
            }
        }


        showContent();
    }

    @Override
    public void onSetServicePrice(ServiceDetail datas, ServicePrice servicePrice) {
        compluteCount++;

        // Top is selected first and kept unless the advanced code is null. Example: advanced null
        // and normal "A" selects Standard; advanced null, normal null and test set selects
        // Experience. An empty advanced string still keeps Top.
        setServicePrice(servicePrice);
        ConnectActivityOld.this.configSelect(Top);
        String serviceId_advanced = datas.getData().getDalong_code_advanced();
        String serviceId_normal = datas.getData().getDalong_code_normal();
        String serviceId_experience = datas.getData().getDalong_code_test();

        if (serviceId_advanced == null) {
            if (serviceId_normal != null) {
                ConnectActivityOld.this.configSelect(Standard);
            } else if (serviceId_experience != null) {
                ConnectActivityOld.this.configSelect(Experience);
            }
        }
        showContent();

    }

    @Override
    public void onOperationResult(boolean result, int operationType) {
        // Operation types seen here: 1 clears the session, 2 reconnects after a fix, 3 marks a
        // restart, 4 restores the overnight button. A false result changes nothing for any type.
        switch (operationType) {
            case 1:
                if (result) {
                    // After an exit, usingCode and using are cleared, so the next connect picks
                    // the checked configuration's code instead of joining the old session.
                    usingCode = "";
                    using = false;
                    mRestarting = false;
                    mUsingTvEnetrService.setText(getString(R.string.connect_service_button));
                    mUsingEnetrService.setBackground(getResources().getDrawable(R.mipmap.shiyong_bg));

                    mEnterServiceLayout.setVisibility(View.VISIBLE);
                    mUsingLayout.setVisibility(View.GONE);
                    setServerConfigViewState(mServiceDetail);

                    mPresent.toast(getString(R.string.logout_success));
                }
                break;
            case 2:
                if (result) {
                    // Set before connect so that code reading the static flag during the reconnect
                    // already sees it.
                    hasFixedService = true;
                    connect();
                }
                break;
            case 3:
                if (result) {
                    mRestarting = true;
                    if(ifShowNeightDialog){
                        mContinue_baoye_service.setBackground(getResources().getDrawable(R.mipmap.shiyong_bg));
                        mContinue_tv_baoye_service.setText(getString(R.string.tv_restarting_service));
                    }else{
                        mUsingEnetrService.setBackground(getResources().getDrawable(R.mipmap.shiyong_bg));
                        mUsingTvEnetrService.setText(getString(R.string.tv_restarting_service));
                    }

                }
                break;

            case 4:
                if (result) {
                    mContinue_baoye_service.setBackground(getResources().getDrawable(R.mipmap.shiyong_bg));
                    mContinue_tv_baoye_service.setText(getString(R.string.connect_service_button));
                    mRestarting = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserServiceState(UserServiceState serviceState) {
        compluteCount++;


        // Only the first entry is read; a time_slot_status of 1 shows the overnight entry, and no
        // other value hides it again.
        if (serviceState != null && serviceState.getData() != null && !serviceState.getData().isEmpty()) {
            // Only the first entry is read.
            UserServiceState.DataBean listbean = serviceState.getData().get(0);
            int  time_slot_status = listbean.getTime_slot_status();
            if(1 == time_slot_status){
                mEnterLensTime.setVisibility(View.VISIBLE);
            }
        }
        showContent();

    }

    /**
     * Kept for the ad click handlers and showContent; an empty reply does not overwrite an earlier
     * list.
     */
    private List<AD.DataBean> adList;
    @Override
    public void onServiceAdResult(List<AD.DataBean> adList) {
        /** 获取广告数据
         * */
        compluteCount++;
        // With no ads, adErrTag becomes 1, so showContent hides the whole ad block; the reply
        // still counts toward the five.
        if (adList == null || adList.isEmpty()) {
            adErrTag = 1;
            showContent();
            return;
        }
        this.adList = adList;
        // A single ad fills only the first ad slot.
        if(adList.size() == 1){

            AD.DataBean adInfo = adList.get(0);
            if (!TextUtils.isEmpty(adInfo.getAd_image())) {
                GlideUtils.loadUrl(this, adInfo.getAd_image(), mAdIcon);
            }
            if (!TextUtils.isEmpty(adInfo.getTitle())) {
                GlideUtils.loadUrl(this, adInfo.getServices_btn(), mOpenVip);
            }
            if (!TextUtils.isEmpty(adInfo.getServices_desc())) {
                openVipText.setText(adInfo.getServices_desc());
            }

        }

        // With two or more ads, only the first two are shown, each field loaded only when
        // non-empty; any further entries are ignored.
        if (adList.size() >= 2 ) {
            AD.DataBean adInfo = adList.get(0);
            AD.DataBean adInfo1 = adList.get(1);
            if (!TextUtils.isEmpty(adInfo.getAd_image())) {
                GlideUtils.loadUrl(this, adInfo.getAd_image(), mAdIcon);
            }
            if (!TextUtils.isEmpty(adInfo.getServices_btn())) {
                GlideUtils.loadUrl(this, adInfo.getServices_btn(), mOpenVip);
            }
            if (!TextUtils.isEmpty(adInfo.getServices_desc())) {
                openVipText.setText(adInfo.getServices_desc());
            }
            if (!TextUtils.isEmpty(adInfo1.getAd_image())) {
                GlideUtils.loadUrl(this, adInfo1.getAd_image(), mAdIconTwo);
            }
            if (!TextUtils.isEmpty(adInfo1.getServices_btn())) {
                GlideUtils.loadUrl(this, adInfo1.getServices_btn(), mOpenVipTwo);
            }
            if (!TextUtils.isEmpty(adInfo1.getServices_desc())) {
                openVipTextTwo.setText(adInfo1.getServices_desc());
            }

        }

        showContent();
    }

    @Override
    public void onGameInfoResult(GameInfo info) {
        
    }

    /**
     * Set from a running record with mode "1"; it chooses overnight buttons and labels over the
     * normal ones and lets enterNeightMode skip its confirm dialog.
     */
    private boolean ifShowNeightDialog = false;
    /**
     * 网络请求错误，返回提示
     *
     * @param hint
     */
    @Override
    public void onfail(String hint) {
        // Request errors only toast; they do not increment compluteCount, so they do not advance
        // showContent.
        mPresent.toast(hint);
    }

    /**
     * 连接服务
     */

    private String mProductCode = "";

    /**
     * Only meaningful when serviceTypeToUse is 2; when true, connect skips the rent dialog and
     * connects with productCode directly.
     */
    private boolean isMustRent = false;
    /**
     * Cleared at the start of each normal connect and set only for the Experience choice, so the
     * rent dialog's callback reads this attempt's value.
     */
    private boolean experience = false;
    /**
     * Checks run in order: not restarting, network up, join an existing session if there is one,
     * otherwise validate the data, pick a product code, record analytics and connect or ask about
     * renting.
     */
    private void connect() {
        if(mRestarting){
            return;
        }
        if (!NetUtil.isNetAvailable(this)) {
            mPresent.toast(getString(R.string.no_net));
            return;
        }
        // Reconnects to the running session by its own code; the SDK's loading view is turned off
        // because this activity shows its own, and the result is passed to the presenter's
        // doResult.
        if (using && !TextUtils.isEmpty(usingCode) && mServiceData != null) {
            LoadingViewUtil.generate(this).show();
            DLPcProviderApi.getInstance().setShowLoading(false).connectService(this, usingCode, mServiceData, new DLPcCallBack.ConnectServiceCallBack() {
                @Override
                public void onResult(boolean tag,int waitLineCount,String msg) {
                    mPresent.doResult(tag ,waitLineCount,msg);
                }
            });

            return;
        }


        // Needs the detail, at least one offered code and the ServiceData; any of them missing
        // means a load has not finished.
        if (mServiceDetail == null || serverCodeList == null || serverCodeList.isEmpty() || mServiceData == null) {
            mPresent.toast(getString(R.string.get_data_fail));
            return;
        }


        experience = false;
        if (mTopConfig.isChecked()) {
            productCode = mServiceDetail.getDalong_code_advanced();
        } else if (mStandardConfig.isChecked()) {
            productCode = mServiceDetail.getDalong_code_normal();
        } else if (mExperienceConfig.isChecked()) {
            // experience is a field, cleared above on each connect and set to true only when
            // Experience is chosen.
            experience = true;
            productCode = mServiceDetail.getDalong_code_test();
        } else {
            mPresent.toast(getString(R.string.choose_service));
            return;
        }
        // A checked configuration whose code is empty is reset to null and refused with a "product
        // empty" toast.
        if(TextUtils.isEmpty(productCode)){
            productCode = null;
            mPresent.toast(getString(R.string.product_empty));
            return;
        }
        // Type 2 services need the spare code, because choosing "own account" in the rent dialog
        // connects with it.
        if (serviceTypeToUse == 2 && TextUtils.isEmpty(mServiceDetail.getDalong_code_spare())) {
            mPresent.toast(getString(R.string.product_empty));
            return;
        }

        // Persists "connect_mode" "2" for a normal connect; connectNightService writes "3"
        // instead.
        SPController.getInstance().setStringValue("connect_mode" ,"2");

        if (serviceType > 0) {
            SPController.getInstance().setStringValue("connect_type" ,"2");
        }

        //埋点 正常连接
        Map<String , Object> map = new HashMap<>();
        map.put("connect_event_type", "0");
        ObtarenAgent.track(AppInfo.getContext() , "connect" ,map);
        // hintDialog ? 租用云号 ： 自己账号 连接
        if (serviceTypeToUse == 2 && !isMustRent) {
            HintDialog dialog = new HintDialog(this);
            dialog.setHint(getString(R.string.hint_rent));
            dialog.setBtnName(getString(R.string.use_my_hint),getString(R.string.use_rent_hint));
            dialog.setCancelable(true);
            dialog.setOnTouchOutsideCanceled(true);
            dialog.setOnHintBtnClickedListener(new HintDialog.a_2() {
                @Override
                public void a(int btnIndex) {
                    if (btnIndex == 2) {//租用云号
                        mServiceData.setRentMode(true);
                       DLAnalyUtil.put(ConnectActivityOld.this,"rentaccount_act","rentaccount_action","1");
                       mPresent.connectService(productCode, mServiceData , experience);
                    } else if(btnIndex == 1){//自己账号
                        mServiceData.setRentMode(false);
                        DLAnalyUtil.put(ConnectActivityOld.this,"rentaccount_act","rentaccount_action","2");
                        mPresent.connectService(mServiceDetail.getDalong_code_spare(), mServiceData , experience);
                    }
                }
            });
            dialog.show();
        } else {
            mPresent.connectService(productCode, mServiceData , experience);
        }

    }


    /**
     * An already overnight session connects directly; otherwise a confirm dialog asks first.
     * Button 1 only records the refusal, any other button connects and records the acceptance, and
     * the dialog's display is recorded as well.
     */
    public void enterNeightMode() {
        if (ifShowNeightDialog) {
            connectNightService();
        } else {
            HintDialog dialog = new HintDialog(this);
            dialog.setTitle(R.string.hint);
            dialog.setHint(getString(R.string.if_enterNight_Service));
            dialog.setBtnName(getString(R.string.cancel), getString(R.string.request_granted));
            dialog.setOnHintBtnClickedListener(new HintDialog.a_2() {
                @Override
                public void a(int btnIndex) {
                    switch (btnIndex) {
                        case 1:
                            DLAnalyUtil.put(ConnectActivityOld.this,"connecting_promotion_period_action","connecting_promotion_period_action","0");
                            break;
                        default:
                            connectNightService();
                            DLAnalyUtil.put(ConnectActivityOld.this,"connecting_promotion_period_action","connecting_promotion_period_action","1");

                            break;
                    }
                }
            });
            dialog.show();
            DLAnalyUtil.put(this,"connecting_promotion_period","connecting_promotion_period","1");
        }

    }

    private void connectNightService() {
        // Requires a non-empty auth token in SPUtils; without one ExceptionHandle.tokenInvalid is
        // called and nothing else runs.
        if(TextUtils.isEmpty((String) SPUtils.get(this,getString( R.string.auth_token),""))){
            ExceptionHandle.tokenInvalid();
            return;
        }
        if(mRestarting){
            return;
        }
        // Joins the running session through overNightService rather than connectService, and
        // forwards the result to doResult in the same way.
        if (using && !TextUtils.isEmpty(usingCode) && mServiceData != null) {
            LoadingViewUtil.generate(this).show();
            DLPcProviderApi.getInstance().setShowLoading(false).overNightService(this, usingCode, mServiceData, new DLPcCallBack.ConnectServiceCallBack() {
                @Override
                public void onResult(boolean tag,int waitLineCount,String msg) {
                    mPresent.doResult(tag ,waitLineCount,msg);
                }
            });
            return;
        }

        if (mServiceDetail == null || serverCodeList == null || mServiceData == null || serverCodeList.isEmpty()) {
            mPresent.toast(getString(R.string.get_data_fail));
            return;
        }
        if (serverCodeList.size() == 0) {
            return;
        }
        // Unlike connect, the overnight path also requires loaded price data.
        if (mServicePrice == null || mServicePrice.getData() == null || mServicePrice.getData().isEmpty()) {
            mPresent.toast(getString(R.string.get_data_fail));
            return;
        }


        // A local variable here, unlike the experience field used by connect.
        boolean experience = false;
        if (mTopConfig.isChecked()) {
            productCode = mServiceDetail.getDalong_code_advanced();
        } else if (mStandardConfig.isChecked()) {
            productCode = mServiceDetail.getDalong_code_normal();
        } else if (mExperienceConfig.isChecked()) {
            experience = true;
            productCode = mServiceDetail.getDalong_code_test();
        } else {
            mPresent.toast(getString(R.string.choose_service));
        }
        if(TextUtils.isEmpty(productCode)){
            productCode = null;
            mPresent.toast(getString(R.string.product_empty));
            return;
        }

        //埋点 夜魔连接
        Map<String , Object> map = new HashMap<>();
        map.put("connect_event_type", "2");
        ObtarenAgent.track(AppInfo.getContext(),"connect" , map);

        if (serviceType > 0) {
            SPController.getInstance().setStringValue("connect_type" ,"2");
        }

        // Persists connect mode "3" before the overnight request is sent.
        SPController.getInstance().setStringValue("connect_mode" ,"3");
        mPresent.connectNeightService(productCode, mServiceData, experience);
    }


    /**
     * 根据可用的商品编码设置配置选项的显示状态
     */
    public void setServerConfigViewState(ServiceDetail.DataBean mServiceDetail) {

        // Nothing happens when the detail is not loaded yet or the activity is finishing, so
        // callbacks arriving late cannot touch views that are being torn down.
        if (mServiceDetail == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        String code_normal_ = mServiceDetail.getDalong_code_test();//体验
        String code_normal = mServiceDetail.getDalong_code_normal();//标准
        String code_normal_advanced = mServiceDetail.getDalong_code_advanced();//超清

        // Example: normal "A", advanced "" and test "C" give [A, C]; size 2 shows the chooser with
        // Top hidden. An empty list also takes the chooser branch, with all three hidden.
        serverCodeList = new ArrayList<>();
        if (code_normal == null || TextUtils.isEmpty(code_normal)) {

        } else {
            serverCodeList.add(code_normal);
        }
        if (code_normal_advanced == null || TextUtils.isEmpty(code_normal_advanced)) {

        } else {
            serverCodeList.add(code_normal_advanced);
        }
        if (code_normal_ == null || TextUtils.isEmpty(code_normal_)) {

        } else {
            serverCodeList.add(code_normal_);
        }

        // A single code hides the chooser but checks its matching button, so connect still finds a
        // selection; serviceType 1 then makes connects store connect_type "2".
        if (serverCodeList.size() == 1) {
            serviceType = 1;
            mConfigLayout.setVisibility(View.GONE);
            ViewUtils.setHeight(mBottomLayout, (int) getResources().getDimension(R.dimen.px190));
            String productCode = serverCodeList.get(0);
            if (productCode.equals(this.mServiceDetail.getDalong_code_normal())) {
                mStandardConfig.setChecked(true);
            } else if (productCode.equals(this.mServiceDetail.getDalong_code_advanced())) {
                mTopConfig.setChecked(true);
            } else if (productCode.equals(this.mServiceDetail.getDalong_code_test())) {
                mExperienceConfig.setChecked(true);
            }
        } else {
            mConfigLayout.setVisibility(View.VISIBLE);
            if (code_normal == null || TextUtils.isEmpty(code_normal)) {
                mStandardConfig.setVisibility(View.GONE);
            }

            if (code_normal_advanced == null || TextUtils.isEmpty(code_normal_advanced)) {
                mTopConfigLayout.setVisibility(View.GONE);
            }

            if (code_normal_ == null || TextUtils.isEmpty(code_normal_)) {
                mExperienceConfig.setVisibility(View.GONE);
            }
        }

        // The tall px314 bottom applies only while serviceType is still 0; once a single-code
        // detail has set it to 1, this never runs again.
        if (serviceType <= 0) {
            ViewUtils.setHeight(mBottomLayout, (int) getResources().getDimension(R.dimen.px314));
        }

    }

    /**
     * 设置价格
     */

    public void setServicePrice(ServicePrice planPrice) {
        // A null price or null price list is ignored and any earlier mServicePrice is kept.
        if (planPrice == null || planPrice.getData() == null) {
            return;
        }
        mServicePrice = planPrice;
        List<ServicePrice.DataBean> data = planPrice.getData();
        // Walks at most codeKey.length entries, comparing each entry's product code with the code
        // tagged on each button in configViewKey.
        for (int i = 0; i < data.size(); i++) {
            if (i >= codeKey.length) {
                break;
            }
            String productCode = data.get(i).getProductcode();
            data.get(i).getPrice();

            for (int j = 0; j < configViewKey.length; j++) {
                RadioButton v = null;
                if (!TextUtils.isEmpty(productCode)) {
                    v = findViewById(configViewKey[j]);
                    String configType = (String) v.getTag(codeKey[j]);
                    if (!TextUtils.isEmpty(configType)) {
                        if (productCode.equals(configType)) {
                            String serverTag = (String) findViewById(configViewKey[j]).getTag(serviceNameKey[j]);
                        }
                    }
                }
            }

        }
    }


    /**
     * Radio button ids matched by index with codeKey and serviceNameKey: 0 is standard, 1 is top.
     */
    private int[] configViewKey = {R.id.standard_config, R.id.top_config,};

    public void setServiceData(ServiceDetail.DataBean mServiceDetail) {
        //埋点 获取商品名字
        Map<String ,Object> map = new HashMap<>();
        // Records the service name as an analytics event before the page is set up.
        map.put("serviceName_title" , mServiceDetail.getService_name());
        DLAnalyUtil.putMap(this,"serviceName",map);

        showExperienceGuide();
        // A successful detail hides the error layout; the selectors are then laid out before the
        // buttons are tagged with their codes.
        error_layout.setVisibility(View.GONE);
        this.mServiceDetail = mServiceDetail;
        setServerConfigViewState(mServiceDetail);
        String presentCode_normal = mServiceDetail.getDalong_code_normal();
        String presentCode_normalAdvanner = mServiceDetail.getDalong_code_advanced();
        mProductCode = presentCode_normalAdvanner;
        // Tags are set only for non-empty codes; setServicePrice reads them back by the same keys.
        if (!TextUtils.isEmpty(presentCode_normal)) {
            mStandardConfig.setTag(codeKey[0], presentCode_normal);
            mStandardConfig.setTag(serviceNameKey[0], getString(R.string.tv_normal));
        }
        if (!TextUtils.isEmpty(presentCode_normalAdvanner)) {
            mTopConfig.setTag(codeKey[1], presentCode_normalAdvanner);
            mTopConfig.setTag(serviceNameKey[1], getString(R.string.tv_advanced));
        }
    }

    /**
     * True from the moment the experience guide is added until the connect guide is completed;
     * while true, onBackPressed ignores the back key.
     */
    private boolean showExperienceGuide;
    private void showExperienceGuide() {
        /**连接体验引导 */
        boolean showConnect = SPController.getInstance().getBooleanValue("key_connect_guide", false);
        // The guide runs only if the stored "key_connect_guide" flag is true; the flag is cleared
        // as soon as the overlay is added, so later launches skip it.
        if (!showExperienceGuide && showConnect) {
            showExperienceGuide = true;
            final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            final ConnectExperienceGuide connectExperienceGuide = new ConnectExperienceGuide(AppInfo.getContext());
            connectExperienceGuide.setOnConnectExperineceListener(new ConnectExperienceGuide.OnConnectExperienceListener() {
                @Override
                public void onConnectExperience() {
                    // Accepting removes the overlay, clears the flag, selects Experience and then
                    // chains to the connect-button guide.
                    decorView.removeView(connectExperienceGuide);
                    SPController.getInstance().setBooleanValue("key_connect_guide", false);
                    configSelect(Experience);
                    showConnectGuide();
                }

                @Override
                public void onDismiss() {

                }
            });
            int[] location = new int[2];
            //体验配置节点
            mExperienceConfig.getLocationOnScreen(location);
            connectExperienceGuide.setPosition(location[0], location[1]);
            // Added as the last child of the window's decor view so it draws above the page, at
            // the screen position of the Experience option.
            decorView.addView(connectExperienceGuide, decorView.getChildCount());
            SPController.getInstance().setBooleanValue("key_connect_guide", false);

        }
    }

    private void showConnectGuide() {
        if (showGuide) {
            return ;
        }
        showGuide = true;
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final ConnectGuide connectGuide = new ConnectGuide(AppInfo.getContext());
        int[] location = new int[2];
        //连接按钮节点
        mEnterService.getLocationOnScreen(location);

        connectGuide.setPosition( location[1]);
        connectGuide.setOnConnectionListener(new ConnectGuide.OnConnectGuideListener() {
            @Override
            public void onConnectGuide() {
                // The guide's action performs a real click on the enter button, which runs
                // connect, then removes the overlay and allows the back key again.
                mEnterService.performClick();
                decorView.removeView(connectGuide);
                showExperienceGuide = false;
            }

            @Override
            public void onDismiss() {
                // Dismissing removes the overlay but leaves showExperienceGuide set, so the back
                // key stays ignored.
                decorView.removeView(connectGuide);

            }
        });
        decorView.addView(connectGuide, decorView.getChildCount());
    }


    private int adErrTag = 0;

    private void showContent() {
        Log.d("compluteCount", "compluteCount size is "+compluteCount);
        // Example: detail, running state, price, user state and ads each add 1; the fifth reply
        // reveals the page whatever the order the replies came in.
        if (compluteCount >= 5) {
            LoadingViewUtil.generate(this).dismiss();
            visibleAnimation = AnimationUtils.loadAnimation(this, R.anim.service_animation_from_bottom);
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
                rotateAnimation = null;
            }
            mGame_hint_ly.setVisibility(View.VISIBLE);
            mTab_view.setVisibility(View.VISIBLE);
            // The ad block is hidden when adErrTag is 1; the second ad row shows only with at
            // least two ads.
            openVipLayout.setVisibility(adErrTag == 0 ? View.VISIBLE : View.GONE);
            if(adList != null && adList.size() >= 2){
                mAdline.setVisibility(View.VISIBLE);
            }else{
                mAdTwoLayout.setVisibility(View.GONE);
            }

            mConnect_tab_ly.setVisibility(View.VISIBLE);
            mConnect_tab_ly.setAnimation(visibleAnimation);
            // Resetting the counter means a later batch of five counted replies would run this
            // reveal again.
            compluteCount = 0;
            if (visibleAnimation != null) {
                visibleAnimation.cancel();
            }
            //请求用户信息
            mPresent.getUserinfo();
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_connect;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the experience guide flow is active.
        if (showExperienceGuide) {
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restores both enter buttons to the default background and "connect" label,
        // replacing a restarting label set earlier.
        DlLoadingUtil.generate(this).getShowState();
        mUsingEnetrService.setBackground(getResources().getDrawable(R.mipmap.shiyong_bg));
        mContinue_baoye_service.setBackground(getResources().getDrawable(R.mipmap.shiyong_bg));
        mUsingTvEnetrService.setText(getString(R.string.connect_service_button));
        mContinue_tv_baoye_service.setText(getString(R.string.connect_service_button));

    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        // Dismisses this activity's loading overlay and cancels outstanding DLMainRequest calls so
        // that no replies are handled after destruction.
        LoadingViewUtil.generate(this).dismiss();
        DLMainRequest.callCancel();
    }

    /**
     * Builds an input dialog with five prefilled fields; submit prefixes the product field with
     * "PRODUCT", treats a rent field of "1" as renting, and with a game id looks the game up
     * through the presenter. With no game id, an empty mode field is refused with a toast.
     */
    public void showTestService(){
        alertBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_test_service, null);


        EditText mode,gameid,gamepic,productCode,edIfRent;

        mode = (EditText) view.findViewById(R.id.editText);
         gameid= (EditText) view.findViewById(R.id.editText2);
         gamepic= (EditText) view.findViewById(R.id.editText3);
         productCode= (EditText) view.findViewById(R.id.editText4);
         edIfRent= (EditText) view.findViewById(R.id.editText5);
        Button submit = (Button) view.findViewById(R.id.button);

        gamepic.setText("通用桌面.bmp");
        mode.setText("2");
        productCode.setText("255");
        gameid.setText("261550");
        edIfRent.setText("1");


      alertBuilder.setView(view);
      submit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
                 testProductCode = "PRODUCT" + productCode.getText().toString();
              submit.setText("执行配置中...");
                  //是否租用

                boolean isRent1;
                if("1".equals(edIfRent.getText().toString())){
                    isRent1 = true;
                }else{
                    isRent1 = false;
                }
                if(!TextUtils.isEmpty(gameid.getText().toString())){
                    mPresent.findGamesById(gameid.getText().toString() , gamepic.getText().toString() , mode.getText().toString(),isRent1);
                }else{
                    if(!TextUtils.isEmpty(mode.getText().toString())){

                    }else{
                        mPresent.toast("模式不能为空");
                        return;
                    }
                }

          }
      });
     dialog = alertBuilder.create();
     dialog.show();

    }
}
