/*
 * Routes /unregister and /jumpmainactivity to one LauncherProvider instance made reflectively at
 * construction. Each route stores its Method and one-entry name and type lists, and invoke
 * forwards to ModuleDelegater.invoke with that instance.
 */
package com.solbeto.router.module;

import com.syvero.launcher.provider.LauncherProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_launcherprovider implements IMirror {

    private final Object original;

    // Route path + "_METHOD" / "_AGRS" / "_TYPES" -> target method, parameter names, parameter types
    private final HashMap mapping;

    /**
     * Both lookups take a single Activity parameter; if either method is absent or declared
     * differently, getMethod throws and no mirror is built.
     */
    public Mirror_toon_launcherprovider() throws Exception {
        original = LauncherProvider.class.newInstance();
        mapping = new HashMap();
        mapping.put("/unregister_METHOD", original.getClass().getMethod("unregister",android.app.Activity.class));
        mapping.put("/unregister_AGRS", "activity");
        mapping.put("/unregister_TYPES", "android.app.Activity");
        mapping.put("/jumpmainactivity_METHOD", original.getClass().getMethod("jumpMainActivity",android.app.Activity.class));
        mapping.put("/jumpmainactivity_AGRS", "activity");
        mapping.put("/jumpmainactivity_TYPES", "android.app.Activity");

    }

    @Override
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
