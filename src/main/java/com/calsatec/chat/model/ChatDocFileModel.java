/*
 * Scans the device's media store for document files whose paths end in the requested extensions.
 * It groups them under a fixed set of format strings, marks the entries whose paths the caller
 * already has selected, and saves the grouped result to a serialized cache file that
 * getCachedDocFiles reads back. getRecentPic runs a separate image query for the newest picture
 * added within a time window. Every public method builds its Observable with just(...).map(...),
 * so the query or file work runs only when subscribed, on the caller's scheduler, and again on
 * each subscription. Failures are logged or printed and show up as a null emission, not as an
 * error.
 */
package com.calsatec.chat.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garlatro.bean.FileDocListBean;
import com.calsatec.chat.contract.ChatDocFileContact;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.CommonBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class ChatDocFileModel implements ChatDocFileContact.Model {

    @Override
    public Observable<List<FileDocListBean>> getDocFiles(Context context, String cacheFilePath, Set<String> selectedCachedFilePath, String... docMimeTypes) {
        // With no extensions there is nothing to match, so the Observable completes without
        // emitting any list, unlike the null it emits when the query fails.
        if (null == docMimeTypes || docMimeTypes.length == 0) {
            return Observable.empty();
        }

        Observable<List<FileDocListBean>> observable = Observable.just(context)
                .map(new Func1<Context, List<FileDocListBean>>() {
                    @Override
                    public List<FileDocListBean> call(Context context) {
                        // Queries the general external files collection rather than an images-only
                        // one, so documents are visible. The column order here fixes the cursor
                        // indices used below: 0 is the path, 1 the modification time and 2 the
                        // stored size.
                        Uri mImageUri = MediaStore.Files.getContentUri("external");
                        ContentResolver mContentResolver = context.getContentResolver();
                        String[] queryColumn = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED,
                                MediaStore.Files.FileColumns.SIZE};

                        // Builds one LIKE clause per entry, joined by or. For {".pdf", ".txt"} the
                        // result is DATA LIKE '%.pdf' or DATA LIKE '%.txt', which matches paths
                        // ending with either string; entries go into the SQL text exactly as
                        // given.
                        StringBuilder selection = new StringBuilder();
                        for (int i = 0; i < docMimeTypes.length; i++) {
                            if (i != 0) {
                                selection.append(" or ");
                            }
                            selection.append(MediaStore.Files.FileColumns.DATA)
                                    .append(" ")
                                    .append("LIKE")
                                    .append(" '%")
                                    .append(docMimeTypes[i])
                                    .append("'");
                        }

                        // Newest-modified rows come first, and rows are appended in cursor order,
                        // so each group list below stays newest-first.
                        String order = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC ";
                        Cursor mCursor = mContentResolver.query(mImageUri, queryColumn, selection.toString(), null, order);
                        // A null cursor means the provider query could not run; the Observable
                        // then emits null instead of an empty list.
                        if (null == mCursor) {
                            return null;
                        }
                        try {
                            List<FileDocListBean> files = new ArrayList<>();
                            List<CommonBody.FileBody> cpFiles = new ArrayList<>();
                            List<CommonBody.FileBody> pdfFiles = new ArrayList<>();
                            List<CommonBody.FileBody> wordFiles = new ArrayList<>();
                            List<CommonBody.FileBody> excelFiles = new ArrayList<>();
                            List<CommonBody.FileBody> pptFiles = new ArrayList<>();
                            List<CommonBody.FileBody> pagesFiles = new ArrayList<>();//苹果文档类型
                            List<CommonBody.FileBody> numbersFiles = new ArrayList<>();//苹果文档类型
                            List<CommonBody.FileBody> keyFiles = new ArrayList<>();//苹果文档类型
                            List<CommonBody.FileBody> txtFiles = new ArrayList<>();
                            List<CommonBody.FileBody> selectedFiles = new ArrayList<>();
                            while (mCursor.moveToNext()) {
                                /**
                                 *   只保留 _size 大于0的文件
                                 */
                                if (mCursor.getLong(2) > 0) {
                                    CommonBody.FileBody bean = new CommonBody.FileBody();
                                    String path = mCursor.getString(0);
                                    if (!TextUtils.isEmpty(path)) {
                                        // last is the index just after the final slash, or 0 when
                                        // there is no slash; the length check skips a path ending
                                        // in a slash, whose name would be empty. Example:
                                        // /storage/a/report.pdf gives last 11 and title
                                        // report.pdf.
                                        int last = path.lastIndexOf("/") + 1;
                                        if (last != -1 && last < path.length()) {
                                            String title = path.substring(last, path.length());
                                            bean.setDesc(title);
                                            bean.setLocalPath(path);

                                            // Matching uses the full path string, so an entry is
                                            // marked only when the caller's set holds exactly the
                                            // path the media store returned.
                                            if (null != selectedCachedFilePath && selectedCachedFilePath.size() > 0
                                                    && selectedCachedFilePath.contains(path)) {
                                                selectedFiles.add(bean);
                                            }
                                            // Every entry starts at status -2; only the selected
                                            // ones are moved to 2, and that happens after the
                                            // cache write further down.
                                            bean.setStatus(-2);
                                            bean.setCreateTime(mCursor.getLong(1));//时间返回的是秒数
                                            File file = new File(bean.getLocalPath());
                                            // The size given to callers comes from the file on
                                            // disk, not from the media store's size column, which
                                            // only served as the greater-than-zero filter;
                                            // File.length() yields 0 when the file cannot be read.
                                            bean.setSize(file.length());
                                            // Extensions are compared case-sensitively, in this
                                            // order. A name that ends in none of them gets no
                                            // format and joins no group, so it is left out of the
                                            // result even though the query matched it, for
                                            // instance when the caller passes an extension outside
                                            // this list.
                                            if (title.endsWith(".doc")|| title.endsWith(".docx")) {
                                                bean.setFormat("application/msword");
                                                wordFiles.add(bean);
                                            } else if (title.endsWith(".txt")) {
                                                bean.setFormat("text/plain");
                                                txtFiles.add(bean);
                                            } else if (title.endsWith(".xls") || title.endsWith(".xlsx")) {
                                                bean.setFormat("application/vnd.ms-excel");
                                                excelFiles.add(bean);
                                            } else if (title.endsWith(".pdf")) {
                                                bean.setFormat("application/pdf");
                                                pdfFiles.add(bean);
                                            } else if (title.endsWith(".ppt") || title.endsWith(".pptx")) {
                                                bean.setFormat("application/vnd.ms-powerpoint");
                                                pptFiles.add(bean);
                                            } else if (title.endsWith(".pages")) {
                                                bean.setFormat("application/x-iwork-pages-sffpages");
                                                pagesFiles.add(bean);
                                            } else if (title.endsWith(".numbers")) {
                                                bean.setFormat("application/x-iwork-numbers-sffnumbers");
                                                numbersFiles.add(bean);
                                            } else if (title.endsWith(".key")) {
                                                bean.setFormat("application/x-iwork-keynote-sffkey");
                                                keyFiles.add(bean);
                                            } else if (title.endsWith(".cp")) {
                                                bean.setFormat("text/cp");
                                                cpFiles.add(bean);
                                            }
                                        }
                                    }
                                }
                            }
                            // Groups are added in this fixed order, from cp to plain text, and
                            // empty groups are skipped, so the list can be empty when no rows pass
                            // the filters.
                            if (cpFiles.size() > 0) {
                                files.add(new FileDocListBean("text/cp", cpFiles));
                            }
                            if (pdfFiles.size() > 0) {
                                files.add(new FileDocListBean("application/pdf", pdfFiles));
                            }
                            if (wordFiles.size() > 0) {
                                files.add(new FileDocListBean("application/msword", wordFiles));
                            }
                            if (excelFiles.size() > 0) {
                                files.add(new FileDocListBean("application/vnd.ms-excel", excelFiles));
                            }
                            if (pptFiles.size() > 0) {
                                files.add(new FileDocListBean("application/vnd.ms-powerpoint", pptFiles));
                            }
                            if (pagesFiles.size() > 0) {//苹果文档类型
                                files.add(new FileDocListBean("application/x-iwork-pages-sffpages", pagesFiles));
                            }
                            if (numbersFiles.size() > 0) {//苹果文档类型
                                files.add(new FileDocListBean("application/x-iwork-numbers-sffnumbers", numbersFiles));
                            }
                            if (keyFiles.size() > 0) {//苹果文档类型
                                files.add(new FileDocListBean("application/x-iwork-keynote-sffkey", keyFiles));
                            }
                            if (txtFiles.size() > 0) {
                                files.add(new FileDocListBean("text/plain", txtFiles));
                            }
                            // This write happens before the loop below, so the serialized cache
                            // records every entry at status -2 and a later read of it carries no
                            // selection. An empty result leaves any existing cache file untouched.
                            saveCachedDocFiles(files, cacheFilePath);
                            // These beans are the same objects held in the groups, so setting
                            // status 2 here also marks them in the returned list.
                            for (CommonBody.FileBody body : selectedFiles) {
                                body.setStatus(2);
                            }
                            return files;

                        } catch (Exception e) {
                            // Any failure while reading rows is logged and control falls through
                            // to return null; the finally block still closes the cursor.
                            IMLog.log_e("ChatDocFileModel", e, "get doc files failed!");

                        } finally {
                            if (null != mCursor) {
                                mCursor.close();
                            }
                        }
                        return null;
                    }
                });
        return observable;
    }

    @Override
    public Observable<List<FileDocListBean>> getCachedDocFiles(String filePath) {
        return Observable.just(filePath)
                .map(new Func1<String, List<FileDocListBean>>() {
                    @Override
                    public List<FileDocListBean> call(String filePath) {
                        // Reads back the array written by saveCachedDocFiles and wraps it with
                        // Arrays.asList, a fixed-size list backed by that array. The emission is
                        // null when the file is missing, holds an empty array, cannot be read, or
                        // holds classes that do not resolve.
                        List<FileDocListBean> fileBeans = null;
                        File file = new File(filePath);
                        if (file.exists()) {
                            FileInputStream fi = null;
                            ObjectInputStream oi = null;
                            try {
                                fi = new FileInputStream(file);
                                oi = new ObjectInputStream(fi);
                                // The cast expects an array of FileDocListBean, which is the form
                                // saveCachedDocFiles writes.
                                FileDocListBean[] obj = (FileDocListBean[]) oi.readObject();
                                if (null != obj && obj.length > 0) {
                                    fileBeans = Arrays.asList(obj);
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (null != oi) {
                                        oi.close();
                                    }
                                    if (null != fi) {
                                        fi.close();
                                    }
                                } catch (IOException e) {

                                }
                            }

                        }

                        return fileBeans;
                    }
                });
    }

    /**
     * Serializes the groups as one array, replacing the file's previous content because
     * FileOutputStream truncates by default. A null or empty list returns early, so the last
     * non-empty cache survives.
     */
    private void saveCachedDocFiles(List<FileDocListBean> list, String filePath) {
        if (null == list || list.size() <= 0) {
            return;
        }
        // Makes sure the configured app cache directory exists, so a target path inside it can be
        // created.
        File file_folder = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE);
        if (!file_folder.exists()) {
            file_folder.mkdirs();
        }
        File file = new File(filePath);
        // If the file cannot be created, the method returns quietly and nothing is cached.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return;
            }
        }
        FileOutputStream fo = null;
        ObjectOutputStream os = null;
        try {
            fo = new FileOutputStream(file);
            os = new ObjectOutputStream(fo);
            FileDocListBean[] obj = new FileDocListBean[list.size()];
            list.toArray(obj);
            os.writeObject(obj);

        } catch (IOException e) {

        } finally {
            // Closing the object stream first flushes its buffered bytes into the file stream
            // before that is closed. Write and close errors are swallowed, so callers get no sign
            // of a failed save.
            try {
                if (null != os) {
                    os.close();
                }
                if (null != fo) {
                    fo.close();
                }
            } catch (IOException e) {

            }
        }
    }

    @Override
    public Observable<String> getRecentPic(Context context, int timeOut) {
        Observable<String> observable = Observable.just(context)
                .map(new Func1<Context, String>() {
                    @Override
                    public String call(Context context) {
                        // Emits the path of the newest image added within the last timeOut
                        // seconds, or null.
                        String picPath = null;
                        Uri mImageUri = MediaStore.Images.Media.getContentUri("external");
                        ContentResolver mContentResolver = context.getContentResolver();
                        String[] queryColumn = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED};

                        StringBuilder selection = new StringBuilder();
                        // DATE_ADDED is stored in seconds, so the current millisecond time is
                        // divided by 1000 before timeOut is subtracted. With a clock of 1000
                        // seconds and timeOut 60, the condition becomes DATE_ADDED >= 940.
                        selection.append(MediaStore.Files.FileColumns.DATE_ADDED).append(" >= ").append(System.currentTimeMillis()/1000 - timeOut);
                        // LIMIT 1 rides on the sort clause, so the provider returns at most the
                        // single newest row.
                        String order = MediaStore.Files.FileColumns.DATE_ADDED + " DESC LIMIT 1 ";
                        Cursor mCursor = mContentResolver.query(mImageUri, queryColumn, selection.toString(), null, order);
                        if (null == mCursor) {
                            return null;
                        }
                        try {
                            // An empty cursor leaves picPath null, so null is emitted both when no
                            // picture is recent enough and when the query fails.
                            if (mCursor.moveToFirst()) {
                                picPath = mCursor.getString(0);
                            }
                            return picPath;
                        } catch (Exception e) {
                            IMLog.log_e("ChatDocFileModel", e, "get recent pic failed!");


                        } finally {
                            if (null != mCursor) {
                                mCursor.close();
                            }
                        }
                        return null;
                    }
                });
        return observable;
    }
}
