/*
 * Exposes an AppModule to the bridge by reflection. The constructor looks up its public shutdown
 * and lifecycle methods, each taking Activity, String, BridgeWebView and ICallBackFunction, and
 * stores them under shutdown_METHOD and lifecycle_METHOD. invoke passes the call type, this map,
 * the module instance and the parameters to ModuleDelegater.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.modle.AppModule;

import java.util.HashMap;

public final class Mirror_app_ extends TNModule
{

    private final Object original = AppModule.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_app_()
        throws Exception
    {
        mapping.put("shutdown_METHOD", original.getClass().getMethod(
                "shutdown", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("lifecycle_METHOD", original.getClass().getMethod(
                "lifecycle", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
    
    }

    public final void invoke(String type, ParamsWrapper paramsWrapper)
        throws Exception
    {
        ModuleDelegater.invoke(type, mapping, original, paramsWrapper);
    }

}
