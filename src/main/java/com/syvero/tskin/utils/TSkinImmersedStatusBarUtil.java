/*
 * Wraps activity and fragment layouts in a container that lets content draw under a transparent
 * status bar on Lollipop and later. It sizes two header views, top_placeholder and top_overlay, to
 * the status bar height so callers can color or hide them. setContentView and onCreateView build
 * that wrapper, and the setTop helpers find the header views again by id in any root built this
 * way. A second group of methods switches the status bar icon color from the theme. It uses the
 * light-status-bar flag on Marshmallow and later, plus a reflective window call where
 * isMiuiVerLargerThanV6 holds. That version check reads a system properties file once and caches
 * the result in static fields.
 */
package com.syvero.tskin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.syvero.tskin.R;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 沉浸式状态栏工具类
 */

public class TSkinImmersedStatusBarUtil {

    /**
     * Replacement for {@link Activity#setContentView(int)} that wraps the layout
     * in an immersed status bar container.
     *
     * @param activity The {@link Activity}.
     * @param layoutResID The layout resource ID to inflate.
     */
    public static void setContentView(Activity activity, @LayoutRes int layoutResID) {
        // Below Lollipop the layout is set directly, so no placeholder or overlay exists and the
        // setTop helpers find nothing and do nothing.
        if (isImmersedStatusBar()) {
            Window window = activity.getWindow();
            // Translucent status must be cleared and system bar backgrounds enabled for
            // setStatusBarColor to take effect; the transparent color lets the wrapper's top views
            // show through.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // The wrapper has to be the content view before findViewById can return its root,
            // header views and container.
            activity.setContentView(R.layout.ts_activity_immersed_status_bar);

            View root = activity.findViewById(R.id.root);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout extend under the status bar,
            // and the placeholder sized next keeps the caller's content from sitting beneath it.
            root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            setViewHeightByStatusBarHeight(activity.findViewById(R.id.top_placeholder));
            setViewHeightByStatusBarHeight(activity.findViewById(R.id.top_overlay));

            // Passing the container as root attaches the caller's layout inside the wrapper, below
            // the placeholder.
            activity.getLayoutInflater().inflate(layoutResID, (ViewGroup) activity.findViewById(R.id.container));
        } else {
            activity.setContentView(layoutResID);
        }
    }

    /**
     * Create view for a Fragment wrapped in an immersed status bar container.
     *
     * @param inflater The {@link LayoutInflater} object to inflate our view.
     *            This will be needed to inflate any of the fragment's views.
     * @param container If non-null, this is the parent view that the fragment's
     *            UI should be attached to. The fragment should not add the view
     *            itself, but this can be used to generate the LayoutParams of
     *            the view.
     * @param layoutResID The layout resource ID to inflate.
     *
     */
    public static View onCreateView(LayoutInflater inflater, ViewGroup container, @LayoutRes int layoutResID) {
        View view;

        if (isImmersedStatusBar()) {
            // Unlike setContentView, no window or system UI flags are set here, so the wrapper
            // only extends under the status bar if the hosting activity has already arranged it.
            view = inflater.inflate(R.layout.ts_activity_immersed_status_bar, container, false);
            setViewHeightByStatusBarHeight(view.findViewById(R.id.top_placeholder));
            setViewHeightByStatusBarHeight(view.findViewById(R.id.top_overlay));

            // The wrapper itself is returned unattached, while the caller's layout is attached
            // inside its container.
            inflater.inflate(layoutResID, (ViewGroup) view.findViewById(R.id.container));
        } else {
            view = inflater.inflate(layoutResID, container, false);
        }

        return view;
    }

    /**
     * Set the view height to the status bar height.
     *
     * @param v {@link View} need to set height equal to status bar height
     */
    public static void setViewHeightByStatusBarHeight(View v) {
        // A null view is ignored, so layouts lacking one of the header ids are accepted; the
        // existing layout params are reused and only their height is replaced.
        if (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = ScreenUtil.getStatusBarHeight();
            v.setLayoutParams(lp);
        }
    }

    /**
     * Lollipop is the first level where the window's status bar color can be set, which the
     * wrapper path in setContentView relies on.
     */
    private static boolean isImmersedStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Each of the four setTop helpers searches rootView for a wrapper header view by id and does
     * nothing when the root or the view is missing, for example with layouts set below Lollipop.
     */
    public static void setTopPlaceholderColor(View rootView, @ColorInt int color) {
        if (rootView != null) {
            View topPlaceholder = rootView.findViewById(R.id.top_placeholder);
            if (topPlaceholder != null) {
                topPlaceholder.setBackgroundColor(color);
            }
        }
    }

    public static void setTopOverlayColor(View rootView, @ColorInt int color) {
        if (rootView != null) {
            View topOverlay = rootView.findViewById(R.id.top_overlay);
            if (topOverlay != null) {
                topOverlay.setBackgroundColor(color);
            }
        }
    }

    public static void setTopPlaceholderVisibility(View rootView, int visibility) {
        if (rootView != null) {
            View topPlaceholder = rootView.findViewById(R.id.top_placeholder);
            if (topPlaceholder != null) {
                topPlaceholder.setVisibility(visibility);
            }
        }
    }

    public static void setTopOverlayVisibility(View rootView, int visibility) {
        if (rootView != null) {
            View topOverlay = rootView.findViewById(R.id.top_overlay);
            if (topOverlay != null) {
                topOverlay.setVisibility(visibility);
            }
        }
    }

    /**
     * 判断当前Android版本是否支持状态栏图标颜色黑白切换
     */
    public static boolean isSupportLightStatusBar() {
        // True from Marshmallow, where the light-status-bar flag exists, or on older devices when
        // the MIUI version check passes.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || isMiuiVerLargerThanV6();
    }

    /**
     * 根据当前主题设置状态栏颜色
     */
    public static void setStatusBarColorWithTheme(Activity activity){
        // Does nothing on unsupported devices or with a null activity. When the theme's
        // navBar_backgroundColor equals the fixed constant, setDarkStatusBar turns the
        // light-status-bar flag on; any other color turns it off through setLightStatusBar.
        if (isSupportLightStatusBar() && activity != null) {
            // Set light status bar for icon and text dark gray
            if(ThemeConfigUtil.getColor("navBar_backgroundColor") == 0xFFF9F9F9){
                setDarkStatusBar(activity);
            }else{
                setLightStatusBar(activity);
            }
        }
    }

    public static void setLightStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // The flag is cleared only when it is set, so an unchanged visibility is not written
            // back, and all other system UI bits are kept.
            if ((systemUiVisibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) ==
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
        }
        // Runs in addition to the flag path, clearing the MIUI extra flag by passing darkMode
        // false.
        if (isMiuiVerLargerThanV6()) {
            setMiuiStatusBarDarkMode(false, activity);
        }
    }

    public static void setDarkStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // Mirror of setLightStatusBar: the flag is added only when absent, other bits are
            // kept, and the MIUI path passes darkMode true.
            if ((systemUiVisibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) ==
                    0x000) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
        }
        if (isMiuiVerLargerThanV6()) {
            setMiuiStatusBarDarkMode(true, activity);
        }
    }

    private static boolean isMiui() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * Null means not yet computed; after the first call it holds the parsed answer for the life of
     * the process.
     */
    private static Boolean isMiuiVerLargerThanV6 = null;

    private static boolean isMiuiVerLargerThanV6() {
        if (isMiuiVerLargerThanV6 == null) {
            String ver = getMiuiVersion();
            // Only the text after a leading V is parsed as an integer. V10 gives 10 and true, and
            // V5 gives false. A value such as V12.5 throws and is cached as false.
            if (ver != null && ver.startsWith("V")) {
                try {
                    isMiuiVerLargerThanV6 = Integer.valueOf(ver.substring(1)) >= 6;
                } catch (Exception e) {
                    isMiuiVerLargerThanV6 = false;
                }
            } else {
                isMiuiVerLargerThanV6 = false;
            }
        }
        return isMiuiVerLargerThanV6;
    }

    /**
     * Starts as the sentinel None, so the properties file is read only while isMiui holds and
     * nothing has been read yet; a read failure or a non-matching manufacturer leaves it null.
     */
    private static String miuiVer = "None";
    @Nullable
    private static String getMiuiVersion() {
        if (isMiui() && "None".equals(miuiVer)) {
            Properties prop = new Properties();
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(fileInputStream);
                // A missing key yields null, which isMiuiVerLargerThanV6 treats as false.
                miuiVer = prop.getProperty("ro.miui.ui.version.name", null);
            } catch (IOException e) {
                e.printStackTrace();
                miuiVer = null;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            miuiVer = null;
        }

        return miuiVer;
    }

    /**
     * Looks up the dark-mode extra flag by reflection and calls setExtraFlags with that flag as
     * the mask, so only that bit changes: the value is the flag for dark mode and 0 otherwise. Any
     * failure, such as the class being absent, is printed and ignored.
     */
    private static void setMiuiStatusBarDarkMode(boolean darkMode, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
