package com.calsatec.module.utils.icloud.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File reads for the chunked upload.
 */
public class FileUtils {

    /**
     * size bytes of the file from offset (fewer at the end of the file).
     */
    public static byte[] toByteArray2(String path, long offset, int size) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            long left = file.length() - offset;
            int count = (int) Math.max(0, Math.min(size, left));
            byte[] bytes = new byte[count];
            file.seek(offset);
            file.readFully(bytes);
            return bytes;
        } finally {
            file.close();
        }
    }
}
