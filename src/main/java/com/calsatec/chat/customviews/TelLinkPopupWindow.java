/*
 * Builds a white popup of three text rows: the number as a title, a dial action and a copy action.
 * showAsDropDown(String, View) stores the number in mNumber and writes the title before opening.
 * Both action handlers read mNumber and then close the popup, so the number has to be set through
 * that method first.
 */
package com.calsatec.chat.customviews;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.email.t.message.R;

/**
 * Actions of a tapped phone number: call, copy.
 */
public class TelLinkPopupWindow extends PopupWindow {

    private final Context mContext;
    private final TextView mTitle;
    private String mNumber;

    public TelLinkPopupWindow(Context context) {
        super(context);
        mContext = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTitle = row(context, "");
        TextView call = row(context, context.getString(R.string.chat_tel_call));
        TextView copy = row(context, context.getString(R.string.chat_tel_copy));
        root.addView(mTitle);
        root.addView(call);
        root.addView(copy);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. NEW_TASK is added because mContext need not be an Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mNumber));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                dismiss();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // If no clipboard service comes back, the copy is skipped, but the popup still
                // closes.
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("tel", mNumber));
                }
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static TextView row(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        // This padding is in raw pixels, not density-scaled units.
        tv.setPadding(48, 28, 48, 28);
        return tv;
    }

    public void showAsDropDown(String number, View anchor) {
        // A null number becomes empty, and every "tel:" in it is removed, so "tel:12345" is shown
        // and dialled as "12345".
        mNumber = number == null ? "" : number.replace("tel:", "");
        mTitle.setText(mNumber);
        showAsDropDown(anchor);
    }
}
