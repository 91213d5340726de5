/*
 * Exposes four dialog methods of a TViewProvider instance as routes. Each method takes a Context,
 * a bean specific to that dialog and a VPromise. The instance is created first, and the four
 * blocks then resolve each method by its exact parameter classes and store the Method with
 * matching name and type strings. Because getMethod matches exact Class objects, a bean class from
 * any other package would make construction fail with NoSuchMethodException. `invoke` forwards the
 * path and params with this instance and map to ModuleDelegater.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.welreren.toon.view.provider.TViewProvider;

import java.util.HashMap;

/**
 * Uses TViewProvider from com.welreren.toon.view.provider. A same-named class in another package
 * has its own mirror, so the bean types in the lists below must come from com.welreren.
 */
public final class Mirror_toon_ttoonviewprovider implements IMirror {

  /**
   * Created through TViewProvider's no-argument constructor; its exceptions propagate out of the
   * mirror's constructor.
   */
  private final Object original = TViewProvider.class.newInstance();

  private final HashMap mapping = new HashMap();

  {
    // Fully qualified bean class literals pin the lookup to the intended package, regardless of
    // which classes are imported.
    mapping.put(
        "/commondialogs_METHOD",
        original
            .getClass()
            .getMethod(
                "commonDialogs", android.content.Context.class,
                com.welreren.toon.view.bean.TCommonDialogBean.class,
                com.solbeto.router.VPromise.class));
    String argsTypeString = "context,commonBean,promise";
    mapping.put("/commondialogs_AGRS", argsTypeString);
    // This string repeats the class literals above by hand. Nothing in this class checks that the
    // two agree, so change both together.
    String orderTypeString =
        "android.content.Context,com.welreren.toon.view.bean.TCommonDialogBean,com.solbeto.router.VPromise";
    mapping.put("/commondialogs_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/operatedialogs_METHOD",
        original
            .getClass()
            .getMethod(
                "operateDialogs", android.content.Context.class,
                com.welreren.toon.view.bean.TOperateDialogBean.class,
                com.solbeto.router.VPromise.class));
    String argsTypeString = "context,operateBean,promise";
    mapping.put("/operatedialogs_AGRS", argsTypeString);
    String orderTypeString =
        "android.content.Context,com.welreren.toon.view.bean.TOperateDialogBean,com.solbeto.router.VPromise";
    mapping.put("/operatedialogs_TYPES", orderTypeString);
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

  {
    // The last of the four routes: `/dialogwheeltime` pairs wheelTimeBean with
    // DialogWheelTimeBean.
    mapping.put(
        "/dialogwheeltime_METHOD",
        original
            .getClass()
            .getMethod(
                "dialogWheelTime", android.content.Context.class,
                com.welreren.toon.view.bean.DialogWheelTimeBean.class,
                com.solbeto.router.VPromise.class));
    String argsTypeString = "context,wheelTimeBean,promise";
    mapping.put("/dialogwheeltime_AGRS", argsTypeString);
    String orderTypeString =
        "android.content.Context,com.welreren.toon.view.bean.DialogWheelTimeBean,com.solbeto.router.VPromise";
    mapping.put("/dialogwheeltime_TYPES", orderTypeString);
  }

  // Declares the checked exceptions thrown by the initializers above.
  public Mirror_toon_ttoonviewprovider() throws Exception {}

  /**
   * The route prefixes match those in the other TViewProvider mirror. Which provider is reached
   * depends on which mirror receives the call.
   */
  @Override
  public final void invoke(String path, ParamsWrapper params) throws Exception {
    ModuleDelegater.invoke(path, params, original, mapping);
  }
}
