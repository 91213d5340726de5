package com.syvero.tsetting.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;

public class TemailModuleRouter {
    private static final String SCHEME = "toon";

    private static final String HOST = "chat";
    private static final String PATH_OPEN_SESSION = "/openSession";

    /**
     * Sent as "sessionType" with every openSession call; the shown code uses no other value.
     */
    private static final int SESSION_TYPE = 1;

    public void openSession(Activity activity) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("activity", activity);
        paramMap.put("sessionType", SESSION_TYPE);
        AndroidRouter.open(SCHEME, HOST, PATH_OPEN_SESSION, paramMap).call();
    }

    private static final String PATH_LOGIN_OR_REGISTER = "/loginOrRegister";

    public CPromise loginOrRegister(Activity activity) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("activity", activity);
        return AndroidRouter.open(SCHEME, HOST, PATH_LOGIN_OR_REGISTER, paramMap);
    }
}
