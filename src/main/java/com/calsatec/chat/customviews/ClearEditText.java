/*
 * Shows a clear icon as the end compound drawable while the field is focused and not empty, and
 * empties the field when the icon is tapped. The icon is the end drawable set in XML or, if there
 * is none, a 16 dp light-grey circle. Focus changes and text changes both decide whether it shows.
 * A tap clears only while the icon is shown, because its presence among the compound drawables is
 * what is checked.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.syvero.tutils.ui.ScreenUtil;

/**
 * EditText with a clear button at its end, shown while it has focus and text.
 */
public class ClearEditText extends EditText implements TextWatcher {

    private Drawable mClearDrawable;
    /**
     * Focus as of the last onFocusChanged; text changes update the icon only while focused.
     */
    private boolean mHasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable end = getCompoundDrawables()[2];
        if (end == null) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(Color.LTGRAY);
            int size = ScreenUtil.dp2px(16);
            d.setSize(size, size);
            end = d;
        }
        mClearDrawable = end;
        // setCompoundDrawables draws the drawable with the bounds it already has, so they are set
        // here from its intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        mHasFocus = focused;
        setClearIconVisible(focused && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The end drawable is non-null only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tap counts when it falls in the strip between the end of the text area, where
            // the total right padding begins, and the plain right padding.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Clearing fires onTextChanged, which hides the icon when the field is focused.
                setText("");
            }
        }
        // Still passed on, so normal touch handling runs.
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Leaves the other three compound drawables as they are.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (mHasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
