/*
 * Turns a shared Uri into a local file path. A file Uri yields its own path. For a content Uri the
 * provider is first asked for its DATA column, and when that gives nothing, the stream is copied
 * into a shareIn folder under the cache directory. Any other scheme, or a failed copy, yields
 * null.
 */
package com.syvero.tshare.third.share.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file behind a shared uri: file:// gives its path; content:// gives the media store path
 * when the provider names one, else a copy in the app's cache folder.
 */
public class ShareFileUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The scheme comparison ignores case, so FILE and Content are handled too.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A null DATA value falls through to the copy rather than returning null.
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // the provider has no data column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also reached when the query throws or returns no rows.
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        // The external cache is preferred; the internal cache is used when no external storage is
        // available.
        File folder = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // File.getName keeps only the last name part, so a segment like a/b.jpg becomes b.jpg
        // inside shareIn.
        String name = uri.getLastPathSegment() == null ? "shared_file" : new File(uri.getLastPathSegment()).getName();
        // A later share with the same name overwrites the earlier copy.
        File target = new File(new File(folder, "shareIn"), name);
        target.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The path is returned only after the whole stream has been written.
            return target.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
