/*
 * Loads an asset file from the application context as a single string.
 */
package com.syvero.customhomepage.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a text asset ("" when it cannot be read). */
public class Fileutils {
    public static String getJSONFromAsset(String path) {
        // Try-with-resources closes the asset stream on every path.
        try (InputStream in = AppContextUtils.getAppContext().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded as UTF-8 only after the whole file has been read, so multibyte
            // characters split across 4 KB reads stay intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, including a missing file, gives an empty string rather than an
            // exception.
            return "";
        }
    }
}
