package com.syvero.tcloud.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Search field with a clear icon at its right end while it has text; its background is a
 * GradientDrawable so callers can recolour it.
 */
public class ClearEditText extends EditText {
    private Drawable mClearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!(getBackground() instanceof GradientDrawable)) {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
            setBackgroundDrawable(background);
        }
        mClearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        mClearIcon.setBounds(0, 0, mClearIcon.getIntrinsicWidth() / 2, mClearIcon.getIntrinsicHeight() / 2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Drawable[] drawables = getCompoundDrawables();
                setCompoundDrawables(drawables[0], drawables[1], s.length() > 0 ? mClearIcon : null, drawables[3]);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mClearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
