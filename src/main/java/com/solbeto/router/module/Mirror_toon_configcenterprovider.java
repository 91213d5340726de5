/*
 * Maps three route paths to methods of one TConfigCenterProvider created when the mirror is built,
 * keeping the Method, argument names and types for each path. On every invoke it hands the path,
 * the wrapper, the instance and the table to ModuleDelegater.
 */
package com.solbeto.router.module;

import com.syvero.tconfigcenter.provider.TConfigCenterProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;
import java.util.List;

/**
 * Router mirror for the config center module. It binds three routes to one TConfigCenterProvider
 * instance.
 */
public final class Mirror_toon_configcenterprovider implements IMirror {

    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_configcenterprovider() throws Exception {
        original = TConfigCenterProvider.class.newInstance();
        mapping = new HashMap();
        mapping.put("/getcontrolconfigvalue_METHOD", original.getClass().getMethod("getControlConfigValue", List.class));
        mapping.put("/getcontrolconfigvalue_AGRS", "configKeys");
        // The Method is resolved with the erased List.class, so the element type String is kept
        // only in this TYPES string.
        mapping.put("/getcontrolconfigvalue_TYPES", "java.util.List<java.lang.String>");

        mapping.put("/getlistappconfig_METHOD", original.getClass().getMethod("getListAppConfig"));
        // For no-argument methods, AGRS and TYPES are stored as empty strings rather than left
        // out.
        mapping.put("/getlistappconfig_AGRS", "");
        mapping.put("/getlistappconfig_TYPES", "");

        mapping.put("/gettabconfigdata_METHOD", original.getClass().getMethod("getTabConfigData"));
        mapping.put("/gettabconfigdata_AGRS", "");
        mapping.put("/gettabconfigdata_TYPES", "");

    }

    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
