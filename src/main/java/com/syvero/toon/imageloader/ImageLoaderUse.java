package com.syvero.toon.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.syvero.toon.imageloader.base.core.DisplayImageOptions;
import com.syvero.toon.imageloader.base.core.ImageLoader;
import com.syvero.toon.imageloader.base.core.assist.SimpleImageLoadingListener;

import java.io.File;

/** ImageDeal over the in-house {@link ImageLoader}; image targets must be ImageViews. */
public class ImageLoaderUse implements ImageDeal {

    private final ImageLoader loader = ImageLoader.getInstance();

    private static DisplayImageOptions options(ToonDisplayImageConfig config) {
        return config != null ? config.getOptions() : null;
    }

    private static SimpleImageLoadingListener wrap(final ToonImageLoaderListener listener) {
        if (listener == null) {
            return null;
        }
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                listener.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        };
    }

    @Override
    public <T> void displayImage(String uri, T imageAware) {
        displayImage(uri, imageAware, null, null);
    }

    @Override
    public <T> void displayImage(String uri, T imageAware, ToonDisplayImageConfig options) {
        displayImage(uri, imageAware, options, null);
    }

    @Override
    public <T> void displayImage(String uri, T imageAware, ToonDisplayImageConfig options, ToonImageLoaderListener listener) {
        if (imageAware instanceof ImageView) {
            loader.displayImage(uri, (ImageView) imageAware, options(options), wrap(listener));
        }
    }

    @Override
    public void displayImage(String uri, ImageView imageView, ToonDisplayImageConfig options) {
        loader.displayImage(uri, imageView, options(options));
    }

    @Override
    public void loadImage(String uri, ToonDisplayImageConfig options, ToonImageLoaderListener listener) {
        loader.loadImage(uri, null, options(options), wrap(listener));
    }

    @Override
    public void loadImage(String uri, ToonImageLoaderListener listener) {
        loader.loadImage(uri, null, null, wrap(listener));
    }

    @Override
    public void init(ToonImageConfig config) {
        int memory = config.memoryCache != null ? config.memoryCache.getSizeLimit() : (int) (Runtime.getRuntime().maxMemory() / 8);
        File dir = config.diskCache != null ? config.diskCache.getDirectory() : new File(config.context.getCacheDir(), "images");
        loader.init(config.context, config.threadPoolSize, config.threadPriority, memory,
                config.maxImageWidthForMemoryCache, config.maxImageHeightForMemoryCache, dir,
                config.tasksProcessingType == ToonImageConfig.TQueueProcessingType.LIFO);
    }

    @Override
    public void clearDiskCache() {
        loader.clearDiskCache();
    }

    @Override
    public void clearMemoryCache() {
        loader.clearMemoryCache();
    }

    @Override
    public void pause() {
        loader.pause();
    }

    @Override
    public void resume() {
        loader.resume();
    }

    @Override
    public void stop() {
        loader.stop();
    }

    @Override
    public ToonDiskCache getDiskCache() {
        File dir = loader.getDiskCacheDir();
        return dir == null ? null : new ToonDiskCache(dir);
    }

    @Override
    public <T> void cancelDisplayTask(T imageAware) {
        if (imageAware instanceof ImageView) {
            loader.cancelDisplayTask((ImageView) imageAware);
        }
    }
}
