package com.syvero.customhomepage.provider;

import android.app.Activity;

import com.google.gson.Gson;
import com.syvero.customhomepage.base.view.RxBus;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.event.ChangeRoleEvent;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.util.VersionTransitionUtils;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.interfaces.IRouter;

import java.util.HashMap;
import java.util.Map;

@RouterModule(
        host = "homeProvider",
        scheme = "toon"
)
@JSMoudle(group = "tcPublic", name = "homeProvider")//长桌子传这个字段即可
public class HomepageProvider implements IHomepageProvider, IRouter{

    @Override
    @JSMethod(alias = "jumpAppForMap")//长桌子传这个字段即可
    @RouterPath("/jumpAppForMap")
    public void jumpApp(Activity activity, Map map) {
        // Each cast needs the exact boxed type; an appId sent as an Integer throws
        // ClassCastException, the catch below prints it, and no app opens.
        try {
            FirstPageInfo docsBean = new FirstPageInfo();
            docsBean.setAppId((Long) map.get("appId"));
            docsBean.setAppTitle((String) map.get("appTitle"));
            docsBean.setAppUrl((String) map.get("appUrl"));
            docsBean.setAppType((Integer) map.get("appType"));
            docsBean.setAndroidUrl((String) map.get("androidUrl"));
            docsBean.setIsAuthentication((Integer) map.get("isAuthentication"));

            //跳转应用
            if (VersionTransitionUtils.getInstance() != null) {
                VersionTransitionUtils.getInstance().appItemClick(activity, docsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JSMethod(alias = "jumpAppForEntity")//长桌子传这个字段即可
    @RouterPath("/jumpAppForEntity")
    public void jumpApp(Activity activity, FirstPageInfo firstPageInfo) {
        //跳转应用
        if (VersionTransitionUtils.getInstance() != null) {
            VersionTransitionUtils.getInstance().appItemClick(activity, firstPageInfo);
        }
    }


    @Override
    @JSMethod(alias = "jumpApp")//长桌子传这个字段即可
    @RouterPath("/jumpApp")
    public void jumpApp(Activity activity, Long appId, String appTitle, String appUrl, int appType, String androidUrl, String iosUrl, int isAuthentication) {
        try {
            FirstPageInfo docsBean = new FirstPageInfo();
            docsBean.setAppId(appId);
            docsBean.setAppTitle(appTitle);
            docsBean.setAppUrl(appUrl);
            docsBean.setAppType(appType);
            docsBean.setAndroidUrl(androidUrl);
            docsBean.setIsAuthentication(isAuthentication);

            //跳转应用
            if (VersionTransitionUtils.getInstance() != null) {
                VersionTransitionUtils.getInstance().appItemClick(activity, docsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JSMethod(alias = "jumpHtml")//长桌子传这个字段即可
    @RouterPath("/jumpHtml")
    public void jumpHtml(Activity activity, Map map) {
        try {
            String text = (String) map.get("url");
            String appId = (String) map.get("appId");
            // Unboxing to int means a missing isAuthentication key throws NullPointerException,
            // which is caught, so no page opens.
            int isAuthentication = (Integer) map.get("isAuthentication");
            String title = (String) map.get("title");
            //跳转H5
            if (VersionTransitionUtils.getInstance() != null) {
                VersionTransitionUtils.getInstance().jumpHtml(activity, text, appId, isAuthentication, title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JSMethod(alias = "gohomecontroller")//长桌子传这个字段即可
    @RouterPath("/gohomecontroller")
    public void initMainHomepage(Activity activity) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            // The homepage manager is named by class string and handed to MainFunctionProvider's
            // /openInMainActivity along with the activity.
            String className = "com.syvero.customhomepage.manager.CustomHomepageFragmentManager";
            params.put("activity", activity);
            params.put("className", className);
            // The Reject callback is empty, so a routing failure is ignored without any message.
            AndroidRouter.open("toon", "MainFunctionProvider", "/openInMainActivity", params).call(new Reject() {
                @Override
                public void call(Exception e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RouterPath("/getCurrentRole")
    public String getCurrentRole() {
        RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
        String roleBeanStr = null;
        if (roleBean == null) {
            return roleBeanStr;
        }
        roleBeanStr = new Gson().toJson(roleBean);
        return roleBeanStr;
    }

    @RouterPath("/sendChangeRole")
    public void sendChangeRole() {
        // Posts a ChangeRoleEvent with no payload on RxBus for subscribers to react to the role
        // change.
        RxBus.getInstance().send(new ChangeRoleEvent());
    }

}
