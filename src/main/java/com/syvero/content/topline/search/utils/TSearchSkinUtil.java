/*
 * Builds theme-aware colors and drawables for search screens. Every color passes through
 * ThemeConfigUtil.getColor, which takes a theme key and a fallback color resource. The drawable
 * helpers either tint a resource drawable or build rounded GradientDrawables, and the selector
 * combines two of them into a StateListDrawable with a selected, a pressed and a default state.
 */
package com.syvero.content.topline.search.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

import com.syvero.tutils.ThemeConfigUtil;

/**
 * 换肤工具
 */
public class TSearchSkinUtil {

    public static final String KEY_MAIN_COLOR = "mainColor";
    public static final String KEY_CURSOR_COLOR = "com_cursorColor";
    public static final String KEY_UNABLE_COLOR = "button_unableColor";

    /**
     * 获取color
     */
    public static int getColor(Context mContext, int defColorId) {
        // The one-argument form always reads the mainColor key, so callers get the theme main
        // color, or defColorId when the theme does not supply it.
        return getColor(mContext, KEY_MAIN_COLOR, defColorId);
    }

    public static int getColor(Context mContext,String colorNameKey, int defColorId) {
        int color = ThemeConfigUtil.getColor(colorNameKey, defColorId);
        return color;
    }

    /**
     * 获取color创建的 drawable
     */
    public static Drawable getDrawable(Context mContext, int resId, int defColorId) {
        int color = getColor(mContext,defColorId);
        // A missing resource returns null without tinting, so callers must handle a null drawable.
        Drawable drawable = ContextCompat.getDrawable(mContext, resId);
        if(drawable !=null){
            drawable = ThemeConfigUtil.getDrawableWithColor(drawable, color);
        }
        return drawable;
    }

    /**
     * 获取color创建的 drawable
     */
    public static Drawable getDrawable(Context context,String colorNameKey, int defColorId,int corner) {
        // The result is a solid rounded rectangle in the themed color, with no resource drawable
        // involved.
        int color = getColor(context,colorNameKey, defColorId);
        return getGradientDrawable(color,corner);
    }


    /**
     * 获取color创建的 selector
     */
    public static StateListDrawable getSelector(Context context ,String normalKey,String pressKey, int defNormalColor,int defPressColor,int corner){
        int normalColor = getColor(context,normalKey, defNormalColor);
        int pressColor = getColor(context,pressKey, defPressColor);

        Drawable normalDrawable = getGradientDrawable(normalColor,corner);
        Drawable pressDrawable = getGradientDrawable(pressColor,corner);
        return addStateListDrawable(normalDrawable,pressDrawable);
    }



    private static GradientDrawable getGradientDrawable(int color, int corner) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(color);
        // The corner value is passed straight in as a pixel radius; 0 gives square corners.
        shapeDrawable.setCornerRadius(corner);
        return  shapeDrawable;
    }

    private static StateListDrawable addStateListDrawable(Drawable normal,Drawable pressed){
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so a view that is both selected and
        // pressed shows the normal color. The empty state array matches anything, so it must stay
        // last as the fallback.
        drawable.addState(new int[]{android.R.attr.state_selected},normal);
        drawable.addState(new int[]{android.R.attr.state_pressed},pressed);
        drawable.addState(new int[]{},normal);
        return drawable;
    }

}
