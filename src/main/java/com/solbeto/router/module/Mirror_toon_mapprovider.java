/*
 * Routes map and location calls to one MapProvider made reflectively at construction. Each path
 * stores the resolved Method and comma-separated name and type lists in the same order. invoke
 * forwards the path, parameters, instance and table to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.syvero.tmap.provider.MapProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_mapprovider implements IMirror {

    private final Object original;

    // Route path + "_METHOD" / "_AGRS" / "_TYPES" -> target method, parameter names, parameter types
    private final HashMap mapping;

    /**
     * A missing or differently declared signature among the five lookups aborts construction with
     * NoSuchMethodException.
     */
    public Mirror_toon_mapprovider() throws Exception {
        original = MapProvider.class.newInstance();
        mapping = new HashMap();
        // Latitude and longitude are looked up as primitive double, so the method must declare
        // double, not Double.
        mapping.put("/openmapshow_METHOD", original.getClass().getMethod("openMapShow",android.app.Activity.class,java.lang.String.class,double.class,double.class));
        mapping.put("/openmapshow_AGRS", "activity,title,lat,lon");
        mapping.put("/openmapshow_TYPES", "android.app.Activity,java.lang.String,double,double");
        mapping.put("/openlocationmap_METHOD", original.getClass().getMethod("openLocationMap",android.app.Activity.class,int.class,int.class,boolean.class));
        mapping.put("/openlocationmap_AGRS", "activity,enterType,requestCode,isReturnJsonStr");
        mapping.put("/openlocationmap_TYPES", "android.app.Activity,int,int,boolean");
        // Eight parameters: the six ints and the final boolean appear in the same order in both
        // lists. For example, enterAnim is the third name and matches the third type, the second
        // int.
        mapping.put("/openlocationmapforanim_METHOD", original.getClass().getMethod("openLocationMapForAnim",android.app.Activity.class,int.class,int.class,int.class,int.class,int.class,int.class,boolean.class));
        mapping.put("/openlocationmapforanim_AGRS", "activity,enterType,enterAnim,exitAnim,enterAnim1,exitAnim1,requestCode,isReturnJsonStr");
        mapping.put("/openlocationmapforanim_TYPES", "android.app.Activity,int,int,int,int,int,int,boolean");
        // The path /getlocationgps targets getLocation, so the route name is not derived from the
        // method name.
        mapping.put("/getlocationgps_METHOD", original.getClass().getMethod("getLocation",android.app.Activity.class,com.solbeto.router.VPromise.class));
        mapping.put("/getlocationgps_AGRS", "activity,promise");
        mapping.put("/getlocationgps_TYPES", "android.app.Activity,com.solbeto.router.VPromise");
        mapping.put("/getlocationwithduration_METHOD", original.getClass().getMethod("getLocationWithDuration",android.app.Activity.class,int.class,com.solbeto.router.VPromise.class));
        mapping.put("/getlocationwithduration_AGRS", "activity,duration,promise");
        mapping.put("/getlocationwithduration_TYPES", "android.app.Activity,int,com.solbeto.router.VPromise");

    }

    @Override
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
