package com.welreren.toon.common.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Title bar of a toon screen: wraps the view placed in the header container.
 */
public class Header {

    private final View mView;

    public Header(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    public void invalidate() {
        if (mView != null) {
            mView.invalidate();
        }
    }

    /** Builds the title bar through the content module's header builder. */
    public static class Builder {
        private final com.welreren.content.business.view.base.Header.Builder mBuilder;

        public Builder(Context context, RelativeLayout parent) {
            mBuilder = new com.welreren.content.business.view.base.Header.Builder(context, parent);
        }

        public Builder setTitle(String title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setBackButton(View.OnClickListener listener) {
            mBuilder.setBackButton(listener);
            return this;
        }

        public Header build() {
            return new Header(mBuilder.build().getView());
        }
    }
}
