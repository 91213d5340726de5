package com.syvero.toongine.adapter.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.adapter.bean.ExtraAppInfo;
import com.syvero.toongine.adapter.bean.ExtraConst;
import com.syvero.toongine.adapter.bean.OpenAppInfoToongine;
import com.syvero.toongine.adapter.provider.nativesupt.NativeProviderUtils;
import com.syvero.toongine.adapter.toonprotocol.RouterToongine;
import com.syvero.toongine.adapter.view.ToongineBrowser;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.nativeapi.router.business.AppModuleRouter;
import com.syvero.toongine.nativeapi.share.ShareBackUtil;
import com.syvero.toongine.utils.log.LogUtils;
import com.syvero.tutils.TAppManager;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 大界面相关功能代理
 */
@RouterModule(host = "toongineProvider", scheme = "toon")
public class ToongineProvider implements IToongineProvider, IRouter {

    private static final String TAG = ToongineProvider.class.getSimpleName();

    /**
     * Set only on info built from a share callback; the scan callback leaves its info's request
     * code as it came.
     */
    private static final int REQUEST_CODE_FOR_RESULT = 1;//固定请求为requestCode=1的请求

    public static void openapp(Activity activity, String url, Object baseInfo,
                               Object appInfo, Object appParams, Object userInfo,
                               String token) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.e(TAG, "url is null");
            return;
        }
        // A dry run with isOpen false; only after it returns true is openUri called again with
        // isOpen true to jump. The first getInstance call with a context also loads the protocol
        // table.
        if (isToonProtocal(activity, url)) {//菜单也进行校验
            RouterToongine.getInstance(activity).openUri(activity, url, true);
            return;
        }
        if (url.startsWith("toon://")) {
            RouterToongine.getInstance(activity).openRouter(url, activity);
            return;
        }

        ExtraOpenPhxAppInfo info = new ExtraOpenPhxAppInfo();
        info.setUrl(url);
        info.setBaseInfo(baseInfo);
        info.setAppInfo(appInfo);
        info.setAppParams(appParams);
        info.setUserInfo(userInfo);
        info.setToken(token);
        // The info object carries the token in every case; only a non-empty token is also saved to
        // shared preferences.
        if (!TextUtils.isEmpty(token)) {
            com.syvero.toongine.common.utils.SharedPreferencesUtil.getInstance().setToken(token);
        }
        JumpActivity(activity, ToongineActivity.class, ExtraConst.EXTRA_PHX_OPEN_URL_INFO, info);
    }

    /** An app display (toon://appProvider/openAppDisplay) opens as a web app. */
    public static void openAppDisplay(Activity activity, OpenAppInfoToongine info) {
        openapp(activity, info.url, info.baseInfo, info.appInfo, info.appParams, info.userInfo, info.token);
    }

    //协议能被路由表识别时返回true，不执行跳转
    public static boolean isToonProtocal(Activity activity, String url) {
        // openUri returns 1 for a match and -1 otherwise. A dry run can still cache a flagId query
        // parameter. A null activity or empty url returns false without asking the router.
        boolean result = false;
        if (activity != null && !TextUtils.isEmpty(url)) {
            if (RouterToongine.getInstance(TAppManager.getContext()).openUri(activity, url, false) == 1) {
                result = true;
            }
        }
        return result;
    }

    private static void JumpActivity(Activity activity, Class<?> cls,
                                     String name, Serializable value) {
        Intent intent = new Intent(activity, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable(name, value);
        // The Bundle is stored under the same key as the value inside it, so a reader fetches the
        // Bundle by EXTRA_PHX_OPEN_URL_INFO first and then the Serializable by the same key.
        intent.putExtra(name, bundle);
        activity.startActivity(intent);
    }

    /**
     * 功能描述: 返回sdk相关信息，包括sdk版本，sdk编译号
     *
     * @return {  "version" : "1.0.5" ,"buildNo" : "5" }
     */
    public static String getsdkinfo(Activity activity) {
        // Returns null if building the JSON throws; the values match getToongineVer and
        // getToongineBuild.
        String result = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("version", "1.0.5");
            obj.put("buildNo", String.valueOf(5));
            result = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 功能描述: 网页调用toongine方法
     */
    public static void useToongineApi(Activity activity, String handlerName, String data, BridgeWebView bridgeWebView, ICallBackFunction function) {
        // A null activity makes this a no-op, and the callback is never invoked. Exceptions from
        // the native handler are printed, so the page gets no callback for them.
        if (activity != null) {
            try {
                NativeProviderUtils.getInstance().useToongineApi(activity, handlerName, data, bridgeWebView, function);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能描述: 网页添加监听
     */
    public static void addEventListener(Activity activity, String eventName, String data, ICallBackFunction function) {
        // Same null-activity and exception handling as useToongineApi.
        if (activity != null) {
            try {
                NativeProviderUtils.getInstance().addEventListener(activity, eventName, data, function);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能描述: 移除网页监听
     */
    public static void removeEventListener(Activity activity, String eventName, String data, ICallBackFunction function) {
        if (activity != null) {
            try {
                NativeProviderUtils.getInstance().removeEventListener(activity, eventName, data, function);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能描述: 分享回调
     */
    @RouterPath("/shareback")
    public void openBackAppAtToongine(Activity activity, String params) {
        if (activity != null && params != null) {
            // A null result is logged, and nothing opens.
            OpenAppInfoToongine info = ShareBackUtil.getInstance().getShareBackInfoCopy(params);
            if (info != null) {
                // Marks the reopened display as a result of request code 1 before AppModuleRouter
                // opens it.
                info.requestCode = REQUEST_CODE_FOR_RESULT;
                AppModuleRouter appRouter = new AppModuleRouter();
                appRouter.openAppDisplay(activity, info);
            } else {
                LogUtils.e(TAG, "shared return error");
            }
        } else {
            LogUtils.e(TAG, "params is null");
        }
    }

    /**
     * 接收扫一扫回传回来的参数,实现页面的跳转
     *
     * @param activity 当前页面activity
     * @param params   回传回来的json对象
     */
    @RouterPath("/scanQRCodeBack")
    public void openScanQRCodeBackAppAtToongine(Activity activity, String params) {
        if (activity != null && params != null) {
            OpenAppInfoToongine info = ShareBackUtil.getInstance().getScanQRCodeBackInfo(params);
            if (info != null) {
                AppModuleRouter appRouter = new AppModuleRouter();
                appRouter.openAppDisplay(activity, info);
            } else {
                LogUtils.e(TAG, "scan code jump error");
            }
        } else {
            LogUtils.e(TAG, "params is null");
        }
    }


    /**
     * Must stay equal to the version string in getsdkinfo.
     */
    @RouterPath("/getToongineVer")
    public String getToongineVer() {
        return "1.0.5";
    }

    /**
     * Must stay equal to buildNo in getsdkinfo.
     */
    @RouterPath("/getToongineBuild")
    public int getToongineBuild() {
        return 5;
    }

    @RouterPath("/setOpenExtraAppInfo")
    public void setOpenInsideAppInfo(Map<String, Object> openMap) {
        // Replaces the shared static map rather than merging into it, so keys missing from openMap
        // are dropped.
        ExtraAppInfo.extraOpenInfoMap.clear();
        ExtraAppInfo.extraOpenInfoMap.putAll(openMap);
    }

    @RouterPath("/reload")
    public void reload() {
        // Only the browser's current webview is reloaded; with none, nothing happens.
        if (ToongineBrowser.getInstance().getCurWebview() != null) {
            ToongineBrowser.getInstance().getCurWebview().reload();
        }
    }

    public static void dispatchEvent(Activity activity, String handlerName, String data, ICallBackFunction callBack) {
        // Only a ToongineActivity that has a view dispatches; for any other activity the event is
        // dropped, and callBack is never called.
        if (activity instanceof ToongineActivity && ((ToongineActivity) activity).getToongineView() != null) {
            ((ToongineActivity) activity).getToongineView().dispatch(handlerName, data, callBack);
        }
    }

}
