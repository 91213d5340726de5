package com.syvero.network.utils;

import com.solbeto.router.AndroidRouter;

/**
 * The logged-in user's token (from the user module, "" when nobody is logged in).
 */
public class TokenUtil {
    public static String getToken() {
        Object token = AndroidRouter.open("toon", "tuserprovider", "/getusertoken").getValue();
        return token == null ? "" : String.valueOf(token);
    }
}
