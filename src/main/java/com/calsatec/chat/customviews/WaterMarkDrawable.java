/*
 * Tiles mMark as rotated text over the drawable's bounds, shifting every other row by one text
 * width. Nothing is drawn for a null or empty mark. setAlpha and setColorFilter do nothing, so the
 * colour set in initPaint always applies.
 */
package com.calsatec.chat.customviews;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syvero.tutils.ui.ScreenUtil;

/**
 * Description: 水印
 */
public class WaterMarkDrawable extends Drawable {
    private Paint mPaint;
    private String mMark;
    /**
     * Degrees passed to Canvas.rotate; the default of -30 tilts the text counter-clockwise.
     */
    private int mDegree;
    private float mFontSize;
    private int mXSpacing;
    /**
     * Vertical gap added between rows, on top of the font size.
     */
    private int mYSpaceing;

    /**
     * @param mark     水印的内容
     */
    public WaterMarkDrawable(String mark) {
        this.mMark = mark;
        mDegree = -30;
        mFontSize = ScreenUtil.dp2px(18);
        mXSpacing = ScreenUtil.dp2px(30);
        mYSpaceing = ScreenUtil.dp2px(60);
        initPaint();
    }

    /**
     * @param mark     水印的内容
     * @param degree   水印的角度
     * @param fontSize 水印的字体大小
     */
    public WaterMarkDrawable(String mark, int degree, float fontSize) {
        this.mMark = mark;
        this.mDegree = degree;
        this.mFontSize = fontSize;
        mXSpacing = ScreenUtil.dp2px(30);
        mYSpaceing = ScreenUtil.dp2px(60);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A fixed translucent colour; the first byte of the ARGB string is its alpha.
        mPaint.setColor(Color.parseColor("#146D6D75"));
        mPaint.setTextSize(mFontSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (TextUtils.isEmpty(mMark)) {
            return;
        }
        // Saving before rotating lets restore undo the rotation for whatever the canvas draws
        // next.
        canvas.save();

        int right = getBounds().right;
        int bottom = getBounds().bottom;

        //画布旋转
        canvas.rotate(mDegree);
        float markWidth = mPaint.measureText(mMark);
        float markHeight = mFontSize;
        int count = 0;
        // Baselines step by spacing plus font size. At density 2 with the defaults, the first is
        // 120 + 36 = 156 px and the next is 312 px, continuing while they stay within the bottom
        // bound.
        for (int height = (int) (mYSpaceing + mFontSize); height <= bottom; height = (int) (height + (mYSpaceing + markHeight))) {
            //相邻的两行，做错位处理，避免出现成片重叠区域，减少重叠面积
            float startX = (-right) + (count % 2) * markWidth;
            // Each row repeats the text, stepping by gap plus text width, until x reaches the
            // right bound.
            while (startX < right) {
                canvas.drawText(mMark, startX, height, mPaint);
                startX += (mXSpacing + markWidth);
            }
            count++;
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
