package com.syvero.toon.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.syvero.toon.imageloader.base.core.DisplayImageOptions;
import com.syvero.toon.imageloader.base.core.assist.ImageScaleType;

/**
 * How one image is shown. {@link #getFormat()} is the suffix (e.g. ".webp") cloud image URLs are
 * rewritten to by ToonImageLoader.
 */
public class ToonDisplayImageConfig {
    private final DisplayImageOptions options;
    private final String format;

    private ToonDisplayImageConfig(DisplayImageOptions options, String format) {
        this.options = options;
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    DisplayImageOptions getOptions() {
        return options;
    }

    public static class Builder {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        private String format;

        public Builder showImageOnLoading(int res) {
            builder.showImageOnLoading(res);
            return this;
        }

        public Builder showImageOnLoading(Drawable d) {
            builder.showImageOnLoading(d);
            return this;
        }

        public Builder showImageForEmptyUri(int res) {
            builder.showImageForEmptyUri(res);
            return this;
        }

        public Builder showImageForEmptyUri(Drawable d) {
            builder.showImageForEmptyUri(d);
            return this;
        }

        public Builder showImageOnFail(int res) {
            builder.showImageOnFail(res);
            return this;
        }

        public Builder showImageOnFail(Drawable d) {
            builder.showImageOnFail(d);
            return this;
        }

        public Builder cacheInMemory(boolean b) {
            builder.cacheInMemory(b);
            return this;
        }

        public Builder cacheOnDisk(boolean b) {
            builder.cacheOnDisk(b);
            return this;
        }

        public Builder considerExifParams(boolean b) {
            builder.considerExifParams(b);
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public Builder imageScaleType(ToonImageScaleType type) {
            builder.imageScaleType(type == ToonImageScaleType.NONE ? ImageScaleType.NONE : ImageScaleType.EXACTLY);
            return this;
        }

        public Builder setFormat(String format) {
            this.format = format;
            return this;
        }

        public ToonDisplayImageConfig build() {
            return new ToonDisplayImageConfig(builder.build(), format);
        }
    }
}
