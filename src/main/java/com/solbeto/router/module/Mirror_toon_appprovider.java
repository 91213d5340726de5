/*
 * Binds the single route /openappdisplay to openAppDisplay on this mirror's own ToongineProvider
 * instance. The Method, argument names and types are stored under three keys, for ModuleDelegater
 * to use when invoke is called.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toongine.adapter.bean.OpenAppInfoToongine;
import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * App displays (toon://appProvider/openAppDisplay) open in the H5 container,
 * ToongineProvider.openAppDisplay.
 */
final public class Mirror_toon_appprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_appprovider() throws Exception {
        original = ToongineProvider.class.newInstance();
        mapping = new HashMap();
        mapping.put("/openappdisplay_METHOD", original.getClass().getMethod("openAppDisplay", Activity.class, OpenAppInfoToongine.class));
        // AGRS names are comma-separated and positional: activity goes to the Activity parameter
        // and info to the OpenAppInfoToongine one, in the order given to getMethod.
        mapping.put("/openappdisplay_AGRS", "activity,info");
        mapping.put("/openappdisplay_TYPES", "android.app.Activity,com.syvero.toongine.adapter.bean.OpenAppInfoToongine");
    }

    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
