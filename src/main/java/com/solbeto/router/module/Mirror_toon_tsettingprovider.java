/*
 * Maps seven routes onto one-argument TSettingProvider methods, each of which takes only an
 * Activity. All the lookups run during construction, in block order. If any named method is not a
 * public method of TSettingProvider with an Activity parameter, getMethod throws
 * NoSuchMethodException and the mirror is never created. `invoke` forwards every call, with the
 * instance and the filled map, to ModuleDelegater.
 */
package com.solbeto.router.module;

import com.syvero.tsetting.provider.TSettingProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_tsettingprovider implements IMirror {

  /**
   * One instance is shared by all seven routes of this mirror.
   */
  private final Object original = TSettingProvider.class.newInstance();

  private final HashMap mapping = new HashMap();

  {
    mapping.put(
        "/openabouttemail_METHOD",
        original.getClass().getMethod("openAboutTemail", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/openabouttemail_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/openabouttemail_TYPES", orderTypeString);
  }

  {
    // The route and method names differ here, so routes cannot be derived from method names:
    // `/opensetfontsize` is bound to openFontSize.
    mapping.put(
        "/opensetfontsize_METHOD", original.getClass().getMethod("openFontSize", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/opensetfontsize_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/opensetfontsize_TYPES", orderTypeString);
  }

  {
    // `/opensetlanguage` is bound to the method named openMutiLang, spelled exactly as getMethod
    // must find it.
    mapping.put(
        "/opensetlanguage_METHOD",
        original.getClass().getMethod("openMutiLang", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/opensetlanguage_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/opensetlanguage_TYPES", orderTypeString);
  }

  {
    // `/opentemailuseragreement` is bound to openTemailProtocol. The route key, not the method
    // name, is what callers use.
    mapping.put(
        "/opentemailuseragreement_METHOD",
        original.getClass().getMethod("openTemailProtocol", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/opentemailuseragreement_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/opentemailuseragreement_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/openprivacyagreement_METHOD",
        original.getClass().getMethod("openPrivacyAgreement", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/openprivacyagreement_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/openprivacyagreement_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/opengroupagreement_METHOD",
        original.getClass().getMethod("openGroupAgreement", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/opengroupagreement_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/opengroupagreement_TYPES", orderTypeString);
  }

  {
    // The last block to run, so the map holds all 21 entries, three per route, before the
    // constructor body executes.
    mapping.put(
        "/opentclouduseprotocol_METHOD",
        original.getClass().getMethod("openTcloudUseProtocol", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/opentclouduseprotocol_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/opentclouduseprotocol_TYPES", orderTypeString);
  }

  // Declares the checked exceptions thrown by the initializers above.
  public Mirror_toon_tsettingprovider() throws Exception {}

  /**
   * The path is passed through unchanged, so it must match one of the seven route prefixes
   * registered above.
   */
  @Override
  public final void invoke(String path, ParamsWrapper params) throws Exception {
    ModuleDelegater.invoke(path, params, original, mapping);
  }
}
