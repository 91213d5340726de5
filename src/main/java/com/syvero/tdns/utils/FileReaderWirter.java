/*
 * Reads and writes whole files as UTF-8 text, reporting failure as false or an empty string
 * instead of throwing.
 */
package com.syvero.tdns.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file text (UTF-8).
 */
public class FileReaderWirter {
    public static boolean writeToString(String path, String content) {
        File file = new File(path);
        // Missing parent folders are created first; a failed mkdirs is not checked and surfaces as
        // the stream's IOException.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // A null content writes an empty file, truncating any old one.
            out.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The file's text, "" when it can't be read.
     */
    public static String readToString(String path) {
        if (path == null || path.isEmpty() || !new File(path).exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after the whole file is buffered, so a multi-byte character
            // split across two reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
