/*
 * Hashes a byte array with the platform's MD5 digest and writes each of its 16 bytes as two
 * lower-case hex digits, giving a 32-character string.
 */
package com.selnovia.wanyemarket.payment.config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests in lower-case hex, for WeChat pay's nonce and sign. */
public final class Md5Util {

    private Md5Util() {
    }

    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                // Masking with 0xff turns a negative byte such as -1 into 255, which prints as
                // "ff" rather than "ffffffff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
