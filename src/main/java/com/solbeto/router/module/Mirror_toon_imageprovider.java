/*
 * Routes five image paths to methods of the ToonImageLoader instance returned by getInstance. Each
 * route's Method, argument names and types are stored in the table that invoke hands to
 * ModuleDelegater.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.imageloader.ToonImageLoader;

import java.util.HashMap;

/**
 * Routes toon://imageProvider to ToonImageLoader: each route shows "url" in "view", the resource
 * ids "loadResId" / "emptyResId" (where given) while loading and for an empty or failed url.
 */
public final class Mirror_toon_imageprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_imageprovider() throws Exception {
        // getInstance is used instead of newInstance, so this mirror works on whatever loader
        // instance that method returns.
        original = ToonImageLoader.getInstance();
        mapping = new HashMap();

        mapping.put("/displayimage_METHOD", original.getClass().getMethod("displayImage", String.class, Object.class));
        mapping.put("/displayimage_AGRS", "url,view");
        mapping.put("/displayimage_TYPES", "java.lang.String,java.lang.Object");
        // displayimagewithcache reuses the same two-argument Method object, so both paths call
        // identical code and differ only in their keys.
        mapping.put("/displayimagewithcache_METHOD", mapping.get("/displayimage_METHOD"));
        mapping.put("/displayimagewithcache_AGRS", "url,view");
        mapping.put("/displayimagewithcache_TYPES", "java.lang.String,java.lang.Object");

        // Three paths share the four-argument overload. Each loop pass adds the three keys for one
        // path (for example /displayimagewithempty_METHOD, _AGRS and _TYPES) and resolves the
        // Method again.
        for (String path : new String[]{"/displayimagewithempty", "/displayimagewithloading", "/displayimagewithoptions"}) {
            mapping.put(path + "_METHOD", original.getClass().getMethod("displayImage", String.class, Object.class, int.class, int.class));
            mapping.put(path + "_AGRS", "url,view,loadResId,emptyResId");
            mapping.put(path + "_TYPES", "java.lang.String,java.lang.Object,int,int");
        }
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
