/*
 * Shows a video message as a sized thumbnail with either a play icon or a progress ring, and
 * follows its file transfer. mListType -1 selects the left views, any other value the right views,
 * and only 1 may follow an upload. showChatMessageView caches the body and a hash of the message
 * id, then sizes the thumbnail and picks the status display from the body's status. Attaching
 * registers one FileTransferCallback with ChatAttachmentManager under a key built from that hash;
 * detaching removes it. Callback events update the body and redraw, and progress is also kept in a
 * static map shared by every instance.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.customviews.ChatPicImageView;
import com.calsatec.chat.customviews.MessageLoadProgressView;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.message.CTNMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MessageVideoItem extends MessageBaseItemFactory {

    private ChatPicImageView mVideoPic;
    private MessageLoadProgressView mVideoProgress;
    private FrameLayout mVideoLayout;
    /**
     * 下载动画播放动画
     */
    private ImageView mVideoStatus;

    private CommonBody.VideoBody mVideoBody;
    /**
     * 消息ID的hashcode
     */
    private int mMsgCode;
    /**
     * Keys under which the callback was last registered. unRegisterListener removes both, and the
     * status views read cached progress by them. Each keeps its last value until registerListener
     * overwrites it.
     */
    private int mDownloadListenerKey;
    private int mUploadListenerKey;
    /**
     * Shared by every instance, so a percent written through one item's callback can be read by
     * another item that looks up the same key. onProgress writes entries; onFinish and onFail
     * remove them.
     */
    private static Map<Integer, Integer> PROGRESS_MAP = new HashMap<Integer, Integer>();

    public MessageVideoItem(Context context) {
        super(context, null, 0);
    }

    public MessageVideoItem(Context context, ChatActionListener chatActionListener, int listType) {
        super(context, chatActionListener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        View view;
        // -1 inflates the left-side layout; any other value, not only 1, inflates the right-side
        // one. The thumbnail's Position matches the chosen side.
        if (mListType == -1) {
            view = View.inflate(mContext, R.layout.item_chat_video_left, parent);
            mVideoLayout = (FrameLayout) view.findViewById(R.id.layout_video_left);
            mVideoStatus = (ImageView) view.findViewById(R.id.img_video_status_left);
            mVideoProgress = (MessageLoadProgressView) view.findViewById(R.id.view_video_load_left);
            mVideoPic = (ChatPicImageView) view.findViewById(R.id.img_video_thumb_left);
            mVideoPic.setPosition(ChatPicImageView.Position.LEFT);
        } else {
            view = View.inflate(mContext, R.layout.item_chat_video_right, parent);
            mVideoLayout = (FrameLayout) view.findViewById(R.id.layout_video_right);
            mVideoStatus = (ImageView) view.findViewById(R.id.img_video_status_right);
            mVideoProgress = (MessageLoadProgressView) view.findViewById(R.id.view_video_load_right);
            mVideoPic = (ChatPicImageView) view.findViewById(R.id.img_video_thumb_right);
            mVideoPic.setPosition(ChatPicImageView.Position.RIGHT);
        }
        ColorDrawable bgColor = new ColorDrawable(ThemeConfigUtil.getColor("msg_bg_main_color"));
        // VIDEO_OPTIONS is rebuilt on each inflate. The theme colour serves as the placeholder
        // while loading, for an empty URI and on failure, and RGB_565 decoding uses two bytes per
        // pixel.
        VIDEO_OPTIONS = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(bgColor)
                .showImageForEmptyUri(bgColor).showImageOnFail(bgColor).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ToonImageScaleType.EXACTLY).considerExifParams(true);
        //设置加载动画圆环
        mVideoProgress.setLoadIcon(R.drawable.item_chat_video_load_icon);
        return view;
    }

    @Override
    protected void showChatMessageView(CTNMessage ctnMessage) {
        // The cast requires the message to carry a CommonBody.VideoBody. An empty or null message
        // id gives code 0, so keys then equal the bare transfer identifier.
        mVideoBody = (CommonBody.VideoBody) ctnMessage.getMsgBody();
        mMsgCode = TextUtils.isEmpty(ctnMessage.getMsgId()) ? 0 : ctnMessage.getMsgId().hashCode();
        fillView();
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        // Registration on attach and removal on detach tie the callback to the row's attached
        // lifetime; nothing registers until a body has been bound.
        if (mVideoBody != null) {
            registerListener(mVideoBody);
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        if (mVideoBody != null) {
            unRegisterListener(mVideoBody);
        }
    }

    @Override
    protected void setItemViewListener() {
        mVideoLayout.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mChatActionListener != null) {
                    mChatActionListener.onVideoDisplay(mChatMessageBean, mVideoPic, false);
                }
            }
        });

    }

    private void registerListener(CommonBody.VideoBody videoBody) {
        if (videoBody != null) {
            // Status 2 is what showDownloadStatus treats as ready to play, so a finished body
            // never looks up a download. -1 means no identifier was found.
            int identifyCode = -1;
            if (videoBody.getStatus() != 2) {
                identifyCode = ICloudManager.getInstance().getDownLoadIdentifier(videoBody.getVideoUrl());
            }
            // A download found here takes precedence: it is registered, downloadFile is called on
            // the bean, and the upload branch is skipped. For example, message code 12 and
            // identifier 5 give key 17.
            if (identifyCode != -1) {
                mDownloadListenerKey = mMsgCode + identifyCode;
                ChatAttachmentManager.peekInstance().registerListener(mDownloadListenerKey, callback);
                ChatAttachmentManager.peekInstance().downloadFile(mChatMessageBean);
            } else if (mListType == 1){
                if (mChatMessageBean != null && mChatMessageBean.getSendStatus() != 1) {
                    identifyCode = ICloudManager.getInstance().getUploadIdentifier(videoBody.getVideoLocalPath());
                }
                if (identifyCode != -1) {
                    mUploadListenerKey = mMsgCode + identifyCode;
                    ChatAttachmentManager.peekInstance().registerListener(mUploadListenerKey, callback);
                }
            }
        }
    }

    private void unRegisterListener(CommonBody.VideoBody videoBody) {
        if (videoBody != null) {
            //上传和下载的监听都移除
            ChatAttachmentManager.peekInstance().unRegisterListener(mUploadListenerKey, callback);
            ChatAttachmentManager.peekInstance().unRegisterListener(mDownloadListenerKey, callback);
        }
    }

    /**
     * 去除当前缓存
     *
     * @param key 当前id
     */
    private void removeCacheProgress(int key) {
        if (PROGRESS_MAP != null && PROGRESS_MAP.containsKey(key)) {
            PROGRESS_MAP.remove(key);
        }
    }

    /**
     * 获取上次加载进度
     *
     * @param progress 当前进度
     * @param key      当前id
     * @return 当前缓存进度
     */
    private int getCacheProgress(int progress, int key) {
        // A cached value replaces the passed progress, and the result is held at 99 or below, so
        // the ring reads 99 rather than 100 until onFinish switches to the play icon. Passing 40
        // with no entry gives 40; an entry of 100 gives 99.
        if (PROGRESS_MAP == null) {
            progress = 0;
        } else {
            if (PROGRESS_MAP.get(key) != null) {
                progress = PROGRESS_MAP.get(key);
            }
            if (progress >= 100) {
                progress = 99;
            }
        }
        return progress;
    }

    /**
     * 缓存进度
     *
     * @param key      当前id
     * @param progress 当前进度
     */
    private void putCacheProgress(int key, int progress) {
        if (PROGRESS_MAP == null) {
            PROGRESS_MAP = new HashMap<Integer, Integer>();
        }
        PROGRESS_MAP.put(key, progress);
    }

    FileTransferCallback callback = new FileTransferCallback() {
        @Override
        public void onProgress(int uuid, long progress, long total) {
            if (mVideoBody != null) {
                // A total of 0 counts as complete. Otherwise 512 of 2048 bytes gives 512*100/2048
                // = 25. The product is computed in long, and the result is capped at 100.
                int currentProgress = 100;
                if (total != 0) {
                    currentProgress = (int) (progress * 100 / total);
                    if (currentProgress > 100) {
                        currentProgress = 100;
                    }
                }
                mVideoBody.setDownloadInfo(String.valueOf(currentProgress));
                // Entries are keyed by the uuid the callback reports, while the show methods read
                // them by listener key.
                putCacheProgress(uuid, currentProgress);
                // Only the -1 side marks the body as downloading (status 1). Status alone decides
                // which branch showVideoStatus takes.
                if (mListType == -1) {
                    mVideoBody.setStatus(1);
                }
                showVideoStatus(mVideoBody);
            }
        }

        @Override
        public void onFinish(int uuid, String local) {
            if (mVideoBody != null) {
                removeCacheProgress(uuid);
                // Only the -1 side records the downloaded path. Status 2 then lets showVideo
                // resize the view and load the local thumbnail, and the media scanner is told
                // about the file.
                if (mListType == -1) {
                    mVideoBody.setVideoLocalPath(local);
                }
                mVideoBody.setStatus(2);
                showVideo();
                CameraUtils.refreshingMediaScanner(mContext, local);
            }
        }

        @Override
        public void onFail(int uuid, int code, String error) {
            if (mVideoBody != null) {
                removeCacheProgress(uuid);
                // Status 3 makes the download view show the ring without updating its percent.
                mVideoBody.setStatus(3);
                showVideoStatus(mVideoBody);
            }
        }
    };

    private void fillView() {
        setItemViewLongClick(mVideoLayout);
        showVideo();
    }

    private void showVideo() {
        if (mChatMessageBean != null && mVideoBody != null) {
            // Bounds are 35% of the screen width wide and 35% of that high; on a 1080 px screen
            // that is 378 by 132.3 px. buildViewSize turns these bounds and the video's picture
            // size into the int width and height used below.
            double width = ScreenUtil.widthPixels * 0.35;
            double height = ScreenUtil.widthPixels * 0.35 * 0.35;
            int[] size = ChatUtils.getInstance().buildViewSize(mVideoBody.getVideoPicWidth(),
                    mVideoBody.getVideoPicHeight(),
                    width, height);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(size[0], size[1]);
            mVideoPic.setLayoutParams(imageParams);
            // The thumbnail is loaded only when the status display returns true, which happens
            // only where the play icon is shown.
            if (showVideoStatus(mVideoBody)) {
                showVideoThumbnail();
            }
        }
    }

    private boolean showVideoStatus(CommonBody.VideoBody video) {
        boolean isShowVideo = false;
        if (video != null) {
            // The upload view is used only when status is non-zero and the list type is not -1.
            // Among those cases, only list type 1 shows it; any other type returns false with the
            // views untouched. Status 0 or list type -1 goes to the download view.
            if (video.getStatus() != 0 && mListType != -1) {
                if (mListType == 1) {
                    isShowVideo = showUploadStatus(video);
                }
            } else {
                isShowVideo = showDownloadStatus(video);
            }

        }
        return isShowVideo;
    }

    private boolean showUploadStatus(CommonBody.VideoBody video) {
        boolean isShowVideo = false;
        // Any send status other than 3 shows the play icon and allows the thumbnail to load;
        // status 3 shows the progress ring.
        if (mChatMessageBean.getSendStatus() != 3) {
            mVideoProgress.setVisibility(View.GONE);
            mVideoStatus.setVisibility(View.VISIBLE);
            mVideoStatus.setBackgroundResource(R.drawable.chat_video_play);
            isShowVideo = true;
        } else {
            mVideoProgress.setVisibility(View.VISIBLE);
            mVideoStatus.setVisibility(View.GONE);
            int uploadPercent = 0;
            if (!TextUtils.isEmpty(video.getDownloadInfo())) {
                // The body's stored percent is parsed from its string, then replaced by any cached
                // value held under the upload key.
                uploadPercent = getCacheProgress(Integer.valueOf(video.getDownloadInfo()), mUploadListenerKey);
            }
            mVideoProgress.setCurrent(uploadPercent);
            ChatUtils.getInstance().showPic("", mVideoPic, VIDEO_OPTIONS, null);
        }
        return isShowVideo;
    }

    private boolean showDownloadStatus(CommonBody.VideoBody video) {
        int status = video.getStatus();
        // Statuses 0 and 3 show the ring at its current value, 1 also sets the percent, and 2
        // shows the play icon. Any other status leaves the views unchanged. Only 2 returns true.
        switch (status) {
            case 0:
            case 3:
                mVideoStatus.setVisibility(View.GONE);
                mVideoProgress.setVisibility(View.VISIBLE);
                ChatUtils.getInstance().showPic("", mVideoPic, VIDEO_OPTIONS, null);
                break;
            case 1:
                mVideoStatus.setVisibility(View.GONE);
                mVideoProgress.setVisibility(View.VISIBLE);
                int percent = 0;
                if (!TextUtils.isEmpty(video.getDownloadInfo())) {
                    percent = getCacheProgress(Integer.valueOf(video.getDownloadInfo()), mDownloadListenerKey);
                }
                mVideoProgress.setCurrent(percent);
                ChatUtils.getInstance().showPic("", mVideoPic, VIDEO_OPTIONS, null);
                break;
            case 2:
                mVideoProgress.setVisibility(View.GONE);
                mVideoStatus.setVisibility(View.VISIBLE);
                mVideoStatus.setBackgroundResource(R.drawable.chat_video_play);
                break;
        }
        return status == 2;
    }

    private void showVideoThumbnail() {
        String url = null;
        // The URL is built only from a local path that exists on disk; otherwise url stays null.
        if (!TextUtils.isEmpty(mVideoBody.getVideoLocalPath()) && new File(mVideoBody.getVideoLocalPath()).exists()) {
            url = "file://" + mVideoBody.getVideoLocalPath();
        }
        mVideoPic.setVisibility(View.VISIBLE);
        ChatUtils.getInstance().showPic(url, mVideoPic, VIDEO_OPTIONS, null);
    }
}
