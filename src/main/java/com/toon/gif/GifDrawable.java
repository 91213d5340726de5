/*
 * Draws an animated GIF decoded into an android.graphics.Movie. Each draw picks the frame for the
 * time elapsed since the first draw, scaled to the bounds. While running, draw schedules an
 * invalidation 40ms later through the drawable's callback, which triggers the next draw, so the
 * animation advances only while something keeps drawing it.
 */
package com.toon.gif;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

/**
 * Animated GIF drawable: decodes the GIF and draws the frame for the current time while running.
 */
public class GifDrawable extends Drawable implements Animatable {

    private final Movie mMovie;
    private long mStart;
    /**
     * Starts true, so the first draw begins the frame loop without a call to start.
     */
    private boolean mRunning = true;

    /**
     * An IOException from opening the asset propagates; the stream is closed even if decoding
     * throws.
     */
    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        InputStream in = assets.open(assetName);
        try {
            mMovie = Movie.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public GifDrawable(String filePath) {
        // decodeFile gives null for an unreadable or undecodable file, which isDecoded reports and
        // draw skips.
        mMovie = Movie.decodeFile(filePath);
    }

    public boolean isDecoded() {
        return mMovie != null;
    }

    @Override
    public int getIntrinsicWidth() {
        return mMovie == null ? 0 : mMovie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return mMovie == null ? 0 : mMovie.height();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Zero marks "not yet drawn", so the timeline starts at the first draw. stop never resets
        // it, so a restart resumes by elapsed time.
        if (mStart == 0) {
            mStart = now;
        }
        // A zero duration (for example a single-frame GIF) is replaced by 1000ms to avoid a modulo
        // by zero. With 1200ms and 2500ms elapsed, the frame time is 100.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        mMovie.setTime((int) ((now - mStart) % duration));
        int save = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        // Stretches the movie to the bounds on each axis. A 100x50 movie in 200x200 bounds scales
        // by 2 and 4.
        canvas.scale((float) getBounds().width() / mMovie.width(), (float) getBounds().height() / mMovie.height());
        mMovie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);
        if (mRunning) {
            // The redraw goes through the callback's scheduleDrawable. With no callback set,
            // nothing is scheduled and the animation stops.
            scheduleSelf(new Runnable() {
                @Override
                public void run() {
                    invalidateSelf();
                }
            }, now + 40);
        }
    }

    @Override
    public void start() {
        mRunning = true;
        // Invalidating restarts the draw-and-schedule loop that stop ended.
        invalidateSelf();
    }

    @Override
    public void stop() {
        // Only prevents the next frame from being scheduled; the current frame stays drawn.
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
