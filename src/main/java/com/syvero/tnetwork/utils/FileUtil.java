/*
 * Small helpers for key files. The read and write helpers are deferred with
 * Observable.fromCallable, so nothing touches the disk until subscription. They report failure as
 * a value (false or "") instead of an Rx error. The other two helpers act at once and ignore
 * whether delete succeeded.
 */
package com.syvero.tnetwork.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Key files of the card registration.
 */
public class FileUtil {
    /**
     * Makes room for a folder at that path: a plain file there is deleted.
     */
    public static void fileProber(File dir) {
        // Only a non-directory is removed. A missing path stays missing and is not created here.
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
    }

    /**
     * Writes the text to dir/name when subscribed; emits whether that worked.
     */
    public static Observable<Boolean> writeContentToFile(final String content, final String dir, final String name) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (content == null) {
                    return false;
                }
                File folder = new File(dir);
                // The mkdirs result is ignored. If the folder still cannot be made, opening the
                // stream throws and the call yields false.
                folder.mkdirs();
                // FileOutputStream truncates an existing file, so old content is replaced, not
                // appended to.
                try (OutputStream out = new FileOutputStream(new File(folder, name))) {
                    out.write(content.getBytes("UTF-8"));
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /**
     * Emits the text of dir/name ("" when it can't be read).
     */
    public static Observable<String> readFileContent(final String dir, final String name) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                try (InputStream in = new FileInputStream(new File(dir, name))) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    // read returns -1 at end of file, which ends the loop. A missing or unreadable
                    // file goes to the catch, so an empty file and a missing one both give "".
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    return out.toString("UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        });
    }

    public static void deletePrivateKeyFileIfNecessary(String dir, String name) {
        File file = new File(dir, name);
        if (file.exists()) {
            file.delete();
        }
    }
}
