/*
 * Exposes the openTranslate method of an InputBoardProvider instance under the route `/open`. The
 * method takes an Activity, two Strings and a VPromise, and each of them is recorded in order in
 * the name and type strings. Calls go through ModuleDelegater with this instance and map.
 */
package com.solbeto.router.module;

import com.syvero.inputapps.InputBoardProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_translate implements IMirror {

  private final Object original = InputBoardProvider.class.newInstance();

  private final HashMap mapping = new HashMap();

  {
    mapping.put(
        "/open_METHOD",
        original
            .getClass()
            .getMethod(
                "openTranslate", android.app.Activity.class, java.lang.String.class,
                java.lang.String.class, com.solbeto.router.VPromise.class));
    // Four names for four parameters. The two String arguments are told apart only by position:
    // myTmail comes first and talkerTmail second.
    String argsTypeString = "activity,myTmail,talkerTmail,promise";
    mapping.put("/open_AGRS", argsTypeString);
    String orderTypeString =
        "android.app.Activity,java.lang.String,java.lang.String,com.solbeto.router.VPromise";
    mapping.put("/open_TYPES", orderTypeString);
  }

  // Declares the checked exceptions thrown by the initializers above.
  public Mirror_toon_translate() throws Exception {}

  @Override
  public final void invoke(String path, ParamsWrapper params) throws Exception {
    ModuleDelegater.invoke(path, params, original, mapping);
  }
}
