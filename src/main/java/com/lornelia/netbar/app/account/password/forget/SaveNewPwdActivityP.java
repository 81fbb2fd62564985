/*
 * Presenter for the second reset step: it asks the server to send a verification code and submits
 * the new password. getVerifyCode starts the view's countdown before the request; on failure it
 * cancels the countdown and calls onFinish so the label can be tapped again. saveNewPwd checks the
 * network and empty fields, then builds a signed parameter map. On success it opens
 * QuickLoginActivity and finishes the tracked activities. Callbacks touch the view only while it
 * is still attached.
 */
package com.lornelia.netbar.app.account.password.forget;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.quicklogin.QuickLoginActivity;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.module.validator.VerificationCodeSendUtil;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.Request.ApiRequest;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.TimerCountDown;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;
import com.lornelia.netbar.widget.dialog.VerificationDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SaveNewPwdActivityP extends BasePresenter<SaveNewPwdContract.View> implements SaveNewPwdContract.Presenter {

    private VerificationDialog mVerifyDialog;
    private TimerCountDown mTimer;


    @Override
    public void saveNewPwd(final String phoneNum, String pwd, String verifyCode) {
        // Checks run in this order and stop at the first failure: network, phone, code, password.
        if (!NetUtil.isNetAvailable(getView().getContext())) {
            getView().showTipMsg(getString(R.string.no_net), 2, -1);
            return;
        } else if (TextUtils.isEmpty(phoneNum)) {
            getView().showTipMsg(getString(R.string.input_phoneNum), 2, -1);
            return;
        } else if (TextUtils.isEmpty(verifyCode)) {
            getView().showTipMsg(getString(R.string.input_verifyCode), 2, -1);
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            getView().showTipMsg(getString(R.string.input_userPsw), 2, -1);
            return;
        }
        getView().showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        // The raw password never goes into the map; only the result of EncryptUtil.encrypt does.
        map.put("pwd", EncryptUtil.encrypt(pwd));
        map.put("code", verifyCode);
        // A fresh 40-character nonce of letters and digits is made on each call.
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // auth is computed from the map as it stands, so the four entries above must be put in
        // first, and auth itself is added only afterwards.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));

        ApiRequest request = (ApiRequest) DLHttpUtils.Api()
                .setLifecycleSubject(getView().getPublishSubject());
        request.modifyPassword(map, new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A null message skips everything, including hideLoading.
                if (response.getMessage() != null && isViewAttached()) {
                    getView().hideLoading();
                    getView().showToast(response.getMessage());
                    getView().startActivity(QuickLoginActivity.class, null);
                    // Walks the tracked activities, finishing each live one, and stops at the
                    // first QuickLoginActivity it finds; entries whose activity was already
                    // collected give null and are passed over.
                    HashMap<String, WeakReference<Activity>> activityStacks = ActivityManger.getManger().getAll();
                    for (String key : activityStacks.keySet()) {
                        Activity a = activityStacks.get(key).get();
                        if (a instanceof QuickLoginActivity)
                            return;
                        if (a != null)
                            a.finish();
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showTipMsg(e.getMessage(), 2, -1);
                }
            }
        });
    }

    @Override
    public void getVerifyCode(final String phoneNum) {
        getView().showLoading();
        // The timer starts before the request is sent, so the label counts down even while the
        // request is pending.
        mTimer = getView().getTimer();
        mTimer.start();
        VerificationCodeSendUtil util = new VerificationCodeSendUtil();
        util.getVerifyCode(phoneNum, "modify",
                getString(R.string.input_phoneNum), new VerificationCodeSendUtil.SendVerifyCodeListener() {
                    @Override
                    public void onSucess(BaseResponse response) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // The message is shown with style 1, unlike the style 2 used for
                            // failures.
                            if (response != null)
                                getView().showTipMsg(response.getMessage(), 1, -1);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showTipMsg(msg, 2, -1);
                            // After cancel, onFinish is called directly so the label goes back to
                            // the send text and becomes clickable again.
                            mTimer.cancel();
                            mTimer.onFinish();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVerifyDialog != null) {
            mVerifyDialog.dismiss();
            mVerifyDialog = null;
        }
    }
}
