package com.syvero.tcloud.router;

import android.app.Activity;

import com.syvero.toon.view.bean.TCommonDialogBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes to the common dialog of the toon view provider; the promise gives the pressed button.
 */
public class ViewRouter {
    private static final String SCHEME = "toon";
    private static final String HOST = "tViewProvider";
    private static final String PATH_COMMON_DIALOGS = "/commonDialogs";

    public CPromise<String> createDialog(Activity activity, TCommonDialogBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("context", activity);
        map.put("commonBean", bean);
        return AndroidRouter.open(SCHEME, HOST, PATH_COMMON_DIALOGS, map);
    }
}
