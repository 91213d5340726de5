/*
 * A single shared front for image loading that forwards every call to an ImageLoaderUse instance.
 * Overloads taking a ToonDisplayImageConfig first pass the URI through formatUri, which rewrites
 * URLs on two listed hosts to the configured format. displayFormatImage does a similar rewrite
 * driven by a caller-supplied suffix, and the remaining methods delegate unchanged.
 */
package com.syvero.toon.imageloader;

import android.text.TextUtils;
import android.widget.ImageView;

public class ToonImageLoader {
    private ImageDeal loader;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ToonImageLoader instance;

    public static ToonImageLoader getInstance() {
        if (instance == null) {
            synchronized (ToonImageLoader.class) {
                if (instance == null) {
                    instance = new ToonImageLoader();
                }
            }
        }
        return instance;
    }

    private ToonImageLoader() {
        // Every method below delegates to this one loader.
        loader = new ImageLoaderUse();
    }

    /**
     * No options, so no URI rewriting here.
     */
    public <T> void displayImage(String url, T imageAware) {
        loader.displayImage(url, imageAware);
    }

    public <T> void displayImage(String uri, T imageAware, ToonDisplayImageConfig options) {
        uri = formatUri(uri, options);
        loader.displayImage(uri, imageAware, options);
    }

    public <T> void displayImage(String uri, T imageAware,
                                 ToonDisplayImageConfig options, ToonImageLoaderListener listener) {
        uri = formatUri(uri, options);
        loader.displayImage(uri, imageAware, options, listener);
    }

    /**
     * Shows loadResId while loading and emptyResId for an empty or failed url (0: none).
     */
    public <T> void displayImage(String uri, T imageAware, int loadResId, int emptyResId) {
        // Memory and disk caching are on; zero resource ids leave the matching placeholder unset.
        ToonDisplayImageConfig.Builder options = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        if (loadResId != 0) {
            options.showImageOnLoading(loadResId);
        }
        if (emptyResId != 0) {
            options.showImageForEmptyUri(emptyResId).showImageOnFail(emptyResId);
        }
        // Goes through the options overload, so formatUri applies.
        displayImage(uri, imageAware, options.build());
    }

    public void loadImage(String uri, ToonDisplayImageConfig options,
                          ToonImageLoaderListener listener) {
        uri = formatUri(uri, options);
        loader.loadImage(uri, options, listener);
    }
    /**
     * 显示图片
     * @param url 图片url
     * @param imageAware 必须为view
     * @param options 图片配置
     */
    public void displayImage(String url, ImageView imageAware, ToonDisplayImageConfig options) {
        // Chosen over the generic overload when the target's static type is ImageView; it behaves
        // the same.
        url = formatUri(url,options);
        loader.displayImage(url, imageAware, options);
    }

    /**
     * 加载相应格式的图片
     * @param uri
     * @param iv 必须为view
     */
    public <T> void displayFormatImage(String uri, T iv){
        // An empty suffix means displayFormatImage leaves the URI unchanged.
        displayFormatImage(uri, iv, "");
    }

    /**
     * 加载相应格式的图片
     * @param uri
     * @param iv 必须为view
     * @param compress 压缩参数
     */
    public <T> void displayFormatImage(String uri, T iv, String compress){
        // Rewrites only non-empty http or https URIs on one of the two listed hosts, and only when
        // the suffix is non-empty.
        if(!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(compress)
                && (uri.startsWith("http://") || uri.startsWith("https://"))){
            String sCloudUrl1 = "scloud.syvero.mobi";
            String sCloudUrl2 = "scloud.toon.mobi";
            if (uri.contains(sCloudUrl1) || uri.contains(sCloudUrl2)) {
                String tmpUrl = uri;
                // Everything from "?time=" on is dropped before the extension is replaced.
                if(tmpUrl.contains("?time=")){
                    tmpUrl = tmpUrl.split("\\?time=")[0];
                }
                if(tmpUrl.lastIndexOf(".") > tmpUrl.lastIndexOf("/")) {
                    uri = tmpUrl.substring(0, tmpUrl.lastIndexOf(".")) + compress + ".webp";
                }else {
                    uri = tmpUrl + compress + ".webp";
                }
            }
        }
        loader.displayImage(uri, iv);
    }

    private String formatUri(String uri, ToonDisplayImageConfig options) {
        // An empty URI or null options pass through untouched.
        if (TextUtils.isEmpty(uri) || options == null) {
            return uri;
        }
        String sCloudUrl1 = "scloud.syvero.mobi";
        String sCloudUrl2 = "scloud.toon.mobi";
        // Needs a non-empty format, an http or https scheme and one of the two listed hosts.
        if (!TextUtils.isEmpty(options.getFormat())
                && (uri.startsWith("http://") || uri.startsWith("https://"))
                && (uri.contains(sCloudUrl1) || uri.contains(sCloudUrl2))) {
            String tmpUrl = uri;
            if(tmpUrl.contains("?time=")){
                tmpUrl = tmpUrl.split("\\?time=")[0];
            }
            if(tmpUrl.lastIndexOf(".") > tmpUrl.lastIndexOf("/")) {
                // The format string replaces the extension verbatim, so any dot must come from the
                // format itself: .../b.png with format F becomes .../bF.
                uri = tmpUrl.substring(0, tmpUrl.lastIndexOf(".")) + options.getFormat();
            }else {
                // Without an extension, .webp is appended whatever the format is.
                uri = tmpUrl + ".webp";
            }
        }
        return uri;
    }

    /**
     * 清除硬盘缓存
     */
    public void clearDiskCache() {
        loader.clearDiskCache();
    }

    /**
     * 清除内存缓存
     */
    public void clearMemoryCache() {
        loader.clearMemoryCache();
    }

    /**
     * load 配置 初始化
     */
    public void init(ToonImageConfig imageConfig) {
        loader.init(imageConfig);
    }

    /**
     * 用于配合Activity或Fragment的生周期暂停、恢复、停止加载图片
     */
    public void pause() {
        loader.pause();
    }

    public void resume() {
        loader.resume();
    }

    public void stop() {
        loader.stop();
    }

    /**
     * 获取磁盘缓存
     */
    public ToonDiskCache getDiskCache() {
        return loader.getDiskCache();
    }

    /**
     * 下载图片
     */
    public void loadImage(String uri, ToonImageLoaderListener listener) {
        // Takes no options, so formatUri is skipped.
        loader.loadImage(uri, listener);
    }

    /**
     * 取消显示图片
     */
    public <T> void cancelDisplayTask(T imageAware) {
        loader.cancelDisplayTask(imageAware);
    }

}
