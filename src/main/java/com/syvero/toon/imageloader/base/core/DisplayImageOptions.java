package com.syvero.toon.imageloader.base.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.syvero.toon.imageloader.base.core.assist.ImageScaleType;

/** How one image is shown: placeholders, caching, decoding. */
public class DisplayImageOptions {
    final int imageResOnLoading;
    final int imageResForEmptyUri;
    final int imageResOnFail;
    final Drawable imageOnLoading;
    final Drawable imageForEmptyUri;
    final Drawable imageOnFail;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    final boolean considerExifParams;
    final Bitmap.Config bitmapConfig;
    final ImageScaleType imageScaleType;

    private DisplayImageOptions(Builder b) {
        imageResOnLoading = b.imageResOnLoading;
        imageResForEmptyUri = b.imageResForEmptyUri;
        imageResOnFail = b.imageResOnFail;
        imageOnLoading = b.imageOnLoading;
        imageForEmptyUri = b.imageForEmptyUri;
        imageOnFail = b.imageOnFail;
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        considerExifParams = b.considerExifParams;
        bitmapConfig = b.bitmapConfig;
        imageScaleType = b.imageScaleType;
    }

    Drawable getImageOnLoading(Resources res) {
        return imageResOnLoading != 0 ? res.getDrawable(imageResOnLoading) : imageOnLoading;
    }

    Drawable getImageForEmptyUri(Resources res) {
        return imageResForEmptyUri != 0 ? res.getDrawable(imageResForEmptyUri) : imageForEmptyUri;
    }

    Drawable getImageOnFail(Resources res) {
        return imageResOnFail != 0 ? res.getDrawable(imageResOnFail) : imageOnFail;
    }

    public static class Builder {
        private int imageResOnLoading;
        private int imageResForEmptyUri;
        private int imageResOnFail;
        private Drawable imageOnLoading;
        private Drawable imageForEmptyUri;
        private Drawable imageOnFail;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private boolean considerExifParams;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private ImageScaleType imageScaleType = ImageScaleType.EXACTLY;

        public Builder showImageOnLoading(int res) {
            imageResOnLoading = res;
            return this;
        }

        public Builder showImageOnLoading(Drawable d) {
            imageOnLoading = d;
            return this;
        }

        public Builder showImageForEmptyUri(int res) {
            imageResForEmptyUri = res;
            return this;
        }

        public Builder showImageForEmptyUri(Drawable d) {
            imageForEmptyUri = d;
            return this;
        }

        public Builder showImageOnFail(int res) {
            imageResOnFail = res;
            return this;
        }

        public Builder showImageOnFail(Drawable d) {
            imageOnFail = d;
            return this;
        }

        public Builder cacheInMemory(boolean b) {
            cacheInMemory = b;
            return this;
        }

        public Builder cacheOnDisk(boolean b) {
            cacheOnDisk = b;
            return this;
        }

        public Builder considerExifParams(boolean b) {
            considerExifParams = b;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            if (config != null) {
                bitmapConfig = config;
            }
            return this;
        }

        public Builder imageScaleType(ImageScaleType type) {
            imageScaleType = type;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
