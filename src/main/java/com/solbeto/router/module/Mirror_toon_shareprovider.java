package com.solbeto.router.module;

import com.syvero.tshare.third.share.provider.ShareProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Routes of the share panel onto one ShareProvider instance. Callers pass the share bean under
 * the key "bean".
 */
public final class Mirror_toon_shareprovider implements IMirror {

  private final Object original = ShareProvider.class.newInstance();

  private final HashMap mapping = new HashMap();

  {
    mapping.put(
        "/opensharepanel_METHOD",
        original
            .getClass()
            .getMethod(
                "openSharePanel", android.app.Activity.class,
                com.syvero.toon.scan.bean.ShareBean.class));
    String argsTypeString = "activity,bean";
    mapping.put("/opensharepanel_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity,com.syvero.toon.scan.bean.ShareBean";
    mapping.put("/opensharepanel_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/dealshareonlychannel_METHOD",
        original
            .getClass()
            .getMethod(
                "dealShareOnlyChannel", android.app.Activity.class,
                com.syvero.toon.scan.bean.ShareBean.class));
    String argsTypeString = "activity,bean";
    mapping.put("/dealshareonlychannel_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity,com.syvero.toon.scan.bean.ShareBean";
    mapping.put("/dealshareonlychannel_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/shareresult_METHOD",
        original
            .getClass()
            .getMethod(
                "shareResult", android.content.Context.class, int.class, int.class,
                android.content.Intent.class));
    String argsTypeString = "context,type,result,data";
    mapping.put("/shareresult_AGRS", argsTypeString);
    String orderTypeString = "android.content.Context,int,int,android.content.Intent";
    mapping.put("/shareresult_TYPES", orderTypeString);
  }

  public Mirror_toon_shareprovider() throws Exception {}

  @Override
  public final void invoke(String path, ParamsWrapper params) throws Exception {
    ModuleDelegater.invoke(path, params, original, mapping);
  }
}
