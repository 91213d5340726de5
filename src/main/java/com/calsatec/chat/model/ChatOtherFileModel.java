/*
 * Finds files on external storage whose paths end with any of the given suffixes and turns them
 * into FileBody items, newest first. getFiles returns an RxJava Observable that runs the
 * MediaStore query only when subscribed, on whatever scheduler the subscriber chooses. isExist
 * then drops rows whose file is gone or empty, so only real, non-empty files are listed.
 */
package com.calsatec.chat.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calsatec.chat.contract.ChatOtherFileContact;
import com.calsatec.sdk.body.CommonBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ChatOtherFileModel extends ChatFileModel implements ChatOtherFileContact.Model {
    /**
     * 获取所有支持的文件
     */
    @Override
    public Observable<List<CommonBody.FileBody>> getFiles(Context context,final String... docMimeTypes) {
        // A null or empty suffix list yields an Observable that completes without emitting
        // anything.
        if (docMimeTypes == null||docMimeTypes.length == 0) return Observable.empty();
        return Observable.just(context)
                .map(new Func1<Context, List<CommonBody.FileBody>>() {
                    @Override
                    public List<CommonBody.FileBody> call(Context context) {
                        // Queries the Files table of the external volume. The Video.Media column
                        // constants are the shared media columns (path, modified date, size), so
                        // they apply to every file type.
                        Uri mImageUri = MediaStore.Files.getContentUri("external");
                        //获得 ContentResolver
                        ContentResolver mContentResolver = context.getContentResolver();
                        //URI、要查询的列
                        String[] queryColumn = new String[]{
                                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE
                        };
                        StringBuilder selection = new StringBuilder();
                        String[] selectionArgs = new String[docMimeTypes.length];
                        // Builds one LIKE clause per suffix, joined with "or". For example
                        // {".pdf", ".zip"} gives "_data LIKE ? or _data LIKE ?" with arguments
                        // "%.pdf" and "%.zip". Only a leading wildcard is used, so the path must
                        // end with the suffix.
                        for(int i = 0; i < docMimeTypes.length; i++){
                            if(i != 0){
                                selection.append(" or ");
                            }
                            selection.append("_data LIKE ?");
                            selectionArgs[i] = "%" + docMimeTypes[i];
                        }
                        String order = MediaStore.Video.Media.DATE_MODIFIED + " DESC ";
                        final Cursor mCursor = mContentResolver.query(mImageUri, queryColumn, selection.toString(), selectionArgs, order);
                        // A null cursor makes the Observable emit null instead of a list.
                        if (mCursor == null) return null;
                        try {
                            List<CommonBody.FileBody> beans = new ArrayList<>();

                            while (mCursor.moveToNext()) {
                                CommonBody.FileBody bean = new CommonBody.FileBody();
                                long fileSize = mCursor.getLong(2);
                                // Column indexes follow queryColumn: 0 is the path, 1 the modified
                                // date and 2 the size. For "/sdcard/Download/a.zip" the title
                                // becomes "a.zip".
                                StringBuilder path = new StringBuilder(mCursor.getString(0));
                                int last = path.lastIndexOf("/") + 1;
                                if (last != -1 && last < path.length()) {
                                    String title = path.substring(last, path.length());
                                    bean.setDesc(title);
                                    if (fileSize > 0) {
                                        // Only .rar, .zip and .apk get a MIME format. Other files
                                        // keep no format.
                                        if (title.endsWith(".rar"))
                                            bean.setFormat("application/x-rar");
                                        else if (title.endsWith(".zip"))
                                            bean.setFormat("application/zip");
                                        else if (title.endsWith(".apk"))
                                            bean.setFormat("application/vnd.android.package-archive");
                                    }
                                }
                                bean.setLocalPath(mCursor.getString(0));
                                // MediaStore's modified date is in seconds since the epoch and is
                                // stored unchanged.
                                bean.setCreateTime(mCursor.getLong(1));//时间
                                bean.setSize(fileSize);
                                bean.setStatus(-2);//标记为本地文件
                                // A row is kept only if both MediaStore's size and the file on
                                // disk are non-zero.
                                if (bean.getSize() > 0 && isExist(bean.getLocalPath()))
                                    beans.add(bean);
                            }
                            return beans;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        } finally {
                            if (mCursor != null)
                                mCursor.close();
                        }
                    }
                });
    }

    private boolean isExist(String filePath) {
        boolean fileExist = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.length() > 0)
                fileExist = true;
        }
        return fileExist;
    }
}
