/*
 * Second registration screen: shows the masked phone number, requests an SMS code through a
 * VerificationDialog, and submits the signed registration request. The phone and password arrive
 * as intent extras from RegisterActivityP, and a code request fires as soon as the view is set up.
 * One TimerCountDown, made on demand and started by the presenter, drives the resend label through
 * onTick and onFinish. Implementing AutoSize's CancelAdapt opts this screen out of that library's
 * screen adaptation.
 */
package com.lornelia.netbar.app.account.register;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.TimerCountDown;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;
import com.lornelia.netbar.widget.EdittextView;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;
import com.lornelia.netbar.widget.dialog.VerificationDialog;

import java.util.HashMap;

import me.jessyan.autosize.internal.CancelAdapt;

public class VerifyPhoneActivity extends BaseActivity<VerifyPhoneActivityP> implements VerifyPhoneContract.View,
        TimerCountDown.TimerCountDownListener, EdittextView.OnTextClickListener, CancelAdapt {

    private TimerCountDown mTimer;
    private VerificationDialog mVerifyDialog;
    private String phoneNum;
    private String pwd;
    /**
     * 60000 ms, so the resend label counts down for 60 seconds.
     */
    private final int GET_VERIFYCODE_TIME = 60000;

    @BindView(R.id.title_Bar)
    MyTitleBar mTitleBar;
    @BindView(R.id.verifyPhoneAct_phone)
    TextView verifyPhonePhone;
    @BindView(R.id.input_verifyCode)
    EdittextView verifyCodeInput;
    @BindView(R.id.register_finish)
    Button registerFinish;

    @Override
    protected void initView() {
        mTitleBar.setOnTitleBarListener(this);
        Bundle extras = getIntent().getExtras();
        phoneNum = extras.getString(RegisterActivityP.InputMobile);
        pwd = extras.getString(RegisterActivityP.InputPwd);
        // Keeps the first three and last three characters of an 11-character number: "12345678901"
        // shows as "123*****901". substring(8) needs at least 8 characters, which the 11-character
        // check in RegisterActivityP gives.
        String mPhone = phoneNum.substring(0, 3) + "*****" + phoneNum.substring(8);
        verifyPhonePhone.setText(String.format(getString(R.string.verify_phone_pre), mPhone));//手机号格式
        verifyCodeInput.setTextVisible(View.VISIBLE);
        verifyCodeInput.setTextText(getString(R.string.sendVerifyCode));
        verifyCodeInput.setTextTextColor(R.color.black);   // 发送效果
        verifyCodeInput.setOnTextClickListener(this);      // 发送获取验证码
        // Calling the click handler directly starts the first code request without a tap.
        onTextClicked();// 发送验证码
    }


    @Override
    public void collapseKeyboard() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(verifyCodeInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 获取验证码
     */
    @Override
    public void onTextClicked() {

        if (!NetUtil.isNetAvailable(this)) {
            showTipMsg(getString(R.string.no_net), 2, -1);
            return;
        }
        // The dialog and its callback are built once and reused on later taps. Only a successful
        // result with its token reaches the presenter.
        if (mVerifyDialog == null) {
            mVerifyDialog = new VerificationDialog(this);
            mVerifyDialog.setCallback(new VerificationDialog.Callback() {
                @Override
                public void onResult(final boolean success, final String token) {
                    if (success) {
                        mPresenter.getVerifyCode(phoneNum, token);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            mVerifyDialog.getVerifyCodeAndShow(phoneNum);
        }
    }

    /**
     * 完成注册
     */

    @OnClick(R.id.register_finish)
    public void verifyfinish() {

        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (!NetUtil.isNetAvailable(this)) {
            showTipMsg(getString(R.string.no_net), 2, -1);
            return;
        }
        // auth is put in last because it is an MD5 of AuthUtil.getAuth(map), which gets the map
        // with the other four entries. The password is encrypted, while the phone and code go in
        // as they are.
        HashMap<String, String> map = new HashMap<>();
        map.put("pwd", EncryptUtil.encrypt(pwd));
        map.put("mobile", phoneNum);
        map.put("code", verifyCodeInput.getEditText());
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        mPresenter.register(map);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_verifyphone;
    }

    @Override
    public int getStatusBarColor() {
        return Color.BLACK;
    }


    @Override
    public TimerCountDown getTimer() {
        // Created once and kept, so every request in the presenter gets the same timer object.
        if (mTimer == null) {
            mTimer = new TimerCountDown(GET_VERIFYCODE_TIME, this);
        }
        return mTimer;
    }

    @Override
    public void onTick(long millis) {
        // Integer division drops the fraction: 59400 ms left shows as 59 followed by the seconds
        // label. The label is greyed and made unclickable while counting.
        verifyCodeInput.setTextText(millis / 1000 + getString(R.string.second));
        verifyCodeInput.setTextTextColor(R.color.gray_text);
        verifyCodeInput.setTextClickable(false);
    }

    @Override
    public void onFinish() {
        // Restores the idle send label and makes it clickable again. The presenter also calls this
        // directly when a code request fails.
        verifyCodeInput.setTextText(getString(R.string.sendVerifyCode));
        verifyCodeInput.setTextTextColor(R.color.black);
        verifyCodeInput.setTextClickable(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter cancel its timer so no further ticks update this screen's views.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void showTipMsg(String info, int type, int time) {
        DLSnackbar.make(getWindow().getDecorView(), info, time)
                .setPreDefinedStyle(type)
                .show();
    }
}
