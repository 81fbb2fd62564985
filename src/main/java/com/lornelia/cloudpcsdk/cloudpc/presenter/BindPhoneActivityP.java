/*
 * Drives the bind-phone screen: it requests an SMS verification code, runs a 60-second resend
 * countdown on a worker thread, and submits the phone number and code to bind them. mTimeCount is
 * the shared state: it equals GET_VERIFYCODE_TIME while idle, counts down from there while the
 * worker runs, and is forced to 0 by failed code requests so the worker ends early. The worker
 * hands each label to setVerifyCodeTextUI through LooperUtil. onCreate must run before any request
 * callback, because the callbacks use the loading dialog it creates.
 */
package com.lornelia.cloudpcsdk.cloudpc.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.contract.QueueContract;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthParamUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.token.TokenUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;
import com.lornelia.cloudpcsdk.sunmoonlib.util.DebugLogger;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LooperUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;
import com.lornelia.gamestream.core.computers.IdentityManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定手机 Presenter
 */
public class BindPhoneActivityP extends BasePresenter<QueueContract.BindPhoneView> implements Runnable {
    /**
     * Loading dialog created in onCreate; it is shown only around the bind request.
     */
    private DlLoadingUtil mGenerate;
    private Thread mThread;
    /**
     * Loop condition for run; cleared by run itself when the count ends and by onDestroy.
     */
    private boolean mThreadFlag;
    /**
     * A value equal to GET_VERIFYCODE_TIME means no countdown is in progress; any other value
     * blocks new code requests.
     */
    private int mTimeCount = 60; //记录当前时间
    private static final int GET_VERIFYCODE_TIME = 60; //一次获取验证码间隔时间。单位s

    /**
     * 获取验证码， 开始倒计时
     */
    public void getVerifyCode(String phoneNum, String oldYzm, boolean phoneNumNoLogin) {
        // While a countdown runs, further taps are ignored without any message.
        if (mTimeCount != GET_VERIFYCODE_TIME) return;
        if (!NetworkUtil.isConnected(mView.getContext())) {
            mView.showToast(getString(R.string.dl_no_net));
            return;
        }

        // Only the length is checked, so any 11-character string passes.
        if (phoneNum == null || phoneNum.equals("") || phoneNum.length() != 11) {
            mView.showToast(getString(R.string.dl_input_phoneNum));
            return;
        }

        // The countdown starts before the request is sent, so resending is locked even if the call
        // then fails.
        mThreadFlag = true;
        mThread = new Thread(this);
        mThread.start();

        // phoneNumNoLogin picks which of the two code types the server is asked for.
        String type = phoneNumNoLogin ? "yzm_mobile_myop" : "yzm_mobile_modify";

        Call<SimpleResult> call = RetrofitUtil.createYunApi().getVerifyCode(phoneNum, type,
                oldYzm, IdentityManager.getUniqueId(), getAuth());
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        mView.showToast(getString(R.string.dl_verifyCode_send_success));
                    } else {
                        mView.showToast(result.getMsg());
                    }
                } else {
                    // Setting the count to 0 makes the worker's next decrement give -1, so within
                    // a second it resets to 60 and restores the send label instead of running the
                    // full minute.
                    mTimeCount = 0;
                    mView.showToast(getString(R.string.dl_server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                mGenerate.dismiss();
                mTimeCount = 0;
                mView.showToast(getString(R.string.dl_net_timeOut));
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 创建Loading对象
        mGenerate = DlLoadingUtil.generate(mView.getContext());
    }

    /**
     * Clearing the flag ends the loop at its next check; SystemClock.sleep does not return early
     * on interrupt, so the worker can stay alive up to one more second before it sees the flag and
     * exits.
     */
    public void onDestroy() {
        if (mThread == null) return;
        mThreadFlag = false;
        if (mThread.isAlive()) {
            mThread.interrupt();
        }
        mThread = null;
    }


    /**
     * 验证码倒计时
     */
    @Override
    public void run() {
        // Trace from 60: the first pass shows 59, and each later pass shows one less after a
        // one-second sleep. The pass that reaches 0 resets the count and posts the send label, so
        // labels 59 down to 1 appear.
        while (mThreadFlag) {
            if (--mTimeCount <= 0) {
                mThreadFlag = false;
                mTimeCount = GET_VERIFYCODE_TIME;
                // This loop runs on the worker thread and never touches the view itself;
                // setVerifyCodeTextUI is reached through this name string, which must keep
                // matching that method.
                LooperUtil.call(this, "setVerifyCodeTextUI", "发送验证");
                break;
            }
            String showTime = mTimeCount + getString(R.string.dl_second);
            LooperUtil.call(this, "setVerifyCodeTextUI", showTime);

            SystemClock.sleep(1000);
        }
    }

    protected void setVerifyCodeTextUI(String showTime) {
        mView.setVerifyCodeText(showTime);
    }

    /**
     * True while a countdown runs, and also after a failed request until the worker resets the
     * count.
     */
    public boolean isGetingVerifyCode() {
        return mTimeCount != GET_VERIFYCODE_TIME;
    }

    /**
     * Only the counter changes; a running worker keeps going, and its next pass shows 59 again.
     */
    public void resetVerifyCode() {
        mTimeCount = GET_VERIFYCODE_TIME;
    }


    /**
     * 绑定手机
     */
    public void ok(final String phoneNumber, String verifyCode, boolean phoneNumNoLogin) {
        if (!NetworkUtil.isConnected(mView.getContext())) {
            mView.showToast(getString(R.string.dl_no_net));
            return;
        }

        if (phoneNumber == null || phoneNumber.equals("") || phoneNumber.length() != 11) {
            mView.showToast(getString(R.string.dl_input_phoneNum));
            return;
        }

        if (verifyCode == null || verifyCode.equals("")) {
            mView.showToast(getString(R.string.dl_input_verifyCode));

            return;
        }


        // account, token, mobile and yzm go into the map first; auth is built from those four and
        // added last, so it is not part of its own input.
        Map<String, String> map = new HashMap<>();
        map.put("account", (String) PrefUtil.get(mView.getContext(), "SDK_PartnerUserName", ""));
        map.put("token", TokenUtil.getToken());
        map.put("mobile", phoneNumber);
        map.put("yzm", verifyCode);
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildParamString(map)));


        mGenerate.show();
        Call<SimpleResult> call = RetrofitUtil.createYunApi().bindPhone(map);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                mGenerate.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        // 手机绑定成功重新设置手机号
                        UserInfoCache.setUserPhone(phoneNumber);
                        mView.showToast(getString(R.string.dl_bind_success));
                        Intent intent = new Intent("com.lornelia.cloudpc.ACTION_BIND_PHONE_OK");
                        intent.putExtra("phoneNum", phoneNumber);
                        // Other components learn the new number from this broadcast's phoneNum
                        // extra; the finish call below needs the view's context to be an Activity.
                        mView.getContext().sendBroadcast(intent);
                        ((Activity) mView.getContext()).finish();
                    } else {
                        mView.showToast(result.getMsg());
                    }
                } else {
                    mView.showToast(getString(R.string.dl_server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                // A network failure only hides the dialog and logs; the user gets no toast.
                mGenerate.dismiss();
                DebugLogger.debug("BindPhone", "bindPhoneNum err:" + t.getMessage());
            }
        });
    }

    /**
     * 生成auth
     */
    public static String getAuth() {
        // Takes the local time as year minus month plus day minus hour, so the value changes every
        // hour and depends on the device clock and time zone; its decimal text is then encrypted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
        String currentTime = sdf.format(new Date(System.currentTimeMillis()));
        String[] split = currentTime.split("-");
        String auth = String.valueOf(Integer.parseInt(split[0]) - Integer.parseInt(split[1]) + Integer.parseInt(split[2]) - Integer.parseInt(split[3]));
        return AuthEncryptUtil.encryptAuth(auth);
    }
}
