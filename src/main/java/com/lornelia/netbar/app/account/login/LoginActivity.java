/*
 * Login screen: it restores the last typed user name from shared preferences, wires the password
 * field's forgot-password link and the login and register buttons, and forwards login attempts to
 * its LoginActivityP presenter. The presenter calls back through the LoginContract.View methods
 * here to hide the keyboard or show snackbar tips. Every button and link first asks FastClickUtil
 * whether the tap came too soon after the previous one, and ignores it if so.
 */
package com.lornelia.netbar.app.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.password.forget.ForgetPwdActivity;
import com.lornelia.netbar.app.account.register.RegisterActivity;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.utils.Constant;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.PwdToggle;
import com.umeng.commonsdk.UMConfigure;

import me.jessyan.autosize.internal.CancelAdapt;

public class LoginActivity extends BaseActivity<LoginActivityP> implements View.OnClickListener,LoginContract.View,CancelAdapt {
    @BindView(R.id.loginAct_userName)
    EditText mNameEdit;//用户名输入框
    @BindView(R.id.loginAct_pwdToggle)
    PwdToggle mPwdToggle;//登录密码输入框
    @BindView(R.id.loginAct_loginBtn)
    Button loginActLoginBtn;
    @BindView(R.id.loginAct_registerBtn)
    Button loginActRegisterBtn;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Turns on the Umeng SDK's encryption setting once the base class has done its own
        // creation.
        UMConfigure.setEncryptEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Prefills the user name saved under Constant.UserInputName_Key; the default "" leaves the
        // field empty on a first launch, and the cast assumes a String was stored there.
        mNameEdit.setText((String)SPUtils.get(this, Constant.UserInputName_Key,""));

        mPwdToggle.setHint(getString(R.string.psw));
        // The password widget's extra text is made visible and used here as the forgot-password
        // link.
        mPwdToggle.setTextVisible(View.VISIBLE);
        mPwdToggle.setTextView(getString(R.string.forggetPsw));
        mPwdToggle.setOnTextClickListener(new PwdToggle.OnTextClickListener() {
            @Override
            public void onTextClick() {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                startActivity(ForgetPwdActivity.class,null);
            }
        });
        loginActLoginBtn.setOnClickListener(this);
        loginActRegisterBtn.setOnClickListener(this);
    }

    /**
     * Lets callers outside an activity open the login screen; FLAG_ACTIVITY_NEW_TASK is needed
     * when ctx is not an Activity, such as an application context.
     */
    public static void startActivity(Context ctx){
        Intent intent = new Intent(ctx,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
    @Override
    public void collapseKeyboard() {
        // Hides the soft keyboard for this window, using the user name field only as a source of
        // the window token; the presenter calls this before moving to the home screen.
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(mNameEdit.getWindowToken() ,2); // 隐藏键盘
    }

    @Override
    public void showTipMsg(String msg, int snackBarStyle, int duration) {
        DLSnackbar.make(getWindow().getDecorView(), msg, duration).setPreDefinedStyle(snackBarStyle).show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loginAct_loginBtn://登录
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The user name is passed untrimmed; network and empty-field checks happen in the
                // presenter, which reports them back through showTipMsg.
                mPresenter.login(mNameEdit.getText().toString(),mPwdToggle.getInputPsw());
                break;
            case R.id.loginAct_registerBtn://注册
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                break;
        }
    }

}
