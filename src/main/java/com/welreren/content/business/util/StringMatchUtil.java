package com.welreren.content.business.util;

/**
 * Checks user input for characters a title may not hold (markup and control characters).
 */
public class StringMatchUtil {

    public static boolean isIllegalWord(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<' || c == '>' || c == '\\' || (Character.isISOControl(c) && c != '\n')) {
                return true;
            }
        }
        return false;
    }
}
