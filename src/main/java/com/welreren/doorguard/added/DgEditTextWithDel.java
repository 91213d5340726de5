/*
 * A TextWatcher puts a clear button in the end drawable slot whenever the text becomes non-empty
 * and removes it when the text empties. A finger lifted over the button's area clears the text,
 * and that in turn hides the button.
 */
package com.welreren.doorguard.added;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its end, shown while it holds text.
 */
public class DgEditTextWithDel extends EditText {
    private Drawable mDel;

    public DgEditTextWithDel(Context context) {
        this(context, null);
    }

    public DgEditTextWithDel(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DgEditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDel = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The bounds are half the icon's intrinsic size, and the touch test below uses this width.
        mDel.setBounds(0, 0, mDel.getIntrinsicWidth() / 2, mDel.getIntrinsicHeight() / 2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDel(s.length() > 0);
            }
        });
    }

    private void showDel(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Only the end slot changes; start, top and bottom drawables set elsewhere stay.
        setCompoundDrawables(d[0], d[1], show ? mDel : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The end slot is non-null only while the button shows. Example: a width of 600, right
        // padding of 20 and button width of 24 make any x above 556 a hit.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mDel.getBounds().width()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
