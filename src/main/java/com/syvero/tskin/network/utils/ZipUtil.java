/*
 * Unpacks zip archives into a target directory. The plain variant uses java.util.zip and copies
 * entries one by one through a shared 1 KB buffer. The password variant uses zip4j and extracts
 * everything in one call. Both return a boolean instead of throwing, and both refuse any entry
 * whose canonical path falls outside the directory it is extracted into.
 */
package com.syvero.tskin.network.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class ZipUtil {
    /**
     * Size of the copy buffer that writeTo fills, so each read moves at most 1024 bytes.
     */
    private static final int CACHE_SIZE = 1024;

    private ZipUtil() {
    }

    /**
     * Returns false for an empty path, a null directory, or a directory that cannot be created. IO
     * failures are swallowed, so an unreadable archive or a rejected entry also ends as false.
     */
    public static boolean unZip(String zipFilePath, File targetFileDir) {
        if (TextUtils.isEmpty(zipFilePath) || targetFileDir == null) {
            return false;
        }
        if (!targetFileDir.exists()) {
            if (!targetFileDir.mkdirs()) {
                return false;
            }
        }
        boolean isSuccess = false;
        FileUtil.deleteFile(targetFileDir, false);
        try {
            ZipFile zipFile = new ZipFile(new File(zipFilePath));
            // 只有一个条目时解压到上级目录，并删除目标目录
            if (zipFile.size() == 1) {
                // With exactly one entry, extraction goes to the parent directory, and the
                // entry-path check is made against that parent too. The target directory is
                // removed afterwards.
                isSuccess = unZip(zipFile, targetFileDir.getParentFile());
                FileUtil.deleteFile(targetFileDir, true);
            } else {
                isSuccess = unZip(zipFile, targetFileDir);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return isSuccess;
    }

    /**
     * Performs no extraction unless zip4j reports a valid archive. The password is applied only
     * when the archive is encrypted, so pwd may be null for plain archives.
     */
    public static boolean unZip(String zipFilePath, File targetFileDir, String pwd) {
        if (TextUtils.isEmpty(zipFilePath) || targetFileDir == null) {
            return false;
        }
        if (!targetFileDir.exists()) {
            if (!targetFileDir.mkdirs()) {
                return false;
            }
        }
        boolean isSuccess = false;
        FileUtil.deleteFile(targetFileDir, false);
        try {
            net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(
                    new File(zipFilePath));
            if (!zipFile.isValidZipFile()) {
                isSuccess = false;
            } else {
                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(pwd);
                }
                // Every header is checked before extractAll runs. If even one entry would land
                // outside targetFileDir, nothing is written and the method returns false.
                boolean entriesInside = true;
                for (Object header : zipFile.getFileHeaders()) {
                    FileHeader fileHeader = (FileHeader) header;
                    if (!isInsideDir(targetFileDir, new File(targetFileDir, fileHeader.getFileName()))) {
                        entriesInside = false;
                        break;
                    }
                }
                if (entriesInside) {
                    zipFile.extractAll(targetFileDir.getAbsolutePath());
                    isSuccess = true;
                }
            }
        } catch (ZipException e) {
        } catch (IOException e) {
        }
        return isSuccess;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. With dir
     * "/data/x", the prefix becomes "/data/x/". The entry "/data/x/../y" resolves to "/data/y" and
     * is rejected, and a sibling such as "/data/xy/a" also fails because of the added separator.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Walks the entries in archive order. The first entry that would escape targetFileDir throws,
     * and files already written stay on disk. The finally block closes the archive whether
     * extraction succeeds or throws, and it only logs close failures.
     */
    private static boolean unZip(ZipFile zipFile, File targetFileDir) throws IOException {
        InputStream inputStream = null;
        BufferedInputStream bis = null;
        // One buffer is allocated per archive and reused by writeTo for every entry.
        byte[] buffer = new byte[CACHE_SIZE];
        try {
            Enumeration<?> enu = zipFile.entries();
            while (enu.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enu.nextElement();
                File tempFile = new File(targetFileDir, zipEntry.getName());
                if (!isInsideDir(targetFileDir, tempFile)) {
                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                }
                inputStream = zipFile.getInputStream(zipEntry);
                bis = new BufferedInputStream(inputStream);
                FileUtil.fileProber(tempFile);
                // A directory entry is created with mkdirs and skipped. A failed mkdirs is only
                // logged and does not stop extraction.
                if (zipEntry.isDirectory()) {
                    boolean success = tempFile.mkdirs();
                    if (!success) {
                        Log.e("tskin", "ZipUtil: create file fail");
                    }
                    continue;
                }
                writeTo(tempFile, buffer, bis);
            }
            // Reached only when every entry was processed without an exception.
            return true;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                Log.d("unZip", "close stream fail!");
            }
        }
    }

    /**
     * Copies the stream into tempFile in chunks no larger than the buffer. If zipIn is null, no
     * file is opened and nothing is written.
     */
    private static void writeTo(File tempFile, byte[] buffer, BufferedInputStream zipIn) throws IOException {
        BufferedOutputStream bout = null;
        try {
            if (null != zipIn) {
                bout = new BufferedOutputStream(new FileOutputStream(tempFile));
                // A read returns up to length bytes and -1 at end of stream. Only bytesRead bytes
                // are written, so a short final chunk such as 300 of 1024 is copied exactly.
                int length = buffer.length;
                int bytesRead;
                while ((bytesRead = zipIn.read(buffer, 0, length)) != -1) {
                    bout.write(buffer, 0, bytesRead);
                }
            }
        } finally {
            if (bout != null) {
                try {
                    bout.flush();
                    bout.close();
                } catch (IOException e) {
                    Log.d("unZip", "close stream fail!");
                }
            }
        }
    }
}
