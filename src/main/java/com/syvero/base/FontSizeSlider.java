/*
 * Horizontal step slider. It draws a baseline with one tick per position (2 to 6 positions) and a
 * bitmap thumb over the selected position. Constructors read XML attributes, then init builds the
 * paint and a thumb scaled to twice circleRadius. onLayout computes the tick spacing and baseline
 * height, which onDraw and touch handling both use. Every touch snaps the thumb to the nearest
 * tick, and the listener hears only about real index changes.
 */
package com.syvero.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvero.tsetting.R;
import com.syvero.tutils.ui.ScreenUtil;

public class FontSizeSlider extends View {
    /**
     * Bounds that setRange enforces. They also keep range - 1 at 1 or more, so the spacing
     * division in initLine never divides by zero.
     */
    private static final int MIN_RANGE = 2;
    private static final int MAX_RANGE = 6;
    private static final int DEFAULT_RANGE = 6;
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#E1E1E1");
    private static final int DEFAULT_CIRCLE_DRAWABLE = R.drawable.slider;
    private static final int DEFAULT_CIRCLE_RADIUS_DIMEN = ScreenUtil.dp2px(20);
    private static final int DEFAULT_LINE_HEIGHT_DIMEN = ScreenUtil.dp2px(6);
    private static final int DEFAULT_LINE_WIDTH_DIMEN = ScreenUtil.dp2px(1);
    private Paint linePaint;
    private int lineColor = DEFAULT_LINE_COLOR;
    private int lineHeight = DEFAULT_LINE_HEIGHT_DIMEN;
    private int lineWidth = DEFAULT_LINE_WIDTH_DIMEN;
    private int range = DEFAULT_RANGE;
    private Bitmap slider;
    private int circleRadius = DEFAULT_CIRCLE_RADIUS_DIMEN;
    private int circleCenterY;
    private Path linePath;
    /**
     * Pixel spacing between ticks, set by initLine; 0 until the first layout.
     */
    private int half;
    private OnIndexChangeListener onIndexChangeListener;
    /**
     * Current selected index, starting at 0, always clamped to 0..range-1 by setIndex.
     */
    private int lastIndex;
    private int circleDrawable = DEFAULT_CIRCLE_DRAWABLE;

    public FontSizeSlider(Context context) {
        super(context);
        // Without attributes, every setting keeps its default.
        init();
    }

    public FontSizeSlider(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getParamsFromAttrs(context, attrs);
        init();
    }

    public FontSizeSlider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getParamsFromAttrs(context, attrs);
        init();
    }

    private void getParamsFromAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontSizeSlider);
        int lineColor = typedArray.getColor(R.styleable.FontSizeSlider_line_color, DEFAULT_LINE_COLOR);
        float lineWidth = typedArray.getDimension(R.styleable.FontSizeSlider_line_width, DEFAULT_LINE_WIDTH_DIMEN);
        float lineHeight = typedArray.getDimension(R.styleable.FontSizeSlider_line_height, DEFAULT_LINE_HEIGHT_DIMEN);
        int range = typedArray.getInt(R.styleable.FontSizeSlider_index_range, DEFAULT_RANGE);
        float circleRadius = typedArray.getDimension(R.styleable.FontSizeSlider_circle_radius, DEFAULT_CIRCLE_RADIUS_DIMEN);
        int circleDrawable = typedArray.getResourceId(R.styleable.FontSizeSlider_circle_src, DEFAULT_CIRCLE_DRAWABLE);
        typedArray.recycle();
        // Out-of-bounds values are ignored; for example, index_range 8 leaves range at 6.
        setRange(range);
        // Zero or negative dimensions keep the defaults.
        if (lineWidth > 0)
            this.lineWidth = (int) lineWidth;
        if (lineHeight > 0)
            this.lineHeight = (int) lineHeight;
        if (circleRadius > 0)
            this.circleRadius = (int) circleRadius;
        this.lineColor = lineColor;
        this.circleDrawable = circleDrawable;
    }

    private void init() {
        linePath = new Path();
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        slider = BitmapFactory.decodeResource(getContext().getResources(), circleDrawable);
        // The thumb is forced into a square of side 2 * circleRadius.
        slider = zoomImg(slider, circleRadius * 2);
    }

    public Bitmap zoomImg(Bitmap bm, int newSize) {
        // 得到图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newSize / width);
        float scaleHeight = ((float) newSize / height);
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initLine();
    }

    private void initLine() {
        // The line is inset by a full thumb diameter on each side.
        int lineLeftX = circleRadius * 2;
        int lineRightX = getWidth() - circleRadius * 2;
        int lineBottomY = getHeight() / 2;
        int lineTopY = lineBottomY - lineHeight;
        circleCenterY = lineBottomY;
        linePath.reset();
        // Integer division can leave the last tick short of the right end. Example: width 1003 and
        // radius 40 give a line from 80 to 923; 843 / 5 = 168, so the ticks end at 920.
        half = (lineRightX - lineLeftX) / (range - 1);
        // The path draws a U shape: left upright, baseline, right upright. The loop then adds
        // inner ticks rising from the baseline.
        linePath.moveTo(lineLeftX, lineTopY);
        linePath.lineTo(lineLeftX, lineBottomY);
        linePath.lineTo(lineRightX, lineBottomY);
        linePath.lineTo(lineRightX, lineTopY);
        for (int i = 1; i < range; i++) {
            linePath.moveTo(half * i + lineLeftX, lineTopY);
            linePath.lineTo(half * i + lineLeftX, lineBottomY);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nowX = (int) event.getX();
        // The index is computed once and applied for every action. Returning true claims the
        // gesture, so MOVE and UP events keep arriving.
        int nowIndex = calIndex(nowX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setIndex(nowIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                setIndex(nowIndex);
                break;
            case MotionEvent.ACTION_UP:
                setIndex(nowIndex);
                break;
            case MotionEvent.ACTION_CANCEL:
                setIndex(nowIndex);
                break;
        }
        return true;
    }

    private int calIndex(int nowX) {
        // Rounds to the nearest tick. Example: half 168, radius 40, x 300 gives 220 / 168 = 1.31,
        // so index 1. Positions left of the line give negative values, which setIndex clamps to 0.
        return Math.round((float) (nowX - circleRadius * 2) / half);
    }

    private void onIndexChange() {
        if (onIndexChangeListener != null)
            onIndexChangeListener.onChang(lastIndex);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(linePath, linePaint);
        // The thumb's left edge is half * index + radius, which puts its center at lineLeftX +
        // half * index, on the tick. Its top is circleCenterY - radius, which centers it on the
        // baseline.
        canvas.drawBitmap(slider, half * lastIndex + circleRadius, circleCenterY - circleRadius, null);
    }

    public void setRange(int range) {
        // Spacing is recomputed only on the next onLayout, so changing the range after layout
        // takes effect then.
        if (range >= MIN_RANGE && range <= MAX_RANGE)
            this.range = range;
    }

    public void setLineColor(int color) {
        lineColor = color;
        linePaint.setColor(color);
        invalidate();
    }

    public void setOnIndexChangeListener(OnIndexChangeListener onIndexChangeListener) {
        this.onIndexChangeListener = onIndexChangeListener;
    }

    public void setIndex(int index) {
        // Clamps to the valid range; for example, 9 with range 6 becomes 5. Equal indices fire
        // nothing, so setIndex(0) on a fresh slider stays silent.
        if (index < 0) index = 0;
        if (index > range - 1) index = range - 1;
        if (index != lastIndex) {
            lastIndex = index;
            onIndexChange();
        }
    }

    public interface OnIndexChangeListener {
        void onChang(int index);
    }
}
