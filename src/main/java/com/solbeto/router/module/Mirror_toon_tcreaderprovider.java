/*
 * Routes the single /openvcarddetails path to the card reader provider: the constructor builds one
 * TcreaderProvider and records the reflected openVcardDetails method with its names and types, and
 * invoke passes each call, that instance and the map to ModuleDelegater.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.garlatro.card.bean.VcardReaderBean;
import com.garlatro.card.export.cardexport.TcreaderProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * This class is mirror of com.garlatro.card.export.cardexport.TcreaderProvider
 *
 * @see Impl : com.garlatro.card.export.cardexport.TcreaderProvider
 */
final public class Mirror_toon_tcreaderprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_tcreaderprovider() throws Exception {
        //init object
        original = TcreaderProvider.class.newInstance();
        //init mapping
        mapping = new HashMap();
        // The second parameter is the VcardReaderBean class itself, recorded under the name
        // openReaderParams. The path and the method name differ only in case.
        mapping.put("/openvcarddetails_METHOD", original.getClass().getMethod("openVcardDetails", Activity.class, VcardReaderBean.class, com.solbeto.router.VPromise.class));
        mapping.put("/openvcarddetails_AGRS", "activity,openReaderParams,promise");
        mapping.put("/openvcarddetails_TYPES", "android.app.Activity,com.garlatro.card.bean.VcardReaderBean,com.solbeto.router.VPromise");
    }


    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
