/*
 * Shows a video-file chat message: it inflates a left or right layout by mListType, sizes the
 * thumbnail from the video's aspect ratio, loads the thumbnail, and overlays a play, progress or
 * failure icon. One FileTransferCallback per item is registered with ChatAttachmentManager under a
 * key made of the message id's hash plus an ICloudManager upload or download identifier. Its
 * methods update the body's status and progress and then redraw the overlay. Percentages are kept
 * in a static map shared by every item, so a rebound item can show progress that was already
 * reported. buildItemView must run before showChatMessageView, and attach and detach register and
 * drop the callback.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.customviews.ChatPicImageView;
import com.calsatec.chat.customviews.CircleProgressView;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.dialog.ChatErrorDialog;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.utils.MessageThumbUtils;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.message.CTNMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息界面具体内容处理
 */

public class MessageFileVideoItem extends MessageBaseItemFactory {

    /**
     * The body of the message currently bound; the callback's progress, finish, cancel and fail
     * methods do nothing while it is null.
     */
    private CommonBody.FileBody mFileBody;
    private FrameLayout mVideoLayout;
    private ImageView mVideoStatus;
    private CircleProgressView mVideoProgress;
    private ChatPicImageView mVideoPic;
    private TextView mVideoSize;
    /**
     * Set true by registerListener when mListType is 1 and the body's status is not 2; while it is
     * set, this item updates the body's status the way a left-side item does and reads progress
     * under the download key.
     */
    private boolean isSync;//是否为同步消息
    /**
     * Hash of the message id, or 0 when the id is empty; it is added to transfer identifiers to
     * build listener keys, so each key depends on the message as well as on the transfer.
     */
    private int mMsgCode;
    private int mUploadListenerKey;
    private int mDownloadListenerKey;

    /**
     * Static, so it is shared by every item in the process; entries are written on progress,
     * removed on finish, cancel, fail and detail failure, and read back by showVideoStatus.
     */
    private static Map<Integer, Integer> PROGRESS_MAP = new HashMap<>();

    /**
     * This one instance is used for both upload and download registrations of this item, and the
     * same instance is passed to unRegisterListener.
     */
    FileTransferCallback callback = new FileTransferCallback() {
        public void onProgress(int referenceId, long current, long total) {
            if (mFileBody != null) {
                // Defaults to 100 when total is 0; otherwise, for example, 512 of 2048 bytes gives
                // 25, and a current value above total is clamped to 100.
                int process = 100;
                if (total != 0) {
                    process = (int) (current * 100 / total);
                    if (process > 100) {
                        process = 100;
                    }
                }
                putCacheProgress(referenceId, process);
                // Only left-side or sync items take status 1 from progress; right-side items leave
                // the body's status unchanged here.
                if (mListType == -1 || isSync) {
                    mFileBody.setStatus(1);
                }
                showVideoStatus(mFileBody);
            }
        }

        public void onFinish(int referenceId, String data) {
            if (mFileBody != null) {
                removeCacheProgress(referenceId);
                if (mListType == -1 || isSync) {
                    // The downloaded path is stored only on the download side, but every item then
                    // gets status 2. The media scanner is told about the path, and the overlay is
                    // redrawn directly because the cached percentage was just removed.
                    mFileBody.setLocalPath(data);
                }
                mFileBody.setStatus(2);
                CameraUtils.refreshingMediaScanner(mContext, data);
                showVideoStatus(mFileBody, false);
            }
        }

        public void onCancel(final int referenceId) {
            if (mFileBody != null) {
                removeCacheProgress(referenceId);
                if (mListType == -1 || isSync) {
                    mFileBody.setStatus(4);
                }
                showVideoStatus(mFileBody);
                // The registration is posted to the view's queue so it runs after this callback
                // returns, attaching the callback again to the same reference id after a cancel;
                // mVideoLayout must already be built.
                mVideoLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ChatAttachmentManager.peekInstance().registerListener(referenceId, callback);
                    }
                });
            }
        }

        public void onFail(final int referenceId, int errCode, String errMsg) {
            if (mFileBody != null) {
                removeCacheProgress(referenceId);
                if (mListType == -1 || isSync) {
                    mFileBody.setStatus(3);
                }
                showVideoStatus(mFileBody);
                mVideoLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ChatAttachmentManager.peekInstance().registerListener(referenceId, callback);
                    }
                });
            }
        }

        // This method sets the message's send status to 2, which showVideoStatus draws as the
        // failure icon unless the body's status is 0 or 1. It then shows a dialog with the error
        // code and message.
        @Override
        public void onDetailFail(int referenceId, int errCode, String errMsg) {
            removeCacheProgress(referenceId);
            mChatMessageBean.setSendStatus(2);
            showVideoStatus(mFileBody);
            showErrorDialog(errCode, errMsg);
        }
    };

    public MessageFileVideoItem(Context context) {
        super(context, null, 0);
    }

    public MessageFileVideoItem(Context context, ChatActionListener chatActionListener, int listTyep) {
        super(context, chatActionListener, listTyep);
    }

    private void showErrorDialog(int errCode, String errMsg) {
        // mContext is cast to Activity, so this item must be built with an Activity context.
        ChatErrorDialog.newInstance("Error Code :" + errCode, errMsg).showDialog((Activity) mContext);
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        View convertView;
        // -1 picks the left-hand layout and ids; any other list type, including 1, picks the
        // right-hand ones.
        if (mListType == -1) {
            // 左侧视频
            convertView = View.inflate(mContext, R.layout.item_chat_video_file_left, parent);
            mVideoLayout = (FrameLayout) convertView.findViewById(R.id.layout_video_left);
            mVideoStatus = (ImageView) convertView.findViewById(R.id.img_video_status_left);
            mVideoProgress = (CircleProgressView) convertView.findViewById(R.id.img_video_progress_left);
            mVideoPic = ((ChatPicImageView) convertView.findViewById(R.id.img_video_thumb_left));
            mVideoSize = (TextView) convertView.findViewById(R.id.img_video_size_left);
            mVideoPic.setPosition(ChatPicImageView.Position.LEFT);
        } else {
            // 右侧视频
            convertView = View.inflate(mContext, R.layout.item_chat_video_file_right, parent);
            mVideoLayout = (FrameLayout) convertView.findViewById(R.id.layout_video_right);
            mVideoStatus = (ImageView) convertView.findViewById(R.id.img_video_status_right);
            mVideoProgress = (CircleProgressView) convertView.findViewById(R.id.img_video_progress_right);
            mVideoPic = ((ChatPicImageView) convertView.findViewById(R.id.img_video_thumb_right));
            mVideoSize = (TextView) convertView.findViewById(R.id.img_video_size_right);
            mVideoPic.setPosition(ChatPicImageView.Position.RIGHT);
        }
        mVideoPic.setShadow(Color.parseColor("#33000000"), ScreenUtil.dp2px(20));
        return convertView;
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        if (bean == null) {
            IMLog.log_e("MessageFileVideoItem", "showChatMessageView ->bean is null");
            return;
        }

        this.mFileBody = (CommonBody.FileBody) bean.getMsgBody();
        // Computed before registerListener because the listener keys add this value.
        this.mMsgCode = TextUtils.isEmpty(bean.getMsgId()) ? 0 : bean.getMsgId().hashCode();
        // Cleared before registerListener so a recycled item does not keep the previous message's
        // sync flag; registerListener may set it again.
        isSync = false;
        registerListener(mFileBody);
        fillView();
    }

    private void removeCacheProgress(int referenceId) {
        if (PROGRESS_MAP != null && PROGRESS_MAP.containsKey(referenceId)) {
            PROGRESS_MAP.remove(referenceId);
        }
    }

    /**
     * Returns the cached percentage for the key, or the given default when there is none, or 0 if
     * the map is null.
     */
    private int getCacheProgress(int defaultProgress,int referenceId){
        int result;
        if (PROGRESS_MAP == null){
            result = 0;
        }else {
            if (null != PROGRESS_MAP.get(referenceId)) {
                result = PROGRESS_MAP.get(referenceId);
            } else {
                result = defaultProgress;
            }
        }
        return result;
    }

    private void putCacheProgress(int referenceId, int process) {
        if (PROGRESS_MAP == null) {
            PROGRESS_MAP = new HashMap<>();
        }
        PROGRESS_MAP.put(referenceId, process);
    }

    /**
     * 与Window发生关联时调用
     */
    @Override
    public void onViewAttach() {
        super.onViewAttach();
        // Registers again on attach because onViewDetach removed the callback; the keys are
        // recomputed from the current identifiers.
        if (mFileBody != null) {
            registerListener(mFileBody);
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        if (mFileBody != null) {
            unRegisterListener(mFileBody);
        }
    }

    @Override
    protected void setItemViewListener() {
        // Clicks go through OnClickListenerThrottle; a tap on the frame hands the whole message to
        // the listener's file display.
        mVideoLayout.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mChatActionListener != null) {
                    mChatActionListener.onFileDisplay(mChatMessageBean);
                }
            }
        });
    }

    private void registerListener(CommonBody.FileBody bean) {
        if (bean == null) {
            IMLog.log_i("MessageFileVideoItem", "registerListener data is null");
        } else {
            // For a body status other than 2, the item listens on the download keyed by the remote
            // URL if ICloudManager returns an identifier (-1 means none). For example, mMsgCode
            // 1000 and identifier 7 give key 1007. A right-side item (list type 1) in this state
            // is marked sync.
            if (bean.getStatus() != 2) {
                int identifier = ICloudManager.getInstance().getDownLoadIdentifier(bean.getUrl());
                if (identifier != -1) {
                    mDownloadListenerKey = mMsgCode + identifier;
                    ChatAttachmentManager.peekInstance().registerListener(mDownloadListenerKey, callback);
                }
                if (mListType == 1) {
                    isSync = true;
                }
            } else {
                // For status 2 on the right side with a send status other than 1, the item listens
                // on the upload keyed by the local path. This reads mChatMessageBean, so the base
                // class must have bound it first.
                if (mListType == 1 && mChatMessageBean.getSendStatus() != 1) {
                    isSync = false;
                    int identifier = ICloudManager.getInstance().getUploadIdentifier(bean.getLocalPath());
                    if (identifier != -1) {
                        mUploadListenerKey = mMsgCode + identifier;
                        ChatAttachmentManager.peekInstance().registerListener(mUploadListenerKey, callback);
                    }
                }
            }
        }
    }

    private void unRegisterListener(CommonBody.FileBody videoBean) {
        if (videoBean == null) {
            IMLog.log_i("MessageFileVideoItem", "unRegisterListener data is null");
        } else {
            // Both identifiers are looked up again, and each key that has an identifier is
            // removed, whichever one was registered.
            int uploadReferenceId = ICloudManager.getInstance().getUploadIdentifier(videoBean.getLocalPath());
            int downReferenceId = ICloudManager.getInstance().getDownLoadIdentifier(videoBean.getUrl());

            if (uploadReferenceId != -1) {
                ChatAttachmentManager.peekInstance().unRegisterListener(uploadReferenceId + mMsgCode, callback);
            }
            if (downReferenceId != -1) {
                ChatAttachmentManager.peekInstance().unRegisterListener(downReferenceId + mMsgCode, callback);
            }
        }
    }

    private void fillView() {
        setItemViewLongClick(mVideoLayout);
        showVideo();
    }

    @Override
    protected void setHandleMsgItem(List<String> handleMsgItem, CTNMessage bean) {
        super.setHandleMsgItem(handleMsgItem,bean);

        if (bean == null) {
            return;
        }
        if (handleMsgItem == null) {
            handleMsgItem = new ArrayList<>();
        }
        // On the download side (left or sync), one entry is added when the body's status is 1. On
        // the send side, one entry is added when the send status is 3.
        if (mListType == -1 || isSync) {
            if (mFileBody != null && mFileBody.getStatus() == 1) {
                handleMsgItem.add("\u53d6\u6d88\u4e0b\u8f7d");
            }
        } else {
            if (bean.getSendStatus() == 3) {
                handleMsgItem.add("\u53d6\u6d88\u53d1\u9001");
            }
        }
    }


    private void showVideo() {
        if (mFileBody != null) {
            double brodWidth = mFileBody.getVideoPicWidth();
            double brodHigh = mFileBody.getVideoPicHeight();
            double allowSide = ScreenUtil.widthPixels * 0.35;
            double allowMinSide = ScreenUtil.widthPixels * 0.35 * 0.35;
            ViewGroup.LayoutParams layoutParams;

            // 按视频宽高比计算缩略图尺寸，长边为allowSide，短边不小于allowMinSide
            if (brodWidth > brodHigh) {
                // With widthPixels 1080, allowSide is 378 and allowMinSide 132.3, so the ratio
                // limit is 1/0.35, about 2.86. A 1920x1080 video has a ratio of 1.78, below the
                // limit, and gets 378x212. A 3000x500 video has a ratio of 6 and is clamped to
                // 378x132. Sides are doubles, so a zero height makes the ratio Infinity rather
                // than throwing, and that falls into the clamped branch.
                if (brodWidth / brodHigh < allowSide / allowMinSide) {
                    layoutParams = new FrameLayout.LayoutParams(((int) allowSide),
                            ((int) (allowSide / (brodWidth / brodHigh))));
                } else {
                    layoutParams = new FrameLayout.LayoutParams(((int) allowSide),
                            ((int) allowMinSide));
                }
            } else if (brodWidth == brodHigh) {
                // Equal sides, including 0x0, give a 378x378 square on a 1080-pixel screen.
                layoutParams = new FrameLayout.LayoutParams(((int) allowSide), ((int) allowSide));
            } else {

                // Portrait mirrors the landscape case; for example, 1080x1920 gives 212 wide and
                // 378 high.
                if (brodHigh / brodWidth < allowSide / allowMinSide) {
                    layoutParams = new FrameLayout.LayoutParams(((int) (allowSide / (brodHigh / brodWidth))),
                            ((int) allowSide));
                } else {
                    layoutParams = new FrameLayout.LayoutParams(((int) allowMinSide), ((int) allowSide));
                }
            }

            mVideoPic.setLayoutParams(layoutParams);
            // A separate params object with the same size is given to the frame, so the picture
            // and its container do not share one instance; its size also feeds the thumbnail URL
            // below.
            layoutParams = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
            mVideoLayout.setLayoutParams(layoutParams);
            showVideoStatus(mFileBody);

            String videoPicUrl = null;
            // A local file is used only when it exists and the status is not 1. Otherwise a sized
            // thumbnail URL is built from the remote URL, and when neither is available showPic
            // gets null.
            if (!TextUtils.isEmpty(mFileBody.getLocalPath()) && new File(mFileBody.getLocalPath()).exists()
                    && mFileBody.getStatus() != 1) {
                videoPicUrl = "file://" + mFileBody.getLocalPath();
            } else if (!TextUtils.isEmpty(mFileBody.getUrl())) {
                videoPicUrl = MessageThumbUtils.buildVideoThumbUrl(
                        mFileBody.getUrl(), layoutParams.width, layoutParams.height);
            }

            mVideoPic.setVisibility(View.VISIBLE);
            ChatUtils.getInstance().showPic(videoPicUrl, mVideoPic, VIDEO_OPTIONS, null);
            mVideoSize.setText(ChatUtils.formatFileSize(mFileBody.getSize()));
        }
    }

    private void showVideoStatus(CommonBody.FileBody videoInfo) {
        // Incoming or sync items read the download key and others the upload key. The cached
        // percentage wins, and the body's stored progress is the fallback.
        int key = (mListType == -1 || isSync) ? mDownloadListenerKey : mUploadListenerKey;
        videoInfo.setProgress(getCacheProgress(videoInfo.getProgress(),key));
        showVideoStatus(videoInfo, false);
    }

    /**
     * isSend true forces status 2; if no send-status test earlier in the chain matches, the last
     * branch shows the progress ring set to auto-finish. The branches are tested in order, so
     * status 0 always shows play whatever the send status, and status 2 with send status 3 shows
     * progress.
     */
    private void showVideoStatus(CommonBody.FileBody videoInfo, boolean isSend) {
        int status = isSend ? 2 : videoInfo.getStatus();
        if (status == 0) {
            mVideoStatus.setVisibility(View.VISIBLE);
            mVideoProgress.setVisibility(View.GONE);
            mVideoStatus.setBackgroundResource(R.drawable.chat_video_play);
        } else if (status == 1 || mChatMessageBean.getSendStatus() == 3) {
            mVideoStatus.setVisibility(View.GONE);
            mVideoProgress.setVisibility(View.VISIBLE);
            mVideoProgress.setIntDegree(videoInfo.getProgress());
        } else if (status == 3 || mChatMessageBean.getSendStatus() == 2
                || status == 4 || mChatMessageBean.getSendStatus() == 5) {
            mVideoProgress.setVisibility(View.GONE);
            mVideoStatus.setVisibility(View.VISIBLE);
            mVideoStatus.setBackgroundResource(R.drawable.chat_video_send_fail);
        } else if (status == 2 || mChatMessageBean.getSendStatus() == 1) {
            mVideoStatus.setVisibility(isSend ? View.GONE : View.VISIBLE);
            mVideoProgress.setVisibility(isSend ? View.VISIBLE : View.GONE);
            mVideoStatus.setBackgroundResource(R.drawable.chat_video_play);
            if (isSend) {
                mVideoProgress.setAutoFinish(true);
            }
        }
    }
}
