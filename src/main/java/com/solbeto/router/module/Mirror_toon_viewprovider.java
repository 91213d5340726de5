/*
 * Exposes three dialog methods of one ViewProvider instance as routes. Each method takes a
 * Context, a request bean read from the param "passString", and the VPromise that ModuleDelegater
 * supplies. Because these methods receive the promise, ModuleDelegater resolves it only when the
 * method returns a value; a void method must answer through the promise itself.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Routes toon://viewProvider to a ViewProvider instance created once at construction.
 */
public final class Mirror_toon_viewprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_viewprovider() throws Exception {
        original = com.syvero.toon.view.provider.ViewProvider.class.newInstance();
        mapping = new HashMap();

        // A "passString" value that is not already a DialogBean is turned into one by Gson: a
        // String is parsed as JSON text, and any other value is serialized and parsed back. A
        // failed parse passes null.
        mapping.put("/dialogutils_METHOD", original.getClass().getMethod("dialogUtils", android.content.Context.class, com.syvero.toon.view.bean.DialogBean.class, com.solbeto.router.VPromise.class));
        mapping.put("/dialogutils_AGRS", "mContext,passString,promise");
        mapping.put("/dialogutils_TYPES", "android.content.Context,com.syvero.toon.view.bean.DialogBean,com.solbeto.router.VPromise");

        mapping.put("/dialogoperate_METHOD", original.getClass().getMethod("dialogOperate", android.content.Context.class, com.syvero.toon.view.bean.DialogOperateBean.class, com.solbeto.router.VPromise.class));
        mapping.put("/dialogoperate_AGRS", "mContext,passString,promise");
        mapping.put("/dialogoperate_TYPES", "android.content.Context,com.syvero.toon.view.bean.DialogOperateBean,com.solbeto.router.VPromise");

        mapping.put("/dialogwheeldate_METHOD", original.getClass().getMethod("dialogWheelDate", android.content.Context.class, com.syvero.toon.view.bean.DialogWheelDateBean.class, com.solbeto.router.VPromise.class));
        mapping.put("/dialogwheeldate_AGRS", "mContext,passString,promise");
        mapping.put("/dialogwheeldate_TYPES", "android.content.Context,com.syvero.toon.view.bean.DialogWheelDateBean,com.solbeto.router.VPromise");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
