/*
 * Binds three routes to one CSTAuthProvider instance: two no-argument getters and
 * checkAuthLevelValid, which takes an Activity and an int. Each route's Method, argument names and
 * types go into the table that invoke passes to ModuleDelegater.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toonauth.provider.CSTAuthProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * This class is mirror of com.syvero.toonauth.provider.CSTAuthProvider
 */
final public class Mirror_toon_cstauthprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_cstauthprovider() throws Exception {
        original = CSTAuthProvider.class.newInstance();
        mapping = new HashMap();
        mapping.put("/getuserauthlevel_METHOD", original.getClass().getMethod("getUserAuthLevel"));
        mapping.put("/getuserauthlevel_AGRS", "");
        mapping.put("/getuserauthlevel_TYPES", "");

        mapping.put("/getuserauthinfo_METHOD", original.getClass().getMethod("getUserAuthInfo"));
        mapping.put("/getuserauthinfo_AGRS", "");
        mapping.put("/getuserauthinfo_TYPES", "");

        // int.class selects a primitive int parameter; getMethod would not match a declared
        // Integer parameter with it.
        mapping.put("/checkauthlevelvalid_METHOD", original.getClass().getMethod("checkAuthLevelValid", Activity.class, int.class));
        mapping.put("/checkauthlevelvalid_AGRS", "activity,requiredAuthLevel");
        // TYPES names the primitive as "int", in the same position that requiredAuthLevel holds in
        // AGRS.
        mapping.put("/checkauthlevelvalid_TYPES", "android.app.Activity,int");
    }

    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
