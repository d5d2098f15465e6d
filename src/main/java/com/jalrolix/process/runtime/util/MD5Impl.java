/*
 * Hashes the UTF-8 bytes of a text with the JDK MD5 MessageDigest and writes each of the 16 digest
 * bytes as two lower-case hex digits; a null text throws NullPointerException.
 */
package com.jalrolix.process.runtime.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text, written as 32 lower-case hex digits.
 */
public class MD5Impl {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x formats a negative byte as unsigned, so -1 becomes "ff", and pads small
                // values to two digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
