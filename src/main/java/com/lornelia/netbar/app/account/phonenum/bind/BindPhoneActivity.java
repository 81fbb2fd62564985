/*
 * Lets the user enter a new 11-digit phone number and an SMS code, then bind that number to the
 * account. Clicking the code label first opens a VerificationDialog. Only when the dialog reports
 * success does the presenter send the SMS request and start a 60 second countdown, which it gets
 * through getTimer. The countdown drives onTick and onFinish, which lock the code label and later
 * restore it. The OK button hands the number and the typed code to the presenter's ok.
 */
package com.lornelia.netbar.app.account.phonenum.bind;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.TimerCountDown;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;
import com.lornelia.netbar.widget.dialog.VerificationDialog;

import me.jessyan.autosize.internal.CancelAdapt;

public class BindPhoneActivity extends BaseActivity<BindPhoneActivityP> implements BindPhoneContract.View,
        TimerCountDown.TimerCountDownListener, CancelAdapt {

    @BindView(R.id.bindPhoneAct_phoneNum)
    EditText mPhoneNumEt;
    @BindView(R.id.bindPhoneAct_verifyCode)
    EditText mVerifyCodeEt;
    @BindView(R.id.bindPhoneAct_getVerifyCode)
    TextView mGetVerifyCodeTv;
    @BindView(R.id.bindPhoneAct_OkBtn)
    Button mBtnActionOk;
    @BindView(R.id.title_bar)
    MyTitleBar mTileBar;

    /**
     * Created once in getTimer and reused, so each new request restarts the same countdown object.
     */
    private TimerCountDown timer;
    private VerificationDialog mVerifyDialog;

    @Override
    protected void initView() {
        mTileBar.setOnTitleBarListener(this);
        mPhoneNumEt.setEnabled(true);
        mBtnActionOk.setText(getString(R.string.ok));
    }


    @OnClick({R.id.bindPhoneAct_getVerifyCode})
    public void getVerifyCode() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // While a countdown runs, onTick replaces the label with the seconds left. This check
        // therefore blocks a new request until onFinish puts the label text back.
        if (!mGetVerifyCodeTv.getText().equals(getString(R.string.getVerifyCode))) {
            return;
        }
        String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            showTipMsg(getString(R.string.input_phoneNum), 2, -1);
            return;
        }
        // The dialog and its callback are built on the first click and then reused. The callback
        // reads the phone field again when the dialog answers, so the number sent is whatever the
        // field shows at that moment.
        if (mVerifyDialog == null) {
            mVerifyDialog = new VerificationDialog(this);
            mVerifyDialog.setCallback(new VerificationDialog.Callback() {
                @Override
                public void onResult(boolean result, String code) {
                    if (result) {
                        String phoneNum = mPhoneNumEt.getText().toString();
                        mPresenter.getVerifyCode(phoneNum, code);
                    }
                }
            });
        }
        mVerifyDialog.getVerifyCodeAndShow(mPhoneNumEt.getText().toString());
    }


    @OnClick({R.id.bindPhoneAct_OkBtn})
    public void ok() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            showTipMsg(getString(R.string.input_phoneNum), 2, -1);
            return;
        }
        // The presenter repeats the number check and also rejects an empty code.
        mPresenter.ok(phoneNum, mVerifyCodeEt.getText().toString());
    }


    @Override
    public void showTipMsg(String msg, int type, int len) {
        DLSnackbar.make(getWindow().getDecorView(), msg, len)
                .setPreDefinedStyle(type)
                .show();
    }

    @Override
    public TimerCountDown getTimer() {
        if (timer == null) {
            timer = new TimerCountDown(BindPhoneActivityP.GET_VERIFYCODE_TIME, this);
        }
        return timer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms left shows as 59.
        mGetVerifyCodeTv.setText((millisUntilFinished / 1000) + getString(R.string.second));
        mGetVerifyCodeTv.setTextColor(getResources().getColor(R.color.gray_text));
        mGetVerifyCodeTv.setClickable(false);
    }

    @Override
    public void onFinish() {
        // Restoring this exact label text is what lets the check in getVerifyCode accept the next
        // click.
        mGetVerifyCodeTv.setText(getString(R.string.getVerifyCode));
        mGetVerifyCodeTv.setTextColor(getResources().getColor(R.color.black));
        mGetVerifyCodeTv.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindphone;
    }
}
