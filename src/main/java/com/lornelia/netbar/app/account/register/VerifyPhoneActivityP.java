/*
 * Drives the verification step: sends the registration SMS code, submits the registration, and on
 * success logs into the game SDK and opens HomeActivity. The countdown timer belongs to the view
 * but is held here in mTimer, so getVerifyCode can stop it on failure and onDestroy can cancel it.
 * Each callback checks isViewAttached before touching the view, since the screen may be gone when
 * it returns.
 */
package com.lornelia.netbar.app.account.register;

import android.app.Activity;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.AccountManger;
import com.lornelia.netbar.app.account.ILoginCallBack;
import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.account.LoginRegisterApi;
import com.lornelia.netbar.entities.LoginRegister;
import com.lornelia.netbar.module.validator.VerificationCodeSendUtil;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.utils.TimerCountDown;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VerifyPhoneActivityP extends BasePresenter<VerifyPhoneContract.View> implements VerifyPhoneContract.Presenter {

    private LoginRegisterApi mLoginRegisterApi;
    private TimerCountDown mTimer;

    @Override
    protected void onCreate() {
        super.onCreate();
        mLoginRegisterApi = new LoginRegisterApi();
    }

    @Override
    public void getVerifyCode(String phone,String token) {
        // The timer is started before the request goes out, so the resend label is locked from the
        // moment of the tap. "reg" is the purpose passed with the code request.
        getView().showLoading();
        mTimer = getView().getTimer();
        mTimer.start();
        new VerificationCodeSendUtil().getVerifyCode(phone, "reg", getString(R.string.input_phoneNum), new VerificationCodeSendUtil.SendVerifyCodeListener() {
            @Override
            public void onSucess(BaseResponse response) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // A null response only hides the loading state. The server's message is shown
                    // in style 1, while the failures below use style 2.
                    if(response!=null){
                        getView().showTipMsg(response.getMessage(), 1, -1);
                    }
                }
            }
            @Override
            public void onFail(String errorMsg) {
                if(isViewAttached()) {
                    getView().hideLoading();
                    getView().showTipMsg(errorMsg, 2, -1);
                    // onFinish is called directly after cancel, so the send label is clickable
                    // again right away and a new code can be requested.
                    mTimer.cancel();
                    mTimer.onFinish();
                }
            }
        });
    }

    @Override
    public void register(HashMap<String, String> map) {
        // These checks repeat the view's network check and run on the submitted map. Any failure
        // shows a style-2 tip and sends nothing.
        if (!NetUtil.isNetAvailable(getView().getContext())) {
            getView().showTipMsg(getString(R.string.no_net), 2, -1);
            return;
        }
        // The map comes signed, and signing (AuthUtil) put the phone in encrypted: it is read back plain.
        String phone = EncryptUtil.decrypt(map.get("mobile"));
        if ("".equals(phone) || phone.length() != 11) {
            getView().showTipMsg(getString(R.string.input_phoneNum), 2, -1);
            return;
        }
        String code = map.get("code");
        if ("".equals(code)) {
            getView().showTipMsg(getString(R.string.input_verifyCode), 2, -1);
            return;
        }
        String pwd = map.get("pwd");
        if ("".equals(pwd)) {
            getView().showTipMsg(getString(R.string.input_userPsw), 2, -1);
            return;
        }
        // Loading stays on after a successful response. It is hidden only in doResult's SDK
        // callback, or here on failure.
        getView().showLoading();
        mLoginRegisterApi.doRegister(map, new DataCallback<BaseResponse<LoginRegister>>() {
            @Override
            public void onSuccess(BaseResponse<LoginRegister> response) {
                // The success path checks whether the view is still attached before
                // doResult uses it.
                if (isViewAttached()) {
                    LoginRegister data = response.getData();
                    doResult(data);
                }
            }

            @Override
            public void onFail(ApiException e) {
                if(isViewAttached()) {
                    getView().hideLoading();
                    getView().showTipMsg(e.getMessage(), 2, -1);
                }
            }
        });

    }

    private void doResult(final LoginRegister data) {
        //隐藏键盘
        getView().collapseKeyboard();
        //登录SDK
        AccountManger.getManger().loginGameSdk(getView().getContext(),data, new ILoginCallBack() {
            @Override
            public void onResult(int resultCode, String msg) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                // Only result code 1 counts as a successful login; any other code just clears the
                // loading state and shows no tip.
                if(resultCode == 1){
                    if (isViewAttached()) {
                        //登录成功
                        getView().startActivity(HomeActivity.class,null);

                        // After HomeActivity is started, every tracked activity that is still
                        // alive and is not a HomeActivity is finished, so Back from home does not
                        // lead into registration. References already cleared by the garbage
                        // collector are skipped.
                        HashMap<String, WeakReference<Activity>> active = ActivityManger.getManger().getAll();
                        if (active == null) {
                            return;
                        }
                        for (String key : active.keySet()) {
                            WeakReference<Activity> activityWeakReference = active.get(key);
                            Activity activity = activityWeakReference.get();
                            if (activity == null) {
                                continue;
                            }
                            if (!(activity instanceof HomeActivity)) {
                                activity.finish();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Called from VerifyPhoneActivity.onDestroy. Cancelling and dropping the timer ends its
        // ticks once the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
