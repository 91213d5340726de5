package com.syvero.tskin.network.utils;

import java.io.File;

/**
 * File helpers of the skin download.
 */
public class FileUtil {

    /**
     * Deletes everything inside file (or the file itself when it is not a folder); deleteSelf
     * also removes the folder.
     */
    public static void deleteFile(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
            if (deleteSelf) {
                file.delete();
            }
        } else {
            file.delete();
        }
    }

    /** Makes sure the folder that will hold file exists. */
    public static void fileProber(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
