/*
 * MD5 hashing that returns either the raw 16-byte digest or a 32-character uppercase hex string of
 * a text's UTF-8 bytes.
 */
package com.telvonix.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    public static byte[] encryptMD5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return 大写十六进制MD5
     */
    public static String encryptMD5ToString(String data) {
        StringBuilder builder = new StringBuilder();
        // String.valueOf turns null into the text "null", which is then hashed; %02X formats each
        // byte as unsigned, so -1 becomes FF.
        for (byte b : encryptMD5(String.valueOf(data).getBytes(StandardCharsets.UTF_8))) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
