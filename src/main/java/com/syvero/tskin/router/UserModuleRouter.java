/*
 * Calls another module through the router by scheme and host to get the user's token, and returns
 * a fixed id string.
 */
package com.syvero.tskin.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

/**
 * 解耦模块间路由调用类
 */
public class UserModuleRouter {
    public static final String scheme = "toon";
    public static final String host = "TUserProvider";

    /**
     * 获取用户Token
     *
     * @return 用户token
     */
    public String getUserToken() {
        HashMap<String, Object> params = new HashMap<>();
        // The `Reject` callback ignores errors. The cast below throws `ClassCastException` if the
        // returned value is not a `String`.
        Object mapResult = AndroidRouter.open(scheme, host, "/getUserToken", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {

            }
        });
        return (String) mapResult;
    }

    public String getUserId() {
        return "selectSkin";
    }
}
