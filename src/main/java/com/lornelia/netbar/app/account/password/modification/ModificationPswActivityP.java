/*
 * Handles the password-change requests for the view: sending a text-message code and submitting
 * the new password. getVerifyCode starts the view's shared countdown before sending, and on
 * failure cancels it and ends it at once. saveNewPwd validates the map in a fixed order, stops at
 * the first failure with an error tip, then posts modifyPassword bound to the view's lifecycle
 * subject. A successful save shows the server message and finishes every tracked live activity
 * except HomeActivity and UserInfoActivity instances. The timer reference is kept so onDestroy can
 * cancel it.
 */
package com.lornelia.netbar.app.account.password.modification;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.userinfo.UserInfoActivity;
import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.module.validator.VerificationCodeSendUtil;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.Request.ApiRequest;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.utils.TimerCountDown;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ModificationPswActivityP extends BasePresenter<ModificationPswContract.View> implements ModificationPswContract.Presenter {
    //获取验证码的间隔时间60s
    public static final int GET_VERIFYCODE_TIME = 60000;
    /**
     * Same object the view caches in its own field, since getTimer returns the cached instance
     * after the first call.
     */
    private TimerCountDown mTimer;

    @Override
    public void getVerifyCode(String phoneNum, String imgCode) {
        // The countdown starts before the request goes out, so the button locks at once; onFail
        // undoes this if sending fails.
        mTimer = getView().getTimer();
        mTimer.start();
        new VerificationCodeSendUtil().
                getVerifyCode(phoneNum, "modify", getString(R.string.input_phoneNum),
                        new VerificationCodeSendUtil.SendVerifyCodeListener() {
                            @Override
                            public void onSucess(BaseResponse data) {
                                // Callbacks can arrive after the screen is gone, so the view is
                                // checked before use; a null response shows nothing.
                                if (!isViewAttached()) {
                                    return;
                                }
                                if (data == null) {
                                    return;
                                }
                                getView().showTipMsg(data.getMessage(), 1, -1);
                            }

                            @Override
                            public void onFail(String msg) {
                                if (isViewAttached()) {
                                    getView().showTipMsg(msg, 2, -1);
                                }
                                // Cancel stops further ticks, and calling onFinish directly ends
                                // the countdown now instead of leaving the button locked for the
                                // rest of the 60 seconds.
                                if (mTimer != null) {
                                    mTimer.cancel();
                                    mTimer.onFinish();
                                }
                            }
                        });
    }

    @Override
    public void saveNewPwd(HashMap<String, String> map) {
        // Checks run in order (network, phone, code, pwd, pwd2, equality) and only the first
        // failure is shown, e.g. an empty code with mismatched passwords reports only the missing
        // code.
        if (!NetUtil.isNetAvailable(getView().getContext())) {
            getView().showTipMsg(getString(R.string.no_net), 2, -1);
            return;
        }
        String phoneNum = map.get("mobile");
        if (TextUtils.isEmpty(phoneNum) || (phoneNum.length() != 11)) {
            getView().showTipMsg(getString(R.string.input_phoneNum), 2, -1);
            return;
        }

        String verifyCode = map.get("code");
        if (TextUtils.isEmpty(verifyCode)) {
            getView().showTipMsg(getString(R.string.input_verifyCode), 2, -1);
            return;
        }

        String password = map.get("pwd");
        if (TextUtils.isEmpty(password)) {
            getView().showTipMsg(getString(R.string.input_userPsw), 2, -1);
            return;
        }
        String pwd2 = map.get("pwd2");
        if (TextUtils.isEmpty(pwd2)) {
            getView().showTipMsg(getString(R.string.input_comform_userPsw), 2, -1);
            return;
        }
        // Compares the values as the activity stored them, which are the encrypted forms of both
        // passwords.
        if (!password.equals(pwd2)) {
            getView().showTipMsg(getString(R.string.userPsw_not_equl), 2, -1);
            return;
        }

        ((ApiRequest) DLHttpUtils.Api().setLifecycleSubject(getView().getPublishSubject())).modifyPassword(map, new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // A null message returns before anything else, so that response gives no toast and
                // closes no activities.
                if (data.getMessage() == null) {
                    return;
                }
                if (!isViewAttached()) {
                    return;
                }
                getView().showToast(data.getMessage());
                // Entries whose activity has already been collected are skipped; each live one is
                // finished unless it is a HomeActivity or UserInfoActivity.
                HashMap<String, WeakReference<Activity>> hashMap = ActivityManger.getManger().getAll();
                for (String key : hashMap.keySet()) {
                    WeakReference<Activity> weakReference = hashMap.get(key);
                    Activity activity = weakReference.get();
                    if (activity != null) {
                        if (!(activity instanceof HomeActivity) && !(activity instanceof UserInfoActivity)) {
                            activity.finish();
                        }
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                if (isViewAttached()) {
                    getView().showTipMsg(e.getMessage(), 2, -1);
                }
            }
        });
    }


    /**
     * Formats the current local hour as yyyy-MM-dd-HH, splits it into four numbers (leading zeros
     * parse away, so "05" is 5) and returns the base64 of year - month + day - hour, so the value
     * changes every hour.
     */
    public static String getAuth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
        Date date = new Date(System.currentTimeMillis());
        String formatDate = sdf.format(date);
        String[] split = formatDate.split("-");
        int auth = Integer.parseInt(split[0]) - Integer.parseInt(split[1]) + Integer.parseInt(split[2]) - Integer.parseInt(split[3]);
        return EncryptUtil.base64(String.valueOf(auth));
    }


    @Override
    public void onDestroy() {
        // The countdown is cancelled and the reference dropped so no tick reaches the view after
        // destruction.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


}
