/*
 * Plays one audio file with a MediaPlayer and keeps a play/pause label, a seek bar and an
 * elapsed/total time label in step with it. setVoicePath releases any previous player and prepares
 * the new one asynchronously. Until onPrepared sets mPrepared, startPlay and seeking do nothing.
 * While playing, mTick runs on the main thread every 500 ms to move the seek bar and the time;
 * pausing, completion and stopMusic remove it.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Audio file player: play/pause button, seek bar and elapsed/total time.
 */
public class ChatAudioPlayView extends LinearLayout {

    /**
     * Called once the player for the current path is prepared and can be started.
     */
    public interface IAudioPrepare {
        void onPrepare();
    }

    private final TextView mPlayButton;
    private final SeekBar mSeekBar;
    private final TextView mTime;
    /**
     * Main-looper handler, so mTick updates the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private IAudioPrepare mPrepare;
    /**
     * True only between onPrepared and the next stopMusic; it guards each call that needs a
     * prepared player.
     */
    private boolean mPrepared;

    /**
     * Reposts itself only while a prepared player exists, so releasing the player also ends the
     * loop at its next run.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPrepared) {
                mSeekBar.setProgress(mPlayer.getCurrentPosition());
                mTime.setText(format(mPlayer.getCurrentPosition()) + "/" + format(mPlayer.getDuration()));
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public ChatAudioPlayView(Context context) {
        this(context, null);
    }

    public ChatAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mPlayButton = new TextView(context);
        mPlayButton.setText("\u25B6");
        mPlayButton.setPadding(24, 24, 24, 24);
        mSeekBar = new SeekBar(context);
        mTime = new TextView(context);
        addView(mPlayButton);
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTime);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    pausePlay();
                } else {
                    startPlay();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress set by mTick arrives with fromUser false, so it
                // does not seek back.
                if (fromUser && mPlayer != null && mPrepared) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setAudioPrepare(IAudioPrepare prepare) {
        mPrepare = prepare;
    }

    public void setVoicePath(String path) {
        // Releases the previous player first, so the view holds at most one.
        stopMusic();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    // Duration is in milliseconds, which makes seek bar progress, and the seekTo
                    // argument, a position in milliseconds.
                    mSeekBar.setMax(mp.getDuration());
                    mTime.setText(format(0) + "/" + format(mp.getDuration()));
                    if (mPrepare != null) {
                        mPrepare.onPrepare();
                    }
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mPlayButton.setText("\u25B6");
                    mSeekBar.setProgress(0);
                    mHandler.removeCallbacks(mTick);
                }
            });
            // Returns at once; the prepared listener runs later.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("ChatAudioPlayView", "Unable to open audio: " + path, e);
            // Leaves the view with no player, so play taps do nothing until another path is set.
            stopMusic();
        }
    }

    public void startPlay() {
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
            mPlayButton.setText("\u2161");
            // Starts the update loop at once instead of after the first 500 ms.
            mHandler.post(mTick);
        }
    }

    public void pausePlay() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        // The label and the update loop are reset even when nothing was playing.
        mPlayButton.setText("\u25B6");
        mHandler.removeCallbacks(mTick);
    }

    public void stopMusic() {
        mHandler.removeCallbacks(mTick);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    private static String format(int ms) {
        // Counts whole seconds and does not wrap minutes at 60: 125000 ms gives 02:05, and 3700000
        // ms gives 61:40.
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
