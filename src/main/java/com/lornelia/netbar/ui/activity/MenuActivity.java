package com.lornelia.netbar.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.account.UserInfoApi;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.GameBean;
import com.lornelia.netbar.bean.MessageEvent;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.bean.Update;
import com.lornelia.netbar.bean.UserAuth;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.login.LoginActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.ui.adapter.MenuPagerAdapter;
import com.lornelia.netbar.ui.fargment.home.last.FraHome;
import com.lornelia.netbar.ui.fargment.home.last.TypesFragment;
import com.lornelia.netbar.ui.fargment.mine.FraMine;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.annotation.BindEventBus;
import com.lornelia.netbar.utils.cache.UserInfoCache;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.utils.other.SPTimeUtils;
import com.lornelia.netbar.utils.other.UpdateManger;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.bottombar.DLBottomBar;
import com.lornelia.netbar.widget.dialog.OneBtnDialog;
import com.lornelia.netbar.widget.dialog.userAuth.UserAuthDialog;
import com.lornelia.netbar.widget.floatball.FloatHMYMananer;
import com.lornelia.netbar.widget.floatball.FloatMananer;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@BindEventBus
public class MenuActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BaseCallBack.OnUserAuthStateListener {

    @BindView(R.id.bottombar)
    DLBottomBar bottomBar;
    @BindView(R.id.main_viewpager)
    ViewPager mViewPager;
    private List<Fragment> mFragmentList;// 多个fragment
    private String[] tabText = null;
    private MenuPagerAdapter menuPagerAdapter;
    private int[] selectIcon = new int[]{
            R.mipmap.tab_icon_home,
            R.mipmap.tab_icon_discover,
            R.mipmap.tab_icon_mine};

    private int[] normalIcon = new int[]{
            R.mipmap.tab_icon_home_presse,
            R.mipmap.tab_icon_discover_press,
            R.mipmap.tab_icon_mine_press};

    private UpdateManger updateManger;

    private HintDialog hintDialog = null;
    private UserAuthDialog userAuthDialog;
    private OneBtnDialog oneBtnDialog = null;

    public static final int REQUEST_CODE_APP_INSTALL = 1;

    private long mExitTime;//返回键退出的时间
    //标记第一次进入
    private boolean isFirstEnter;
    private BaseCallBack.UserInfoCallBack callBack;

    /** 是否有日租未读消息 */
    private  boolean pointTypeDay = false;
    /** 是否有消息未读消息 */
    private boolean pointTypeMessage = false;
    private boolean isNovice;

    @Override
    public float getSizeInDp() {
        return 667;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_menu;
    }

    @Override
    public void initView() {
        DLApplication.setmCurrentActivity(this);
        ButterKnife.bind(this);
        BaseTag.setIsShowFirstEnterloginAcitvity(false);
        StatusBarUtil.setTransparent(this);

        uploadAppsInfo();

        mFragmentList = new ArrayList<>();
        mFragmentList.add(0, new FraHome());//首页
        mFragmentList.add(1, new TypesFragment());
        mFragmentList.add(2, new FraMine());

        menuPagerAdapter = new MenuPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(menuPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);

        tabText = new String[]{getString(R.string.tab_home_title), getString(R.string.tab_home_discover), getString(R.string.tab_mine_title)};

        bottomBar.titleItems(tabText)//底部文字
                .normalIconItems(normalIcon)   //底部图标
                .selectIconItems(selectIcon)
                .canScroll(true)
                .addAsFragment(false)
                .mode(0)
                .fragmentManager(getSupportFragmentManager())
                .onTabClickListener((View tabView, ImageView iconView, int position) -> {
                    switch (position) {
                        case 0:
                            ObtarenAgent.track(this, "tab_home");
                            EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Home, null));
                            break;
                        case 1:
                            ObtarenAgent.track(this, "tab_discover");
                            EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Discover, null));
                            break;
                        case 2:
                            ObtarenAgent.track(this, "tab_mine");
                            EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Mine, null));
                            break;
                    }
                    mViewPager.setCurrentItem(position);
                    return false;
                })
                .build();

        initMessageListener();

        //判断是否有网络
        if (!NetUtil.isNetAvailable(this)) {
            DLToast.getInsance(this).toast(getString(R.string.no_net));
            return;
        }

        String username = (String) SPUtils.get(MenuActivity.this, "user_name", "");

        //请求服务器
        UserInfoApi.getManger(this).submit(username);

        AccountManger.getManger(this)
                .getNotReadMessageCount(callBack);

        //请求全局配置信息
        GlobalSettingManager.getManger(this)
                .setGlobalStateInfo();

        GlobalSettingManager.getManger(this)
                .setGlobalShareInfo();

        GlobalSettingManager.getManger(this)
                .setGlobalSignInfo();

        GlobalSettingManager.getManger(this)
                .getIsMonthlyCard();

        checkUpdate();
    }

    @Override
    public void initData() {
        //打开广告链接
        setOpenUrl();

        initFrist();

        initpushTest();

        if (SPController.getInstance().getBooleanValue("key_if_use_auto_select", true)) {
            DLBaseTag.setIfAutoSelectIdc(true);
            SPController.getInstance().setBooleanValue("key_if_use_auto_select", false);
        }
    }

    @Override
    public void onClickEvent(View view) {
        view.getId();
    }

    /**
     * 每天记录一次分析时间标记
     */
    private void uploadAppsInfo() {
        if (SPTimeUtils.ifNewDate(SPTimeUtils.DAY_ANALAY_TAG)) {
            SPController.getInstance().setStringValue(SPTimeUtils.DAY_ANALAY_TAG, SPTimeUtils.getTime());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FloatMananer.getInstance() != null)
            FloatMananer.getInstance().show();

        //获取消息未读数
        AccountManger.getManger(this)
                .getNotReadMessageCount(callBack);

        //挂机宝数据刷新
        GlobalSettingManager.getManger(this)
                .getAllGameCodes(this);
    }

    @Override
    public void onAllGameCodesCallBack(GameBean bean) {
        if (bean != null) {
            if (Utils.isForeground(this, TAG)) {
                if (FloatMananer.getInstance() != null) {
                    FloatMananer.getInstance().show();
                } else {
                    FloatMananer.getInstance(this, bean).show();
                }
                EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Close_Ad_Float, null));
            }
        } else {
            if (FloatMananer.getInstance() != null) {
                FloatMananer.getInstance().destory(TAG);
            }
        }
    }

    @Override
    public void onHMYGameCodesCallBack(GameBean bean) {
        if (bean != null) {
            if (Utils.isForeground(this, TAG)) {
                if (FloatHMYMananer.getInstance() != null) {
                    FloatHMYMananer.getInstance().show();
                } else {
                    FloatHMYMananer.getInstance(this, bean).show();
                }
                EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Close_Ad_Float, null));
            }
        } else {
            if (FloatHMYMananer.getInstance() != null) {
                FloatHMYMananer.getInstance().destory();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(FraHome.isShowingGuide){
                return true;
            }

            if (JzvdStd.backPress()) {
                return true;
            }

            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                DLToast.getInsance(this).toast(getString(R.string.login_out));
                mExitTime = System.currentTimeMillis();
            } else {
                DLApplication.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * 打开广告链接
     */
    public void setOpenUrl() {
        try {
            String openUrl = SPController.getInstance().getString("openUrl", "");
            if (!TextUtils.isEmpty(openUrl)) {
                WebViewActivity.startActivity(this, null, openUrl, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        updateManger = new UpdateManger(MenuActivity.this);
        updateManger.showDialog(false);
        updateManger.checkUpdate(new UpdateManger.UpdateCallback() {
            @Override
            public void onResult(boolean isUpdate, Update.DataBean realData) {
                if (isUpdate) {

                    int is_update = realData.getIs_update();

                    if (is_update == 1) {
                        //非强制更新
                        SPUtils.put(MenuActivity.this, "must_update", false);
                    } else if (is_update == 2) {
                        //强制更新
                        SPUtils.put(MenuActivity.this, "must_update", true);
                    } else {
                        //不更新
                        SPUtils.put(MenuActivity.this, "must_update", false);
                    }
                    BaseTag.setIsUpdateDialogShowing(false);
                    if (!TextUtils.isEmpty(realData.getApk_url())) {
                        if (is_update == 1) {
                            updateManger.showUpdateDialog(realData.getMsg(), realData.getApk_url(), false);
                        } else if (is_update == 2) {
                            updateManger.showUpdateDialog(realData.getMsg(), realData.getApk_url(), true);
                        }
                    }
                }
                BaseTag.setIsUpdateDialogShowing(false);
            }
        });
    }


    private void checkUserAuthState() {
        HashMap<String, String> map = new HashMap<>(3);
        String username = (String) SPUtils.get(MenuActivity.this, "user_name", "");
        map.put("username", username);

        String auth = AuthUtil.getAuth(map);
        String md5Auth = EncryptUtil.MD5(auth);

        map.put("auth", md5Auth);
        DLRequestManger.Api(this)
                .chcekUserIDState(map, new ResponseCallback<UserAuth>() {
                    @Override
                    public void onSuccess(UserAuth data) {
                        if(data != null) {
                            MenuActivity.this.onResult(data.getData());
                        }
                    }

                    @Override
                    public void onFail(String message, int errorCode) {

                    }
                });
    }


    @Override
    public void onResult(UserAuth.DataBean realData) {
        if (realData.getUser_truename() == 0) {
            SPUtils.put(this, "user_auth_state", "1");
        } else if (realData.getUser_truename() == 1) {
            SPUtils.put(this, "user_auth_state", "0");
        }
        //未成年弹框
        if (1 == realData.getYouth_status()) {
            //弹框提示
            hintDialog = new HintDialog(this);
            hintDialog.setCancelable(false);
            hintDialog.setBtnName(getString(R.string.dl_i_know), getString(R.string.teenagers_close));
            hintDialog.setHint(getString(R.string.teenagers_hint));
            hintDialog.setOnHintBtnClickedListener( which -> {
                if (which == 2) {
                    WebViewActivity.startActivity(MenuActivity.this, getString(R.string.teenag_mode), Constant.Url.TEENAGER_URL, false);
                }
            });
            hintDialog.show();
        }

        if( 1 == realData.getTruename_status()){
            userAuthDialog = new UserAuthDialog(this);
            userAuthDialog.show();
        }
    }


    public void initpushTest() {
        ObtarenAgent.profileSet(this, "$PHONE", (String) SPUtils.get(MenuActivity.this, "Login_Input_PhoneNum", ""));
        String title;

        if ( !TextUtils.isEmpty(getIntent().getStringExtra("action"))
                && !TextUtils.isEmpty(getIntent().getStringExtra("url"))
                && getIntent().getStringExtra("action").equals("mipush")) {

            if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                title = " ";
            } else {
                title = getIntent().getStringExtra("title");
            }

            String url = getIntent().getStringExtra("url");
            boolean share = getIntent().getBooleanExtra("share", false);
            if ("member".equals(UserInfoCache.getUserType(MenuActivity.this))) {
                WebViewActivity.startActivity(MenuActivity.this, (TextUtils.isEmpty(title) ? "" : title),
                        (TextUtils.isEmpty(url) ? "" : url), share);
            } else {
                Intent intent = new Intent(MenuActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showFloat(MessageEvent messageEvent) {
        if (messageEvent.getCode() == MessageEvent.EventCode.Event_Code_Using_Reload) {

            //挂机宝数据刷新
            GlobalSettingManager.getManger(this)
                    .getAllGameCodes(this);
        }

    }

    private void initFrist() {
        //设置应用激活数据
        AppInfo.obtainAppInfo(this);

        //开启消息连接
        WebSocketUtil.startConnect(DLApplication.getApplication().getApplicationContext());

        //判断是否引导过
        isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
        //是否第一次进入
        isFirstEnter = (boolean) SPUtils.get(MenuActivity.this, Constant.FIRST_PRIVACY_KEY, true);

        //校验用户认证状态
        checkUserAuthState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hintDialog != null)
            hintDialog.dismiss();
        if (oneBtnDialog != null)
            oneBtnDialog.dismiss();
        if (userAuthDialog != null)
            userAuthDialog.dismiss();
    }

    private void initMessageListener() {
        callBack = new BaseCallBack.UserInfoCallBack() {
            @Override
            public void onMessageCount(int count) {
                if (!TextUtils.isEmpty(count + "") && count > 0) {
                    pointTypeMessage = true;
                } else {
                    pointTypeMessage = false;
                }
                setRedPoint();
            }

            @Override
            public void onQQState(QQState qqState) {
            }

            @Override
            public void onResult(Object realData) {
            }

            @Override
            public void onFail(String errorMessage) {
            }
        };
    }

    private void setRedPoint() {
        showRedPoint();
    }

    private void showRedPoint() {
        if (pointTypeMessage) {//消息未读
            bottomBar.setHintPoint(2, true);
        } else {
            bottomBar.setHintPoint(2, false);
        }
    }

    private void clickToFragment(int position) {
        mViewPager.setCurrentItem(position);
        bottomBar.select(position);
        switch (position) {
            case 0:
                ObtarenAgent.track(this, "tab_home");
                EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Home, null));
                break;
            case 1:
                ObtarenAgent.track(this, "tab_discover");
                EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Discover, null));
                break;
            case 2:
                ObtarenAgent.track(this, "tab_mine");
                EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Mine, null));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        clickToFragment(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
