/*
 * Shows a full-width white pop-up under an anchor view with one centred number; tapping it closes
 * the pop-up and opens the dialer with that number.
 */
package com.welreren.content.business.dependencies.widgets.text;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Pop-up over a tapped phone number: tapping it opens the dialer with the number ("tel:..."), a
 * tap outside closes it.
 */
public class TelLinkPopupWindow extends PopupWindow {
    private final Context mContext;

    public TelLinkPopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable with a background lets a touch outside or the back key
        // close the pop-up.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Builds a new content view on each call, replacing any earlier one. Only the shown text drops
     * a leading "tel:"; the dial Uri uses telUri as given, so "tel:5551234" shows 5551234 and
     * dials tel:5551234.
     */
    public void showAsDropDown(final String telUri, View anchor) {
        TextView call = new TextView(mContext);
        call.setText(telUri.startsWith("tel:") ? telUri.substring(4) : telUri);
        call.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        call.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels for the screen density, e.g. 32 px at density 2.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
        call.setPadding(pad, pad, pad, pad);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(telUri));
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(mContext instanceof android.app.Activity)) {
                    dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    mContext.startActivity(dial);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        setContentView(call);
        showAsDropDown(anchor);
    }
}
