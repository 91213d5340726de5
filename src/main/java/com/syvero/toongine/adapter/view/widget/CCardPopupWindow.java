/*
 * Builds a full-width bottom popup in code: two blank buttons and a cancel button stacked in a
 * vertical layout. Callers set the two buttons' text through the getters, and the one shared
 * listener tells them apart by the clicked view. The cancel button only dismisses the popup and
 * never reaches that listener.
 */
package com.syvero.toongine.adapter.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvero.adapter.R;

/** Bottom popup with two buttons and a cancel button (all tapped buttons go to the listener). */
public class CCardPopupWindow extends PopupWindow {
    private final LinearLayout container;
    private final Button button1;
    private final Button button2;

    public CCardPopupWindow(Activity activity, final View.OnClickListener listener) {
        super(activity);
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFEEEEEE);
        button1 = new Button(activity);
        button2 = new Button(activity);
        Button cancel = new Button(activity);
        cancel.setText(R.string.cancel);
        cancel.setTextColor(Color.BLACK);
        container.addView(button1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.addView(button2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With a null listener the two buttons do nothing when tapped.
        if (listener != null) {
            button1.setOnClickListener(listener);
            button2.setOnClickListener(listener);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a tap outside the popup or the
        // back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent, so the grey of the container is what shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public Button getButton1() {
        return button1;
    }

    public Button getButton2() {
        return button2;
    }

    public LinearLayout getContainerLinearLayout() {
        return container;
    }
}
