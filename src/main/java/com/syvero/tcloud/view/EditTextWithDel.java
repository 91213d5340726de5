/*
 * Keeps a delete icon in the right compound-drawable slot only while the field has text, using a
 * text watcher that swaps that slot after every change. A touch released over the icon's area
 * clears the text. Each swap keeps whatever left, top and bottom drawables are already set.
 */
package com.syvero.tcloud.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText showing a delete icon at its right end while it has text; tapping the icon clears it.
 */
public class EditTextWithDel extends EditText {
    private Drawable mDeleteIcon;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDeleteIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with the drawable's
        // own bounds, so bounds must be set; here they are half the intrinsic size, e.g. 48x48
        // becomes 24x24.
        mDeleteIcon.setBounds(0, 0, mDeleteIcon.getIntrinsicWidth() / 2, mDeleteIcon.getIntrinsicHeight() / 2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDeleteIcon(s.length() > 0);
            }
        });
        // The slot starts hidden; after this only the watcher shows the icon.
        showDeleteIcon(false);
    }

    private void showDeleteIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? mDeleteIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon is showing; the hit strip runs from the
        // icon's left edge to the view's right edge at any y, e.g. width 600, right padding 20,
        // icon width 24 means any x above 556.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mDeleteIcon.getBounds().width()) {
            setText("");
            // The release is consumed here and never reaches super.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
