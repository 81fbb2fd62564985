/*
 * Login screen that switches one phone-number form between three modes (one-key carrier login,
 * SMS-code login and password login) and also starts QQ and WeChat authorization. setLoginType
 * stores the mode and a prefilled number, and initView applies them through showView, whose show
 * methods toggle field visibility and the partner-view shortcuts. doLogin validates the current
 * mode's input and hands it to the presenter. The one-key result returns through
 * mTokenResultListener, which exchanges the carrier token with QuickLoginApi, stores the encoded
 * auth token and passes the account to the hosting QuickLoginActivity. Token or server failures
 * fall back to SMS-code mode.
 */
package com.lornelia.netbar.app.account.quicklogin.commonlogin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alicom.phonenumberauthsdk.gatewayauth.AlicomAuthHelper;
import com.alicom.phonenumberauthsdk.gatewayauth.TokenResultListener;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.quicklogin.PartnerLoginView;
import com.lornelia.netbar.app.account.quicklogin.QuickLoginActivity;
import com.lornelia.netbar.base.fragment.BaseFragment;
import com.lornelia.netbar.data.quicklogin.QuickLoginApi;
import com.lornelia.netbar.entities.AliVerificationLoginFailMsg;
import com.lornelia.netbar.entities.CommonLogin;
import com.lornelia.netbar.module.validator.VerificationCodeSendUtil;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.KeyboardUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.log.MLog;
import com.lornelia.netbar.widget.Toast.ToastUtils;
import com.lornelia.netbar.widget.dialog.VerificationDialog;
import com.lornelia.netbar.widget.edittext.PasswordEditText;
import com.lornelia.netbar.widget.edittext.VerificationodeEditText;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;
import com.lornelia.netbar.widget.view.CountDown;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/*************************************************
 * 描述    登录的Fragment
 *         主要用里与登录有关的业务
 *         密码登录与验证码登录
 **************************************************/

public class CommonLoginFragment extends BaseFragment<CommonLoginPresenter, CommonLoginContract.View> implements View.OnTouchListener, PartnerLoginView.OnPartnerLoginListener, CommonLoginContract.View, PasswordEditText.OnPasswordEditTextListener, VerificationodeEditText.OnSendCodeListener {

    /**
     * Phone field shared by all three modes; its touch listener gives it the highlight background.
     */
    @BindView(R.id.input_phone)
    EditText inputPhone;
    @BindView(R.id.input_psw)
    PasswordEditText inputPsw;
    @BindView(R.id.input_verificationodeCode)
    VerificationodeEditText inputVerificationodeCode;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.forgetPsw)
    TextView forgetPsw;
    @BindView(R.id.partnerLogin)
    PartnerLoginView partnerLogin;

    /**
     * Mode values held in mLoginType and passed to setLoginType; showView and doLogin act only on
     * these three, so any other value leaves the form as it is and makes the login button do
     * nothing.
     */
    public static final int LoginType_OneKeyLogin = 0;
    public static final int LoginType_VerificationCodeLogin = 1;
    public static final int LoginType_PasswordLogin = 2;

    /**
     * Built in initAlicom and handed to AlicomAuthHelper.getInstance in initView.
     */
    private TokenResultListener mTokenResultListener;//阿里一键登录监听
    private AlicomAuthHelper alicomAuthHelper;//阿里的一键登录
    /**
     * Replaced on each successful code send and cancelled in onDestroyView.
     */
    private CountDown mCountDown;//验证码登录倒计时

    /**
     * Each show method overwrites it, so after any switch it matches the visible mode.
     */
    private int mLoginType = -1;//默认的登录类型 -1用于不能确定登录类型的时候使用
    /**
     * Prefill for the phone field; a null or empty value leaves the field's current text
     * untouched.
     */
    private String mPhoneNum = "";
    private UMShareAPI mUmShareAPI;

    public static CommonLoginFragment newInstance() {
        return new CommonLoginFragment();
    }

    /**
     * Only stores the values and does not redraw; they take effect when showView runs, which
     * initView does. Example: setLoginType(LoginType_PasswordLogin, number) before the view exists
     * makes the form open in password mode with the number filled in.
     */
    public void setLoginType(int loginType, String phoneNum) {
        mLoginType = loginType;
        mPhoneNum = phoneNum;
    }

    /**
     * Highlight and normal backgrounds that the focus and touch callbacks swap among the three
     * input fields, resolved once per instance from the application context.
     */
    private Drawable mEditTextSelectStyle = DLApplication.getAppContext().getResources().getDrawable(R.drawable.shape_edittext_selected_style);
    private Drawable mEditTextCommonStyle = DLApplication.getAppContext().getResources().getDrawable(R.drawable.shape_login_input_account_bg);
    private VerificationDialog mVerificationDialog;

    @Override
    protected int gteLayout() {
        return R.layout.fragment_common_login;
    }

    @Override
    protected void initView() {
        // Routes clicks on these two views to onClick.
        bindClickEvent(login, forgetPsw);
        // Must run before getInstance below so the helper is given a non-null token listener.
        initAlicom();
        initPartnerLogin();
        alicomAuthHelper = AlicomAuthHelper.getInstance(getContext(), mTokenResultListener);
        alicomAuthHelper.setDebugMode(false);
        // Applies the mode from setLoginType; with -1 no branch matches and the layout keeps its
        // default visibility.
        showView();
        // Registers this fragment for the field-selection, send-code, touch and partner-channel
        // callbacks that drive highlighting and mode switches.
        inputVerificationodeCode.setOnVerificationEditTextListener(this);
        inputPsw.setOnPasswordEditTextListener(this);
        inputPhone.setOnTouchListener(this);
        partnerLogin.setOnPartnerLoginListener(this);
    }

    /**
     * Keeps the share API for the QQ and WeChat flows and turns on authorization before user info
     * is fetched.
     */
    private void initPartnerLogin() {
        mUmShareAPI = UMShareAPI.get(getActivity());
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getActivity()).setShareConfig(config);
    }

    public void showView() {
        switch (mLoginType) {
            case LoginType_OneKeyLogin://快捷登录
                showOneKeyLogin();
                break;
            case LoginType_VerificationCodeLogin://验证码登录
                showVerificationLogin();
                break;
            case LoginType_PasswordLogin://密码登录
                showPasswordLogin();
                break;
        }
    }

    /*************************************************
     * 描述    显示快捷登录界面
     **************************************************/
    @Override
    public void showOneKeyLogin() {
        // Only the phone field and login button remain, and both shortcuts are shown so the user
        // can switch to password or code mode.
        mLoginType = LoginType_OneKeyLogin;
        if (mPhoneNum != null && !TextUtils.isEmpty(mPhoneNum)) {
            inputPhone.setText(mPhoneNum);
        }
        forgetPsw.setVisibility(View.GONE);
        inputPsw.setVisibility(View.GONE);
        inputVerificationodeCode.setVisibility(View.GONE);
        partnerLogin.setLoginChannelVisibility(PartnerLoginView.PartnerLoginChannel.Password, View.VISIBLE);
        partnerLogin.setLoginChannelVisibility(PartnerLoginView.PartnerLoginChannel.Verification, View.VISIBLE);
    }

    /*************************************************
     * 描述    显示验证码登录
     **************************************************/
    @Override
    public void showVerificationLogin() {
        mLoginType = LoginType_VerificationCodeLogin;
        if (mPhoneNum != null && !TextUtils.isEmpty(mPhoneNum)) {
            inputPhone.setText(mPhoneNum);
        }
        inputVerificationodeCode.setVisibility(View.VISIBLE);
        forgetPsw.setVisibility(View.GONE);
        inputPsw.setVisibility(View.GONE);
        // This mode's own shortcut is hidden, leaving the password shortcut as the way out.
        partnerLogin.setLoginChannelVisibility(PartnerLoginView.PartnerLoginChannel.Verification, View.GONE);
        partnerLogin.setLoginChannelVisibility(PartnerLoginView.PartnerLoginChannel.Password, View.VISIBLE);
    }

    /*************************************************
     * 描述    显示密码登录
     **************************************************/
    @Override
    public void showPasswordLogin() {
        mLoginType = LoginType_PasswordLogin;
        if (mPhoneNum != null && !TextUtils.isEmpty(mPhoneNum)) {
            inputPhone.setText(mPhoneNum);
        }
        inputVerificationodeCode.setVisibility(View.GONE);
        forgetPsw.setVisibility(View.VISIBLE);
        inputPsw.setVisibility(View.VISIBLE);
        // This mode's own shortcut is hidden, leaving the code shortcut as the way out.
        partnerLogin.setLoginChannelVisibility(PartnerLoginView.PartnerLoginChannel.Password, View.GONE);
        partnerLogin.setLoginChannelVisibility(PartnerLoginView.PartnerLoginChannel.Verification, View.VISIBLE);
    }

    @Override
    public void collapseKeyboard() {
        // Hides the soft keyboard using the phone field's window token; the other fields are in
        // the same window.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputPhone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only login and forgetPsw were bound in initView.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login:
                doLogin();
                break;
            case R.id.forgetPsw:
                doForgetPassword();
                break;
        }
    }

    private void doForgetPassword() {
        FragmentActivity activity = getActivity();
        // Only a QuickLoginActivity host can open the forgot-password screen; with any other host
        // the click does nothing.
        if (activity != null && activity instanceof QuickLoginActivity) {
            ((QuickLoginActivity) activity).toForgetPasswordFragment();
        }
    }

    /**
     * Reads the fields the current mode needs, stops with a toast at the first empty one, and
     * calls the matching presenter method. Example: in password mode with a phone number but an
     * empty password, the password toast appears and nothing is sent. One-key mode needs only the
     * phone number and passes alicomAuthHelper, which was created with mTokenResultListener to
     * receive the token outcome.
     */
    private void doLogin() {
        if (mLoginType != -1) {//当登录方式时知道的时候
            String phone = inputPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入您的手机号");
                return;
            }
            if (mLoginType == LoginType_OneKeyLogin) {//快捷登录
                mPresenter.doOneKeyLogin(phone, alicomAuthHelper);
            } else if (mLoginType == LoginType_PasswordLogin) {//密码登录
                String psw = inputPsw.getText().toString();
                if (TextUtils.isEmpty(psw)) {
                    showToast("请输入您的密码");
                    return;
                }
                mPresenter.doPasswordLogin(phone, psw);
            } else if (mLoginType == LoginType_VerificationCodeLogin) {//验证码登录
                // The code is read through the custom field's getCode, not getText.
                String code = inputVerificationodeCode.getCode();
                if (TextUtils.isEmpty(code)) {
                    showToast("请您的输入验证码");
                    return;
                }
                mPresenter.doVerificationCodeLogin(phone, code);
            }
        }
    }

    /**
     * Builds the carrier-token listener. On success the token and the typed number go to the
     * server; on failure the form drops to SMS-code mode.
     */
    private void initAlicom() {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // The number is read again at callback time, so any edit made while waiting is
                // what gets sent.
                final String phone = inputPhone.getText().toString();
                QuickLoginApi quickLoginApi = new QuickLoginApi();
                quickLoginApi.login(phone, s, new DataCallback<BaseResponse<CommonLogin>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonLogin> response) {
                        // The loading dialog is closed on both server outcomes before any other
                        // work.
                        LoadingDialog.cancel();
                        CommonLogin login = response.getData();
                        // A missing data body gives a null token, and Uri.encode keeps it null, so
                        // the guard below skips saving; saving is also skipped once the view is
                        // gone.
                        String authToken = login != null ? login.getAuth_token() : null;
                        String encodeToken = Uri.encode(authToken);
                        if (encodeToken != null && getView() != null && getView().getContext() != null) {
                            SPUtils.put(getView().getContext(), getView().getContext().getString(R.string.auth_token), encodeToken);
                        }
                        // Only a non-null account reaches the host, and only if the host is a
                        // QuickLoginActivity.
                        if (login != null) {
                            FragmentActivity activity = getActivity();
                            if (activity != null && activity instanceof QuickLoginActivity) {
                                ((QuickLoginActivity) activity).doLoginGameSdk(login.getMobile(), login.getToken(), login.getUsername());
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        LoadingDialog.cancel();
                        // Skips UI work once the view is destroyed, since oneKeyLoginFail touches
                        // views and resources.
                        if (getView() == null) return;
                        // A null or empty message is replaced by the default text inside
                        // oneKeyLoginFail.
                        oneKeyLoginFail(e.getMessage());
                    }

                });

            }

            @Override
            public void onTokenFailed(String s) {
                MLog.e("Token", "Token获取失败：" + s);
                LoadingDialog.cancel();
                oneKeyLoginFail(s);
            }

        };
    }

    /**
     * Shared one-key failure path: hides the keyboard, picks the toast text and switches to
     * SMS-code mode so the user can still log in. A null or empty s becomes the default failure
     * message. If s parses as JSON with a non-empty code, the text becomes
     * oneKeyLoginFailParamsMsg formatted with that code; otherwise s is shown unchanged.
     */
    private void oneKeyLoginFail(String s) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            KeyboardUtils.hideKeyboard(activity.getCurrentFocus());
        }
        if (s == null || TextUtils.isEmpty(s)) {
            s = getString(R.string.oneKeyLoginFailMsg);
        }
        // The text may be plain rather than JSON, so a parse error lands in the catch, which still
        // shows the text and switches mode.
        try {
            AliVerificationLoginFailMsg result = GsonUtil.GsonToBean(s, AliVerificationLoginFailMsg.class);
            if (result != null) {
                String params = result.getCode();
                if (params != null && !TextUtils.isEmpty(params)) {
                    s = String.format(getString(R.string.oneKeyLoginFailParamsMsg), params);
                }
            }
            ToastUtils.show(s);
            showVerificationLogin();
        } catch (Exception e) {
            ToastUtils.show(s);
            showVerificationLogin();
        }
    }

    /**
     * Asks the host to send an SMS code for the typed number, passing along the input_phoneNum
     * text and "yzmLogin"; with a non-QuickLoginActivity host nothing happens.
     */
    @Override
    public void onSendCodeClick() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof QuickLoginActivity) {
            String phone = inputPhone.getText().toString();
            String errorMsg = getString(R.string.input_phoneNum);
            ((QuickLoginActivity) activity).doSendVerificationCode(phone, "yzmLogin"
                    , errorMsg, new VerificationCodeSendUtil.SendVerifyCodeListener() {
                        @Override
                        public void onSucess(BaseResponse baseResponse) {//验证码发送成功之后进行操作
                            // Stops if there is no response or the view is gone, since the steps
                            // below touch the code field.
                            if (baseResponse == null || getView() == null) return;
                            showToast(baseResponse.getMessage());
                            // The send button stays locked until the countdown's onFinish restores
                            // its clickability, label and background.
                            inputVerificationodeCode.getCountDownView().setClickable(false);//设置按钮不能点击
                            inputVerificationodeCode.setCountDownBackground(R.drawable.shape_verificationcode_has_been_sent);
                            // A new CountDown replaces any earlier one in mCountDown; onTick shows
                            // each value it reports in the button text.
                            mCountDown = new CountDown();
                            mCountDown.startCountDown(1L, 60L, new CountDown.CountDownListener() {
                                @Override
                                public void onTick(Long l) {
                                    inputVerificationodeCode.setCountDownText(l + "");
                                }

                                @Override
                                public void onFinish() {
                                    inputVerificationodeCode.getCountDownView().setClickable(true);
                                    inputVerificationodeCode.setCountDownText("发送验证码");
                                    inputVerificationodeCode.setCountDownBackground(R.drawable.shape_send_verificationcode);
                                }
                            });
                        }

                        @Override
                        public void onFail(String message) {
                            // On failure the button was never locked, so the user can retry at
                            // once.
                            showToast(message);
                        }
                    });


        }
    }

    /**
     * Exactly one field carries the highlight: the chosen field gets the selected style and the
     * other two the normal one; the next two methods keep the same rule.
     */
    @Override
    public void onVerificationEditTextSelectedListener(View view) {
        inputVerificationodeCode.setBackground(mEditTextSelectStyle);
        inputPsw.setBackground(mEditTextCommonStyle);
        inputPhone.setBackground(mEditTextCommonStyle);
    }

    @Override
    public void onPasswordEditTextSelectedListener(View view) {
        inputPsw.setBackground(mEditTextSelectStyle);
        inputVerificationodeCode.setBackground(mEditTextCommonStyle);
        inputPhone.setBackground(mEditTextCommonStyle);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The highlight changes only on the initial press, not on moves or release.
        if (action == MotionEvent.ACTION_DOWN) {
            inputPhone.setBackground(mEditTextSelectStyle);
            inputPsw.setBackground(mEditTextCommonStyle);
            inputVerificationodeCode.setBackground(mEditTextCommonStyle);
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself and takes focus.
        return false;
    }

    /**
     * Partner-view shortcuts only switch the visible mode.
     */
    @Override
    public void onClickVerificationCodeLogin() {
        showVerificationLogin();
    }

    @Override
    public void onClickPasswordLogin() {
        showPasswordLogin();
    }

    /*************************************************
     * 描述    点击qq登录
     **************************************************/
    @Override
    public void onClickQQLogin() {
        // Shows the host's loading view, then requests QQ user info. On completion the data goes
        // to the presenter; if the presenter is gone, a failure toast is shown and the dialog
        // closed. Error and cancel close the dialog and toast with the platform's enum name.
        if (getActivity() != null) {
            ((QuickLoginActivity) getActivity()).getLoadingView().show();
            mUmShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    if (mPresenter != null) {
                        mPresenter.doQQLogin(data);
                    } else {
                        ToastUtils.show(getString(R.string.failPartnerLogin));
                        LoadingDialog.cancel();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    LoadingDialog.cancel();
                    String msg = String.format(getString(R.string.failPartnerLoginParams), platform.name());
                    ToastUtils.show(msg);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    LoadingDialog.cancel();
                    String msg = String.format(getString(R.string.cancelPartnerLogin), platform.name());
                    ToastUtils.show(msg);
                }
            });
        }
    }

    /*************************************************
     * 描述    点击微信登录
     **************************************************/
    @Override
    public void onClickWeChatLogin() {
        // Same flow as QQ with SHARE_MEDIA.WEIXIN, except the error and cancel toasts use a fixed
        // WeChat label instead of the enum name.
        if (getActivity() != null) {
            ((QuickLoginActivity) getActivity()).getLoadingView().show();
            mUmShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    if (mPresenter != null) {
                        mPresenter.doWeChatLogin(data);
                    } else {
                        ToastUtils.show(getString(R.string.failPartnerLogin));
                        LoadingDialog.cancel();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    LoadingDialog.cancel();
                    String msg = String.format(getString(R.string.failPartnerLoginParams), "微信");
                    ToastUtils.show(msg);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    LoadingDialog.cancel();
                    String msg = String.format(getString(R.string.cancelPartnerLogin), "微信");
                    ToastUtils.show(msg);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown and releases the one-key helper along with the view; nulling both
        // makes a repeated call do nothing.
        super.onDestroyView();
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
        if (alicomAuthHelper != null) {
            alicomAuthHelper.onDestroy();
            alicomAuthHelper = null;
        }
    }
}
