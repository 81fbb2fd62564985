/*
 * Turns sign texts into the request's auth value. The partner key is looked up on every call, so a
 * partner set later in DLConfig applies to the next request.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;
import com.lornelia.dlbaselib.util.EncryptUtil;

/**
 * Seals sign texts with the partner's encryption key (DLPartnerInfo.getEncryptioKey, given to
 * DLConfig.init): encrypt is AES (see EncryptUtil) as Base64, which the platform can open and
 * compare; encryptAuth is a one-way code (MD5 of text and key) for time-based checks.
 */
public class AuthEncryptUtil {

    public static String encrypt(String text) {
        // A null text is sealed as an empty string.
        return EncryptUtil.encryptAES(text == null ? "" : text, key());
    }

    public static String encryptAuth(String text) {
        return EncryptUtil.MD5((text == null ? "" : text) + key());
    }

    /**
     * Read fresh each time rather than cached; a missing partner or key is replaced by an empty
     * string.
     */
    private static String key() {
        DLPartnerInfo info = DLConfig.getInstance().getPartnerInfo();
        return info == null || info.getEncryptioKey() == null ? "" : info.getEncryptioKey();
    }
}
