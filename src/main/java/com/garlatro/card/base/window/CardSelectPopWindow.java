/*
 * Bottom popup that appears as soon as it is constructed, anchored to the bottom of parent. The
 * caller passes the picker view in and then attaches a confirm listener. Cancel dismisses the
 * window, but confirm runs only the given listener, so that listener must dismiss it.
 */
package com.garlatro.card.base.window;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.email.t.message.R;

/**
 * Bottom sheet holding a picker (wheels) with cancel and confirm buttons; shown at once.
 */
public class CardSelectPopWindow extends PopupWindow {

    private final TextView mConfirm;

    public CardSelectPopWindow(Activity activity, View parent, View content) {
        super(activity);
        View root = View.inflate(activity, R.layout.tcard_select_pop_window, null);
        FrameLayout container = (FrameLayout) root.findViewById(R.id.fl_card_select_content);
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that is still attached elsewhere.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        container.addView(content);
        mConfirm = (TextView) root.findViewById(R.id.tv_card_select_confirm);
        root.findViewById(R.id.tv_card_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background drawable lets back and taps outside
        // the sheet dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        // parent must already be attached to a window when this runs.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Colour of the confirm text; 0 keeps the default.
     */
    public void changeButtonColor(int color) {
        // 0 is the transparent colour, so it doubles as "leave unchanged".
        if (color != 0) {
            mConfirm.setTextColor(color);
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mConfirm.setOnClickListener(listener);
    }
}
