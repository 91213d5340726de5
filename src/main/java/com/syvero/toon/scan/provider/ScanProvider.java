/*
 * Exposes the scan module through the router under host scanProvider. One route starts the scanner
 * screen for a result, and others decode a bitmap, generate QR code drawables in several sizes, or
 * run scan-result handling outside the scanner screen. Another route sets the app details held in
 * the public static fields. Those fields are shared across the process, so appQRCodeShowContent
 * changes them for every later reader.
 */
package com.syvero.toon.scan.provider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.syvero.toon.scan.R;
import com.syvero.toon.scan.core.QRCodeUtil;
import com.syvero.toon.scan.utils.QRCodeShowUtils;
import com.syvero.toon.scan.utils.ScanResultUtil;
import com.syvero.toon.scan.view.ScannerActivity;
import com.syvero.tutils.TAppManager;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;

@RouterModule(host = "scanProvider", scheme = "toon")
public class ScanProvider implements IRouter {

    /***********
     * toon使用
     *****************/
    //可通过appQRCodeShowContent配置
    public static String appUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.syvero.toon";

    public static String appName = "toon";

    public static int appLogoId = R.drawable.qrcode_app;

    public static String downUrl = "http://app.download.example";

    @RouterPath("/openScan")
    public void openScan(Activity activity, String backTitle, String tipMsg, int handleResult,
                         int requestCode, String specificUrl) {
        // These extra keys must match what ScannerActivity reads, and the result returns to the
        // caller's onActivityResult under requestCode.
        Intent intent = new Intent();
        intent.setClass(activity, ScannerActivity.class);
        intent.putExtra("backTitle", backTitle);
        intent.putExtra("message", tipMsg);
        intent.putExtra("handleResult", handleResult);
        intent.putExtra("specificUrl", specificUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 解析位图，返回解析结果
     *
     * @param bitmap 位图
     */
    @RouterPath("/decodeBitmap")
    public String decodeBitmap(Bitmap bitmap) {
        // A new QRCodeShowUtils is made for each call, so decoding here shares no state with the
        // scanner screen.
        return new QRCodeShowUtils().decodeBitmap(bitmap);
    }

    /**
     * 生成二维码图片
     *
     * @param url 二维码内容
     */
    @RouterPath("/generateQRCodeDrawable")
    public Drawable generateQRCodeDrawable(String url) {
        return new QRCodeShowUtils().generateDrawable(url);
    }

    /**
     * @param url    二维码内容
     * @param margin 二维码边距
     * @param logo   未使用
     */
    @RouterPath("/generateQRCodeDrawableWithMargin")
    public Drawable generateQRCodeDrawableWithMargin(String url, int margin, Bitmap logo) {
        // This overload of getQrcodeBitmap returns a Drawable directly, unlike the five-argument
        // one below, whose Bitmap has to be wrapped.
        return QRCodeUtil.getQrcodeBitmap(url, margin, null);
    }

    /**
     * @param url    二维码内容
     * @param margin 二维码边距
     * @param width  二维码宽度
     * @param height 二维码高度
     * @param logo   二维码中间图片
     */
    @RouterPath("/generateQRCodeDrawableWithLogo")
    public Drawable generateQRCodeDrawableWithLogo(String url, int margin, int
            width, int height, Bitmap logo) {
        // Resources come from the context held by TAppManager, so no Activity is needed to build
        // the wrapper.
        return new BitmapDrawable(TAppManager.getContext().getResources(),
                QRCodeUtil.getQrcodeBitmap(url, width, height, margin, logo));
    }

    /**
     * 处理二维码
     *
     * @param activity    上下文
     * @param scanMessage 解析内容
     * @param message     未使用
     * @param notClose    处理后是否不关闭页面
     */
    @RouterPath("/dealDecodeUrl")
    public void dealDecodeUrl(Activity activity, String scanMessage, String message, boolean
            notClose) {
        // A fresh handler is made per call and, unlike in the presenter, the config list is read
        // synchronously on the calling thread before handling.
        ScanResultUtil scanResultUtil = new ScanResultUtil();
        scanResultUtil.setNotClose(notClose);
        scanResultUtil.dealScanResult(activity, scanMessage, scanResultUtil.getScanOpenConfig());
    }

    @RouterPath("/appQRCodeShowContent")
    public void appQRCodeShowContent(String url, String appurl, String a_appname, int logoid) {
        // The argument order differs from the field names: url becomes downUrl and appurl becomes
        // appUrl.
        downUrl = url;
        appUrl = appurl;
        appName = a_appname;
        appLogoId = logoid;
    }

}
