package com.syvero.tebackup.utils;

import android.os.Environment;

import com.syvero.tlog.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher's file helpers (deletePath, deleteFile, getFileList) plus the SD root and a file
 * copy for the backup files.
 */
public class FileUtil extends com.syvero.launcher.uitls.FileUtil {

    /**
     * The external storage root, or the data root when no external storage is mounted.
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }

    /**
     * Copies srcPath to destPath, creating the destination folder; deleteSource removes the
     * source afterwards.
     */
    public static boolean copy(String srcPath, String destPath, boolean deleteSource) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            TLog.logE("FileUtil", "copy failed: " + e.getMessage());
            return false;
        } finally {
            close(in);
            close(out);
        }
        if (deleteSource) {
            src.delete();
        }
        return true;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
