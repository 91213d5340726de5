/*
 * Finds video files on shared storage through MediaStore for a set of MIME types and turns each
 * usable row into a CommonBody.FileBody. getVideoFiles builds one lazy Observable that runs the
 * query when subscribed and emits one list, newest first. isExist then keeps only entries whose
 * file is present and non-empty on disk. No scheduler is set here, so the query runs on whichever
 * thread the subscriber chooses.
 */
package com.calsatec.chat.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calsatec.chat.contract.ChatVideoFileContact;
import com.calsatec.sdk.body.CommonBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ChatVideoFileModel extends ChatFileModel implements ChatVideoFileContact.Model {

    @Override
    public Observable<List<CommonBody.FileBody>> getVideoFiles(final Context context, final String ... videoTypes) {
        // With no types there is nothing to match, so the Observable completes without emitting
        // any list, not even an empty one.
        if(videoTypes == null || videoTypes.length == 0) {
            return Observable.empty();
        }

        return Observable.just(context)
                .map(new Func1<Context, List<CommonBody.FileBody>>() {
                    @Override
                    public List<CommonBody.FileBody> call(Context context) {
                        Uri mImageUri = MediaStore.Files.getContentUri("external");
                        ContentResolver mContentResolver = context.getContentResolver();
                        String[] queryColumn = new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME};

                        // Builds one placeholder per type, joined by " or ". Two types give the
                        // MIME type column "=? or " the same column "=?". The placeholders are
                        // bound to videoTypes in order, one value each.
                        StringBuilder select = new StringBuilder();
                        for (int i = 0; i < videoTypes.length; i++) {
                            if (i != 0) {
                                select.append(" or ");
                            }
                            select.append(queryColumn[2] + "=?");
                        }

                        String sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC ";
                        Cursor mCursor = mContentResolver.query(mImageUri, queryColumn, select.toString(), videoTypes, sortOrder);
                        // A null cursor makes the emitted list null rather than empty, so
                        // subscribers must handle both.
                        List<CommonBody.FileBody> fileList = null;
                        if (mCursor == null) {
                            return fileList;
                        }

                        try {
                            fileList = new ArrayList<>();
                            while (mCursor.moveToNext()) {
                                // Column indexes follow the order of queryColumn: 0 path, 1
                                // modification time, 2 MIME type, 3 size, 4 display name.
                                long size = mCursor.getLong(3); //大小
                                if(size > 0){
                                    CommonBody.FileBody bean = new CommonBody.FileBody();
                                    StringBuilder path = new StringBuilder(mCursor.getString(0));
                                    String displayName = mCursor.getString(4);
                                    // Without a display name the last path segment is used.
                                    // "/sdcard/Movies/a.mp4" gives "a.mp4", while a path ending in
                                    // "/" leaves nothing after the slash and the row is skipped.
                                    if (TextUtils.isEmpty(displayName)){
                                        int left = path.lastIndexOf("/") + 1;
                                        if (left == -1 || left >= path.length()) continue;
                                        displayName = path.substring(left, path.length());
                                    }
                                    bean.setDesc(displayName);
                                    bean.setLocalPath(mCursor.getString(0)); //路径
                                    // The creation time is filled from the modification-time
                                    // column, the same one the list is sorted by.
                                    bean.setCreateTime(mCursor.getLong(1)); //创建时间
                                    bean.setFormat(mCursor.getString(2)); //文件类型
                                    bean.setSize(mCursor.getLong(3)); //大小
                                    bean.setStatus(-2);

                                    //添加大于零且文件存在的数据
                                    if (bean.getSize() > 0 && isExist(bean.getLocalPath())) {
                                        fileList.add(bean);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileList = null;
                        } finally {
                            if (mCursor != null) {
                                mCursor.close();
                            }
                        }
                        return fileList;
                    }
                });
    }

    /**
     * 判断此文件是否存在
     */
    private boolean isExist(String path){
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            if (file.exists() && file.length() > 0){
                return true;
            }
        }

        return false;
    }
}
