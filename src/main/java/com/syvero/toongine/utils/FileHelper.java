/*
 * Static helpers built around the container's file sandbox. base() picks the external app files
 * folder when one is available and otherwise internal storage, and both sandbox folders sit under
 * it. The other helpers convert between text, base64 and bitmaps, walk and delete folders
 * recursively, read and write UTF-8 text, save pictures to the media store and build view intents.
 * Most of them report failure by returning null, "", false or 0 instead of throwing.
 */
package com.syvero.toongine.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.syvero.tutils.TAppManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Files of the H5 container: the sandbox folders (files and storage, each app under its id),
 * base64 and bitmap conversions, and viewer intents by file type.
 */
public class FileHelper {

    private static File base() {
        Context context = TAppManager.getContext();
        // getExternalFilesDir returns null when shared storage is unavailable; in that case the
        // internal files folder is used.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Folder of the apps' downloaded files. */
    public static String getFileDir() {
        // The folder is only named here, not created; callers create it with mkDir.
        return new File(base(), "toongine/file").getAbsolutePath();
    }

    /** Folder of the apps' stored data. */
    public static String getStreamDir() {
        return new File(base(), "toongine/stream").getAbsolutePath();
    }

    /** The file of a path with "." and ".." resolved (null for an empty path). */
    public static File getrelativePathFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            // Canonical form also resolves symbolic links; any I/O failure gives null.
            return new File(path).getCanonicalFile();
        } catch (Exception e) {
            return null;
        }
    }

    /** Lower-case extension of the file name ("" without one). */
    public static String getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // For example, "Report.PDF" gives "pdf", "a.tar.gz" gives "gz" and ".bashrc" gives
        // "bashrc".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** Size of the file, or of everything in the folder, in bytes. */
    public static long getFileSize(String path) {
        File f = new File(path);
        // A missing path counts as 0 bytes.
        if (!f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder, which then adds nothing to the size.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                size += getFileSize(c.getAbsolutePath());
            }
        }
        return size;
    }

    public static boolean isExist(String path) {
        // A null or empty path is reported as absent.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean mkDir(String path) {
        File f = new File(path);
        // Returns true if the path already exists, even when it is a file rather than a folder.
        return f.exists() || f.mkdirs();
    }

    /** Deletes the file or the folder with everything in it. */
    public static void delPath(String path) {
        File f = new File(path);
        // Children are removed first because File.delete fails on a folder that is not empty; for
        // a plain file listFiles is null. Failures to delete are ignored.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delPath(c.getAbsolutePath());
            }
        }
        f.delete();
    }

    public static String readFileByChars(String path) {
        StringBuilder sb = new StringBuilder();
        // Decoded as UTF-8. Any failure, such as a missing file, returns "", which cannot be told
        // apart from an empty file.
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }

    /** Writes the text as the whole file (folders made as needed). */
    public static boolean writeNewFile(String path, String content) {
        File f = new File(path);
        // A bare file name has no parent, so no folder is created for it.
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        // Opened with append set to false, so an existing file is truncated and fully replaced.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f, false), StandardCharsets.UTF_8)) {
            w.write(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Files directly in the folder (null when it is not a folder). */
    public static List<File> scanFiles(String path) {
        // null covers both a path that is not a folder and a folder that cannot be listed;
        // subfolders are left out of the list.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<>();
        for (File f : files) {
            if (f.isFile()) {
                list.add(f);
            }
        }
        return list;
    }

    /** Last path segment of the URL or path, without its query. */
    public static String getFileNameFormUrl(String url) {
        if (url == null) {
            return "";
        }
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        return s.substring(s.lastIndexOf('/') + 1);
    }

    /** Local path of a content or file URI (null when unknown). */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI returns its path directly; any other URI is looked up through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                // Only the first row is used; no cursor, no row or a thrown query all end in null.
                return c.getString(0);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** JSON object text to a map (nested arrays stay JSONArray). */
    public static HashMap<String, Object> toHashMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        // Null or empty input gives an empty, modifiable map.
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their JSON types, and a JSON null arrives as JSONObject.NULL;
                // malformed text yields an empty map.
                map.put(key, object.get(key));
            }
        } catch (Exception e) {
            return map;
        }
        return map;
    }

    public static String stringToBase64(String s) {
        // Base64.DEFAULT wraps lines and ends with a newline, so the output may contain line
        // breaks.
        return s == null ? null : Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    public static String base64ToString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            return new String(Base64.decode(s, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Bitmap of base64 image data (a "data:...;base64," prefix is allowed); null when it is none. */
    public static Bitmap base64ToBitmap(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // The 7 skips the length of "base64,", so "data:image/png;base64,AAAA" leaves "AAAA";
        // bytes that are not an image make decodeByteArray return null.
        int comma = s.indexOf("base64,");
        String data = comma >= 0 ? s.substring(comma + 7) : s;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For PNG the quality argument is ignored because the format is lossless.
        bitmap.compress(format, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap getPathBitmap(String path) {
        // decodeFile also returns null when the file cannot be read or decoded.
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    /** Saves the picture in the device's picture collection (recycling it after when asked). */
    public static boolean saveImageToGallery(Context context, String fileName, Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Adds a media store row first; if the row cannot be created, nothing is written and the
        // method returns false.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        boolean ok = false;
        if (uri != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                ok = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                ok = false;
            }
            if (!ok) {
                // A failed write removes the row just inserted, so no empty picture is left
                // behind.
                context.getContentResolver().delete(uri, null, null);
            }
        }
        if (recycle) {
            // The bitmap is recycled whatever the outcome, so callers passing true must not use it
            // afterwards.
            bitmap.recycle();
        }
        return ok;
    }

    /** Hex MD5 of the text ("" for null). */
    public static String getStringMD5String(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is formatted as two lower-case hex digits, giving a 32-character
                // result.
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Display length: a CJK (non-ASCII) character counts 2, others 1. */
    public static int getRealLength(String s) {
        if (s == null) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            // Counts UTF-16 units, so any character above 127, accented Latin letters included,
            // counts as 2; for example, "ab中" gives 4.
            n += s.charAt(i) > 127 ? 2 : 1;
        }
        return n;
    }

    private static Intent viewIntent(Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent start from a non-activity context; the read grant lets the
        // viewer open a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type);
        return intent;
    }

    public static Intent getWordFileIntent(Uri uri) {
        return viewIntent(uri, "application/msword");
    }

    public static Intent getPPTFileIntent(Uri uri) {
        return viewIntent(uri, "application/vnd.ms-powerpoint");
    }

    public static Intent getPdfFileIntent(Uri uri) {
        return viewIntent(uri, "application/pdf");
    }

    public static Intent getExcelFileIntent(Uri uri) {
        return viewIntent(uri, "application/vnd.ms-excel");
    }

    public static Intent getTextFileIntent(Uri uri) {
        return viewIntent(uri, "text/plain");
    }
}
