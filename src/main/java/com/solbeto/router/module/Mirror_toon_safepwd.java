/*
 * Maps three route keys to methods of a TSafePwdProvider instance that each take only an Activity.
 * Each call goes, with that instance and the table, to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.syvero.tsetting.provider.TSafePwdProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_safepwd implements IMirror {
    private final Object original;
    private final HashMap mapping;

    /**
     * A failure here, whether the no-argument TSafePwdProvider constructor throws or a public
     * method is not found, propagates out of this constructor. A partly filled table is therefore
     * never returned.
     */
    public Mirror_toon_safepwd() throws Exception {
        original = TSafePwdProvider.class.newInstance();
        mapping = new HashMap();

        mapping.put("/setsafepwd_METHOD", original.getClass().getMethod("setSafePwd", android.app.Activity.class));
        mapping.put("/setsafepwd_AGRS", "activity");
        mapping.put("/setsafepwd_TYPES", "android.app.Activity");

        mapping.put("/checksafepwd_METHOD", original.getClass().getMethod("checkSafePwd", android.app.Activity.class));
        mapping.put("/checksafepwd_AGRS", "activity");
        mapping.put("/checksafepwd_TYPES", "android.app.Activity");

        mapping.put("/opensafepwdsetting_METHOD", original.getClass().getMethod("openSafePwdSetting", android.app.Activity.class));
        mapping.put("/opensafepwdsetting_AGRS", "activity");
        mapping.put("/opensafepwdsetting_TYPES", "android.app.Activity");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
