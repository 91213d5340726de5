/*
 * Builds a bottom-anchored, full-width dialog with one centred row per entry of the JSON array and
 * a separate cancel row beneath them. builder() must run first, because it creates the dialog and
 * cancelView that setCancelable, setCanceledOnTouchOutside, show, dismiss and getCanvelView use.
 * An item click reports its index to the listener and leaves dismissing the dialog to the caller.
 * The cancel row gets no click handler here, so the caller attaches one through getCanvelView.
 */
package com.syvero.toongine.nativeapi.common.page;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.adapter.R;

import org.json.JSONArray;

/** Bottom action sheet of page.showActionSheet: the items (in itemColor) and a cancel row. */
public class ActionSheetUtil {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Activity activity;
    private final JSONArray items;
    private final String itemColor;
    private Dialog dialog;
    private TextView cancelView;
    private OnSheetItemClickListener listener;

    public ActionSheetUtil(Activity activity, JSONArray items, String itemColor) {
        this.activity = activity;
        this.items = items;
        this.itemColor = itemColor;
    }

    private TextView row(String text, int color) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        // Converts 14 dp to pixels, e.g. 28 px at density 2.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    public ActionSheetUtil builder() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // This grey shows through the 1 px gap under each item and the 6 dp gap above cancel,
        // which draws the separators.
        root.setBackgroundColor(0xFFEEEEEE);
        int color;
        try {
            color = Color.parseColor(itemColor);
        } catch (Exception e) {
            // A missing or unparsable itemColor falls back to black instead of failing.
            color = Color.BLACK;
        }
        for (int i = 0; i < items.length(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int which = i;
            // optString gives the string form of each entry, or an empty label for a missing one.
            TextView item = row(items.optString(i), color);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after builder() still
                    // receives clicks.
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 1;
            root.addView(item, lp);
        }
        cancelView = row(activity.getString(R.string.cancel), Color.BLACK);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (6 * activity.getResources().getDisplayMetrics().density);
        root.addView(cancelView, lp);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetUtil setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetUtil setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void setOnItemClickListener(OnSheetItemClickListener listener) {
        this.listener = listener;
    }

    public View getCanvelView() {
        return cancelView;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
