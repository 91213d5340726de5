/*
 * Button that draws its own rounded GradientDrawable background: white when clickable and green
 * otherwise, with a 5-pixel corner radius and no stroke by default. setClickable and setEnabled
 * keep the clickable field and the fill colour in step. setCorner and setStrokeWidthAndColor
 * change that same drawable after construction.
 */
package com.welreren.toon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;

public class TButton extends Button {

    private static final String TAG = "TButton";
    private float currCorner = 5;
    private int strokeColor;
    private float strokeWidth = 0;
    private boolean clickable;
    private GradientDrawable gradientDrawable;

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
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke((int) strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(currCorner);
        // clickable is still false here unless it was set earlier, so a new button starts green,
        // replacing the white set above.
        isButtonClickAble(clickable);
        setBackgroundDrawable(gradientDrawable);
    }

    public void isButtonClickAble(boolean isCanClick) {
        // The null check covers calls that arrive before init has created the drawable.
        if (gradientDrawable != null) {
            gradientDrawable.setColor(isCanClick ? Color.WHITE : Color.GREEN);
        }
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
        // Enabling also makes the button clickable and disabling makes it unclickable, so the fill
        // follows the enabled state.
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
