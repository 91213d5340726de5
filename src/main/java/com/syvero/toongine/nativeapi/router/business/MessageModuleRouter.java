/*
 * Builds the openChat route's parameter map and fires it without waiting for a result; mind the
 * key mapping: groupId becomes "talkerTmail", feedId becomes "myTmail" and type becomes
 * "sessionType".
 */
package com.syvero.toongine.nativeapi.router.business;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/** Opens a chat (tmail://message/openChat {activity, sessionType, myTmail, talkerTmail}). */
public class MessageModuleRouter {
    public void openChatActivity(Activity activity, String groupId, String feedId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("talkerTmail", groupId);
        params.put("myTmail", feedId);
        params.put("sessionType", type);
        AndroidRouter.open("tmail", "message", "/openChat", params).call();
    }
}
