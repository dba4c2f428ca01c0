/*
 * Stand-in for the com.aigestudio.avatar library (not served): MD5 hex digest of a string.
 */
package com.aigestudio.avatar.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * MD5 of text as hex; upperCase selects upper-case digits, shortForm the middle 16 characters.
     */
    public static String hash(String text, boolean upperCase, boolean shortForm) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            String hex = sb.toString();
            return shortForm ? hex.substring(8, 24) : hex;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
