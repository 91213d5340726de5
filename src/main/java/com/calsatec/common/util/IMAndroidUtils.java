/*
 * Keeps process-wide screen values (density, display size, status and navigation bar heights,
 * hardware keyboard state) in static fields. These are filled from the application context when
 * the class loads and again whenever checkDisplaySize is called. The dp helpers scale by the
 * cached density.
 */
package com.calsatec.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class IMAndroidUtils {

    private static final String TAG = "IMAndroidUtils";
    /**
     * Must be non-null when the class loads: the static block reads resources from it outside any
     * try, so a null here fails class initialization.
     */
    private static final Application APP = IMContextUtils.getApplication();

    /**
     * Stays 1 if checkDisplaySize fails before reading the density.
     */
    public static float sDensity = 1;
    public static int sStatusBarHeight = 0;
    public static int sNavigationBarHeight = 0;
    /**
     * -10 marks that no orientation is saved; unlockOrientation restores a saved value and then
     * puts the marker back.
     */
    private static int sPrevOrientation = -10;

    public static boolean sUsingHardwareInput;

    private static boolean isNavigationBarShow(Activity activity) {
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Counted as shown only on API 23 and later, with neither a permanent menu key nor a back
        // key.
        return (Build.VERSION.SDK_INT >= 23) && !hasMenuKey && !hasBackKey;

    }


    // 若有底部导航栏，则返回底部导航栏高度，否则返回0
    public static int getNavigationBarHeight(Activity activity) {
        return isNavigationBarShow(activity) ? sNavigationBarHeight : 0;
    }
    public static void unlockOrientation(Activity activity) {
        try {
            if (activity != null && IMAndroidUtils.sPrevOrientation != -10) {
                activity.setRequestedOrientation(IMAndroidUtils.sPrevOrientation);
                IMAndroidUtils.sPrevOrientation = -10;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        // Rounds up: with density 1.5, dp(3) is ceil(4.5) = 5 pixels, while dp2(3) floors to 4.
        return (int) Math.ceil(sDensity * value);
    }
    public static int dp2(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.floor(sDensity * value);
    }

    /**
     * Compares without subtracting, so extreme values cannot overflow as lhs - rhs would.
     */
    public static int compare(int lhs, int rhs) {
        if (lhs == rhs) {
            return 0;
        } else if (lhs > rhs) {
            return 1;
        } else {
            return -1;
        }
    }
    public static float dpf2(float value) {
        if (value == 0) {
            return 0;
        }
        return sDensity * value;
    }
    /**
     * Declared before the static block so that both exist when it calls checkDisplaySize; field
     * initializers and static blocks run in source order.
     */
    public static Point sDisplaySize = new Point();
    public static DisplayMetrics sDisplayMetrics = new DisplayMetrics();
    public static void checkDisplaySize(Context context, Configuration newConfiguration) {
        try {
            // Density is stored first so that the dp sizes below are converted with the new value;
            // an exception leaves the fields partly updated.
            sDensity = context.getResources().getDisplayMetrics().density ;
            Configuration configuration = newConfiguration;
            if (configuration == null) {
                configuration = context.getResources().getConfiguration();
            }
            // True only when a keyboard is present and not hidden.
            sUsingHardwareInput = configuration.keyboard != Configuration.KEYBOARD_NOKEYS && configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;

            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                Display display = manager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(sDisplayMetrics);
                    display.getSize(sDisplaySize);
                }
            }

            if (configuration.screenWidthDp != 0) {
                int newSize = (int) Math.ceil(configuration.screenWidthDp * sDensity);
                // The configuration's size wins only when it differs by more than 3 pixels: 360 dp
                // at density 3 gives 1080, which replaces a reported 1000 but not 1078.
                if (Math.abs(sDisplaySize.x - newSize) > 3) {
                    sDisplaySize.x = newSize;
                }
            }
            if (configuration.screenHeightDp != 0) {
                int newSize = (int) Math.ceil(configuration.screenHeightDp * sDensity);
                if (Math.abs(sDisplaySize.y - newSize) > 3) {
                    sDisplaySize.y = newSize;
                }
            }
            Log.d(TAG,"display size = " + sDisplaySize.x + " " + sDisplaySize.y + " " + sDisplayMetrics.xdpi + "x" + sDisplayMetrics.ydpi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static {
        checkDisplaySize(APP, null);
        // 获取状态栏高度
        int resourceId = APP.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the resource was not found, and the height stays 0.
        if (resourceId > 0) {sStatusBarHeight = APP.getResources().getDimensionPixelSize(resourceId);}
        if (Build.VERSION.SDK_INT >= 23) {
                resourceId = APP.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {sNavigationBarHeight = APP.getResources().getDimensionPixelSize(resourceId);}
        }
    }
}
