/*
 * Runs the login screen as a thin view over LoginPresent: initView binds the views, wires clicks
 * and text watchers and opens on the SMS-code form, then initData reads the launch extras, fills
 * in the last phone number and may hand straight over to PhoneLoginActivity. Every tap goes
 * through onClickEvent, and each login path must pass checkAgreement before it reaches the
 * presenter or a partner page. The presenter answers through the two callback interfaces:
 * onSuccess and onFaile for code and password login, onResult for one-key login. The isPwdLogin
 * flag is set only in switchLoginMode, and it decides which fields the button look and the login
 * tap read.
 */
package com.lornelia.netbar.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.bean.LoginRegister;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.forgetpwd.ForgetPwdActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.widget.DLToast;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

/**
 * Login screen of the running program: login by SMS code or by password, QQ / WeChat login,
 * one-key login, and the agreement box that must be ticked before any login is sent. The views are
 * filled by LoginActivity_ViewBinding.
 */
public class LoginActivity extends BaseActivity implements BaseCallBack.LoginAndRegCallBack, BaseCallBack.OnekeyLoginCallback {

    /** Extra: the user logged out on purpose (true) or the session ended (false). */
    public static final String KEY_IS_LOGOUT = "is_logout";
    /** Extra: go straight to one-key login when the device allows it. */
    public static final String KEY_ONE_KEY_LOGIN = "one_key_login";
    /** Extras a push deep link hands over; the page opens after login. */
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";

    /** Used by LoginModel for the QQ and WeChat authorizations. */
    public static UMShareAPI mUmShareAPI;

    /**
     * Bound by ButterKnife in initView; none of these fields may be used before that call.
     */
    EditText username;
    EditText phonecode;
    EditText password;
    ImageView showPwd;
    ImageView hidePwd;
    ImageView mIvCloseInput;
    Button btn_login;
    TextView getPhoneCode;
    TextView mTvPhoneLogin;
    TextView forgetPsw;
    TextView mTv_login_terms_of_service;
    TextView mTv_login_privacy_statement;
    LinearLayout mCode_layout;
    LinearLayout mPwd_layout;
    LinearLayout passwordLayout;
    LinearLayout verificationCodeLayout;
    LinearLayout qqLogin;
    LinearLayout weChatLayout;
    LinearLayout mLyPartnerLogins;
    LinearLayout mBounLoginView;
    CheckBox mCheckBox;

    /**
     * Created in initView; initData and the click handlers call it, so they depend on initView
     * having run first.
     */
    private LoginPresent mPresent;
    /** true: the password form is shown, false: the SMS-code form. */
    private boolean isPwdLogin = false;
    /**
     * Page and title from a push link, read in initData; null when the intent carries none.
     */
    private String mUrl;
    private String mTitle;

    /**
     * Opens the login screen from any context (a non-activity context gets a new task).
     *
     * @param isLogout      the user logged out on purpose; otherwise the last phone number is filled in
     * @param isOneKeyLogin go on to one-key login at once when the device allows it
     */
    public static void launchLoginActivity(Context context, boolean isLogout, boolean isOneKeyLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_IS_LOGOUT, isLogout);
        intent.putExtra(KEY_ONE_KEY_LOGIN, isOneKeyLogin);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_login_phone;
    }

    @Override
    public void initView() {
        // Must come first: it fills the view fields that every later call in this method uses.
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);
        // These views send their taps to onClickEvent, which tells them apart by view id.
        bindClickEvent(showPwd, hidePwd, mIvCloseInput, btn_login, getPhoneCode, mTvPhoneLogin, forgetPsw,
                mTv_login_terms_of_service, mTv_login_privacy_statement, mCode_layout, mPwd_layout, qqLogin, weChatLayout);
        // The activity is passed three times because it is the context and also implements both
        // callback interfaces the presenter reports to.
        mPresent = new LoginPresent(this, this, this);
        initPartnerLogin();
        setEditChangeListener();
        // Opens on the SMS-code form; this also sets the first button look through setBtnState.
        switchLoginMode(false);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Defaults to false, so a launch without extras counts as an ended session and gets the
        // last phone number filled in.
        boolean isLogout = intent.getBooleanExtra(KEY_IS_LOGOUT, false);
        mUrl = intent.getStringExtra(KEY_URL);
        mTitle = intent.getStringExtra(KEY_TITLE);
        if (!isLogout) {
            String lastPhone = (String) SPUtils.get(this, "Login_Input_PhoneNum", "");
            if (!TextUtils.isEmpty(lastPhone)) {
                username.setText(lastPhone);
                // Puts the cursor after the number, e.g. at position 11 for an 11-digit number.
                username.setSelection(lastPhone.length());
            }
        }
        boolean canOneKey = mPresent.ifOnekeyLogin();
        mTvPhoneLogin.setVisibility(canOneKey ? View.VISIBLE : View.GONE);
        // Both conditions must hold; this screen finishes so that Back from PhoneLoginActivity
        // does not return to it.
        if (canOneKey && intent.getBooleanExtra(KEY_ONE_KEY_LOGIN, false)) {
            doStartActivity(PhoneLoginActivity.class);
            finish();
        }
    }

    /**
     * Gets the UMShareAPI instance for this activity and applies isNeedAuthOnGetUserInfo(true)
     * before any partner login can start.
     */
    private void initPartnerLogin() {
        mUmShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUmShareAPI.setShareConfig(config);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.code_login:
                switchLoginMode(false);
                break;
            case R.id.pwd_login:
                switchLoginMode(true);
                break;
            case R.id.showPwd:
                // Going by the code, tapping showPwd masks the password and shows hidePwd; tapping
                // hidePwd shows the text plainly and brings showPwd back.
                showPwd.setVisibility(View.GONE);
                hidePwd.setVisibility(View.VISIBLE);
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Setting a new transformation method can move the cursor, so it is put back at
                // the end of the text.
                password.setSelection(password.getText().length());
                break;
            case R.id.hidePwd:
                showPwd.setVisibility(View.VISIBLE);
                hidePwd.setVisibility(View.GONE);
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                password.setSelection(password.getText().length());
                break;
            case R.id.iv_close_input:
                // Clearing the field fires the shared watcher, which hides this clear icon and
                // greys the button again.
                username.setText("");
                break;
            case R.id.login_btn_getCode:
                // Passes the trimmed number and the code view itself; no agreement check is made
                // before a code is requested.
                mPresent.getPhoneCode(username.getText().toString().trim(), getPhoneCode);
                break;
            case R.id.btn_login:
                if (!checkAgreement()) {
                    return;
                }
                String phone = username.getText().toString().trim();
                if (isPwdLogin) {
                    // The password is read untrimmed, so leading or trailing spaces count as part
                    // of it.
                    String pwd = password.getText().toString();
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                        DLToast.getInsance(this).toast(getString(R.string.input_cant_empty));
                        return;
                    }
                    startLoading();
                    mPresent.doPwdLogin(phone, pwd);
                } else {
                    // Unlike the password path, this one neither checks for empty fields nor
                    // starts the loading indicator; the trimmed values go straight to the
                    // presenter.
                    mPresent.doCodelogin(phone, phonecode.getText().toString().trim());
                }
                break;
            case R.id.tv_use_one_login:
                if (!checkAgreement()) {
                    return;
                }
                // Availability is checked again at tap time instead of relying on the visibility
                // set in initData.
                if (mPresent.ifOnekeyLogin()) {
                    // one-key login opens the login screen again if it fails
                    doStartActivity(PhoneLoginActivity.class);
                    finish();
                } else {
                    DLToast.getInsance(this).toast(getString(R.string.oneKeyLoginFailMsgAndUseCode));
                }
                break;
            case R.id.forgetPsw:
                doStartActivity(ForgetPwdActivity.class);
                break;
            case R.id.QQLayout:
                if (checkAgreement()) {
                    startPartnerLogin(com.lornelia.netbar.ui.activity.login.phonelogin.PhoneLoginActivity.PlatformQQ);
                }
                break;
            case R.id.weChatLayout:
                if (checkAgreement()) {
                    startPartnerLogin(com.lornelia.netbar.ui.activity.login.phonelogin.PhoneLoginActivity.PlatformWeChat);
                }
                break;
            case R.id.tv_login_terms_of_service:
                // The agreement pages open without the agreement tick, so the user can read them
                // before ticking.
                WebViewActivity.startActivity(this, null, Constant.NERBAR_SERVICE_PROTOCOL, false, false);
                break;
            case R.id.tv_login_privacy_statement:
                WebViewActivity.startActivity(this, null, Constant.NETBAR_PRIVACY_DECLARE, false, false);
                break;
            default:
                break;
        }
    }

    /**
     * QQ and WeChat authorize on a transparent page of their own, which goes on to the home screen
     * or to binding a phone number.
     */
    private void startPartnerLogin(String platform) {
        // Fully qualified because this phonelogin.PhoneLoginActivity is a different class from the
        // unqualified PhoneLoginActivity in this package used for one-key login; the platform goes
        // in its OpenType extra.
        Intent intent = new Intent(this, com.lornelia.netbar.ui.activity.login.phonelogin.PhoneLoginActivity.class);
        intent.putExtra(com.lornelia.netbar.ui.activity.login.phonelogin.PhoneLoginActivity.OpenType, platform);
        startActivity(intent);
    }

    /**
     * The agreement box must be ticked before any login request is sent.
     */
    private boolean checkAgreement() {
        // Only shows the toast and returns false; each caller has to stop on false itself.
        if (!mCheckBox.isChecked()) {
            DLToast.getInsance(this).toast(getString(R.string.login_agreement_unchecked));
            return false;
        }
        return true;
    }

    /**
     * Shows the password form or the SMS-code form; the tab of the shown form is selected.
     */
    private void switchLoginMode(boolean pwdLogin) {
        // Set before setBtnState runs, because setBtnState reads it.
        isPwdLogin = pwdLogin;
        passwordLayout.setVisibility(pwdLogin ? View.VISIBLE : View.GONE);
        forgetPsw.setVisibility(pwdLogin ? View.VISIBLE : View.GONE);
        verificationCodeLayout.setVisibility(pwdLogin ? View.GONE : View.VISIBLE);
        mPwd_layout.setSelected(pwdLogin);
        mCode_layout.setSelected(!pwdLogin);
        setBtnState();
    }

    private void setEditChangeListener() {
        // One watcher serves all three fields, so typing in any of them recomputes the button look
        // and the clear icon.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnState();
                mIvCloseInput.setVisibility(username.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        };
        username.addTextChangedListener(watcher);
        phonecode.addTextChangedListener(watcher);
        password.addTextChangedListener(watcher);
    }

    /**
     * The login button looks active at 11 phone characters and, for code login, 6 code characters,
     * for password login a non-empty password. It stays clickable, so the presenter's checks can
     * tell the user what is missing.
     */
    private void setBtnState() {
        boolean enable;
        if (isPwdLogin) {
            // Example: the phone "13800138000" (11 characters) and the code "123456" give true, so
            // the button turns white; a 10-character number gives false and gray text. Longer
            // numbers pass too, since the test is >= 11.
            enable = username.getText().length() >= 11 && password.getText().length() > 0;
        } else {
            enable = username.getText().length() >= 11 && phonecode.getText().length() >= 6;
        }
        // Only the look changes; the button is never disabled here.
        btn_login.setSelected(enable);
        btn_login.setTextColor(getResources().getColor(enable ? R.color.white : R.color.gray_login));
    }

    @Override
    public void onSuccess(Object data, String loginType) {
        // Both the presenter's loader and the activity's own are stopped, because either may be
        // showing.
        mPresent.stopLoading();
        stopLoading();
        // A null result ends the loading but leaves the user on this screen with no message.
        if (data == null) {
            return;
        }
        // The presenter must deliver a LoginRegister here; any other type fails the cast.
        LoginRegister bean = (LoginRegister) data;
        String msg = TextUtils.isEmpty(bean.getMessage()) ? getString(R.string.dl_login_succ) : bean.getMessage();
        mPresent.toast(msg);
        Intent intent = new Intent(this, MenuActivity.class);
        // CLEAR_TOP closes any screens above an existing MenuActivity, so the user lands on the
        // home screen and not on a stale page.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // A page asked for by a push link before login opens once the user is in.
        if (!TextUtils.isEmpty(mUrl)) {
            // Started after MenuActivity, so the linked page sits on top of the home screen.
            WebViewActivity.startActivity(this, TextUtils.isEmpty(mTitle) ? "" : mTitle, mUrl, false);
        }
        finish();
    }

    @Override
    public void onFaile(String message) {
        mPresent.stopLoading();
        stopLoading();
        mPresent.toast(message);
    }

    @Override
    public void onResult(boolean isLoginSuccess) {
        // A successful one-key login needs nothing here; only a failure falls back to the SMS-code
        // form.
        if (!isLoginSuccess) {
            DLToast.getInsance(this).toast(getString(R.string.oneKeyLoginFailMsgAndUseCode));
            switchLoginMode(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the QQ and WeChat authorization results to UMShareAPI; any exception it throws
        // is printed and swallowed, so a failed hand-off does not crash the screen.
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back leaves the login screen; when nothing is left under it (after a logout or an ended
     * session every other screen is closed) the home screen opens as a visitor.
     */
    @Override
    public void onBackPressed() {
        // Starts the home screen first so that closing this task root does not leave the app with
        // no screen.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MenuActivity.class));
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter's loader and dialog are closed even when
        // the screen closes mid-request.
        mPresent.stopLoading();
        mPresent.closeDialog();
    }
}
