/*
 * Builds a settings-style row from item_line_arrow with left, centre and right texts, an optional
 * avatar and a right arrow, and reports clicks along with the right text. The constructor inflates
 * the layout, hides the avatar and applies skin colours. It then installs one root click listener
 * that reads the listener field and the right text at click time. Builder setters write straight
 * to the child views, and several also rescale text or image size through UISizeChangeUtils with
 * key DX1. build returns the inflated root.
 */
package com.calsatec.chat.itemholder.itemView;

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
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.module.MessageModel;

public class ItemLineArrow implements IBaseItemView {
    private TextView mLeftView;// 左边Tv
    private RelativeLayout mContentView;// 主内容layout
    private TextView mRightView;// 右边Tv
    private TextView mCenterView;// 中间Tv
    private ShapeImageView mAvatarImage;
    private View mView;
    private ImageView mRightArrow; // 右侧箭头

    /**
     * Stays null until setOnItemClickListener is called; clicks before then are ignored.
     */
    private OnItemArrowViewClickListener onItemViewClickListener;

    private ItemLineArrow(Context context) {
        mView = createView(context);
        // Runs after createView because it attaches the listener to mView.
        initEvent();
    }

    private void initEvent() {
        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    // Null or empty right text is passed as "", so the listener never receives
                    // null.
                    onItemViewClickListener.onItemClick(v, TextUtils.isEmpty(mRightView.getText()) ? "" : mRightView.getText().toString());
                }
            }
        });
    }

    private View createView(Context context) {
        // Inflated with no parent; the container that adds this view decides its layout params.
        mView = LayoutInflater.from(context).inflate(R.layout.item_line_arrow, null);
        mAvatarImage = (ShapeImageView) mView.findViewById(R.id.item_avatar);
        mContentView = (RelativeLayout) mView.findViewById(R.id.item_arrow_content);
        mLeftView = (TextView) mView.findViewById(R.id.item_left_content);
        mCenterView = (TextView) mView.findViewById(R.id.item_center_content);
        mRightView = (TextView) mView.findViewById(R.id.item_right_arrow_content);
        mRightArrow = (ImageView) mView.findViewById(R.id.item_right_arrow);
        // The avatar stays hidden until setAvatarImage makes it visible.
        mAvatarImage.setVisibility(View.GONE);
        setSkin();

        return mView;
    }

    /**
     * Public so Builder.refreshSkin can reapply it. It resets the left, centre and right text
     * colours, overwriting colours from setLeftTextColor or setRightText(String, int).
     */
    public void setSkin() {
        IMSkinUtils.setViewBgColor(mView, "list_background_color");
        IMSkinUtils.setTextColor(mLeftView, "text_main_color");
        IMSkinUtils.setTextColor(mRightView, "text_main_color");
        IMSkinUtils.setTextColor(mCenterView, "text_main_color");
    }

    private void setItemClickListener(OnItemArrowViewClickListener listener) {
        onItemViewClickListener = listener;
    }

    @Override
    public View getView() {
        return mView;
    }

    public interface OnItemArrowViewClickListener {
        void onItemClick(View v, String arrowValue);
    }

    public static class Builder {

        ItemLineArrow arrow;

        public Builder(Context context) {
            arrow = new ItemLineArrow(context);
        }

        public Builder refreshSkin() {
            arrow.setSkin();
            return this;
        }

        public Builder setLeftContent(String leftContent) {
            arrow.mLeftView.setText(leftContent);
            // The text is set first, then resized from the base value 16 under key DX1.
            UISizeChangeUtils.changeTextSize(arrow.mLeftView, "DX1", 16);
            return this;
        }

        public Builder setLeftTextColor(int textColor) {
            arrow.mLeftView.setTextColor(textColor);
            return this;
        }

        public Builder setCenterContent(String centerContent) {
            arrow.mCenterView.setText(centerContent);
            // The centre view is made visible only here.
            arrow.mCenterView.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Does the same as setRightText(String): set the text, then resize it from base 16.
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

        /**
         * The int goes to setTextColor, which uses it as an ARGB colour value, and is applied
         * before the text.
         */
        public Builder setRightText(String rigthContent,@IdRes int color) {
            arrow.mRightView.setTextColor(color);
            arrow.mRightView.setText(rigthContent);
            UISizeChangeUtils.changeTextSize(arrow.mRightView, "DX1", 16);
            return this;
        }

        public Builder setRightBackgroud(int id) {
            arrow.mRightView.setBackgroundResource(id);
            return this;
        }

        public Builder setBackgroudColor(int color) {
            arrow.mContentView.setBackgroundColor(color);
            return this;
        }

        /**
         * left and top are reused for right and bottom, so setRightPading(8, 4) gives padding 8,
         * 4, 8, 4.
         */
        public Builder setRightPading(int left, int top) {
            arrow.mRightView.setPadding(left, top, left, top);
            return this;
        }

        public Builder setRightTextSize(int textSize) {
            // The size is taken in dp units through TypedValue.COMPLEX_UNIT_DIP.
            arrow.mRightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            return this;

        }

        public Builder setRightArrowVisible(int visible) {
            arrow.mRightArrow.setVisibility(visible);
            return this;
        }

        public Builder setMarginTop(int topM) {
            // Only topMargin changes, so other margins already set are kept. The cast requires any
            // existing params to be LinearLayout params; with none, a full-width 50 dp row is
            // assumed.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.mContentView.getLayoutParams();

            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(50));
            }
            params.topMargin = topM;
            arrow.mContentView.setLayoutParams(params);

            return this;
        }

        public Builder setOnItemClickListener(OnItemArrowViewClickListener listener) {
            arrow.setItemClickListener(listener);
            return this;
        }

        public Builder setAvatarImage(String avatarurl, int avatarType) {
            // A string of only digits is parsed as a local drawable resource id, so "123" is set
            // as resource 123. A digit string beyond the int range makes parseInt throw
            // NumberFormatException. Null or empty input goes to showAvatar.
            if(!TextUtils.isEmpty(avatarurl) && TextUtils.isDigitsOnly(avatarurl)){//判断是否为纯数字(本地头像)
                arrow.mAvatarImage.setImageResource(Integer.parseInt(avatarurl));
                arrow.mAvatarImage.setVisibility(View.VISIBLE);
            }else {
                MessageModel.getInstance().showAvatar(avatarurl, avatarType, arrow.mAvatarImage);
                arrow.mAvatarImage.setVisibility(View.VISIBLE);
            }
            // Both branches show the avatar and resize it from the base size 40 under key DX1.
            UISizeChangeUtils.changeImageSize(arrow.mAvatarImage, "DX1", 40);
            return this;
        }

        public View build() {
            return arrow.getView();
        }
    }
}
