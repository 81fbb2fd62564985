/*
 * Runs a two-step password change screen. First the user enters a phone number and a verification
 * code, and the server checks the code. Then the same layout swaps to new-password fields, whose
 * save call sends the phone, the code and both passwords. Sending a code goes through the hosting
 * QuickLoginActivity and starts a countdown on the code field, which onDestroyView cancels. Back
 * presses step from the password section to the code section, and from the code section out to the
 * ModifyPasswordEventListener. Touch and focus callbacks keep one field highlighted with the
 * selected drawable and the rest with the common one.
 */
package com.lornelia.netbar.app.account.quicklogin.modifypassword;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.quicklogin.BackListener;
import com.lornelia.netbar.app.account.quicklogin.QuickLoginActivity;
import com.lornelia.netbar.base.fragment.BaseFragment;
import com.lornelia.netbar.data.quicklogin.PasswordOperatingApi;
import com.lornelia.netbar.module.validator.VerificationCodeSendUtil;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.widget.Toast.ToastUtils;
import com.lornelia.netbar.widget.edittext.PasswordEditText;
import com.lornelia.netbar.widget.edittext.VerificationodeEditText;
import com.lornelia.netbar.widget.view.CountDown;

public class ModifyPasswordFragment extends BaseFragment<ModifyPasswordPresenter, ModifyPasswordContract.View>
        implements View.OnTouchListener, ModifyPasswordContract.View, PasswordEditText.OnPasswordEditTextListener, VerificationodeEditText.OnSendCodeListener {

    @BindView(R.id.newPassword)
    PasswordEditText newPassword;
    @BindView(R.id.againNewPassword)
    PasswordEditText againNewPassword;
    @BindView(R.id.modifyPasswordLayout)
    LinearLayout modifyPasswordLayout;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.newPasswordLayout)
    LinearLayout newPasswordLayout;
    @BindView(R.id.inputPhone)
    EditText inputPhone;
    @BindView(R.id.VerificationodeCodeLogin)
    VerificationodeEditText VerificationodeCodeLogin;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.modifyPasswordVerifcationPhoneNum)
    LinearLayout modifyPasswordVerifcationPhoneNum;
    /**
     * Supplied by the host and may be null, in which case leaving the screen and moving to
     * password login after a save are both skipped.
     */
    private ModifyPasswordEventListener mModifyPasswordEventListener;
    /**
     * Loaded from the application context when the fragment is constructed, before any view
     * exists.
     */
    private Drawable mEditTextSelectStyle = DLApplication.getAppContext().getResources().getDrawable(R.drawable.shape_edittext_selected_style);
    private Drawable mEditTextCommonStyle = DLApplication.getAppContext().getResources().getDrawable(R.drawable.shape_login_input_account_bg);
    /**
     * Holds the running resend countdown so onDestroyView can cancel it; null when none has been
     * started.
     */
    private CountDown mCountDown;
    /**
     * Created in initView, so doSave and doNext depend on initView having run.
     */
    private PasswordOperatingApi passwordOperatingApi;

    @Override
    protected int gteLayout() {
        return R.layout.fragment_modifypassword;
    }

    @Override
    protected void initView() {
        // The three buttons share this fragment as click handler, and onClick dispatches by view
        // id.
        bindClickEvent(back, next, save);
        VerificationodeCodeLogin.setOnVerificationEditTextListener(this);
        inputPhone.setOnTouchListener(this);
        newPassword.setOnPasswordEditTextListener(this);
        againNewPassword.setOnPasswordEditTextListener(this);
        passwordOperatingApi = new PasswordOperatingApi();
    }

    public static ModifyPasswordFragment newInstance() {
        return new ModifyPasswordFragment();
    }

    public void setModifyPasswordEventListener(ModifyPasswordEventListener modifyPasswordEventListener) {
        mModifyPasswordEventListener = modifyPasswordEventListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.save:
                // 保存新密码
                doSave();
                break;
            case R.id.next:
                // 进行下一步会检查验证码是否有效的
                doNext();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Registering with a BackListener host lets the activity route back presses to this
            // fragment while it is started.
            if (activity instanceof BackListener) {
                BackListener backListener = (BackListener) activity;
                backListener.setSelectedFragment(this);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // super runs first, then the visible section decides what happens: from the code step the
        // listener is told to leave, and from the new-password step the code step is shown again
        // with phone and code still filled in.
        super.onBackPressed();
        // Null once the views are unbound, so a late back press stops here.
        if (modifyPasswordVerifcationPhoneNum == null) return;
        if (modifyPasswordVerifcationPhoneNum.getVisibility() == View.VISIBLE) {
            if (mModifyPasswordEventListener != null) {
                mModifyPasswordEventListener.onBack();
            }
        } else {
            modifyPasswordVerifcationPhoneNum.setVisibility(View.VISIBLE);
            newPasswordLayout.setVisibility(View.GONE);
        }
    }

    private void doSave() {
        // Phone and code are read from the first step's fields, which keep their text while
        // hidden; the two passwords are sent exactly as typed.
        String mobile = inputPhone.getText().toString();
        String code = VerificationodeCodeLogin.getCode();
        String newPasswordText = newPassword.getText().toString();
        String againNewPasswordText = againNewPassword.getText().toString();
        showLoading();
        passwordOperatingApi.modifyPassword(mobile, newPasswordText, againNewPasswordText, code, new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                hideLoading();
                // On success the server's message is toasted and the host is asked to switch to
                // password login.
                ToastUtils.show(baseResponse.getMessage());
                if (mModifyPasswordEventListener != null) {
                    mModifyPasswordEventListener.toPasswordLogin();
                }
            }

            @Override
            public void onFail(ApiException e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void doNext() {
        String mobile = inputPhone.getText().toString();
        String code = VerificationodeCodeLogin.getCode();
        showLoading();
        // Only a successful check swaps to the new-password section; a failure toasts the message
        // and stays on the code step.
        passwordOperatingApi.checkVerifyCode(mobile, code, new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                hideLoading();
                modifyPasswordVerifcationPhoneNum.setVisibility(View.GONE);
                newPasswordLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(ApiException e) {
                hideLoading();
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onSendCodeClick() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof QuickLoginActivity) {
                QuickLoginActivity quickLoginActivity = (QuickLoginActivity) activity;
                String phoneNum = inputPhone.getText().toString();
                // The "modify" type is sent with the phone number and the input_phoneNum string.
                String type = "modify";
                quickLoginActivity.doSendVerificationCode(phoneNum, type, getString(R.string.input_phoneNum), new VerificationCodeSendUtil.SendVerifyCodeListener() {
                    @Override
                    public void onSucess(BaseResponse loginApi) {
                        // The view check keeps a response that arrives after onDestroyView from
                        // touching released views.
                        if (loginApi == null || getView() == null) return;
                        showToast(loginApi.getMessage());
                        // 获取显示的倒计时View
                        VerificationodeCodeLogin.getCountDownView().setClickable(false);
                        VerificationodeCodeLogin.setCountDownBackground(R.drawable.shape_verificationcode_has_been_sent);
                        mCountDown = new CountDown();
                        mCountDown.startCountDown(1, 60, new CountDown.CountDownListener() {
                            @Override
                            public void onTick(Long tickNum) {
                                // Each tick's value is shown as the button text.
                                VerificationodeCodeLogin.setCountDownText(tickNum + "");
                            }

                            @Override
                            public void onFinish() {
                                VerificationodeCodeLogin.getCountDownView().setClickable(true);
                                VerificationodeCodeLogin.setCountDownText("发送验证码");
                                VerificationodeCodeLogin.setCountDownBackground(R.drawable.shape_send_verificationcode);
                            }
                        });
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast(msg);
                    }
                });
            }
        }
    }

    @Override
    public void onVerificationEditTextSelectedListener(View focus) {
        // Focus on the code field highlights it and resets the other three fields.
        VerificationodeCodeLogin.setBackground(mEditTextSelectStyle);
        newPassword.setBackground(mEditTextCommonStyle);
        againNewPassword.setBackground(mEditTextCommonStyle);
        inputPhone.setBackground(mEditTextCommonStyle);
    }

    @Override
    public void onPasswordEditTextSelectedListener(View focus) {
        // Only the two password fields are handled; focus from any other view leaves every
        // background unchanged.
        if (focus.equals(newPassword)) {
            newPassword.setBackground(mEditTextSelectStyle);
            againNewPassword.setBackground(mEditTextCommonStyle);
            inputPhone.setBackground(mEditTextCommonStyle);
            VerificationodeCodeLogin.setBackground(mEditTextCommonStyle);
        } else if (focus.equals(againNewPassword)) {
            againNewPassword.setBackground(mEditTextSelectStyle);
            newPassword.setBackground(mEditTextCommonStyle);
            inputPhone.setBackground(mEditTextCommonStyle);
            VerificationodeCodeLogin.setBackground(mEditTextCommonStyle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled here because its callbacks write to the code field, which goes away with the
        // view.
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Highlighting happens only on press; returning false leaves the touch unconsumed, so the
        // field still takes focus and handles it normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            inputPhone.setBackground(mEditTextSelectStyle);
            VerificationodeCodeLogin.setBackground(mEditTextCommonStyle);
            newPassword.setBackground(mEditTextCommonStyle);
            againNewPassword.setBackground(mEditTextCommonStyle);
        }
        return false;
    }

    /**
     * Host callbacks: onBack leaves the screen from the code step, and toPasswordLogin follows a
     * successful save.
     */
    public interface ModifyPasswordEventListener {
        void onBack();

        void toPasswordLogin();
    }
}
