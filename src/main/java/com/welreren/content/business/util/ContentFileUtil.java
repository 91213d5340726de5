/*
 * Adds file helpers on top of FileUtils: checked delete, directory creation, existence test,
 * rename followed by a media scan request, memory-reduced bitmap decoding and file name
 * extraction. renameFile combines fileIsExists with refreshingMediaScanner, so a moved file is
 * announced at its new path.
 */
package com.welreren.content.business.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.tutils.FileUtils;

import java.io.File;

public class ContentFileUtil extends FileUtils{
    /**
     * 删除文件
     *
     * @param path
     */
    public static void deleteFile(String path) {
        // Goes through fileIsExists first, so a null or missing path does nothing.
        if (fileIsExists(path)) {
            File file = new File(path);
            delete(file);
        }
    }

    /**
     * 判断是否创建目录，没有的话就创建
     *
     * @param dir
     * @return 是否创建成功
     */
    public static boolean judeAndMakeDir(String dir) {
        // mkdir creates only the last path segment, so the parent must already exist. A regular
        // file with the same name, or any exception, gives false.
        try {
            // 检查external目录是否存在,若不在,则先建立它。
            File file = new File(dir);
            // 1. 判断同名的文件是否存在
            if (file.exists()) {
                // 若存在,则判断此文件是否为目录。
                if (file.isDirectory()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return file.mkdir();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 文件是否存在
     *
     * @param fileName
     * @return true：存在。false：不存在
     */
    public static boolean fileIsExists(String fileName) {
        // new File(null) throws NullPointerException, which is caught here and reported as false.
        try {
            File f = new File(fileName);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 更名
     * @param oldPath
     * @param newPath
     */
    public static void renameFile(Context context,String oldPath,String newPath){
        // Null paths, or identical old and new paths, return at once.
        if (oldPath == null || newPath== null || TextUtils.equals(oldPath,newPath)) return;
        File oldName=new File(oldPath);
        File newName=new File(newPath);

        if (fileIsExists(oldPath)) {//重命名文件存在
            // Renames only when nothing is at the target path, so an existing file there is never
            // overwritten.
            if(!fileIsExists(newPath)){//如果文件不存在则修改自己的文件夹名
                oldName.renameTo(newName);
                refreshingMediaScanner(context,newPath);
            }
        }
    }

    public static void refreshingMediaScanner(Context context,String nfilePath){
        if (TextUtils.isEmpty(nfilePath)) return;
        File file = new File(nfilePath);
        Uri localUri = Uri.fromFile(file);
        // 通知图库更新
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + nfilePath));
        context. sendBroadcast(scannerIntent);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
        context.sendBroadcast(intent);
    }

    public static  Bitmap getBitmap(String imgPath) {
        /**
         * 加载大图片易出现OOM
         */
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves
        // memory.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        newOpts.inSampleSize = 1;
        newOpts.inJustDecodeBounds = false;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
        } catch (OutOfMemoryError e){
            // 内存不足时降低采样率重试
            newOpts.inSampleSize *= 2;
            bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
        }
        return bitmap;
    }

    public static String getFileName(String filePath) {
        String fileName = "";
        if (!TextUtils.isEmpty(filePath)) {
            // Returns the text after the last slash: "/a/b.png" gives "b.png", while "dir/" or a
            // path without a slash gives "".
            int doIndex = filePath.lastIndexOf("/");
            if (doIndex != -1 && filePath.length() >= doIndex + 1) {
                fileName = filePath.substring(doIndex + 1);
            }
        }
        return fileName;
    }

}
