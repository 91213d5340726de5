/*
 * Exposes WindowTemplateProvider's setBadgeText as the single route `/setbadgetext`. The method
 * takes two Strings. Calls are passed to ModuleDelegater along with the instance and the map built
 * here.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.ui.template.bottom.tab.provider.WindowTemplateProvider;

import java.util.HashMap;

public final class Mirror_toon_windowtemplateprovider implements IMirror {

  private final Object original = WindowTemplateProvider.class.newInstance();

  private final HashMap mapping = new HashMap();

  {
    mapping.put(
        "/setbadgetext_METHOD",
        original
            .getClass()
            .getMethod("setBadgeText", java.lang.String.class, java.lang.String.class));
    // The two String parameters differ only by position: windowClassName first, text second.
    String argsTypeString = "windowClassName,text";
    mapping.put("/setbadgetext_AGRS", argsTypeString);
    String orderTypeString = "java.lang.String,java.lang.String";
    mapping.put("/setbadgetext_TYPES", orderTypeString);
  }

  // Declares the checked exceptions thrown by the initializers above.
  public Mirror_toon_windowtemplateprovider() throws Exception {}

  @Override
  public final void invoke(String path, ParamsWrapper params) throws Exception {
    ModuleDelegater.invoke(path, params, original, mapping);
  }
}
