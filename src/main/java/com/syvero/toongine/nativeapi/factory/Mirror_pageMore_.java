/*
 * Exposes a MorePageModule to the bridge. Its morePage and backData methods, each taking Activity,
 * String, BridgeWebView and ICallBackFunction, are resolved by reflection into a map keyed by name
 * plus _METHOD. invoke forwards the call type, map, module instance and parameters to
 * ModuleDelegater.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.modle.MorePageModule;

import java.util.HashMap;

public final class Mirror_pageMore_ extends TNModule
{

    /**
     * Needs an accessible no-argument MorePageModule constructor.
     */
    private final Object original = MorePageModule.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_pageMore_()
        throws Exception
    {
        mapping.put("morePage_METHOD", original.getClass().getMethod(
                "morePage", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("backData_METHOD", original.getClass().getMethod(
                "backData", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
    
    }

    public final void invoke(String type, ParamsWrapper paramsWrapper)
        throws Exception
    {
        ModuleDelegater.invoke(type, mapping, original, paramsWrapper);
    }

}
