/*
 * Binds two route paths to methods of one AccountServiceProvider instance created when the mirror
 * is built. For each path it stores the Method, its argument names and its type names, and invoke
 * passes all of it to ModuleDelegater.
 */
package com.solbeto.router.module;

import com.syvero.account.provider.AccountServiceProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * This class is mirror of com.syvero.account.provider.AccountServiceProvider
 */
final public class Mirror_toon_accountservice implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_accountservice() throws Exception {
        // Class.newInstance needs an accessible no-argument constructor; any exception it throws
        // propagates out of this constructor.
        original = AccountServiceProvider.class.newInstance();
        mapping = new HashMap();
        // Each route takes three keys: path+_METHOD, path+_AGRS and path+_TYPES. getMethod throws
        // NoSuchMethodException if that public signature is missing.
        mapping.put("/updateaccountdata_METHOD", original.getClass().getMethod("updateAccountData", String.class));
        mapping.put("/updateaccountdata_AGRS", "json");
        mapping.put("/updateaccountdata_TYPES", "java.lang.String");

        mapping.put("/geticp_METHOD", original.getClass().getMethod("getIcp", String.class));
        mapping.put("/geticp_AGRS", "keyword");
        mapping.put("/geticp_TYPES", "java.lang.String");
    }

    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
