/*
 * Exposes six methods of one MediaModule instance to the page by reflection. The constructor
 * stores each under "<name>_METHOD", and invoke hands the call type, this map and the instance to
 * ModuleDelegater, which adds the suffix and dispatches.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.modle.MediaModule;

import java.util.HashMap;

/** Reflection bridge to a MediaModule instance: "media.&lt;method&gt;" calls of the page, keyed "&lt;method&gt;_METHOD". */
public final class Mirror_media_ extends TNModule
{

    private final Object original = MediaModule.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_media_()
        throws Exception
    {
        for (String name : new String[] { "chooseImage", "previewImage", "audioPlay", "videoPlay", "audioRecord", "chooseVideo" }) {
            // getMethod throws if a listed name lacks this exact public four-argument signature,
            // so construction fails.
            mapping.put(name + "_METHOD", original.getClass().getMethod(
                    name, new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        }
    }

    public final void invoke(String type, ParamsWrapper paramsWrapper)
        throws Exception
    {
        ModuleDelegater.invoke(type, mapping, original, paramsWrapper);
    }

}
