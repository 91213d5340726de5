/*
 * Shows a video chat message as a preview image that has either a centered play icon or a download
 * progress view over it. bindData sizes the preview from the body's picture dimensions. If the
 * body's local video file already exists, it marks the body as done and displays it. Otherwise
 * downImage downloads the video through ICloudManager into a cache file whose name comes from the
 * URL. The body's status field (0 start, 1 downloading, 2 done) is shared with the download
 * callbacks, and openPreview reads it to decide whether playback may start.
 */
package com.calsatec.chat.customviews.msgitemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.customviews.ChatPicImageView;
import com.calsatec.chat.customviews.MessageLoadProgressView;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.module.utils.icloud.utils.MD5Utils;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.listener.FileCallback;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public class ItemVideoView extends ItemBaseView<CommonBody.VideoBody> {

    private ChatPicImageView mPicView;
    private ImageView mVideoStatus;
    private MessageLoadProgressView mProgressView;

    private CommonBody.VideoBody mBody;
    /**
     * Plain theme-colour drawable that mConfig below shows while an image loads, when the URI is
     * empty and when loading fails. This is why a blank or unavailable preview appears as a solid
     * block.
     */
    ColorDrawable placeholderDrawable = new ColorDrawable(ThemeConfigUtil.getColor("msg_bg_main_color"));
    /**
     * 配置项目
     */
    private ToonDisplayImageConfig mConfig = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(placeholderDrawable)
            .showImageForEmptyUri(placeholderDrawable)
            .showImageOnFail(placeholderDrawable)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .considerExifParams(true).build();

    /**
     * isOwner is passed straight to the base view. This class never reads it.
     */
    public ItemVideoView(@NonNull Context context, boolean isOwner) {
        super(context, isOwner);
    }

    @Override
    protected View buildItemView() {
        // All three children share one FrameLayout and overlap: the preview fills the frame, and
        // the 40dp play icon and the progress view are centered on it. showDownloadStatus and
        // showVideoThumbnail toggle the last two so that only one of them is visible.
        FrameLayout content = new FrameLayout(mContext);
        // 初始化预览图
        mPicView = new ChatPicImageView(mContext);
        mPicView.setPosition(ChatPicImageView.Position.CENTER);
        mPicView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(mPicView);

        // 初始化点击预览按钮
        mVideoStatus = new ImageView(mContext);
        mVideoStatus.setBackgroundResource(R.drawable.chat_video_play);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.dp2px(40.0F), ScreenUtil.dp2px(40.0F));
        params.gravity = Gravity.CENTER;
        content.addView(mVideoStatus, params);

        // 初始化下载框提示
        mProgressView = new MessageLoadProgressView(mContext);
        mProgressView.setLoadIcon(R.drawable.item_chat_video_load_icon);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        content.addView(mProgressView, params2);

        // A click anywhere on the frame, including on the icon or progress overlay, goes to
        // openPreview.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview(v);
            }
        });

        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long click is delegated when a listener is set. Otherwise it returns true,
                // which consumes the event so Android does not also fire the click.
                if (mOnLongClickListener != null) {
                    return mOnLongClickListener.onLongClick(v);
                }
                return true;
            }
        });
        return content;
    }

    @Override
    public void bindData(CommonBody.VideoBody videoBody) {
        mBody = videoBody;
        // Only index 1 (the height) of the computed size is used; the width is always
        // MATCH_PARENT. With a null body the height falls back to minWidth, so the preview is
        // 120dp tall.
        int maxWidth = ScreenUtil.dp2px(230.0F);
        int minWidth = ScreenUtil.dp2px(120.0F);
        int[] videoSize;
        FrameLayout.LayoutParams contentParams;
        if (mBody != null) {
            videoSize = ChatUtils.getInstance().buildViewSize(mBody.getVideoPicWidth(), mBody.getVideoPicHeight(), maxWidth, minWidth);
            contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoSize[1]);
        } else {
            contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minWidth);
        }
        contentParams.gravity = Gravity.CENTER;
        mPicView.setLayoutParams(contentParams);

        // An empty URI makes the loader show the placeholder drawable for a missing body.
        if (mBody == null) {
            ToonImageLoader.getInstance().displayImage("", mPicView, mConfig);
        } else {
            // showDownloadStatus(0) returns true only when the local file exists. Setting status 2
            // here is what lets openPreview play an already downloaded video. On false it has
            // already shown the progress view at 0, and the download starts.
            if (showDownloadStatus(0)) {
                mBody.setStatus(2);
                showVideoThumbnail();
            } else {
                downImage();
            }
        }
    }

    /**
     * Returns false without touching the UI when there is no body or the progress view is not
     * built yet. While the file is missing, each call also resets the preview to the placeholder;
     * onProgress calls this on every update.
     */
    private boolean showDownloadStatus(int progressStatus) {
        if (mBody == null || mProgressView == null) {
            return false;
        }
        if (!downloaded()) {
            mProgressView.setVisibility(View.VISIBLE);
            mVideoStatus.setVisibility(View.GONE);
            mProgressView.setCurrent(progressStatus);
            ToonImageLoader.getInstance().displayImage("", mPicView, mConfig, null);
            return false;
        }
        mVideoStatus.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        return true;
    }

    private void showVideoThumbnail() {
        mProgressView.setVisibility(View.GONE);
        mVideoStatus.setVisibility(View.VISIBLE);
        String url = null;
        if (!TextUtils.isEmpty(mBody.getVideoLocalPath())) {
            File videoFile = new File(mBody.getVideoLocalPath());
            if (videoFile.exists()) {
                url = "file://" + mBody.getVideoLocalPath();
            }
        }
        ToonImageLoader.getInstance().displayImage(url, mPicView, mConfig, null);

    }

    /**
     * True only when the local path is non-empty and a file exists at it. Both bindData and
     * showDownloadStatus rely on this test to decide that the video is ready.
     */
    private boolean downloaded() {
        if (mBody == null) {
            return false;
        }
        boolean isExit = false;
        String localFileName = mBody.getVideoLocalPath();
        if (!TextUtils.isEmpty(localFileName)) {
            File videoFile = new File(localFileName);
            if (videoFile.exists()) {
                isExit = true;
            }
        }
        return isExit;
    }

    private void downImage() {
        // Without a URL or password no download is attempted. The status stays as it was, so a
        // click keeps showing the downloading toast.
        if (mBody == null || TextUtils.isEmpty(mBody.getVideoUrl()) || TextUtils.isEmpty(mBody.getPwd())) {
            ToonImageLoader.getInstance().displayImage("", mPicView, mConfig);
            return;
        }
        ToonImageLoader.getInstance().displayImage("", mPicView, mConfig);
        String url = mBody.getVideoUrl();
        String pwd = mBody.getPwd();
        // The cache directory is created before the target path is built so that the download has
        // a folder to write into.
        File imgDir = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_VIDEO);
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        // The file name is the md5ReStr digest of the URL bytes plus ".mp4", so the same URL
        // always maps to the same file, and a later bind finds it through downloaded(). The
        // fallback uses String.hashCode, which can be negative, giving names such as "-12345.mp4".
        String path = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_VIDEO + "/";
        try {
            path += MD5Utils.md5ReStr(mBody.getVideoUrl().getBytes()) + ".mp4";
        } catch (NoSuchAlgorithmException e) {
            path += mBody.getVideoUrl().hashCode() + ".mp4";
        }
        // The local path is stored before the download finishes. openPreview still refuses to play
        // until the status reaches 2.
        mBody.setVideoLocalPath(path);
        // 下载状态：0 开始，1 下载中，2 完成
        mBody.setStatus(0);
        // onFail and onCancel leave the status at 0 or 1, so the progress view stays up and a
        // click keeps showing the downloading toast.
        FileCallback callback = new FileCallback() {
            @Override
            protected void onStart(String id) {
            }

            @Override
            protected void onProgress(int progress, String id) {
                // The raw progress value is passed to setCurrent through showDownloadStatus.
                showDownloadStatus(progress);
                mBody.setStatus(1);
            }

            @Override
            protected void onFinish(String filePath, String fileIconPath, String id) {
                // The file now exists, so the preview switches to the play icon. Status 2 then
                // enables openPreview.
                showVideoThumbnail();
                mBody.setStatus(2);
            }

            @Override
            protected void onFail(String fileUrl, int errorCode, String errMsg) {
            }

            @Override
            protected void onCancel(String fileUrl) {
            }
        };
        // Downloads url to path, passing pwd with it. Progress and completion arrive through the
        // callback above.
        ICloudManager.getInstance().download(url, path, pwd, callback);
    }

    private void openPreview(View v) {
        if (mBody != null) {
            // Playback opens only once status is 2, set at bind time or after a download. Otherwise a
            // toast says the video is still downloading.
            if (TextUtils.isEmpty(mBody.getVideoLocalPath())
                    || mBody.getStatus() != 2) {
                ToastUtil.showTextViewPrompt(R.string.chat_file_video_downloading);
            } else {
                if (mContext != null) {
                    // The message that is built carries only this body as its content, type 0,
                    // empty strings and msgId "preview". onVideoDisplay receives false for
                    // isSender.
                    TNMessage.Builder builder = new TNMessage.Builder(0, "", "", "");
                    builder.content(mBody);
                    CTNMessage message = builder.build();
                    message.setMsgId("preview");
                    if (mListener != null) {
                        mListener.onVideoDisplay(message, v, false);
                    }
                }
            }
        }
    }
}
