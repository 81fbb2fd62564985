/*
 * Runs the two network steps for verifying the current phone number: asking for an SMS code
 * through VerificationCodeManager, and checking the entered code with a signed request. A
 * successful check toasts, opens ChangePhoneActivity and finishes the calling screen, so the
 * context must be an Activity. A failed check toasts the message and stays on the screen. A
 * loading view covers the check request and is dismissed in both callbacks.
 */
package com.lornelia.netbar.ui.activity.updatephone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.VerificationCodeManager;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.changephone.ChangePhoneActivity;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class UpdatePhoneModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    public UpdatePhoneModel(Context context){
        this.context = context;
    }

    /**
     * 获取手机验证码
     * @param tv
     * @param phoneNum
     */
    public void doGetPhoneCode(String phoneNum,TextView tv){
        if (PatchProxy.proxy(new Object[]{phoneNum, tv}, this, changeQuickRedirect, false, 1192,
                new Class[]{String.class, TextView.class}, void.class).isSupported) {
            return;
        }
        // This color and the TextView are handed to VerificationCodeManager together with the
        // fixed "modifyMobile" string.
        ColorStateList color = context.getResources().getColorStateList(R.color.black);
        VerificationCodeManager.getPhoneCode(context,phoneNum,"modifyMobile",tv,color);
    }
    /**
     * 校验手机号验证码
     * @param phoneNum
     * @param verifyCodeStr
     */
    public void checkMoblie(String phoneNum,String verifyCodeStr) {
        if (PatchProxy.proxy(new Object[]{phoneNum, verifyCodeStr}, this, changeQuickRedirect, false, 1193,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        HashMap<String,String> maps = new HashMap<>();
        // Token from shared preferences under "user_token", with an empty string when none is
        // stored.
        maps.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        maps.put("mobile", phoneNum);
        maps.put("code", verifyCodeStr);
        // A new 40-character random nonce of letters and digits for each check.
        maps.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // auth is derived from the map as filled so far, so it must stay the last entry put.
        maps.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(maps)));
        LoadingViewUtil.generate(context).show();
        DLRequestManger.Api(context).checkUserMobile(maps, new ResponseCallback<BaseResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (PatchProxy.proxy(new Object[]{baseResponse}, this, changeQuickRedirect, false, 1195,
                        new Class[]{BaseResponse.class}, void.class).isSupported) {
                    return;
                }
                LoadingViewUtil.generate(context).dismiss();
                // With a null response only the loading view is dismissed; nothing else happens.
                if(baseResponse!=null){
                    toast(context.getString(R.string.check_mobile_success));
                    // The next screen is started before finish, so ChangePhoneActivity opens and
                    // this screen then leaves the back stack.
                    context.startActivity(new Intent(context, ChangePhoneActivity.class));
                    ((Activity)context).finish();
                }

            }

            @Override
            public void onFail(String message, int statusCode) {
                if (PatchProxy.proxy(new Object[]{message, new Integer(statusCode)}, this, changeQuickRedirect, false, 1196,
                        new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                LoadingViewUtil.generate(context).dismiss();
                toast(message);
            }
        });
    }

    public void toast(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1194, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        DLToast.getInsance(context).toast(msg);
    }
}
