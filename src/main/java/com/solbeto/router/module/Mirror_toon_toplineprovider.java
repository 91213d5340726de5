/*
 * Serves three routes: one bound to a static TopLineDetailRouter method and two bound to
 * no-argument methods of one HomepageProvider instance. Each call goes through ModuleDelegater
 * with that instance as the receiver.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.content.topline.detail.TopLineDetailRouter;
import com.syvero.customhomepage.provider.HomepageProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * toon://toplineProvider as the home page calls it: /openNewsDetail is the static
 * TopLineDetailRouter.openDetail; the role routes are HomepageProvider's /getCurrentRole and
 * /sendChangeRole.
 */
final public class Mirror_toon_toplineprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_toplineprovider() throws Exception {
        original = HomepageProvider.class.newInstance();
        mapping = new HashMap();
        // openDetail is static, so Method.invoke ignores the HomepageProvider receiver;
        // requestCode is an Integer, so an absent value passes null rather than 0.
        mapping.put("/opennewsdetail_METHOD", TopLineDetailRouter.class.getMethod("openDetail", Activity.class, String.class, String.class, String.class, Integer.class));
        mapping.put("/opennewsdetail_AGRS", "activity,fileUrl,contentId,identity,requestCode");
        mapping.put("/opennewsdetail_TYPES", "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.Integer");

        // An empty argument list gives no names, so no params are read; if the method returns a
        // value, that value resolves the caller's promise, and otherwise null does.
        mapping.put("/getcurroundrole_METHOD", original.getClass().getMethod("getCurrentRole"));
        mapping.put("/getcurroundrole_AGRS", "");
        mapping.put("/getcurroundrole_TYPES", "");

        mapping.put("/sendrxbusforrole_METHOD", original.getClass().getMethod("sendChangeRole"));
        mapping.put("/sendrxbusforrole_AGRS", "");
        mapping.put("/sendrxbusforrole_TYPES", "");
    }

    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
