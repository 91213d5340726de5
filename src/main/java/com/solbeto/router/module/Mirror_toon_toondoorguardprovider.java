/*
 * Exposes the com.welreren door guard provider to the router. The constructor creates one
 * DoorGuardUserProvider and maps five short paths to its reflected public methods, each with
 * parameter names and type names. invoke forwards every call with that instance and the map to
 * ModuleDelegater. A missing method or constructor stops construction with an exception.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.content.Context;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.welreren.doorguard.provider.DoorGuardUserProvider;

import java.util.HashMap;

/**
 * This class is mirror of com.welreren.doorguard.provider.DoorGuardUserProvider
 *
 * @see Impl : com.welreren.doorguard.provider.DoorGuardUserProvider
 */
final public class Mirror_toon_toondoorguardprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    /**
     * Wraps the com.welreren.doorguard class. A class with the same simple name in another
     * package is a different type and would not satisfy these lookups.
     */
    public Mirror_toon_toondoorguardprovider() throws Exception {
        //init object
        original = DoorGuardUserProvider.class.newInstance();
        //init mapping
        mapping = new HashMap();
        mapping.put("/opendoorguardmainactivity_METHOD", original.getClass().getMethod("openDoorGuardMainActivity", Context.class, String.class));
        mapping.put("/opendoorguardmainactivity_AGRS", "context,userId");
        mapping.put("/opendoorguardmainactivity_TYPES", "android.content.Context,java.lang.String");

        // Both /opendoorguardmainactivity and /opendoorguard take the same context and userId
        // pair, but they reach different methods.
        mapping.put("/opendoorguard_METHOD", original.getClass().getMethod("openDoorGuard", Context.class, String.class));
        mapping.put("/opendoorguard_AGRS", "context,userId");
        mapping.put("/opendoorguard_TYPES", "android.content.Context,java.lang.String");

        // The path /openlockrepairdetail reaches openLockRepairDisposeDetail. sendTime is a
        // primitive long, so the lookup needs long.class.
        mapping.put("/openlockrepairdetail_METHOD", original.getClass().getMethod("openLockRepairDisposeDetail", Activity.class, String.class, long.class, String.class));
        mapping.put("/openlockrepairdetail_AGRS", "activity,lockId,sendTime,flagId");
        mapping.put("/openlockrepairdetail_TYPES", "android.app.Activity,java.lang.String,long,java.lang.String");

        mapping.put("/setcontacts_METHOD", original.getClass().getMethod("setContacts", String.class));
        mapping.put("/setcontacts_AGRS", "json");
        mapping.put("/setcontacts_TYPES", "java.lang.String");

        mapping.put("/sethost_METHOD", original.getClass().getMethod("setHost", String.class));
        mapping.put("/sethost_AGRS", "host");
        mapping.put("/sethost_TYPES", "java.lang.String");
    }


    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        // Passes the short path through as given, so each call goes to the single provider made
        // above.
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
