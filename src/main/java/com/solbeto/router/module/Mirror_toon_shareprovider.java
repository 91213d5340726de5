/*
 * Exposes three methods of one ShareProvider instance as routes, each a lowercase key bound to its
 * reflected Method, argument names and type names; invoke forwards the key and params to
 * ModuleDelegater. All lookups run in the constructor, so a changed signature fails construction
 * with NoSuchMethodException instead of failing later at call time.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Routes toon://shareProvider to a ShareProvider instance created once at construction.
 */
public final class Mirror_toon_shareprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_shareprovider() throws Exception {
        original = com.syvero.tshare.third.share.provider.ShareProvider.class.newInstance();
        mapping = new HashMap();

        mapping.put("/opensharepanel_METHOD", original.getClass().getMethod("openSharePanel", android.app.Activity.class, com.syvero.toon.scan.bean.ShareBean.class));
        mapping.put("/opensharepanel_AGRS", "activity,bean");
        mapping.put("/opensharepanel_TYPES", "android.app.Activity,com.syvero.toon.scan.bean.ShareBean");

        mapping.put("/dealshareonlychannel_METHOD", original.getClass().getMethod("dealShareOnlyChannel", android.app.Activity.class, com.syvero.toon.scan.bean.ShareBean.class));
        mapping.put("/dealshareonlychannel_AGRS", "activity,bean");
        mapping.put("/dealshareonlychannel_TYPES", "android.app.Activity,com.syvero.toon.scan.bean.ShareBean");

        // Four names for four parameters: an absent int such as type or result reaches shareResult
        // as 0, and an absent Intent reaches it as null.
        mapping.put("/shareresult_METHOD", original.getClass().getMethod("shareResult", android.content.Context.class, int.class, int.class, android.content.Intent.class));
        mapping.put("/shareresult_AGRS", "context,type,result,data");
        mapping.put("/shareresult_TYPES", "android.content.Context,int,int,android.content.Intent");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        // METHOD must equal a key exactly, e.g. "/shareresult", because ModuleDelegater appends
        // "_METHOD" to it without changing case.
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
