package com.syvero.toongine.nativeapi.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

/** QR tools of the scan module for the container's long-press menu. */
public class QrCodeRouter {

    /** The text of the QR code in params["bitmap"] (toon://scanProvider/decodeBitmap), or null. */
    public String isQrDrawable(HashMap<String, Object> params) {
        Object result = AndroidRouter.open("toon", "scanProvider", "/decodeBitmap", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
        return result == null ? null : String.valueOf(result);
    }

    /** Acts on a decoded QR text {activity, scanMessage} as the scanner would. */
    public void dealDecodeUrl(HashMap<String, Object> params) {
        AndroidRouter.open("toon", "scanProvider", "/dealDecodeUrl", params).call();
    }
}
