/*
 * Does the request side of the change-password flow for ChangePwdPresent. doGetPhoneCode hands the
 * number and the text view to VerificationCodeManager with the "modify" purpose. saveNewPwd posts
 * a prepared parameter map through DLRequestManger's modifyPassword and shows a loading view until
 * a callback arrives. On success it toasts the server message and finishes the screen; on failure
 * it toasts the error and leaves the form open. The context must be an Activity, because onSuccess
 * casts it.
 */
package com.lornelia.netbar.ui.activity.updatepwd;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.account.VerificationCodeManager;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ChangePwdModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used for resources, the loading view, toasts and the request. onSuccess casts it to Activity
     * to close the screen.
     */
    private Context context;

    public ChangePwdModel(Context context) {
        this.context = context;
    }

    public void doGetPhoneCode(String phoneNum, TextView textView) {
        if (PatchProxy.proxy(new Object[]{phoneNum, textView}, this, changeQuickRedirect, false, 1204, new Class[]{String.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // A black color state list, passed to VerificationCodeManager together with the text view.
        ColorStateList csl = context.getResources().getColorStateList(R.color.black);
        VerificationCodeManager.getPhoneCode(context, phoneNum, "modify", textView, csl);
    }

    public void saveNewPwd(HashMap<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 1205, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null map sends no request and shows no loading view.
        if (null != map) {
            LoadingViewUtil.generate(context).show();
            DLRequestManger.Api(context).modifyPassword(map, new ResponseCallback<BaseResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(BaseResponse data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1207, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Dismiss runs before the null check, so a null response still reaches it, but
                    // it then neither toasts nor finishes.
                    LoadingViewUtil.generate(context).dismiss();
                    if (null != data) {
                        // The screen is finished only here, so a failed request leaves the user on
                        // the form to try again.
                        toast(data.getMessage());
                        ((Activity) context).finish();
                    }
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    if (PatchProxy.proxy(new Object[]{errorMsg, new Integer(errorCode)}, this, changeQuickRedirect, false, 1208, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LoadingViewUtil.generate(context).dismiss();
                    // Shows the error message from the callback unchanged.
                    toast(errorMsg);
                }
            });
        }
    }

    public void toast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1206, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DLToast.getInsance(context).toast(msg);
    }
}
