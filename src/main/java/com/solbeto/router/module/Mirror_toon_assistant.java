/*
 * Routes four assistant operations to one AssistantProvider created through its no-argument
 * constructor. It uses the same three keys per path as the message mirror: the public Method under
 * path_METHOD, parameter names under path_AGRS and type names under path_TYPES. invoke forwards
 * each call, with the provider and the map, to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.assistant.presenter.AssistantProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_assistant implements IMirror {

    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_assistant() throws Exception {
        original = AssistantProvider.class.newInstance();
        mapping = new HashMap();
        // /resetcount resolves readMessage, a no-argument method, so the route name does not
        // reveal which method is called.
        mapping.put("/resetcount_METHOD", original.getClass().getMethod("readMessage"));
        mapping.put("/resetcount_AGRS", "");
        mapping.put("/resetcount_TYPES", "");

        mapping.put("/open_METHOD", original.getClass().getMethod("openAssistant", Activity.class));
        mapping.put("/open_AGRS", "activity");
        mapping.put("/open_TYPES", "android.app.Activity");

        mapping.put("/updateassistant_METHOD", original.getClass().getMethod("updateAssistant"));
        mapping.put("/updateassistant_AGRS", "");
        mapping.put("/updateassistant_TYPES", "");

        mapping.put("/opengroupguide_METHOD", original.getClass().getMethod("openGroupGuide", Activity.class));
        mapping.put("/opengroupguide_AGRS", "activity");
        mapping.put("/opengroupguide_TYPES", "android.app.Activity");

    }

    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
