/*
 * Image loading and bitmap work borrowed from other modules through the router under scheme
 * "toon". The four display methods put the target view, the url and any fallback resource ids into
 * a map and run the route on host "imageProvider" at once. They pass no error handler, so a failed
 * route gives the caller no signal. The two compress methods route to host "nativeProvider"
 * instead. They return the CPromise from AndroidRouter.open without calling it, so the caller
 * decides how to receive the bitmap.
 */
package com.garlatro.card.export.router;

import android.view.View;
import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;

public class ImageModuleRouter extends BaseModuleRouter{

    /**
     * Public instance constants; nativeHost is used only by the compress methods.
     */
    public final String scheme="toon";
    public final String host="imageProvider";
    public final String nativeHost="nativeProvider";

    public ImageModuleRouter() {
    }

    /*
      加载本地图片时，加载未命中时显示的资源图片
     */
    public void displayImageWithEmpty(View view, String url, int emptyResId) {
        // The key names and value types in this map are the route's parameters, so renaming a key
        // changes what is sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("view", view);
        params.put("url", url);
        // The resource id is boxed to an Integer inside the Object map.
        params.put("emptyResId", emptyResId);
        // call() is given no Reject, so a missing or failing provider passes silently.
        AndroidRouter.open(scheme, host, "/displayImageWithEmpty", params).call();
    }

    /**
     * 加载图片时有正在加载和加载失败的展示图
     * @param url 路径地址（可是本地、网络）
     * @param loadResId 加载中显示的资源图片id
     * @param emptyResId 加载失败时显示的资源图片id
     */
    public void displayImageWithLoading(View view, String url, int loadResId, int emptyResId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("view", view);
        params.put("url", url);
        params.put("loadResId", loadResId);
        params.put("emptyResId", emptyResId);
        // Both fallback ids go in the same call: one is shown while loading and the other after a
        // failure, as the method comment says.
        AndroidRouter.open(scheme, host, "/displayImageWithLoading", params).call();
    }

    /**
     * 方法函数：加载图片
     * @param url 路径地址（可以是本地、网络）
     */
    public void displayImage(ImageView view, String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("view", view);
        params.put("url", url);
        // This is the plain variant with only view and url, so any fallback image is left to the
        // provider.
        AndroidRouter.open(scheme, host, "/displayImage", params).call();
    }

    /**
     * 方法函数：加载图片 图片加载失败时显示
     * @param url 路径地址（可以是本地、网络）
     * @param emptyResId 自定义空图资源id
     */
    public void displayImageWithOptions(ImageView view, String url,int emptyResId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("view", view);
        params.put("url", url);
        params.put("emptyResId", emptyResId);
        AndroidRouter.open(scheme, host, "/displayImageWithOptions", params).call();
    }

    /**
     * 根据图片路径获取bitmap
     */
    public CPromise<Object> compressBitmap(String imgPath) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("imgPath", imgPath);
        // This uses nativeHost, not host; the same call on "imageProvider" would address a
        // different module.
        return AndroidRouter.open(scheme, nativeHost, "/compressBitmap", params);
    }

    /**
     * 根据图片路径裁剪图片
     * @param picCropWidth  像素：即短边裁剪宽
     * @param picCropHeight 像素：即长边裁剪高
     */
    public CPromise<Object> compressBitmapEdge(String imgPath,int picCropWidth, int picCropHeight) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("imgPath", imgPath);
        // Width and height go as Integers, in pixels, for the short and long edge as the comment
        // above describes.
        params.put("picCropWidth", picCropWidth);
        params.put("picCropHeight", picCropHeight);
        return AndroidRouter.open(scheme, nativeHost, "/compressBitmapEdge", params);
    }

}
