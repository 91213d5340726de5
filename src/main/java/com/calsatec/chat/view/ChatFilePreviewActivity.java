/*
 * Shows one file, taken from a chat message or a mail attachment, with controls to download,
 * upload again, preview, cancel, play audio, or hand off to a video player. initDataFromFront must
 * run before onCreateContentView, because the latter uses the file body and presenter it sets up.
 * The presenter does the transfer and preview work and reports back through onStart, onProcess,
 * onFinish, onCancel and onFail. Those callbacks toggle the same loading layout, action button,
 * tip and audio view that the content view first lays out from the body's status and the message's
 * send status.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.contract.ChatFilePreviewContract;
import com.calsatec.chat.customviews.ChatAudioPlayView;
import com.calsatec.chat.presenter.ChatFilePreviewPresenter;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMCustomizationUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.RefreshChatActivityEvent;
import com.calsatec.common.BaseTitleActivity;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MailBody;
import com.calsatec.sdk.message.CTNMessage;

import java.io.File;

/**
 * 文件预览界面
 */
public class ChatFilePreviewActivity extends BaseTitleActivity implements ChatFilePreviewContract.View {

    //文件预览相关
    private View fileLoadingLayout;
    private ProgressBar loadingBar;
    private TextView fileProgressTxt;
    private ImageView closeLoadingView;
    private TextView fileTip;
    private TextView operTv;
    /**
     * Collection id read from the "collectionId" extra and passed on to the settings menu and the
     * video player.
     */
    private String mCollectionId;
    private ChatAudioPlayView voicePlayView;

    /**
     * The body being previewed: the message's body when a message extra exists, otherwise one
     * built from the mail attachment extra.
     */
    private CommonBody.FileBody mFileBody;
    private CTNMessage<CommonBody.FileBody> mMessageBean;
    /**
     * Taken from the body's format, or looked up from the file name suffix when the format is
     * empty; it picks the icon and decides whether the audio path is used.
     */
    private String mMimeType;
    private ChatFilePreviewPresenter mPresenter;


    //文件webview、其他预览相关
    public static final String BUNDLE_MESSAGE_BEAN = "message_bean";
    public static final String BUNDLE_MAIL_ATTACHMENT = "mail_attachment";
    public static final String BUNDLE_SESSION_ID = "session_id";

    private MailBody.AttachmentAttribute attachmentAttribute;
    private View mPreviewByWeb;
    private View mPreviewByOther;
    private WebView mWebView;
    private ProgressBar mWebProgressbar;
    private TextView mWebHintView;

    public static final int FROM_COLLECTION = 100;
    public static final int FROM_VIDEO_PREVIEW_UPLOAD = 101;

    /**
     * Read from the "from" extra, -1 when absent, and forwarded unchanged to the menu and the
     * video player.
     */
    private int mFrom;//来源


    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // The right button opens the presenter's menu, anchored on the content view, with the
        // current message, body, collection id and source.
        builder.setRightResName("common_dot_more_white_vertical_new");
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                //弹出右上角menu
               mPresenter.showSettingPop(mContentView, mMessageBean, mFileBody, mCollectionId, mFrom);
            }

            @Override
            public void onBackClick() {
                ChatFilePreviewActivity.this.finish();
            }

            @Override
            public void onTitleClick(String title) {

            }
        });
        builder.setType(3);
        return builder;
    }

    /**
     * 从front取其他数据
     */
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Makes sure the app cache directory exists before any file work; mkdirs also creates
        // missing parent folders.
        File file = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
        String sessionId = "";
        // Both extras are read independently. When both are present, the message body assigned
        // further down replaces the body built from the attachment.
        if (getIntent().getSerializableExtra(BUNDLE_MESSAGE_BEAN) != null) {
            mMessageBean = (CTNMessage<CommonBody.FileBody>) getIntent().getSerializableExtra(BUNDLE_MESSAGE_BEAN);
        }

        if (getIntent().getSerializableExtra(BUNDLE_MAIL_ATTACHMENT) != null) {
            attachmentAttribute = (MailBody.AttachmentAttribute) getIntent().getSerializableExtra(BUNDLE_MAIL_ATTACHMENT);
            mFileBody = new CommonBody.FileBody();
            mFileBody.setLocalPath(attachmentAttribute.localPath);
            mFileBody.setFormat(attachmentAttribute.type);
            mFileBody.setDesc(attachmentAttribute.filename);
            // File.length returns 0 for a missing path, so the size shows as zero rather than
            // failing.
            mFileBody.setSize(new File(attachmentAttribute.localPath).length());
            // 设置下载状态为下载成功
            mFileBody.setStatus(2);
        }
        // Only a message bean supplies a session id; mail attachments leave it empty, so the
        // presenter is not given one.
        if (mMessageBean != null) {
            mFileBody = mMessageBean.getMsgBody();
            sessionId = mMessageBean.getMyTmail();
        }
        mCollectionId = getIntent().getStringExtra("collectionId");
        mFrom = getIntent().getIntExtra("from", -1);
        mPresenter = new ChatFilePreviewPresenter(this);
        if (!TextUtils.isEmpty(sessionId)) {
            mPresenter.setMyTemail(sessionId);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are forwarded to the presenter's title handling only for a chat message whose
        // body the presenter judges web-previewable and once the WebView has been found. Normal
        // dispatch always follows.
        if (mMessageBean != null) {
            if (mPresenter.canPreviewByWebview(mFileBody)) {
                if (mWebView != null) {
                    mPresenter.handleTitle(mNavigationBar, mWebView, ev);

                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public View onCreateContentView() {
        // With neither a message body nor an attachment there is nothing to show, so the screen
        // closes and returns no view.
        if ((mMessageBean == null || mMessageBean.getMsgBody() == null) && attachmentAttribute == null) {  //fileBean为null时，不显示界面
            finish();
            return null;
        }
        View inflate = View.inflate(this, R.layout.activity_file_preview_parent, null);
        mPreviewByWeb = inflate.findViewById(R.id.file_preview_webview);
        mPreviewByOther = inflate.findViewById(R.id.file_preview);

        // The non-web panel is shown first; the web panel only appears through
        // showPreviewFileOnLine.
        showPreviewByOther();

        // A downloaded video whose local file exists goes straight to the player, and this screen
        // finishes. The rest of the view is still built and returned.
        if (isDisplayVideo(mFileBody)) {
            //视频已下载且本地文件存在
            if (mFileBody.getStatus() == 2
                    && isFileAvailable(mFileBody)) {
                openVideoPlayView();
            }
        }
        //otherview
        String fileTitle;
        ImageView iconIv = inflate.findViewById(R.id.file_icon_iv);
        TextView fileNameTv = inflate.findViewById(R.id.file_name_tv);
        TextView fileSizeTv = inflate.findViewById(R.id.file_size_tv);
        voicePlayView = inflate.findViewById(R.id.file_music_play);
        fileProgressTxt = inflate.findViewById(R.id.file_preview_progress_txt);
        fileTip = inflate.findViewById(R.id.file_tip);
        operTv = inflate.findViewById(R.id.file_operate_tv);
        fileLoadingLayout = inflate.findViewById(R.id.file_loading_hint_layout);
        // The progress bar and close button are looked up inside the loading layout, so they show
        // and hide with it.
        loadingBar = fileLoadingLayout.findViewById(R.id.file_preview_progress);
        closeLoadingView = fileLoadingLayout.findViewById(R.id.file_preview_close);

        //设置文件名颜色
        IMSkinUtils.setTextColor(fileNameTv, "text_main_color");
        IMSkinUtils.setTextColor(fileSizeTv, "text_main_color");
        IMSkinUtils.setTextColor(fileTip, "text_main_color");
        IMSkinUtils.setTextColor(fileProgressTxt, "text_main_color");

        mMimeType = mFileBody.getFormat();
        fileTitle = mFileBody.getDesc();
        // Suffix is the text after the last dot: "report.pdf" has lastIndexOf 6, so substring(7)
        // gives "pdf". A name with no dot gives -1 + 1 = 0, so the whole name is used as the
        // suffix.
        if (TextUtils.isEmpty(mMimeType) && fileTitle != null) {
            //如果没有mime则通过文件后缀去取一下
            String suffix = fileTitle.substring(fileTitle.lastIndexOf(".") + 1);
            mMimeType = ChatUtils.getInstance().getMimeTypeBySuffix(suffix);
        }
        int resId = ChatUtils.getInstance().getIconResFromMime(mMimeType);
        iconIv.setImageResource(resId);

        fileNameTv.setText(TextUtils.isEmpty(fileTitle) ? "" : fileTitle);
        mNavigationBar.refreshTitle(TextUtils.isEmpty(fileTitle) ? "" : fileTitle);
        fileSizeTv.setText(getFileSizeText());
        // The progress line starts at zero bytes out of the full size until onProcess updates it.
        fileProgressTxt.setText(getResources().getString(R.string.chat_video_preview_status_process, String.valueOf(
                Formatter.formatFileSize(this, 0)),
                getFileSizeText()));

        // Defaults before the status switches: button visible, loading hidden. For a mail
        // attachment neither branch below runs, so this state is kept with the layout's own button
        // text.
        operTv.setVisibility(View.VISIBLE);
        fileLoadingLayout.setVisibility(View.GONE);
        // Received files are laid out by the body's download status. Status 0 asks for a download,
        // 1 shows the loading layout, 3 and 4 offer to continue, and anything else goes to
        // defaultStatus.
        if (mMessageBean != null && mMessageBean.isMyMsg() == 0) {//对方发送来的
            switch (mFileBody.getStatus()) {
                case 0:
                    //显示下载
                    operTv.setText(R.string.chat_file_click_download);
                    fileTip.setVisibility(View.VISIBLE);
                    fileTip.setText(R.string.chat_file_download_tip);
                    break;
                case 1:
                    //显示进度条
                    operTv.setVisibility(View.GONE);
                    fileTip.setVisibility(View.GONE);
                    fileLoadingLayout.setVisibility(View.VISIBLE);

                    break;
                case 3:
                case 4:
                    fileTip.setVisibility(View.GONE);
                    operTv.setText(R.string.chat_file_continue_download);
                    break;
                default:
                    defaultStatus();
                    break;
            }
        } else if (mMessageBean != null) {//自己发送的
            // Sent files are laid out by the message's send status. Statuses 2 and 5 are the same
            // values onFail and onCancel write for uploads.
            switch (mMessageBean.getSendStatus()) {
                case 2:
                case 5:
                    fileTip.setVisibility(View.GONE);
                    operTv.setText(R.string.chat_file_continue_upload);
                    break;
                case 3: {
                    fileTip.setVisibility(View.GONE);
                    operTv.setVisibility(View.GONE);
                    fileLoadingLayout.setVisibility(View.VISIBLE);
                }
                break;
                default:
                    defaultStatus();
                    break;
            }
            // Applied after the send-status switch, so a body with download status 0 always ends
            // with the download prompt, whatever the send status chose.
            if (mFileBody.getStatus() == 0) {
                operTv.setText(R.string.chat_file_click_download);
                fileTip.setVisibility(View.VISIBLE);
                fileTip.setText(R.string.chat_file_download_tip);
            }
        }

        //注册监听
        mPresenter.registerListener(mMessageBean, mFileBody);

        operTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Body status -2 opens the preview. Status 2 resends when the message's send
                // status is 5 or 2, and opens the preview otherwise. Any other status starts a
                // download of the message. A mail attachment gets status 2 in initDataFromFront
                // and has no message, so its button opens the preview.
                if (mFileBody != null) {
                    if (mFileBody.getStatus() == -2) {
                        mPresenter.startFilePreview(mFileBody);
                    } else if (mFileBody.getStatus() == 2) {
                        if (mMessageBean != null && (mMessageBean.getSendStatus() == 5 || mMessageBean.getSendStatus() == 2)) {
                            //重传
                            mPresenter.doReSendFile(mMessageBean);
                        } else {
                            mPresenter.startFilePreview(mFileBody);
                        }
                    } else {
                        mPresenter.startDownLoad(mMessageBean);
                    }
                }
            }
        });

        //取消上传（下载）
        closeLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels whatever transfer the presenter is running for this message; the result
                // comes back through onCancel.
                mPresenter.cancelTask(mMessageBean);

            }
        });
        initCustomization();
        return inflate;
    }

    /**
     * This and showPreviewByOther keep exactly one of the two preview panels visible.
     */
    private void showPreviewByWeb() {
        mPreviewByWeb.setVisibility(View.VISIBLE);
        mPreviewByOther.setVisibility(View.GONE);
    }

    private void showPreviewByOther() {
        mPreviewByWeb.setVisibility(View.GONE);
        mPreviewByOther.setVisibility(View.VISIBLE);
    }

    /**
     * 网页加载方式
     */
    private void showPreviewFileOnLine(View inflate) {
        // Sets up the WebView, then asks the presenter to build HTML for the body. The presenter
        // answers through htmlPrepared or htmlFailed, which both expect the views found here.
        showPreviewByWeb();

        if (mFileBody.getDesc() != null) {
            mNavigationBar.refreshTitle(mFileBody.getDesc());//显示文件名
        }
        mWebView = inflate.findViewById(R.id.preview_webview);
        mWebProgressbar = inflate.findViewById(R.id.preview_web_progressbar);
        mWebHintView = inflate.findViewById(R.id.preview_web_hint);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Scale 100 starts the page at 100 percent; the wide viewport and overview mode settings
        // below then fit the page to the screen width.
        mWebView.setInitialScale(100);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is hidden both on load and on error, so it never stays up after
                // the page stops loading.
                mWebProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mWebProgressbar.setVisibility(View.GONE);
            }
        });
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);//让网页适应设备屏幕比例显示
        setting.setLoadWithOverviewMode(true);


        //支持缩放
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled through the built-in controls while their on-screen buttons are
        // hidden.
        setting.setDisplayZoomControls(false);

        //准备html
        mPresenter.preparedHtml(mFileBody);
    }

    /**
     * 默认情况
     */
    private void defaultStatus() {
        ChatUtils.getInstance();
        // The choice is made on mMimeType, which may have come from the file suffix rather than
        // the body's format.
        if (ChatUtils.isAudioFile(mMimeType)) {
            showAudioAndPlay(mFileBody);
        } else {
            //非音频显示其他应用打开
            showDefault();
        }
    }

    /**
     * 展示语音并播放
     */
    private void showAudioAndPlay(CommonBody.FileBody fileBean) {
        // A missing or empty local path falls back to the open-with-another-app layout instead of
        // trying to play.
        if (TextUtils.isEmpty(fileBean.getLocalPath()) || !new File(fileBean.getLocalPath()).exists()) {
            showDefault();
        } else {
            // Looks mMimeType up as an extension; the body's format is changed only when the
            // lookup returns a value.
            String s = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mMimeType);
            if (s != null) {
                fileBean.setFormat(s);
            }
            // The prepare callback hides the tip, button and loading layout and shows the player,
            // so the audio view replaces the file controls only once playback is ready.
            voicePlayView.setAudioPrepare(new ChatAudioPlayView.IAudioPrepare() {
                @Override
                public void onPrepare() {
                    fileTip.setVisibility(View.GONE);
                    operTv.setVisibility(View.GONE);
                    fileLoadingLayout.setVisibility(View.GONE);
                    voicePlayView.setVisibility(View.VISIBLE);
                }
            });
            voicePlayView.setVoicePath(fileBean.getLocalPath());
        }
    }

    private void showDefault() {
        // Hides the player and offers opening the file in another app. defaultStatus,
        // showAudioAndPlay and the fallback in onFinish all reach this layout.
        voicePlayView.setVisibility(View.GONE);
        fileTip.setVisibility(View.VISIBLE);
        operTv.setVisibility(View.VISIBLE);
        operTv.setText(R.string.chat_file_open_other_app);
        fileTip.setText(R.string.chat_file_tip);
    }

    /**
     * 判断是否可以展示视频
     */
    private boolean isDisplayVideo(CommonBody.FileBody fileInfo) {
        // Only these three exact format strings count as video. The check reads the body's format,
        // not the suffix-derived mMimeType, so a body with an empty format is never treated as
        // video.
        return fileInfo != null && ("video/mp4".equals(fileInfo.getFormat())
                || "video/quicktime".equals(fileInfo.getFormat())
                || "video/3gpp".equals(fileInfo.getFormat()));
    }

    @Override
    public boolean isFileAvailable(CommonBody.FileBody fileBean) {
        // Available means a non-empty local path that currently exists on disk; file size and
        // readability are not checked.
        if (fileBean == null) {
            return false;
        }
        String localPath = fileBean.getLocalPath();
        //本地路径不存在、文件不存在
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        File file = new File(localPath);
        return file.exists();
    }

    /**
     * 获取文件大小
     */
    private String getFileSizeText() {
        // Formats the body's byte count for display using the device locale, e.g. a size of 0 is
        // shown as zero bytes.
        return Formatter.formatFileSize(this, mFileBody.getSize());
    }

    /**
     * 打开视频播放界面
     */
    private void openVideoPlayView() {
        // Passes the message, the local path when a body exists, and the source and collection id
        // on to the player. Finishing afterwards takes this screen off the back stack.
        Intent intent = new Intent(ChatFilePreviewActivity.this, ChatVideoPlayActivity.class);
        intent.putExtra("videoInfo", mMessageBean);
        if (mFileBody != null) {
            intent.putExtra("videoPath", mFileBody.getLocalPath());
        }
        intent.putExtra("from", mFrom);
        intent.putExtra("collectionId", mCollectionId);
        startActivity(intent);
        finish();
    }

    @Override
    public void htmlPrepared(String filePath) {
        mWebView.loadUrl("file://" + filePath);
        mWebHintView.setVisibility(View.GONE);
    }

    @Override
    public void htmlFailed() {
        // On failure the spinner is removed and the hint view is shown in place of the page.
        mWebProgressbar.setVisibility(View.GONE);
        mWebHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(ChatFilePreviewContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onStart(int referenceId, boolean isUpload) {
        // Run through runOnUiThread so the view changes happen on the main thread whichever thread
        // reports the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileLoadingLayout.setVisibility(View.VISIBLE);
                operTv.setVisibility(View.GONE);
                if (mMessageBean == null) {
                }
            }
        });
    }

    @Override
    public void onProcess(int referenceId, final long current, final long total, final boolean isUpload) {
        // A zero total would divide by zero below, so such reports and reports without a body are
        // dropped.
        if (mFileBody == null || total == 0) {
            return;
        }
        final long totalSize = mFileBody.getSize();
        // Progress is rescaled onto the body's own size. With a body of 1000 bytes and 30 of 60
        // reported, currentSize is 1000 * 30 / 60 = 500.
        final long currentSize = (totalSize * current) / total;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileLoadingLayout.setVisibility(View.VISIBLE);
                voicePlayView.setVisibility(View.GONE);
                // The byte counter is shown only for uploads; downloads show just the bar.
                if (isUpload) {
                    fileProgressTxt.setVisibility(View.VISIBLE);
                    fileProgressTxt.setText(getResources().getString(R.string.chat_video_preview_status_process, String.valueOf(
                            Formatter.formatFileSize(ChatFilePreviewActivity.this, currentSize)),
                            Formatter.formatFileSize(ChatFilePreviewActivity.this, totalSize)));
                } else {
                    fileProgressTxt.setVisibility(View.GONE);
                }

                operTv.setVisibility(View.GONE);
                fileTip.setVisibility(View.GONE);
                // Percentage of the reported counts, e.g. 30 * 100 / 60 = 50.
                loadingBar.setProgress((int) (current * 100 / total));

            }
        });
    }

    @Override
    public void onFinish(int referenceId, final String data, final boolean isUpload) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The chat list is told to refresh for uploads and downloads alike, before this
                // screen's state changes.
                sendDownloadFinishEvent();
                // Only a download delivers a local path; it is stored with status 2, the status
                // the click handler treats as ready to preview.
                if (!isUpload) {//下载完则设置localPath
                    mFileBody.setLocalPath(data);
                    mFileBody.setStatus(2);
                }
                //若文件是视频且本地已存在
                if (isDisplayVideo(mFileBody) && data != null && new File(data).exists() && !isFinishing() && !isUpload) {
                    openVideoPlayView();
                } else {
                    ChatUtils.getInstance();
                    if (ChatUtils.isAudioFile(mMimeType)) {
                        showAudioAndPlay(mFileBody);
                    } else {
                        fileLoadingLayout.setVisibility(View.GONE);
                        operTv.setVisibility(View.VISIBLE);
                        operTv.setText(R.string.chat_file_open_other_app);
                        fileTip.setText(R.string.chat_file_tip);
                        fileTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 发送下载完成的刷新事件
     */
    private void sendDownloadFinishEvent() {
        // Refresh type 2 is broadcast on the RxBus for any listener, such as a chat screen, to
        // pick up.
        RefreshChatActivityEvent refreshChatActivityEvent = new RefreshChatActivityEvent();
        refreshChatActivityEvent.setRefreshType(2);
        RxBus.getInstance().send(refreshChatActivityEvent);
    }

    @Override
    public void onCancel(int referenceId, boolean isUpload) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These values match the statuses that make the content view and click handler
                // offer to continue a download (4) or an upload (5).
                if (!isUpload) {//下载
                    mFileBody.setStatus(4);
                } else if (mMessageBean != null) {//上传
                    mMessageBean.setSendStatus(5);
                }
                // Resets to the idle layout: loading and tip hidden, button visible with a
                // continue label.
                fileLoadingLayout.setVisibility(View.GONE);
                fileTip.setVisibility(View.GONE);
                operTv.setVisibility(View.VISIBLE);
                String content = isUpload ? getString(R.string.chat_file_continue_upload) : getString(R.string.chat_file_continue_download);
                operTv.setText(content);
            }
        });
    }

    @Override
    public void onFail(int referenceId, boolean isUpload) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Records the failure status first, then reuses onCancel to reset the layout.
                // Already on the main thread, onCancel's runnable runs at once, so the failure
                // text set next replaces its continue label.
                if (!isUpload) {
                    mFileBody.setStatus(3);
                } else if (mMessageBean != null) {
                    mMessageBean.setSendStatus(2);
                }
                onCancel(referenceId, isUpload);
                String content = isUpload ? getString(R.string.chat_file_upload_fail) : getString(R.string.chat_file_download_fail);
                operTv.setText(content);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and nulled, then any audio is stopped, so no playback outlives
        // the screen.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        if (voicePlayView != null) {
            voicePlayView.stopMusic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground.
        if (voicePlayView != null) {
            voicePlayView.pausePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // voicePlayView is only assigned after the body check in onCreateContentView, so mFileBody
        // is set here. Playback resumes only for a body with status 2.
        if (voicePlayView != null) {
            if (mFileBody.getStatus() == 2) {
                voicePlayView.startPlay();
            }
        }
    }

    /**
     * Applies configurable colours, font size, corner radius and close icon, each with a fallback
     * resource. Any exception is logged and the layout's own styling is kept.
     */
    private void initCustomization() {
        try {
            IMCustomizationUtils.customizationTextConfig(operTv, "25_0_text_color",
                    R.color.c5, "25_0_text_font", 17);

            IMCustomizationUtils.customizationViewStyle(operTv, "25_0_corner", 4,
                    "25_0_button_color_normal", R.color.c3,
                    "", 0, "", 0);
            IMCustomizationUtils.customizationViewRes(closeLoadingView,
                    "m110", R.drawable.close_cricle);
            //初始化ProgressBar背景
            int corner = 2;
            // The progress bar's track: a rounded rectangle that stays full width.
            GradientDrawable pgsBackGradientDrawable = new GradientDrawable();
            pgsBackGradientDrawable.setColor(getResources().getColor(R.color.c6));
            pgsBackGradientDrawable.setCornerRadius(ScreenUtil.dp2px(corner));

            //先定义一个圆角样式
            GradientDrawable pcsGradientDrawable = new GradientDrawable();
            pcsGradientDrawable.setCornerRadius(ScreenUtil.dp2px(2));
            pcsGradientDrawable.setColor(getResources().getColor(R.color.c1));
            //利用ClipDrawable 设置进度条，第二个参数是对齐方式（左，右，中）,第三个参数是方向
            ClipDrawable pcsClipDrawable = new ClipDrawable(pcsGradientDrawable,
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);

            //最后新建一个LayerDrawable，并且创建一个数组
            Drawable[] drawables = new Drawable[]{pgsBackGradientDrawable, pcsClipDrawable};
            //LayerDrawable处理数组
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            loadingBar.setProgressDrawable(layerDrawable);
        } catch (Exception e) {
            IMLog.log_w("ChatFilePreviewActivity", "initCustomization is failed");
        }
    }
}
