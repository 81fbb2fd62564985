/*
 * Checks user input for the change-password screen and builds the request that ChangePwdModel
 * sends. doGetPhoneCode checks the number and then shows a VerificationDialog. Only a successful
 * dialog result asks the model for a phone code. saveNewPwd runs its checks in a fixed order and
 * stops with a toast at the first failure. It then builds an encrypted and signed parameter map
 * and passes it to the model. Toasts go through the model, so both classes share one toast path.
 */
package com.lornelia.netbar.ui.activity.updatepwd;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.dialog.VerificationDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ChangePwdPresent {

    private Context context;
    private ChangePwdModel model;
    /**
     * Created on the first valid call and reused afterwards. Its callback captures the phoneNum
     * and tv of that first call, so later calls must pass the same number and view.
     */
    private VerificationDialog mVerifyDialog;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChangePwdPresent(Context context){
        this.context = context;
        model = new ChangePwdModel(context);
    }

    public void doGetPhoneCode(final String phoneNum, final TextView tv) {
        if (PatchProxy.proxy(new Object[]{phoneNum, tv}, this, changeQuickRedirect, false, 1209, new Class[]{String.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same 11-character rule the activity uses for masking. Any other value toasts and
        // returns before the dialog appears.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            toast(context.getString(R.string.input_phoneNum));
            return;
        }
        // 先通过验证对话框
        if (null == mVerifyDialog) {
            mVerifyDialog = new VerificationDialog(context);
            mVerifyDialog.setCallback(new VerificationDialog.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(boolean result, String tag) {
                    if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), tag}, this, changeQuickRedirect, false, 1212, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (result) {//验证成功，走获取验证码
                        // A false result does nothing, so no code is requested until the dialog
                        // succeeds.
                        model.doGetPhoneCode(phoneNum, tv);
                    }
                }
            });
        }
        // The dialog is shown on every valid call, and it receives the current number even when
        // the callback was set up earlier.
        mVerifyDialog.getVerifyCodeAndShow(phoneNum);
    }

    public void saveNewPwd(String phoneNum, String verifyCode, String newPwd, String confirmPwd) {
        if (PatchProxy.proxy(new Object[]{phoneNum, verifyCode, newPwd, confirmPwd}, this, changeQuickRedirect, false, 1210, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The checks run in this order: network, phone length, code, new password, confirmation,
        // equality. Only the first failing check toasts.
        if (!NetUtil.isNetAvailable(context)) {
            toast(context.getString(R.string.no_net));
            return;
        }
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            toast(context.getString(R.string.input_phoneNum));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            toast(context.getString(R.string.input_verifyCode));
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            toast(context.getString(R.string.input_userPsw));
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            toast(context.getString(R.string.input_comform_userPsw));
            return;
        }
        // Compared as typed, before encryption, so a mismatch never reaches the server.
        if (!newPwd.equals(confirmPwd)) {
            toast(context.getString(R.string.userPsw_not_equl));
            return;
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("mobile", phoneNum);
        // Both passwords go out through EncryptUtil.encrypt rather than as plain text.
        maps.put("pwd", EncryptUtil.encrypt(newPwd));
        maps.put("pwd2", EncryptUtil.encrypt(confirmPwd));
        maps.put("code", verifyCode);
        // A new 40-character value of letters and digits for each request. It is added before auth
        // is computed, so AuthUtil.getAuth sees it.
        String nonce = RandomUtils.getRandomOfLetterAndNumber(40);
        maps.put("nonce", nonce);
        // getAuth runs over the map before "auth" itself is added, and its result is MD5-hashed. A
        // field put into the map after this line would be left out of that input.
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(maps));
        maps.put("auth", auth);
        model.saveNewPwd(maps);
    }

    public void toast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1211, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        model.toast(msg);
    }
}
