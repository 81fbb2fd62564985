/*
 * Second step of a password reset: the screen shows the masked phone number from the previous
 * step, requests an SMS verification code and submits that code with a new password. On entry and
 * on each tap of the code label, a VerificationDialog is shown, and the presenter requests the
 * code only when the dialog reports success. The presenter then runs the TimerCountDown returned
 * by getTimer, whose onTick and onFinish callbacks here disable and restore the label. Saving is
 * handed to the presenter, which validates the inputs itself.
 */
package com.lornelia.netbar.app.account.password.forget;

import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.utils.TimerCountDown;
import com.lornelia.netbar.widget.EdittextView;
import com.lornelia.netbar.widget.PwdToggle;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;
import com.lornelia.netbar.widget.dialog.VerificationDialog;

import me.jessyan.autosize.internal.CancelAdapt;

public class SaveNewPwdActivity extends BaseActivity<SaveNewPwdActivityP> implements View.OnClickListener,
        SaveNewPwdContract.View, TimerCountDown.TimerCountDownListener, EdittextView.OnTextClickListener, CancelAdapt {

    @BindView(R.id.SetNewPwdAct_phoneNum)
    TextView mSetNewPhoneNum;
    @BindView(R.id.verifycationCode)
    EdittextView mVerifycationCode;
    @BindView(R.id.SetNewPwd_inputPwd)
    PwdToggle mPassword;
    @BindView(R.id.SetNewPwd_savePwd)
    Button mSavePwd;
    @BindView(R.id.mTitleBar)
    MyTitleBar mTitleBar;

    private String phoneNum;
    /**
     * Cooldown before a code can be requested again: 60,000 ms, shown as whole seconds in onTick.
     */
    private static final int GET_VERIFYCODE_TIME = 60 * 1000;
    private TimerCountDown mTimer;
    private VerificationDialog mVerifyDialog;
    /**
     * Extra key written by ForgetPwdActivity.
     */
    public static final String PhoneNum = "phoneNum";


    @Override
    protected void initView() {
        mTitleBar.setOnTitleBarListener(this);
        mSavePwd.setOnClickListener(this);
        phoneNum = getIntent().getStringExtra(PhoneNum);
        if (phoneNum != null) {
            // Keeps the first three and last three digits, so 13812345678 becomes 138*****678.
            // This needs at least 8 characters; the previous screen only forwards 11.
            String phoneNumShow = phoneNum.substring(0, 3) + "*****" + phoneNum.substring(8);
            mSetNewPhoneNum.setText(String.format(getString(R.string.verify_phone_pre), phoneNumShow));
        }

        mVerifycationCode.setTextVisible(View.VISIBLE);
        mVerifycationCode.setTextText(getString(R.string.sendVerifyCode));
        mVerifycationCode.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        mVerifycationCode.setTextTextColor(R.color.black);
        mVerifycationCode.setOnTextClickListener(this);
        // Calling it here opens the verification dialog as soon as the screen appears, without a
        // tap.
        onTextClicked();
    }

    @Override
    public void onTextClicked() {
        if (!NetUtil.isNetAvailable(getContext())) {
            showTipMsg(getString(R.string.no_net), 2, -1);
            return;
        }
        // The dialog and its callback are created once and reused on later taps.
        if (mVerifyDialog == null) {
            mVerifyDialog = new VerificationDialog(getContext());
            mVerifyDialog.setCallback(new VerificationDialog.Callback() {
                @Override
                public void onResult(boolean isSuccess, String phoneNumRes) {
                    // Uses the number from the intent, not the phoneNumRes value that the dialog
                    // passes back.
                    if (isSuccess)
                        mPresenter.getVerifyCode(phoneNum);
                }
            });
        }

        mVerifyDialog.getVerifyCodeAndShow(mVerifycationCode.getEditText());
    }


    @Override
    public void showTipMsg(String text, int Font_size, int showtime) {
        DLSnackbar.make(getWindow().getDecorView(), text, showtime).setPreDefinedStyle(Font_size).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.SetNewPwd_savePwd:
                if (FastClickUtil.isFastClick()) {
                    return;
                } else {
                    // Empty fields and a missing network are reported by the presenter, not
                    // checked here.
                    mPresenter.saveNewPwd(phoneNum, mPassword.getInputPsw(), mVerifycationCode.getEditText());
                }
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms left shows 59 plus the second suffix; the label
        // stays unclickable until onFinish.
        mVerifycationCode.setTextText(millisUntilFinished / 1000 + getString(R.string.second));
        mVerifycationCode.setTextTextColor(R.color.gray_text);
        mVerifycationCode.setTextClickable(false);
    }

    @Override
    public TimerCountDown getTimer() {
        // Created lazily so that this screen and the presenter share one timer across requests.
        if (mTimer == null) {
            mTimer = new TimerCountDown(GET_VERIFYCODE_TIME, this);
        }
        return mTimer;
    }

    /**
     * The presenter also calls this after a failed code request, to restore the label at once.
     */
    @Override
    public void onFinish() {
        mVerifycationCode.setTextText(getString(R.string.sendVerifyCode));
        mVerifycationCode.setTextTextColor(R.color.black);
        mVerifycationCode.setTextClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_newpwd;
    }

    @Override
    public int getStatusBarColor() {
        return Color.BLACK;
    }
}
