package com.syvero.doorguard.added;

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

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.doorguard.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class DgImmersedStatusBarUtil {
    /**
     * "None" marks that build.prop has not been read yet; null means no MIUI version is known.
     */
    @Nullable
    private static String miuiVer = "None";
    /**
     * Null until the first isMiuiVerLargerThanV6 call, then caches that result for the process.
     */
    private static Boolean isMiuiVerLargerThanV6;



    /**
     * On Lollipop and later, wraps the layout in the immersive frame: content goes into
     * R.id.container below a placeholder as tall as the status bar. Earlier versions get the
     * layout set directly.
     */
    public static void setContentView(Activity activity, @LayoutRes int layoutResID) {
        if (isImmersedStatusBar()) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // the translucent flag cleared, so both flags are changed before it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            activity.setContentView(R.layout.dg_activity_immersed_status_bar);
            // Lets the root draw under the status bar; the placeholder views sized below push the
            // content back down by the bar's height.
            activity.findViewById(R.id.root).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            setViewHeightByStatusBarHeight(activity. findViewById(R.id.top_placeholder));
            setViewHeightByStatusBarHeight(activity.findViewById(R.id.top_overlay));
            activity.getLayoutInflater().inflate(layoutResID, (ViewGroup) activity.findViewById(R.id.container));
        } else {
            activity.setContentView(layoutResID);
        }
    }

    /**
     * Fragment variant of setContentView. The returned root is not attached to container; the
     * caller attaches it.
     */
    public static View onCreateView(LayoutInflater inflater,ViewGroup container,@LayoutRes int contentView) {
        View rootView;
        if (isImmersedStatusBar()) {
            rootView = inflater.inflate(R.layout.dg_activity_immersed_status_bar,container,false);
            setViewHeightByStatusBarHeight(rootView.findViewById(R.id.top_placeholder));
            setViewHeightByStatusBarHeight(rootView.findViewById(R.id.top_overlay));
            inflater.inflate(contentView,(ViewGroup) rootView.findViewById(R.id.container));
        } else {
            rootView = inflater.inflate(contentView,container,false);
        }
        return rootView;
    }

    /**
     * Null views are skipped. The view must already have LayoutParams, as views inflated from a
     * layout do.
     */
    public static void setViewHeightByStatusBarHeight(View view) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = ScreenUtil.getStatusBarHeight();
            view.setLayoutParams(lp);
        }
    }

    private static boolean isImmersedStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @SuppressWarnings("unused")
    public static void setTopPlaceholderColor(View rootView, @ColorInt int color) {
        if (rootView != null) {
            View placeHolderView = rootView.findViewById(R.id.top_placeholder);
            if (placeHolderView != null) {
                placeHolderView.setBackgroundColor(color);
            }
        }
    }

    @SuppressWarnings("unused")
    public static void setTopOverlayColor(View rootView, @ColorInt int color) {
        if (rootView != null) {
            View overlayView = rootView.findViewById(R.id.top_overlay);
            if (overlayView != null) {
                overlayView.setBackgroundColor(color);
            }
        }
    }

    @SuppressWarnings("unused")
    public static void setTopPlaceholderVisibility(View rootView, int visibility) {
        if (rootView != null) {
            View placeHolderView = rootView.findViewById(R.id.top_placeholder);
            if (placeHolderView != null) {
                placeHolderView.setVisibility(visibility);
            }
        }
    }

    @SuppressWarnings("unused")
    public static void setTopOverlayVisibility(View rootView, int visibility) {
        if (rootView != null) {
            View overlayView = rootView.findViewById(R.id.top_overlay);
            if (overlayView != null) {
                overlayView.setVisibility(visibility);
            }
        }
    }

    /**
     * 是否支持状态栏字体变为黑色
     */
    public static boolean isSupportLightStatusBar() {
        // Dark icons need API 23's light-status-bar flag or MIUI V6+'s own window flag.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                || isMiuiVerLargerThanV6();
    }

    /**
     * 设置状态栏主题色，目前仅支持白色和黑色
     */
    public static void setStatusBarColorWithTheme(Activity activity) {
        if (isSupportLightStatusBar() && activity != null) {
            // Only this exact theme color gets dark icons; every other navigation bar color gets
            // light ones.
            if (ThemeConfigUtil.getColor("navBar_backgroundColor") == -394759) {
                setDarkStatusBar(activity);
            } else {
                setLightStatusBar(activity);
            }
        }
    }

    /**
     * 设置白色状态栏字体
     */
    public static void setLightStatusBar(Activity activity) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = activity.getWindow().getDecorView();
                int uiOptions = decorView.getSystemUiVisibility();
                // Writes back only when the flag is set, and leaves the other visibility bits
                // intact.
                if ((uiOptions & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
                    decorView.setSystemUiVisibility(uiOptions & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

            if (isMiuiVerLargerThanV6()) {
                setMiuiStatusBarDarkMode(false, activity);
            }
        }
    }

    /**
     * 设置黑色状态栏字体
     */
    public static void setDarkStatusBar(Activity activity) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = activity.getWindow().getDecorView();
                int uiOptions = decorView.getSystemUiVisibility();
                if ((uiOptions & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                    decorView.setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

            if (isMiuiVerLargerThanV6()) {
                setMiuiStatusBarDarkMode(true, activity);
            }
        }
    }

    /**
     * 是否小米手机
     */
    private static boolean isMiui() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * MIUI版本是否大于等于6
     */
    private static boolean isMiuiVerLargerThanV6() {
        if (isMiuiVerLargerThanV6 == null) {
            String ver = getMiuiVersion();
            if (ver != null && ver.startsWith("V")) {
                try {
                    // Parses the digits after "V", e.g. "V10" gives 10, so true. A non-numeric
                    // suffix lands in the catch and yields false.
                    isMiuiVerLargerThanV6 = Integer.valueOf(ver.substring(1)) >= 6;
                } catch (Exception e) {
                    isMiuiVerLargerThanV6 = false;
                }
            } else {
                // A missing version, or one not starting with "V", counts as below V6.
                isMiuiVerLargerThanV6 = false;
            }
        }

        return isMiuiVerLargerThanV6;
    }

    /**
     * 获取MIUI版本
     */
    @Nullable
    private static String getMiuiVersion() {
        if (isMiui() && "None".equals(miuiVer)) {
            Properties prop = new Properties();
            FileInputStream fis = null;
            try {
                // Reads the system partition's build.prop directly; an IOException is printed, not
                // thrown.
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(fis);
            } catch (IOException e) {
                e.printStackTrace();
                miuiVer = null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            miuiVer = prop.getProperty("ro.miui.ui.version.name", null);
        } else {
            miuiVer = null;
        }

        return miuiVer;
    }

    /**
     * 设置miui状态栏字体图标的颜色
     */
    private static void setMiuiStatusBarDarkMode(boolean darkmode, Activity activity) {
        // Calls MIUI's hidden Window.setExtraFlags by reflection. Where the class, field or method
        // is missing, the exception is printed and nothing changes.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask: a value of 0 clears the dark-mode bit, and passing
            // the flag sets it.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
