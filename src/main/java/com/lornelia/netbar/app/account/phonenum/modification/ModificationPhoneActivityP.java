/*
 * Handles the first step of changing a phone number. It sends an SMS code to the current number,
 * then checks the number and code with a signed checkUserMobile call. The countdown comes from the
 * view's getTimer and is held here until onDestroy cancels it. On a successful check it opens
 * BindPhoneActivity, whose presenter takes the second step. The static getAuth builds a time-based
 * value separate from the request signing.
 */
package com.lornelia.netbar.app.account.phonenum.modification;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.phonenum.bind.BindPhoneActivity;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.module.validator.VerificationCodeSendUtil;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.Request.ApiRequest;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.TimerCountDown;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ModificationPhoneActivityP extends BasePresenter<ModificationPhoneContract.View> implements ModificationPhoneContract.Presenter {

    /**
     * 60 seconds in milliseconds, read by the view's getTimer.
     */
    public static final long GET_VERIFYCODE_TIME = 60000;
    private TimerCountDown timer;

    @Override
    public void getVerifyCode(String phoneNum, String verifyCodeGraphic) {
        // Unlike BindPhoneActivityP, no number check happens here. The loading indicator stays up
        // until either listener callback hides it.
        getView().showLoading();
        timer = getView().getTimer();
        timer.start();
        VerificationCodeSendUtil.SendVerifyCodeListener listener = new VerificationCodeSendUtil.SendVerifyCodeListener() {
            @Override
            public void onSucess(BaseResponse result) {
                if (!isViewAttached()) return;
                getView().hideLoading();
                if (result != null) {
                    getView().showToast(result.getMessage());
                }
            }

            @Override
            public void onFail(String s) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showToast(s);
                    // Cancels the countdown and runs its finish step at once, so the label returns
                    // to its request text. This happens only while the view is attached.
                    timer.cancel();
                    timer.onFinish();
                }
            }
        };
        new VerificationCodeSendUtil().getVerifyCode(phoneNum, "modifyMobile", getString(R.string.input_phoneNum), listener);
    }

    @Override
    public void ok(String phoneNum, String verifyCode) {
        // Network availability is checked before the input, so an offline user sees no_net even
        // when the code is empty.
        if (!NetUtil.isNetAvailable(getView().getContext())) {
            getView().showTipMsg(getString(R.string.no_net), 2, -1);
            return;
        }
        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            getView().showTipMsg(getString(R.string.input_phoneNum), 2, -1);
            return;
        }
        if (verifyCode == null || "".equals(verifyCode)) {
            getView().showTipMsg(getString(R.string.input_verifyCode), 2, -1);
            return;
        }
        //验证手机号
        String uuid = RandomUtils.getRandomOfLetterAndNumber(40);//随机字符串
        HashMap<String, String> options = new HashMap<>();             //请求数据
        options.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        // Sent as "mobile" for the current number, where BindPhoneActivityP sends "new_mobile".
        options.put("mobile", phoneNum);
        options.put("code", verifyCode);
        options.put("nonce", uuid);
        // The signature covers the four fields already in the map; auth is added only after it is
        // computed.
        options.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(options)));

        ApiRequest apiRequest = (ApiRequest) DLHttpUtils.Api().setLifecycleSubject(getView().getPublishSubject());
        apiRequest.checkUserMobile(options, new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    getView().showToast(getView().getContext().getString(R.string.check_mobile_success));
                    // Opens the bind screen with no extras. This screen stays open underneath
                    // until the bind step finishes the tracked activities.
                    getView().startActivity(BindPhoneActivity.class, null);
                }
            }

            @Override
            public void onFail(ApiException e) {
                if (isViewAttached()) {
                    getView().showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Stops the countdown through interupt if getVerifyCode has created one.
     */
    public void resetVerifyCode() {
        if (timer != null) {
            timer.interupt();
        }
    }

    /**
     * 由当前的年、月、日、时计算 (年 - 月 + 日 - 时)，并进行 base64 编码
     */
    public static String getAuth() {
        // HH is the 24-hour field, so the hour lies in 0 to 23.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH");
        Date tmpDate = new Date(System.currentTimeMillis());
        String time = format.format(tmpDate);
        String[] str = time.split("-");
        // yyyy mm dd HH
        int yyyy = Integer.parseInt(str[0]);
        int mm = Integer.parseInt(str[1]);
        int dd = Integer.parseInt(str[2]);
        int HH = Integer.parseInt(str[3]);

        // Example: with month 3, day 15 and hour 14 the value is year − 3 + 15 − 14, which is the
        // year minus 2; its decimal digits are then base64-encoded.
        return EncryptUtil.base64(String.valueOf((yyyy - mm + dd - HH)));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field means a later resetVerifyCode does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
