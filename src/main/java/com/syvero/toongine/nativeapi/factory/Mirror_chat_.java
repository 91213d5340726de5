/*
 * Exposes a ChatModule to the bridge by reflection. Its openChat and request methods are stored
 * under their names plus _METHOD, and invoke hands the call type, map, module instance and
 * parameters to ModuleDelegater.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.modle.ChatModule;

import java.util.HashMap;

public final class Mirror_chat_ extends TNModule
{

    /**
     * Field initializers run before the constructor body, so this instance already exists when
     * getMethod is called on its class.
     */
    private final Object original = ChatModule.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_chat_()
        throws Exception
    {
        mapping.put("openChat_METHOD", original.getClass().getMethod(
                "openChat", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("request_METHOD", original.getClass().getMethod(
                "request", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
    
    }

    public final void invoke(String type, ParamsWrapper paramsWrapper)
        throws Exception
    {
        ModuleDelegater.invoke(type, mapping, original, paramsWrapper);
    }

}
