/*
 * Builds signed request parameters for third-party account login and sends them through
 * DLHttpUtils.Api(), which reports back through the caller's DataCallback.
 * checkPartnerAccountState first rejects a missing uid or platform locally, then sends them as
 * uniqueId and platform. partnerLogin sends the fields the caller collected in a PartnerLoginInfo.
 * Both parameter builders follow the same order: put the request fields, add a random nonce, then
 * compute auth as the MD5 of AuthUtil.getAuth over the map, so auth must stay the last entry
 * added.
 */
package com.lornelia.netbar.data.quicklogin;

import android.text.TextUtils;

import com.lornelia.netbar.entities.CheckPartnerAccountBind;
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
 * 第三方快速登录
 */
public class PartnerLoginApi {

    /**
     * 检测第三方账户是否绑定上账号
     *
     * @param uid        第三方账户id
     * @param platform   第三方平台
     * @param onResponse
     */
    public void checkPartnerAccountState(String uid, String platform,
                                         DataCallback<BaseResponse<CheckPartnerAccountBind>> onResponse) {
        // A null or empty uid fails at once with error code 0 and no request is sent; code 1 below
        // marks a missing platform, so callers can tell the two cases apart by code even though
        // both messages are empty.
        if (uid == null || TextUtils.isEmpty(uid)) {
            onResponse.onFail(new ApiException(0, ""));
            return;
        }
        if (platform == null || TextUtils.isEmpty(platform)) {
            onResponse.onFail(new ApiException(1, ""));
            return;
        }

        HashMap params = getCheckPartnerAccountStateParams(uid, platform);
        DLHttpUtils.Api().checkPartnerAccountState(params, onResponse);
    }

    /**
     * 通过第三方登录
     *
     * @param partnerLoginInfo
     * @param onResponse
     */
    public void partnerLogin(PartnerLoginInfo partnerLoginInfo, DataCallback<BaseResponse<CommonLogin>> onResponse) {
        // No field is validated here; the values in partnerLoginInfo go into the map as given,
        // including nulls for uid, platform or user info.
        HashMap params = getPartnerLoginParams(partnerLoginInfo);
        DLHttpUtils.Api().partnerLogin(params, onResponse);
    }

    private HashMap getPartnerLoginParams(PartnerLoginInfo partnerLoginInfo) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Because of the ||, mobile is added whenever it is non-null, even when it is an empty
        // string; only a null mobile leaves the key out.
        if (partnerLoginInfo.getMobile() != null || !TextUtils.isEmpty(partnerLoginInfo.getMobile())) {
            hashMap.put("mobile", partnerLoginInfo.getMobile());
        }

        // The same rule applies to code: the key is left out only when code is null.
        if (partnerLoginInfo.getCode() != null || !TextUtils.isEmpty(partnerLoginInfo.getCode())) {
            hashMap.put("code", partnerLoginInfo.getCode());
        }

        hashMap.put("mark", "1");
        hashMap.put("openid", partnerLoginInfo.getUid());
        hashMap.put("platform", partnerLoginInfo.getPlatform());
        hashMap.put("userInfo", partnerLoginInfo.getEncodePartnerUserInfo());
        // A new nonce is generated for every request, so two calls with identical fields still
        // produce different auth values.
        hashMap.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // auth is computed over the map as it stands, holding every other field but not auth
        // itself; any field put after this line would not be covered by it.
        hashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
        return hashMap;
    }

    private HashMap getCheckPartnerAccountStateParams(String uid, String platform) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uniqueId", uid);
        params.put("platform", platform);

        params.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));

        return params;
    }

    /**
     * Mutable holder the caller fills through setters before calling partnerLogin; uid is sent as
     * openid and encodePartnerUserInfo as userInfo.
     */
    public static class PartnerLoginInfo {
        private String uid;
        private String platform;
        private String encodePartnerUserInfo;
        /**
         * mobile
         */
        private String mobile;
        /**
         * 登录验证码
         */
        private String code;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setEncodePartnerUserInfo(String encodePartnerUserInfo) {
            this.encodePartnerUserInfo = encodePartnerUserInfo;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCode() {
            return code;
        }

        public String getPlatform() {
            return platform;
        }

        public String getEncodePartnerUserInfo() {
            return encodePartnerUserInfo;
        }
    }

}
