/*
 * Reads the window's own brightness, falling back to the system setting scaled to 0-1, and writes
 * a clamped value to the window of a given activity.
 */
package com.syvero.toongine.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/** Screen brightness (0-1) of the window: its own value, else the system's. */
public class BrightnessHelper {
    private final Activity activity;

    public BrightnessHelper(Activity activity) {
        this.activity = activity;
    }

    public float getBrightness() {
        float own = activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the window has no override and follows the system.
        if (own >= 0) {
            return own;
        }
        try {
            // The system setting runs from 0 to 255; for example, 128 gives about 0.50.
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting yields the midpoint.
            return 0.5f;
        }
    }

    public void setAppBrightness(float brightness, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamped to 0..1, so 1.4 becomes 1 and -0.2 becomes 0; the change applies to the passed
        // activity's window, not the one stored in the field.
        lp.screenBrightness = Math.max(0f, Math.min(1f, brightness));
        activity.getWindow().setAttributes(lp);
    }
}
