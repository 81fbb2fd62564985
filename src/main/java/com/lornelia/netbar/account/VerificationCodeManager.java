/*
 * Requests an SMS verification code for a phone number and, once the server answers, starts a
 * 60-second TimeCount countdown on the given TextView. Two overloads send the same request and
 * differ only in also passing a ColorStateList to TimeCount. A non-cancellable loading view is
 * shown before the request and dismissed in both callbacks. A single static timeCount is shared by
 * all calls: success replaces it, and failure cancels and finishes whichever countdown is current.
 */
package com.lornelia.netbar.account;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.time.TimeCount;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;

import java.util.HashMap;

public class VerificationCodeManager {

    /**
     * Static, so it outlives one call and refers to the most recent countdown from either
     * overload; it stays null until the first successful request.
     */
    private static TimeCount timeCount;

    public static  void getPhoneCode(final Context context, String phoneNum, String type, final TextView tv){

        startLoading(context);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile",phoneNum);
        hashMap.put("type",type);
        // A 40-character random nonce of letters and digits is added before "auth", so each
        // request's digest differs.
        hashMap.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        hashMap.put("channel","plamtop");
        // "auth" is computed from mobile, type, nonce and channel, the fields already in the map.
        hashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
        DLRequestManger.Api(context).getPhoneCode(hashMap, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse res) {
               stopLoading(context);
                // With a null response the loading view is still dismissed but no message is shown
                // and no countdown starts.
                if (res != null) {
                    DLToast.getInsance(context).toast(res.getMessage());
                    // 60000 ms gives a 60-second countdown bound to tv.
                    timeCount = new TimeCount(context, 60000, tv);
                    timeCount.start();
                }
            }

            @Override
            public void onFail(String err, int errCode) {
                stopLoading(context);
                DLToast.getInsance(context).toast(err);
                // Only a countdown left from an earlier successful request exists here; onFinish
                // is called directly after cancel.
                if(timeCount != null){
                    timeCount.cancel();
                    timeCount.onFinish();
                }
            }
        });
    }

    public static  void getPhoneCode(final Context context, String phoneNum, String type, final TextView tv, final ColorStateList unableRes){

        startLoading(context);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile",phoneNum);
        hashMap.put("type",type);
        hashMap.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        hashMap.put("channel","plamtop");
        hashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
        DLRequestManger.Api(context).getPhoneCode(hashMap, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse res) {
                stopLoading(context);
                if (res != null) {
                    DLToast.getInsance(context).toast(res.getMessage());
                    // Same as the first overload except that unableRes is also passed to
                    // TimeCount.
                    timeCount = new TimeCount(context, 60000, tv,unableRes);
                    timeCount.start();
                }
            }

            @Override
            public void onFail(String err, int errCode) {
                stopLoading(context);
                DLToast.getInsance(context).toast(err);
                if(timeCount != null){
                    timeCount.cancel();
                    timeCount.onFinish();
                }
            }
        });
    }

    private static void startLoading(Context context) {
        // canDissmiss(false) keeps the user from dismissing the loading view while the request is
        // pending.
        LoadingViewUtil.generate ( context ).canDissmiss ( false ).show ();
    }

    private static void stopLoading(Context context) {
        LoadingViewUtil.generate ( context ).dismiss ();
    }
}
