/*
 * Sends a verification-code login request: mobile and code are put into a map together with mark,
 * a fresh nonce and an auth signature, then passed to DLHttpUtils.Api().verificationCodeLogin.
 */
package com.lornelia.netbar.data.quicklogin;

import com.lornelia.netbar.entities.CommonLogin;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.HashMap;

/**
 * 验证码登录
 */
public class VerificationLoginApi {

    /**
     * Unlike the other login helpers, nothing is checked locally, so null or empty values go
     * straight into the signed request.
     */
    public void doLogin(String mobile, String code, DataCallback<BaseResponse<CommonLogin>> onResonse) {
        HashMap params = getLoginParams(mobile, code);
        DLHttpUtils.Api().verificationCodeLogin(params, onResonse);
    }

    private HashMap getLoginParams(String mobile, String code) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("code", code);
        hashMap.put("mark", "1");
        hashMap.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // auth is computed from the four fields put above and is added last, so it does not cover
        // itself.
        hashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
        return hashMap;
    }

}
