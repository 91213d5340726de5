/*
 * Gives activities a permission check and a permission request. It also sets the status bar colour
 * from a placeholder colour and an optional darkening overlay, with both setters recomputing the
 * colour from the two fields.
 */
package com.garlatro.base.ui;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Base activity of the temail screens (support-library fragments) with runtime-permission
 * helpers.
 */
public class BaseActivity extends FragmentActivity {

    public static final int REQUEST_CODE_PERMISSIONS = 0x100;

    public boolean hasPermission(String permission) {
        // Before Android 6, permissions are granted at install time, so the answer there is always
        // true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(String... permissions) {
        // Results arrive in onRequestPermissionsResult with REQUEST_CODE_PERMISSIONS as the
        // request code.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    private int mTopPlaceholderColor = Color.TRANSPARENT;
    private boolean mTopOverlayVisible;

    /**
     * Colour painted behind the status bar.
     */
    public void setTopPlaceholderColor(int color) {
        mTopPlaceholderColor = color;
        applyStatusBar();
    }

    /**
     * VISIBLE darkens the status bar area (a 20% black overlay over the placeholder colour).
     */
    public void setTopOverlayVisibility(int visibility) {
        mTopOverlayVisible = visibility == android.view.View.VISIBLE;
        applyStatusBar();
    }

    private void applyStatusBar() {
        // setStatusBarColor exists from Android 5, so earlier versions keep the default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color = mTopPlaceholderColor;
        if (mTopOverlayVisible) {
            float a = 0.2f;
            // Darkens each colour channel by 20% and raises alpha to at least 0x33. Example: the
            // transparent default becomes 0x33000000, and opaque white 0xFFFFFFFF becomes
            // 0xFFCCCCCC.
            int alpha = Math.max(Color.alpha(color), 0x33);
            color = Color.argb(alpha, (int) (Color.red(color) * (1 - a)), (int) (Color.green(color) * (1 - a)), (int) (Color.blue(color) * (1 - a)));
        }
        getWindow().setStatusBarColor(color);
    }
}
