/*
 * A reusable empty-state panel made of an image, title, subtitle, detail line and button inflated
 * from one layout, with preset styles for different empty cases. Construction looks up the child
 * views, builds one color filter from the skin's empty color, and applies skin text colors and
 * base font sizes. Each style method tints the given drawable with that shared filter and fills,
 * shows or hides the text views. The methods do not reset one another, so margins, colors,
 * listeners and visibility set by one call stay until a later call changes them.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.utils.FontConfigUtils;
import com.welreren.content.business.util.ContentSkinUtil;
import com.welreren.content.business.util.ScreenUtils;

/**
 *
 * 通用空视图
 */
public class ToonEmptyView extends FrameLayout {

    private ImageView mImageView;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView mDetailTextView;
    private TextView mButtonTextView;

    private View root;
    /**
     * SRC_ATOP paints the drawable's opaque pixels in the empty color while keeping its alpha; the
     * filter is set on the caller's drawable object itself.
     */
    private PorterDuffColorFilter mColorFilter;

    /**
     * Every constructor ends in the three-argument one, so init runs once whichever way the view
     * is created.
     */
    public ToonEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public ToonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's children become children of this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.group_view_common_empty, this, true);
        root = findViewById(R.id.ll_root);
        mImageView = (ImageView) findViewById(R.id.iv_view_common_empty_image);
        mTitleTextView = (TextView) findViewById(R.id.tv_view_common_empty_title);
        mSubTitleTextView = (TextView) findViewById(R.id.tv_view_common_empty_subtitle);
        mDetailTextView = (TextView) findViewById(R.id.tv_view_common_empty_detail);
        mButtonTextView = (TextView) findViewById(R.id.tv_view_common_empty_button);
        // Read once at construction; a later skin change does not update the filter.
        int emptyColor = ContentSkinUtil.getColor("emptyColor");
        mColorFilter = new PorterDuffColorFilter(emptyColor, PorterDuff.Mode.SRC_ATOP);
        setSkin();
        setFont();
    }

    private void setSkin() {
        if (root != null) {
            // Title, subtitle and detail share one skin color.
            root.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        }
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
        if (mSubTitleTextView != null) {
            mSubTitleTextView.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
        if (mDetailTextView != null) {
            mDetailTextView.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
    }

    private void setFont() {
        // Base sizes: 17 for title and subtitle, 15 for detail; several styles later lower the
        // title to 15.
        FontConfigUtils.setTextFontDX1(mTitleTextView, 17.0f);
        FontConfigUtils.setTextFontDX1(mSubTitleTextView, 17.0f);
        FontConfigUtils.setTextFontDX1(mDetailTextView, 15.0f);
    }

    /**
     * 空列表样式
     *
     * @param drawable drawable
     * @param title    title string，如果为空，就是用默认
     * @param detail   detail string，如果为空，就是用默认
     */
    public void setStyle1(Drawable drawable, String title, String detail) {
        // The drawable becomes the image's background and gets an 83dp top margin, converted to
        // pixels. Empty title or detail keeps the current text. Detail is shown and the button
        // hidden; the subtitle is left as it was.
        if (drawable != null) {
            drawable.setColorFilter(mColorFilter);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
            params.setMargins(0, ScreenUtils.dp2px(83f), 0, 0);
            mImageView.setLayoutParams(params);
            mImageView.setBackground(drawable);
        }

        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }

        if (!TextUtils.isEmpty(detail)) {
            mDetailTextView.setText(detail);
        }
        mDetailTextView.setVisibility(VISIBLE);
        mButtonTextView.setVisibility(GONE);
    }

    /**
     * 空列表样式
     *
     * @param drawable   drawable
     * @param title      title string，如果为空，就是用默认
     * @param subTitle   subTitle string
     * @param buttonText button text
     * @param listener   listener
     */
    public void setStyle2(Drawable drawable, String title, String subTitle, String buttonText, OnClickListener listener) {
        // Title and subtitle drop to size 15. The subtitle is shown only when a title is given;
        // with an empty title it keeps its earlier visibility and text. The button is shown only
        // when buttonText is non-empty, otherwise it keeps its earlier state.
        if (drawable != null) {
            drawable.setColorFilter(mColorFilter);
            mImageView.setBackground(drawable);
        }

        FontConfigUtils.setTextFontDX1(mTitleTextView, 15.0f);
        FontConfigUtils.setTextFontDX1(mSubTitleTextView, 15.0f);

        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
            mSubTitleTextView.setVisibility(VISIBLE);
            mSubTitleTextView.setText(subTitle);
        }
        mDetailTextView.setVisibility(GONE);

        if (!TextUtils.isEmpty(buttonText)) {
            mButtonTextView.setText(buttonText);
            mButtonTextView.setVisibility(VISIBLE);
            mButtonTextView.setOnClickListener(listener);
        }
    }

    /**
     * 空列表样式
     *
     * @param marginTop  图标距离顶部的距离
     * @param drawable   drawable
     * @param title      title string，如果为空，就是用默认
     * @param subTitle   subTitle string
     * @param buttonText button text
     * @param listener   listener
     */
    public void setStyle2(int marginTop, Drawable drawable, String title, String subTitle, String buttonText, OnClickListener listener) {
        // Applies the full style first, then overrides only the image's top margin, in pixels.
        setStyle2(drawable, title, subTitle, buttonText, listener);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.topMargin = marginTop;
        mImageView.setLayoutParams(layoutParams);
    }

    /**
     * 空列表样式
     *
     * @param drawableId     drawable
     * @param title          title string，如果为空，就是用默认
     * @param detail         detail string，如果为空，就是用默认
     */
    public void setStyle3(Drawable drawableId, String title, String detail) {
        // Like setStyle1 but with no margin change, and the title size is set to 17 only when a
        // title is given.
        if (drawableId != null) {
            drawableId.setColorFilter(mColorFilter);
            mImageView.setBackground(drawableId);
        }

        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
            FontConfigUtils.setTextFontDX1(mTitleTextView, 17.0f);
        }

        if (!TextUtils.isEmpty(detail)) {
            mDetailTextView.setText(detail);
        }
        mDetailTextView.setVisibility(VISIBLE);
        mButtonTextView.setVisibility(GONE);
    }

    /**
     * 空列表样式
     *
     * @param drawable     drawable
     * @param title        title string，如果为空，就是用默认
     * @param detail       detail string，如果为空，就是用默认
     * @param buttonText   button string
     * @param btnWitdhPx   btnWidth
     * @param onClickListener onClickListener
     */
    public void setStyle4(Drawable drawable, String title, String detail, String buttonText, int btnWitdhPx, OnClickListener onClickListener) {
        // Here the drawable is the image content, not its background. The detail takes the theme
        // color when given, and its visibility follows the argument alone, e.g. an empty detail
        // hides the line even if it held text before.
        if (drawable != null) {
            drawable.setColorFilter(mColorFilter);
            mImageView.setImageDrawable(drawable);
        }

        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }

        if (!TextUtils.isEmpty(detail)) {
            mDetailTextView.setText(detail);
            mDetailTextView.setTextColor(ContentSkinUtil.getThemeColor());
        }
        if (!TextUtils.isEmpty(buttonText)) {
            mButtonTextView.setText(buttonText);
            mButtonTextView.setVisibility(VISIBLE);
            mButtonTextView.setTextColor(ContentSkinUtil.getThemeColor());
            // The shape resource is loaded as background and cast to GradientDrawable so a 1px
            // stroke in the theme color can be added; the width is in pixels.
            mButtonTextView.setBackgroundResource(R.drawable.shape_joinforum_bg_blue);
            GradientDrawable myGrad = (GradientDrawable) mButtonTextView.getBackground();
            myGrad.setStroke(1, ContentSkinUtil.getThemeColor());
            mButtonTextView.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButtonTextView.getLayoutParams();
            params.width = btnWitdhPx;
            mButtonTextView.setLayoutParams(params);
        }

        mDetailTextView.setVisibility(TextUtils.isEmpty(detail) ? GONE : VISIBLE);
    }

    /**
     * 无网络的样式
     */
    public void setNoNetworkStyle(OnClickListener listener) {
        // Uses the built-in no-network icon and text; the detail line becomes tappable retry text
        // 15dp below the title and the button is hidden.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_view_empty_no_network);
        drawable.setColorFilter(mColorFilter);
        mImageView.setImageDrawable(drawable);
        FontConfigUtils.setTextFontDX1(mTitleTextView, 15.0f);
        mTitleTextView.setText(R.string.content_net_error_text);
        mDetailTextView.setTextColor(ContentSkinUtil.getColor("txt_button_Color"));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDetailTextView.getLayoutParams();
        params.setMargins(0, ScreenUtils.dp2px(15f), 0, 0);
        mDetailTextView.setLayoutParams(params);
        mDetailTextView.setText(R.string.content_net_error_retry);
        mDetailTextView.setOnClickListener(listener);
        mDetailTextView.setVisibility(VISIBLE);
        mButtonTextView.setVisibility(GONE);
    }

    /**
     * 无网络的样式
     * @param marginTop 图片距离顶部的距离
     */
    public void setNoNetworkStyle(int marginTop, OnClickListener listener) {
        // Applies the full no-network style first, then overrides only the image's top margin, in
        // pixels.
        setNoNetworkStyle(listener);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.topMargin = marginTop;
        mImageView.setLayoutParams(layoutParams);
    }

    /**
     * 无结果的样式
     */
    public void setNoResultStyle() {
        // Sets the icon as background, unlike the no-network style, and hides the detail and the
        // button.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_view_empty_no_result);
        drawable.setColorFilter(mColorFilter);
        mImageView.setBackground(drawable);
        FontConfigUtils.setTextFontDX1(mTitleTextView, 15.0f);
        mTitleTextView.setText(R.string.empty_no_result);
        mDetailTextView.setVisibility(GONE);
        mButtonTextView.setVisibility(GONE);
    }

    /**
     * 图标 + 文字样式
     *
     * @param drawable 图标 drawable
     * @param txt      文字
     */
    public void setIconText(Drawable drawable, String txt) {
        // drawable must be non-null. The background is cleared so only the image shows even after
        // a style that set one.
        drawable.setColorFilter(mColorFilter);
        mImageView.setBackground(null);
        mImageView.setImageDrawable(drawable);
        FontConfigUtils.setTextFontDX1(mTitleTextView, 15.0f);
        mTitleTextView.setText(txt);
        mDetailTextView.setVisibility(GONE);
        mButtonTextView.setVisibility(GONE);
    }

}
