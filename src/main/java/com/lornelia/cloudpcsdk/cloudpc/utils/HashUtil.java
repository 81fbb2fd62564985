/*
 * Computes HMAC-SHA256 of a sign text with the partner key, read from DLConfig on each call, and
 * returns it as hex. A null text is hashed as an empty string.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed hash of a sign text: HMAC-SHA256 with the partner's encryption key, as lower-case hex.
 */
public class HashUtil {

    public static String hash(String text) {
        DLPartnerInfo info = DLConfig.getInstance().getPartnerInfo();
        String key = info == null || info.getEncryptioKey() == null ? "" : info.getEncryptioKey();
        try {
            // HmacSHA256 is among the Mac algorithms every Java platform must provide.
            Mac mac = Mac.getInstance("HmacSHA256");
            // An empty key is not allowed by the JCE; a single zero byte is what HMAC pads it to.
            byte[] keyBytes = key.isEmpty() ? new byte[1] : key.getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
            byte[] out = mac.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                // The & 0xff turns a negative byte into 0 to 255 so that it prints as two digits;
                // -1 becomes ff. The 32-byte digest gives 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // Neither checked exception is expected here, so both are rethrown unchecked and
            // callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
