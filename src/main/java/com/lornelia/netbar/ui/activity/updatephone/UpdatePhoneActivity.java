/*
 * First step in changing the bound phone number. It shows the current number masked, lets the user
 * request an SMS code and submits the entered code through UpdatePhonePresent; after a successful
 * check the model opens ChangePhoneActivity. Both requests use the number from the launching
 * intent under PHONENUM_KEY, not the text in the phone field.
 */
package com.lornelia.netbar.ui.activity.updatephone;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @describe 修改手机号
 */
public class UpdatePhoneActivity extends BaseActivity{
    public static ChangeQuickRedirect changeQuickRedirect;
    DLTitleBar mTileBar;
    TextView mGetVerifyCodeTv;// 获取验证码

    Button mBtnActionOk;

    EditText mVerifyCodeEt;   //验证码

    EditText mPhoneNumEt;
    private String mPhoneNumber;

    public static String PHONENUM_KEY = "PhoneNum_key";
    private UpdatePhonePresent mPresent;

    @Override
    public int initLayout() {
        return R.layout.activity_update_phone;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1190, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        switch (v.getId()){
            case R.id.bindPhoneAct_getVerifyCode:
                /**
                 * 获取验证码
                 */
                mPresent.doGetPhoneCode(mPhoneNumber,mGetVerifyCodeTv);
                break;
            case R.id.bindPhoneAct_OkBtn:
                // The code is sent untrimmed; the presenter only refuses it when null or empty.
                mPresent.checkMoblie(mPhoneNumber,mVerifyCodeEt.getText().toString());
                break;
        }

    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1189, new Class[0], void.class).isSupported) {
            return;
        }
        ButterKnife.bind(this);
        mPresent = new UpdatePhonePresent(this);
        bindClickEvent(mBtnActionOk,mGetVerifyCodeTv);
        mPhoneNumber = getIntent().getStringExtra(PHONENUM_KEY);
        // Only an 11-character number is masked and locked. Otherwise the field stays editable and
        // the layout's default button and title texts remain.
        if(!TextUtils.isEmpty(mPhoneNumber)&&mPhoneNumber.length()==11){
            // Keeps the first three and last three characters: "12345678901" becomes "123" +
            // "*****" + "901".
            String phone = mPhoneNumber.substring(0, 3) + "*****" + mPhoneNumber.substring(8);
            mPhoneNumEt.setText(phone);
            mPhoneNumEt.setEnabled(false);
            mBtnActionOk.setText(getString(R.string.next_step));
            mTileBar.setTitle(getString(R.string.verification_phone));

        }

    }
}
