/*
 * Builds a bottom bar with a toggle text on the left and a public done button on the right. The
 * toggle's state is read through isOriginal, and setEditState sets done's enabled look and hides
 * the toggle in edit mode.
 */
package com.syvero.toon.photo.gallery.Components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvero.toon.photo.R;

/** Bottom bar of the picker: an "original" switch on the left, the done button on the right. */
public class PickerBottomLayout extends FrameLayout {
    public final TextView doneButton;
    private final TextView originalView;
    private boolean original;
    /**
     * Visibility chosen by the caller, restored by setEditState when not in edit mode.
     */
    private int originalVisibility = VISIBLE;

    public PickerBottomLayout(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        originalView = new TextView(context);
        originalView.setText(R.string.gallery_original);
        // Captured before any toggle, so switching off can restore the first text colors.
        final ColorStateList plain = originalView.getTextColors();
        originalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                original = !original;
                originalView.setText(original ? R.string.gallery_original_on : R.string.gallery_original);
                // While on, the toggle borrows done's colors to show it is active.
                originalView.setTextColor(original ? doneButton.getTextColors() : plain);
            }
        });
        originalView.setGravity(Gravity.CENTER_VERTICAL);
        originalView.setPadding(pad, 0, pad, 0);
        addView(originalView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        doneButton = new TextView(context);
        doneButton.setText(android.R.string.ok);
        doneButton.setTextColor(Color.parseColor("#FF2D7CF6"));
        doneButton.setGravity(Gravity.CENTER_VERTICAL);
        doneButton.setPadding(pad, 0, pad, 0);
        addView(doneButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /** isEdit shows the bar in edit mode; enabled lets done be tapped. */
    public void setEditState(boolean isEdit, boolean enabled) {
        doneButton.setEnabled(enabled);
        // Dims done to 40% opacity while it cannot be tapped.
        doneButton.setAlpha(enabled ? 1f : 0.4f);
        originalView.setVisibility(isEdit ? GONE : originalVisibility);
    }

    public void setOriginalViewVisibility(int visibility) {
        // Stored as well as applied, so a later setEditState(false, ...) brings back this value
        // rather than always VISIBLE.
        originalVisibility = visibility;
        originalView.setVisibility(visibility);
    }

    /** Whether "original" is switched on: the pictures go uncompressed. */
    public boolean isOriginal() {
        return original;
    }
}
