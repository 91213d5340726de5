/*
 * Builds a one-line centred header from a TextView created in code rather than inflated, and
 * forwards its clicks to an optional listener. The Builder's constructor creates the view and a
 * wrap-content LinearLayout.LayoutParams. Most setters change the text view at once, but
 * setMargins only edits the stored params. build attaches those params to the view and returns it,
 * so margins reach the view only through build.
 */
package com.calsatec.chat.itemholder.itemView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatec.notification.utils.IMThemeUtil;

public class ItemHeaderSimpleView implements IBaseItemView {

    private OnItemHeaderSimpleViewClickListener mListener;
    private View mView;
    private TextView mTextView;

    public interface OnItemHeaderSimpleViewClickListener {
        void onViewClick(View view);
    }

    @Override
    public View getView() {
        return mView;
    }

    public void setListener(OnItemHeaderSimpleViewClickListener listener) {
        this.mListener = listener;
    }

    private ItemHeaderSimpleView(Context context) {
        // createView returns the text view itself, so mView and mTextView always point to the same
        // object.
        mView = createView(context);
    }

    private View createView(Context context) {
        mTextView = new TextView(context);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up on each click, so it can be set or replaced after
                // build.
                if (mListener != null) {
                    mListener.onViewClick(view);
                }
            }
        });
        return mTextView;
    }

    public static class Builder {
        Context context;
        ItemHeaderSimpleView header;
        /**
         * Holds the margins until build; setMargins writes only here, never to the view.
         */
        LinearLayout.LayoutParams params;

        public Builder(Context context) {
            this.context = context;
            header = new ItemHeaderSimpleView(context);
            header.mTextView.setGravity(Gravity.CENTER);
            // Both dimensions wrap content. setWidth and setHeight set exact pixel sizes on the
            // TextView itself, apart from these params.
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public Builder setResource(int resourceId) {
            // The drawable is tinted by IMThemeUtil with the theme colour before it becomes the
            // background; the two-argument overload tints with the colour named by resKey instead.
            header.mTextView.setBackground(IMThemeUtil.getDrawableWithThemeColor(context.getResources().getDrawable(resourceId)));
            return this;
        }

        public Builder setResource(int resourceId, String resKey) {
            header.mTextView.setBackground(IMThemeUtil.getDrawableWithColor(context.getResources().getDrawable(resourceId), resKey));
            return this;
        }


        public Builder setText(int resId) {
            header.mTextView.setText(resId);
            return this;
        }

        public Builder setTextColor(int resId) {
            // The int is passed straight to TextView.setTextColor, which treats it as an ARGB
            // colour value.
            header.mTextView.setTextColor(resId);
            return this;
        }

        public Builder setWidth(int width) {
            header.mTextView.setWidth(width);
            return this;
        }

        public Builder setHeight(int height) {
            header.mTextView.setHeight(height);
            return this;
        }

        public Builder setVisibility(int visibility) {
            header.mTextView.setVisibility(visibility);
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            header.mTextView.setPadding(left, top, right, bottom);
            return this;
        }

        /**
         * Only the stored params change; the view sees these margins once build calls
         * setLayoutParams.
         */
        public Builder setMargins(int leftM, int topM, int rightM, int bottomM) {
            params.setMargins(leftM, topM, rightM, bottomM);
            return this;
        }

        public Builder setViewClick(OnItemHeaderSimpleViewClickListener listener) {
            header.setListener(listener);
            return this;
        }

        public Builder setViewId(int id) {
            header.mTextView.setId(id);
            return this;
        }

        public View build() {
            // Replaces any params the text view already had with the builder's params, margins
            // included.
            header.mTextView.setLayoutParams(params);
            return header.getView();
        }
    }
}
