/*
 * Sends two requests to the toon/chat router host. onCardModify opens its route and calls it at
 * once with no callbacks. getMyTemailList hands the promise back for the caller to run and read.
 */
package com.garlatro.card.export.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.List;

public class TmailModuleRouter extends BaseModuleRouter {
    private String scheme = "toon";
    private String host = "chat";
    private String path_onCardModify = "/onCardModify";
    private String path_getTemailList = "/getTemailList";

    public void onCardModify() {
        AndroidRouter.open(scheme, host, path_onCardModify).call();
    }

    public CPromise<List> getMyTemailList() {
        return AndroidRouter.open("toon","chat", path_getTemailList);
    }


}
