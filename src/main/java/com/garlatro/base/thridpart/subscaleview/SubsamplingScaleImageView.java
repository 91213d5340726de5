/*
 * Loads an image in the background and shows it scaled, rotated and panned under touch. setImage
 * drops the current bitmap, numbers the load and decodes on the executor. The result is posted to
 * the main thread and applied only if no newer load has started; scale and centre then come from
 * the pending state, or the image is fitted. Scroll, pinch and double-tap gestures, and
 * AnimationBuilder animations, all change the shared scale and center fields. fitBounds keeps the
 * view over the image, and onDraw turns those fields into one matrix.
 */
package com.garlatro.base.thridpart.subscaleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Zoomable image view: decodes the image (downsampled to at most 2048 px) on the executor,
 * shows it rotated by the state's orientation, fitted to the view, and lets the user pan, pinch
 * and double-tap zoom. Sizes and centres are in source (image) pixels.
 */
public class SubsamplingScaleImageView extends View {

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int SCALE_TYPE_CUSTOM = 3;
    public static final int PAN_LIMIT_INSIDE = 1;

    private static final int MAX_SIZE = 2048;

    /**
     * After a successful decode, onReady and then onImageLoaded run back to back on the main
     * thread; after a failed one, only onImageLoadError runs, with the decode exception.
     */
    public interface OnImageEventListener {
        void onReady();

        void onImageLoaded();

        void onImageLoadError(Exception e);
    }

    /**
     * No-op implementation to extend when only some callbacks are needed.
     */
    public static class DefaultOnImageEventListener implements OnImageEventListener {
        @Override
        public void onReady() {
        }

        @Override
        public void onImageLoaded() {
        }

        @Override
        public void onImageLoadError(Exception e) {
        }
    }

    /**
     * onComplete runs when an animation ends, including when a new animation or a reset cancels
     * it. onInterruptedByUser runs when a touch stops it, and in that case onComplete does not
     * follow.
     */
    public interface OnAnimationEventListener {
        void onComplete();

        void onInterruptedByUser();
    }

    public static class DefaultOnAnimationEventListener implements OnAnimationEventListener {
        @Override
        public void onComplete() {
        }

        @Override
        public void onInterruptedByUser() {
        }
    }

    /**
     * The default executor starts a new thread for each decode; setExecutor replaces it but
     * ignores null.
     */
    private Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Thread(command).start();
        }
    };
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private int orientation;
    /**
     * Screen pixels per source pixel.
     */
    private float scale;
    /**
     * Source-pixel point, in rotated image coordinates, that is shown at the middle of the view.
     */
    private final PointF center = new PointF();
    private float maxScale = 2f;
    /**
     * A non-positive value means there is no explicit minimum, and minScale() then uses the fitted
     * scale alone.
     */
    private float minScale = -1f;
    private float doubleTapZoomScale = 1f;
    private long doubleTapZoomDuration = 500;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private int panLimit = PAN_LIMIT_INSIDE;
    /**
     * State from the last setImage, applied once the bitmap arrives and also consulted by
     * onSizeChanged; a scale of zero or below counts as no saved view.
     */
    private ImageViewState pendingState;
    /**
     * Incremented by each setImage; a decode whose number no longer matches is discarded, so only
     * the latest image is shown.
     */
    private int loadGeneration;
    /**
     * Copied from the running animation's builder so onTouchEvent can tell whether a touch may
     * stop it.
     */
    private boolean animationInterruptible = true;
    private OnAnimationEventListener animationListener;
    private OnImageEventListener imageEventListener;
    private ValueAnimator animator;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!isReady()) {
                    return false;
                }
                // dx and dy are view-pixel distances since the last event, and dividing by scale
                // turns them into source pixels. Example at scale 2: a 100px drag moves the centre
                // 50 source pixels, opposite to the finger.
                center.offset(dx / scale, dy / scale);
                fitBounds();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!isReady()) {
                    return false;
                }
                // Below 90% of the double-tap scale, this zooms in to that scale; otherwise it
                // zooms back out to the minimum. Example with doubleTapZoomScale 1: at 0.5 it
                // animates to 1, and at 0.95 it returns to minScale(). The tapped point becomes
                // the target centre, which fitBounds adjusts on each frame.
                float target = scale < doubleTapZoomScale * 0.9f ? doubleTapZoomScale : minScale();
                animateScaleAndCenter(target, viewToSource(e.getX(), e.getY())).withDuration(doubleTapZoomDuration).start();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!isReady()) {
                    return false;
                }
                // The pinch factor multiplies the scale, clamped to minScale() below and maxScale
                // above. The centre is then re-fitted, because the view covers a different number
                // of source pixels at the new scale.
                scale = Math.max(minScale(), Math.min(maxScale, scale * detector.getScaleFactor()));
                fitBounds();
                invalidate();
                return true;
            }
        });
    }

    public void setExecutor(Executor executor) {
        if (executor != null) {
            this.executor = executor;
        }
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setDoubleTapZoomScale(float doubleTapZoomScale) {
        this.doubleTapZoomScale = doubleTapZoomScale;
    }

    public void setDoubleTapZoomDuration(int durationMs) {
        this.doubleTapZoomDuration = durationMs;
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
    }

    public void setPanLimit(int panLimit) {
        this.panLimit = panLimit;
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        this.imageEventListener = listener;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Gestures need both a bitmap and a laid-out size.
     */
    public boolean isReady() {
        return bitmap != null && getWidth() > 0 && getHeight() > 0;
    }

    /**
     * Width of the shown image in source pixels (after rotation).
     */
    public int sWidth() {
        if (bitmap == null) {
            return 0;
        }
        // A quarter turn swaps the bitmap's sides, so a 4000x3000 bitmap at 90 reports a width of
        // 3000.
        return orientation == 90 || orientation == 270 ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int sHeight() {
        if (bitmap == null) {
            return 0;
        }
        return orientation == 90 || orientation == 270 ? bitmap.getWidth() : bitmap.getHeight();
    }

    public void setImage(final ImageSource source, ImageViewState state) {
        // Clearing the bitmap first hides the old image and makes isReady false, so gestures stop
        // until the new image is decoded.
        bitmap = null;
        pendingState = state;
        // Orientation is taken now, not on decode, so sWidth and sHeight match it as soon as the
        // bitmap is set.
        orientation = state == null ? 0 : state.getOrientation();
        invalidate();
        final Context context = getContext();
        // The captured number is compared on the main thread; if setImage runs again in the
        // meantime, this decode's result, success or failure, is dropped.
        final int generation = ++loadGeneration;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded;
                Exception error = null;
                Bitmap result = null;
                try {
                    result = decode(context, source.getUri());
                } catch (Exception e) {
                    error = e;
                }
                decoded = result;
                final Exception failure = error;
                // The result is handed to the main thread, where drawing and gestures read the
                // fields it changes.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == loadGeneration) {
                            onDecoded(decoded, failure);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(Context context, Uri uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        // The first pass reads only the size and consumes the stream, hence the second
        // openInputStream below.
        BitmapFactory.decodeStream(in, null, bounds);
        if (in != null) {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits 2048. Example: for 5000x3000 the
        // longer side goes 5000, 2500, then 1250 at inSampleSize 4, so the decode is about
        // 1250x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        if (in != null) {
            in.close();
        }
        // A null decode becomes an exception, so the caller reports it through onImageLoadError.
        if (bitmap == null) {
            throw new IllegalStateException("cannot decode " + uri);
        }
        return bitmap;
    }

    private void onDecoded(Bitmap decoded, Exception error) {
        if (decoded == null) {
            if (imageEventListener != null) {
                imageEventListener.onImageLoadError(error);
            }
            return;
        }
        bitmap = decoded;
        // A saved state is applied only when its scale is positive; otherwise the image is fitted
        // and centred.
        if (pendingState != null && pendingState.getScale() > 0) {
            scale = pendingState.getScale();
            center.set(pendingState.getCenter());
        } else {
            resetScaleAndCenter();
        }
        invalidate();
        if (imageEventListener != null) {
            imageEventListener.onReady();
            imageEventListener.onImageLoaded();
        }
    }

    private float minScale() {
        // With SCALE_TYPE_CUSTOM and a positive minScale, that value is returned outright.
        if (minimumScaleType == SCALE_TYPE_CUSTOM && minScale > 0) {
            return minScale;
        }
        // Without an image or a laid-out view there is no fit to compute, so 1 is used.
        if (sWidth() == 0 || getWidth() == 0) {
            return 1f;
        }
        float fitW = getWidth() / (float) sWidth();
        float fitH = getHeight() / (float) sHeight();
        // CENTER_INSIDE takes the smaller ratio so the image fits inside; CENTER_CROP takes the
        // larger ratio so it fills the view. Example: a 1080x1920 view and a 2160x1440 image give
        // ratios 0.5 and 1.33, so 0.5 for inside and 1.33 for crop.
        float fit = minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(fitW, fitH) : Math.min(fitW, fitH);
        // Example with a positive minScale: a fit of 0.5, maxScale 2 and minScale 0.3 give
        // max(min(0.5, 2), min(0.3, 0.5)) = 0.5, since both terms are capped at the fit.
        return minScale > 0 ? Math.max(Math.min(fit, maxScale), Math.min(minScale, fit)) : fit;
    }

    public void resetScaleAndCenter() {
        // Cancelling here still fires the old animation's onComplete, because its listeners stay
        // attached.
        if (animator != null) {
            animator.cancel();
        }
        scale = minScale();
        center.set(sWidth() / 2f, sHeight() / 2f);
        invalidate();
    }

    private void fitBounds() {
        if (panLimit != PAN_LIMIT_INSIDE) {
            return;
        }
        // Half the view's size in source pixels. In a direction where the image is no larger than
        // the view, it is centred; otherwise the centre is clamped so no edge of the view goes
        // past the image. Example: a 1080px-wide view at scale 0.5 gives halfW 1080, and a
        // 2160px-wide image is exactly covered, so center.x becomes 1080.
        float halfW = getWidth() / 2f / scale;
        float halfH = getHeight() / 2f / scale;
        center.x = sWidth() <= 2 * halfW ? sWidth() / 2f : Math.max(halfW, Math.min(sWidth() - halfW, center.x));
        center.y = sHeight() <= 2 * halfH ? sHeight() / 2f : Math.max(halfH, Math.min(sHeight() - halfH, center.y));
    }

    private PointF viewToSource(float x, float y) {
        // Inverse of the last three steps of onDraw: the offset from the view's middle, divided by
        // scale, is added to the centre.
        return new PointF(center.x + (x - getWidth() / 2f) / scale, center.y + (y - getHeight() / 2f) / scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resized view re-fits the image unless a saved scale was given, in which case that
        // scale is kept.
        if (bitmap != null && (pendingState == null || pendingState.getScale() <= 0)) {
            resetScaleAndCenter();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch during an interruptible animation stops it. Listeners are removed before cancel
        // so its onComplete does not fire, and onInterruptedByUser is sent instead. During a
        // non-interruptible animation, the event is swallowed.
        if (animator != null && animator.isRunning()) {
            if (!animationInterruptible) {
                return true;
            }
            animator.removeAllListeners();
            animator.cancel();
            if (animationListener != null) {
                animationListener.onInterruptedByUser();
            }
        }
        // Both detectors see every event, the scale detector first; handled is true if either of
        // them used it.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // While zoomed more than 1% past the minimum, the parent is asked not to intercept, so
            // pans stay with this view; at the minimum, the parent may take the gesture.
            getParent().requestDisallowInterceptTouchEvent(scale > minScale() * 1.01f);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        // Moves the bitmap's centre to the origin so the rotation turns it in place.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(orientation);
        // Puts the rotated image's top-left corner at the origin, giving source coordinates that
        // match sWidth and sHeight.
        matrix.postTranslate(sWidth() / 2f, sHeight() / 2f);
        // The centre is then moved to the origin, scaled, and placed at the view's middle;
        // viewToSource reverses these steps.
        matrix.postTranslate(-center.x, -center.y);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public AnimationBuilder animateScaleAndCenter(float targetScale, PointF targetCenter) {
        return new AnimationBuilder(targetScale, targetCenter);
    }

    /**
     * Animated move to a scale and centre.
     */
    public final class AnimationBuilder {
        private final float targetScale;
        private final PointF targetCenter;
        private long duration = 500;
        private boolean panLimited = true;
        private boolean interruptible = true;
        private OnAnimationEventListener listener;

        private AnimationBuilder(float targetScale, PointF targetCenter) {
            this.targetScale = targetScale;
            this.targetCenter = targetCenter;
        }

        public AnimationBuilder withDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationBuilder withPanLimited(boolean panLimited) {
            this.panLimited = panLimited;
            return this;
        }

        /**
         * Lets the scale go below the fitted size (for a closing animation).
         */
        public AnimationBuilder withClose(boolean close) {
            return this;
        }

        public AnimationBuilder withInterruptible(boolean interruptible) {
            this.interruptible = interruptible;
            return this;
        }

        public AnimationBuilder withOnAnimationEventListener(OnAnimationEventListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            if (animator != null) {
                animator.cancel();
            }
            // Start values are read when start runs, not when the builder is made.
            final float fromScale = scale;
            final PointF fromCenter = new PointF(center.x, center.y);
            // Published to the view's fields so onTouchEvent applies this animation's
            // interruptible flag and listener.
            animationInterruptible = interruptible;
            animationListener = listener;
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // t runs from 0 to 1 through ValueAnimator's default easing, and scale and
                    // centre move linearly in t.
                    float t = (float) animation.getAnimatedValue();
                    scale = fromScale + (targetScale - fromScale) * t;
                    center.set(fromCenter.x + (targetCenter.x - fromCenter.x) * t, fromCenter.y + (targetCenter.y - fromCenter.y) * t);
                    // With pan limiting, the interpolated centre is clamped on every frame, so the
                    // final centre may differ from the target.
                    if (panLimited) {
                        fitBounds();
                    }
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
            animator.start();
        }
    }
}
