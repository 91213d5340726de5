/*
 * Hashes a byte array with MD5 and turns the 16-byte digest into 32 lowercase hex characters
 * through Sha256Utils.hex.
 */
package com.calsatec.module.utils.icloud.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as lowercase hex.
 */
public class MD5Utils {

    public static String md5ReStr(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        return Sha256Utils.hex(digest.digest(bytes));
    }
}
