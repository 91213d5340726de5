/*
 * Plays one video and, for a message still being sent, shows upload progress in a status line over
 * the player. The message, path, origin and collection id come from the intent. Building the
 * content view creates the presenter, the player and the status line, starts the player on the
 * best known path, and registers for upload events when the message's send status is 1. The
 * presenter reports upload events through the upload callbacks, which show, update or hide the
 * status line and record a failure. A tap on that line asks the presenter to resend, and the more
 * button passes the message's file body on.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calsatec.chat.contract.ChatVideoPlayContract;
import com.calsatec.chat.customviews.ChatVideoPlayView;
import com.calsatec.chat.presenter.ChatVideoPlayPresenter;
import com.calsatec.common.BaseTitleActivity;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.message.CTNMessage;
import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * Plays a video file (extras videoInfo, videoPath, from, collectionId). A video being sent shows
 * its upload progress; a failed upload can be sent again by tapping the status line.
 */
public class ChatVideoPlayActivity extends BaseTitleActivity implements ChatVideoPlayContract.View {

    /**
     * Read from the serializable extra videoInfo; it is null when the extra is absent, which turns
     * off resend and upload tracking.
     */
    private CTNMessage mMessage;
    private String mVideoPath;
    /**
     * Defaults to 0 when the from extra is absent.
     */
    private int mFrom;
    private String mCollectionId;
    private ChatVideoPlayContract.Presenter mPresenter;
    private ChatVideoPlayView mPlayView;
    private TextView mStatus;
    /**
     * Set when this screen sees an upload fail, so a tap on the status line can resend even if the
     * message's own send status is not 2.
     */
    private boolean mUploadFailed;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mMessage = (CTNMessage) getIntent().getSerializableExtra("videoInfo");
        mVideoPath = getIntent().getStringExtra("videoPath");
        mFrom = getIntent().getIntExtra("from", 0);
        mCollectionId = getIntent().getStringExtra("collectionId");
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        return builder;
    }

    @Override
    public View onCreateContentView() {
        setHeaderVisibility(View.GONE);
        // Created before the listeners below, which call it from user actions.
        mPresenter = new ChatVideoPlayPresenter(this);
        FrameLayout root = new FrameLayout(this);
        mPlayView = new ChatVideoPlayView(this);
        root.addView(mPlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mStatus = new TextView(this);
        mStatus.setTextColor(Color.WHITE);
        mStatus.setPadding(0, 0, 0, ScreenUtil.dp2px(24));
        mStatus.setVisibility(View.GONE);
        root.addView(mStatus, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPlayView.setOnVideoPlayListener(new ChatVideoPlayView.onVideoPlayCallBackListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onMorePress() {
                // The file body is null when there is no message or it carries another body type;
                // the MIME type is fixed as video/mp4.
                mPresenter.onMorePress(mPlayView, fileBody(), "video/mp4", mCollectionId, mFrom);
            }
        });
        mStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends only when there is a message and either its send status is 2 or a
                // failure was seen here. The flag is cleared first, so with any other status a
                // second tap does nothing until another failure is reported.
                if (mMessage != null && (mMessage.getSendStatus() == 2 || mUploadFailed)) {
                    mUploadFailed = false;
                    mPresenter.doReSendFileVideo(mMessage);
                }
            }
        });
        // The videoPath extra wins and the file body's local path is the fallback; with neither,
        // the player is never given a path.
        String path = mVideoPath;
        CommonBody.FileBody body = fileBody();
        if (path == null && body != null) {
            path = body.getLocalPath();
        }
        if (path != null) {
            mPlayView.setPrepareVideoPath(path);
        }
        // Upload progress is tracked only for a message with send status 1 that carries a file
        // body.
        if (mMessage != null && mMessage.getSendStatus() == 1 && body != null) {
            // Same upload id as the file preview uses: the file's upload identifier plus the
            // message id's hash.
            int keyId = mMessage.getMsgId() == null ? 0 : mMessage.getMsgId().hashCode();
            mPresenter.registerUploadListener(ICloudManager.getInstance().getUploadIdentifier(body.getLocalPath()) + keyId);
        }
        return root;
    }

    /**
     * Returns the message's body as a file body, or null when there is no message or its body is
     * another type.
     */
    private CommonBody.FileBody fileBody() {
        return mMessage != null && mMessage.getMsgBody() instanceof CommonBody.FileBody
                ? (CommonBody.FileBody) mMessage.getMsgBody() : null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onStartUpload(int referenceId) {
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(getString(R.string.chat_video_uploading));
    }

    @Override
    public void onProgressUpload(int referenceId, long progress, long totalSize) {
        mStatus.setVisibility(View.VISIBLE);
        // Computed in long arithmetic, so large sizes don't overflow: 512 of 2048 bytes gives 25,
        // and a total of 0 shows 0 instead of dividing by zero.
        int percent = totalSize > 0 ? (int) (progress * 100 / totalSize) : 0;
        mStatus.setText(getString(R.string.chat_video_uploading) + " " + percent + "%");
    }

    /**
     * Only hides the status line; the remote path is not used here.
     */
    @Override
    public void onFinishUpload(int referenceId, String remotePath) {
        mStatus.setVisibility(View.GONE);
    }

    @Override
    public void onCancelUpload(int referenceId) {
        mStatus.setVisibility(View.GONE);
    }

    @Override
    public void onFailUpload(int referenceId) {
        // Recorded before the failure text is shown, so the next tap on that text resends.
        mUploadFailed = true;
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(getString(R.string.chat_video_upload_fail));
    }

    @Override
    public void pauseVideo() {
        mPlayView.pausePlay();
    }

    @Override
    public void setPresenter(ChatVideoPlayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // Released and nulled, so the null check keeps a second release from happening.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
