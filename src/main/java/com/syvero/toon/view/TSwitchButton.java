/*
 * Draws a fixed-size on/off switch: a pill-shaped track with a round thumb at its left end when
 * off, and at its right end in the theme color when on. A touch-down flips mSwitchState, tells the
 * listener and redraws. setSwitchState changes the state and redraws without telling the listener.
 * Every size is a dp value multiplied by mDensity.
 */
package com.syvero.toon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvero.tutils.ThemeConfigUtil;

/**
 * 自定义开关控件, 按下时切换开关状态
 */

public class TSwitchButton extends View {
    private boolean mSwitchState;
    private Paint mBackgroundPaint;
    private Paint mCirclePaint;
    private RectF mRectF;
    private float mDensity;
    private int mCheckedColor;
    private Listener switchButtonListener;

    public TSwitchButton(Context context) {
        this(context, null);
    }

    public TSwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TSwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs, defStyleAttr);
        initPaint();

    }

    private void initData(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The theme color is read only once, here, so the checked color does not follow later
        // theme changes.
        mCheckedColor = ThemeConfigUtil.getThemeColor();//设置默认主题色
        // The density keeps its fraction, so on a 1.5 or 2.75 screen every size below uses 1.5 or
        // 2.75 pixels per unit.
        mDensity = getResources().getDisplayMetrics().density;
        // The check attribute sets the starting state and is false when absent; the array is
        // recycled as soon as it has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TSwitchButton, defStyleAttr, 0);
        mSwitchState = typedArray.getBoolean(R.styleable.TSwitchButton_check, false);
        typedArray.recycle();
        // The track is 40 by 12 units, with its top at y 0 until onDraw shifts it down.
        mRectF = new RectF(0, 0, mDensity * 40, mDensity * 12);

    }

    private void initPaint() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(getResources().getColor(R.color.switch_background_color));
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setAntiAlias(true);//設置抗锯齿,画出来更圆滑

        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setAntiAlias(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's specs are ignored, so the view is always 40 by 22 units; at density 2.75
        // that is Math.round(110) by Math.round(60.5), which is 110 by 61 pixels.
        setMeasuredDimension(Math.round(mDensity * 40), Math.round(mDensity * 22));//开关的宽度为40dp  高度为22dp ,按钮半径为11dp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Moving the 12-unit track down by 5 centers it in the 22-unit height, from y 5 to y 17; a
        // corner radius of 6, half the track height, makes both ends fully round.
        canvas.translate(0, mDensity * 5);//向Y轴正方向移动(以屏幕左上角为坐标原点,屏幕向右为X轴正方向,屏幕向下为Y轴正方向)
        canvas.drawRoundRect(mRectF, mDensity * 6, mDensity * 6, mBackgroundPaint);//画圆角矩形,第二,三个参数分别是x轴y轴上的圆角半径
        canvas.restore();

        canvas.save();
        if (!mSwitchState) {
            mCirclePaint.setColor(getResources().getColor(R.color.switch_circle_color_turn_off));
            // A radius of 11 centered at (11, 11) puts the off thumb flush with the left and top
            // edges.
            canvas.translate(mDensity * 11, mDensity * 11);//向X,Y轴正方向移动(以屏幕左上角为坐标原点,屏幕向右为X轴正方向,屏幕向下为Y轴正方向)
            canvas.drawCircle(0, 0, mDensity * 11, mCirclePaint);//画圆形

        } else {
            mCirclePaint.setColor(mCheckedColor);
            // Center x 29 plus radius 11 reaches 40, so the on thumb sits flush with the right
            // edge; at density 2 its center is at (58, 22) in pixels.
            canvas.translate(mDensity * 29, mDensity * 11);//向X,Y轴正方向移动(以屏幕左上角为坐标原点,屏幕向右为X轴正方向,屏幕向下为Y轴正方向)
            canvas.drawCircle(0, 0, mDensity * 11, mCirclePaint);//画圆形

        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The state flips before the listener runs, so getSwitchState inside
                // onSwitchBtClick already returns the new value; other actions leave the state
                // alone.
                mSwitchState = !mSwitchState;
                if (switchButtonListener != null) {
                    switchButtonListener.onSwitchBtClick();
                }
                invalidate();//刷新
                break;
        }
        // Returning true for every action keeps the rest of the gesture's events coming to this
        // view.
        return true;
    }

    /**
     * 给外部设置 按钮状态
     *
     * @param on true：现在为打开状态
     *           false：现在为关闭状态
     **/

    public void setSwitchState(boolean on) {
        this.mSwitchState = on;
        invalidate();
    }

    /**
     * 给外部获取 按钮状态
     */
    public boolean getSwitchState() {
        return mSwitchState;
    }

    public void setSwitchButtonListener(Listener switchButtonListener) {
        this.switchButtonListener = switchButtonListener;
    }

    public interface Listener {
        void onSwitchBtClick();
    }

    public static abstract class TSwitchButtonListener implements Listener {

        /**
         * The empty body lets a subclass leave this method unimplemented.
         */
        @Override
        public void onSwitchBtClick() {

        }
    }
}
