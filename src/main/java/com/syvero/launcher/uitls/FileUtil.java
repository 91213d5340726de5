/*
 * Recursive file-tree helpers built on java.io.File. copyFolder walks a source directory, streams
 * each file into the same name under the destination and recurses into subdirectories, returning
 * false on the first failure; moveFolder only delegates to it. deletePath and deleteFile remove a
 * tree depth first, children before their directory. getFileList collects every path under a
 * directory whose text contains a given string.
 */
package com.syvero.launcher.uitls;

import android.text.TextUtils;

import com.syvero.tlog.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 文件处理工具类
 *
 */
public class FileUtil {
    static final String TAG = FileUtil.class.getSimpleName();

    /**
     * 移动一个文件夹的内容
     *
     * @param oldPath 原始文件路径
     * @param newPath 新文件路径
     * @return 是否成功
     */
    public boolean moveFolder(String oldPath, String newPath) {
        TLog.logD(TAG, "moveFolder");
        TLog.logD(TAG, "oldPath " + oldPath);
        TLog.logD(TAG, "newPath " + newPath);
        // Only copies; the source tree is left in place here.
        return copyFolder(oldPath, newPath);
    }


    /**
     * 复制一个文件夹的内容
     *
     * @param oldPath 原始文件路径
     * @param newPath 新文件路径
     * @return 是否成功
     */
    public boolean copyFolder(String oldPath, String newPath) {

        FileInputStream input = null;
        FileOutputStream output = null;
        // The destination is created before the source is checked, so a missing source still
        // leaves an empty destination directory and returns true.
        try {
            (new File(newPath)).mkdirs();
            File old = new File(oldPath);
            if (!old.exists()) {
                TLog.logD(TAG, "老文件夹不存在不需要移动");
                return true;
            }
            // list returns null when the source is not a directory or cannot be read, and that
            // case is reported as failure.
            String[] file = old.list();
            if (file != null) {
                for (int i = 0; i < file.length; i++) {
                    File temp;
                    // Avoids a doubled separator: oldPath /a/ with entry b gives /a/b, and /a
                    // gives /a/b as well.
                    if (oldPath.endsWith(File.separator)) {
                        temp = new File(oldPath + file[i]);
                    } else {
                        temp = new File(oldPath + File.separator + file[i]);
                    }
                    try {
                        if (temp.isFile()) {
                            input = new FileInputStream(temp);
                            output = new FileOutputStream(newPath + "/" +
                                    (temp.getName()));
                            // Copies through a 5120-byte buffer until read returns -1; each write
                            // passes only the len bytes just read.
                            byte[] b = new byte[1024 * 5];
                            int len;
                            while ((len = input.read(b)) != -1) {
                                output.write(b, 0, len);
                            }
                            output.flush();
                            output.close();
                            input.close();
                        }
                        // A subdirectory recurses with a / join, and any nested failure ends the
                        // whole copy with false; entries copied so far stay in the destination.
                        if (temp.isDirectory()) {//如果是子文件夹
                            if (!copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i])) {
                                return false;
                            }
                        }
                    }
                    catch (Exception e) {
                        // Any exception for one entry, including IOException from the streams,
                        // stops the copy with false after logging.
                        TLog.logD(TAG, "复制整个文件夹内容操作出错");
                        e.printStackTrace();
                        return false;
                    }
                    finally {
                        // Closes the streams even when this entry's copy threw, so an aborted copy
                        // does not keep file handles open.
                        if(output!=null) {
                            try {
                                output.close();
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(input!=null) {
                            try {
                                input.close();
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            } else {
                TLog.logD(TAG, "file 为 空");
                return false;
            }

        }
        catch (RuntimeException e) {
            // Only unchecked exceptions reach here, such as a SecurityException from mkdirs or
            // list; IOException is handled per entry.
            TLog.logD(TAG, "复制整个文件夹内容操作出错");
            e.printStackTrace();
            return false;
        }
        finally {
            if(output!=null) {
                try {
                    output.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(input!=null) {
                try {
                    input.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        TLog.logD(TAG, "移动完成");
        return true;
    }


    /**
     * 删除文件夹下所有文件
     *
     * @param oldPath 要删除的路径
     */
    public void deletePath(String oldPath) {
        TLog.logD(TAG, "deletePath");
        File file = new File(oldPath);
        //判断文件是否存在
        if (file.exists()) {
            //判断是否是文件
            if (file.isFile()) {
                //删除文件
                file.delete();
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File files[] = file.listFiles();//子文件数组
                // A directory whose listing is null is left as it is, and the directory itself is
                // not deleted.
                if (files == null) {
                    TLog.logD(TAG, "deletePath file == null");
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }

            }
            // For a directory this removes the now-emptied directory itself, so the path is gone,
            // not just its contents.
            file.delete();
        } else {
            TLog.logD(TAG, "文件不存在！");
        }
    }

    /**
     * @param file 要删除的文件或目录
     * @category 删除文件
     */
    public void deleteFile(File file) {
        if (file.exists()) {//判断文件是否存在
            if (file.isFile()) {//判断是否是文件
                file.delete();//删除文件
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File files[] = file.listFiles();//子文件数组
                if (files == null) {
                    TLog.logD(TAG, "deleteFile file == null");
                    return;
                }
                // Children go first because File.delete removes only empty directories; delete
                // results are not checked, so a child that stays leaves its parent in place with
                // no log.
                for (int i = 0; i < files.length; i++) {        //遍历目录下所有的文件
                    deleteFile(files[i]);//把每个文件用这个方法进行迭代
                }
            }
            file.delete();//删除文件夹
        } else {
            TLog.logD(TAG, "文件不存在！" + "\n");
        }
    }

    /**
     * 获取指定目录下路径包含指定扩展名的所有文件
     *
     * @param strPath      指定目录
     * @param extensionName 指定扩展名
     * @return 文件路径列表，参数为空时为 null
     */
    public static ArrayList<String> getFileList(String strPath, String extensionName) {

        // Stays null when either argument is empty; otherwise an empty list comes back for a
        // missing or empty directory.
        ArrayList<String> filelist = null;

        if (TextUtils.isEmpty(strPath) || TextUtils.isEmpty(extensionName)) { // 参数为空
            TLog.logD(TAG, "参数为空！" + "\n");
        } else {
            filelist = new ArrayList<String>();
            File dir = new File(strPath);
            if (dir.exists() && dir.isDirectory()) {// 判断文件夹是否存在
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {// 遍历目录
                        if (file.isDirectory()) { // 判断是文件还是文件夹
                            TLog.logD(TAG, "发现目录：" + file.getPath() + "嵌套调用");
                            // The recursive call gets a non-empty path and extension, so it
                            // returns a list rather than null, and addAll can take it.
                            filelist.addAll(FileUtil.getFileList(file.getPath(), extensionName));// 递归遍历文件夹
                        } else {// 普通文件
                            TLog.logD(TAG, "发现文件：" + file.getPath());
                            // Matching uses contains on the whole path, not its ending: with .txt
                            // both /d/a.txt and /d/a.txt.bak match, as does any file under a
                            // folder named x.txt.
                            if (file.getPath().contains(extensionName)) {
                                TLog.logD(TAG, "发现匹配文件，保存");
                                filelist.add(file.getPath());
                            } else {
                                TLog.logD(TAG, "发现普通文件，丢弃");
                            }
                        }
                    }
                } else {
                    TLog.logD(TAG, "空文件夹！");
                }
            } else {
                TLog.logD(TAG, "文件夹不存在！" + "\n");
            }
        }

        return filelist;
    }

}
