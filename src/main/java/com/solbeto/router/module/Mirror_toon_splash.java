/*
 * Exposes a single SplashProvider method, displayCompletion, under the route "/displaycompletion".
 * Its Method and parameter descriptors go into a table that invoke forwards, with the provider
 * instance, to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;
import com.calsatec.module.SplashProvider;

import java.util.HashMap;

public final class Mirror_toon_splash implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_splash() throws Exception {
        original = SplashProvider.class.newInstance();
        mapping = new HashMap();

        // The VPromise comes last, and its _TYPES entry uses the fully qualified
        // com.solbeto.router.VPromise name.
        mapping.put("/displaycompletion_METHOD", original.getClass().getMethod("displayCompletion", android.app.Activity.class, VPromise.class));
        // The names stay in signature order, so "promise" is second, matching VPromise.class in
        // the getMethod call above.
        mapping.put("/displaycompletion_AGRS", "activity,promise");
        mapping.put("/displaycompletion_TYPES", "android.app.Activity,com.solbeto.router.VPromise");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
