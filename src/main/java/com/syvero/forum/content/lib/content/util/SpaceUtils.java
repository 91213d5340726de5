/*
 * One static helper; any non-null text, even an empty one, comes back unchanged.
 */
package com.syvero.forum.content.lib.content.util;

/**
 * Null-safe text: null becomes "".
 */
public class SpaceUtils {

    public static String checkString(String text) {
        return text == null ? "" : text;
    }
}
