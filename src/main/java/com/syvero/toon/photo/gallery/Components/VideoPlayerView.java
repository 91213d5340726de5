/*
 * Shows a VideoView with two seek bars that mark the start and end of a cut, both in milliseconds
 * once the video is prepared. The bars keep start at or before end by pushing each other, and
 * dragging the start bar seeks the video there. getCurrentVideoEditedInfo and getCutDuration read
 * the cut straight from the bar positions.
 */
package com.syvero.toon.photo.gallery.Components;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.syvero.toon.photo.gallery.entity.VideoEditedInfo;

/** Plays a video and lets the user cut it with a start and an end bar. */
public class VideoPlayerView extends FrameLayout {

    private final VideoView videoView;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private String path;
    private int duration;

    public VideoPlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout bars = new LinearLayout(context);
        bars.setOrientation(LinearLayout.VERTICAL);
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        bars.addView(startBar);
        bars.addView(endBar);
        int bottom = (int) (56 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Lifts the bars 56 dp above the bottom edge, e.g. 112 px at density 2.
        lp.bottomMargin = bottom;
        addView(bars, lp);
        startBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving start past end drags end along, so start never exceeds end; end's
                // listener then sees its progress equal to start and changes nothing.
                if (progress > endBar.getProgress()) {
                    endBar.setProgress(progress);
                }
                // Only user drags seek; setProgress calls from code, such as from the end bar,
                // report fromUser false.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        endBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same rule the other way: pulling end below start drags start back. The end
                // bar never seeks the video.
                if (progress < startBar.getProgress()) {
                    startBar.setProgress(progress);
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

    /** Loads the video; with autoPlay it starts at once, with loop it plays again at its end. */
    public void prepareVideoPlayer(String path, boolean autoPlay, final boolean loop) {
        this.path = path;
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both bars range over the whole duration in milliseconds, and end starts at its
                // maximum, so the first cut is the whole video.
                mp.setLooping(loop);
                duration = mp.getDuration();
                startBar.setMax(duration);
                endBar.setMax(duration);
                endBar.setProgress(duration);
            }
        });
        if (autoPlay) {
            videoView.start();
        }
    }

    /** The chosen cut, or null before the video was loaded. */
    public VideoEditedInfo getCurrentVideoEditedInfo() {
        // duration stays 0 until onPrepared has run, so this returns null before the video is
        // prepared.
        if (path == null || duration <= 0) {
            return null;
        }
        VideoEditedInfo info = new VideoEditedInfo();
        info.originalPath = path;
        info.startTime = startBar.getProgress();
        info.endTime = endBar.getProgress();
        return info;
    }

    /** Length of the cut in milliseconds. */
    public long getCutDuration() {
        // End minus start in milliseconds, e.g. 7500 - 2000 = 5500; Math.max keeps it from going
        // below 0.
        return Math.max(0, endBar.getProgress() - startBar.getProgress());
    }

    public void release() {
        videoView.stopPlayback();
    }
}
