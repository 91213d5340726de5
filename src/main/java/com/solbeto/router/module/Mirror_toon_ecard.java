/*
 * Exposes one route, /tryopenecardlist, whose Method takes an Activity. The mirror also builds a
 * HomepageProvider instance and passes it with the table to ModuleDelegater on invoke.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.customhomepage.presenter.HPAuthPresenter;
import com.syvero.customhomepage.provider.HomepageProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * toon://ecard: the e-card list of the home module, the static HPAuthPresenter.openMyECardList
 * (called on the home module's provider).
 */
final public class Mirror_toon_ecard implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_ecard() throws Exception {
        original = HomepageProvider.class.newInstance();
        mapping = new HashMap();
        // Unlike the other mirrors' entries, this Method is looked up on HPAuthPresenter rather
        // than on the class of original. getMethod fails the constructor if there is no public
        // openMyECardList(Activity).
        mapping.put("/tryopenecardlist_METHOD", HPAuthPresenter.class.getMethod("openMyECardList", Activity.class));
        mapping.put("/tryopenecardlist_AGRS", "activity");
        mapping.put("/tryopenecardlist_TYPES", "android.app.Activity");
    }

    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
