/*
 * Gives subclasses a helper that lets an activity's content draw under the status and navigation
 * bars, choosing how by Android version.
 */
package com.syvero.tebackup.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BaseFullScreenActivity extends BaseActivity {
    /**
     * 设置全屏幕
     */
    protected void fullScreen(Activity activity) {
        // Below API 19 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // On API 21 and above, the layout extends under the status bar and stays stable as
                // the bars show or hide. Both bars are painted transparent, which needs
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the colour calls to take effect.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                // API 19 and 20 have no bar colour setters, so the translucent flags are OR-ed
                // into the window's existing flags and written back.
                attributes.flags |= flagTranslucentStatus;
                attributes.flags |= flagTranslucentNavigation;
                window.setAttributes(attributes);
            }
        }
    }
}
