/*
 * Shows one round dot per page and draws the current one darker. init rebuilds the dots for a page
 * count and selects the first; selectTo recolours all of them for a new position.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvero.tutils.ui.ScreenUtil;

/**
 * Page dots under the attachment pager.
 */
public class TmailAttachmentListIndicator extends LinearLayout {

    public TmailAttachmentListIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public TmailAttachmentListIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void init(int count) {
        removeAllViews();
        int size = ScreenUtil.dp2px(6);
        // Each dot is 6 dp square with 3 dp margins on both sides. A count of zero or less leaves
        // the row empty.
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        selectTo(0);
    }

    public void selectTo(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A new drawable is made for each dot on every call. A position outside 0..count-1
            // leaves every dot light.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(d);
            getChildAt(i).setSelected(i == position);
        }
    }
}
