/*
 * Routes /openbox to the openBox(Context) method of one NoticeBoxProvider, built reflectively when
 * the mirror is created. It stores the Method with one-entry name and type lists, and invoke
 * forwards to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.syvero.tnoticebox.provider.NoticeBoxProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_noticeboxprovider implements IMirror {

    private final Object original;

    // Route path + "_METHOD" / "_AGRS" / "_TYPES" -> target method, parameter names, parameter types
    private final HashMap mapping;

    public Mirror_toon_noticeboxprovider() throws Exception {
        original = NoticeBoxProvider.class.newInstance();
        mapping = new HashMap();
        // If openBox is not public with exactly one Context parameter, getMethod throws and the
        // constructor fails.
        mapping.put("/openbox_METHOD", original.getClass().getMethod("openBox",android.content.Context.class));
        mapping.put("/openbox_AGRS", "context");
        mapping.put("/openbox_TYPES", "android.content.Context");

    }

    @Override
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
