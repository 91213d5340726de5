/*
 * Binds /openuri and /reload to a ToongineProvider instance of its own, separate from the ones
 * other mirrors create. Every invoke is forwarded, with that instance and the table, to
 * ModuleDelegater.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Links of messages (toon://mwapProvider/openUri) open in the H5 container, ToongineProvider.openapp;
 * /reload reloads the page the container shows.
 */
final public class Mirror_toon_mwapprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_mwapprovider() throws Exception {
        original = ToongineProvider.class.newInstance();
        mapping = new HashMap();
        // /openuri reaches the same openapp signature as the /openapp route of Mirror_toon_mwap,
        // but AGRS names its second argument url rather than appUrl.
        mapping.put("/openuri_METHOD", original.getClass().getMethod("openapp", Activity.class, String.class, Object.class, Object.class, Object.class, Object.class, String.class));
        mapping.put("/openuri_AGRS", "activity,url,baseInfo,appInfo,appParams,userInfo,token");
        mapping.put("/openuri_TYPES", "android.app.Activity,java.lang.String,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.String");

        // reload takes no arguments, so its AGRS and TYPES are empty strings.
        mapping.put("/reload_METHOD", original.getClass().getMethod("reload"));
        mapping.put("/reload_AGRS", "");
        mapping.put("/reload_TYPES", "");
    }

    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
