/*
 * Both getters split at the first colon and return "" for null or for an id without a colon.
 */
package com.garlatro.base.utils;

/**
 * Splits a session id ("my:talker", as ChatUtils.makeSession builds it) into its temails.
 */
public class SessionUtils {

    public static String getMyTmail(String sessionId) {
        String[] parts = split(sessionId);
        return parts == null ? "" : parts[0];
    }

    public static String getTalkerTmail(String sessionId) {
        String[] parts = split(sessionId);
        return parts == null ? "" : parts[1];
    }

    private static String[] split(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        // Only the first colon counts, so "a:b:c" gives "a" for me and "b:c" for the talker.
        int index = sessionId.indexOf(':');
        if (index < 0) {
            return null;
        }
        return new String[]{sessionId.substring(0, index), sessionId.substring(index + 1)};
    }
}
