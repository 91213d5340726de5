/*
 * Exposes sixteen methods of one PageModule instance to the page by reflection, plus one alias.
 * The constructor stores each under "<name>_METHOD", and invoke hands the call type, this map and
 * the instance to ModuleDelegater, which adds the suffix and dispatches.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.modle.PageModule;

import java.util.HashMap;

/** Reflection bridge to a PageModule instance: "page.&lt;method&gt;" calls of the page, keyed "&lt;method&gt;_METHOD". */
public final class Mirror_page_ extends TNModule
{

    private final Object original = PageModule.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_page_()
        throws Exception
    {
        for (String name : new String[] { "setShareInfo", "openShare", "setNavigationBarTitle", "enableRefresh", "disableRefresh", "dismissRefresh", "enableLoadMore", "disableLoadMore", "dismissLoadMore", "alert", "showToast", "hideToast", "showLoading", "hideLoading", "showActionSheet", "showPicker" }) {
            // getMethod throws if any of the sixteen names lacks this exact public four-argument
            // signature, so construction fails; the alias below copies an entry and therefore has
            // to follow this loop.
            mapping.put(name + "_METHOD", original.getClass().getMethod(
                    name, new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        }
        // the page calls alert by its @JSMethod alias
        mapping.put("showModal_METHOD", mapping.get("alert_METHOD"));
    }

    public final void invoke(String type, ParamsWrapper paramsWrapper)
        throws Exception
    {
        ModuleDelegater.invoke(type, mapping, original, paramsWrapper);
    }

}
