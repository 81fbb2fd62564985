/*
 * Runs the change-password screen. initView binds the views, creates a ChangePwdPresent and fills
 * the phone field from the launching intent, masked and read-only. onClickEvent forwards clicks on
 * the verify-code text and the OK button to the presenter, along with the real number and the
 * field contents. mPhoneNum keeps the unmasked number for requests, while mInputPhoneNum ends up
 * holding the masked text shown on screen.
 */
package com.lornelia.netbar.ui.activity.updatepwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.widget.edit.PwdToggle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChangePwdActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.title_bar)
    DLTitleBar mTitleBar;
    @BindView(R.id.forgetPswAct_phoneNum)
    EditText mPhoneNumEdit;
    @BindView(R.id.forgetPswAct_getVerifyCode)
    TextView mVerifyCodeTv;
    @BindView(R.id.forgetPswAct_verifyCode)
    EditText mVerifyCodeEdit;
    @BindView(R.id.forgetPswAct_newPsw)
    PwdToggle mNewPswToggle;
    @BindView(R.id.forgetPswAct_OkBtn)
    Button forgetPswActOkBtn;
    @BindView(R.id.forgetPswAct_newPsw1)
    PwdToggle mNewPswToggle1;

    private ChangePwdPresent mPresent;
    /**
     * Unmasked number from the intent. Both click paths send this value, so the asterisks shown on
     * screen never reach the presenter.
     */
    private String mPhoneNum;
    private String mInputPhoneNum;

    public static final String CHANGE_PWD_KEY = "PhoneNumKey";

    @Override
    public void initView() {
        // When PatchProxy reports the call as supported through changeQuickRedirect, the normal
        // setup is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1201, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ButterKnife.bind(this);
        mPresent = new ChangePwdPresent(this);
        bindClickEvent(mVerifyCodeTv, forgetPswActOkBtn);
        mInputPhoneNum = getIntent().getStringExtra(CHANGE_PWD_KEY);
        // Copied before masking; otherwise the masked text would become the number sent in
        // requests.
        mPhoneNum = mInputPhoneNum;
        // An empty number, or one that is not 11 characters long, leaves the field unfilled and
        // editable. onClickEvent still sends mPhoneNum, not what is typed there.
        if (!TextUtils.isEmpty(mInputPhoneNum)) {
            if (mInputPhoneNum.length() == 11) {//将手机号码中间位数字替换为*
                // Keeps the first three characters and everything from index 8, and puts five
                // asterisks in place of indices 3 to 7, so 12345678901 becomes 123*****901.
                mInputPhoneNum = mInputPhoneNum.substring(0, 3) + "*****" + mInputPhoneNum.substring(8);
                mPhoneNumEdit.setText(mInputPhoneNum);
                mPhoneNumEdit.setEnabled(false);
                mPhoneNumEdit.setClickable(false);
            }
        }
        mVerifyCodeTv.setClickable(true);
        mNewPswToggle.setHint(getString(R.string.newPsw));
        mNewPswToggle1.setHint(getString(R.string.newPsw1));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1202, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.forgetPswAct_getVerifyCode:
                // The presenter checks the number and shows its verification dialog before any
                // code is requested.
                mPresent.doGetPhoneCode(mPhoneNum, mVerifyCodeTv);
                break;
            case R.id.forgetPswAct_OkBtn:
                // The activity passes raw values; all checks (network, empty fields, matching
                // passwords) happen in the presenter.
                mPresent.saveNewPwd(mPhoneNum, mVerifyCodeEdit.getText().toString(),
                        mNewPswToggle.getInputPsw(), mNewPswToggle1.getInputPsw());
                break;
        }
    }
}
