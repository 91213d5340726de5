/*
 * Exposes ToongineProvider.openapp, on one instance made at construction, as the single route
 * "/openapp", and forwards each call with its params to ModuleDelegater.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Web apps (toon://tnwebappui) open in the H5 container, ToongineProvider.openapp.
 */
final public class Mirror_toon_tnwebappui implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_tnwebappui() throws Exception {
        original = ToongineProvider.class.newInstance();
        mapping = new HashMap();
        // The four Object parameters receive the caller's values unconverted, since any non-null
        // value already is an Object; an absent one passes null, as does a missing activity,
        // appUrl or token.
        mapping.put("/openapp_METHOD", original.getClass().getMethod("openapp", Activity.class, String.class, Object.class, Object.class, Object.class, Object.class, String.class));
        mapping.put("/openapp_AGRS", "activity,appUrl,baseInfo,appInfo,appParams,userInfo,token");
        mapping.put("/openapp_TYPES", "android.app.Activity,java.lang.String,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.String");
    }

    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
