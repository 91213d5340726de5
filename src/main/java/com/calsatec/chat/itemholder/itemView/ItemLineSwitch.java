/*
 * Lays out a fixed 50 dp horizontal row: a label that takes the spare width, then a switch, with
 * skin colours for the background and the label. The constructor is private, so rows come only
 * from the nested Builder. The Builder writes straight into one instance's views and fields and
 * returns its root view from build. The switch's change listener and setCheckStatus share the
 * mSilent flag, which tells user changes apart from changes made in code.
 */
package com.calsatec.chat.itemholder.itemView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.calsatec.chat.utils.IMSkinUtils;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * Settings row with a left label and a switch; a change made by the user goes to the
 * OnItemViewSwitchListener, setCheckStatus changes it silently.
 */
public class ItemLineSwitch implements IBaseItemView {

    private final LinearLayout mView;
    private final TextView mLeftView;
    private final Switch mSwitch;
    private OnItemViewSwitchListener mListener;
    /**
     * True only while setCheckStatus is changing the switch, so the change listener skips the
     * callback during that time.
     */
    private boolean mSilent;

    private ItemLineSwitch(Context context) {
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenUtil.dp2px(15);
        mView.setPadding(pad, 0, pad, 0);
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(50)));
        mLeftView = new TextView(context);
        mLeftView.setTextSize(16);
        mSwitch = new Switch(context);
        mView.addView(mLeftView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mView.addView(mSwitch);
        IMSkinUtils.setViewBgColor(mView, "list_background_color");
        IMSkinUtils.setTextColor(mLeftView, "text_main_color");
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires only for user changes; with no listener set, the change is simply dropped.
                if (!mSilent && mListener != null) {
                    mListener.onItemSwitch(mView, isChecked);
                }
            }
        });
    }

    @Override
    public View getView() {
        return mView;
    }

    public interface OnItemViewSwitchListener {
        void onItemSwitch(View view, boolean isChecked);
    }

    public static class Builder {
        private final ItemLineSwitch item;

        public Builder(Context context) {
            item = new ItemLineSwitch(context);
        }

        public Builder setLeftText(String text) {
            item.mLeftView.setText(text);
            return this;
        }

        public Builder setMarginTop(int top) {
            // This cast holds because the constructor gave mView LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.mView.getLayoutParams();
            params.topMargin = top;
            item.mView.setLayoutParams(params);
            return this;
        }

        public Builder setOnItemSwitchListener(OnItemViewSwitchListener listener) {
            item.mListener = listener;
            return this;
        }

        public Builder setCheckStatus(boolean checked) {
            // Raising mSilent around setChecked keeps this change from reaching
            // OnItemViewSwitchListener, whichever order the Builder calls come in.
            item.mSilent = true;
            item.mSwitch.setChecked(checked);
            item.mSilent = false;
            return this;
        }

        public boolean getCheckStatus() {
            return item.mSwitch.isChecked();
        }

        /**
         * Returns the same view on every call, since the Builder keeps a single item.
         */
        public View build() {
            return item.getView();
        }
    }
}
