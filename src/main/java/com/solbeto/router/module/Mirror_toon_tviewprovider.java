/*
 * Exposes the same four dialog routes as the other TViewProvider mirror, but against a different
 * TViewProvider class. Construction creates that instance and then, in block order, resolves each
 * dialog method by its exact Context, bean and VPromise classes. Each Method is stored with its
 * name and type strings under route-suffixed keys. `invoke` hands the path, params, instance and
 * map to ModuleDelegater.
 */
package com.solbeto.router.module;

import com.syvero.toon.view.provider.TViewProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Uses TViewProvider from com.syvero.toon.view.provider, not the com.welreren one. The routes
 * match the other mirror, but the bean types come from com.syvero.toon.view.bean.
 */
public final class Mirror_toon_tviewprovider implements IMirror {

  /**
   * Instantiates the imported TViewProvider, not the one named in the other mirror. Only the
   * import decides which class this is.
   */
  private final Object original = TViewProvider.class.newInstance();

  private final HashMap mapping = new HashMap();

  {
    // The bean class literal must be the syvero one. Otherwise the exact-class lookup fails and
    // the constructor throws.
    mapping.put(
        "/commondialogs_METHOD",
        original
            .getClass()
            .getMethod(
                "commonDialogs", android.content.Context.class,
                com.syvero.toon.view.bean.TCommonDialogBean.class,
                com.solbeto.router.VPromise.class));
    String argsTypeString = "context,commonBean,promise";
    mapping.put("/commondialogs_AGRS", argsTypeString);
    String orderTypeString =
        "android.content.Context,com.syvero.toon.view.bean.TCommonDialogBean,com.solbeto.router.VPromise";
    mapping.put("/commondialogs_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/operatedialogs_METHOD",
        original
            .getClass()
            .getMethod(
                "operateDialogs", android.content.Context.class,
                com.syvero.toon.view.bean.TOperateDialogBean.class,
                com.solbeto.router.VPromise.class));
    String argsTypeString = "context,operateBean,promise";
    mapping.put("/operatedialogs_AGRS", argsTypeString);
    // The `_TYPES` string names the syvero bean class, matching the class literal used in the
    // lookup.
    String orderTypeString =
        "android.content.Context,com.syvero.toon.view.bean.TOperateDialogBean,com.solbeto.router.VPromise";
    mapping.put("/operatedialogs_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/dialogwheeldate_METHOD",
        original
            .getClass()
            .getMethod(
                "dialogWheelDate", android.content.Context.class,
                com.syvero.toon.view.bean.DialogWheelDateBean.class,
                com.solbeto.router.VPromise.class));
    String argsTypeString = "context,wheelDateBean,promise";
    mapping.put("/dialogwheeldate_AGRS", argsTypeString);
    String orderTypeString =
        "android.content.Context,com.syvero.toon.view.bean.DialogWheelDateBean,com.solbeto.router.VPromise";
    mapping.put("/dialogwheeldate_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/dialogwheeltime_METHOD",
        original
            .getClass()
            .getMethod(
                "dialogWheelTime", android.content.Context.class,
                com.syvero.toon.view.bean.DialogWheelTimeBean.class,
                com.solbeto.router.VPromise.class));
    String argsTypeString = "context,wheelTimeBean,promise";
    mapping.put("/dialogwheeltime_AGRS", argsTypeString);
    String orderTypeString =
        "android.content.Context,com.syvero.toon.view.bean.DialogWheelTimeBean,com.solbeto.router.VPromise";
    mapping.put("/dialogwheeltime_TYPES", orderTypeString);
  }

  // Declares the checked exceptions thrown by the initializers above.
  public Mirror_toon_tviewprovider() throws Exception {}

  /**
   * Identical to the other mirror's invoke; only this instance and map tell the two apart.
   */
  @Override
  public final void invoke(String path, ParamsWrapper params) throws Exception {
    ModuleDelegater.invoke(path, params, original, mapping);
  }
}
