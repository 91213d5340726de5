/*
 * Exposes two methods of a PhotoProvider instance under route keys. Each route stores three
 * entries in one raw HashMap: its reflected Method, a comma-separated list of parameter names and
 * a matching list of type names. invoke hands that map and the instance to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.syvero.toon.photo.gallery.bean.OpenGalleryBean;
import com.syvero.toon.photo.provider.PhotoProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_photoprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_photoprovider() throws Exception {
        original = PhotoProvider.class.newInstance();
        mapping = new HashMap();

        // The seven Class arguments must match the declared signature exactly, including primitive
        // boolean and int rather than their wrappers. The names and types in the next two entries
        // keep the same order, so position 6 is requestCode of type int.
        mapping.put("/opengalleryactivity_METHOD", original.getClass().getMethod("openGalleryActivity", android.app.Activity.class, java.lang.String[].class, boolean.class, boolean.class, int.class, boolean.class, int.class));
        mapping.put("/opengalleryactivity_AGRS", "activity,filterMimeTypes,singlePhoto,hasOriginalPic,limitPickPhoto,isHavePreView,requestCode");
        mapping.put("/opengalleryactivity_TYPES", "android.app.Activity,java.lang.String[],boolean,boolean,int,boolean,int");

        mapping.put("/opengalleryactivitywithanim_METHOD", original.getClass().getMethod("openGalleryActivityWithAnim", android.app.Activity.class, OpenGalleryBean.class, int.class));
        mapping.put("/opengalleryactivitywithanim_AGRS", "activity,bean,requestCode");
        mapping.put("/opengalleryactivitywithanim_TYPES", "android.app.Activity,com.syvero.toon.photo.gallery.bean.OpenGalleryBean,int");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
