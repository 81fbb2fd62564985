/*
 * Performs the network side of changing the account's phone number. doGetPhoneCode() asks
 * VerificationCodeManager for a code with the "bindMobile" purpose and lets it update the given
 * TextView. bindMoblie() shows a loading view, builds a signed parameter map from the stored user
 * token, the new number, the code and a random nonce, then calls changeMoblie. Success toasts the
 * server message and finishes the screen, while failure toasts the error. The context must be an
 * Activity, because the success path casts it.
 */
package com.lornelia.netbar.ui.activity.changephone;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.VerificationCodeManager;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ChangePhoneModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public ChangePhoneModel(Context context) {
        this.context = context;
    }

    public void doGetPhoneCode(String phoneNum, TextView tv) {
        if (!PatchProxy.proxy(new Object[]{phoneNum, tv}, this, changeQuickRedirect, false, 611, new Class[]{String.class, TextView.class}, Void.TYPE).isSupported) {
            // Black is passed as the text colour state list for the TextView.
            VerificationCodeManager.getPhoneCode(this.context, phoneNum, "bindMobile", tv, this.context.getResources().getColorStateList(R.color.black));
        }
    }

    public void bindMoblie(String phoneNum, String verifyCode) {
        if (!PatchProxy.proxy(new Object[]{phoneNum, verifyCode}, this, changeQuickRedirect, false, 612, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // Shown before the request and dismissed in both callbacks below.
            LoadingViewUtil.generate(this.context).show();
            HashMap<String, String> maps = new HashMap<>();
            // Token saved under "user_token"; an empty string is sent when none is stored.
            maps.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
            maps.put("new_mobile", phoneNum);
            maps.put("code", verifyCode);
            // Forty random letters and digits, put into the map before auth so the signature input
            // includes it.
            maps.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
            // Must be the last put before the call: AuthUtil.getAuth receives the map as filled so
            // far, and the MD5 of its result is stored as auth.
            maps.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(maps)));
            DLRequestManger.Api(this.context).changeMoblie(maps, new ResponseCallback<BaseResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(BaseResponse mode) {
                    if (!PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 614, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                        ChangePhoneModel.this.toast(mode.getMessage());
                        // Dismissed through a further generate() call on the same context.
                        LoadingViewUtil.generate(ChangePhoneModel.this.context).dismiss();
                        ((Activity) ChangePhoneModel.this.context).finish();
                    }
                }

                public void onFail(String message, int res) {
                    if (!PatchProxy.proxy(new Object[]{message, new Integer(res)}, this, changeQuickRedirect, false, 615, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        // On failure the screen stays open so the user can try again.
                        LoadingViewUtil.generate(ChangePhoneModel.this.context).dismiss();
                        ChangePhoneModel.this.toast(message);
                    }
                }
            });
        }
    }

    public void toast(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 613, new Class[]{String.class}, Void.TYPE).isSupported) {
            DLToast.getInsance(this.context).toast(msg);
        }
    }
}
