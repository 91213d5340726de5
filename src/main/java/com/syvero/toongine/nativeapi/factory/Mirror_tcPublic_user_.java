/*
 * Wraps one CustomModule instance, maps two key strings to its getUserAvatar and getUserInfo
 * methods, and hands every invoke to ModuleDelegater with that map and instance.
 */
package com.syvero.toongine.nativeapi.factory;

public final class Mirror_tcPublic_user_ extends TNModule {
    private final Object original;
    private final java.util.HashMap mapping = new java.util.HashMap();

    public Mirror_tcPublic_user_() throws Exception {
        // Class.newInstance needs an accessible no-argument constructor and passes on whatever
        // that constructor throws, which is why this constructor declares Exception.
        this.original = com.syvero.launcher.js.CustomModule.class.newInstance();
        mapping.put("getUserAvatar_METHOD", this.original.getClass().getMethod("getUserAvatar", android.app.Activity.class, java.lang.String.class, com.syvero.toongine.aewebview.jsbridge.BridgeWebView.class, com.syvero.toongine.aewebview.jsbridge.ICallBackFunction.class));
        mapping.put("getUserInfo_METHOD", this.original.getClass().getMethod("getUserInfo", android.app.Activity.class, java.lang.String.class, com.syvero.toongine.aewebview.jsbridge.BridgeWebView.class, com.syvero.toongine.aewebview.jsbridge.ICallBackFunction.class));
    }

    public final void invoke(java.lang.String methodname, com.syvero.toongine.nativeapi.factory.ParamsWrapper p) throws Exception {
        com.syvero.toongine.nativeapi.factory.ModuleDelegater.invoke(methodname, mapping, original, p);
    }
}
