/*
 * Exposes a HomepageProvider by reflection, but its methods take an Activity plus plain arguments
 * instead of a web view and callback. Keys are chosen per entry, so one method name can back
 * several keys and a key need not match its method.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.provider.HomepageProvider;

import java.util.HashMap;
import java.util.Map;

public final class Mirror_tcPublic_homeProvider_ extends TNModule {

    private final Object original = HomepageProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_tcPublic_homeProvider_()
            throws Exception {
        // jumpApp is overloaded. The three jumpApp keys select the Map form, the FirstPageInfo
        // form and the eight-argument form by parameter types.
        mapping.put("jumpAppForMap_METHOD", original.getClass().getMethod(
                "jumpApp", new Class[]{
                        Activity.class,
                        Map.class
                }
        ));

        mapping.put("jumpAppForEntity_METHOD", original.getClass().getMethod(
                "jumpApp", new Class[]{
                        Activity.class,
                        FirstPageInfo.class
                }
        ));

        // getMethod compares types exactly, so this overload must declare a boxed Long but
        // primitive int arguments. A long or Integer in those places would not match.
        mapping.put("jumpApp_METHOD", original.getClass().getMethod(
                "jumpApp", new Class[]{
                        Activity.class,
                        Long.class, String.class, String.class, int.class, String.class, String.class, int.class
                }
        ));
        mapping.put("jumpHtml_METHOD", original.getClass().getMethod(
                "jumpHtml", new Class[]{
                        Activity.class,
                        Map.class
                }
        ));
        // The key gohomecontroller_METHOD resolves to initMainHomepage, which takes only an
        // Activity.
        mapping.put("gohomecontroller_METHOD", original.getClass().getMethod(
                "initMainHomepage", new Class[]{
                        Activity.class
                }
        ));

    }

    public final void invoke(String type, ParamsWrapper paramsWrapper)
            throws Exception {
        ModuleDelegater.invoke(type, mapping, original, paramsWrapper);
    }
}
