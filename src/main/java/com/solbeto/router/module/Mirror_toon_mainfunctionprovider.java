/*
 * Routes two calls to one ContainerProvider built reflectively in the constructor, storing for
 * each path the resolved Method with its parameter names and types. invoke forwards to
 * ModuleDelegater.invoke with that instance and table.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.ui.template.bottom.tab.provider.ContainerProvider;

import java.util.HashMap;

public final class Mirror_toon_mainfunctionprovider implements IMirror {

    private final Object original;

    // Route path + "_METHOD" / "_AGRS" / "_TYPES" -> target method, parameter names, parameter types
    private final HashMap mapping;

    public Mirror_toon_mainfunctionprovider() throws Exception {
        original = ContainerProvider.class.newInstance();
        mapping = new HashMap();
        mapping.put("/openinmainactivity_METHOD", original.getClass().getMethod("openInMainActivity",android.app.Activity.class,java.lang.String.class));
        mapping.put("/openinmainactivity_AGRS", "activity,className");
        mapping.put("/openinmainactivity_TYPES", "android.app.Activity,java.lang.String");
        // Looked up with android.content.Context rather than Activity, so this matches only a
        // method whose parameter is declared as Context itself; the single name and type entries
        // follow the same order.
        mapping.put("/openmainactivityandclean_METHOD", original.getClass().getMethod("openMainActivityAndClean",android.content.Context.class));
        mapping.put("/openmainactivityandclean_AGRS", "context");
        mapping.put("/openmainactivityandclean_TYPES", "android.content.Context");

    }

    @Override
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
