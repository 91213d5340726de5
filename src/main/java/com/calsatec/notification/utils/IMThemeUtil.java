package com.calsatec.notification.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.skin.SkinResourcesManager;

/**
 * Tints icons with colours of the current skin.
 */
public class IMThemeUtil {

    public static int getThemeColor() {
        return ThemeConfigUtil.getThemeColor();
    }

    /**
     * A tinted copy of the drawable in the skin colour of the key.
     */
    public static Drawable getDrawableWithColor(Drawable drawable, String colorKey) {
        return tint(drawable, ThemeConfigUtil.getColor(colorKey));
    }

    /**
     * A tinted copy of the drawable in the skin's theme colour.
     */
    public static Drawable getDrawableWithThemeColor(Drawable drawable) {
        return tint(drawable, getThemeColor());
    }

    /**
     * Sets the skin drawable of that name, tinted in the colour of the key, as the view's
     * background.
     */
    public static void setDrawableBGWithColor(View view, String drawableName, String colorKey) {
        if (view != null) {
            view.setBackground(getDrawableWithColor(SkinResourcesManager.getInstance().getDrawable(drawableName), colorKey));
        }
    }

    /**
     * Sets the skin drawable of that name, tinted in the theme colour, as the view's background.
     */
    public static void setDrawableBGWithThemeColor(View view, String drawableName) {
        if (view != null) {
            view.setBackground(getDrawableWithThemeColor(SkinResourcesManager.getInstance().getDrawable(drawableName)));
        }
    }

    private static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable copy = drawable.mutate();
        copy.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return copy;
    }
}
