package com.syvero.launcher.js;

import android.app.Activity;

import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@JSMoudle(group = "tcPublic", name = "user")
public class CustomModule extends TNModule {

    @JSMethod(alias = "getUserAvatar")
    public void getUserAvatar(Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        String avatar = null;
        // The route value is cast to a map; when it is null the avatar stays null and the callback
        // still reports success with a null payload. A non-String avatar entry throws
        // ClassCastException, and then no callback is sent.
        HashMap<String, Object> map = (HashMap<String, Object>) AndroidRouter.open("toon", "TUserProvider", "/getUserInfo").getValue();
        if (map != null) {
            avatar = (String) map.get("avatar");
        }
        function.onCallBack(new CallbackObj(0, "msg-default-success", avatar));
    }

    @JSMethod(alias = "getUserInfo")
    public void getUserInfo(Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        String avatar = null;
        String nickName = null;
        String userId = null;
        String mobile = null;
        String userToken = null;
        String token = null;
        HashMap<String, Object> map = (HashMap<String, Object>) AndroidRouter.open("toon", "TUserProvider", "/getUserInfo").getValue();
        if (map != null) {
            // Keys are renamed for the page only where the names differ: userName is sent as
            // nickName, and every other field keeps its map key.
            avatar = (String) map.get("avatar");
            nickName = (String) map.get("userName");
            userId = (String) map.get("userId");
            mobile = (String) map.get("phoneNum");
            userToken = (String) map.get("personToken");
            token = (String) map.get("userToken");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value leaves the key out, so a null map yields the string
            // {} and a map lacking phoneNum yields an object without that key.
            jsonObject.put("avatar", avatar);
            jsonObject.put("nickName", nickName);
            jsonObject.put("userId", userId);
            jsonObject.put("phoneNum", mobile);
            jsonObject.put("personToken", userToken);
            jsonObject.put("userToken", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        function.onCallBack(new CallbackObj(0, "msg-default-success", jsonObject.toString()));
    }

}
