/*
 * Exposes a single CustomScanProvider method, dealScanResult, under the "/dealscanresult" route.
 * It stores the Method with its parameter names and types and delegates calls through
 * ModuleDelegater.invoke, as the other mirrors do.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;
import com.calsatec.module.CustomScanProvider;

import java.util.HashMap;

public final class Mirror_toon_customtmailscanprovider implements IMirror {
    private final Object original = CustomScanProvider.class.newInstance();
    private final HashMap mapping = new HashMap();

    public Mirror_toon_customtmailscanprovider() throws Exception {
        String method = "/dealscanresult_METHOD";
        // Three parameters in order: an Activity, the scan result String and a VPromise. The names
        // in _AGRS and the types in _TYPES follow that order.
        mapping.put(method, original.getClass().getMethod("dealScanResult",Activity.class,String.class,VPromise.class));
        method = "/dealscanresult_AGRS";
        String agrs = "activity,scanResult,promise";
        mapping.put(method, agrs);
        method = "/dealscanresult_TYPES";
        String types = "android.app.Activity,java.lang.String,com.solbeto.router.VPromise";
        mapping.put(method, types);
    }

    @Override
    public final void invoke(String method, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(method, params, original, mapping);
    }
}
