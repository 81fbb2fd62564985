/*
 * Runs the password-change screen, where the user asks for a text-message code and then submits a
 * new password twice. The title and phone number come in through the launch intent. A valid
 * 11-character number is shown masked and locked, while the real value is kept for requests. The
 * get-code button opens an image verification dialog, and the presenter then starts the shared
 * countdown from getTimer, which drives onTick and onFinish. The OK button builds a signed
 * parameter map and passes it to the presenter, which does all validation and submission.
 */
package com.lornelia.netbar.app.account.password.modification;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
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
import com.lornelia.netbar.widget.PwdToggle;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;
import com.lornelia.netbar.widget.dialog.VerificationDialog;

import java.util.HashMap;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * <pre>
 *     Desc   ：修改密码
 * </pre>
 */

public class ModificationPswActivity extends BaseActivity<ModificationPswActivityP> implements ModificationPswContract.View, TimerCountDown.TimerCountDownListener, CancelAdapt {


    /**
     * Intent extra keys; startActivity writes them and initView reads them back, so both sides
     * must keep using the same constants.
     */
    private static final String TITLE_KEY = "TitleKey";
    private static final String PHONE_NUM_KEY = "PhoneNumKey";

    @BindView(R.id.forgetPswAct_phoneNum)
    EditText mPhoneNumEdit;  //手机号码
    @BindView(R.id.forgetPswAct_getVerifyCode)
    TextView mVerifyCodeTv; //获取验证码
    @BindView(R.id.forgetPswAct_verifyCode)
    EditText mVerifyCodeEdit; //验证码
    @BindView(R.id.forgetPswAct_newPsw)
    PwdToggle mNewPswToggle;   //新密码
    @BindView(R.id.forgetPswAct_OkBtn)
    Button forgetPswActOkBtn;      //确定
    /**
     * Created lazily by getTimer and handed to the presenter, so the activity and presenter share
     * this one countdown instance.
     */
    private TimerCountDown mTimer;
    private VerificationDialog mVerifyDialog;
    /**
     * Unmasked phone number from the intent; getInputPhoneNum prefers it over the edit text, which
     * may only hold the masked form.
     */
    private String mInputPhoneNum;
    @BindView(R.id.forgetPswAct_newPsw1)
    PwdToggle mNewPswToggle1;
    @BindView(R.id.title_bar)
    MyTitleBar mTitleBar;

    /**
     * Both extras may be null; initView then leaves the phone field editable and the title empty.
     */
    public static void startActivity(Activity activity, String title, String phoneNum) {
        Intent intent = new Intent(activity, ModificationPswActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(PHONE_NUM_KEY, phoneNum);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpas;
    }

    @Override
    protected void initView() {

        mTitleBar.setOnTitleBarListener(this);
        mTitleBar.setTitle(getIntent().getStringExtra(TITLE_KEY));
        mInputPhoneNum = getIntent().getStringExtra(PHONE_NUM_KEY);
        // Masks only an exact 11-character number, e.g. 13812345678 becomes 138*****678 (first 3 +
        // five stars + last 3); other lengths leave the field empty and editable.
        if (!TextUtils.isEmpty(mInputPhoneNum) && mInputPhoneNum.length() == 11) {
            // 只显示掩码后的号码，实际号码保留在 mInputPhoneNum 中
            String maskedPhoneNum = mInputPhoneNum.substring(0, 3) + "*****" + mInputPhoneNum.substring(8);
            mPhoneNumEdit.setText(maskedPhoneNum);
            mPhoneNumEdit.setEnabled(false);
            mPhoneNumEdit.setClickable(false);
        }

        mVerifyCodeTv.setClickable(true);
        mNewPswToggle.setHint(getString(R.string.newPsw));
        mNewPswToggle1.setHint(getString(R.string.newPsw1));

    }

    @Override
    public TimerCountDown getTimer() {
        if (null == mTimer) {
            // The duration is the presenter's 60000 ms constant, and this activity is the
            // listener, so ticks and the finish land in onTick and onFinish below.
            mTimer = new TimerCountDown(ModificationPswActivityP.GET_VERIFYCODE_TIME, this);
        }
        return mTimer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, e.g. 59999 ms left shows as 59 seconds; the label
        // also stops matching the get-code text, which blocks getVerifyCode.
        mVerifyCodeTv.setText(millisUntilFinished / 1000 + getString(R.string.second));
        mVerifyCodeTv.setTextColor(getResources().getColor(R.color.gray_text));
        mVerifyCodeTv.setClickable(false);
    }

    @Override
    public void onFinish() {
        // Restoring the exact get-code string matters, because getVerifyCode only proceeds when
        // the label equals it.
        mVerifyCodeTv.setText(getString(R.string.getVerifyCode));
        mVerifyCodeTv.setTextColor(getResources().getColor(R.color.black));
        mVerifyCodeTv.setClickable(true);
    }

    @OnClick(R.id.forgetPswAct_getVerifyCode)
    public void getVerifyCode() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Acts as the "countdown not running" check: while the label shows seconds, taps do
        // nothing.
        if (mVerifyCodeTv.getText().equals(getString(R.string.getVerifyCode))) {
            if (!NetUtil.isNetAvailable(this)) {
                showTipMsg(getString(R.string.no_net), 2, -1);
                return;
            }
            String inputPhoneNum = getInputPhoneNum();

            // Same 11-character rule the presenter applies in saveNewPwd, checked here so no
            // dialog opens for a bad number.
            if (TextUtils.isEmpty(inputPhoneNum) || inputPhoneNum.length() != 11) {
                showTipMsg(getString(R.string.input_phoneNum), 2, -1);
                return;
            }

            // The dialog is built once and reused; its callback requests the code only when the
            // image check reports success, reading the phone number again at that moment.
            if (null == mVerifyDialog) {
                mVerifyDialog = new VerificationDialog(this);
                mVerifyDialog.setCallback(new VerificationDialog.Callback() {
                    @Override
                    public void onResult(boolean isAvaliable, String imgCode) {
                        if (isAvaliable) {
                            mPresenter.getVerifyCode(getInputPhoneNum(), imgCode);
                        }
                    }
                });
            }
            mVerifyDialog.getVerifyCodeAndShow(getInputPhoneNum());
        }
    }


    @OnClick(R.id.forgetPswAct_OkBtn)
    public void ok() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // No local validation happens here; the presenter checks emptiness and equality on these
        // map values, so it compares the encrypted forms of the two passwords.
        HashMap<String, String> map = new HashMap<>();
        String password = mNewPswToggle.getInputPsw();
        String pwd2 = mNewPswToggle1.getInputPsw();
        map.put("mobile", getInputPhoneNum());
        map.put("pwd", EncryptUtil.encrypt(password));
        map.put("pwd2", EncryptUtil.encrypt(pwd2));
        map.put("code", mVerifyCodeEdit.getText().toString());

        // The 40-character nonce goes into the map before the auth string is computed, so the
        // digest covers it; auth itself is added only afterwards and is not part of its own input.
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        String auth = AuthUtil.getAuth(map);
        map.put("auth", EncryptUtil.MD5(auth));
        mPresenter.saveNewPwd(map);
    }

    @Override
    public void showTipMsg(String msg, int result, int duration) {
        DLSnackbar.make(getWindow().getDecorView(), msg, duration)
                .setPreDefinedStyle(result)
                .show();
    }

    @Override
    public void showTipMsg(String string) {
        DLSnackbar.make(getWindow().getDecorView(), string, -1).show();
    }

    /**
     * 获取注册手机号
     */
    private String getInputPhoneNum() {
        // The intent number wins whenever it is non-empty, even when it is not 11 characters and
        // the field was left editable; then typed input is ignored and validation fails on the
        // intent value.
        return TextUtils.isEmpty(mInputPhoneNum) ? mPhoneNumEdit.getText().toString() : mInputPhoneNum;
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first so it can cancel the shared countdown before the activity's
        // own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }


}
