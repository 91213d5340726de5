/*
 * Builder collects a title and an optional back-click listener. build replaces everything in the
 * given RelativeLayout with a centred title and, when a listener was set, a "<" back button pinned
 * to the left. The Header only hands back the two views build made, so callers can change their
 * text or look afterwards.
 */
package com.syvero.tcontactcommon.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Title bar: a back button on the left and a title in the middle. */
public class Header {
    private final TextView titleView;
    private final TextView backView;

    /**
     * Private, so instances come only from Builder.build.
     */
    private Header(TextView titleView, TextView backView) {
        this.titleView = titleView;
        this.backView = backView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getBackView() {
        // Null when no back listener was set before build.
        return backView;
    }

    public static class Builder {
        private final Context context;
        private final RelativeLayout container;
        private String title;
        private View.OnClickListener backListener;

        public Builder(Context context, RelativeLayout container) {
            this.context = context;
            this.container = container;
        }

        public Builder setMiddleTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBackButton(View.OnClickListener listener) {
            this.backListener = listener;
            return this;
        }

        public Header build() {
            // Clearing first lets build run again on the same container without stacking old
            // views.
            container.removeAllViews();
            // 12 dp in pixels, e.g. 36 px at density 3.0, used as the back button's side padding.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            TextView back = null;
            // Without a listener no back button is made at all.
            if (backListener != null) {
                back = new TextView(context);
                back.setText("<");
                // setTextSize without a unit is in sp.
                back.setTextSize(20);
                back.setGravity(Gravity.CENTER);
                back.setPadding(pad, 0, pad, 0);
                back.setOnClickListener(backListener);
                // Full height makes the whole bar height tappable for the back button.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                container.addView(back, lp);
            }
            TextView titleView = new TextView(context);
            // A title never set is null here and shows as empty text.
            titleView.setText(title);
            titleView.setTextSize(17);
            titleView.setTextColor(Color.parseColor("#FF222222"));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centred in the whole container, not in the space right of the back button, so the
            // title sits mid-bar with or without one.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(titleView, lp);
            return new Header(titleView, back);
        }
    }
}
