/*
 * Exposes a ProtocolModule to the bridge with a single request method, resolved by reflection into
 * the key request_METHOD. invoke forwards the call type, map, module instance and parameters to
 * ModuleDelegater.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.modle.ProtocolModule;

import java.util.HashMap;

public final class Mirror_protocol_ extends TNModule
{

    private final Object original = ProtocolModule.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_protocol_()
        throws Exception
    {
        // Throws NoSuchMethodException at construction if request lacks the four-argument
        // signature.
        mapping.put("request_METHOD", original.getClass().getMethod(
                "request", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
    
    }

    public final void invoke(String type, ParamsWrapper paramsWrapper)
        throws Exception
    {
        ModuleDelegater.invoke(type, mapping, original, paramsWrapper);
    }

}
