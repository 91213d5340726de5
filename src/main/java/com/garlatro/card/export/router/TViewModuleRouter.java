/*
 * Opens the operate dialog through AndroidRouter. The context and dialog bean go into a parameter
 * map under the keys "context" and "operateBean", and the call goes to the toon / tViewProvider /
 * operateDialogs route. The router's promise is returned unrun.
 */
package com.garlatro.card.export.router;

import android.content.Context;

import com.syvero.toon.view.bean.TOperateDialogBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.Map;

public class TViewModuleRouter extends BaseModuleRouter {
    private String scheme = "toon";
    private String host = "tViewProvider";
    private String path_operateDialogs = "/operateDialogs";

    public CPromise operateDialogs(Context context, TOperateDialogBean operateBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("operateBean", operateBean);
        map.put("context", context);
        return AndroidRouter.open(scheme, host, path_operateDialogs, map);
    }
}
