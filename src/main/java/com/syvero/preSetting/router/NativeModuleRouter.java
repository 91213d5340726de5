package com.syvero.preSetting.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;

public class NativeModuleRouter {
    private static final String HOST = "nativeProvider";
    private final static String PATH = "/compressBitmap";
    private static final String SCHEME = "toon";

    public CPromise compressPicture(String imageUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("imgPath", imageUrl);
        return AndroidRouter.open(SCHEME, HOST, PATH, params);
    }
}
