/*
 * A text view used as a button with a set of fixed looks. Each setStyleN call builds a background
 * drawable and sets text color, size and gravity, and most also set a height in dp through the
 * layout params. Pressing drops opacity to 0.6 and releasing restores 1.0. When a left compound
 * drawable is set, onDraw shifts the canvas so the icon, gap and text sit centered as one block;
 * setStyle5 and setStyle15 rely on this. Several styles simply forward to another.
 */
package com.welreren.toon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

public class ToonButton extends AppCompatTextView {

    /**
     * Instance constants assigned in the three-argument constructor, which both other constructors
     * reach through this(...).
     */
    private final float PRESS_ALPHA;
    private final float DISABLE_ALPHA;
    private final float NORMAL_ALPHA;

    public ToonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PRESS_ALPHA = 0.6f;
        DISABLE_ALPHA = 0.5f;
        NORMAL_ALPHA = 1.0f;
    }

    public ToonButton(Context context) {
        this(context, null);
    }

    public ToonButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 of getCompoundDrawables is the left drawable; top, right and bottom drawables do
        // not trigger the shift.
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            int drawableWidth = drawable.getIntrinsicWidth();
            int padding = getCompoundDrawablePadding();
            // Measures the trimmed text, so leading or trailing spaces do not push the block off
            // center.
            int textWidth = (int) getPaint().measureText(getText().toString().trim());
            int contentWidth = drawableWidth + padding + textWidth;
            // A 200px-wide view with a 40px icon, 12px padding and 88px of text gives content 140
            // and a shift of (200 - 140) / 2 = 30px. Integer division drops a half pixel, and
            // content wider than the view gives a negative shift.
            canvas.translate((getWidth() - contentWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Sets alpha on every press change; a release always goes to 1.0, which also replaces the
        // 0.5 set by setStyle11 or setStyle12.
        if (pressed) {
            setAlpha(PRESS_ALPHA);
        } else {
            setAlpha(NORMAL_ALPHA);
        }
        super.setPressed(pressed);
    }

    public void setStyle1() {
        // The look is a c20 fill with 4dp corners and a 0.5dp border in the theme's mainColor,
        // with centered, theme-colored 17dp text and a 40dp height.
        GradientDrawable normalShapeDrawable = new GradientDrawable();//创建drawable
        normalShapeDrawable.setColor(getResources().getColor(R.color.c20));
        normalShapeDrawable.setCornerRadius(ScreenUtil.dp2px(4f));
        normalShapeDrawable.setStroke(ScreenUtil.dp2px(0.5f), ThemeConfigUtil.getColor
                ("mainColor"));
        setBackgroundDrawable(normalShapeDrawable);
        setTextColor(ThemeConfigUtil.getThemeColor());
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        setGravity(Gravity.CENTER);
        // Needs the view's layout params to be in place already; see setButtonHeight.
        setButtonHeight(40);
    }

    public void setStyle2() {
        GradientDrawable normalShapeDrawable = new GradientDrawable();//创建drawable
        // Solid button_enable_bg_color fill with no border, 4dp corners, c20 text at 17dp, and a
        // 40dp height.
        normalShapeDrawable.setColor(ThemeConfigUtil.getColor("button_enable_bg_color"));
        normalShapeDrawable.setCornerRadius(ScreenUtil.dp2px(4f));
        setBackgroundDrawable(normalShapeDrawable);
        setTextColor(getResources().getColor(R.color.c20));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        setGravity(Gravity.CENTER);
        setButtonHeight(40);
    }

    public void setStyle3() {
        // Same look as setStyle2.
        setStyle2();
    }

    public void setStyle4() {
        // Same look as setStyle1.
        setStyle1();
    }

    public void setStyle5(Drawable leftDrawable) {
        // A bordered variant for a button with an optional left icon, using 13dp text and a 32dp
        // height.
        GradientDrawable normalShapeDrawable = new GradientDrawable();//创建drawable
        normalShapeDrawable.setColor(getResources().getColor(R.color.c20));
        normalShapeDrawable.setCornerRadius(ScreenUtil.dp2px(4f));
        normalShapeDrawable.setStroke(ScreenUtil.dp2px(0.5f), ThemeConfigUtil.getColor
                ("button_enable_bg_color"));
        setBackgroundDrawable(normalShapeDrawable);
        setTextColor(ThemeConfigUtil.getThemeColor());
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // setCompoundDrawables uses the bounds set here, so the icon is drawn 20dp square whatever
        // its own size. With a null icon, earlier compound drawables stay as they were.
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, ScreenUtil.dp2px(20f), ScreenUtil.dp2px
                    (20f));
            setCompoundDrawables(leftDrawable, null, null, null);
            setCompoundDrawablePadding(ScreenUtil.dp2px(6f));
        }
        // Centers vertically only and leaves horizontal placement to the shift in onDraw.
        setGravity(Gravity.CENTER_VERTICAL);
        setButtonHeight(32);
    }

    public void setStyle6() {
        // Has a border like setStyle5, but with 2dp corners and centered 13dp text. It sets no
        // height, so the layout's own height stays.
        GradientDrawable normalShapeDrawable = new GradientDrawable();//创建drawable
        normalShapeDrawable.setColor(getResources().getColor(R.color.c20));
        normalShapeDrawable.setCornerRadius(ScreenUtil.dp2px(2f));
        normalShapeDrawable.setStroke(ScreenUtil.dp2px(0.5f), ThemeConfigUtil.getColor
                ("button_enable_bg_color"));
        setBackgroundDrawable(normalShapeDrawable);
        setTextColor(ThemeConfigUtil.getThemeColor());
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        setGravity(Gravity.CENTER);
    }

    public void setStyle7() {
        GradientDrawable normalShapeDrawable = new GradientDrawable();//创建drawable
        normalShapeDrawable.setColor(getResources().getColor(R.color.c20));
        // Fixed at 140dp by 36dp, with a 1dp c6 border and 15dp c35 text. Unlike the styles that
        // use setButtonHeight, it writes the width as well as the height.
        normalShapeDrawable.setCornerRadius(ScreenUtil.dp2px(2));
        normalShapeDrawable.setStroke(ScreenUtil.dp2px(1), getResources().getColor(R.color.c6));
        setBackgroundDrawable(normalShapeDrawable);
        setTextColor(getResources().getColor(R.color.c35));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        setGravity(Gravity.CENTER);
        // getLayoutParams is null until the view has layout params, for example from being
        // inflated into or added to a parent, so call this only after that.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(140);
        layoutParams.height = ScreenUtil.dp2px(36);
        setLayoutParams(layoutParams);
    }

    public void setStyle8() {
        // Flat c20 fill with no corners or border, 16dp text in c14 and a 44dp height; setStyle9
        // differs only in using c1 for the text.
        ColorDrawable normalColorDrawable = new ColorDrawable();
        normalColorDrawable.setColor(getResources().getColor(R.color.c20));
        setBackgroundDrawable(normalColorDrawable);
        setTextColor(getResources().getColor(R.color.c14));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setGravity(Gravity.CENTER);
        setButtonHeight(44);
    }

    public void setStyle9() {
        ColorDrawable normalColorDrawable = new ColorDrawable();
        normalColorDrawable.setColor(getResources().getColor(R.color.c20));
        setBackgroundDrawable(normalColorDrawable);
        setTextColor(getResources().getColor(R.color.c1));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setGravity(Gravity.CENTER);
        setButtonHeight(44);
    }

    public void setStyle10() {
        // c20 fill with 4dp corners and a 0.5dp c6 border, c6 text at 17dp, and a 40dp height.
        GradientDrawable shapeDrawable = new GradientDrawable();//创建drawable
        shapeDrawable.setColor(getResources().getColor(R.color.c20));
        shapeDrawable.setCornerRadius(ScreenUtil.dp2px(4f));
        shapeDrawable.setStroke(ScreenUtil.dp2px(0.5f), getResources().getColor(R.color.c6));
        setBackgroundDrawable(shapeDrawable);
        setTextColor(getResources().getColor(R.color.c6));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        setGravity(Gravity.CENTER);
        setButtonHeight(40);
    }

    public void setStyle11() {
        setStyle2();
        // Half opacity on top of setStyle2's look, set after it so nothing in setStyle2 overrides
        // it.
        setAlpha(DISABLE_ALPHA);
    }

    public void setStyle12() {
        // Same look as setStyle11.
        setStyle11();
    }

    public void setStyle13() {
        // Same look as setStyle10.
        setStyle10();
    }

    public void setStyle14() {
        GradientDrawable shapeDrawable = new GradientDrawable();//创建drawable
        // Solid c6 fill with no border, c20 text at 17dp, 4dp corners, and a 40dp height.
        shapeDrawable.setColor(getResources().getColor(R.color.c6));
        shapeDrawable.setCornerRadius(ScreenUtil.dp2px(4f));
        setBackgroundDrawable(shapeDrawable);
        setTextColor(getResources().getColor(R.color.c20));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        setGravity(Gravity.CENTER);
        setButtonHeight(40);
    }

    public void setStyle15(Drawable leftDrawable) {
        // Same layout as setStyle5, but with a c27 border and c9 text in place of the theme
        // colors.
        GradientDrawable shapeDrawable = new GradientDrawable();//创建drawable
        shapeDrawable.setColor(getResources().getColor(R.color.c20));
        shapeDrawable.setCornerRadius(ScreenUtil.dp2px(4f));
        shapeDrawable.setStroke(ScreenUtil.dp2px(0.5f), getResources().getColor(R.color.c27));
        setBackgroundDrawable(shapeDrawable);
        setTextColor(getResources().getColor(R.color.c9));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, ScreenUtil.dp2px(20f), ScreenUtil.dp2px
                    (20f));
            setCompoundDrawables(leftDrawable, null, null, null);
            setCompoundDrawablePadding(ScreenUtil.dp2px(6f));
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setButtonHeight(32);
    }

    public void setStyle16() {
        // Centered 13dp c9 text with 2dp corners and a c27 border; like setStyle6, it leaves the
        // height alone.
        GradientDrawable shapeDrawable = new GradientDrawable();//创建drawable
        shapeDrawable.setColor(getResources().getColor(R.color.c20));
        shapeDrawable.setCornerRadius(ScreenUtil.dp2px(2f));
        shapeDrawable.setStroke(ScreenUtil.dp2px(0.5f), getResources().getColor(R.color.c27));
        setBackgroundDrawable(shapeDrawable);
        setTextColor(getResources().getColor(R.color.c9));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        setGravity(Gravity.CENTER);
    }

    private void setButtonHeight(int height) {
        // Converts dp to px through ScreenUtil and leaves the width as the layout set it; the view
        // must already have layout params.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(height);
        setLayoutParams(layoutParams);
    }
}
