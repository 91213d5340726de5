/*
 * Builds GradientDrawable backgrounds from stroke, fill and corner settings held on the instance,
 * and recolors an EditText cursor through reflection. Setters store values and return this for
 * chaining. createDrawable reads the values at call time, so one builder can make several
 * drawables, with reset restoring the defaults between uses. Color resource ids are turned into
 * colors by getColor, using the Context given to the constructor.
 */
package com.syvero.tebackup.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.tlog.TLog;
import com.syvero.tutils.ui.ScreenUtil;

import java.lang.reflect.Field;

public class ShapeUtils {

    private float defStrokeWidth = 0;
    private int defStrokeColor = 0;
    /**
     * Passed straight to setColor in createDrawable. setSolid(int) stores an already-resolved
     * color here, while the other two solid setters store the value as given.
     */
    private int defSolid = -1;
    private float defCornersRadius = 0;
    private float[] defCornersRadii;
    private Context mContext;

    public ShapeUtils(Context context) {
        mContext = context;
    }

    public ShapeUtils setStrokeWidth(@Nullable String skinKey, float defId) {
        this.defStrokeWidth = defId;
        return this;
    }

    public ShapeUtils setStrokeColor(@Nullable String skinKey, @ColorRes int defId) {
        // Kept as a resource id; createDrawable resolves it with getColor, so a zero id gives
        // stroke color 0.
        this.defStrokeColor = defId;
        return this;
    }

    public ShapeUtils setCornersRadius(@Nullable String skinKey, float defId) {
        this.defCornersRadius = defId;
        return this;
    }

    public ShapeUtils setCornersRadii(float[] defCornersRadii) {
        // These radii go to setCornerRadii without dp conversion, so they are pixel values. When
        // set, they replace the uniform radius applied just before.
        this.defCornersRadii = defCornersRadii;
        return this;
    }

    public ShapeUtils setSolid(int defId) {
        this.defSolid = getColor(defId);
        return this;
    }

    public ShapeUtils setSolidWhitColor(int defId) {
        this.defSolid = defId;
        return this;
    }

    public ShapeUtils setSolid(@ColorInt int defId, @Nullable String skinKey) {
        this.defSolid = defId;
        return this;
    }

    public ShapeUtils reset() {
        defStrokeWidth = 0;
        defStrokeColor = 0;
        defSolid = -1;
        defCornersRadius = 0;
        defCornersRadii = null;
        return this;
    }

    public Drawable createDrawable() {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(defSolid);
        shapeDrawable.setCornerRadius(ScreenUtil.dp2px(defCornersRadius));
        if (defCornersRadii != null) {
            shapeDrawable.setCornerRadii(defCornersRadii);
        }
        shapeDrawable.setStroke(ScreenUtil.dp2px(defStrokeWidth), getColor(defStrokeColor));
        return shapeDrawable;
    }

    public int getColor(int defId) {
        int color = 0;
        // A null context or id 0 yields 0. Otherwise the id is looked up as a color resource; if
        // the lookup throws, the passed number is returned unchanged, so an ARGB int that is not a
        // resource id comes back as itself.
        if (mContext != null && defId != 0) {
            color = defId;
            try {
                color = mContext.getResources().getColor(defId);
            } catch (Exception e) {
                // 资源读取失败时沿用传入的值
            }
        }
        return color;
    }

    /**
     * 设置EditText光标的颜色
     *
     * @param editText 目标输入框
     * @param color 光标颜色
     */
    public static void setCursorColor(EditText editText, @ColorInt int color){
        try {
                /*获取TextView的字段mEditor*/
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            /*获取光标对象*/
            Object oEditor = fEditor.get(editText);
            /*创建 Drawable并设置颜色*/
            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setShape(GradientDrawable.RECTANGLE);
            colorDrawable.setColor(color);
            // A 2dp-wide rectangle; the same drawable fills both slots of the array assigned to
            // the editor's cursor field.
            colorDrawable.setSize(ScreenUtil.dp2px(2.0F), -1);
            /*将光标设置为该对象*/
            Drawable[] arrayDrawable = new Drawable[2];
            arrayDrawable[0] = colorDrawable;
            arrayDrawable[1] = colorDrawable;
            Field fCursorDrawable = findEditorCursorDrawable(oEditor.getClass());
            fCursorDrawable.setAccessible(true);
            fCursorDrawable.set(oEditor, arrayDrawable);
        } catch (Exception e) {
            TLog.logD("加载光标颜色失败");
        }
    }

    private static Field findEditorCursorDrawable(Class editorClass) throws Exception {
        if (editorClass == null)
            return null;
        // Walks up from the editor's runtime class until one is named android.widget.Editor.
        // Reaching the top returns null, which makes setAccessible throw, and setCursorColor then
        // logs and returns.
        if (TextUtils.equals("android.widget.Editor", editorClass.getCanonicalName()))
            return editorClass.getDeclaredField("mCursorDrawable");
        return findEditorCursorDrawable(editorClass.getSuperclass());
    }
}
