/*
 * Builds a full-width button row from item_line_btn, where the root, a RippleView wrapper and a
 * Button all get the list_background_color skin colour. Clicks are listened for on the root view
 * and passed to the listener set through the Builder, if any. The Builder sets the button text and
 * colour, a top margin on the ripple wrapper, and the listener; build returns the inflated root.
 */
package com.calsatec.chat.itemholder.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.email.t.message.R;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.view.RippleView;

public class ItemLineButton implements IBaseItemView {

    private Button mButton;// 中间Button
    private RippleView mContentView;// 主内容layout
    private View mView;

    /**
     * Read at click time, so a listener set after build still receives clicks; with none set,
     * clicks do nothing.
     */
    private OnButtonClickListener clickListener;

    private ItemLineButton(Context context) {
        mView = createView(context);
        initEvent();
    }

    private void initEvent() {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    private View createView(Context context) {
        // Inflated with no parent, so the container that adds the row supplies its layout params.
        mView = LayoutInflater.from(context).inflate(R.layout.item_line_btn, null);
        IMSkinUtils.setViewBgColor(mView, "list_background_color");
        mContentView = (RippleView) mView.findViewById(R.id.item_ripple_view);
        IMSkinUtils.setViewBgColor(mContentView, "list_background_color");
        mButton = (Button) mView.findViewById(R.id.item_press_btn);
        IMSkinUtils.setViewBgColor(mButton, "list_background_color");
        return mView;
    }

    private void setButtonClickListener(OnButtonClickListener listener) {
        clickListener = listener;
    }

    @Override
    public View getView() {
        return mView;
    }

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    public static class Builder {
        ItemLineButton center;

        public Builder(Context context) {
            center = new ItemLineButton(context);
        }

        public Builder setText(String text) {
            center.mButton.setText(text);

            return this;
        }

        /**
         * The int is used as an ARGB colour value, not as a resource id.
         */
        public Builder setTextColor(int color) {
            center.mButton.setTextColor(color);
            return this;
        }

        public Builder setMarginTop(int topM) {
            // Only topMargin changes, so other margins are kept. The cast requires any existing
            // params on the ripple wrapper to be LinearLayout params; with none, a full-width 50
            // dp row is assumed.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) center.mContentView.getLayoutParams();

            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(50));
            }
            params.topMargin = topM;
            center.mContentView.setLayoutParams(params);
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            center.setButtonClickListener(listener);
            return this;
        }

        public View build() {
            return center.getView();
        }
    }

}
