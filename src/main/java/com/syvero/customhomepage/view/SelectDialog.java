/*
 * Builds a bottom-anchored, full-width dialog with one centred row for each package name in maps,
 * labelled through label. Tapping a row first dismisses the dialog. It then passes the row index
 * and package name to the listener. The listener is read at tap time, so it may be set after
 * construction.
 */
package com.syvero.customhomepage.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/** Bottom chooser of the installed map apps (by package name); a choice tells the listener. */
public class SelectDialog extends Dialog {

    public interface SelectMenuListener {
        void selectMenu(int position, String mapName);
    }

    private SelectMenuListener listener;

    public SelectDialog(Activity activity, final ArrayList<String> maps) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < maps.size(); i++) {
            // Copied into a final local so each click listener keeps its own index rather than the
            // loop's last value.
            final int position = i;
            TextView tv = new TextView(activity);
            tv.setText(label(maps.get(i)));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.selectMenu(position, maps.get(position));
                    }
                }
            });
            root.addView(tv);
        }
        setContentView(root);
        // The bottom gravity and full-width layout are applied only when the dialog has a window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Four known map-app package names get display names; any other package is shown as its raw
     * name.
     */
    private static String label(String pkg) {
        switch (pkg) {
            case "com.autonavi.minimap":
                return "AMap";
            case "com.baidu.BaiduMap":
                return "Baidu Map";
            case "com.tencent.map":
                return "Tencent Map";
            case "com.google.android.apps.maps":
                return "Google Maps";
            default:
                return pkg;
        }
    }

    public void setSelectMenuListener(SelectMenuListener listener) {
        this.listener = listener;
    }
}
