/*
 * Computes the MD5 digest of a file by streaming it through a MessageDigest in 8192-byte chunks
 * and formatting the 16 digest bytes as 32 lower-case hex characters; any failure yields an empty
 * string.
 */
package com.syvero.tutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Digests.
 */
public final class EncryptUtils {
    private EncryptUtils() {
    }

    /**
     * MD5 of the file's bytes as lower-case hex ("" when it can't be read).
     */
    public static String encryptMD5File2String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x keeps the leading zero, so byte 0x0a becomes "0a" rather than "a", and a
                // negative byte such as -1 prints as "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encryptMD5File2String(String path) {
        return encryptMD5File2String(new File(path));
    }
}
