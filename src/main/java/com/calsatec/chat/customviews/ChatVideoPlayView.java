/*
 * Plays a video in a VideoView that fills a black frame, with a top bar laid over it holding back
 * and more buttons. setPrepareVideoPath starts playback as soon as the video is prepared; after
 * that, a tap on the video toggles pause and resume. The bar buttons forward to the listener set
 * with setOnVideoPlayListener, and taps are ignored while none is set. setShowTopBar hides or
 * shows the bar.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Inline video player: a VideoView that starts once prepared, tap to pause/resume, and an
 * optional top bar with back and more buttons.
 */
public class ChatVideoPlayView extends FrameLayout {

    /**
     * Receives the top bar's presses: onBack for the left button and onMorePress for the right
     * one.
     */
    public interface onVideoPlayCallBackListener {
        void onBack();

        void onMorePress();
    }

    private final VideoView mVideoView;
    private final LinearLayout mTopBar;
    private onVideoPlayCallBackListener mListener;

    public ChatVideoPlayView(Context context) {
        this(context, null);
    }

    public ChatVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        // Added first, so the top bar added later is drawn above it.
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTopBar = new LinearLayout(context);
        mTopBar.setOrientation(LinearLayout.HORIZONTAL);
        TextView back = barButton(context, "<");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        });
        View space = new View(context);
        TextView more = barButton(context, "...");
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMorePress();
                }
            }
        });
        mTopBar.addView(back);
        // Zero width with weight 1 takes all spare width, which pushes the more button to the
        // right edge.
        mTopBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        mTopBar.addView(more);
        addView(mTopBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses pause or start from the playing state at each tap.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });
    }

    /**
     * Builds a white, padded label used for both bar buttons; the padding is in raw pixels.
     */
    private static TextView barButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(18);
        tv.setPadding(32, 24, 32, 24);
        return tv;
    }

    public void setPrepareVideoPath(String path) {
        // The listener is set before the path so that it is already in place when preparation
        // completes.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoView.start();
            }
        });
        mVideoView.setVideoPath(path);
    }

    /** Position and size of the thumbnail the player opens from (0s: no opening animation). */
    public void setPicViewInfo(int left, int top, int width, int height) {
    }

    public void setShowTopBar(boolean show) {
        // GONE also removes the bar from layout.
        mTopBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnVideoPlayListener(onVideoPlayCallBackListener listener) {
        mListener = listener;
    }

    public void pausePlay() {
        // Does nothing when not playing, so a second call has no effect.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }
}
