/*
 * Routes into the scan module under scheme "toon" and host "scanProvider". generateQRCodeDrawable
 * returns the unrun CPromise for a QR drawable of the given url. openScan starts the scanner for
 * an activity right away, with fixed settings.
 */
package com.garlatro.card.export.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;

public class ScanModuleRouter extends BaseModuleRouter {
    private static final String scheme = "toon";
    private static final String host = "scanProvider";
    private static final String path_openScan = "/openScan";
    private static final String path_generateQRCodeDrawable = "/generateQRCodeDrawable";

    public CPromise generateQRCodeDrawable(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        // The caller runs this CPromise and receives the drawable from it; nothing runs here.
        return AndroidRouter.open(scheme, host, path_generateQRCodeDrawable,params);
    }

    /**
     * 扫描二维码
     */
    public void openScan(Activity activity) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", activity);
        // handleResult and requestCode are fixed, not parameters, so every caller of openScan
        // shares request code 100.
        params.put("handleResult", 0);
        params.put("requestCode", 100);
        // call() has no Reject, so a scanner that fails to open goes unreported.
        AndroidRouter.open(scheme, host, path_openScan, params).call();
    }
}
