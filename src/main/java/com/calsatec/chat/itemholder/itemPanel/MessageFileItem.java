/*
 * Renders a file message in a chat list and keeps it in step with that file's upload or download.
 * showChatMessageView reads the message's file body and derives a message code from the message
 * id. It then registers the shared transfer callback with the attachment manager and fills in the
 * title, size, icon and status. The callback changes the body's status and progress, then redraws
 * through showFileStatus, which picks the download view or the send view from mListType and
 * isSync. Progress sits in a static map, so a rebound view can show a running transfer's value at
 * once; listeners are added on attach and removed on detach.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.customviews.FileProgressView;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.dialog.ChatErrorDialog;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.message.CTNMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFileItem extends MessageBaseItemFactory {

    /**
     * 文件布局
     */
    private LinearLayout mFileLayout;
    /**
     * 文件标题
     */
    private TextView mFileTitle;
    /**
     * 文件图标
     */
    private ImageView mFileIcon;
    /**
     * 文件大小
     */
    private TextView mFileSize;
    /**
     * 进度条
     */
    private FileProgressView mProgress;

    /**
     * 文件状态，下载中，取消/失败
     */
    private ImageView mFileDownloadStatus;

    /**
     * 自动完成加载
     */
    private boolean mAutoFinish = false;

    /**
     * 文件
     */
    private CommonBody.FileBody mFileBody;

    /**
     * 上传的listener key
     */
    private int mUploadListenerKey;
    /**
     * 下载的listener key
     */
    private int mDownloadListenerKey;
    /**
     * 消息code
     */
    private int mMsgCode;

    //key 消息code+下载ID之和 value:进度
    private static Map<Integer, Integer> PROGRESS_MAP = new HashMap<>();
    /**
     * When true, a sender-side item is drawn and handled like a received file: download states,
     * download progress key and the download-cancel menu entry. registerListener sets it for
     * sender-side messages whose send status is 1 and whose file status is not 2.
     */
    private boolean isSync;

    /**
     * @param context       上下文
     * @param listener      监听器
     * @param fromtype      类型
     */
    public MessageFileItem(Context context, ChatActionListener listener, int fromtype) {
        super(context, listener, fromtype);
    }

    /**
     * Inflates the left layout when mListType is -1, otherwise the right one. Only the left layout
     * binds mFileDownloadStatus, so it stays null on the right side and every later use checks it
     * for null. initSkin must run after the views are bound because it styles mFileLayout and both
     * text views.
     */
    @Override
    protected View buildItemView(ViewGroup group) {

        View tempView;
        // -1: 左侧（接收方）
        if (mListType == -1) {
            tempView = View.inflate(mContext, R.layout.item_chat_file_left, group);

            mFileLayout = (LinearLayout) tempView.findViewById(R.id.layout_file_left);
            mFileSize = (TextView) tempView.findViewById(R.id.tv_file_size_left);
            mFileIcon = (ImageView) tempView.findViewById(R.id.img_file_icon_left);
            mFileTitle = (TextView) tempView.findViewById(R.id.txt_file_title_left);
            mProgress = (FileProgressView) tempView.findViewById(R.id.file_progress_left);
            mFileDownloadStatus = (ImageView) tempView.findViewById(R.id.iv_file_download_status);

        } else {
            tempView = View.inflate(mContext, R.layout.item_chat_file_right, group);

            mFileLayout = (LinearLayout) tempView.findViewById(R.id.layout_file_right);
            mFileSize = (TextView) tempView.findViewById(R.id.tv_file_size_right);
            mFileIcon = (ImageView) tempView.findViewById(R.id.img_file_icon_right);
            mFileTitle = (TextView) tempView.findViewById(R.id.txt_file_title_right);
            mProgress = (FileProgressView) tempView.findViewById(R.id.file_progress_right);

        }
        initSkin();
        return tempView;
    }

    /**
     * 加载换肤文件
     */

    private void initSkin() {
        // Picks the bubble drawable and the theme colour keys by side. Any exception is only
        // logged as a warning, so the item keeps the layout's default look.
        try {
            Drawable skinBg;
            String bgColorKey;
            String textKey;
            String textSubKey;
            if (mListType == -1) {
                skinBg = mContext.getResources().getDrawable(R.drawable.chat_item_left_bg);
                bgColorKey = "msg_bg_main_color";
                textKey = "msg_text_main_color";
                textSubKey = "msg_text_subtitle_color";
            } else {
                skinBg = mContext.getResources().getDrawable(R.drawable.chat_item_right_bg);
                bgColorKey = "msg_bg_owner_color";
                textKey = "msg_text_owner_color";
                textSubKey = "msg_text_ownerSubtitle_color";
            }

            mFileLayout.setBackground(ThemeConfigUtil.getDrawableWithColor(skinBg, bgColorKey));
            IMSkinUtils.setTextColor(mFileTitle, textKey);
            IMSkinUtils.setTextColor(mFileSize, textSubKey);
        } catch (Exception e) {
            IMLog.log_w("MessageFileItem","initSkin is failed");
        }

    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        // A null message leaves the previously bound body, codes and listeners as they were.
        if (bean == null) {
            IMLog.log_e("MessageFileItem","showChatMessageView ->bean is null");
            return;
        }
        // Assumes the message body is a FileBody; another body type would throw ClassCastException
        // here.
        mFileBody = (CommonBody.FileBody) bean.getMsgBody();
        // The message code is added to a transfer id to build the listener keys, so two messages
        // sharing a transfer id still get different keys. Example: hash 1000 plus download id 7
        // gives key 1007; an empty id gives code 0, and the int sum may wrap on overflow.
        mMsgCode = TextUtils.isEmpty(bean.getMsgId())? 0 : bean.getMsgId().hashCode();
        // Reset before registerListener, which may set it again; it must be settled before
        // fillView because showFileStatus branches on it.
        isSync = false;
        registerListener(mFileBody);
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        // Throttled tap on the bubble hands the message to onFileDisplay.
        mFileLayout.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                if (mChatActionListener != null) {
                    mChatActionListener.onFileDisplay(mChatMessageBean);
                }
            }
        });
    }

    @Override
    protected void setHandleMsgItem(List<String> list, CTNMessage bean) {
        super.setHandleMsgItem(list, bean);
        if(bean == null){
            return;
        }
        if(list == null){
            list = new ArrayList<>();
        }
        //左侧区分同步  右侧区分发送
        if (mListType == -1 || isSync) {
            if (mFileBody != null && mFileBody.getStatus() == 1){
                list.add(mContext.getString(R.string.message_file_download_cancel));
            }
        } else if (bean.getSendStatus() == 3){
            list.add(mContext.getString(R.string.message_file_send_cancel));
        }
    }

    @Override
    public void onViewAttach() {
        // Re-registers the callback when the row comes back on screen, pairing with the unregister
        // in onViewDetach.
        super.onViewAttach();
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

    /**
     * 注册监听器
     */
    private void registerListener(final CommonBody.FileBody fileBody) {
        if (fileBody == null) {
            IMLog.log_i("MessageFileItem","registerListener data is null");
            return;
        }
        // Any file status other than 2 takes the download path: the download id is looked up by
        // URL, and -1 means no transfer is known, so nothing is registered. Status 2 registers an
        // upload listener only for sender-side items whose send status is not 1, looking the id up
        // by local path.
        final int URL_FILE = 2;
        if (fileBody.getStatus() != URL_FILE) {
            int refId = ICloudManager.getInstance().getDownLoadIdentifier(fileBody.getUrl());
            if(refId != -1) {
                mDownloadListenerKey = mMsgCode + refId;
                ChatAttachmentManager.peekInstance().registerListener(mDownloadListenerKey, callback);
            }
            // 1: 右侧（发送方）
            if (1 == mListType && 1 == mChatMessageBean.getSendStatus()){
                isSync = true;
            }

        } else {
            if (mChatMessageBean.getSendStatus() != 1 && 1 == mListType) {
                isSync = false;
                int refId = ICloudManager.getInstance().getUploadIdentifier(fileBody.getLocalPath());
                if (refId != -1){
                    mUploadListenerKey = mMsgCode + refId;
                    ChatAttachmentManager.peekInstance().registerListener(mUploadListenerKey, callback);
                }
            }
        }
    }

    /**
     * 反注册监听器
     */
    private void unRegisterListener(CommonBody.FileBody fileBody) {
        if (fileBody == null){
            IMLog.log_i("MessageFileItem","unRegisterListener data is null");
            return;
        }
        // Both keys are removed unconditionally; a key that was never assigned in this instance
        // still holds its old value or 0.
        ChatAttachmentManager.peekInstance().unRegisterListener(mUploadListenerKey,callback);
        ChatAttachmentManager.peekInstance().unRegisterListener(mDownloadListenerKey,callback);
    }

    /**
     * 将数据填充到view中
     */
    private void fillView() {
        // The status icon acts as a toggle: while downloading (status 1) it cancels the download,
        // in any other state it hands the message to onFileDisplay.
        setItemViewLongClick(mFileLayout);
        if (mFileDownloadStatus != null) {//下载取消、重试功能
            mFileDownloadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mChatMessageBean != null && mFileBody != null && mChatActionListener != null) {
                        if (mFileBody.getStatus() == 1) {
                            mChatActionListener.onCancelDownloadFile(mChatMessageBean);
                        } else {
                            mChatActionListener.onFileDisplay(mChatMessageBean);
                        }
                    }
                }
            });
        }
        showFile();
    }

    /**
     * 获取文件信息
     */
    private void showFile() {
        // A null body leaves the title, size and icon from the previous binding.
        if (mFileBody != null) {
            showFileStatus(mFileBody);
            mFileSize.setText(ChatUtils.formatFileSize(mFileBody.getSize()));
            mFileTitle.setText(TextUtils.isEmpty(mFileBody.getDesc()) ? "" : mFileBody.getDesc());
            int icon;
            // The suffix is everything after the last dot: "report.pdf" gives "pdf". With no dot,
            // lastIndexOf returns -1, so substring(0) returns the whole name.
            String suffix = TextUtils.isEmpty(mFileBody.getDesc())? "" :
                    mFileBody.getDesc().substring(mFileBody.getDesc().lastIndexOf(".")+1);
            // An explicit format wins over the suffix guess; the resulting MIME type chooses the
            // icon resource.
            String type = TextUtils.isEmpty(mFileBody.getFormat())
                    ? ChatUtils.getInstance().getMimeTypeBySuffix(suffix) : mFileBody.getFormat();
            icon = ChatUtils.getInstance().getIconResFromMime(type);
            mFileIcon.setImageResource(icon);
        }
    }

    private void removeCacheProgress(int key){
        // Called when a transfer finishes, is cancelled or fails, so a later bind falls back to
        // the body's own progress.
        if (PROGRESS_MAP != null && PROGRESS_MAP.containsKey(key)){
            PROGRESS_MAP.remove(key);
        }
    }

    private int getCacheProgress(int progress,int key) {
        // A cached value overrides the passed progress; the passed value is used only when nothing
        // is cached for the key. Example: cache holds 40, body holds 0, result 40.
        progress = PROGRESS_MAP == null ? 0 : PROGRESS_MAP.get(key) != null? PROGRESS_MAP.get(key) : progress;
        return progress;
    }

    private void putCacheProgress(int key, int progress){
        // Recreates the static map if it is null; the map is shared by every file item.
        if(PROGRESS_MAP == null){
            PROGRESS_MAP = new HashMap<>();
        }
        PROGRESS_MAP.put(key, progress);
    }

    /**
     * 获取文件状态
     */
    private void showFileStatus(CommonBody.FileBody fileInfo) {
        if (fileInfo == null){
            return;
        }
        // Received or synced files read cached progress under the download key and show download
        // states. Everything else uses the upload key and the send view.
        if (mListType == -1 || isSync) {
            fileInfo.setProgress(getCacheProgress(fileInfo.getProgress(), mDownloadListenerKey));
            showFileDownloadStatus(fileInfo);
        } else {
            fileInfo.setProgress(getCacheProgress(fileInfo.getProgress(), mUploadListenerKey));
            showFileSendStatus(fileInfo);
        }
    }

    //显示文件接收状态
    private void showFileDownloadStatus(CommonBody.FileBody fileInfo) {
        int status = fileInfo.getStatus() ;

        // Status codes: 0 not downloaded, 1 downloading, 2 downloaded, 3 failed, 4 cancelled. Only
        // 1 shows the progress bar. 0 and 4 show the same download icon, and 2 and unknown values
        // hide the status icon.
        switch (status) {
            case 0://0:正常
                mFileSize.setText(ChatUtils.formatFileSize(fileInfo.getSize()));
                mProgress.setVisibility(View.INVISIBLE);
                if (mFileDownloadStatus != null) {
                    mFileDownloadStatus.setVisibility(View.VISIBLE);
                    mFileDownloadStatus.setImageResource(R.drawable.item_msg_download);
                }
                break;
            case 1://1:正在下载
                mFileSize.setText(ChatUtils.formatFileSize(fileInfo.getSize()));
                mProgress.setVisibility(View.VISIBLE);
                long progress = fileInfo.getProgress();
                mProgress.setCurrent(progress);
                if (mFileDownloadStatus != null) {
                    mFileDownloadStatus.setVisibility(View.VISIBLE);
                    mFileDownloadStatus.setImageResource(R.drawable.item_msg_download_cancel);
                }
                break;
            case 2://2:文件下载成功
                mFileSize.setText(ChatUtils.formatFileSize(fileInfo.getSize()));
                mProgress.setVisibility(View.INVISIBLE);
                // Runs the progress view's own finishing animation only when mAutoFinish is true.
                if(mAutoFinish){
                    mProgress.autoProgress();
                }
                if (mFileDownloadStatus != null) {
                    mFileDownloadStatus.setVisibility(View.GONE);
                }
                break;
            case 3://3:文件下载失败
                mProgress.setVisibility(View.INVISIBLE);
                mFileSize.setText(ChatUtils.formatFileSize(fileInfo.getSize()));
                if (mFileDownloadStatus != null) {
                    mFileDownloadStatus.setVisibility(View.VISIBLE);
                    mFileDownloadStatus.setImageResource(R.drawable.item_msg_download_failed);
                }
                break;
            case 4://4:文件下载取消
                mProgress.setVisibility(View.INVISIBLE);
                mFileSize.setText(ChatUtils.formatFileSize(fileInfo.getSize()));
                if (mFileDownloadStatus != null) {
                    mFileDownloadStatus.setVisibility(View.VISIBLE);
                    mFileDownloadStatus.setImageResource(R.drawable.item_msg_download);
                }
                break;
            default:
                mProgress.setVisibility(View.INVISIBLE);
                mFileSize.setText(ChatUtils.formatFileSize(fileInfo.getSize()));
                if (mFileDownloadStatus != null) {
                    mFileDownloadStatus.setVisibility(View.GONE);
                }
                break;
        }
    }

    //显示文件发送状态
    private void showFileSendStatus(CommonBody.FileBody fileInfo) {
        // The progress bar stays hidden for sent files in every send status. Each branch shows the
        // formatted file size.
        mProgress.setVisibility(View.INVISIBLE);
        if (3 == mChatMessageBean.getSendStatus()) {
            mFileSize.setText(ChatUtils.formatFileSize(fileInfo.getSize()));
        } else if (1 == mChatMessageBean.getSendStatus()) {
            mFileSize.setText(ChatUtils.formatFileSize(fileInfo.getSize()));
        } else if (2 == mChatMessageBean.getSendStatus()) {// 2:消息发送失败
            mFileSize.setText(ChatUtils.formatFileSize(fileInfo.getSize()));
        } else if (5 == mChatMessageBean.getSendStatus()) {
            mFileSize.setText(ChatUtils.formatFileSize(fileInfo.getSize()));
        }  else {
            mFileSize.setText(ChatUtils.formatFileSize(fileInfo.getSize()));
        }
    }

    /**
     * 回调实现
     */
    FileTransferCallback callback = new FileTransferCallback() {
        @Override
        public void onStart(final int refId) {
            super.onStart(refId);
            // Only received or synced files are switched to status 1; sender-side uploads keep
            // their status and are just redrawn.
            if (mListType == -1 || isSync) {
                mFileBody.setStatus(1);
            }
            showFileStatus(mFileBody);
        }

        @Override
        public void onProgress(final int refId, long cur, long total) {
            if (mFileBody != null) {
                // The default of 100 covers total == 0 and avoids dividing by zero. 100 * cur is
                // computed in long, so it cannot overflow int. Example: cur 512, total 2048 gives
                // 25; a value above 100 is clamped to 100.
                int progress = 100;
                if (total != 0) {
                    progress = (int) (100 * cur / total);
                    progress = progress > 100 ? 100 : progress;
                }
                // Cached under the id the callback reports, so getCacheProgress can return it
                // after the view is rebound.
                putCacheProgress(refId, progress);
                if (mListType == -1 || isSync) {
                    mFileBody.setStatus(1);
                }
                mFileBody.setProgress(progress);

                showFileStatus(mFileBody);
            }
        }

        @Override
        public void onFinish(final int refId, String path) {
            if (mFileBody != null) {
                removeCacheProgress(refId);
                if (mListType == -1 || isSync) {
                    // For downloads, stores the saved path, marks status 2 and asks the media
                    // scanner to index the new file.
                    mFileBody.setLocalPath(path);
                    mFileBody.setStatus(2);
                    CameraUtils.refreshingMediaScanner(mContext, path);
                }
                showFileStatus(mFileBody);
            }
        }

        @Override
        public void onCancel(final int refId) {
            if (mFileBody != null) {
                removeCacheProgress(refId);
                if (mListType == -1 || isSync) {
                    mFileBody.setStatus(4);
                }

                showFileStatus(mFileBody);

                // Posted to the view's message queue so re-registration runs after this callback
                // returns. Registering again under the same refId lets a retried transfer report
                // back to this item.
                mFileLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ChatAttachmentManager.peekInstance().registerListener(refId, callback);
                    }
                });
            }
        }

        @Override
        public void onFail(final int refId, int type, String error) {
            if (mFileBody != null) {
                removeCacheProgress(refId);
                if (mListType == -1 || isSync) {
                    // Failure marks status 3 only for received or synced files, so the failed icon
                    // appears.
                    mFileBody.setStatus(3);
                }
                showFileStatus(mFileBody);

                mFileLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ChatAttachmentManager.peekInstance().registerListener(refId, callback);
                    }
                });
            }
        }

        @Override
        public void onDetailFail(int refercenceId, int errorCode, String errorString) {
            // Marks the message as failed to send (send status 2), redraws, then shows the error
            // code and text in a dialog.
            mChatMessageBean.setSendStatus(2);
            showFileStatus(mFileBody);
            showErrorDialog(errorCode,errorString);
        }
    };

    private void showErrorDialog(int errorCode, String errorString){
        // Casts the item's context to Activity, so this item must have been built with an Activity
        // context.
        ChatErrorDialog.newInstance("Error Code :"+errorCode, errorString).showDialog((Activity) mContext);
    }
}
