/*
 * Binds the route "/checkversion" to checkVersion(Activity) on one UpdateVersionProvider instance
 * and forwards calls to ModuleDelegater.
 */
package com.solbeto.router.module;

import com.syvero.tupdateversion.provider.UpdateVersionProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * The version check route onto one UpdateVersionProvider instance.
 */
public final class Mirror_toon_tupdateversion implements IMirror {

  private final Object original = UpdateVersionProvider.class.newInstance();

  private final HashMap mapping = new HashMap();

  {
    // Field initializers run first, in textual order, so original already exists when this block
    // reflects on it.
    mapping.put(
        "/checkversion_METHOD",
        original.getClass().getMethod("checkVersion", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/checkversion_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/checkversion_TYPES", orderTypeString);
  }

  /**
   * Declaring throws Exception here is what lets the initializers above throw the checked
   * exceptions of newInstance and getMethod.
   */
  public Mirror_toon_tupdateversion() throws Exception {}

  @Override
  public final void invoke(String path, ParamsWrapper params) throws Exception {
    ModuleDelegater.invoke(path, params, original, mapping);
  }
}
