/*
 * Exposes the com.syvero door guard provider to the router. That provider has overloads of
 * openDoorGuard and openDoorGuardMainActivity that take either a userId or a myTmail and
 * talkerTmail pair. The constructor registers each overload under its own path key. invoke picks
 * the userId overload of openDoorGuard when the caller's parameters contain userId, then forwards
 * to ModuleDelegater with the one provider instance and the map.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.content.Context;

import com.syvero.doorguard.provider.DoorGuardUserProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * This class is mirror of com.syvero.doorguard.provider.DoorGuardUserProvider
 *
 * @see Impl : com.syvero.doorguard.provider.DoorGuardUserProvider
 */
final public class Mirror_toon_toonflash implements IMirror {
    private final Object original;
    private final HashMap mapping;

    /**
     * Builds the com.syvero.doorguard provider, not the com.welreren class of the same simple
     * name that Mirror_toon_toondoorguardprovider wraps.
     */
    public Mirror_toon_toonflash() throws Exception {
        //init object
        original = DoorGuardUserProvider.class.newInstance();
        //init mapping
        mapping = new HashMap();
        mapping.put("/opendoorguardmainactivity_METHOD", original.getClass().getMethod("openDoorGuardMainActivity", Context.class, String.class));
        mapping.put("/opendoorguardmainactivity_AGRS", "context,userId");
        mapping.put("/opendoorguardmainactivity_TYPES", "android.content.Context,java.lang.String");

        // the two-argument /openDoorGuard (called with a "userId"), apart from the one with myTmail below
        mapping.put("/opendoorguard_userid_METHOD", original.getClass().getMethod("openDoorGuard", Context.class, String.class));
        mapping.put("/opendoorguard_userid_AGRS", "context,userId");
        mapping.put("/opendoorguard_userid_TYPES", "android.content.Context,java.lang.String");

        mapping.put("/openlockrepairdetail_METHOD", original.getClass().getMethod("openLockRepairDisposeDetail", Activity.class, String.class, long.class, String.class));
        mapping.put("/openlockrepairdetail_AGRS", "activity,lockId,sendTime,flagId");
        mapping.put("/openlockrepairdetail_TYPES", "android.app.Activity,java.lang.String,long,java.lang.String");

        mapping.put("/setcontacts_METHOD", original.getClass().getMethod("setContacts", String.class));
        mapping.put("/setcontacts_AGRS", "json");
        mapping.put("/setcontacts_TYPES", "java.lang.String");

        mapping.put("/sethost_METHOD", original.getClass().getMethod("setHost", String.class));
        mapping.put("/sethost_AGRS", "host");
        mapping.put("/sethost_TYPES", "java.lang.String");

        // The path /showusermainview reaches the three-argument openDoorGuardMainActivity, while
        // /opendoorguardmainactivity above reaches the two-argument overload.
        mapping.put("/showusermainview_METHOD", original.getClass().getMethod("openDoorGuardMainActivity", Context.class, String.class, String.class));
        mapping.put("/showusermainview_AGRS", "context,myTmail,talkerTmail");
        mapping.put("/showusermainview_TYPES", "android.content.Context,java.lang.String,java.lang.String");

        // Plain /opendoorguard keeps the three-argument overload; the two-argument one is reached
        // through the path rewrite in invoke.
        mapping.put("/opendoorguard_METHOD", original.getClass().getMethod("openDoorGuard", Context.class, String.class, String.class));
        mapping.put("/opendoorguard_AGRS", "context,myTmail,talkerTmail");
        mapping.put("/opendoorguard_TYPES", "android.content.Context,java.lang.String,java.lang.String");
    }


    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        // True only for the exact path /opendoorguard when params exist and include the key
        // userId. The null check keeps containsKey from being called on missing params. A call to
        // /sethost, or one with only myTmail and talkerTmail, leaves the path as it is.
        boolean byUserId = "/opendoorguard".equals(shortPath) && wrapper.getParams() != null
                && wrapper.getParams().containsKey("userId");
        // For example, /opendoorguard with a userId entry becomes /opendoorguard_userid, matching
        // the openDoorGuard(Context, String) keys above. Without userId it stays /opendoorguard,
        // whose keys hold openDoorGuard(Context, String, String).
        ModuleDelegater.invoke(byUserId ? "/opendoorguard_userid" : shortPath, wrapper, original, mapping);
    }
}
