/*
 * A frame layout with one back button at the start edge, hidden until setBackButtonImage; a tap
 * reports id -1 to the listener, and optional top padding keeps content below the status bar.
 */
package com.syvero.toon.photo.gallery.Actionbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Title bar of the gallery screens: a back button telling item -1. */
public class ActionBar extends FrameLayout {

    public interface ActionBarMenuOnItemClick {
        void onItemClick(int id);
    }

    private final ImageView backButton;
    private ActionBarMenuOnItemClick menuOnItemClick;
    private boolean occupyStatusBar = true;

    public ActionBar(Context context) {
        super(context);
        // 48 dp in pixels, e.g. 96 at density 2; used for the button's width and height and for
        // the bar's minimum height.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        backButton = new ImageView(context);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setVisibility(GONE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set do nothing.
                if (menuOnItemClick != null) {
                    menuOnItemClick.onItemClick(-1);
                }
            }
        });
        addView(backButton, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        setMinimumHeight(size);
    }

    public void setOccupyStatusBar(boolean occupy) {
        occupyStatusBar = occupy;
        int top = 0;
        if (occupy) {
            // Looks up the platform's status_bar_height dimension by name; if it is not found the
            // padding stays 0, and passing false also resets it to 0.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        setPadding(0, top, 0, 0);
    }

    public void setItemsBackgroundColor(int color) {
        backButton.setBackgroundColor(color);
    }

    public void setBackButtonImage() {
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setVisibility(VISIBLE);
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        menuOnItemClick = listener;
    }
}
