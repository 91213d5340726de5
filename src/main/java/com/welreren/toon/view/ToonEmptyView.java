/*
 * Fills an empty screen with an image, a title, a detail line and a button-like text, all inflated
 * from a layout into this frame. init finds the four children and builds one tint filter from the
 * theme's nullView_imageTintColor; every style method that shows a drawable tints it with that
 * filter. Each style changes only what it touches, so text, sizes, margins and visibility left by
 * an earlier call or by the layout carry over to the next. The no-network and no-result styles use
 * stock images and strings when their arguments are null or empty.
 */
package com.welreren.toon.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

public class ToonEmptyView extends FrameLayout {

    private ImageView mImageView;
    private TextView mTitleTextView;
    private TextView mDetailTextView;
    private TextView mButtonTextView;
    private PorterDuffColorFilter mColorFilter;

    public ToonEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public ToonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, the inflated children go straight into this FrameLayout, so
        // findViewById on this view finds them next.
        LayoutInflater.from(getContext()).inflate(R.layout.toon_view_common_empty, this, true);
        mImageView = (ImageView) findViewById(R.id.iv_view_common_empty_image);
        mTitleTextView = (TextView) findViewById(R.id.tv_view_common_empty_title);
        mDetailTextView = (TextView) findViewById(R.id.tv_view_common_empty_detail);
        mButtonTextView = (TextView) findViewById(R.id.tv_view_common_empty_button);
        // SRC_ATOP keeps the drawable's shape and alpha and replaces its color with the tint.
        mColorFilter = new PorterDuffColorFilter(ThemeConfigUtil.getColor("nullView_imageTintColor")
                , PorterDuff.Mode.SRC_ATOP);
    }

    public void setStyle1(Drawable drawable, String title, String detail) {
        if (drawable != null) {
            // The filter is set on the caller's own drawable object, so that object stays tinted
            // after this call.
            drawable.setColorFilter(mColorFilter);
            // The cast requires the image's parent in the layout to be a LinearLayout. Only this
            // style adds the 83dp top margin, and the margin stays for later styles.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtil.dp2px(83), 0, 0);
            mImageView.setLayoutParams(layoutParams);
            mImageView.setBackground(drawable);
        }
        // Null or empty text keeps whatever the title showed before.
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }
        if (!TextUtils.isEmpty(detail)) {
            mDetailTextView.setText(detail);
        }
        mDetailTextView.setVisibility(VISIBLE);
        mButtonTextView.setVisibility(GONE);
    }

    public void setStyle2(Drawable drawable, String title, String buttonText, OnClickListener
            onClickListener) {
        if (drawable != null) {
            drawable.setColorFilter(mColorFilter);
            mImageView.setBackground(drawable);
        }
        // The 15dp title size is set even when no title is given, and it stays for later styles
        // that set no size.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }
        mDetailTextView.setVisibility(GONE);
        // With empty button text, the button keeps its earlier visibility, text and listener.
        if (!TextUtils.isEmpty(buttonText)) {
            mButtonTextView.setText(buttonText);
            mButtonTextView.setVisibility(VISIBLE);
            mButtonTextView.setOnClickListener(onClickListener);
        }
    }

    public void setStyle3(Drawable drawable, String title, String detail) {
        if (drawable != null) {
            drawable.setColorFilter(mColorFilter);
            mImageView.setBackground(drawable);
        }
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
            // The 17dp size applies only when a title is passed.
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }
        if (!TextUtils.isEmpty(detail)) {
            mDetailTextView.setText(detail);
        }
        mDetailTextView.setVisibility(VISIBLE);
        mButtonTextView.setVisibility(GONE);
    }

    public void setStyle4(Drawable drawable, String title, String detail, String buttonText, OnClickListener onClickListener) {
        if (drawable != null) {
            drawable.setColorFilter(mColorFilter);
            mImageView.setBackground(drawable);
        }
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }
        if (!TextUtils.isEmpty(detail)) {
            mDetailTextView.setText(detail);
        }
        // Showing the button is the only visibility change here, so a detail line hidden by
        // setStyle2 stays hidden.
        if (!TextUtils.isEmpty(buttonText)) {
            mButtonTextView.setText(buttonText);
            mButtonTextView.setVisibility(VISIBLE);
            mButtonTextView.setOnClickListener(onClickListener);
        }
    }

    public void setNoNetwokStyle(OnClickListener onClickListener) {
        setNoNetwokStyle(null, null, null,onClickListener);
    }

    public void setNoNetwokStyle(Drawable drawable, String title, String detail,
                                 OnClickListener onClickListener) {
        // Falls back to the stock no-network icon; a drawable that is passed in gets tinted too.
        if (drawable == null) {
            drawable = getResources().getDrawable(R.drawable
                    .icon_view_empty_no_network);
        }
        drawable.setColorFilter(mColorFilter);
        mImageView.setBackground(drawable);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setText(R.string.empty_no_network);
        } else {
            mTitleTextView.setText(title);
        }
        // The detail line becomes a theme-colored retry line: it gets the click listener and a
        // 15dp top margin and is shown, while the button is hidden.
        mDetailTextView.setTextColor(ThemeConfigUtil.getThemeColor());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDetailTextView.getLayoutParams();

        layoutParams.setMargins(0, ScreenUtil.dp2px(15), 0, 0);
        mDetailTextView.setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(detail)) {
            mDetailTextView.setText(R.string.empty_no_network_try_again);
        } else {
            mDetailTextView.setText(detail);
        }
        // This listener stays on the detail view after a switch to another style, since none of
        // them clears it.
        mDetailTextView.setOnClickListener(onClickListener);
        mDetailTextView.setVisibility(VISIBLE);
        mButtonTextView.setVisibility(GONE);
    }

    public void setNoResultStyle() {
        setNoResultStyle(null, null);
    }

    public void setNoResultStyle(Drawable drawable, String title) {
        if (drawable == null) {
            drawable = getResources().getDrawable(R.drawable
                    .icon_view_empty_no_result);
        }
        drawable.setColorFilter(mColorFilter);
        mImageView.setBackground(drawable);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setText(R.string.empty_no_result);
        } else {
            mTitleTextView.setText(title);
        }
        // Hides both the detail line and the button, leaving only the image and the title.
        mDetailTextView.setVisibility(GONE);
        mButtonTextView.setVisibility(GONE);
    }
}
