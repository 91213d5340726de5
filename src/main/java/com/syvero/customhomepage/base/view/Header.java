package com.syvero.customhomepage.base.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** The title bar area of a home-page screen (the container a screen filled in onCreateHeader). */
public class Header {
    private final RelativeLayout container;
    private final boolean visible;

    private Header(RelativeLayout container, boolean visible) {
        this.container = container;
        this.visible = visible;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public boolean isVisible() {
        return visible;
    }

    public static class Builder {
        private final RelativeLayout container;

        public Builder(Context context, RelativeLayout container) {
            this.container = container;
        }

        /** The header, shown or hidden. */
        public Header build(boolean visible) {
            container.setVisibility(visible ? RelativeLayout.VISIBLE : RelativeLayout.GONE);
            return new Header(container, visible);
        }
    }
}
