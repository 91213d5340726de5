package com.syvero.tutils;

/**
 * Base64 text of bytes and back (standard alphabet, no line breaks).
 */
public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] data) {
        return encode(data);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
