/*
 * Builds one list row holding an optional avatar, left, center and right text and a trailing
 * arrow, inflated from item_line_arrow. The private constructor inflates and themes the view and
 * installs one click handler, so rows come only from the nested Builder. The Builder's setters
 * change the live child views directly and return the builder for chaining. build() returns that
 * same root view, so a setter called after build still changes the shown row. A click reports the
 * current right-hand text to an optional listener.
 */
package com.garlatro.contact.base.view.itemView;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.contact.base.utils.UISizeChangeUtils;
import com.garlatro.contact.export.router.ImageModuleRouter;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

public class ItemLineArrow implements IBaseItemView {
    private ShapeImageView mAvatarImage;
    private View mView;
    private TextView mLeftView;
    private TextView mCenterView;
    private TextView mRightView;
    private RelativeLayout mContentView;
    private ImageView mRightArrow;
    /**
     * Stays null until Builder.setOnItemClickListener sets it, which is why the click handler
     * checks it before calling.
     */
    private OnItemArrowViewClickListener onItemViewClickListener;
    private ItemLineArrow(Context context) {
        // createView must run before initEvent, because the click handler is attached to mView,
        // which createView assigns.
        this.mView = createView(context);
        initEvent();
    }

    private void initEvent() {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemViewClickListener != null) {
                    // The right text is read at click time, so text set after build is what gets
                    // reported; empty or unset text is passed as "" so the listener always
                    // receives a non-null string.
                    onItemViewClickListener.onItemClick(view, TextUtils.isEmpty(mRightView.getText()) ? "" : mRightView.getText().toString());
                }
            }
        });
    }

    private View createView(Context context) {
        // Inflated without a parent, so the root view's layout params are supplied by whichever
        // container later adds it.
        mView = LayoutInflater.from(context).inflate(R.layout.item_line_arrow, null);
        mAvatarImage = mView.findViewById(R.id.item_avatar);
        mContentView = mView.findViewById(R.id.item_arrow_content);
        mLeftView = mView.findViewById(R.id.item_left_content);
        mCenterView = mView.findViewById(R.id.item_center_content);
        mRightView = mView.findViewById(R.id.item_right_arrow_content);
        mRightArrow = mView.findViewById(R.id.item_right_arrow);
        // The avatar stays hidden unless setAvatarImage is called, which makes it visible in both
        // of its branches.
        mAvatarImage.setVisibility(View.GONE);
        setSkin();
        return mView;
    }


    /**
     * Theme colors are applied once at creation, so the Builder's color setters called afterwards
     * override them.
     */
    private void setSkin() {
        mView.setBackgroundColor(ThemeConfigUtil.getColor("list_background_color"));
        mLeftView.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        mRightView.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
    }

    private void setItemClickListener(OnItemArrowViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    @Override
    public View getView() {
        return mView;
    }

    public interface OnItemArrowViewClickListener {
        void onItemClick(View view, String rightText);

    }

    public static class Builder {
        ItemLineArrow arrow;

        public Builder(Context context) {
            arrow = new ItemLineArrow(context);
        }

        public Builder setLeftContent(String leftContent) {
            arrow.mLeftView.setText(leftContent);
            // Text size is recomputed through UISizeChangeUtils from a base of 16 each time the
            // text is set.
            UISizeChangeUtils.changeTextSize(arrow.mLeftView, "DX1", 16);
            return this;
        }

        public Builder setLeftTextColor(int color) {
            arrow.mLeftView.setTextColor(color);
            return this;
        }


        public Builder setCenterContent(String centerContent) {
            arrow.mCenterView.setText(centerContent);
            arrow.mCenterView.setVisibility(View.VISIBLE);
            return this;
        }


        /**
         * setRightContent and setRightText(String) do the same thing: set the right text and
         * rescale it from a base of 16.
         */
        public Builder setRightContent(String rigthContent) {
            arrow.mRightView.setText(rigthContent);
            UISizeChangeUtils.changeTextSize(arrow.mRightView, "DX1", 16);
            return this;
        }

        public Builder setRightText(String rigthContent) {
            arrow.mRightView.setText(rigthContent);
            UISizeChangeUtils.changeTextSize(arrow.mRightView, "DX1", 16);
            return this;
        }

        public Builder setRightText(String rigthContent, @IdRes int color) {
            // The color is applied as a text color before the text and size are set, the same way
            // setLeftTextColor treats the left side.
            arrow.mRightView.setTextColor(color);
            arrow.mRightView.setText(rigthContent);
            UISizeChangeUtils.changeTextSize(arrow.mRightView, "DX1", 16);
            return this;
        }

        public Builder setRightBackgroud(int resId) {
            arrow.mRightView.setBackgroundResource(resId);
            return this;
        }
        public Builder setBackgroudColor(int color) {
            // Colors the inner content container, not the root, which keeps the theme background
            // from setSkin.
            arrow.mContentView.setBackgroundColor(color);
            return this;
        }

        public Builder setRightPading(int leftRightPadding, int topBottom) {
            // Both values are pixels; the first pads left and right equally, the second pads top
            // and bottom, so (8, 4) gives 8px sides and 4px top and bottom.
            arrow.mRightView.setPadding(leftRightPadding, topBottom, leftRightPadding, topBottom);
            return this;
        }

        public Builder setRightTextSize(int dp) {
            // Sizes the right text in density-independent pixels directly, replacing any size set
            // earlier through UISizeChangeUtils.
            arrow.mRightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
            return this;
        }

        /**
         * Expects a View visibility constant such as View.VISIBLE or View.GONE.
         */
        public Builder setRightArrowVisible(int visible) {
            arrow.mRightArrow.setVisibility(visible);
            return this;
        }

        public Builder setMarginTop(int marginTop) {
            // Reuses the container's existing params when present, keeping its width and height;
            // otherwise it builds match-parent width and 50dp height before setting the top margin
            // in pixels.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) arrow.mContentView.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(50.0F));
            }
            lp.topMargin = marginTop;
            arrow.mContentView.setLayoutParams(lp);
            return this;
        }

        public Builder setOnItemClickListener(OnItemArrowViewClickListener onItemViewClickListener) {
            arrow.setItemClickListener(onItemViewClickListener);
            return this;
        }

        public Builder setAvatarImage(String avatarUrl, int defaultImage) {
            // a purely numeric value is treated as a drawable resource id
            if (!TextUtils.isEmpty(avatarUrl) && TextUtils.isDigitsOnly(avatarUrl)) {
                // For example "123" is passed to setImageResource as 123; a digit string beyond
                // the int range makes parseInt throw NumberFormatException.
                arrow.mAvatarImage.setImageResource(Integer.parseInt(avatarUrl));
                arrow.mAvatarImage.setVisibility(View.VISIBLE);
            } else {
                arrow.mAvatarImage.changeShapeType(3);
                // Null, empty or non-numeric values take this branch and go to the image router
                // with default_head_org as the fallback drawable.
                new ImageModuleRouter().displayImageWithEmpty(arrow.mAvatarImage, avatarUrl, R.drawable.default_head_org);
                arrow.mAvatarImage.setVisibility(View.VISIBLE);
            }
            // Image size is rescaled from a base of 40 in either branch.
            UISizeChangeUtils.changeImageSize(arrow.mAvatarImage, "DX1", 40);
            return this;
        }


        public View build() {
            // Returns the view created in the Builder constructor; repeated calls return the same
            // instance.
            return arrow.getView();
        }
    }
}
