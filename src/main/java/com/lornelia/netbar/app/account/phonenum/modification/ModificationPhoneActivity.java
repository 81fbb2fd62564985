/*
 * Verifies the account's current phone number with an SMS code before a new one is bound. The
 * number arrives in the intent extras under PHONENUM_KEY and is shown masked in a disabled field,
 * while requests use the stored mPhoneNumber. As in BindPhoneActivity, a VerificationDialog gates
 * the SMS request, and the presenter's countdown drives onTick and onFinish on the code label. The
 * OK button passes the number and code to the presenter, which opens BindPhoneActivity once the
 * server accepts them.
 */
package com.lornelia.netbar.app.account.phonenum.modification;

import android.os.Bundle;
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

public class ModificationPhoneActivity extends BaseActivity<ModificationPhoneActivityP> implements ModificationPhoneContract.View,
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
     * Extras key under which initView reads the current number.
     */
    public static String PHONENUM_KEY = "PhoneNum_key";
    private TimerCountDown timer;
    /**
     * The unmasked number from the extras. It is null or the wrong length when the extras carry no
     * proper number.
     */
    private String mPhoneNumber;
    private VerificationDialog mVerifyDialog;

    @Override
    protected void initView() {
        mTileBar.setOnTitleBarListener(this);
        Bundle extras = getIntent().getExtras();
        mPhoneNumber = extras.getString(PHONENUM_KEY);
        // Only an 11-character number is masked: 12345678901 becomes 123*****901, still 11
        // characters, so the length checks in getVerifyCode and ok pass on the masked text.
        // Otherwise the field stays editable, and the OK label and title keep what the layout
        // gives them.
        if (!TextUtils.isEmpty(mPhoneNumber) && mPhoneNumber.length() == 11) {
            String phoneHiddenStr = mPhoneNumber.substring(0, 3) + "*****" + mPhoneNumber.substring(8);
            mPhoneNumEt.setText(phoneHiddenStr);
            mPhoneNumEt.setEnabled(false);
            mBtnActionOk.setText(getString(R.string.next_step));
            mTileBar.setTitle(getString(R.string.verification_phone));
        }
        // Makes the label clickable and black so a first request is possible; onTick and onFinish
        // switch these values afterwards.
        mGetVerifyCodeTv.setClickable(true);
        mGetVerifyCodeTv.setTextColor(getResources().getColor(R.color.black));
    }



    @OnClick({R.id.bindPhoneAct_getVerifyCode})
    public void getVerifyCode() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (!mGetVerifyCodeTv.getText().equals(getString(R.string.getVerifyCode))) {
            return;
        }
    // The length check runs on the field's masked text, while the dialog and the request below use
    // mPhoneNumber.
    String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
        showTipMsg(getString(R.string.input_phoneNum), 2, -1);
        return;
    }
        // Built once and reused. Unlike BindPhoneActivity, the callback sends the number from the
        // extras, not the field's text.
        if (mVerifyDialog == null) {
        mVerifyDialog = new VerificationDialog(this);
        mVerifyDialog.setCallback(new VerificationDialog.Callback() {
            @Override
            public void onResult(boolean result, String code) {
                if (result) {
                    mPresenter.getVerifyCode(mPhoneNumber, code);
                }
            }
        });
    }
        mVerifyDialog.getVerifyCodeAndShow(mPhoneNumber);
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
        // The field shows the account's phone masked: the number itself is the one the screen was opened with.
        mPresenter.ok(TextUtils.isEmpty(mPhoneNumber) ? phoneNum : mPhoneNumber, mVerifyCodeEt.getEditableText().toString());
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
            timer = new TimerCountDown(ModificationPhoneActivityP.GET_VERIFYCODE_TIME, this);
        }
        return timer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds left, truncated, so 30500 ms shows as 30.
        mGetVerifyCodeTv.setText((millisUntilFinished / 1000) + getString(R.string.second));
        mGetVerifyCodeTv.setTextColor(getResources().getColor(R.color.gray_text));
        mGetVerifyCodeTv.setClickable(false);
    }

    @Override
    public void onFinish() {
        mGetVerifyCodeTv.setText(getString(R.string.getVerifyCode));
        mGetVerifyCodeTv.setTextColor(getResources().getColor(R.color.black));
        mGetVerifyCodeTv.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        // The older phone screens share one form (MyTitleBar, bindPhoneAct_* ids); activity_change_phone is
        // the newer ChangePhoneActivity's, with another title bar.
        return R.layout.activity_bindphone;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter cancel and drop its countdown so no tick reaches a destroyed screen.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
