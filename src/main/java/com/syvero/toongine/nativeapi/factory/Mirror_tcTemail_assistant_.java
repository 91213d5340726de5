/*
 * Wraps one AssistantJS instance and registers four key strings against its methods. invoke passes
 * the requested name, the table and the instance to ModuleDelegater unchanged.
 */
package com.syvero.toongine.nativeapi.factory;

public final class Mirror_tcTemail_assistant_ extends TNModule {
    private final Object original;
    private final java.util.HashMap mapping = new java.util.HashMap();

    public Mirror_tcTemail_assistant_() throws Exception {
        // All four lookups below run against this one instance's class, and each demands the same
        // four parameters: Activity, String, BridgeWebView, ICallBackFunction.
        this.original = com.syvero.assistant.presenter.AssistantJS.class.newInstance();
        // Keys do not match target names here: invoke_METHOD goes to openScheme, update_METHOD to
        // getAssistantData and findAfter_METHOD to loadAfter; only loadBefore_METHOD shares its
        // target's name.
        mapping.put("invoke_METHOD", this.original.getClass().getMethod("openScheme", android.app.Activity.class, java.lang.String.class, com.syvero.toongine.aewebview.jsbridge.BridgeWebView.class, com.syvero.toongine.aewebview.jsbridge.ICallBackFunction.class));
        mapping.put("update_METHOD", this.original.getClass().getMethod("getAssistantData", android.app.Activity.class, java.lang.String.class, com.syvero.toongine.aewebview.jsbridge.BridgeWebView.class, com.syvero.toongine.aewebview.jsbridge.ICallBackFunction.class));
        mapping.put("findAfter_METHOD", this.original.getClass().getMethod("loadAfter", android.app.Activity.class, java.lang.String.class, com.syvero.toongine.aewebview.jsbridge.BridgeWebView.class, com.syvero.toongine.aewebview.jsbridge.ICallBackFunction.class));
        mapping.put("loadBefore_METHOD", this.original.getClass().getMethod("loadBefore", android.app.Activity.class, java.lang.String.class, com.syvero.toongine.aewebview.jsbridge.BridgeWebView.class, com.syvero.toongine.aewebview.jsbridge.ICallBackFunction.class));
    }

    public final void invoke(java.lang.String methodname, com.syvero.toongine.nativeapi.factory.ParamsWrapper p) throws Exception {
        com.syvero.toongine.nativeapi.factory.ModuleDelegater.invoke(methodname, mapping, original, p);
    }
}
