/*
 * Registers seven ScanProvider methods under lowercase route keys. For each route the table holds
 * the reflected Method under the _METHOD suffix, and comma-separated parameter names and types
 * under _AGRS and _TYPES. invoke forwards the route, the parameters, the provider instance and the
 * table to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.syvero.toon.scan.provider.ScanProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_scanprovider implements IMirror {
    private final Object original;
    /**
     * Raw HashMap with String keys and mixed values: java.lang.reflect.Method objects under
     * _METHOD keys and Strings under _AGRS and _TYPES keys.
     */
    private final HashMap mapping;

    public Mirror_toon_scanprovider() throws Exception {
        original = ScanProvider.class.newInstance();
        mapping = new HashMap();

        // This method has six parameters, two of them primitive int. getMethod needs int.class
        // here, so a method declared with Integer in those positions would not match.
        mapping.put("/openscan_METHOD", original.getClass().getMethod("openScan", android.app.Activity.class, java.lang.String.class, java.lang.String.class, int.class, int.class, java.lang.String.class));
        mapping.put("/openscan_AGRS", "activity,backTitle,message,handleResult,requestCode,specificUrl");
        mapping.put("/openscan_TYPES", "android.app.Activity,java.lang.String,java.lang.String,int,int,java.lang.String");

        mapping.put("/decodebitmap_METHOD", original.getClass().getMethod("decodeBitmap", android.graphics.Bitmap.class));
        mapping.put("/decodebitmap_AGRS", "bitmap");
        mapping.put("/decodebitmap_TYPES", "android.graphics.Bitmap");

        mapping.put("/generateqrcodedrawable_METHOD", original.getClass().getMethod("generateQRCodeDrawable", java.lang.String.class));
        mapping.put("/generateqrcodedrawable_AGRS", "url");
        mapping.put("/generateqrcodedrawable_TYPES", "java.lang.String");

        // The margin route takes url, an int margin and a logo Bitmap in that order. The AGRS and
        // TYPES lists below keep positions 0, 1 and 2 aligned with the reflected signature.
        mapping.put("/generateqrcodedrawablewithmargin_METHOD", original.getClass().getMethod("generateQRCodeDrawableWithMargin", java.lang.String.class, int.class, android.graphics.Bitmap.class));
        mapping.put("/generateqrcodedrawablewithmargin_AGRS", "url,margin,logo");
        mapping.put("/generateqrcodedrawablewithmargin_TYPES", "java.lang.String,int,android.graphics.Bitmap");

        mapping.put("/generateqrcodedrawablewithlogo_METHOD", original.getClass().getMethod("generateQRCodeDrawableWithLogo", java.lang.String.class, int.class, int.class, int.class, android.graphics.Bitmap.class));
        mapping.put("/generateqrcodedrawablewithlogo_AGRS", "url,margin,width,height,logo");
        mapping.put("/generateqrcodedrawablewithlogo_TYPES", "java.lang.String,int,int,int,android.graphics.Bitmap");

        mapping.put("/dealdecodeurl_METHOD", original.getClass().getMethod("dealDecodeUrl", android.app.Activity.class, java.lang.String.class, java.lang.String.class, boolean.class));
        mapping.put("/dealdecodeurl_AGRS", "activity,scanMessage,message,notClose");
        mapping.put("/dealdecodeurl_TYPES", "android.app.Activity,java.lang.String,java.lang.String,boolean");

        // appLogoResId is a primitive int, so the TYPES entry records int rather than
        // java.lang.Integer.
        mapping.put("/appqrcodeshowcontent_METHOD", original.getClass().getMethod("appQRCodeShowContent", java.lang.String.class, java.lang.String.class, java.lang.String.class, int.class));
        mapping.put("/appqrcodeshowcontent_AGRS", "downUrl,appQRCodeUrl,appName,appLogoResId");
        mapping.put("/appqrcodeshowcontent_TYPES", "java.lang.String,java.lang.String,java.lang.String,int");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
