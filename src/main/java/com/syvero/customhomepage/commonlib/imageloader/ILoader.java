package com.syvero.customhomepage.commonlib.imageloader;

import android.widget.ImageView;

/** Image loading of the home page. */
public interface ILoader {

    void loadNet(ImageView target, String url, Options options);

    /** Placeholder shown while loading and picture shown on failure. */
    class Options {
        public final int loadingResId;
        public final int loadErrorResId;

        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }
    }
}
