package com.garlatro.contact.export.router;

import android.view.View;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：<跨module调用>
 */

public class ImageModuleRouter extends BaseModuleRouter {

    public static final String scheme = "toon";
    public static final String host = "imageProvider";
    /**
     * Unlike scheme and host, this is an instance field, so the native route is built only through
     * an instance.
     */
    public final String nativeHost = "nativeProvider";

    /**
     * 根据头像路径，加载网络图片
     *
     * @param view
     * @param url
     */
    public void displayImage(View view, String url) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("view", view);
        hashMap.put("url", url);
        // call() starts the load with no callback, so the caller learns nothing about success or
        // failure.
        AndroidRouter.open(scheme, host, "/displayImage", hashMap).call();
    }


    /**
     * 根据头像路径，加载网络图片
     *
     * @param view
     * @param url
     * @param emptyResId
     */
    public void displayImageWithEmpty(View view, String url, int emptyResId) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("view", view);
        hashMap.put("url", url);
        // Carries a resource id, boxed as an Integer, for the handler to use alongside the URL.
        hashMap.put("emptyResId", emptyResId);
        AndroidRouter.open(scheme, host, "/displayImageWithEmpty", hashMap).call();
    }

    /**
     * 调用系统的压缩图片
     *
     * @param imgPath
     * @return
     */
    public CPromise<Object> compressBitmap(String imgPath) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("imgPath", imgPath);
        // Only this method uses nativeHost; the caller gets the CPromise<Object> and must cast the
        // compressed result itself.
        return AndroidRouter.open(scheme, nativeHost, "/compressBitmap", hashMap);
    }
}
