/*
 * Exposes the no-argument getPushId method of a TPushProvider instance under the single route
 * `/getpushid`. It uses the same three-entry map and ModuleDelegater hand-off as the other
 * mirrors.
 */
package com.solbeto.router.module;

import com.syvero.launcher.provider.TPushProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_tpushprovider implements IMirror {

  private final Object original = TPushProvider.class.newInstance();

  private final HashMap mapping = new HashMap();

  {
    mapping.put("/getpushid_METHOD", original.getClass().getMethod("getPushId"));
    // With no parameters, empty strings are stored for both the names and the types rather than
    // leaving the keys out.
    String argsTypeString = "";
    mapping.put("/getpushid_AGRS", argsTypeString);
    String orderTypeString = "";
    mapping.put("/getpushid_TYPES", orderTypeString);
  }

  // Declares the checked exceptions thrown by the initializers above.
  public Mirror_toon_tpushprovider() throws Exception {}

  @Override
  public final void invoke(String path, ParamsWrapper params) throws Exception {
    ModuleDelegater.invoke(path, params, original, mapping);
  }
}
