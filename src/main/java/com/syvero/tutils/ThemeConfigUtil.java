/*
 * Looks up skin colours, strings and drawables by key through SkinResourcesManager, and builds
 * tinted drawables and state-dependent selectors from them. The current skin id is stored through
 * SPUtils and defaults to defColor; a screen compares the id it applied last with it to decide
 * whether to restyle.
 */
package com.syvero.tutils;

import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.syvero.tutils.skin.SkinResourcesManager;

/**
 * Skin colours and tinted icons by key. A key is the name of a colour (or drawable, string)
 * resource of the current skin; the default skin ("defColor") is the app's own resources.
 */
public final class ThemeConfigUtil {
    public static final String DEFAULT_SKIN = "defColor";
    private static final String KEY_CURRENT_RES_ID = "skin_current_res_id";

    private ThemeConfigUtil() {
    }

    public static int getColor(String key) {
        return SkinResourcesManager.getInstance().getColor(key, 0);
    }

    public static int getColor(String key, int defResId) {
        return SkinResourcesManager.getInstance().getColor(key, defResId);
    }

    public static int getThemeColor() {
        return getColor("mainColor");
    }

    public static String getStringByKey(String key) {
        return SkinResourcesManager.getInstance().getString(key);
    }

    public static String getCurrentResId() {
        return SPUtils.getInstance().getString(KEY_CURRENT_RES_ID, DEFAULT_SKIN);
    }

    public static void setSkinCurrentResId(String resId) {
        SPUtils.getInstance().put(KEY_CURRENT_RES_ID, resId);
    }

    /**
     * True when the skin differs from the one a screen applied last (null: never applied).
     */
    public static boolean isSkinChange(String lastResId) {
        // Example: a screen that applied "defColor" while the stored id is still "defColor" gets
        // false; after setSkinCurrentResId("dark") it gets true.
        return lastResId == null || !TextUtils.equals(lastResId, getCurrentResId());
    }

    public static boolean isDefaultSkin() {
        return TextUtils.equals(getCurrentResId(), DEFAULT_SKIN);
    }

    public static Drawable getDrawableWithColor(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the colour filter does not also tint
        // other drawables sharing the constant state of the same resource.
        Drawable tinted = drawable.mutate();
        // SRC_IN keeps the drawable's alpha shape and replaces its colours with the given one, so
        // an icon becomes a single-coloured silhouette.
        tinted.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return tinted;
    }

    public static Drawable getDrawableWithColor(Drawable drawable, String colorKey) {
        return getDrawableWithColor(drawable, getColor(colorKey));
    }

    public static Drawable getDrawableWithColor(String drawableName, String colorKey) {
        return getDrawableWithColor(SkinResourcesManager.getInstance().getDrawable(drawableName), getColor(colorKey));
    }

    public static Drawable getDrawableWithColor(String drawableName, int color) {
        return getDrawableWithColor(SkinResourcesManager.getInstance().getDrawable(drawableName), color);
    }

    public static ColorFilter getIconColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Text colours: selectedKey when selected, normalKey otherwise.
     */
    public static ColorStateList getColorSelectedSelector(String selectedKey, String normalKey) {
        // States are matched in order, so the selected set must precede the empty set, which
        // matches every state.
        return new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{getColor(selectedKey), getColor(normalKey)});
    }

    /**
     * The named drawable tinted normalKey, and pressedKey while pressed.
     */
    public static Drawable getDrawablePressed(String drawableName, String normalKey, String pressedKey) {
        // The arguments are swapped here because getDrawableSelector takes the pressed key before
        // the normal key.
        return getDrawableSelector(drawableName, pressedKey, normalKey);
    }

    public static Drawable getDrawableSelector(String drawableName, String pressedKey, String normalKey) {
        SkinResourcesManager skin = SkinResourcesManager.getInstance();
        // The drawable is fetched and tinted once per state, because one drawable holds only one
        // colour filter at a time.
        Drawable pressed = getDrawableWithColor(skin.getDrawable(drawableName), getColor(pressedKey));
        Drawable normal = getDrawableWithColor(skin.getDrawable(drawableName), getColor(normalKey));
        StateListDrawable states = new StateListDrawable();
        // A missing drawable leaves that state out; when both are missing the result is an empty
        // StateListDrawable, not null.
        if (pressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        // Added last, since StateListDrawable uses the first matching entry and the empty set
        // matches any state.
        if (normal != null) {
            states.addState(new int[]{}, normal);
        }
        return states;
    }
}
