/*
 * Builds a button's content as a centred icon, a centred title, or a title with a right-hand icon.
 * The constructor fixes the type and the initial title or icon from XML attributes. setStyle may
 * then replace the title and right icon. No child views exist until show() builds them from these
 * fields, and calling it again after setStyle rebuilds the content.
 */
package com.syvero.inputapps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.inputapps.R;

public class StrokeButton extends RelativeLayout {
    /**
     * Chosen in the constructor and never null. style_type 1 or any other value (default -1) gives
     * CENTER_TITLE, 2 gives CENTER_ICON and 3 gives CENTER_TITLE_RIGHT.
     */
    private StrokeType mType;
    private String title;
    /**
     * Drawable resource id for the right-hand icon. 0 means none, and it is set only through
     * setStyle.
     */
    private int rightIcon;
    private String centerIconName;
    private int centerIcon;
    public enum StrokeType{
        CENTER_ICON,
        CENTER_TITLE,
        CENTER_TITLE_RIGHT
    }

    public StrokeButton(Context context) {
        this(context, null);
    }

    public StrokeButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeButton);
        title = typedArray.getString(R.styleable.StrokeButton_center_text);
        int type = typedArray.getInteger(R.styleable.StrokeButton_style_type,-1);
        if(type == 1){
            mType = StrokeType.CENTER_TITLE;
        }else if(type == 2){
            mType = StrokeType.CENTER_ICON;
            // center_icon is read only for type 2. When it is absent it stays 0, and show() then
            // adds an image view with no background.
            centerIcon = typedArray.getResourceId(R.styleable.StrokeButton_center_icon,0);
        }else if(type == 3){
            mType = StrokeType.CENTER_TITLE_RIGHT;
        }else {
            mType = StrokeType.CENTER_TITLE;
        }
        typedArray.recycle();
    }

    /**
     * removeAllViews runs first, so repeated calls replace the children instead of stacking them.
     * All margins here are raw pixels.
     */
    public void show(){
        removeAllViews();
        if(mType == StrokeType.CENTER_ICON){
            ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(12, 2, 12, 2);
            imageView.setLayoutParams(params);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(imageView);
            if(centerIcon != 0){
                imageView.setBackgroundResource(centerIcon);
            }else if(!TextUtils.isEmpty(centerIconName)){
            }
        }else if(mType == StrokeType.CENTER_TITLE){
            // In this mode an empty or null title adds no view at all, while CENTER_TITLE_RIGHT
            // adds its text view whatever the title is.
            if(!TextUtils.isEmpty(title)){
                TextView textView = new TextView(getContext());
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textView.setText(title);
                addView(textView);
            }
        }else if(mType == StrokeType.CENTER_TITLE_RIGHT){
            TextView textView = new TextView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(6, 2, 6, 2);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textView.setText(title);
            addView(textView);
        }
        if(!TextUtils.isEmpty(centerIconName)){
        }
        // The right icon needs API 17 (JELLY_BEAN_MR1) or newer and is skipped below that. It is
        // added last, so it is drawn over the full-size title view.
        if(rightIcon != 0 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(12, 2, 12, 2);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(rightIcon);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(imageView);
        }
    }

    /**
     * Only non-empty strings and non-zero icons are copied, so a builder cannot clear a value that
     * is already set. Changes appear on the next show().
     */
    public void setStyle(StrokeButtonBuilder style){
        if(style != null){
            if(!TextUtils.isEmpty(style.getCenterIcon())){// 图标
                centerIconName = style.getCenterIcon();
            }
            if(style.getRightIcon() != 0){
                rightIcon = style.getRightIcon();
            }
            if(!TextUtils.isEmpty(style.getCenterTitle())){
                title = style.getCenterTitle();
            }
        }
    }

    /**
     * A plain holder of optional values whose setters return this so calls chain. centerIcon is a
     * string name, unlike rightIcon, which is a resource id.
     */
    public static class StrokeButtonBuilder{
        private String centerIcon;
        private String centerTitle;
        private int rightIcon = 0;

        public String getCenterIcon() {
            return centerIcon;
        }

        public StrokeButtonBuilder setCenterIcon(String centerIcon) {
            this.centerIcon = centerIcon;
            return this;
        }

        public String getCenterTitle() {
            return centerTitle;
        }

        public StrokeButtonBuilder setCenterTitle(String centerTitle) {
            this.centerTitle = centerTitle;
            return this;
        }

        public int getRightIcon() {
            return rightIcon;
        }

        public StrokeButtonBuilder setRightIcon(int rightIcon) {
            this.rightIcon = rightIcon;
            return this;
        }
    }
}
