/*
 * Maps the router's short paths to methods of the toongine provider. The constructor builds one
 * ToongineProvider and stores each reflected method with its parameter names and types, and invoke
 * forwards each call, the instance and the map to ModuleDelegater. Several paths differ from the
 * method names they reach.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * This class is mirror of com.syvero.toongine.adapter.provider.ToongineProvider
 *
 * @see Impl : com.syvero.toongine.adapter.provider.ToongineProvider
 */
final public class Mirror_toon_toongineprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_toongineprovider() throws Exception {
        //init object
        original = ToongineProvider.class.newInstance();
        //init mapping
        mapping = new HashMap();
        // The path /shareback reaches openBackAppAtToongine and /scanqrcodeback reaches
        // openScanQRCodeBackAppAtToongine; each takes the activity and a params String.
        mapping.put("/shareback_METHOD", original.getClass().getMethod("openBackAppAtToongine", Activity.class, String.class));
        mapping.put("/shareback_AGRS", "activity,params");
        mapping.put("/shareback_TYPES", "android.app.Activity,java.lang.String");

        mapping.put("/scanqrcodeback_METHOD", original.getClass().getMethod("openScanQRCodeBackAppAtToongine", Activity.class, String.class));
        mapping.put("/scanqrcodeback_AGRS", "activity,params");
        mapping.put("/scanqrcodeback_TYPES", "android.app.Activity,java.lang.String");

        // getToongineVer, getToongineBuild and reload take no arguments, so their name and type
        // lists are empty strings.
        mapping.put("/gettoonginever_METHOD", original.getClass().getMethod("getToongineVer"));
        mapping.put("/gettoonginever_AGRS", "");
        mapping.put("/gettoonginever_TYPES", "");

        mapping.put("/gettoonginebuild_METHOD", original.getClass().getMethod("getToongineBuild"));
        mapping.put("/gettoonginebuild_AGRS", "");
        mapping.put("/gettoonginebuild_TYPES", "");

        // /setopenextraappinfo reaches setOpenInsideAppInfo. The lookup uses the raw Map
        // interface, and the key and value types appear only in the _TYPES text.
        mapping.put("/setopenextraappinfo_METHOD", original.getClass().getMethod("setOpenInsideAppInfo", java.util.Map.class));
        mapping.put("/setopenextraappinfo_AGRS", "openMap");
        mapping.put("/setopenextraappinfo_TYPES", "java.util.Map<java.lang.String,java.lang.Object>");

        mapping.put("/reload_METHOD", original.getClass().getMethod("reload"));
        mapping.put("/reload_AGRS", "");
        mapping.put("/reload_TYPES", "");
    }


    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
