/*
 * Draws a button on a rounded GradientDrawable whose fill shows its state: white when clickable
 * and green when not. setClickable and setEnabled both store the new state in the clickable field
 * and repaint through isButtonClickAble. setCorner and setStrokeWidthAndColor restyle the same
 * drawable that init creates.
 */
package com.syvero.toon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;

/**
 * button 可点击时白色背景, 不可点击时绿色背景
 * <p/>
 * setClickable 和 setEnabled 这两个方法是此类对可点击的设置
 * 此类对 Button的样式进行设置
 */
public class TButton extends Button {

    private static final String TAG = "TButton";
    private float currCorner = 5f;
    private float strokeWidth = 0f;
    private int strokeColor;         //边框颜色
    private GradientDrawable gradientDrawable;
    private boolean clickable;

    public TButton(Context context) {
        this(context, null);
    }

    public TButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Log.d(TAG, "init: ");
        setGravity(Gravity.CENTER);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);//内部颜色
        // A width of 0 with the unset color 0 draws no visible border until setStrokeWidthAndColor
        // is called.
        gradientDrawable.setStroke((int) strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(currCorner);//边角弧度
        // This repaints from the clickable flag, so the white set above stays only when the flag
        // is already true.
        isButtonClickAble(clickable);
        setBackgroundDrawable(gradientDrawable);
    }

    public void isButtonClickAble(boolean isCanClick) {
        // gradientDrawable is null until init runs, so a call made before then changes nothing.
        if (gradientDrawable != null)
            gradientDrawable.setColor(isCanClick? Color.WHITE :Color.GREEN);
    }

    @Override
    public void setClickable(boolean clickable) {
        Log.d(TAG, "setClickable: ");
        super.setClickable(clickable);
        this.clickable = clickable;
        isButtonClickAble(clickable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        Log.d(TAG, "setEnabled: ");
        super.setEnabled(enabled);
        // Enabling also makes the button clickable, and disabling makes it unclickable; calling
        // super skips this class's setClickable, and the next two lines do its work once.
        super.setClickable(enabled);
        this.clickable = enabled;
        isButtonClickAble(clickable);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    public void setCorner(int corner) {
        gradientDrawable.setCornerRadius(corner);
    }

    public void setStrokeWidthAndColor(int width, int color) {
        gradientDrawable.setStroke(width, color);
    }

}
