/*
 * Maps route paths onto one CommonProvider instance for opening fragments, app permission and
 * system settings screens, exiting, and badge updates. Each path stores a Method, a parameter-name
 * string and a type-name string under the _METHOD, _AGRS and _TYPES suffixes. invoke passes them,
 * with the caller's params, to ModuleDelegater.invoke. Several routes point at overloads of the
 * same method name, told apart only by their registered parameter classes.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.os.Bundle;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.welreren.toon.router.CommonProvider;

import java.util.HashMap;

public final class Mirror_toon_commonprovider implements IMirror {
    private final Object original = CommonProvider.class.newInstance();
    private final HashMap mapping = new HashMap();

    public Mirror_toon_commonprovider() throws Exception {
        String method = "/opensinglefragmentstringtitle_METHOD";
        // The first of three openSingleFragment overloads. getMethod picks the overload from the
        // parameter classes, here (Activity, String, Bundle, Class). Each overload therefore needs
        // its own route path: "stringtitle", "inttitle" and "stringtitlerequestcode".
        mapping.put(method, original.getClass().getMethod("openSingleFragment",Activity.class,String.class,Bundle.class,Class.class));
        method = "/opensinglefragmentstringtitle_AGRS";
        String agrs = "activity,title,bundle,fragmentCls";
        mapping.put(method, agrs);
        method = "/opensinglefragmentstringtitle_TYPES";
        String types = "android.app.Activity,java.lang.String,android.os.Bundle,java.lang.Class<? extends com.welreren.toon.common.base.BaseFragment>";
        mapping.put(method, types);

        method = "/opensinglefragmentinttitle_METHOD";
        // Same name and parameter names as the route above, but title is the primitive int, so
        // getMethod resolves a different overload.
        mapping.put(method, original.getClass().getMethod("openSingleFragment",Activity.class,int.class,Bundle.class,Class.class));
        method = "/opensinglefragmentinttitle_AGRS";
        agrs = "activity,title,bundle,fragmentCls";
        mapping.put(method, agrs);
        method = "/opensinglefragmentinttitle_TYPES";
        types = "android.app.Activity,int,android.os.Bundle,java.lang.Class<? extends com.welreren.toon.common.base.BaseFragment>";
        mapping.put(method, types);

        method = "/opensinglefragmentstringtitlerequestcode_METHOD";
        // A five-parameter overload with an int requestCode inserted after title. It is kept
        // distinct from the four-parameter ones only by the added int.class.
        mapping.put(method, original.getClass().getMethod("openSingleFragment",Activity.class,String.class,int.class,Bundle.class,Class.class));
        method = "/opensinglefragmentstringtitlerequestcode_AGRS";
        agrs = "activity,title,requestCode,bundle,fragmentCls";
        mapping.put(method, agrs);
        method = "/opensinglefragmentstringtitlerequestcode_TYPES";
        types = "android.app.Activity,java.lang.String,int,android.os.Bundle,java.lang.Class<? extends com.welreren.toon.common.base.BaseFragment>";
        mapping.put(method, types);

        method = "/opensinglepanfragmentstringtitlerequestcode_METHOD";
        // Same parameter list as the previous route but a different method name,
        // openSinglePanFragment.
        mapping.put(method, original.getClass().getMethod("openSinglePanFragment",Activity.class,String.class,int.class,Bundle.class,Class.class));
        method = "/opensinglepanfragmentstringtitlerequestcode_AGRS";
        agrs = "activity,title,requestCode,bundle,fragmentCls";
        mapping.put(method, agrs);
        method = "/opensinglepanfragmentstringtitlerequestcode_TYPES";
        types = "android.app.Activity,java.lang.String,int,android.os.Bundle,java.lang.Class<? extends com.welreren.toon.common.base.BaseFragment>";
        mapping.put(method, types);

        method = "/openapppermission_METHOD";
        mapping.put(method, original.getClass().getMethod("openAppPermission",Activity.class));
        method = "/openapppermission_AGRS";
        agrs = "activity";
        mapping.put(method, agrs);
        method = "/openapppermission_TYPES";
        types = "android.app.Activity";
        mapping.put(method, types);

        method = "/exitapp_METHOD";
        mapping.put(method, original.getClass().getMethod("exitApp",Activity.class));
        method = "/exitapp_AGRS";
        agrs = "activity";
        mapping.put(method, agrs);
        method = "/exitapp_TYPES";
        types = "android.app.Activity";
        mapping.put(method, types);

        method = "/opensystemsetting_METHOD";
        mapping.put(method, original.getClass().getMethod("openSystemSetting",Activity.class));
        method = "/opensystemsetting_AGRS";
        agrs = "activity";
        mapping.put(method, agrs);
        method = "/opensystemsetting_TYPES";
        types = "android.app.Activity";
        mapping.put(method, types);

        method = "/isexistmainactivity_METHOD";
        // Class.class stands for the unbounded Class<?> written in the type string.
        mapping.put(method, original.getClass().getMethod("isExistMainActivity",Class.class));
        method = "/isexistmainactivity_AGRS";
        agrs = "cls";
        mapping.put(method, agrs);
        method = "/isexistmainactivity_TYPES";
        types = "java.lang.Class<?>";
        mapping.put(method, types);

        method = "/updateappbadgenum_METHOD";
        // Zero-argument lookup; the empty strings below record that this route takes no
        // parameters.
        mapping.put(method, original.getClass().getMethod("updateAppBadgeNum"));
        method = "/updateappbadgenum_AGRS";
        agrs = "";
        mapping.put(method, agrs);
        method = "/updateappbadgenum_TYPES";
        types = "";
        mapping.put(method, types);
    }

    /**
     * Delegates unchanged to ModuleDelegater.invoke with this mirror's provider and map.
     */
    @Override
    public final void invoke(String method, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(method, params, original, mapping);
    }
}
