package com.syvero.tcloud.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * Search field with a clear icon at its right end while it has text (the icon of
 * {@link EditTextWithDel}); its background is a GradientDrawable so callers can recolour it.
 */
public class ClearEditText extends EditTextWithDel {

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
    }
}
