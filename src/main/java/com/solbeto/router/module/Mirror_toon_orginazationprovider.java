/*
 * Creates one OrginazationProvider instance and a table that links the route "/getorgids" to its
 * reflected getOrgIds method. invoke passes the route, the parameters, that instance and the table
 * to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.syvero.customhomepage.provider.OrginazationProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_orginazationprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_orginazationprovider() throws Exception {
        original = OrginazationProvider.class.newInstance();
        mapping = new HashMap();

        // getMethod finds only public methods, so construction throws if getOrgIds is missing or
        // not public. Both descriptors below are empty because the method takes no parameters.
        mapping.put("/getorgids_METHOD", original.getClass().getMethod("getOrgIds"));
        mapping.put("/getorgids_AGRS", "");
        mapping.put("/getorgids_TYPES", "");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
