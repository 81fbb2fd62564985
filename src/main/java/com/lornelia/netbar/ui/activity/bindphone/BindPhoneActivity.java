/*
 * Screen that binds a phone number and verification code to a partner login. The partner uid, JSON
 * and type arrive as intent extras. Clicks on the code and bind buttons go to BPPresent, and this
 * activity is itself the LoginAndRegCallBack that receives the result: it stops the loading view
 * and opens MenuActivity on success. Text watchers keep the bind button and the clear icon in step
 * with what is typed.
 */
package com.lornelia.netbar.ui.activity.bindphone;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.login.LoginActivity;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.widget.DLToast;

/**
 * 绑定手机号页面
 */
public class BindPhoneActivity extends BaseActivity implements BaseCallBack.LoginAndRegCallBack {

    /**
     * Filled by ButterKnife.bind through BindPhoneActivity_ViewBinding; these fields are null
     * until initView binds them.
     */
    EditText mPhoneNum;
    EditText mCode;
    TextView mGetCode;
    Button mBtnBindPhone;
    ImageView mIvCloseInput;
    ImageView mIvBack;
    private BPPresent mPresent;
    /**
     * Partner login data from the intent, passed unchanged to doBindPhone, which rejects an empty
     * uid, type or JSON.
     */
    private String uid;
    private String userjson;
    private String type;

    @Override
    public int initLayout() {
        return R.layout.activity_bind_phone_new;
    }

    @Override
    public void initView() {
        // Must run before bindClickEvent and setEditChangeListener, which both use the bound
        // views.
        ButterKnife.bind(this);
        bindClickEvent(mGetCode, mBtnBindPhone, mIvCloseInput, mIvBack);
        // The activity serves as both the context and the result callback.
        mPresent = new BPPresent(this, this);
        StatusBarUtil.setLightMode(this);
        setEditChangeListener();
    }

    @Override
    public void initData() {
        // Extras are read without checks; a missing extra stays null and is caught by BPPresent's
        // validation when binding.
        uid = getIntent().getStringExtra("uid");
        userjson = getIntent().getStringExtra("partnerJson");
        type = getIntent().getStringExtra("type");
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back returns to LoginActivity and closes this screen.
                doStartActivity(LoginActivity.class);
                finish();
                break;
            case R.id.iv_close_input:
                mPhoneNum.setText("");
                break;
            case R.id.btn_bindPhone:
                mPresent.doBindPhone(mPhoneNum.getText().toString(), mCode.getText().toString(),uid ,type ,userjson);
                break;

            case R.id.login_btn_getCode:
                if (mPresent!=null) {
                    mPresent.getPhoneCode(mPhoneNum.getText().toString(), mGetCode);
                }
                break;
        }
    }

    /**
     * 检测输入框状态
     */
    private void setEditChangeListener() {
        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both callbacks refresh the state, so each edit updates it twice with the same
                // result.
                setBtnState();
                setClearInputState(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnState();
                setClearInputState(s);
            }
        });
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtnState();

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnState();
            }
        });
    }

    private void setBtnState() {
        // Enabled only with at least 11 phone characters and 6 code characters; 11 and 5 leaves it
        // disabled. BPPresent still checks that the phone length is exactly 11.
        if (mPhoneNum.getText().length() >= 11 && mCode.getText().length() >= 6) {
            setBtnSelected(true);
        } else {
            setBtnSelected(false);
        }
    }

    private void setClearInputState(CharSequence s) {
        // Follows the phone field only: the icon shows for any non-empty text and hides when the
        // text is empty.
        if (s.length() >= 1) {
            mIvCloseInput.setVisibility(View.VISIBLE);
        } else {
            mIvCloseInput.setVisibility(View.GONE);
        }
    }

    private void setBtnSelected(Boolean isEnable) {
        mBtnBindPhone.setEnabled(isEnable);
        // Selected state and text color follow the enabled state, so the button's look matches
        // whether it can be tapped.
        mBtnBindPhone.setSelected(isEnable);
        if (isEnable) {
            mBtnBindPhone.setTextColor(getResources().getColorStateList(R.color.white));
        } else {
            mBtnBindPhone.setTextColor(getResources().getColorStateList(R.color.gray_login));

        }
    }

    @Override
    public void onSuccess(Object object, String successMessage) {
        mPresent.stopLoading();
        // Navigation happens only when the message equals bind_phone_success, the string
        // doSdkLogin passes on success.
        if (!TextUtils.isEmpty(successMessage) && successMessage.equals(getString(R.string.bind_phone_success))) {
            startActivity(new Intent(this, MenuActivity.class));
            this.finish();
        }

    }

    @Override
    public void onFaile(String errMessage) {
        mPresent.stopLoading();
        DLToast.getInsance(this).toast(errMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a loading view that is still showing when the screen goes away.
        mPresent.stopLoading();
    }
}
