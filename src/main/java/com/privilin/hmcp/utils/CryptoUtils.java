/*
 * String-level helpers over the JDK crypto classes and Android Base64: AES encryption and
 * decryption of UTF-8 text, random hex strings, and a SHA-1 hex token. encrypt and decrypt must be
 * given the same key text, because both derive the 32-byte AES key from its SHA-256 digest, and
 * the IV travels inside the result. Every failure surfaces as an IllegalStateException with the
 * cause attached.
 */
package com.privilin.hmcp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cryptography of the request envelope and of the app's cloud token.
 * <p>
 * encrypt: AES/CBC/PKCS5Padding with the SHA-256 of the key text as the key and a random 16-byte
 * IV; the result is Base64 (no wrap) of IV followed by the cipher text. The service decrypts with
 * the same key text, which the envelope's meta.keyId names.
 */
public final class CryptoUtils {

    private static final String HEX = "0123456789abcdef";
    /**
     * One SecureRandom is shared by the IV generation and randomHex.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    public static String encrypt(String text, String key) {
        if (text == null) {
            // A null text passes through as null, whereas a null key is an error.
            return null;
        }
        if (key == null) {
            throw new IllegalStateException("no encryption key");
        }
        try {
            byte[] iv = new byte[16];
            // A fresh IV on every call means the same text encrypts to a different result each
            // time.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha256(key), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The output is 16 IV bytes followed by the cipher text. For example, 5 bytes of text
            // pad to 16, which gives 32 bytes and 44 Base64 characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String decrypt(String text, String key) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 decoded bytes are the IV and the rest is the cipher text, matching
            // encrypt. Input shorter than 16 bytes, a different key or bad padding all end in the
            // IllegalStateException below.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sha256(key), "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }

    /** length random lower-case hex digits. */
    public static String randomHex(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each digit is one of 16 equally likely characters; a length of 0 gives an empty
            // string.
            sb.append(HEX.charAt(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    /**
     * The cloud token the app sends in the play Bundle ("cToken"): lower-case hex SHA-1 over the
     * game package, user, user token, access key id, channel and the access key, in this order.
     */
    public static String generateCToken(String packageName, String userId, String userToken,
                                        String accessKeyId, String channelId, String accessKey) {
        // Null parts become empty and the parts are joined with no separator, so ("ab", "c") and
        // ("a", "bc") in the first two places give the same token.
        String text = nonNull(packageName) + nonNull(userId) + nonNull(userToken)
                + nonNull(accessKeyId) + nonNull(channelId) + nonNull(accessKey);
        try {
            // SHA-1 yields 20 bytes, so the token is always 40 hex characters.
            return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static byte[] sha256(String key) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble, then the low. The mask removes sign extension, so byte -1
            // (0xff) gives "ff".
            sb.append(HEX.charAt((b >> 4) & 0xf)).append(HEX.charAt(b & 0xf));
        }
        return sb.toString();
    }
}
