/*
 * Forwards requests from the scan module to other modules through AndroidRouter. Each method packs
 * its arguments into a map under the key names the target provider reads, then opens a scheme,
 * host and path. Most methods fire the route with call() and ignore the outcome. openDialogUtils
 * returns the promise unfired, and the three boolean methods read the route's value, turning any
 * failure into false so the caller falls back to its own handling. openSystemSetting alone uses a
 * plain Android intent.
 */
package com.syvero.toon.scan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.syvero.toon.scan.R;
import com.syvero.toon.scan.bean.OpenFrameBean;
import com.syvero.toon.scan.bean.OpenGalleryBean;
import com.syvero.toon.scan.bean.ShareBean;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.Map;

/**
 * scan组件跨模块路由内部转发类
 */
public class ScanRouter extends BaseModuleRouter {
    /**
     * 获取对象方式实现打开首页跳转
     *
     * @param backTitle    返回的标题
     */
    public void openFrame(Activity activity, String me, String friendFeedId,
                          String backTitle) {
        String toonName = "toon";
        String facadeName = "frameProvider";

        Map<String, Object> providerParamMap = new HashMap<>();
        OpenFrameBean openFrameBean = new OpenFrameBean();
        openFrameBean.setActivity(activity);
        openFrameBean.setBackTitle(backTitle);
        openFrameBean.setBeVisitFeedId(friendFeedId);
        openFrameBean.setVisitFeedId(me);
        //扫描二维吗打开，来源标识
        openFrameBean.setFromWhere("5");
        // The provider reads the bean under the key openFrameBean, since the /openFrameByObj route
        // takes the whole object rather than separate fields.
        providerParamMap.put("openFrameBean", openFrameBean);
        AndroidRouter.open(toonName, facadeName, "/openFrameByObj",
                providerParamMap).call();
    }

    /**
     * 跳转到Web页面
     * (URL)
     */
    public void openCommonWeb(Activity mActivity, String appUrl) {
        Map<String, Object> providerParam = new HashMap<>();
        providerParam.put("activity", mActivity);
        providerParam.put("appUrl", appUrl);
        // The URL goes to the web-app host under the key appUrl, together with the activity that
        // will launch it.
        AndroidRouter.open("toon", "tnwebappui", "/openapp", providerParam).call();
    }

    /**
     * 打开系统，相册功能
     *
     * @param singlePhoto      是否是单选
     * @param limitPickPhoto   图片限制张数 1则单选
     * @param filterMimeTypes  数据过滤类型 null表示不过滤
     * @param dataRequestCodes 返回数据的CODE 可不传 传入了必须用onActivityResult(int requestCode, int resultCode, Intent data)获取数据
     */
    public void openGalleryActivity(final Activity activity, boolean singlePhoto, int limitPickPhoto,
                                    String[] filterMimeTypes, int dataRequestCodes) {
        OpenGalleryBean openGalleryBean = new OpenGalleryBean();
        openGalleryBean.setFilterMimeTypes(filterMimeTypes);
        openGalleryBean.setSinglePhoto(singlePhoto);
        openGalleryBean.setLimitPickPhoto(limitPickPhoto);

        // The slide-in and slide-out animations travel on the bean, which is why the
        // /openGalleryActivityWithAnim route is used.
        openGalleryBean.setEnterAnim(R.anim.gallery_bottom_in);
        openGalleryBean.setExitAnim(R.anim.gallery_bottom_out);
        Map<String, Object> providerParamMap = new HashMap<>();
        providerParamMap.put("activity", activity);
        providerParamMap.put("bean", openGalleryBean);
        // The code is passed through so the picked photos return to the activity's
        // onActivityResult under it, which is how ScannerPresenter.dealBackData recognises them.
        providerParamMap.put("requestCode", dataRequestCodes);
        AndroidRouter.open("toon", "photoProvider", "/openGalleryActivityWithAnim", providerParamMap).call();
    }

    /**
     * 打开dialog
     */
    public CPromise openDialogUtils(Context context, String title, String content, String btnLeftContent, String btnRightContent) {
        String facadeName = "tViewProvider";
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("context", context);

        TCommonDialogBean commonDialogBean = new TCommonDialogBean();
        commonDialogBean.setTitle(title);
        commonDialogBean.setContent(content);
        commonDialogBean.setLeftButText(btnLeftContent);
        commonDialogBean.setRightButText(btnRightContent);
        paramMap.put("commonBean", commonDialogBean);
        // Returned without call(), so the dialog opens only when the caller fires the promise.
        return AndroidRouter.open("toon", facadeName, "/commonDialogs", paramMap);
    }

    /**
     * 打开系统设置
     */
    public void openSystemSetting(Activity act) {
        // The package URI points the settings screen at this app's own details page.
        Uri packageURI = Uri.parse("package:" + act.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        act.startActivity(intent);
    }

    /**
     * 去数码名片页面
     */
    public void openTCard(Activity mActivity, String scanResult) {
        HashMap<String, Object> providerParamMap = new HashMap<>();
        providerParamMap.put("activity", mActivity);
        // the reader's VcardReaderBean, given by its fields: the vCard text after "vcardUrl:"
        providerParamMap.put("vcardInfo", scanResult.substring(scanResult.indexOf("vcardUrl:") + "vcardUrl:".length()));
        AndroidRouter.open("toon", "TcreaderProvider", "/openVcardDetails", providerParamMap).call();
    }

    /**
     * 去特定业务页面
     */
    public boolean openSpecificPage(Activity mActivity, String path, String scanResult) {
        boolean needDeal = false;

        try {
            HashMap<String, Object> providerParamMap = new HashMap<>();
            providerParamMap.put("activity", mActivity);
            providerParamMap.put("scanResult", scanResult);
            // Opens by a full path string rather than by scheme and host. A null value fails the
            // unboxing to boolean and is caught here, so a missing, failing or null-returning
            // route yields false.
            needDeal = (Boolean) AndroidRouter.open(path, providerParamMap).getValue();
        } catch (Exception e) {
            needDeal = false;
        }

        return needDeal;
    }

    /**
     * 用户自定义业务逻辑处理接口
     */
    public boolean customDeal(Activity mActivity, String scanResult) {
        boolean needDeal = false;

        try {
            HashMap<String, Object> providerParamMap = new HashMap<>();
            providerParamMap.put("activity", mActivity);
            providerParamMap.put("scanResult", scanResult);
            // Same fallback as openSpecificPage: if the provider is absent or fails, the
            // result is false and the caller carries on with its own handling.
            needDeal = (Boolean) AndroidRouter.open("toon", "CustomScanProvider", "/dealScanResult", providerParamMap).getValue();
        } catch (Exception e) {
            needDeal = false;
        }
        return needDeal;
    }

    /**
     * 用户自定义业务逻辑处理接口
     */
    public boolean customTmailDeal(Activity mActivity, String scanResult) {
        boolean needDeal = false;

        try {
            HashMap<String, Object> providerParamMap = new HashMap<>();
            providerParamMap.put("activity", mActivity);
            providerParamMap.put("scanResult", scanResult);
            // Same pattern as customDeal, but sent to the CustomTmailScanProvider host.
            needDeal = (Boolean) AndroidRouter.open("toon", "CustomTmailScanProvider", "/dealScanResult", providerParamMap).getValue();
        } catch (Exception e) {
            needDeal = false;
        }
        return needDeal;
    }

    /**
     * 分享二维码
     */
    public void openSharaPanel(Activity mActivity, ShareBean shareBean) {
        HashMap<String, Object> providerParamMap = new HashMap<>();
        providerParamMap.put("activity", mActivity);
        providerParamMap.put("bean", shareBean);
        AndroidRouter.open("toon", "shareProvider", "/openSharePanel", providerParamMap).call();
    }

    public void openMyQrCodeList(Context context) {
        HashMap<String, Object> providerParam = new HashMap<>();
        providerParam.put("context", context);
        // Unlike the other routes in this class, this one uses the tmail scheme with the message
        // host.
        AndroidRouter.open("tmail", "message", "/myQrCodeList", providerParam).call();
    }

}
