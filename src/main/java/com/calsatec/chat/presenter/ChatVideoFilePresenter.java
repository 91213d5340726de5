/*
 * Lists the device's video files for picking and toggles whether one is selected. getVideoFiles
 * runs two independent streams: one reads a cached list from a file on the io scheduler, and the
 * other scans for three video MIME types on the computation scheduler. Both deliver on the main
 * thread and can reach showVideoFiles in either order, and each fresh scan result is written back
 * to the cache file on a background task. chooseVideo switches one file between status -2 and 2
 * after checking that the file exists, its size and the view's send limit. It also records the
 * video's displayed dimensions, refreshes the row and posts the file on RxBus.
 */
package com.calsatec.chat.presenter;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.email.t.message.R;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.contract.ChatVideoFileContact;
import com.calsatec.chat.model.ChatVideoFileModel;
import com.calsatec.chat.utils.video.PhotoRecorderActivity;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.CommonBody;

import java.io.File;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Chat Video File Presenter
 */

public class ChatVideoFilePresenter implements ChatVideoFileContact.Presenter {

    private ChatVideoFileContact.View mView;
    private ChatVideoFileModel mModel;
    /**
     * Name of the file, inside the app cache directory, that stores the last scanned video list.
     */
    private static final String VIDEO_TYPE_CACHE_FILE_NAME = "videoTypeFileListCache.tmp";//缓存文件名称

    public ChatVideoFilePresenter(ChatVideoFileContact.View view) {
        this.mView = view;
        this.mModel = new ChatVideoFileModel();
    }

    @Override
    public void getVideoFiles() {
        if (mView != null) {
            // The path is built once and used both for the cache read and for the later write.
            final String cacheFilePath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/" + VIDEO_TYPE_CACHE_FILE_NAME;
            mModel.getCachedFiles(cacheFilePath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<CommonBody.FileBody>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            IMLog.log_e("VideoFile", e, "getCachedFiles Error");
                        }

                        @Override
                        public void onNext(List<CommonBody.FileBody> fileInfos) {
                            // Only a non-empty cached list reaches the view.
                            if (mView != null && fileInfos != null && fileInfos.size() > 0) {
                                mView.showVideoFiles(fileInfos);
                            }
                        }
                    });

            // Fresh scan for mp4, 3gpp and QuickTime MIME types, independent of the cache read
            // above.
            mModel.getVideoFiles(mView.getContext(), "video/mp4", "video/3gpp", "video/quicktime")
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<CommonBody.FileBody>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(final List<CommonBody.FileBody> fileInfos) {
                            if (mView != null) {
                                // Unlike the cached path, this result is passed to the view
                                // without an emptiness check.
                                mView.showVideoFiles(fileInfos);
                            }

                            // The cache write runs through TaskDispatcher, off the main thread. A
                            // failure is only printed, and the list already shown is kept.
                            TaskDispatcher.exec(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mModel.saveCachedFiles(fileInfos, cacheFilePath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public void chooseVideo(CommonBody.FileBody bean, int position) {
        if (bean != null) {
            // Only status -2 leads to selecting. Status 2, or any other value, resets the file to
            // -2.
            boolean isChoose = bean.getStatus() == -2 ? true : false;//-2标识未选中
            if (isChoose) {
                String path = bean.getLocalPath();
                // A missing path or a deleted file shows an error toast and returns with the
                // status unchanged, with no row refresh and no RxBus event.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    ToastUtil.showErrorToast(mView.getContext().getResources().getString(R.string.chat_file_not_exit));
                    return;
                }

                // Dimensions are read before the size and count checks, so a rejected file still
                // has its width and height set.
                setVideoInfo(bean);

                // The limit is 120 × 1024 × 1024 = 125,829,120 bytes; a file of exactly that size
                // is rejected.
                if (bean.getSize() >= 120 * 1024 * 1024) {
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.chat_file_over_size));
                    return;
                }

                // The send limit is asked of the view only after the size check has passed.
                if (mView.isOverSendLimit()){
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.chat_file_over_count));
                    return;
                }
                bean.setStatus(2);//2标识即将发送
            } else {
                bean.setStatus(-2);//-2标识未选中
            }
            // Both selecting and deselecting refresh the row and broadcast the bean on RxBus, so
            // listeners see the new status either way.
            mView.refreshItem(bean, position);
            RxBus.getInstance().send(bean);
        }
    }

    /**
     * Stores the dimensions as displayed. For example, 1920x1080 with rotation 90 becomes width
     * 1080, height 1920. A missing metadata value counts as 0.
     */
    private void setVideoInfo(CommonBody.FileBody bean){
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(bean.getLocalPath());

        int height = PhotoRecorderActivity.parse(retr.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int width = PhotoRecorderActivity.parse(retr.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int rotation = PhotoRecorderActivity.parse(retr.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        if(rotation == 90 || rotation == 270){
            bean.setVideoPicWidth(height);
            bean.setVideoPicHeight(width);
        }else{
            bean.setVideoPicWidth(width);
            bean.setVideoPicHeight(height);
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        mModel = null;
    }
}
