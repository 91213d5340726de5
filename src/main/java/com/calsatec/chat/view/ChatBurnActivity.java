/*
 * Full-screen activity that shows a single burn message passed in the "chatMsg" serializable
 * extra. initView picks the view by body type: text is rendered at once with expressions and
 * links. Voice, image and video bodies are first downloaded through ICloudManager to the path
 * given by ChatAttachmentManager, with a progress text, then replaced by a player or viewer when
 * the download finishes. The file path is kept in mDownloadPath and deleted in onStop, or in
 * onFinish if the activity had already stopped, which mStopped records. Voice playback goes
 * through one lazily created VoicePlayHelper, which onStop halts.
 */
package com.calsatec.chat.view;

import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.customviews.AutoLinkTextView;
import com.calsatec.chat.customviews.ChatPhotoVisitorView;
import com.calsatec.chat.customviews.ChatVideoPlayView;
import com.calsatec.chat.utils.VoicePlayHelper;
import com.calsatec.common.BaseTitleActivity;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.listener.FileCallback;
import com.calsatec.sdk.message.CTNMessage;
import com.toon.gif.MultiCallback;

import java.io.File;
import java.util.ArrayList;

public class ChatBurnActivity extends BaseTitleActivity {

    private FrameLayout mContainer;
    private CTNMessage mBean;
    private VoicePlayHelper mVoicePlayHelper;
    //下载文件的存储路径
    private String mDownloadPath;
    /**
     * Set by onStart and onStop; the download callback reads it to know whether onStop's file
     * cleanup has already run.
     */
    private boolean mStopped;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // Returns the builder unchanged, since the header is hidden in onCreateContentView.
        return builder;
    }

    @Override
    public View onCreateContentView() {
        //沉浸式
        setStatusBar();

        //隐藏 toolbar
        setHeaderVisibility(View.GONE);
        View view = View.inflate(this, R.layout.chat_burn_view, null);
        mContainer = view.findViewById(R.id.fl_burn_container);
        // Closing uses the same fade-out exit as the back key.
        view.findViewById(R.id.iv_burn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.popwindow_alpha_out);
            }
        });
        // initView reads mBean, so it relies on initDataFromFront having set it first; with no
        // message the container stays empty.
        initView();
        return view;
    }

    private void setStatusBar() {
        // The immersive flags used in doFullScreen need KITKAT, so older devices keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //View 的 flags设置成 SystemUiOptions 的 隐藏 StatusBar ,全屏模式就出现了。
            final View decorView = getWindow().getDecorView();
            doFullScreen(decorView);
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the system bars come back, which clears the fullscreen flag, full
                    // screen is restored after a 500 ms delay.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doFullScreen(decorView);
                            }
                        }, 500);

                    }
                }
            });
        }
    }

    /**
     * 全屏
     */
    private void doFullScreen(View decorView) {
        // The layout flags keep content laid out under the bars, and sticky immersive lets a swipe
        // reveal the bars only for a moment.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mBean = (CTNMessage) getIntent().getSerializableExtra("chatMsg");
    }

    private void initView() {
        // Clearing first means a repeated call replaces the content instead of stacking views.
        mContainer.removeAllViews();
        if (mBean == null) return;
        MessageBody body = mBean.getMsgBody();
        // Any other body type leaves the container empty.
        if (body instanceof CommonBody.TextBody) {
            buildTextView((CommonBody.TextBody) body);
        } else if (body instanceof CommonBody.VoiceBody) {
            buildDownloadView(body);
        } else if (body instanceof CommonBody.ImageBody) {
            buildDownloadView(body);
        } else if (body instanceof CommonBody.VideoBody) {
            buildDownloadView(body);
        }
    }

    private void buildTextView(CommonBody.TextBody body) {
        if (body == null || TextUtils.isEmpty(body.getText())) return;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        AutoLinkTextView tv = new AutoLinkTextView(this);
        tv.setPadding(ScreenUtil.dp2px(16), ScreenUtil.dp2px(16),ScreenUtil.dp2px(16), ScreenUtil.dp2px(16));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setTextColor(getResources().getColor(R.color.c20));
        tv.setGravity(Gravity.START);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Matches a bracketed token of one to three characters that contain no brackets, for
        // example "[abc]" but not "[abcd]" or "[]".
        String zhengze = "\\[[^\\[\\]]{1,3}\\]";
        try {
            SpannableString spannable = tv.matchUrl(MessageModel.getInstance().
                    getExpressionString(body.getText(), zhengze, new ArrayList<>(),new MultiCallback(true)));
            tv.setText(spannable);
        }catch (Exception e){
            SpannableString spannable = tv.matchUrl(new SpannableString(body.getText()));
            tv.setText(spannable);
            IMLog.log_e("buildTextView",e,"emoji match error");
        }
        mContainer.addView(tv,params);
    }

    private void buildImageView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenUtil.widthPixels, ScreenUtil.heightPixels);
        params.gravity = Gravity.CENTER;
        ChatPhotoVisitorView photo = new ChatPhotoVisitorView(this, -1);
        photo.setShowDownLoad(false);
        photo.setIsLongClick(false);
        photo.setImageBean(mBean, 0, null);
        mContainer.addView(photo, params);
    }

    private void buildVideoView(CommonBody.VideoBody body) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenUtil.widthPixels, ScreenUtil.heightPixels);
        params.gravity = Gravity.CENTER;
        ChatVideoPlayView video = new ChatVideoPlayView(this);
        video.setShowTopBar(false);
        // Plays from the body's own local path, not from mDownloadPath.
        String localPath = body.getVideoLocalPath();
        video.setPicViewInfo(0, 0, 0, 0);
        video.setPrepareVideoPath(localPath);
        mContainer.addView(video, params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops audio and deletes the downloaded file, so the content does not remain on disk once
        // the screen is left. A download still running has no file yet, and onFinish then deletes
        // it because mStopped is true.
        mStopped = true;
        if (mVoicePlayHelper != null)mVoicePlayHelper.stopVoice();
        if (!TextUtils.isEmpty(mDownloadPath)){
            File path = new File(mDownloadPath);
            if (path.exists()){
                path.delete();
            }
        }
    }

    private void buildVoiceView(final CommonBody.VoiceBody body) {
        if (body == null) return;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        View view = View.inflate(this, R.layout.input_burn_voice_view, null);
        RelativeLayout rl = view.findViewById(R.id.rl_input_burn_voice);
        TextView tv = view.findViewById(R.id.tv_input_burn_voice);
        final LottieAnimationView playStatus = view.findViewById(R.id.input_burn_voice_playing_icon);
        final ImageView playIcon = view.findViewById(R.id.input_burn_voice_play_icon);
        // Shows the duration with a '' suffix, for example 5 becomes "5''".
        tv.setText(body.getTime()+"''");
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper and its finish listener are created on the first tap only; later taps
                // reuse them, and onStop stops this same instance.
                if (mVoicePlayHelper == null)  {
                    mVoicePlayHelper = new VoicePlayHelper(ChatBurnActivity.this);
                    mVoicePlayHelper.setOnVoiceFinishListener(new VoicePlayHelper.OnVoiceFinishListener() {
                        @Override
                        public void onFinish() {
                            playStatus.setFrame(0);
                            playStatus.cancelAnimation();
                            playIcon.setImageResource(R.drawable.item_voice_play_right_icon);
                        }

                        @Override
                        public void onStart() {
                            playStatus.playAnimation();
                            playIcon.setImageResource(R.drawable.item_voice_pause_right_icon);
                        }

                        @Override
                        public void onError() {
                            playStatus.setFrame(0);
                            playStatus.cancelAnimation();
                            playIcon.setImageResource(R.drawable.item_voice_play_right_icon);
                        }
                    });
                }
                // A tap while playing stops playback and resets the animation and icon here;
                // otherwise playback starts from the body's local path.
                if (mVoicePlayHelper.isPlaying()){
                    mVoicePlayHelper.stopVoice();
                    playStatus.setFrame(0);
                    playStatus.cancelAnimation();
                    playIcon.setImageResource(R.drawable.item_voice_play_right_icon);
                }else {
                    mVoicePlayHelper.startVoice(body.getLocalPath());
                }
            }
        });
        mContainer.addView(view,params);
    }

    private void buildFileFailTextView() {
        // Clears the container first, so the failure text replaces whatever was shown.
        mContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        TextView tv = new TextView(this);
        tv.setText("下载失败...");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setTextColor(getResources().getColor(R.color.c20));
        tv.setGravity(Gravity.START);
        mContainer.addView(tv,params);
    }
    
    private void buildDownloadView(final MessageBody body){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        final TextView tv = new TextView(this);
        tv.setText("正在下载...");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setTextColor(getResources().getColor(R.color.c20));
        tv.setGravity(Gravity.START);
        mContainer.addView(tv,params);
        // URL, target path and media password all come from the attachment manager. If any one is
        // empty, no download starts and the failure text is shown.
        String url = ChatAttachmentManager.peekInstance().getPathOrUrl(mBean,false);
        mDownloadPath = ChatAttachmentManager.peekInstance().getFilePath(mBean);
        String pwd = ChatAttachmentManager.peekInstance().getMediaPwd(mBean);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mDownloadPath) || TextUtils.isEmpty(pwd)){
            tv.setText("下载失败...");
            return;
        }
        // Every callback updates the same text view; progress is appended to the text, for example
        // 42 shows as "正在下载...42".
        ICloudManager.getInstance().download(url, mDownloadPath, pwd, new FileCallback() {
            @Override
            protected void onStart(String id) {
                tv.setText("正在下载..." + 0);
            }

            @Override
            protected void onProgress(int progress, String id) {
                tv.setText("正在下载..." + progress);
            }

            @Override
            protected void onFinish(String url, String id, String pwd) {
                // The progress text is removed and the viewer matching the body type is built in
                // its place.
                mContainer.removeAllViews();
                if (body instanceof CommonBody.VideoBody){
                    buildVideoView((CommonBody.VideoBody) body);
                }else if (body instanceof CommonBody.VoiceBody) {
                    buildVoiceView((CommonBody.VoiceBody) body);
                }else if (body instanceof CommonBody.ImageBody){
                    buildImageView();
                }
                // If the activity stopped during the download, the cleanup in onStop found no
                // file, so the finished file is deleted here.
                if (mStopped && !TextUtils.isEmpty(mDownloadPath)) {
                    new File(mDownloadPath).delete();
                }
            }

            @Override
            protected void onFail(String id, int resultCode, String msg) {
                // On failure the progress text stays in the container and only its wording
                // changes.
                tv.setText("下载失败...");
            }

            @Override
            protected void onCancel(String id) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same fade-out exit as the close button.
        overridePendingTransition(0, R.anim.popwindow_alpha_out);
    }
}
