/*
 * Hashes a slice of a stream with SHA-256 and renders digests as lowercase hex; MD5Utils uses the
 * same hex step.
 */
package com.calsatec.module.utils.icloud.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 as lowercase hex.
 */
public class Sha256Utils {

    /**
     * SHA-256 of len bytes of the stream from off, read bufSize bytes at a time; the stream is
     * closed.
     */
    public static String sha256ReStr(InputStream in, int bufSize, long off, long len)
            throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try {
            long skipped = 0;
            // skip may pass fewer bytes than asked, so it is called in a loop. The loop gives up
            // when skip returns 0 or less, which can happen at the end of the stream.
            while (skipped < off) {
                long n = in.skip(off - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            byte[] buffer = new byte[bufSize];
            long left = len;
            // Each read asks for at most min(buffer, left) bytes, so no byte past off + len enters
            // the digest. For example, bufSize 4096 and len 10000 give reads of 4096, 4096 and
            // 1808. If the stream ends early, only the bytes read are hashed.
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                digest.update(buffer, 0, n);
                left -= n;
            }
        } finally {
            // Closed even when hashing fails, so the stream is used up by this call.
            in.close();
        }
        return hex(digest.digest());
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking to 0 to 255 makes negative bytes print as two digits, so -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
