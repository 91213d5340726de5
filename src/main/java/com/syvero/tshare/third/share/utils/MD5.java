/*
 * Hashes the UTF-8 bytes of a text with MD5 and writes the 16-byte digest as 32 lowercase hex
 * digits.
 */
package com.syvero.tshare.third.share.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text as 32 lower-case hex digits.
 */
public class MD5 {

    public static String getMD5Code(String text) {
        try {
            // String.valueOf turns null into the text "null", so a null argument hashes those four
            // letters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so byte -1 prints as "ff"
                // rather than as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Returns an empty string if the runtime has no MD5 provider.
            return "";
        }
    }
}
