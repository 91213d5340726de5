/*
 * Exposes a ForumGineProvider from the forum package to the bridge. Its openDiscovery and
 * openGroupMain methods are resolved by reflection into keys ending in _METHOD, and invoke
 * forwards everything to ModuleDelegater.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.forum.provider.ForumGineProvider;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;

import java.util.HashMap;

public final class Mirror_tcPublic_group_ extends TNModule
{

    /**
     * Depends on ForumGineProvider having an accessible no-argument constructor; otherwise this
     * mirror cannot be built.
     */
    private final Object original = ForumGineProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_tcPublic_group_()
        throws Exception
    {

        mapping.put("openDiscovery_METHOD", original.getClass().getMethod(
                "openDiscovery", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("openGroupMain_METHOD", original.getClass().getMethod(
                "openGroupMain", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));

    }

    public final void invoke(String type, ParamsWrapper paramsWrapper)
        throws Exception
    {
        ModuleDelegater.invoke(type, mapping, original, paramsWrapper);
    }

}
