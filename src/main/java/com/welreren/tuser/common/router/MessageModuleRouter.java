/*
 * Opens the message module's new-message settings through the router, passing the calling activity
 * under the key "activity"; the call is made at once.
 */
package com.welreren.tuser.common.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * The message module's screens the user module opens.
 */
public class MessageModuleRouter {

    public void openNewMsgSet(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        AndroidRouter.open("tmail", "message", "/openNewMsgSet", params).call();
    }
}
