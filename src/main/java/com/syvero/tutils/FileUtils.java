package com.syvero.tutils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * File helpers.
 */
public class FileUtils {
    protected FileUtils() {
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Copies the file at src to dest; true on success.
     */
    public static boolean saveFile(String src, String dest) {
        File from = new File(src);
        if (!from.exists()) {
            return false;
        }
        File to = new File(dest);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes data to dir/(name + suffix); 0 on success, -1 on failure.
     */
    public static int copyFile(String dir, String name, String suffix, byte[] data) {
        if (data == null) {
            return -1;
        }
        File folder = new File(dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name + suffix))) {
            out.write(data);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int decodeFileLength(String path) {
        return (int) new File(path).length();
    }

    /**
     * length bytes of the file from offset (null when it can't be read).
     */
    public static byte[] readFlieToByte(String path, int offset, int length) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] data = new byte[length];
            file.seek(offset);
            file.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * Deletes the file or folder with everything in it.
     */
    public static void deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
            }
        }
        file.delete();
    }

    public static void deleteAllFiles(String path) {
        if (path != null) {
            deleteAllFiles(new File(path));
        }
    }

    /**
     * Like deleteAllFiles, renaming first so that a half-deleted folder is never seen under its
     * name.
     */
    public static void deleteAllFilesSafely(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File renamed = new File(file.getAbsolutePath() + "." + System.currentTimeMillis());
        deleteAllFiles(file.renameTo(renamed) ? renamed : file);
    }
}
