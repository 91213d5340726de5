/*
 * Exposes an OpenModule to the bridge. Seven public methods with the (Activity, String,
 * BridgeWebView, ICallBackFunction) signature are looked up once in the constructor and stored
 * under name plus _METHOD. invoke forwards the call type, this map, the module instance and the
 * parameters to ModuleDelegater.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.modle.OpenModule;

import java.util.HashMap;

public final class Mirror_open_ extends TNModule
{

    /**
     * This field is created before the constructor body runs, so getClass below already returns
     * OpenModule. Construction fails if OpenModule has no accessible no-argument constructor.
     */
    private final Object original = OpenModule.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_open_()
        throws Exception
    {
        mapping.put("getCode_METHOD", original.getClass().getMethod(
                "getCode", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("getEnv_METHOD", original.getClass().getMethod(
                "getEnv", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("getToken_METHOD", original.getClass().getMethod(
                "getToken", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("getAppParams_METHOD", original.getClass().getMethod(
                "getAppParams", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // openPageApp and the two sendData entries sit alongside the four getters above. If any of
        // them is renamed in OpenModule, getMethod throws NoSuchMethodException here and no mirror
        // is built.
        mapping.put("openPageApp_METHOD", original.getClass().getMethod(
                "openPageApp", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("sendDataToNextPage_METHOD", original.getClass().getMethod(
                "sendDataToNextPage", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("sendDataToLastPage_METHOD", original.getClass().getMethod(
                "sendDataToLastPage", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
    
    }

    public final void invoke(String type, ParamsWrapper paramsWrapper)
        throws Exception
    {
        ModuleDelegater.invoke(type, mapping, original, paramsWrapper);
    }

}
