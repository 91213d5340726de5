/*
 * Builds in code a full-width dialog docked to the window's bottom, with Camera, Album and a
 * localized cancel row stacked vertically. builder() must be called first, since it creates the
 * dialog and the three rows that setCancelable, the getters, show and dismiss all use. The caller
 * then attaches its own click listeners and calls show.
 */
package com.syvero.toongine.nativeapi.common.photoPick;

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

/** Bottom sheet asking camera or album (and cancel); the caller sets what each row does. */
public class TNBGetSinglePictureView {
    private final Activity activity;
    private Dialog dialog;
    private TextView cameraView;
    private TextView albumView;
    private TextView cancelView;

    public TNBGetSinglePictureView(Activity activity) {
        this.activity = activity;
    }

    private TextView row(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        // Padding is 14 dp converted to pixels, e.g. density 2.0 gives 28 px on every side.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    public TNBGetSinglePictureView builder() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The light grey root shows through the gaps between the white rows: the 1 px bottom
        // margin under Camera acts as a divider line, and the 6 dp top margin sets the cancel row
        // apart.
        root.setBackgroundColor(0xFFEEEEEE);
        cameraView = row("Camera");
        albumView = row("Album");
        cancelView = row(activity.getString(R.string.cancel));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 1;
        root.addView(cameraView, lp);
        root.addView(albumView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelLp.topMargin = (int) (6 * activity.getResources().getDisplayMetrics().density);
        root.addView(cancelView, cancelLp);
        dialog = new Dialog(activity);
        // The title feature must be requested before setContentView, since Android rejects window
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Bottom gravity and full-width layout make the dialog sit as a sheet along the screen's
        // lower edge.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public TNBGetSinglePictureView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public TNBGetSinglePictureView setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public View getCameraView() {
        return cameraView;
    }

    public View getAlbumView() {
        return albumView;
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
