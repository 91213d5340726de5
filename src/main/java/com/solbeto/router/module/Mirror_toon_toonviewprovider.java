/*
 * Exposes three dialog methods of a single ViewProvider instance as string routes. Each of them
 * takes a Context, a bean and a VPromise. When the mirror is built, the field initializers and the
 * instance blocks run in source order, so `original` exists before the blocks reflect on its class
 * and fill `mapping`. Every route adds three entries: the Method under `_METHOD`, the parameter
 * names under `_AGRS` and the fully qualified parameter types under `_TYPES`. `invoke` passes the
 * path, the params, the instance and the map straight to ModuleDelegater.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.welreren.toon.view.provider.ViewProvider;

import java.util.HashMap;

public final class Mirror_toon_toonviewprovider implements IMirror {

  /**
   * Calls the public no-argument constructor once per mirror. Any exception from that constructor,
   * checked or not, escapes through the mirror's constructor.
   */
  private final Object original = ViewProvider.class.newInstance();

  /**
   * A raw map because its values mix types: reflected Method objects sit beside comma-separated
   * Strings. It is keyed by route path plus suffix.
   */
  private final HashMap mapping = new HashMap();

  {
    mapping.put(
        "/dialogutils_METHOD",
        original
            .getClass()
            .getMethod(
                "dialogUtils", android.content.Context.class,
                com.welreren.toon.view.bean.DialogBean.class,
                com.solbeto.router.VPromise.class));
    // The names pair with the types on the `_TYPES` entry by position. For example, dialogBean is
    // the second name and DialogBean is the second type.
    String argsTypeString = "context,dialogBean,promise";
    mapping.put("/dialogutils_AGRS", argsTypeString);
    String orderTypeString =
        "android.content.Context,com.welreren.toon.view.bean.DialogBean,com.solbeto.router.VPromise";
    mapping.put("/dialogutils_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/dialogoperate_METHOD",
        original
            .getClass()
            .getMethod(
                "dialogOperate", android.content.Context.class,
                com.welreren.toon.view.bean.DialogOperateBean.class,
                com.solbeto.router.VPromise.class));
    String argsTypeString = "context,operateBean,promise";
    mapping.put("/dialogoperate_AGRS", argsTypeString);
    String orderTypeString =
        "android.content.Context,com.welreren.toon.view.bean.DialogOperateBean,com.solbeto.router.VPromise";
    mapping.put("/dialogoperate_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/dialogwheeldate_METHOD",
        original
            .getClass()
            .getMethod(
                "dialogWheelDate", android.content.Context.class,
                com.welreren.toon.view.bean.DialogWheelDateBean.class,
                com.solbeto.router.VPromise.class));
    String argsTypeString = "context,wheelDateBean,promise";
    mapping.put("/dialogwheeldate_AGRS", argsTypeString);
    String orderTypeString =
        "android.content.Context,com.welreren.toon.view.bean.DialogWheelDateBean,com.solbeto.router.VPromise";
    mapping.put("/dialogwheeldate_TYPES", orderTypeString);
  }

  // Declares the checked exceptions thrown by the initializers above.
  public Mirror_toon_toonviewprovider() throws Exception {}

  @Override
  public final void invoke(String path, ParamsWrapper params) throws Exception {
    ModuleDelegater.invoke(path, params, original, mapping);
  }
}
