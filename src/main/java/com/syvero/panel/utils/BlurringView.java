/*
 * Renders a blurred, tinted snapshot of another view as this ImageView's content. Creating the
 * RenderScript context and blur intrinsic is handed to a BlurringRunning task when the view is
 * built or reattached. showBlur blurs only once that task has published both objects; before that
 * it paints a fallback background color. The snapshot comes from the target view's drawing cache,
 * is shrunk to a tenth of its size, blurred, covered with the mask color and shown stretched with
 * FIT_XY. Detaching releases the RenderScript context and clears the cached references, and a
 * later attach starts a new task.
 */
package com.syvero.panel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tutils.ThemeConfigUtil;

/**
 * <p>项目名称: panel </p>
 * <p>描    述:  实现图片的模糊处理</p>
 */
@SuppressWarnings("deprecation")
public class BlurringView extends ImageView {
    //默认的蒙版颜色
    private int mddingColor = ThemeConfigUtil.getColor("helper_mask_color");
    //默认的背景颜色
    private int mdefaultColor = ThemeConfigUtil.getColor("helper_mask_color2");
    //内部图片的缩放
    private float blurBitmapScale = 0.1f;
    /**
     * ScriptIntrinsicBlur needs API level 17, so below that no task is ever started and showBlur
     * always paints mdefaultColor.
     */
    private boolean isBlur = Build.VERSION.SDK_INT >= 17;
    private RenderScript rs;
    private ScriptIntrinsicBlur blurScript;
    private BlurringRunning blurringRunning;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The task's run() may complete after the constructor returns; until it does, rs and
        // blurScript stay null and blurReady reports false.
        if (isBlur) {
            blurringRunning = new BlurringRunning(getContext().getApplicationContext());
            TaskDispatcher.postIOThread(blurringRunning);
        }
    }


    /**
     * 图片的高斯模糊处理
     *
     * @param view   需要高斯模糊的视图
     * @param radius 半径
     */
    public void showBlur(View view, int radius) {
        // Every failure path ends with mdefaultColor as the background: not ready, no drawing
        // cache, an exception, or a snapshot too small to scale.
        if (this.blurReady(view) == false) {
            this.setBackgroundColor(mdefaultColor);
        } else {
            Bitmap blurredBitmap = null;
            this.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
            try {
                view.setDrawingCacheEnabled(true);
                Bitmap bitmap = view.getDrawingCache();
                if (bitmap != null) {
                    // The copy keeps the pixels independent of the view's drawing cache, which is
                    // switched off on the next line.
                    bitmap = Bitmap.createBitmap(bitmap);
                    view.setDrawingCacheEnabled(false);
                    blurredBitmap = this.blurBitmap(bitmap, radius);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (blurredBitmap != null) {
                Drawable mConfigCoverDrawable = this.coverColor(getContext(), blurredBitmap, mddingColor);
                this.setScaleType(ScaleType.FIT_XY);
                this.setImageDrawable(mConfigCoverDrawable);
            } else {
                this.setBackgroundColor(mdefaultColor);
            }
        }
    }

    /**
     * 判断是否可以进行高斯模糊
     *
     * @param view
     * @return
     */
    private boolean blurReady(View view) {
        boolean isReady = false;
        if (this.isBlur && view != null && this.blurringRunning != null) {
            // The references are read again on every call, so a view shown before the task
            // finishes can start blurring on a later call.
            this.initBlur();
            if (this.rs != null && this.blurScript != null) {
                isReady = true;
            }
        }
        return isReady;
    }

    /**
     * 初始化renderScript
     */
    private void initBlur() {
        this.rs = this.blurringRunning.getRenderScript();
        this.blurScript = this.blurringRunning.getBlurScript();
    }

    /**
     * 返回模糊化图片
     *
     * @param radius 模糊度
     * @return
     */
    protected Bitmap blurBitmap(Bitmap bitmap, float radius) {
        Bitmap finalBitmap = null;
        if (bitmap != null) {
            // For example, a 1080x1920 snapshot becomes 108x192; a source narrower or shorter than
            // 20 px scales below 2 and the method returns null.
            int scaledWidth = (int) ((float) bitmap.getWidth() * this.blurBitmapScale);
            int scaledHeight = (int) ((float) bitmap.getHeight() * this.blurBitmapScale);
            if (scaledWidth >= 2 && scaledHeight >= 2) {
                // Blurring at a tenth of the size costs less, and FIT_XY stretches the result back
                // over the view; false turns off bilinear filtering for the shrink.
                Bitmap blurBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
                if (blurBitmap != null) {
                    finalBitmap = Bitmap.createBitmap(blurBitmap);
                    if (finalBitmap != null) {
                        // The script reads from the allocation over the scaled bitmap (named
                        // output) and writes into the one over its copy (named input), which is
                        // then copied back into finalBitmap.
                        Allocation output = Allocation.createFromBitmap(rs, blurBitmap);
                        Allocation input = Allocation.createFromBitmap(rs, finalBitmap);
                        // The blur intrinsic accepts radii in (0, 25], so 0 becomes 1 and 40
                        // becomes 25.
                        if (radius <= 0) {
                            radius = 1;
                        }
                        if (radius > 25.0F) {
                            radius = 25.0F;
                        }

                        this.blurScript.setRadius(radius);
                        this.blurScript.setInput(output);
                        this.blurScript.forEach(input);
                        input.copyTo(finalBitmap);
                        input.destroy();
                        output.destroy();
                    }
                }
            }
        }
        return finalBitmap;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already starts a task, so this only creates a new one after
        // onDetachedFromWindow has cleared the old one.
        if (isBlur && blurringRunning == null) {
            blurringRunning = new BlurringRunning(getContext().getApplicationContext());
            TaskDispatcher.postIOThread(blurringRunning);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blurringRunning != null) {
            // release destroys the context; if run() is still creating one, it sees mReleased
            // afterwards and destroys its own result instead of publishing it.
            blurringRunning.release();
            blurringRunning = null;
        }
        rs = null;
        blurScript = null;
    }

    /**
     * 在模糊图片上加一个蒙版
     */
    public Drawable coverColor(Context context, Bitmap blurredBitmap, int cover) {
        Paint paint = new Paint();
        paint.setColor(cover);
        RectF rect = new RectF(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
        Canvas canvas = new Canvas(blurredBitmap);
        canvas.drawRoundRect(rect, 0, 0, paint);
        return new BitmapDrawable(context.getResources(), blurredBitmap);
    }

    /**
     * mRenderScript 和 mBlurScript 的初始化比较耗时
     */
    private static class BlurringRunning implements Runnable {
        /**
         * mRenderScript, mBlurScript and mReleased are only touched under this object's lock,
         * shared by the getters, release and run, so publishing and releasing can happen on
         * different threads.
         */
        private RenderScript mRenderScript;
        private ScriptIntrinsicBlur mBlurScript;
        private Context mContext;
        private boolean mReleased;

        public BlurringRunning(Context context) {
            this.mContext = context;
        }

        public synchronized RenderScript getRenderScript() {
            return this.mRenderScript;
        }

        public synchronized ScriptIntrinsicBlur getBlurScript() {
            return this.mBlurScript;
        }

        public synchronized void release() {
            this.mReleased = true;
            if (this.mRenderScript != null) {
                this.mRenderScript.destroy();
                this.mRenderScript = null;
                this.mBlurScript = null;
            }
        }

        @Override
        public void run() {
            // Checked before the slow create calls so a task released before it runs does no work
            // at all.
            synchronized (this) {
                if (this.mReleased) {
                    return;
                }
            }
            RenderScript renderScript = RenderScript.create(mContext);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // Checked again because release may have happened during creation; both objects are
            // then set together, so a reader never sees the context without the script.
            synchronized (this) {
                if (this.mReleased) {
                    renderScript.destroy();
                    return;
                }
                this.mRenderScript = renderScript;
                this.mBlurScript = blurScript;
            }
        }
    }
}
