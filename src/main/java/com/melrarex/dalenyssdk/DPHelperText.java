/*
 * One static hashing helper that holds no state.
 */
package com.melrarex.dalenyssdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers for the SDK's request signing.
 */
public class DPHelperText {
    /**
     * SHA-256 of the UTF-8 text as lowercase hex.
     */
    public static String toSHA256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads to two digits and prints a negative byte as its unsigned value, so
                // byte -1 gives ff and 10 gives 0a, and the result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
