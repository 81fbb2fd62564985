/*
 * Handles binding a new phone number in two steps. First it starts the view's countdown and sends
 * the SMS code request. Then it submits the number and code as a signed changeMobile call. The
 * signature is an MD5 over the AuthUtil value of the other request fields, which include a fresh
 * 40-character random nonce. A successful bind finishes every activity tracked by ActivityManger
 * except the home and user info screens, so the screens that led here close too if they are
 * tracked.
 */
package com.lornelia.netbar.app.account.phonenum.bind;

import android.app.Activity;

import com.lornelia.netbar.DLApplication;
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
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.TimerCountDown;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BindPhoneActivityP extends BasePresenter<BindPhoneContract.View> implements BindPhoneContract.Presenter {

    /**
     * Countdown length in milliseconds (60 seconds); the view's getTimer reads it as well.
     */
    public static final long GET_VERIFYCODE_TIME = 60000;
    private TimerCountDown timer;

    /**
     * Stops a running countdown through the timer's interupt. Does nothing if getVerifyCode has
     * not yet stored a timer.
     */
    public void resetVerifyCode() {
        if (timer != null) {
            timer.interupt();
        }
    }

    @Override
    public void getVerifyCode(String phoneNum, String imgVerifyCode) {
        // The view has already checked the number, so a bad one returns silently here, with no
        // message and no countdown.
        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            return;
        }
        // The countdown starts before the request is sent, so the label stays locked while the
        // request is in flight.
        timer = getView().getTimer();
        timer.start();
        // 开始发送验证码
        VerificationCodeSendUtil.SendVerifyCodeListener listener = new VerificationCodeSendUtil.SendVerifyCodeListener() {
            @Override
            public void onSucess(BaseResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                if (result != null) {
                    getView().showTipMsg(result.getMessage(), 1, -1);
                }

            }

            @Override
            public void onFail(String s) {
                if (isViewAttached()) {
                    getView().showTipMsg(s, 2, -1);
                }
                // Runs even when the view has gone. It cancels the countdown and runs its finish
                // step at once, so the label becomes usable again instead of waiting out the full
                // 60 seconds.
                timer.cancel();
                timer.onFinish();
            }
        };
        // This call and the one in ModificationPhoneActivityP differ only in this string
        // ("bindMobile" versus "modifyMobile") and in their listeners.
        new VerificationCodeSendUtil().getVerifyCode(phoneNum, "bindMobile", getString(R.string.input_phoneNum), listener);
    }


    @Override
    public void ok(String phoneNum, String code) {
        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            getView().showTipMsg(getString(R.string.input_phoneNum), 2, -1);
            return;
        }
        if (code == null || "".equals(code)) {
            getView().showTipMsg(getString(R.string.input_verifyCode), 2, -1);
            return;
        }
        String uuid = RandomUtils.getRandomOfLetterAndNumber(40);//随机字符串
        HashMap<String, String> options = new HashMap<>();             //请求数据
        // If no token is stored, the key is sent with an empty string rather than being dropped.
        options.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        options.put("new_mobile", phoneNum);
        options.put("code", code);
        options.put("nonce", uuid);
        // getAuth sees only the four fields already in the map, which is why auth itself is added
        // last.
        options.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(options)));

        ApiRequest apiRequest = (ApiRequest) DLHttpUtils.Api().setLifecycleSubject(getView().getPublishSubject());
        apiRequest.changeMobile(options, new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    getView().showTipMsg(response.getMessage(), 1, -1);
                    // Entries are weak references, so a collected activity yields null and is
                    // skipped. This screen is not exempt and is finished too if ActivityManger
                    // holds it.
                    HashMap<String, WeakReference<Activity>> maps = ActivityManger.getManger().getAll();
                    for (String key : maps.keySet()) {
                        Activity activity = maps.get(key).get();
                        if (activity == null || activity instanceof HomeActivity || activity instanceof UserInfoActivity) {
                            continue;
                        }
                        activity.finish();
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

}
