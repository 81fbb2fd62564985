/*
 * First step of a password reset: the screen collects an 11-digit phone number and, once it passes
 * a length check, opens SaveNewPwdActivity with the number in its extras. A tap on the next-step
 * button goes through onClick to goToNext. goToNext ignores repeated taps, hides the keyboard,
 * validates the number, and then either shows a snackbar tip or moves to the next screen. Its
 * presenter adds no logic of its own.
 */
package com.lornelia.netbar.app.account.password.forget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.BindView;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.widget.EdittextView;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

import me.jessyan.autosize.internal.CancelAdapt;

public class ForgetPwdActivity extends BaseActivity<ForgetPwdActivityP> implements View.OnClickListener, ForgetPasswordContract.View, CancelAdapt {

    @BindView(R.id.ResetPwdAct_input_phone)
    EdittextView ResetPwdActInputPhone;
    @BindView(R.id.ResetPwdAct_nextstep)
    Button ResetPwdActNextstep;
    @BindView(R.id.title_bar)
    MyTitleBar mTitleBar;

    @Override
    protected void initView() {
        mTitleBar.setOnTitleBarListener(this);
        // A max length of 11 plus the length check in goToNext means only exactly 11 characters
        // get through.
        ResetPwdActInputPhone.setEditMaxLength(11);
        ResetPwdActInputPhone.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        ResetPwdActNextstep.setOnClickListener(this);
    }

    @Override
    public void showTipMsg(String text, int Font_size, int showtime) {
        DLSnackbar.make(getWindow().getDecorView(), text, showtime).setPreDefinedStyle(Font_size).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ResetPwdAct_nextstep:
                goToNext();
                break;
        }
    }

    public void collapseKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ResetPwdActInputPhone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void goToNext() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        collapseKeyboard();
        String phoneNum = ResetPwdActInputPhone.getEditText();
        // With the field capped at 11, the only accepted length is 11; empty or shorter input
        // shows the input_phoneNum tip and stays on this screen.
        if (phoneNum.equals("") || phoneNum.length() < 11) {
            showTipMsg(getString(R.string.input_phoneNum), 2, -1);
        } else {
            Bundle mbundle = new Bundle();
            // The key "phoneNum" matches SaveNewPwdActivity.PhoneNum, which that screen reads in
            // initView; renaming one without the other leaves the next screen with a null number.
            mbundle.putString("phoneNum", phoneNum);
            startActivity(SaveNewPwdActivity.class, mbundle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpwd;
    }

    @Override
    public int getStatusBarColor() {
        return Color.BLACK;
    }
}
