/*
 * Drives a password-reset screen where the user enters a phone number, a verification code and a
 * new password, and hands them to a ForgetPresent built with this activity. initView must run
 * first, because it binds the view fields that the click handling and text watchers use. Every
 * edit to the three inputs re-checks whether the save button is enabled, and onClickEvent routes
 * clicks by view id. Results come back through onSuccess and onFaile; only tag "2" with status 200
 * toasts the server message and returns the user to LoginActivity.
 */
package com.lornelia.netbar.ui.activity.forgetpwd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.ui.activity.login.LoginActivity;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.widget.DLToast;

public class ForgetPwdActivity extends BaseActivity implements BaseCallBack.LoginAndRegCallBack {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.inputPhone_forget)
    EditText mPhoneNum;
    @BindView(R.id.login_ed_code)
    EditText mCode;
    @BindView(R.id.inputPwd_forget)
    EditText mInputPwd_forget;
    @BindView(R.id.login_btn_getCode)
    TextView mTv;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.showPwd)
    ImageView showPwd;
    @BindView(R.id.hidePwd)
    ImageView hidePwd;
    @BindView(R.id.iv_close_input)
    ImageView mIvCloseInput;
    private ForgetPresent mPresent;

    @Override
    public void initView() {

        // Fills every @BindView field; the lines after it read those fields, so the binding has to
        // come first.
        ButterKnife.bind(this);
        bindClickEvent(mBack, mTv, btn_save,showPwd,hidePwd,mIvCloseInput);
        // The activity implements LoginAndRegCallBack, and its onSuccess and onFaile below are
        // where this presenter's results are delivered.
        mPresent = new ForgetPresent(this, this);
        StatusBarUtil.setLightMode(this);
        // Watchers are attached once the fields are bound, so the save button's state follows the
        // three inputs from the first keystroke.
        setEditChangeListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.avtivity_forget_pwd_new;
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.back:
                doStartActivity(LoginActivity.class);
                finish();
                break;
            case R.id.login_btn_getCode:
                // The raw phone text goes to the presenter together with the get-code TextView; no
                // length check is done at this point.
                mPresent.getPhoneCode(mPhoneNum.getText().toString(), mTv);
                break;
            case R.id.btn_save:
                // The three values are read exactly as typed, without trimming, and save is only
                // clickable once setBtnState's length rules pass.
                String phone = mPhoneNum.getText().toString();
                String pwd = mInputPwd_forget.getText().toString();
                String code = mCode.getText().toString();
                mPresent.doUpdatePwd(phone, pwd, code);
                break;
            case R.id.next_forget:
                mPresent.checkVerifyCode(mPhoneNum.getText().toString(),mCode.getText().toString());
                break;
            case R.id.showPwd:
                // Clicking showPwd masks the password and shows the hidePwd icon; clicking hidePwd
                // does the reverse and shows the password as plain text.
                showPwd.setVisibility(View.GONE);
                hidePwd.setVisibility(View.VISIBLE);
                mInputPwd_forget.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case R.id.hidePwd:
                showPwd.setVisibility(View.VISIBLE);
                hidePwd.setVisibility(View.GONE);
                mInputPwd_forget.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                break;
            case R.id.iv_close_input:
                // Clearing the text fires the phone watcher, which hides this clear icon and
                // disables save because the length drops to 0.
                mPhoneNum.setText("");
            default:
                break;
        }
    }

    @Override
    public void onSuccess(@SuppressWarnings("rawtypes")
                                  Object data,
                          String tag) {
        stopLoading();
        switch (tag) {
            // Success needs non-null data whose BaseResponse status is 200. With any other status
            // the screen stays open and shows no message, and tags other than "2" only stop
            // loading.
            case "2":
                if (data != null) {
                    BaseResponse response = (BaseResponse) data;
                    if (response.getStatus()==200) {
                        DLToast.getInsance(this).toast(response.getMessage());
                        doStartActivity(LoginActivity.class);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onFaile(String msg) {
        stopLoading();
        // The failure text is shown as a toast, and the user stays on the screen to try again.
        DLToast.getInsance(this).toast(msg);
    }

    private void setEditChangeListener() {
        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // onTextChanged and afterTextChanged both recompute the state, so one edit runs the
               // same check twice and gets the same result.
               setBtnState();
               setClearInputState(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnState();
                setClearInputState(s);
            }
        });
        mInputPwd_forget.addTextChangedListener(new TextWatcher() {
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

    private void setBtnState(){
        // Only minimum lengths are checked: at least 11 phone characters, a non-empty password and
        // at least 6 code characters. A 10-character phone keeps save disabled even with a 6-digit
        // code and a password, while 11 or more characters enable it.
        if (mPhoneNum.getText().length() >= 11 && !TextUtils.isEmpty(mInputPwd_forget.getText().toString())
                && mCode.getText().length() >= 6) {
            setBtnSelected(true);
        } else {
            setBtnSelected(false);
        }
    }

    private void setClearInputState(CharSequence s){
        // The clear icon shows as soon as the phone field holds one character and hides again when
        // the field is empty.
        if (s.length() >= 1){
            mIvCloseInput.setVisibility(View.VISIBLE);
        }else {
            mIvCloseInput.setVisibility(View.GONE);
        }
    }

    private void setBtnSelected(Boolean selected ){
        // Enabled and selected are set together so the button looks the way it behaves: white text
        // when active, gray_login text otherwise.
        btn_save.setEnabled(selected);
        btn_save.setSelected(selected);
        if (selected){
            btn_save.setTextColor(getResources().getColorStateList(R.color.white));
        }else{
            btn_save.setTextColor(getResources().getColorStateList(R.color.gray_login));
        }
    }
}
