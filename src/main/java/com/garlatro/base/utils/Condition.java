/*
 * Null-aware String equality: two nulls are equal, null and non-null are not.
 */
package com.garlatro.base.utils;

/**
 * Null-safe comparisons.
 */
public class Condition {

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
