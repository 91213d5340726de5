/*
 * A FrameLayout that inflates tc_flagview into itself and exposes a text label and an image that
 * starts hidden. Each setter does nothing if the matching view was not found in the layout.
 */
package com.garlatro.base.ui.tagListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;

public class TagViews extends FrameLayout{

    private ImageView imageView;
    private TextView textview;

    public TagViews(Context context) {
        super(context);
        initview(context);
    }

    public TagViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    public TagViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview(context);
    }

    /**
     * 初始化
     */
    private void initview(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views directly inside this layout.
        inflater.inflate(R.layout.tc_flagview, this);
        imageView = findViewById(R.id.imageview);
        imageView.setVisibility(GONE);
        textview = findViewById(R.id.textview);
        // The initial size is set in dip, while setTextSizes later uses the single-argument form.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
    }

    public void setTextStr(String str) {
        if (textview != null) {
            textview.setText(str);
        }
    }

    public void setTextSizes(int size) {
        if (textview != null) {
            // TextView.setTextSize(float) treats the value as sp, not the dip unit used in
            // initview.
            textview.setTextSize(size);
        }
    }

    public void setTextColors(int color) {
        if (textview != null) {
            textview.setTextColor(color);
        }
    }

    public void setImageShow(boolean isshow) {
        if (imageView != null) {
            if (isshow) {
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }

    /**
     * Despite its name, this toggles the image. isShown is also false when an ancestor is hidden
     * or the view is not attached, and in that case the image is always set VISIBLE.
     */
    public void isImageShow() {
        if (imageView != null) {
            if (imageView.isShown()) {
                imageView.setVisibility(GONE);
            } else {
                imageView.setVisibility(VISIBLE);
            }
        }
    }

    public boolean getImageShow() {
        if (imageView != null) {
            // isShown reflects ancestors too, so this can return false right after
            // setImageShow(true).
            return imageView.isShown();
        }
        return false;
    }
}
