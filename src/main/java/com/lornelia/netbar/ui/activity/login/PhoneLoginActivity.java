/*
 * Runs the one-tap phone-number login flow. initData creates the token listener first and then
 * passes it to the auth helper, which shows a customised login page and requests a token with a
 * 5000 ms timeout. A successful token is signed and exchanged with the backend for user
 * credentials, which are stored before the presenter's SDK login runs. If the token is empty, the
 * token step fails or the backend call fails, onResult(false) closes the auth page and sends the
 * user to the code-login screen. onSuccess finishes the flow by opening the main menu.
 */
package com.lornelia.netbar.ui.activity.login;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.JsonUtils;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.UserInfoApi;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.CommonLogin;
import com.lornelia.netbar.bean.LoginRegister;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.loading.loading.LoadingUtil;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.util.HashMap;

/**
 * 一键登录相关
 */
public class PhoneLoginActivity extends BaseActivity implements BaseCallBack.LoginAndRegCallBack, BaseCallBack.OnekeyLoginCallback {


    protected DlLoadingUtil oneGenerate;
    private LoadingUtil fix_dialog;

    private LoginPresent mPresent;
    private AuthUIConfig authUIConfig;
    //token验证回调
    private TokenResultListener mTokenResultListener;
    //阿里云一键登录
    private PhoneNumberAuthHelper alicomAuthHelper;

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        mPresent = new LoginPresent(this, this, this);
        // Must come before getInstance, because the listener field is null until this method
        // assigns it.
        initOneLogin();
        alicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        alicomAuthHelper.setLoggerEnable(false);
        alicomAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        setAuthUIConfig();
        // Opens the configured login page and waits up to 5000 ms for a token. The outcome comes
        // back through mTokenResultListener.
        alicomAuthHelper.getLoginToken(this, 5000);
    }


    public void initOneLogin() {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                if (!TextUtils.isEmpty(s)) {
                    // Goes ahead only when the SDK response parses as JSON and its code field
                    // equals "600000". The token is then taken from the same JSON.
                    if (AuthUtil.isJsonType(s) && JsonUtils.getString(s, "code").equals("600000")) {
                        //获取token成功，可以取JSON里面的token用来星云接口调用
                        String token = JsonUtils.getString(s, "token");
                        //进行星云token验证
                        HashMap<String, String> mParams = new HashMap<>();
                        mParams.put("AccessCode", token);
                        mParams.put("mark", "1");
                        mParams.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
                        mParams.put("channelinfo", AuthUtil.getToken());
                        // The signature is computed over the four params before "auth" is added,
                        // so it never covers itself. It is then MD5-hashed and sent alongside
                        // them.
                        String auth = AuthUtil.getAuth(mParams);
                        auth = EncryptUtil.MD5(auth);
                        mParams.put("auth", auth);
                        DLRequestManger
                                .Api(PhoneLoginActivity.this).onKeyLogin(mParams, new ResponseCallback<CommonLogin>() {
                            @Override
                            public void onSuccess(CommonLogin data) {
                                if (data != null) {
                                    // The auth token is URL-encoded before it is saved, so readers
                                    // of that preference get the encoded form.
                                    String tokenInfo = Uri.encode(data.getData().getAuth_token());
                                    SPUtils.put(PhoneLoginActivity.this, getString(R.string.auth_token), tokenInfo);
                                    // The "one_key_login" type is one of the cases that onSuccess
                                    // handles.
                                    mPresent.doSdkLogin(data.getData().getMobile(), data.getData().getToken(), data.getData().getUsername(), "one_key_login", this);

                                    if (!TextUtils.isEmpty(data.getData().getUsername())) {
                                        SPUtils.put(PhoneLoginActivity.this, "user_name", data.getData().getUsername());
                                        // The username goes into two stores under two keys,
                                        // "user_name" and "USER_NAME". Code that reads either key
                                        // depends on both being written here.
                                        SPController.getInstance().setStringValue("USER_NAME", data.getData().getUsername());
                                    }
                                    UserInfoApi.getManger(PhoneLoginActivity.this)
                                            .dologLogin("2");
                                    // Reads back the stored "user_name", which falls back to an
                                    // empty string when the response had no username.
                                    UserInfoApi.getManger(PhoneLoginActivity.this)
                                            .submit((String) SPUtils.get(PhoneLoginActivity.this, "user_name", ""));
                                }
                            }

                            @Override
                            public void onFail(String message, int code) {
                                onResult(false);
                            }
                        });
                    }
                } else {
                    onResult(false);
                }
            }

            @Override
            public void onTokenFailed(String s) {
                onResult(false);
            }
        };
    }

    @Override
    public void onResult(boolean success) {
        // Always closes the auth page. Only a failure also shows the fallback toast, opens
        // LoginActivity and finishes this screen.
        closeOneKeyLogin();
        if (!success) {
            DLToast.getInsance(this).toast(getString(R.string.oneKeyLoginFailMsgAndUseCode));
            doStartActivity(LoginActivity.class);
            finish();
        }
    }

    /**
     * Configures the SDK login page: button text, background and position, the phone number's size
     * and position, a white navigation bar with no back button, no switch-account entry and a
     * blank slogan. Pixel offsets pass through Utils.px2dip before use. The custom
     * view_phone_login layout is added on top, and its two links open the service protocol and
     * privacy pages in WebViewActivity.
     */
    private void setAuthUIConfig() {
        authUIConfig = new AuthUIConfig.Builder()
                //登录按钮
                .setLogBtnText(getString(R.string.one_key_login))
                //登录按钮背景图片
                .setLogBtnBackgroundPath(getResources().getResourceName(R.drawable.selected_shape_login_button_bg))
                .setLogBtnOffsetY(Utils.px2dip(this,650))
                //号码
                .setNumberSize(22)
                //白色字体
                .setLightColor(true)
                .setNumberFieldOffsetX(Utils.px2dip(this,70))
                .setNumberLayoutGravity(Gravity.LEFT)
                .setNumFieldOffsetY(Utils.px2dip(this,500))
                .setSloganText(" ")
                //导航栏颜色
                .setNavColor(Color.WHITE)
                //关闭按钮隐藏
                .setNavReturnHidden(true)
                //一键登录隐私
                .setPrivacyState(true)
                 //其他方式关闭
                 .setSwitchAccHidden(true)
                 //NavigationBar
                 .setNavText("")
                 .create();
        alicomAuthHelper.setAuthUIConfig(authUIConfig);
        alicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.view_phone_login, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // findViewById is the inflated view's, so these ids are looked up in the
                        // custom layout when this callback runs.
                        view.findViewById(R.id.tv_login_terms_of_service).setOnClickListener(v -> WebViewActivity.startActivity(getContext(),null,Constant.NERBAR_SERVICE_PROTOCOL,false,false));
                        view.findViewById(R.id.tv_login_privacy_statement).setOnClickListener(v -> WebViewActivity.startActivity(getContext(),null,Constant.NETBAR_PRIVACY_DECLARE,false,false));
                    }
                })
                .build());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page is also closed on destroy, so the SDK's page and loading view do not outlive
        // the activity.
        closeOneKeyLogin();
    }

    private void closeOneKeyLogin() {
        // The null check covers onDestroy or onResult running before initData has assigned the
        // helper.
        if (alicomAuthHelper != null) {
            alicomAuthHelper.quitLoginPage();
            alicomAuthHelper.hideLoginLoading();
        }

    }

    @Override
    public int initLayout() {
        return 0;
    }

    @Override
    public void onClickEvent(View v) {
    }


    @Override
    public void onSuccess(Object data, String loginType) {
        String msg = getString(R.string.dl_login_succ);
        if (data != null) {
            LoginRegister bean = (LoginRegister) data;
            switch (loginType) {
                case "pwd_login":
                case "code_login":
                case "qq_login":
                case "wx_login":
                case "one_key_login":
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        msg = bean.getMessage();
                    }
                    mPresent.toast(msg);
                    doStartActivity(MenuActivity.class);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        DLToast.getInsance(this).toast(msg);
    }
}
