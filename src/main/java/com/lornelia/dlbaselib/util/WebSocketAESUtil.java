/*
 * Holds the socket key process-wide and passes it, with each frame, to EncryptUtil's AES routines.
 */
package com.lornelia.dlbaselib.util;

/**
 * Encrypts and decrypts the frames of the push socket. The key is the partner's encryption key,
 * handed over by the SDK set-up (DLConfig.init); without one, frames cannot be read or written and
 * both methods give "".
 */
public class WebSocketAESUtil {

    /**
     * volatile, so a key set during set-up is seen by the threads that handle socket frames.
     */
    private static volatile String sKey;

    public static void setKey(String key) {
        sKey = key;
    }

    public static boolean hasKey() {
        // A null key and an empty key both count as no key.
        return sKey != null && !sKey.isEmpty();
    }

    public static String encryptAES(String plain) {
        // The key is checked on every call, so a key set later takes effect from the next frame.
        if (!hasKey()) {
            MyLog.e("WebSocketAESUtil", "no key set");
            return "";
        }
        return EncryptUtil.encryptAES(plain, sKey);
    }

    public static String decryptAES(String cipherText) {
        if (!hasKey()) {
            MyLog.e("WebSocketAESUtil", "no key set");
            return "";
        }
        return EncryptUtil.decryptAES(cipherText, sKey);
    }
}
