/*
 * Styles text and other views from theme keys. Each colour lookup first resolves the default
 * colour resource and passes it to ThemeConfigUtil as the fallback, while sizes and radii go
 * through FontConvertUtil the same way; an empty key skips the lookup and uses the default
 * directly. customizationViewStyle combines these into a StateListDrawable of rounded
 * GradientDrawables, so the disabled, pressed and normal looks share one corner radius.
 */
package com.calsatec.chat.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * Applies the skin's overrides (colours, font sizes, corner radii) to chat views, with the app's
 * own resources as defaults.
 */
public class IMCustomizationUtils {

    /**
     * A defColorRes of 0 means no resource and gives colour 0 (fully transparent), e.g. an empty
     * key with res 0 returns 0.
     */
    private static int color(View view, String key, int defColorRes) {
        int def = defColorRes == 0 ? 0 : view.getContext().getResources().getColor(defColorRes);
        return TextUtils.isEmpty(key) ? def : ThemeConfigUtil.getColor(key, def);
    }

    public static void customizationTextConfig(TextView view, String colorKey, int defColorRes, String fontKey) {
        if (view == null) {
            return;
        }
        view.setTextColor(color(view, colorKey, defColorRes));
    }

    public static void customizationTextConfig(TextView view, String colorKey, int defColorRes, String fontKey, float defSize) {
        if (view == null) {
            return;
        }
        view.setTextColor(color(view, colorKey, defColorRes));
        // The size is applied in dp; an empty fontKey uses defSize as it is, e.g. defSize 14 gives
        // 14dp.
        float size = TextUtils.isEmpty(fontKey) ? defSize : FontConvertUtil.getRealFloatValue(fontKey, defSize);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public static void customizationViewBG(View view, String colorKey, int defRes) {
        if (view == null) {
            return;
        }
        // getResourceTypeName resolves defRes, so it must be a real resource id here. Only a
        // colour resource is themed; anything else, such as a drawable, is set directly and
        // colorKey is not read.
        String res = view.getContext().getResources().getResourceTypeName(defRes);
        if ("color".equals(res)) {
            view.setBackgroundColor(color(view, colorKey, defRes));
        } else {
            view.setBackgroundResource(defRes);
        }
    }

    public static void customizationViewRes(ImageView view, String key, int defRes) {
        if (view != null) {
            view.setImageResource(defRes);
        }
    }

    /**
     * Rounded background: corner radius (dp) and normal/pressed/disabled colours; an empty key
     * with a 0 resource is skipped.
     */
    public static void customizationViewStyle(View view, String cornerKey, int defCorner,
                                              String normalKey, int normalRes,
                                              String pressedKey, int pressedRes,
                                              String disableKey, int disableRes) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        // The radius is a dp value that dp2px turns into pixels; with an empty cornerKey, a
        // defCorner of 8 becomes dp2px(8).
        int corner = TextUtils.isEmpty(cornerKey) ? defCorner : FontConvertUtil.getRealIntValue(cornerKey, defCorner);
        drawable.setCornerRadius(ScreenUtil.dp2px(corner));
        drawable.setColor(color(view, normalKey, normalRes));
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so disabled and pressed are
        // added before the empty set, which matches any state. For example, a disabled view that
        // is pressed shows the disabled colour.
        if (!TextUtils.isEmpty(disableKey) || disableRes != 0) {
            states.addState(new int[]{-android.R.attr.state_enabled}, roundRect(corner, color(view, disableKey, disableRes)));
        }
        if (!TextUtils.isEmpty(pressedKey) || pressedRes != 0) {
            states.addState(new int[]{android.R.attr.state_pressed}, roundRect(corner, color(view, pressedKey, pressedRes)));
        }
        states.addState(new int[]{}, drawable);
        view.setBackground(states);
    }

    /**
     * Builds the extra state drawables with the same radius conversion as the normal one.
     */
    private static GradientDrawable roundRect(int corner, int color) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(ScreenUtil.dp2px(corner));
        d.setColor(color);
        return d;
    }
}
