/*
 * Builds the logout footer in code: a frame holding a full-width padded relative layout with a
 * centred 16sp label. Only the click listener of that inner row is exposed.
 */
package com.welreren.tuser.setting.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreren.tuser.R;

/**
 * Footer of the settings list: the "quit login" entry (id rl_again_enter).
 */
public class PersonalCenterFooterView extends FrameLayout {

    private final RelativeLayout mQuit;

    public PersonalCenterFooterView(Context context) {
        super(context);
        mQuit = new RelativeLayout(context);
        // The fixed id lets code that looks up R.id.rl_again_enter find this row as though it were
        // inflated from XML.
        mQuit.setId(R.id.rl_again_enter);
        // Converts 16 dp to pixels: a density of 2.0 gives 32 px on each side, and the cast drops
        // any fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mQuit.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(R.string.quit_login);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(context.getResources().getColor(R.color.c14));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mQuit.addView(text, params);
        addView(mQuit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setViewOnClickListener(View.OnClickListener listener) {
        // The listener goes on the padded row, not the label, so the whole row is tappable.
        mQuit.setOnClickListener(listener);
    }
}
