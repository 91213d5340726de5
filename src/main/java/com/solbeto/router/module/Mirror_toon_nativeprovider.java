/*
 * Exposes two image compression methods of one NativeUtil instance as routes. For each lowercase
 * route key, the constructor stores the reflected Method, its comma list of argument names and
 * their type names. invoke passes the key, the caller's params, that instance and the table to
 * ModuleDelegater, which looks up the method, converts the arguments and makes the call.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.common.utils.NativeUtil;

import java.util.HashMap;

/**
 * Routes toon://nativeProvider to NativeUtil's image compression; each route answers the
 * compressed file's path.
 */
public final class Mirror_toon_nativeprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_nativeprovider() throws Exception {
        original = NativeUtil.class.newInstance();
        mapping = new HashMap();

        mapping.put("/compressbitmap_METHOD", original.getClass().getMethod("compressBitmap", String.class));
        mapping.put("/compressbitmap_AGRS", "imgPath");
        mapping.put("/compressbitmap_TYPES", "java.lang.String");

        // The names in _AGRS must follow the parameter order, because ModuleDelegater feeds the
        // i-th name to the i-th parameter.
        mapping.put("/compressbitmapedge_METHOD", original.getClass().getMethod("compressBitmapEdge", String.class, int.class, int.class));
        mapping.put("/compressbitmapedge_AGRS", "imgPath,picCropWidth,picCropHeight");
        mapping.put("/compressbitmapedge_TYPES", "java.lang.String,int,int");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
