package com.syvero.tebackup.utils;

import android.text.TextUtils;

/**
 * Strength of a backup password: -1 empty, 1 weak, 2 medium, 3 strong, by how many kinds of
 * characters (digits, lower case, upper case, others) it mixes.
 */
public class PwdStrengthUtils {

    public static int getPwdStrength(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return -1;
        }
        boolean digit = false;
        boolean lower = false;
        boolean upper = false;
        boolean other = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        return kinds >= 3 ? 3 : kinds;
    }
}
