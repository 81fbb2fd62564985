/*
 * Validates input for resetting a forgotten password and for checking a verification code, then
 * sends the request through DLHttpUtils.Api(). Each public method fails fast through the
 * callback's onFail with an ApiException carrying a user-facing message, and it builds and sends a
 * signed parameter map only when every check passes. Both builders sign in the same order: fields
 * first, then a random nonce, then auth as the MD5 of AuthUtil.getAuth over the map.
 */
package com.lornelia.netbar.data.quicklogin;

import android.text.TextUtils;

import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.HashMap;

/**
 * 修改密码，忘记密码
 */
public class PasswordOperatingApi {


    /**
     * 忘记密码时的修改密码
     *
     * @param mobile
     * @param newPassword1
     * @param newPassword2
     * @param code
     * @param modifyPasswordCallback
     */
    public void modifyPassword(String mobile, String newPassword1, String newPassword2, String code,
                               DataCallback<BaseResponse> modifyPasswordCallback) {
        // The order of these checks decides which message the user sees first; all of them use
        // code 0, so callers can tell them apart only by message.
        if (mobile == null || TextUtils.isEmpty(mobile)) {
            modifyPasswordCallback.onFail(new ApiException(0, "请输入您的手机号"));
            return;
        }

        if (newPassword1 == null || newPassword2 == null || TextUtils.isEmpty(newPassword1) || TextUtils.isEmpty(newPassword2)) {
            modifyPasswordCallback.onFail(new ApiException(0, "请输入您的新密码"));
            return;
        }

        // Lengths 7 to 15 inclusive pass: a 6-character password fails, 7 and 15 pass, and 16
        // fails. The null checks above must run first, or length() would throw.
        if (newPassword1.length() < 7 || newPassword1.length() > 15) {
            modifyPasswordCallback.onFail(new ApiException(0, "密码须为7~15位中英文组合"));
            return;
        }

        if (newPassword2.length() < 7 || newPassword2.length() > 15) {
            modifyPasswordCallback.onFail(new ApiException(0, "密码须为7~15位中英文组合"));
            return;
        }

        // This runs only after both length checks pass, so a second entry that is too short
        // reports the length message rather than the mismatch.
        if (!newPassword1.equals(newPassword2)) {
            modifyPasswordCallback.onFail(new ApiException(0, "请保持您两次输入的密码一致"));
            return;
        }

        // Only newPassword1 is sent, since after the equality check it holds the same text as
        // newPassword2; code is not checked and is sent as given.
        HashMap params = getModifyPasswordParams(mobile, newPassword1, code);
        DLHttpUtils.Api().modifyPassword(params, modifyPasswordCallback);
    }


    /**
     * 检查验证码
     *
     * @param mobile
     * @param code
     * @param onReponse
     */
    public void checkVerifyCode(String mobile, String code, DataCallback<BaseResponse> onReponse) {
        if (mobile == null || TextUtils.isEmpty(mobile)) {
            onReponse.onFail(new ApiException(0, "请输入您的手机号"));
            return;
        }

        if (code == null || TextUtils.isEmpty(code)) {
            onReponse.onFail(new ApiException(0, "请输入您的验证码"));
            return;
        }

        HashMap params = getCheckVerifyParams(mobile, code);
        DLHttpUtils.Api().checkVerifyCode(params, onReponse);
    }


    private HashMap getCheckVerifyParams(String mobile, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        return params;
    }

    private HashMap getModifyPasswordParams(String mobile, String newPassword, String code) {
        // The password is sent only in the form returned by EncryptUtil.encrypt, under the key
        // pwd.
        String pwd = EncryptUtil.encrypt(newPassword);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        params.put("code", code);
        params.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        return params;
    }
}
