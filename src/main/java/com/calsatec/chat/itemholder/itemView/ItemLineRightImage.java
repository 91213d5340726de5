/*
 * Builds a row from item_line_right_image with a left label, a right image and a right arrow. It
 * skins the root background and the label colour, and forwards root clicks to an optional
 * listener. The Builder fills in the label and image, shows or hides the arrow, sets a top margin
 * on the content layout and stores the listener; build returns the inflated root. Its listener
 * interface has the same name as ItemLineArrow's, but it passes only the clicked view.
 */
package com.calsatec.chat.itemholder.itemView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.IMSkinUtils;

public class ItemLineRightImage implements IBaseItemView {

    private LinearLayout mContentView;// 主内容layout
    private TextView mLeftView;// 左边Tv
    private ImageView mRightImage;// 右边Image
    private ImageView mRightArray;// 右侧箭头


    private View mView;

    /**
     * Stays null until setOnItemClickListener is called; the root's click handler checks it on
     * every click.
     */
    private OnItemArrowViewClickListener onItemViewClickListener;

    private ItemLineRightImage(Context context) {
        mView = createView(context);
        initEvent();
    }

    private void initEvent() {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemClick(v);
                }
            }
        });
    }

    private View createView(Context context) {
        // View.inflate with a null root returns the layout root unattached, without parent-derived
        // params.
        mView = View.inflate(context, R.layout.item_line_right_image, null);
        mContentView = (LinearLayout) mView.findViewById(R.id.item_arrow_content);
        mLeftView = (TextView) mView.findViewById(R.id.item_left_content);
        mRightImage = (ImageView) mView.findViewById(R.id.item_right_image);
        mRightArray = (ImageView) mView.findViewById(R.id.item_right_arrow);
        setSkin();
        return mView;
    }

    /**
     * Private and called only from createView, so the skin colours are applied once at creation
     * and no Builder method reapplies them.
     */
    private void setSkin() {
        IMSkinUtils.setViewBgColor(mView, "list_background_color");
        IMSkinUtils.setTextColor(mLeftView, "text_main_color");
    }

    private void setItemClickListener(OnItemArrowViewClickListener listener) {
        onItemViewClickListener = listener;
    }

    @Override
    public View getView() {
        return mView;
    }

    public interface OnItemArrowViewClickListener {
        void onItemClick(View v);
    }

    public static class Builder {
        ItemLineRightImage itemLineRightImageView;

        public Builder(Context context) {
            itemLineRightImageView = new ItemLineRightImage(context);
        }

        public Builder setLeftContent(String leftContent) {
            itemLineRightImageView.mLeftView.setText(leftContent);
            return this;
        }

        public Builder setRightImage(int resId) {
            // Takes a drawable resource id, not a colour or URL.
            itemLineRightImageView.mRightImage.setImageResource(resId);
            return this;
        }

        /**
         * Expects a View visibility constant such as View.VISIBLE or View.GONE.
         */
        public Builder setRightArrowVisible(int visible) {
            itemLineRightImageView.mRightArray.setVisibility(visible);
            return this;
        }

        public Builder setMarginTop(int topM) {
            // Only topMargin changes. The cast requires any existing params on the content layout
            // to be LinearLayout params; with none, a full-width 50 dp row is assumed.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemLineRightImageView.mContentView.getLayoutParams();

            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(50));
            }
            params.topMargin = topM;
            itemLineRightImageView.mContentView.setLayoutParams(params);

            return this;
        }

        public Builder setOnItemClickListener(OnItemArrowViewClickListener listener) {
            itemLineRightImageView.setItemClickListener(listener);
            return this;
        }

        /**
         * Returns the same root view every time it is called.
         */
        public View build() {
            return itemLineRightImageView.getView();
        }


    }
}
