package com.syvero.toongine.nativeapi.router.business;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/** Opens a chat (toon://messageProvider/openChatActivity {activity, groupId, feedId, type}). */
public class MessageModuleRouter {
    public void openChatActivity(Activity activity, String groupId, String feedId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("groupId", groupId);
        params.put("feedId", feedId);
        params.put("type", type);
        AndroidRouter.open("toon", "messageProvider", "/openChatActivity", params).call();
    }
}
