/*
 * Builder collects a title, back and right-button listeners, one normal icon and right items keyed
 * by order, and build then creates a horizontal bar of views in code and adds it to the parent
 * container. From left to right the bar holds the back button, the title, the normal icon, the
 * right items in ascending key order, and the text button. The returned Header keeps the bar, the
 * back and right text views, and one RightItemHolder per item key, which a screen uses later to
 * change the bar's state.
 */
package com.welreren.content.business.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tutils.ThemeConfigUtil;
import com.welreren.content.business.util.ScreenUtils;

/**
 * Title bar of the content screens: back button on the left, title in the middle, a text button
 * and icon items on the right. Built with {@link Builder} into the screen's header container.
 */
public class Header {

    /**
     * The bar that Builder created; visibility and touch handling apply to the whole of it.
     */
    private final View mView;
    private final TextView mBackButton;
    private final TextView mRightButton;
    /**
     * Holders keyed by the order passed to addRightItem; the normal icon has no holder.
     */
    private final SparseArray<RightItemHolder> mRightItems;

    private Header(View view, TextView back, TextView right, SparseArray<RightItemHolder> rightItems) {
        mView = view;
        mBackButton = back;
        mRightButton = right;
        mRightItems = rightItems;
    }

    public View getView() {
        return mView;
    }

    public void invalidate() {
        mView.invalidate();
    }

    public void hideHeader() {
        mView.setVisibility(View.GONE);
    }

    public View getBackButton() {
        return mBackButton;
    }

    /**
     * A disabled button is also drawn at 40 percent opacity, so its state can be seen.
     */
    public void setRightBtnEnable(boolean enable) {
        mRightButton.setEnabled(enable);
        mRightButton.setAlpha(enable ? 1f : 0.4f);
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        mView.setOnTouchListener(listener);
    }

    public RightItemHolder getRightItemHolder(int order) {
        // Returns null for an order that was never added.
        return mRightItems.get(order);
    }

    /** One icon item on the right of the bar. */
    public static class RightItemHolder {
        private final TitleBarIconView mIcon;
        /**
         * Records the expanded state, and setExpand keeps the icon's rotation in step with it.
         */
        private boolean mExpand;

        RightItemHolder(TitleBarIconView icon) {
            mIcon = icon;
        }

        public void setExpand(boolean expand) {
            mExpand = expand;
            // When expanded, the icon is turned upside down, so an arrow pointing down then points
            // up.
            mIcon.setRotation(expand ? 180 : 0);
        }

        public boolean isExpand() {
            return mExpand;
        }

        public void setIcon(Drawable drawable) {
            mIcon.setImageDrawable(drawable);
        }

        public void setIcon(String url) {
            // Loads the image at url into the icon through the image loader.
            com.syvero.toon.imageloader.ToonImageLoader.getInstance().displayImage(url, mIcon);
        }

        public void setIconShape(TitleBarIconView.Shape shape) {
            mIcon.setShape(shape);
        }
    }

    /** Builds the bar into a header container. */
    public static class Builder {
        private final Context mContext;
        private final RelativeLayout mParent;
        private String mTitle;
        private View.OnClickListener mBackListener;
        private String mRightText;
        private View.OnClickListener mRightListener;
        private int mNormalIcon;
        private View.OnClickListener mNormalIconListener;
        /**
         * Each right item, keyed by its order, holds the listener, drawable resource, url and
         * shape in that order, and build reads them back by index.
         */
        private final SparseArray<Object[]> mItems = new SparseArray<>();

        public Builder(Context context, RelativeLayout parent) {
            mContext = context;
            mParent = parent;
        }

        public Builder setMiddleTitle(String title) {
            // Does the same as setTitle; both set the single centred title.
            mTitle = title;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            return setTitle(mContext.getString(titleRes));
        }

        public Builder setBackButton(View.OnClickListener listener) {
            mBackListener = listener;
            return this;
        }

        public Builder setRightButton(String text, View.OnClickListener listener) {
            mRightText = text;
            mRightListener = listener;
            return this;
        }

        public Builder setRightButton(int textRes, View.OnClickListener listener) {
            return setRightButton(mContext.getString(textRes), listener);
        }

        public Builder setNormalIcon(int drawableRes, View.OnClickListener listener) {
            mNormalIcon = drawableRes;
            mNormalIconListener = listener;
            return this;
        }

        public Builder addRightItem(int order, View.OnClickListener listener, String text, int drawable, String url,
                                    TitleBarIconView.Shape shape, boolean a, boolean b, boolean c, boolean d) {
            // Adding an item with an order already in use replaces the earlier item.
            mItems.put(order, new Object[]{listener, drawable, url, shape});
            return this;
        }

        public Header build() {
            LinearLayout bar = new LinearLayout(mContext);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            // The bar is 48 dp high, and the back button, title and right button share that
            // height; icons are 32 dp squares.
            int height = ScreenUtils.dp2px(48);
            int pad = ScreenUtils.dp2px(12);
            bar.setPadding(pad, 0, pad, 0);
            // A theme colour of 0 counts as unset, and the text views then keep their default
            // colour, as checked once every view has been built.
            int textColor = ThemeConfigUtil.getColor("navBar_titleColor");
            TextView back = new TextView(mContext);
            back.setText("\u2039");
            back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // Without a back listener the button is GONE, so the title starts right at the left
            // padding.
            back.setVisibility(mBackListener != null ? View.VISIBLE : View.GONE);
            back.setOnClickListener(mBackListener);
            bar.addView(back, new LinearLayout.LayoutParams(ScreenUtils.dp2px(40), height));
            TextView title = new TextView(mContext);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setText(mTitle);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            // A width of 0 with weight 1 lets the title take all the width the other views leave,
            // and a long title is cut off with an ellipsis.
            bar.addView(title, new LinearLayout.LayoutParams(0, height, 1));
            SparseArray<RightItemHolder> holders = new SparseArray<>();
            // A drawable id of 0 means no normal icon was set.
            if (mNormalIcon != 0) {
                TitleBarIconView icon = new TitleBarIconView(mContext);
                icon.setImageResource(mNormalIcon);
                icon.setOnClickListener(mNormalIconListener);
                bar.addView(icon, new LinearLayout.LayoutParams(ScreenUtils.dp2px(32), ScreenUtils.dp2px(32)));
            }
            // SparseArray iterates its keys in ascending order, so items appear left to right by
            // order: orders 3 and 1 put item 1 first, then item 3.
            for (int i = 0; i < mItems.size(); i++) {
                Object[] item = mItems.valueAt(i);
                TitleBarIconView icon = new TitleBarIconView(mContext);
                icon.setOnClickListener((View.OnClickListener) item[0]);
                // A drawable of 0 leaves the icon empty; if a url was given, it is loaded once the
                // holder exists.
                if ((Integer) item[1] != 0) {
                    icon.setImageResource((Integer) item[1]);
                }
                if (item[3] != null) {
                    icon.setShape((TitleBarIconView.Shape) item[3]);
                }
                bar.addView(icon, new LinearLayout.LayoutParams(ScreenUtils.dp2px(32), ScreenUtils.dp2px(32)));
                RightItemHolder holder = new RightItemHolder(icon);
                if (item[2] != null) {
                    holder.setIcon((String) item[2]);
                }
                // Each holder reuses its item's order as the key, which is what getRightItemHolder
                // looks up.
                holders.put(mItems.keyAt(i), holder);
            }
            TextView right = new TextView(mContext);
            right.setGravity(Gravity.CENTER);
            right.setText(mRightText);
            right.setOnClickListener(mRightListener);
            // A null right text hides the button, while an empty string still shows it with no
            // text.
            right.setVisibility(mRightText != null ? View.VISIBLE : View.GONE);
            bar.addView(right, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
            if (textColor != 0) {
                back.setTextColor(textColor);
                title.setTextColor(textColor);
                right.setTextColor(textColor);
            }
            // With no parent the bar is still built and returned, but it is not attached anywhere.
            if (mParent != null) {
                mParent.addView(bar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            }
            return new Header(bar, back, right, holders);
        }
    }
}
