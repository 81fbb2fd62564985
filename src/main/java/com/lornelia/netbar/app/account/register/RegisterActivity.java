/*
 * Registration's first screen: collects a phone number and a password, and hands both to
 * RegisterActivityP, which checks them and opens the verification step. Taps on the next button,
 * the terms link and the privacy link all go through the one onClick switch. The two links only
 * open local documents through the presenter. Error prompts come back through showTipMsg as a
 * snackbar on the window's decor view.
 */
package com.lornelia.netbar.app.account.register;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.TimerCountDown;
import com.lornelia.netbar.widget.EdittextView;
import com.lornelia.netbar.widget.PwdToggle;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

import java.util.HashMap;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity<RegisterActivityP> implements View.OnClickListener, RegisterContract.View {


    @BindView(R.id.registerAct_phoneNum)
    EdittextView registerPhoneNum;
    @BindView(R.id.registerAct_next)
    Button registerActNext;
    // 服务条款
    @BindView(R.id.registerAct_service_terms)
    TextView registerActServiceTerms;
    // 隐私声明
    @BindView(R.id.registerAct_privacy_statement)
    TextView registerActPrivacyStatement;
    @BindView(R.id.registerAct_pwd)
    PwdToggle registerPwd;
    @BindView(R.id.title_bar)
    MyTitleBar mTitleBar;


    @Override
    protected void initView() {
        mTitleBar.setOnTitleBarListener(this);
        // The 11 and 15 caps match RegisterActivityP's checks: a phone number must be exactly 11
        // characters and a password at most 15, so typing cannot go past either upper limit.
        registerPhoneNum.setEditMaxLength(11);
        registerPwd.setEditMaxLength(15);
        registerPhoneNum.setEditInputType(2);
        registerActNext.setOnClickListener(this);
        registerActServiceTerms.setOnClickListener(this);
        registerActPrivacyStatement.setOnClickListener(this);
    }


    @Override
    public void showTipMsg(String info, int type, int time) {
        DLSnackbar.make(getWindow().getDecorView(), info, time)
                .setPreDefinedStyle(type)
                .show();
    }

    @Override
    public TimerCountDown getTimer() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerAct_next://下一步
                toNext();
                break;
            case R.id.registerAct_service_terms://服务条款
                // FastClickUtil debounces the two document links; a repeat tap that counts as too
                // fast returns before the presenter is called.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                mPresenter.showServiceTerms();
                break;
            case R.id.registerAct_privacy_statement://隐私声明
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                mPresenter.showPrivacyStatement();
                break;
        }
    }


    /**
     * 去下一步
     */
    private void toNext() {
        // Both values go in raw under the presenter's key constants. All checks happen in
        // gotoNext, so an empty field still reaches it.
        HashMap<String, String> map = new HashMap<>(2);
        map.put(RegisterActivityP.InputMobile, registerPhoneNum.getEditText());
        map.put(RegisterActivityP.InputPwd, registerPwd.getInputPsw());
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden whether or not the input then passes the presenter's checks.
        imm.hideSoftInputFromWindow(registerActNext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mPresenter.gotoNext(map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public int getStatusBarColor() {
        return Color.BLACK;
    }
}
