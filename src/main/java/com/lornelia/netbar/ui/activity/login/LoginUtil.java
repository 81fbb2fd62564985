/*
 * Builds the request parameter maps for SMS-code login, partner account-state checks and one-key
 * login. Each map gets a fresh 40-character letter-and-number nonce. Last comes an auth entry: the
 * MD5 of AuthUtil.getAuth over the map as filled so far. Auth must stay the last key put, because
 * any key added after it would not be covered by the signature. Each method first lets PatchProxy
 * return a patched map instead.
 */
package com.lornelia.netbar.ui.activity.login;

import android.util.Log;

import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.HashMap;

public class LoginUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * mark is fixed at "1", and channelinfo carries AuthUtil.getToken() so the token is part of
     * the signed content.
     */
    public static HashMap getLoginParams(String mobile, String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobile, code}, null, changeQuickRedirect, true, 980, new Class[]{String.class, String.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("code", code);
        hashMap.put("mark", "1");
        // A new nonce per call means two calls with the same mobile and code still produce
        // different auth values.
        hashMap.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        hashMap.put("channelinfo", AuthUtil.getToken());
        hashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
        return hashMap;
    }

    public static HashMap getCheckAccountStateParams(String unionId, String openId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{unionId, openId}, null, changeQuickRedirect, true, 981, new Class[]{String.class, String.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        // unionId is stored under uniqueId and openId under platform; with no mark or channelinfo,
        // the auth here covers only three keys.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uniqueId", unionId);
        hashMap.put("platform", openId);
        hashMap.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        hashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
        return hashMap;
    }

    /**
     * Same shape as getLoginParams except that appKey is sent under AccessCode instead of code.
     */
    public static HashMap getQuickLoginParams(String mobile, String appKey) {
        String str = "oneKeyLogin";
        String str2 = "添加token = ";
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobile, appKey}, null, changeQuickRedirect, true, 982, new Class[]{String.class, String.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("AccessCode", appKey);
        hashMap.put("mark", "1");
        hashMap.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        String token = AuthUtil.getToken();
        hashMap.put("channelinfo", token);
        hashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
        // Only log whether a token is present and which keys were sent, never their values
        Log.d(str, str2 + (token == null ? "null" : "<hidden>"));
        // Only the key set is logged, e.g. mobile, AccessCode, mark, nonce, channelinfo and auth
        // in HashMap iteration order.
        MLog.d(" oneKeyLogin", str2 + hashMap.keySet());
        return hashMap;
    }
}
