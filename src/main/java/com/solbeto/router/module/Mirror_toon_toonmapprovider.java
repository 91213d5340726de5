/*
 * Exposes the map provider to the router under four short paths. The constructor creates one
 * MapProvider and records each reflected method with its parameter names and types, and invoke
 * forwards the path, the caller's wrapper, that instance and the map to ModuleDelegater.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.welreren.tmap.provider.MapProvider;

import java.util.HashMap;

/**
 * This class is mirror of com.welreren.tmap.provider.MapProvider
 *
 * @see Impl : com.welreren.tmap.provider.MapProvider
 */
final public class Mirror_toon_toonmapprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_toonmapprovider() throws Exception {
        //init object
        original = MapProvider.class.newInstance();
        //init mapping
        mapping = new HashMap();
        // lat and lon are primitive doubles, matched by double.class, and they come in that order
        // after the title.
        mapping.put("/openmapshow_METHOD", original.getClass().getMethod("openMapShow", Activity.class, String.class, double.class, double.class));
        mapping.put("/openmapshow_AGRS", "activity,title,lat,lon");
        mapping.put("/openmapshow_TYPES", "android.app.Activity,java.lang.String,double,double");

        mapping.put("/openlocationmap_METHOD", original.getClass().getMethod("openLocationMap", Activity.class, int.class, int.class, boolean.class));
        mapping.put("/openlocationmap_AGRS", "activity,enterType,requestCode,isReturnJsonStr");
        mapping.put("/openlocationmap_TYPES", "android.app.Activity,int,int,boolean");

        // Eight parameters: six ints (enterType, two enter and exit animation pairs, then
        // requestCode), followed by the isReturnJsonStr boolean. Names and classes line up by
        // position.
        mapping.put("/openlocationmapforanim_METHOD", original.getClass().getMethod("openLocationMapForAnim", Activity.class, int.class, int.class, int.class, int.class, int.class, int.class, boolean.class));
        mapping.put("/openlocationmapforanim_AGRS", "activity,enterType,enterAnim,exitAnim,enterAnim1,exitAnim1,requestCode,isReturnJsonStr");
        mapping.put("/openlocationmapforanim_TYPES", "android.app.Activity,int,int,int,int,int,int,boolean");

        // The path /getlocationgps reaches getLocation, which receives a VPromise along with the
        // activity.
        mapping.put("/getlocationgps_METHOD", original.getClass().getMethod("getLocation", Activity.class, com.solbeto.router.VPromise.class));
        mapping.put("/getlocationgps_AGRS", "activity,promise");
        mapping.put("/getlocationgps_TYPES", "android.app.Activity,com.solbeto.router.VPromise");
    }


    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
