/*
 * Shows a full-screen translucent voice-recording overlay, hosted in a non-focusable FrameLayout
 * that is added directly to the WindowManager by either the static factory or showVoiceView. The
 * embedded VoiceRecordProgressView drives recording through callbacks. The start callback checks
 * permissions through the OnInputPanelListener and starts the frame animation, and the stop
 * callback reports the elapsed time and closes the overlay. The listener hears each stage through
 * onVoiceRequest: 1 after recording starts, 2 when it stops, 3 on every close, or the permission
 * code when the start is refused, each time with the current send flag.
 */
package com.syvero.panel.widgets;

import android.Manifest;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.panel.MessageControlBar;
import com.syvero.panel.PanelVoiceUpCancelView;
import com.syvero.panel.R;
import com.syvero.panel.utils.BlurringView;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ToastUtil;

public class MessageControlVoiceView extends FrameLayout {
    private Context mContext;
    private FrameLayout mVoiceClose;
    private LinearLayout mLlControlVoice;
    private ImageView mRecordAnimation;
    private TextView mTvRecordTime;
    private TextView mTvRecordStatus;
    private VoiceRecordProgressView mVoiceView;
    private MessageControlBar.OnInputPanelListener mOnInputPanelListener;
    /**
     * Set by onStartRecord and read by onStopRecord, so a start that was refused never produces a
     * code 2 report on stop.
     */
    private boolean mIsPermission = false;
    /**
     * Passed unchanged as the third argument to every onVoiceRequest call, and only setIsSend
     * changes it.
     */
    private boolean mIsSend = false;
    private TextView mVoiceMark;
    private BlurringView mBlurringView;

    /**
     * Builds a match-parent, translucent, non-focusable window of application type, attaches a
     * bare FrameLayout host to it and puts a new voice view inside. If the WindowManager is null,
     * the host is never attached but the view is still returned and stays invisible.
     * FLAG_NOT_FOCUSABLE leaves key input with the window beneath.
     */
    public static MessageControlVoiceView addVoiceViewToWindow(Context activity, MessageControlBar.OnInputPanelListener onInputPanelListener ){
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams windowLayoutParams= new WindowManager.LayoutParams();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height =  WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.format = PixelFormat.TRANSLUCENT;
        windowLayoutParams.gravity = Gravity.CENTER;
        windowLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        windowLayoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        FrameLayout windowView = new FrameLayout(activity);
        windowView.setFocusable(false);
        if(manager != null) {
            manager.addView(windowView, windowLayoutParams);
        }
        MessageControlVoiceView voiceView = new MessageControlVoiceView(activity);
        voiceView.setOnInputPanelListener(onInputPanelListener);
        windowView.addView(voiceView);
        return  voiceView;
    }

    public MessageControlVoiceView(@NonNull Context context) {
        this(context, null);
    }

    public MessageControlVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and inflation runs at once, so every child field is set before
     * any setter can be called.
     */
    public MessageControlVoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    public void setOnInputPanelListener(MessageControlBar.OnInputPanelListener onInputPanelListener){
        this.mOnInputPanelListener = onInputPanelListener;
    }

    public void setVoiceMark(String mark){
        if (mVoiceMark != null){
            mVoiceMark.setText(mark);
        }
    }

    /**
     * Takes effect from the next onVoiceRequest call, so set it before recording starts to have it
     * reported for that recording.
     */
    public void setIsSend(boolean isSend){
        this.mIsSend = isSend;
    }

    /**
     * 加载布局
     */
    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout, so the returned view is this view itself.
        View view = View.inflate(mContext, R.layout.message_control_voice_view, this);
        mVoiceClose = (FrameLayout)view.findViewById(R.id.fl_control_voice_close);
        ImageView imageClose = (ImageView)view.findViewById(R.id.iv_control_voice_close) ;
        mLlControlVoice = (LinearLayout)view.findViewById(R.id.ll_control_voice_container);
        mRecordAnimation = (ImageView)view.findViewById(R.id.iv_control_voice_animation);
        mTvRecordTime = (TextView)view.findViewById(R.id.tv_control_voice_time);
        mTvRecordStatus =  (TextView)view.findViewById(R.id.tv_control_voice_record);
        mVoiceView = (VoiceRecordProgressView)view.findViewById(R.id.view_control_voice_time);
        mVoiceMark = (TextView)view.findViewById(R.id.tv_voice_mark);
        mVoiceMark.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        mBlurringView = (BlurringView)view.findViewById(R.id.blurringView);
        // Runs after every lookup because the listeners reference mVoiceClose and mVoiceView.
        setViewListener();
        Drawable drawable = getResources().getDrawable(R.drawable.icon_close_input_view);
        // Tints the close icon with the themed back-button color before showing it.
        Drawable drawableCloser =  ThemeConfigUtil.getDrawableWithColor(drawable , "navBar_backButtonTintColor");
        imageClose.setImageDrawable(drawableCloser);
        initSkin();
    }

    private void initSkin(){
        mTvRecordTime.setTextColor(ThemeConfigUtil.getColor("text_main_color2"));
        mTvRecordStatus.setTextColor(ThemeConfigUtil.getColor("text_main_color2"));
    }

    /**
     * 事件
     */
    private void setViewListener() {
        mVoiceClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeVoiceView(true);
            }
        });
        mVoiceView.setActionListener(new VoiceRecordProgressView.OnViewActionListener() {
            @Override
            public boolean onStartRecord() {
                boolean isCheckPermission = true;
                if (mOnInputPanelListener != null && mOnInputPanelListener.hasPanelPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mIsPermission = true;
                    startRecord();
                    if (mOnInputPanelListener != null){
                        mOnInputPanelListener.onVoiceRequest(1, 0 , mIsSend);
                    }
                } else {
                    if (mOnInputPanelListener != null){
                        mOnInputPanelListener.onVoiceRequest(PanelVoiceUpCancelView.VOICE_PERMISSION, 0 ,mIsSend);
                    }
                    mIsPermission = false;
                    isCheckPermission = false;
                }
                return isCheckPermission;
            }

            @Override
            public void onStopRecord(int time,boolean isTips) {
                if (mIsPermission && mOnInputPanelListener != null){
                    mOnInputPanelListener.onVoiceRequest(2, time ,mIsSend);
                }
                if (time < 1 && isTips) {
                    ToastUtil.showTextViewPrompt(getContext().getString(R.string.message_voice_speak_short));
                    closeVoiceView(false);
                } else {
                    closeVoiceView(true);
                }
            }

            @Override
            public void onRecordTime(String showTimeText) {
                mTvRecordTime.setText(showTimeText);
            }
        });
    }

    /**
     * Switches the status text to the end-recording prompt while the animation runs; stopRecord
     * restores the start prompt.
     */
    private void startRecord() {
        showRecordAnimation();
        mTvRecordStatus.setText(getResources().getText(R.string.message_voice_end_record));
    }

    private void stopRecord() {
        hideRecordAnimation();
        mTvRecordStatus.setText(getResources().getText(R.string.message_voice_start_record));
    }

    private void showRecordAnimation() {
        mLlControlVoice.setVisibility(View.VISIBLE);
        // The resource must be an animation-list, because the cast throws for any other drawable
        // type.
        AnimationDrawable ad = (AnimationDrawable)getContext().getResources().getDrawable(R.drawable.helper_record_animation);
        mRecordAnimation.setImageDrawable(ad);
        ad.start();
    }

    private void hideRecordAnimation() {
        mLlControlVoice.setVisibility(View.GONE);
        // Clears any view Animation first, then stops the frame animation. The instanceof check
        // also covers a null drawable before any recording has started.
        if (mRecordAnimation.getAnimation() != null) {
            mRecordAnimation.clearAnimation();
        }
        Drawable current = mRecordAnimation.getDrawable();
        if (current instanceof AnimationDrawable) {
            ((AnimationDrawable) current).stop();
        }
    }

    /**
     * Uses the same window setup as the factory but reuses this instance. The view must not
     * already have a parent, because adding a child that has one throws IllegalStateException.
     */
    public void showVoiceView(){
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams windowLayoutParams= new WindowManager.LayoutParams();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height =  WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.format = PixelFormat.TRANSLUCENT;
        windowLayoutParams.gravity = Gravity.CENTER;
        windowLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        windowLayoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        FrameLayout windowView = new FrameLayout(getContext());
        windowView.setFocusable(false);
        if(manager != null) {
            manager.addView(windowView, windowLayoutParams);
        }
        windowView.addView(this);
    }

    /**
     * Always stops the animation, sends code 3 and resets the time and progress, even when the
     * window stays. With isCloseView true, it empties the host, which detaches this view, and
     * removes the host from the WindowManager only if it is shown. Any exception is printed and
     * swallowed.
     */
    public void closeVoiceView( boolean isCloseView){
        stopRecord();
        if (mOnInputPanelListener != null){
            mOnInputPanelListener.onVoiceRequest(3,0 ,mIsSend);
        }
        // Resets the time label to its initial display so a reopened overlay doesn't show the
        // previous duration.
        mTvRecordTime.setText("00:00");
        mVoiceView.resetRecording();
        if (isCloseView) {
            try {
                if (getParent() != null) {
                    ViewGroup parentView = (ViewGroup) getParent();
                    parentView.removeAllViews();
                    if (parentView.isShown()) {
                        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        if (manager != null) {
                            manager.removeView(parentView);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns true only while the view has a host parent that is shown. After closeVoiceView(true)
     * empties the host, there is no parent, so it returns false.
     */
    public boolean isShowVoiceView(){
        boolean isShow = false;
        if (getParent() != null){
            View parentView = (View) getParent();
            if (parentView != null && parentView.isShown()){
                isShow = true;
            }
        }
        return isShow;

    }

    /**
     * Hands the view to be blurred behind the overlay to BlurringView with a fixed argument of 25.
     */
    public void showVoiceBlur(View blurredView){
        mBlurringView.showBlur(blurredView, 25);
    }

    /**
     * Lets outside code end the current recording through the progress view. What follows depends
     * on how that view handles stopRecording.
     */
    public void stopVoice(){
        if (mVoiceView != null){
            mVoiceView.stopRecording();
        }
    }

}
