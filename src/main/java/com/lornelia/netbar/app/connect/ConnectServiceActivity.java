/*
 * Shows one cloud service's detail page and lets the user pick among up to three configurations
 * (experience, standard, high). From the same page the user can connect to, restart or log out of
 * a running instance. initView reads the service id from the intent and asks the presenter for
 * data; setServiceData, setServicePrice, setServiceState and showErrorView take the answers and
 * fill the shared fields that connect, restartService and exitService later read. setServiceState
 * chooses between the config-and-enter layout and the in-use layout, and the using, usingCode and
 * mRestarting flags it sets decide what connect does. Standard and high configs go through a VIP
 * status check before the SDK connect call, experience connects directly, and every connect result
 * ends in doResult.
 */
package com.lornelia.netbar.app.connect;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.OnPostListener;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.data.account.YunVipStatusApi;
import com.lornelia.netbar.entities.GetVipStatusRes;
import com.lornelia.netbar.entities.ServiceDetail;
import com.lornelia.netbar.network.exception.ExceptionHandle;
import com.lornelia.netbar.ui.activity.MemberActivity;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.utils.ViewUtils;
import com.lornelia.netbar.utils.kf5.CustomerServiceUtil;
import com.lornelia.netbar.utils.log.MLog;
import com.lornelia.netbar.widget.HintDialog;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;
import com.lornelia.netbar.widget.guide.ConnectExperienceGuide;
import com.lornelia.netbar.widget.guide.ConnectGuide;
import com.lornelia.netbar.widget.view.adapter.RecyclerAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 服务连接页面
 */
public class ConnectServiceActivity extends BaseActivity<ConnectServiceActivityP> implements CompoundButton.OnCheckedChangeListener, ConnectServiceContract.View, CancelAdapt {

    /**
     * Type values passed to configSelect; connect does not use them and instead maps the checked
     * button to service_type 1 for experience and 0 for the other two.
     */
    public static final int Experience = 0;//体验
    public static final int Standard = 1;//标准
    public static final int Top = 2;//高配

    @BindView(R.id.title_bar)
    MyTitleBar mTitleBar;

    @BindView(R.id.connect_service_top_layout)
    RelativeLayout mTopBackground;

    @BindView(R.id.game_icon)
    RoundedImageView mGameIcon;//游戏icon

    @BindView(R.id.service_name)
    TextView mServiceName;//服务名字

    @BindView(R.id.game_synopsis)
    TextView mGameSynopsis;//游戏介绍

    @BindView(R.id.game_hint)
    TextView mGameHint;//游戏提示

    @BindView(R.id.inclue_error_layout)
    View error_layout;//错误显示布局

    @BindView(R.id.bottom_layout)
    RelativeLayout mBottomLayout;

    @BindView(R.id.config_layout)
    LinearLayout mConfigLayout;//配置列表布局

    //服务配置
    @BindView(R.id.experience_config)
    RadioButton mExperienceConfig;//体验配置

    @BindView(R.id.standard_config)
    RadioButton mStandardConfig;//标准配置

    @BindView(R.id.top_config)
    RadioButton mTopConfig;//高配配置

    @BindView(R.id.top_config_layout)
    RelativeLayout mTopConfigLayout;

    @BindView(R.id.enter_service_layout)
    LinearLayout mEnetrServiceLayout;//游戏进入按钮布局

    @BindView(R.id.enter_service)
    TextView mEnterService;//进入服务

    @BindView(R.id.using_layout)
    LinearLayout mUsingLayout;//使用中布局

    @BindView(R.id.using_enter_service)
    TextView mUseingEnetrService;//使用中进入服务

    @BindView(R.id.service_login_out)
    TextView mLoginOut;//注销服务

    @BindView(R.id.restart_service)//重启服务
    TextView mRestartService;

    @BindView(R.id.customer_service)
    Button mCustomerService;//联系客服

    @BindView(R.id.open_vip_layout)
    LinearLayout openVipLayout;

    @BindView(R.id.open_vip_text)
    TextView openVipText;//不是VIP提示，点击购买VIP
    @BindView(R.id.open_vip)
    TextView mOpenVip;//成为VIP

    /**
     * Intent extra key; initView reads an int under it, and if the intent carries no extras at all
     * getExtras() returns null and initView throws.
     */
    public static String SID = "SID";

    /**
     * True while setServiceState reports at least one running service; together with a non-empty
     * usingCode it makes connect reconnect to that running product instead of starting a new one.
     */
    private boolean using = false;//使用中

    private int sid;//服务ID，游戏id

    /**
     * Product code of the first running service reported by setServiceState; reset to empty on a
     * successful logout or when no service is reported.
     */
    private String usingCode;//使用中的服务编码

    /**
     * Code chosen by the last connect call from the checked config button; it is a field because
     * the VIP and connect callbacks read it again after connect has returned.
     */
    private String productCode;

    private CustomerServiceUtil customerServiceUtil;//客服对象

    /**
     * Stored by setServiceData before setServerConfigViewState runs, because that method compares
     * the remaining code against this field rather than against its parameter.
     */
    private ServiceDetail mServiceDetail;//服务详情

    /**
     * connect only checks that this holds a non-empty data list; without one it shows the
     * maintenance toast and stops.
     */
    private ServicePrice mServicePrice;//服务价格

    /**
     * Rebuilt on every setServerConfigViewState call in the order standard, high, experience, with
     * null or empty codes left out; its size picks the one-config or multi-config layout.
     */
    private ArrayList<String> serverCodeList;//服务配置编码，一个游戏多个服务编码，用于对服务配置进行判断

    private RecyclerAdapter recyclerAdapter;

    /**
     * Latest non-empty list from setServiceState; restartService and exitService act on its first
     * entry only.
     */
    private List<MultipleServiceStatus.DataBean> UsingService;//当前使用的服务

    /**
     * Set when a restart succeeds or the state reports status "2"; while true, connect returns at
     * once.
     */
    private boolean mRestarting = false;//重启中

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_service;
    }

    @Override
    protected void initView() {
        // Bundle.getInt gives 0 when the SID key is missing, so a missing id still reaches the
        // presenter as 0.
        sid = getIntent().getExtras().getInt(SID);
        mPresenter.getServiceData(sid);
        mTitleBar.setOnTitleBarListener(this);
        // Routes these views' clicks to onClick; onClick has no case for the top background's id,
        // so a click there that reaches onClick does nothing.
        bindClickEvent(mExperienceConfig, mStandardConfig, mTopConfig, mEnterService, mLoginOut,
                mRestartService, mUseingEnetrService, mOpenVip, mCustomerService,mTopBackground);
        mExperienceConfig.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mStandardConfig.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTopConfig.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }


    @Override
    public void setServiceData(ServiceDetail detail) {
        // Hides an error view left by showErrorView, since a refresh can succeed after a failed
        // load.
        error_layout.setVisibility(View.GONE);
        // Must be assigned before setServerConfigViewState, which matches the single remaining
        // code against mServiceDetail.
        mServiceDetail = detail;
        setServerConfigViewState(detail);
        String standard_service_code = detail.getDalong_code_normal();
        String top_service_code = detail.getDalong_code_advanced();
        // Tags the standard and high buttons with their code and label so setServicePrice can look
        // them up by view; an empty code leaves that button's tags unset.
        if (!TextUtils.isEmpty(standard_service_code)) {
            mStandardConfig.setTag(codeKey[0], standard_service_code);
            mStandardConfig.setTag(serviceNameKey[0], "标准");
        }
        if (!TextUtils.isEmpty(top_service_code)) {
            mTopConfig.setTag(codeKey[1], top_service_code);
            mTopConfig.setTag(serviceNameKey[1], "高配");
        }
        String game_image_url = detail.getService_games();
        String game_hint = detail.getService_detail();
        String desc = detail.getService_info();
        String service_name = detail.getService_name();
        String service_image = detail.getService_images();
        // Only null is checked here, so an empty image string is still handed to Glide.
        if (service_image != null) {
            GlideUtils.loadHeadImg(getContext(), service_image, mGameIcon);
        }
        if (!TextUtils.isEmpty(service_name)) {
            mServiceName.setText(service_name);
        }
        if (!TextUtils.isEmpty(desc)) {
            mGameSynopsis.setText(desc);
        }
        if (!TextUtils.isEmpty(game_hint)) {
            mGameHint.setText(game_hint);
        }
        String service_banner = mServiceDetail.getService_banner();
        if (!TextUtils.isEmpty(service_banner)) {
            GlideUtils.loadBg(this, mTopBackground, service_banner);
        }
        // The game images arrive as one comma-separated string, e.g. "a.jpg,b.jpg" gives two
        // items; a null string makes split throw, and the exception is only logged, leaving the
        // adapter's data as it was.
        try {
            List<String> game_images = Arrays.asList(game_image_url.split(","));
            if (recyclerAdapter != null) {
                recyclerAdapter.setDatas(game_images);
            }
        } catch (Exception e) {
            MLog.e(e.getMessage());
        }

    }

    /**
     * Once-only flag for the connect guide; nothing in this class resets it, so that guide appears
     * at most once per activity instance.
     */
    boolean showGuide;

    /**
     * True while the experience guide overlay is on screen; it stops a second overlay from being
     * added and makes back presses do nothing.
     */
    private boolean showExperienceGuide;
    /** 体验区引导页显示 */
    private void showExperienceGuide() {
        // The overlay appears only when the stored flag is true (its default is false) and no
        // overlay is already up; confirming the overlay writes false, so it is not shown again
        // until something sets the flag back to true.
        boolean isShow = SPController.getInstance().getBooleanValue("key_connect_guide", false);
        if (showExperienceGuide ||!isShow) {
            return;
        }
        showExperienceGuide = true;
        // The overlay is added as the last child of the window's decor view so it draws above the
        // whole page.
        FrameLayout parent = (FrameLayout) getWindow().getDecorView();
        final ConnectExperienceGuide connectExperienceGuide = new ConnectExperienceGuide(getContext());
        connectExperienceGuide.setOnConnectExperineceListener(new ConnectExperienceGuide.OnConnectExperienceListener() {
            @Override
            public void onConnectExperience() {
                // Order matters: the overlay is removed and the stored flag cleared before the
                // experience config is selected and the connect guide chained in, and the showing
                // flag is reset last, so back stays blocked until the chain is done.
                parent.removeView(connectExperienceGuide);
                SPController.getInstance().setBooleanValue("key_connect_guide", false);
                configSelect(Experience);
                showConnectGuide();
                showExperienceGuide = false;
            }

            @Override
            public void onDismiss() {
            }
        });

        int[] points = new int[2];
        // The experience button's screen coordinates, read at the moment this runs, let the
        // overlay point at that button.
        mExperienceConfig.getLocationOnScreen(points);
        connectExperienceGuide.setPosition(points[0], points[1]);
        parent.addView(connectExperienceGuide, parent.getChildCount());

    }

    /** 连接服务引导页 */
    private void showConnectGuide() {
        if (showGuide) {
            return;
        }
        showGuide = true;
        FrameLayout parent = (FrameLayout) getWindow().getDecorView();

        final ConnectGuide connectGuide = new ConnectGuide(getContext());
        int[] points = new int[2];
        // Only the enter button's vertical screen position is passed to the connect guide.
        mEnterService.getLocationOnScreen(points);
        connectGuide.setPosition(points[1]);
        connectGuide.setOnConnectionListener(new ConnectGuide.OnConnectGuideListener() {
            @Override
            public void onConnectGuide() {
                // Tapping the guide fires the enter button's click, which passes through onClick's
                // fast-click guard and then connect.
                mEnterService.performClick();
                parent.removeView(connectGuide);
            }

            @Override
            public void onDismiss() {
                parent.removeView(connectGuide);
            }
        });
        parent.addView(connectGuide, parent.getChildCount());
    }

    @OnClick(R.id.frush)
    public void refresh(){
        // Drops repeated taps inside FastClickUtil's window, and stops with a toast when there is
        // no network.
        if(FastClickUtil.isFastClick())
            return;
        if(!NetUtil.isNetAvailable(getContext())){
            showToast(getString(R.string.net_err));
            return;
        }
        // Reloads both the detail and the running-service state; the state request gets the detail
        // held right now, which can still be the previous one.
        mPresenter.getServiceData(sid);
        mPresenter.getServiceState(mServiceDetail);
    }

    //  根据服务情况改变界面
    public void setServerConfigViewState(ServiceDetail detail) {

        // Returns quietly on a null detail or once the activity is finishing, so callbacks
        // arriving late do not touch views.
        if (detail == null)
            return;
        if (isFinishing())
            return;

        // Every layout pass may try the experience guide; it returns at once if the guide is
        // already up or not enabled.
        showExperienceGuide();

        String test_service_code = detail.getDalong_code_test();
        String standard_service_code = detail.getDalong_code_normal();
        String top_service_code = detail.getDalong_code_advanced();
        serverCodeList = new ArrayList<String>();
        // Codes are collected in the order standard, high, experience; null and empty codes are
        // both skipped.
        if (standard_service_code != null && !TextUtils.isEmpty(standard_service_code)) {
            serverCodeList.add(standard_service_code);
        }
        if (top_service_code != null && !TextUtils.isEmpty(top_service_code)) {
            serverCodeList.add(top_service_code);
        }
        if (test_service_code != null && !TextUtils.isEmpty(test_service_code)) {
            serverCodeList.add(test_service_code);
        }
        //服务配置个数
        if (serverCodeList.size() == 1) {//服务配置个数为1
            // With exactly one code the picker is hidden, the bottom area is set to the px214
            // height and the matching button is checked in code; e.g. a detail with only a normal
            // code ends with mStandardConfig checked. Zero codes also go to the else branch, which
            // then hides every button.
            mConfigLayout.setVisibility(View.GONE);
            String new_service_code = serverCodeList.get(0);
            ViewUtils.setHeight(mBottomLayout, (int) getResources().getDimension(R.dimen.px214));
            if (new_service_code.equals(mServiceDetail.getDalong_code_normal())) {
                //标准
                mStandardConfig.setChecked(true);
            } else if (new_service_code.equals(mServiceDetail.getDalong_code_advanced())) {
                //高配
                mTopConfig.setChecked(true);
            } else if (new_service_code.equals(mServiceDetail.getDalong_code_test())) {
                //体验
                mExperienceConfig.setChecked(true);
            }

        } else {
            // Several codes: the picker is shown and each button whose code is missing is hidden;
            // this branch only ever hides buttons.
            mConfigLayout.setVisibility(View.VISIBLE);
            if (standard_service_code == null || TextUtils.isEmpty(standard_service_code)) {
                mStandardConfig.setVisibility(View.GONE);
            }
            if (top_service_code == null || TextUtils.isEmpty(top_service_code)) {
                // The high button is hidden through its wrapping layout, the same layout that
                // configSelect paints as selected.
                mTopConfigLayout.setVisibility(View.GONE);
            }
            if (test_service_code == null || TextUtils.isEmpty(test_service_code)) {
                mExperienceConfig.setVisibility(View.GONE);
            }

        }
    }


    //显示错误
    @Override
    public void showErrorView() {
        // Shown over the page; setServiceData hides it again on the next successful load.
        error_layout.setVisibility(View.VISIBLE);
    }


    /**
     * Arrays indexed alike: entry j pairs a config button id with the tag keys that setServiceData
     * wrote on that button.
     */
    private int[] configViewKey = {R.id.standard_config, R.id.top_config};
    private int[] codeKey = {R.id.key_code_standard, R.id.key_code_standard};
    private int[] serviceNameKey = {R.id.key_service_name_standard, R.id.key_service_name_advanced};

    //  设置服务价格
    @Override
    public void setServicePrice(ServicePrice servicePrice) {
        // The price is stored only when its data list is present; connect refuses to start a new
        // session without a non-empty list.
        if (servicePrice == null || servicePrice.getData() == null) {
            return;
        }
        mServicePrice = servicePrice;
        List<ServicePrice.DataBean> prices = servicePrice.getData();
        for (int i = 0; i < prices.size(); i++) {
            // At most codeKey.length (two) price entries are examined; the method returns when it
            // reaches the third.
            if (i >= codeKey.length)
                return;
            String productcode = prices.get(i).getProductcode();
            prices.get(i).getPrice();
            for (int j = 0; j < configViewKey.length; j++) {
                if (!TextUtils.isEmpty(productcode)) {
                    //服务编码匹配
                    String code = (String) findViewById(configViewKey[j]).getTag(codeKey[j]);
                    if (!TextUtils.isEmpty(code) && productcode.equals(code)) {
                        String config = (String) findViewById(configViewKey[j]).getTag(serviceNameKey[j]);
                        config.equals("标准");
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // While the experience guide is up, back does nothing, so the user has to complete the
        // guide; otherwise a fullscreen Jzvd video gets to consume back first.
        if(showExperienceGuide)
            return;
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the running state every time the page resumes; mServiceDetail is null until
        // setServiceData has stored one.
        mPresenter.getServiceState(mServiceDetail);
    }


    @Override
    protected void onPause() {
        // Releases every Jzvd player before the page pauses.
        Jzvd.releaseAllVideos();
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_service:
                // Customer chat needs the network; the helper is created on first use and then
                // reused.
                if (!NetUtil.isNetAvailable(getContext())){
                    showToast(getString(R.string.net_err));
                    return;
                }

                if (customerServiceUtil == null) {
                    customerServiceUtil = new CustomerServiceUtil();
                }
                customerServiceUtil.toKF5ChatActivity(this);

                break;
            case R.id.open_vip://成为VIP
                MemberActivity.launch(getContext());
                break;
            case R.id.experience_config://体验配置
                configSelect(Experience);
                break;
            case R.id.standard_config://标准配置
                configSelect(Standard);
                break;
            case R.id.top_config: //高配配置
                configSelect(Top);
                break;
            case R.id.enter_service://进入服务
            case R.id.using_enter_service://使用中，进入服务
                // Both enter buttons share one path, and the fast-click guard stops double
                // connects; logout below has the same guard.
                if (FastClickUtil.isFastClick())
                    return;
                connect();
                break;
            case R.id.service_login_out: //服务注销
                if (FastClickUtil.isFastClick())
                    return;
                exitService();
                break;
            case R.id.restart_service: //重启服务
                restartService();
                break;
            case R.id.back: //返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void configSelect(int type) {
        switch (type) {
            case Experience://体验
                mTopConfig.setChecked(false);
                mStandardConfig.setChecked(false);
                mExperienceConfig.setChecked(true);
                mStandardConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                mTopConfigLayout.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                mExperienceConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_yellor));
                mExperienceConfig.setTextColor(Color.WHITE);
                mStandardConfig.setTextColor(Color.BLACK);
                mTopConfig.setTextColor(Color.BLACK);
                break;
            case Standard://标准
                mStandardConfig.setChecked(true);
                mStandardConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_yellor));
                mStandardConfig.setTextColor(Color.WHITE);
                mExperienceConfig.setChecked(false);
                mExperienceConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                mExperienceConfig.setTextColor(Color.BLACK);
                mTopConfig.setChecked(false);
                mTopConfigLayout.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                mTopConfig.setTextColor(Color.BLACK);
                break;
            case Top: //高配配置
                mTopConfig.setChecked(true);
                mTopConfigLayout.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_yellor));
                mTopConfig.setTextColor(Color.WHITE);
                mExperienceConfig.setChecked(false);
                mExperienceConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                mExperienceConfig.setTextColor(Color.BLACK);
                mStandardConfig.setChecked(false);
                mStandardConfig.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
                mStandardConfig.setTextColor(Color.BLACK);
                break;
        }
    }

    //重启服务
    private void restartService() {
        // Acts on the first running service only and does nothing when none is reported; its
        // container id and numeric c_type, sent as text (e.g. 3 becomes "3"), identify it to the
        // SDK.
        if (UsingService == null || UsingService.isEmpty())
            return;
        MultipleServiceStatus.DataBean dataBean = UsingService.get(0);
        int c_type = dataBean.getC_type();
        String containerId = dataBean.getCid();

        DLPcApi.getInstance().restart(this, containerId, c_type + "", new DLPcCallBack.RestartCallBack() {
            @Override
            public void onResult(boolean mResult, String msg) {
                if (mResult) {
                    // A successful restart marks the page as restarting, which blocks connect
                    // until setServiceState reports a status other than "2" or a logout succeeds.
                    mRestarting = true;
                    showToast(msg);
                    mUseingEnetrService.setBackground(getResources().getDrawable(R.drawable.shape_restart_bg));
                    mUseingEnetrService.setText("重启中...");
                    return;

                }
                showToast(msg);
            }
        });

    }

    //注销服务
    private void exitService() {
        if (UsingService == null || UsingService.isEmpty())
            return;
        MultipleServiceStatus.DataBean dataBean = UsingService.get(0);
        int c_type = dataBean.getC_type();
        String containerId = dataBean.getCid();
        // Loading is shown during the call; on success every in-use flag and the in-use button's
        // text and background are reset, the enter layout returns, and the picker is rebuilt from
        // the stored detail.
        DLPcApi.getInstance().setShowLoading(true).exitService(this, containerId, c_type + "", new DLPcCallBack.ExitServiceCallBack() {
            @Override
            public void onResult(boolean mResult, String msg) {
                if (mResult) {
                    usingCode = "";
                    using = false;
                    mRestarting = false;
                    mUseingEnetrService.setText(getString(R.string.connnect_service_button));
                    mUseingEnetrService.setBackground(getResources().getDrawable(R.drawable.shape_connect_button_bg));
                    mEnetrServiceLayout.setVisibility(View.VISIBLE);
                    mUsingLayout.setVisibility(View.GONE);
                    setServerConfigViewState(mServiceDetail);
                    showToast("注销成功");
                    return;
                }
                showToast("注销失败");
            }
        });
    }

    //连接服务
    private void connect() {
        if (mRestarting) { //重启中，点击不会生效
            return;
        }
        // A running service is reconnected with its own product code whatever config button is
        // checked, skipping the price and VIP checks; the result goes to doResult.
        if (using && !TextUtils.isEmpty(usingCode)) //服务使用中
        {
            DLPcProviderApi.getInstance().setShowLoading(true).connectService(ConnectServiceActivity.this, usingCode, "", new DLPcCallBack.ConnectServiceCallBack() {
                @Override
                public void onResult(boolean isSuccess, int resCod, String msg) {
                    doResult(isSuccess, resCod, msg);
                }
            });
        } else {
            int service_type = 0;
            // A new session needs a loaded detail, at least one code and a non-empty price list.
            if (mServiceDetail == null || serverCodeList == null || serverCodeList.isEmpty()) {
                return;
            } else {
                if (serverCodeList.size() == 0) {//判断是否有服务编码
                    return;
                } else {
                    //服务编码匹配，判断用户点击的那个位置
                    if (mServicePrice == null || mServicePrice.getData() == null || mServicePrice.getData().isEmpty()) {
                        showToast("维护中,请联系客服");
                        return;
                    }
                    // The checked button picks the product code, and high wins if more than one is
                    // checked; service_type 0 leads to the VIP path below and 1 to a direct
                    // connect.
                    if (mTopConfig.isChecked()) {//高配
                        productCode = mServiceDetail.getDalong_code_advanced();
                        service_type = 0;
                    } else if (mStandardConfig.isChecked()) {//标准
                        productCode = mServiceDetail.getDalong_code_normal();
                        service_type = 0;
                    } else if (mExperienceConfig.isChecked()) {//体验
                        productCode = mServiceDetail.getDalong_code_test();
                        service_type = 1;
                    } else {
                        showToast("请选择您要使用的服务配置");
                    }
                }
            }

            // An empty code for the chosen config stops here with a toast, before the network
            // check.
            if (TextUtils.isEmpty(productCode)) {
                showToast("服务编码为空！！！");
                return;
            }

            if (!NetUtil.isNetAvailable(ConnectServiceActivity.this)){
                showToast(getString(R.string.no_net));
                return;
            }
            if (!TextUtils.isEmpty(productCode)) {
                switch (service_type) {
                    case 0: //标准、高配需要会员
                        // Standard and high: the VIP status response decides the next step. Status
                        // 200 first asks the SDK to open partner VIP and connects only if that
                        // succeeds; 201 or 202 connect straight away; any other status shows the
                        // server's message or a generic error. A null response shows a server
                        // error.
                        new YunVipStatusApi().getYunVipStatus(ConnectServiceActivity.this, new OnPostListener<GetVipStatusRes>() {
                            @Override
                            public void onResult(boolean success, GetVipStatusRes res) {
                                if (res == null) {
                                    showToast(getString(R.string.server_err));
                                    return;
                                }
                                if (success){
                                    if (res.getStatus() == 200) {
                                        DLPcProviderApi.getInstance().partnerOpenVipStatus(ConnectServiceActivity.this, new DLPcCallBack.OpenPartnerVipCallBack() {
                                            @Override
                                            public void onResult(boolean success, String msg) {
                                                if (success) {
                                                    // Loading is shown while the SDK connects, and the
                                                    // result goes to doResult like every other connect
                                                    // path.
                                                    DLPcProviderApi.getInstance().setShowLoading(true).connectService(ConnectServiceActivity.this, productCode, "", new DLPcCallBack.ConnectServiceCallBack() {
                                                        @Override
                                                        public void onResult(boolean isSuccess, int resCod, String msg) {
                                                            doResult(isSuccess, resCod, msg);
                                                        }
                                                    });
                                                    return;
                                                }
                                                if(TextUtils.isEmpty(msg))
                                                    showToast(getString(R.string.server_err));
                                                else showToast(msg);
                                            }
                                        });
                                        return;
                                    }
                                    if (res.getStatus() == 201 || res.getStatus() == 202) {
                                        DLPcProviderApi.getInstance().setShowLoading(true).connectService(ConnectServiceActivity.this, productCode, "", new DLPcCallBack.ConnectServiceCallBack() {
                                            @Override
                                            public void onResult(boolean isSuccess, int resCod, String msg) {
                                                doResult(isSuccess, resCod, msg);
                                            }
                                        });
                                    }else {
                                        if(!TextUtils.isEmpty(res.getMsg()))
                                            showToast(res.getMsg());
                                        else showToast(getString(R.string.server_err));
                                    }
                                }
                            }
                        });
                        break;
                    case 1: //体验服

                        // The experience config connects without any VIP check.
                        DLPcProviderApi.getInstance().setShowLoading(true).connectService(ConnectServiceActivity.this, productCode, "", new DLPcCallBack.ConnectServiceCallBack() {
                            @Override
                            public void onResult(boolean isSuccess, int resCod, String msg) {
                                doResult(isSuccess, resCod, msg);
                            }
                        });
                        break;
                }
            }
        }
    }


    /**
     * Success is only logged. Failures branch on the SDK result code: 210 opens a dialog whose
     * action 2 opens MemberActivity, 230 shows a toast and hands off to
     * ExceptionHandle.tokenInvalid, 240 and 241 are only logged, 280 opens MemberActivity
     * directly, and any other code is ignored.
     */
    private void doResult(boolean isSuccess, int resCod, String msg) {
        if (isSuccess) {//成功连接到服务
            MLog.e("成功连接到服务");
        } else {
            MLog.e("服务连接失败");
            switch (resCod) {
                case 210: //余额不足
                    // Falls back to the local insufficient-balance text when the SDK sent no
                    // message.
                    if(TextUtils.isEmpty(msg))
                        msg = getString(R.string.insufficient_balance);
                    HintDialog hintDialog = new HintDialog(ConnectServiceActivity.this);
                    hintDialog.setBtnName(getString(R.string.dl_action_cancel), getString(R.string.to_recharge));
                    hintDialog.setHint(msg);
                    hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                        @Override
                        public void onHintBtnClicked(int action) {
                            if (action == 2) {
                                MemberActivity.launch(ConnectServiceActivity.this);
                            }
                        }
                    });
                    hintDialog.show();
                    break;
                case 230: //登录过期token
                    showToast(getString(R.string.sdk_token_Invalid));
                    ExceptionHandle.tokenInvalid();
                    break;
                case 240: //进入排队
                    MLog.e("进入排队");
                    break;
                case 241: //排队中
                    MLog.e("排队中");
                    break;
                case 280:
                    MemberActivity.launch(ConnectServiceActivity.this);
                    break;
            }
        }
    }

    /**
     * 设置服务状态，status为"2"时表示重启中
     */
    @Override
    public void setServiceState(List<MultipleServiceStatus.DataBean> data) {
        // No running service: every in-use flag is reset, the enter layout replaces the in-use
        // layout, and the picker is rebuilt from the stored detail.
        if (data == null || data.isEmpty()) {
            using = false;
            usingCode = "";
            mRestarting = false;
            mUsingLayout.setVisibility(View.GONE);
            mEnetrServiceLayout.setVisibility(View.VISIBLE);
            setServerConfigViewState(mServiceDetail);
            return;
        }
        // Only the first entry drives the page: its product code becomes usingCode and its status
        // decides whether the restarting display is shown.
        UsingService = data;
        if (UsingService.isEmpty())
            return;
        using = true;
        MultipleServiceStatus.DataBean dataBean = UsingService.get(0);
        usingCode = dataBean.getProductcode();
        String status = dataBean.getStatus();
        if (!TextUtils.isEmpty(status) && status.equals("2")) {
            mRestarting = true;
            mUseingEnetrService.setBackground(getResources().getDrawable(R.drawable.shape_restart_bg));
            mUseingEnetrService.setText("重启中...");
        } else {
            // Any status other than "2", including an empty one, lifts the restart block on
            // connect.
            mRestarting = false;
        }
        // The picker and enter layout are hidden so only the in-use actions remain.
        mConfigLayout.setVisibility(View.GONE);
        mEnetrServiceLayout.setVisibility(View.GONE);
        mUsingLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Selected buttons get the yellow background and others the white one, matching
        // configSelect; this applies only to buttons this listener is registered on.
        if (isChecked) {
            buttonView.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_yellor));
        } else {
            buttonView.setBackground(getResources().getDrawable(R.drawable.shape_config_bg_white));
        }
    }

    @Override
    public boolean statusBarTransparent() {
        return true;
    }

}
