/*
 * Wraps one GroupWebModule instance with a single-entry table and forwards every invoke call, with
 * that table and instance, to ModuleDelegater.
 */
package com.syvero.toongine.nativeapi.factory;

public final class Mirror_tcTemail_group_ extends TNModule {
    private final Object original;
    private final java.util.HashMap mapping = new java.util.HashMap();

    public Mirror_tcTemail_group_() throws Exception {
        this.original = com.garlatro.contact.chatcontact.GroupWebModule.class.newInstance();
        // The selectMember_METHOD key is bound to the target's shutdown method; getMethod fails
        // construction if that signature is missing.
        mapping.put("selectMember_METHOD", this.original.getClass().getMethod("shutdown", android.app.Activity.class, java.lang.String.class, com.syvero.toongine.aewebview.jsbridge.BridgeWebView.class, com.syvero.toongine.aewebview.jsbridge.ICallBackFunction.class));
    }

    public final void invoke(java.lang.String methodname, com.syvero.toongine.nativeapi.factory.ParamsWrapper p) throws Exception {
        com.syvero.toongine.nativeapi.factory.ModuleDelegater.invoke(methodname, mapping, original, p);
    }
}
