/*
 * Collects a phone number and verification code that bind a partner account, then builds a
 * bind-login request for the presenter. The host supplies the partner's open id, platform and
 * encoded user info via setBindInfo and a back handler via setBindPhoneEventListener. Code sending
 * is delegated to the hosting QuickLoginActivity, and success starts a countdown; touch and
 * selection callbacks move the highlight drawable between the two inputs.
 */
package com.lornelia.netbar.app.account.quicklogin.bindphone;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.quicklogin.QuickLoginActivity;
import com.lornelia.netbar.base.fragment.BaseFragment;
import com.lornelia.netbar.data.quicklogin.PartnerLoginApi;
import com.lornelia.netbar.module.validator.VerificationCodeSendUtil;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.widget.edittext.VerificationodeEditText;
import com.lornelia.netbar.widget.view.CountDown;

public class BindPhoneFragment extends BaseFragment<BindPhonePresenter, BindPhoneContract.View>
        implements View.OnTouchListener, BindPhoneContract.View, VerificationodeEditText.OnSendCodeListener {


    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.phoneNum)
    EditText phoneNumEditText;
    @BindView(R.id.verificationodeCodeLogin)
    VerificationodeEditText verificationodeCodeLoginEditText;
    @BindView(R.id.bindPhone)
    Button bindPhone;


    /**
     * Loaded once per fragment from the application context; the same two instances are swapped
     * between both inputs as the highlight moves.
     */
    private Drawable mEditTextSelectStyle = DLApplication.getAppContext().getResources().getDrawable(R.drawable.shape_edittext_selected_style);
    private Drawable mEditTextCommonStyle = DLApplication.getAppContext().getResources().getDrawable(R.drawable.shape_login_input_account_bg);

    private CountDown mCountDown;

    private BindPhoneFragmentEventListener mBindPhoneFragmentEventListener;


    /**
     * Partner fields set by setBindInfo and copied unchanged into the request on bind; they stay
     * null if setBindInfo was never called.
     */
    private String mPlatform;

    private String mEncodePartnerUserInfo;

    private String mOpenId;

    public static BindPhoneFragment newInstance() {
        BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();


        return bindPhoneFragment;
    }


    public void setBindPhoneEventListener(BindPhoneFragmentEventListener bindPhoneFragmentEventListener) {
        mBindPhoneFragmentEventListener = bindPhoneFragmentEventListener;
    }

    public void setBindInfo(String openId, String platform, String encodePartnerUserInfo) {
        mOpenId = openId;
        mPlatform = platform;
        mEncodePartnerUserInfo = encodePartnerUserInfo;

    }


    @Override
    protected void initView() {

        bindClickEvent(back,bindPhone);
        verificationodeCodeLoginEditText.setOnVerificationEditTextListener(this);
        phoneNumEditText.setOnTouchListener(this);

    }


    @Override
    public void onClick(android.view.View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                // Called without a null check, so the listener must be set before the back button
                // can be tapped.
                mBindPhoneFragmentEventListener.onBack();
                break;
            case R.id.bindPhone:
                // The typed phone and code go out as-is, even when empty; the presenter passes the
                // request on to QuickLoginActivity.bindLogin.
                PartnerLoginApi.PartnerLoginInfo partnerLoginInfo = new PartnerLoginApi.PartnerLoginInfo();
                partnerLoginInfo.setEncodePartnerUserInfo(mEncodePartnerUserInfo);
                partnerLoginInfo.setPlatform(mPlatform);
                partnerLoginInfo.setUid(mOpenId);
                partnerLoginInfo.setMobile(phoneNumEditText.getText().toString());
                partnerLoginInfo.setCode(verificationodeCodeLoginEditText.getCode());
                mPresenter.doBindLogin(partnerLoginInfo);
            default:
                break;
        }

    }

    @Override
    public void onSendCodeClick() {
        FragmentActivity fragmentActivity = getActivity();
        // Only a QuickLoginActivity host can send codes; when detached or under another activity
        // the tap does nothing.
        if (fragmentActivity != null && fragmentActivity instanceof QuickLoginActivity) {
            String phoneNum = phoneNumEditText.getText().toString();
            ((QuickLoginActivity) fragmentActivity).doSendVerificationCode(phoneNum,"yzmLogin", getString(R.string.input_phoneNum),new VerificationCodeSendUtil.SendVerifyCodeListener() {
                @Override
                public void onSucess(BaseResponse baseResponse) {
                    // The request can finish after the view is destroyed, so a null response or
                    // missing view stops here before any view is touched.
                    if (baseResponse == null || getView() == null) {
                        return;
                    }
                    showToast(baseResponse.getMessage());

                    // Locking the send-code view first keeps a second request from starting while
                    // the countdown runs.
                    verificationodeCodeLoginEditText.getCountDownView().setClickable(false);
                    verificationodeCodeLoginEditText.setCountDownBackground(R.drawable.shape_verificationcode_has_been_sent);


                    // Kept in a field so onDestroyView can cancel it; ticks write the reported
                    // value as the label, and finishing unlocks the view and restores its label
                    // and background.
                    mCountDown = new CountDown();
                    mCountDown.startCountDown(1L, 60L, new CountDown.CountDownListener() {
                        @Override
                        public void onTick(Long time) {
                            verificationodeCodeLoginEditText.setCountDownText(time + "");

                        }

                        @Override
                        public void onFinish() {
                            verificationodeCodeLoginEditText.getCountDownView().setClickable(true);
                            verificationodeCodeLoginEditText.setCountDownText("发送验证码");
                            verificationodeCodeLoginEditText.setCountDownBackground(R.drawable.shape_send_verificationcode);
                        }
                    });

                }

                @Override
                public void onFail(String string) {
                    showToast(string);
                }
            });
        }
    }

    @Override
    public void onVerificationEditTextSelectedListener(android.view.View view) {
        // Highlights the code field and resets the phone field; onTouch does the reverse, so the
        // last input used looks selected.
        verificationodeCodeLoginEditText.setBackground(mEditTextSelectStyle);
        phoneNumEditText.setBackground(mEditTextCommonStyle);

    }

    @Override
    public boolean onTouch(android.view.View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                phoneNumEditText.setBackground(mEditTextSelectStyle);
                verificationodeCodeLoginEditText.setBackground(mEditTextCommonStyle);
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles focus and the
        // cursor.
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops tick and finish callbacks from reaching views that no longer exist.
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    @Override
    protected int gteLayout() {
        return R.layout.fragment_bindphone;
    }


    public interface BindPhoneFragmentEventListener {

        void onBack();
    }
}
