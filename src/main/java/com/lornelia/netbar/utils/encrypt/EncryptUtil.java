/*
 * MD5, encrypt and decrypt hand their input unchanged to the EncryptUtil in the MD5 package, so
 * their output matches it exactly; only base64 is computed here.
 */
package com.lornelia.netbar.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The older screens' name for the same hashing and encryption as
 * {@link com.lornelia.netbar.utils.MD5.EncryptUtil}, plus plain Base64 (their request "auth" values).
 */
public class EncryptUtil {

    private EncryptUtil() {
    }

    public static String MD5(String text) {
        return com.lornelia.netbar.utils.MD5.EncryptUtil.MD5(text);
    }

    /** Base64 of the UTF-8 text, no line breaks; null stays null. */
    public static String base64(String text) {
        if (text == null) {
            return null;
        }
        // NO_WRAP keeps the result on one line so it fits into a single header or parameter value;
        // e.g. "abc" gives "YWJj".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encrypt(String text) {
        return com.lornelia.netbar.utils.MD5.EncryptUtil.encrypt(text);
    }

    public static String decrypt(String text) {
        return com.lornelia.netbar.utils.MD5.EncryptUtil.decrypt(text);
    }
}
