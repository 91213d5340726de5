package com.garlatro.contact.export.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

/**
 * Description：<跨module调用>
 * <p>
 */

public class ScanModuleRouter extends BaseModuleRouter {

    private static final String host = "scanProvider";
    private static final String scheme = "toon";

    private static final String path_openScan = "/openScan";

    /**
     * 打开扫一扫页面
     *
     * @param activity
     */
    public void openScan(Activity activity, int type, int requestCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        // The int type argument is sent under the key "handleResult".
        map.put("handleResult", type);
        map.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, path_openScan, map).call();
    }

    /**
     * 打开扫一扫页面
     *
     * @param activity
     */
    public void openScanForResult(Activity activity, String title, String address, int type, int requestCode, String path) {
        // Sends the same three keys as openScan plus three more. The title goes as "backTitle",
        // the address as "message" and the path as "specificUrl".
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        map.put("backTitle", title);
        map.put("message", address);
        map.put("handleResult", type);
        map.put("requestCode", requestCode);
        map.put("specificUrl", path);
        // Fired with call(), so any result comes back to the activity rather than to this method.
        AndroidRouter.open(scheme, host, path_openScan, map).call();
    }


}
