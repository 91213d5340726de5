/*
 * Registers four SkinProvider methods under route keys and forwards calls to
 * ModuleDelegater.invoke with the provider instance and the table. Two methods take an
 * Application, one takes an Activity and one takes nothing. Their _TYPES strings are therefore
 * android.app.Application, android.app.Activity or empty.
 */
package com.solbeto.router.module;

import com.syvero.tskin.provider.SkinProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_skinprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_skinprovider() throws Exception {
        original = SkinProvider.class.newInstance();
        mapping = new HashMap();

        // initTCardDB takes no parameters. Every route key in this table is its method name
        // lowercased with a leading slash.
        mapping.put("/inittcarddb_METHOD", original.getClass().getMethod("initTCardDB"));
        mapping.put("/inittcarddb_AGRS", "");
        mapping.put("/inittcarddb_TYPES", "");

        mapping.put("/openskinactivity_METHOD", original.getClass().getMethod("openSkinActivity", android.app.Activity.class));
        mapping.put("/openskinactivity_AGRS", "activity");
        mapping.put("/openskinactivity_TYPES", "android.app.Activity");

        // Application.class matches only a parameter declared exactly as android.app.Application,
        // not its Context supertype.
        mapping.put("/logininitskin_METHOD", original.getClass().getMethod("loginInitSkin", android.app.Application.class));
        mapping.put("/logininitskin_AGRS", "application");
        mapping.put("/logininitskin_TYPES", "android.app.Application");

        mapping.put("/exitcleanskin_METHOD", original.getClass().getMethod("exitCleanSkin", android.app.Application.class));
        mapping.put("/exitcleanskin_AGRS", "application");
        mapping.put("/exitcleanskin_TYPES", "android.app.Application");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
