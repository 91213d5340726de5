/*
 * Computes default sizes for the input panel from the screen size and checks them against the
 * keyboard height stored for the current input method. Heights derive from getHeightStandardSize
 * and widths from getWidthStandardSize, both dp values bucketed by ScreenUtil pixel sizes and
 * converted with ScreenUtil.dp2px. getPanelContainerHeight compares the stored keyboard height
 * with the content-plus-bottom default and resets it when out of range. getActivity unwraps a
 * context chain to its Activity. Each helper is static; the lazily created singleton carries no
 * state.
 */
package com.syvero.panel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.common.util.SharedPreferencesUtil;

/**
 * <p>项目名称: panel </p>
 * <p>描    述:  键盘管理助手（Single模式 ）</p>
 */
public class PanelHelper {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance.
     */
    private static volatile PanelHelper mInstance;

    private PanelHelper() {
        // Refuses a second construction, such as through reflection, once the singleton exists.
        if (mInstance != null) {
            throw new IllegalStateException("Already initialized.");
        }
    }

    public static PanelHelper getInstance() {
        PanelHelper result = mInstance;
        if (result == null) {
            synchronized (PanelHelper.class) {
                result = mInstance;
                if (result == null) {
                    mInstance = result = new PanelHelper();
                }
            }
        }
        return result;
    }

    /**
     * 获取默认的键盘高度
     *
     * @param context
     * @return
     */
    private static int getDefaultContentPanelHeight(Context context) {
        // A screen 1920 px high gives 60, so 4 * 60 = 240 dp; a null context gives 300 dp.
        return context != null ? ScreenUtil.dp2px(4 * getHeightStandardSize(context)) : ScreenUtil.dp2px(300);
    }

    /**
     * 默认底部容器的高度
     *
     * @param context
     * @return
     */
    public static int getDefaultBottomContainerHeight(Context context) {
        // With 60 this is 36 dp; the int cast drops fractions, e.g. 55 * 0.6 = 33.
        return context != null ?
                ScreenUtil.dp2px((int) (getHeightStandardSize(context) * 0.6))
                : ScreenUtil.dp2px(30);
    }

    /**
     * 默认底部子容器的宽度
     *
     * @param context
     * @return
     */
    public static int getDefaultBottomChildWidth(Context context) {
        // A 1080 px wide screen gives 60 * 0.9 = 54 dp; a 480 px one gives 80 * 0.9 = 72 dp.
        return context != null ?
                ScreenUtil.dp2px((int) (getWidthStandardSize(context) * 0.9)) : ScreenUtil.dp2px(45);
    }

    /**
     * 得到大的 线性布局的高度
     *
     * @param context
     * @return
     */
    public static int getPanelContainerHeight(Context context) {
        // context must not be null here, since getInputMethodHeight reads its content resolver.
        int bothHeight = getBothHeight(context);
        int inputMethodHeight = getInputMethodHeight(context);
        // A stored 0 means no height is known, so the default sum is used.
        int value = inputMethodHeight == 0 ? bothHeight : inputMethodHeight;
        // The accepted range runs from (default + 100) / 2 to default + 120; with a default of 828
        // px, 463 is reset and 464 kept, 948 kept and 949 reset. A reset stores 0 for the current
        // input method.
        if (value < (bothHeight + 100) / 2 || value - bothHeight > 120) {
            String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            SharedPreferencesUtil.getInstance().putKeyboardHeight(defaultInputMethod, 0);
            value = bothHeight;
        }
        return value;
    }

    private static int getBothHeight(Context context) {
        return getDefaultContentPanelHeight(context) + getDefaultBottomContainerHeight(context);
    }

    private static int getHeightStandardSize(Context context) {
        // Screens under 600 px high and a null context keep 60; e.g. 700 px gives 50.
        int result = 60; // default case
        if (context == null) {
            return result;
        }
        int height = ScreenUtil.heightPixels;
        if (height >= 800) {
            result = 60;
        } else if (height >= 720) {
            result = 55;
        } else if (height >= 650) {
            result = 50;
        } else if (height >= 600) {
            result = 45;
        }
        return result;
    }

    private static int getWidthStandardSize(Context context) {
        int result = 40; // default value
        if (context == null) {
            return result;
        }
        int width = ScreenUtil.widthPixels;
        if (width >= 800) {
            result = 60;
        } else if (width >= 650) {
            result = 55;
        } else if (width >= 600) {
            result = 50;
        } else if (width > 0) {
            result = width / 6;
        } else {
            result = 50;
        }
        return result;
    }

    /**
     * 获取键盘高度
     *
     * @param context
     * @return
     */
    public static int getInputMethodHeight(Context context) {
        // Stored heights are keyed by the default input method's id, so switching keyboards reads
        // a separate value.
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return SharedPreferencesUtil.getInstance().getKeyboardHeight(defaultInputMethod);
    }


    @Nullable
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Follows getBaseContext through wrapper layers; the result is null for a null context or
        // when the chain ends at a context that is neither an Activity nor a wrapper.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    @Nullable
    public static Activity getActivity(View view) {
        return view != null ? getActivity(view.getContext()) : null;
    }

}
