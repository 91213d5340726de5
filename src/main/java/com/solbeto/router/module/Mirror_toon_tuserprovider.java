/*
 * Maps twenty routes onto methods of one TUserProvider instance. They range from no-argument
 * getters to methods taking an Activity, a Bundle, a String or a VPromise. Each route is resolved
 * by reflection during construction, in block order, and stored with its comma-separated parameter
 * names and types. A failed lookup aborts construction. `invoke` passes the incoming path and
 * params, with the instance and the map, to ModuleDelegater, so the map must already hold every
 * route before the first call.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.welreren.tuser.common.TUserProvider;

import java.util.HashMap;

public final class Mirror_toon_tuserprovider implements IMirror {

  /**
   * A single instance serves all twenty routes, so any state TUserProvider keeps is shared across
   * them.
   */
  private final Object original = TUserProvider.class.newInstance();

  /**
   * After construction it holds sixty entries, three per route, and it is read only through the
   * hand-off in invoke.
   */
  private final HashMap mapping = new HashMap();

  {
    // A getter with no parameters stores empty strings for names and types. The same shape repeats
    // for the other no-argument routes below.
    mapping.put("/getrequestheader_METHOD", original.getClass().getMethod("getRequestHeader"));
    String argsTypeString = "";
    mapping.put("/getrequestheader_AGRS", argsTypeString);
    String orderTypeString = "";
    mapping.put("/getrequestheader_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/savelogindata_METHOD",
        original.getClass().getMethod("saveLoginData", java.lang.String.class));
    String argsTypeString = "loginData";
    mapping.put("/savelogindata_AGRS", argsTypeString);
    String orderTypeString = "java.lang.String";
    mapping.put("/savelogindata_TYPES", orderTypeString);
  }

  {
    // The route prefix here is `/userquit_1`, suffix included, so its keys are
    // `/userquit_1_METHOD`, `/userquit_1_AGRS` and `/userquit_1_TYPES`.
    mapping.put(
        "/userquit_1_METHOD",
        original.getClass().getMethod("userQuit", com.solbeto.router.VPromise.class));
    String argsTypeString = "promise";
    mapping.put("/userquit_1_AGRS", argsTypeString);
    String orderTypeString = "com.solbeto.router.VPromise";
    mapping.put("/userquit_1_TYPES", orderTypeString);
  }

  {
    // Takes only a VPromise, so the names and types each hold one entry.
    mapping.put(
        "/deleteaccount_METHOD",
        original.getClass().getMethod("deleteAccount", com.solbeto.router.VPromise.class));
    String argsTypeString = "promise";
    mapping.put("/deleteaccount_AGRS", argsTypeString);
    String orderTypeString = "com.solbeto.router.VPromise";
    mapping.put("/deleteaccount_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/opensystemsetting_METHOD",
        original.getClass().getMethod("openSystemSetting", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/opensystemsetting_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/opensystemsetting_TYPES", orderTypeString);
  }

  {
    mapping.put("/getuserid_METHOD", original.getClass().getMethod("getUserId"));
    String argsTypeString = "";
    mapping.put("/getuserid_AGRS", argsTypeString);
    String orderTypeString = "";
    mapping.put("/getuserid_TYPES", orderTypeString);
  }

  {
    mapping.put("/getusertoken_METHOD", original.getClass().getMethod("getUserToken"));
    String argsTypeString = "";
    mapping.put("/getusertoken_AGRS", argsTypeString);
    String orderTypeString = "";
    mapping.put("/getusertoken_TYPES", orderTypeString);
  }

  {
    // No-argument, like the other getters; the Method is resolved by name alone.
    mapping.put("/getoldpwd_METHOD", original.getClass().getMethod("getOldPwd"));
    String argsTypeString = "";
    mapping.put("/getoldpwd_AGRS", argsTypeString);
    String orderTypeString = "";
    mapping.put("/getoldpwd_TYPES", orderTypeString);
  }

  {
    mapping.put("/getnewpwd_METHOD", original.getClass().getMethod("getNewPwd"));
    String argsTypeString = "";
    mapping.put("/getnewpwd_AGRS", argsTypeString);
    String orderTypeString = "";
    mapping.put("/getnewpwd_TYPES", orderTypeString);
  }

  {
    mapping.put("/getphonenum_METHOD", original.getClass().getMethod("getPhoneNum"));
    String argsTypeString = "";
    mapping.put("/getphonenum_AGRS", argsTypeString);
    String orderTypeString = "";
    mapping.put("/getphonenum_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/openaccountsetting_METHOD",
        original.getClass().getMethod("openAccountSetting", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/openaccountsetting_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/openaccountsetting_TYPES", orderTypeString);
  }

  {
    mapping.put("/getuserinfo_METHOD", original.getClass().getMethod("getUserInfo"));
    String argsTypeString = "";
    mapping.put("/getuserinfo_AGRS", argsTypeString);
    String orderTypeString = "";
    mapping.put("/getuserinfo_TYPES", orderTypeString);
  }

  {
    // Two parameters: activity pairs with Activity and bundle with Bundle, matching the order of
    // the getMethod arguments.
    mapping.put(
        "/openlogin_METHOD",
        original.getClass().getMethod("openLogin", android.app.Activity.class, android.os.Bundle.class));
    String argsTypeString = "activity,bundle";
    mapping.put("/openlogin_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity,android.os.Bundle";
    mapping.put("/openlogin_TYPES", orderTypeString);
  }

  {
    mapping.put("/getuserdata_METHOD", original.getClass().getMethod("getUserData"));
    String argsTypeString = "";
    mapping.put("/getuserdata_AGRS", argsTypeString);
    String orderTypeString = "";
    mapping.put("/getuserdata_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/opencommonsetting_METHOD",
        original.getClass().getMethod("openCommonSetting", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/opencommonsetting_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/opencommonsetting_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/openhelpandfeedback_METHOD",
        original.getClass().getMethod("openHelpAndFeedBack", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/openhelpandfeedback_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/openhelpandfeedback_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/openabouttoon_METHOD",
        original.getClass().getMethod("openAboutToon", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/openabouttoon_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/openabouttoon_TYPES", orderTypeString);
  }

  {
    // The second parameter is named tel and typed String, in second position in both strings.
    mapping.put(
        "/openphonenum_METHOD",
        original.getClass().getMethod("openPhoneNum", android.app.Activity.class, java.lang.String.class));
    String argsTypeString = "activity,tel";
    mapping.put("/openphonenum_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity,java.lang.String";
    mapping.put("/openphonenum_TYPES", orderTypeString);
  }

  {
    mapping.put(
        "/openpersonalfeedback_METHOD",
        original.getClass().getMethod("openPersonalFeedback", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/openpersonalfeedback_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/openpersonalfeedback_TYPES", orderTypeString);
  }

  {
    // The parameter name `params` is a String argument of pcToLogin. It is unrelated to the
    // ParamsWrapper passed to invoke.
    mapping.put(
        "/pctologin_METHOD",
        original.getClass().getMethod("pcToLogin", android.app.Activity.class, java.lang.String.class));
    String argsTypeString = "activity,params";
    mapping.put("/pctologin_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity,java.lang.String";
    mapping.put("/pctologin_TYPES", orderTypeString);
  }

  {
    // The last block, so the map is complete when the empty constructor body runs.
    mapping.put(
        "/checkversion_METHOD",
        original.getClass().getMethod("checkVersion", android.app.Activity.class));
    String argsTypeString = "activity";
    mapping.put("/checkversion_AGRS", argsTypeString);
    String orderTypeString = "android.app.Activity";
    mapping.put("/checkversion_TYPES", orderTypeString);
  }

  // Declares the checked exceptions thrown by the initializers above.
  public Mirror_toon_tuserprovider() throws Exception {}

  /**
   * The path must equal one of the twenty registered route prefixes, including `/userquit_1`.
   */
  @Override
  public final void invoke(String path, ParamsWrapper params) throws Exception {
    ModuleDelegater.invoke(path, params, original, mapping);
  }
}
