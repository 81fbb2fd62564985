/*
 * Performs one-tap login: rejects a missing mobile or access code through onFail, otherwise signs
 * mobile, AccessCode, mark and a fresh nonce into a map and sends it with
 * DLHttpUtils.Api().oneKeyLogin.
 */
package com.lornelia.netbar.data.quicklogin;

import android.text.TextUtils;

import com.lornelia.netbar.entities.CommonLogin;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.HashMap;

/**
 * 一键登录
 */
public class QuickLoginApi {

    public void login(String mobile, String accessCode, DataCallback<BaseResponse<CommonLogin>> onResonse) {
        if (mobile == null || TextUtils.isEmpty(mobile)) {
            onResonse.onFail(new ApiException(0, "请输入您的手机号"));
            return;
        }

        // A missing access code fails with an empty message, unlike the mobile check, so callers
        // get no text to show for this case.
        if (accessCode == null || TextUtils.isEmpty(accessCode)) {
            onResonse.onFail(new ApiException(0, ""));
            return;
        }

        HashMap params = getQuickLoginParams(mobile, accessCode);
        DLHttpUtils.Api().oneKeyLogin(params, onResonse);
    }

    private HashMap getQuickLoginParams(String mobile, String accessCode) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        // The key is spelled AccessCode with capitals, unlike the lowercase keys beside it; auth
        // below is computed over these exact keys.
        hashMap.put("AccessCode", accessCode);
        hashMap.put("mark", "1");
        hashMap.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        hashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
        return hashMap;
    }
}
