/*
 * Wraps MD5 and AES for strings. Text becomes UTF-8 bytes, any key text becomes a 16-byte MD5
 * digest (a valid AES-128 key), and cipher bytes travel as Base64. encryptAES and decryptAES share
 * AES_MODE and keySpec, so text decrypts only with the same key text it was encrypted with. Both
 * AES methods catch every exception, log it through MyLog and return "", so callers cannot tell a
 * failure from an empty result.
 */
package com.lornelia.dlbaselib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digest and symmetric helpers of the modules. AES here is AES/ECB/PKCS5Padding on a 128-bit key
 * made from the MD5 of the key text; the cipher text travels as Base64 (no line breaks).
 */
public class EncryptUtil {

    /**
     * This mode takes no IV, so encrypting and decrypting need only the key text.
     */
    private static final String AES_MODE = "AES/ECB/PKCS5Padding";

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null gives "".
     */
    public static String MD5(String text) {
        if (text == null) {
            return "";
        }
        return toHex(md5Bytes(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String encryptAES(String plain, String key) {
        if (plain == null || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(AES_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            // The padding rounds the output up to the next multiple of 16 bytes: a 5-byte input
            // gives 16 bytes, which is 24 Base64 characters.
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            MyLog.e("EncryptUtil", "encryptAES: " + e.getMessage());
            return "";
        }
    }

    /**
     * Returns the plain text, or "" when the text is not valid cipher text for this key.
     */
    public static String decryptAES(String base64, String key) {
        if (base64 == null || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(AES_MODE);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            // trim drops surrounding whitespace first. Malformed Base64 or text that fails the
            // padding check with this key throws, and the catch below turns that into "".
            byte[] out = cipher.doFinal(Base64.decode(base64.trim(), Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            MyLog.e("EncryptUtil", "decryptAES: " + e.getMessage());
            return "";
        }
    }

    static SecretKeySpec keySpec(String key) {
        // The MD5 digest is always 16 bytes, so every key text yields an AES-128 key.
        return new SecretKeySpec(md5Bytes(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    static byte[] md5Bytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wrapper is not expected to fire.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0..255 before formatting: the byte -1 becomes
            // 255 and prints as "ff", always two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
