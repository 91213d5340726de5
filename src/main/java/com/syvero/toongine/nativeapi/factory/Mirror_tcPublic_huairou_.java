/*
 * Wraps one HomeToongineProvider instance behind TNModule, builds a table from key strings to its
 * bridge-style methods at construction, and forwards each invoke call together with that table and
 * instance to ModuleDelegater.
 */
package com.syvero.toongine.nativeapi.factory;

public final class Mirror_tcPublic_huairou_ extends TNModule {
    private final Object original;
    private final java.util.HashMap mapping = new java.util.HashMap();

    public Mirror_tcPublic_huairou_() throws Exception {
        this.original = com.syvero.customhomepage.provider.HomeToongineProvider.class.newInstance();
        // Key and target names differ here: the entry keyed webOpenMap_METHOD resolves to
        // callFaceCheck. getMethod throws if that exact public signature is absent, which fails
        // construction.
        mapping.put("webOpenMap_METHOD", this.original.getClass().getMethod("callFaceCheck", android.app.Activity.class, java.lang.String.class, com.syvero.toongine.aewebview.jsbridge.BridgeWebView.class, com.syvero.toongine.aewebview.jsbridge.ICallBackFunction.class));
        mapping.put("webOpenLivingPay_METHOD", this.original.getClass().getMethod("webOpenLivingPay", android.app.Activity.class, java.lang.String.class, com.syvero.toongine.aewebview.jsbridge.BridgeWebView.class, com.syvero.toongine.aewebview.jsbridge.ICallBackFunction.class));
    }

    public final void invoke(java.lang.String methodname, com.syvero.toongine.nativeapi.factory.ParamsWrapper p) throws Exception {
        com.syvero.toongine.nativeapi.factory.ModuleDelegater.invoke(methodname, mapping, original, p);
    }
}
