/*
 * Turns text into an MD5 hex digest, and into Base64 AES cipher text and back. Every method rests
 * on md5Bytes. MD5 uses it for hex digests, and keySpec uses it so that key text of any length
 * becomes exactly the 16 bytes AES-128 needs.
 */
package com.lornelia.netbar.utils.MD5;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and the reversible encryption of sensitive request values.
 * <p>
 * MD5 gives 32 lower-case hex digits (request signatures). encryptAES/decryptAES use AES/ECB/PKCS5 with
 * a 128-bit key made from the MD5 of the key text, the cipher text travelling as Base64 (no line
 * breaks). encrypt/decrypt are the same with the transport key (passwords, phone numbers, tokens).
 */
public class EncryptUtil {

    /** Key of encrypt/decrypt; the server side uses the same. */
    private static final String TRANSPORT_KEY = "YOUR_AES_KEY";

    private EncryptUtil() {
    }

    /** 32 lower-case hex digits; "" for null input. */
    public static String MD5(String text) {
        if (text == null) {
            return "";
        }
        // Text is hashed as UTF-8 bytes, so non-ASCII input gives the same digest on every device.
        return toHex(md5Bytes(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Encrypts a value with the transport key; null stays null. */
    public static String encrypt(String text) {
        return encryptAES(text, TRANSPORT_KEY);
    }

    /** Reverses encrypt; a value that does not decrypt gives null. */
    public static String decrypt(String text) {
        return decryptAES(text, TRANSPORT_KEY);
    }

    /** AES of the text under key, as Base64; null text gives null. */
    public static String encryptAES(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            // PKCS5 padding rounds up to whole 16-byte blocks and always adds at least one byte.
            // An 11-character ASCII phone number becomes 16 bytes, so 24 Base64 characters; 16
            // bytes of text become 32.
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /** Reverses encryptAES with the same key; text that is not such cipher text gives null. */
    public static String decryptAES(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            // Text that is not valid Base64, is not a whole number of blocks, or ends in bad
            // padding (as a wrong key usually gives) throws here and is caught below.
            byte[] out = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec keySpec(String key) {
        // A null key is hashed like empty text.
        return new SecretKeySpec(md5Bytes((key == null ? "" : key).getBytes(StandardCharsets.UTF_8)), "AES");
    }

    private static byte[] md5Bytes(byte[] input) {
        try {
            // Each call gets a fresh MessageDigest, so callers on different threads share no
            // digest state.
            return MessageDigest.getInstance("MD5").digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift drops the sign extension of negative bytes. For byte 0xAF,
            // b >> 4 is -6, masked to 10, giving 'a'; then b & 0xF is 15, giving 'f'.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
