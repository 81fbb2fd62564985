/*
 * Checks input for the phone verification screen before UpdatePhoneModel makes any request. Asking
 * for a code goes through one VerificationDialog, created on first use and then reused. Only when
 * that dialog reports success does the model request the SMS code. Submitting the code checks the
 * network, the number and the code, in that order.
 */
package com.lornelia.netbar.ui.activity.updatephone;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.dialog.VerificationDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc 修改手机号
 */
public class UpdatePhonePresent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private UpdatePhoneModel model;
    /**
     * Created lazily by doGetPhoneCode and kept for later taps.
     */
    private VerificationDialog mVerifyDialog;
    public UpdatePhonePresent(Context context){
        this.context = context;
        model= new UpdatePhoneModel(context);
    }
    /**
     * 获取手机验证码
     * @param tv
     * @param phoneNum
     */
    public void doGetPhoneCode(final String phoneNum,final TextView tv){
        if (PatchProxy.proxy(new Object[]{phoneNum, tv}, this, changeQuickRedirect, false, 1197,
                new Class[]{String.class, TextView.class}, void.class).isSupported) {
            return;
        }
        // Only the length is checked, so any 11-character string passes.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            toast(context.getString(R.string.input_phoneNum));
            return;
        }
        // The callback is attached once, so it keeps the phoneNum and tv from the first call, and
        // later calls still request the code for that first number. In UpdatePhoneActivity the
        // number is fixed for the screen's life, so both are the same.
        if(mVerifyDialog==null){
            mVerifyDialog = new VerificationDialog(context);
            mVerifyDialog.setCallback(new VerificationDialog.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(boolean isSuccess, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), msg}, this,
                            changeQuickRedirect, false, 1200, new Class[]{boolean.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    // A failed dialog result does nothing here: no code is requested and no toast
                    // is shown.
                    if(isSuccess){
                        model.doGetPhoneCode(phoneNum,tv);
                    }
                }
            });
        }
        // Runs on every valid tap, including the first one after the dialog is created.
        mVerifyDialog.getVerifyCodeAndShow(phoneNum);
    }

    /**
     * 校验手机号所有
     * @param phoneNum
     * @param verifyCodeStr
     */
    public void checkMoblie(String phoneNum,String verifyCodeStr){
        if (PatchProxy.proxy(new Object[]{phoneNum, verifyCodeStr}, this, changeQuickRedirect, false, 1198,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The network is checked first, so an offline user sees the no-network toast even when the
        // number or code is missing; doGetPhoneCode does no such check.
        if (!NetUtil.isNetAvailable(context)) {
            toast(context.getString(R.string.no_net));
            return;
        }
        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            toast(context.getString(R.string.input_phoneNum));
            return;
        }
        // Only null or empty is refused; a code of spaces still goes to the server.
        if (verifyCodeStr == null || "".equals(verifyCodeStr)) {
            toast(context.getString(R.string.input_verifyCode));
            return;
        }
        model.checkMoblie(phoneNum,verifyCodeStr);
    }
    public void toast(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1199, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        model.toast(msg);
    }
}
