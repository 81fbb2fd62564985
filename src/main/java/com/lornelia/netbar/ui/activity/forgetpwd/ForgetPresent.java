/*
 * Validates password-reset input before handing it to ForgetPModel. Each method shows a toast and
 * returns at the first failed check. The callback given to the constructor is passed to the model
 * for both the code check and the password change, so one listener receives both results.
 */
package com.lornelia.netbar.ui.activity.forgetpwd;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.DLToast;

public class ForgetPresent {
    private Context context;
    private ForgetPModel model;
    private BaseCallBack.LoginAndRegCallBack callBack;


    public ForgetPresent(Context context, BaseCallBack.LoginAndRegCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        model = new ForgetPModel(context);
    }

    /**
     * Checks run in order: empty, network, then length. For example, the 10-character "1380013800"
     * passes the first two checks and is rejected for not having exactly 11 characters. Only the
     * length is tested, not whether the characters are digits.
     */
    public void getPhoneCode(String phoneNum, TextView text) {
        if (TextUtils.isEmpty(phoneNum)) {
            DLToast.getInsance(context).toast(context.getString(R.string.input_cant_empty));
            return;
        }
        if (!NetUtil.isNetAvailable(context)) {
            DLToast.getInsance(context).toast(context.getString(R.string.no_net));
            return;
        }
        if (phoneNum.length() != 11) {
            DLToast.getInsance(context).toast(context.getString(R.string.input_phoneNum));
            return;
        }
        model.getPhoneCode(phoneNum,"modify",text);
    }

    /**
     * An empty phone number or code gets the same "can't be empty" message, and the network check
     * comes only after both fields pass.
     */
    public void checkVerifyCode(String phoneNum,String code) {

        if (phoneNum == null || TextUtils.isEmpty(phoneNum)) {
            DLToast.getInsance(context).toast(context.getString(R.string.input_cant_empty));
            return;
        }
        if (code == null || TextUtils.isEmpty(code)) {
            DLToast.getInsance(context).toast(context.getString(R.string.input_cant_empty));
            return;
        }
        if (!NetUtil.isNetAvailable(context)) {
            DLToast.getInsance(context).toast(context.getString(R.string.no_net));
            return;
        }
        model.checkVerifyCode(phoneNum,code,callBack);
    }

    /**
     * These toasts use fixed Chinese strings rather than string resources, unlike the other two
     * methods.
     */
    public void doUpdatePwd(String phoneNum, String topwd,String code) {
        if (phoneNum == null || TextUtils.isEmpty(phoneNum)) {
            toast("请输入您的手机号");
            return;
        }
        if (topwd == null || TextUtils.isEmpty(topwd)) {
            toast("请输入您的新密码");
            return;
        }
        // Bounds are inclusive: a 6-character password is rejected, and both 7 and 15 characters
        // pass. Only the length is tested here.
        if (topwd.length() < 7 || topwd.length() > 15) {
            toast("密码须为7~15位中英文组合");
            return;
        }

        model.doUpdatePwd(phoneNum,topwd,code,callBack);
    }

    private void toast(String str) {
        DLToast.getInsance(context).toast(str);
    }

}
