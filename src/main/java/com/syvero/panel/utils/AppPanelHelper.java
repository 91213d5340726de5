/*
 * Builds an OpenAppInfo from a panel app's id, url and title. It attaches both chat parties'
 * identifiers as a custom mapping keyed "myTmail" and "talkerTmail", then hands it to PanelModel
 * to open the display activity. All callers share the one static instance.
 */
package com.syvero.panel.utils;

import android.app.Activity;

import com.syvero.panel.bean.OpenAppInfo;
import com.syvero.panel.bean.TNPGetInputPanelAppOutForm;
import com.syvero.panel.model.PanelModel;

import java.util.HashMap;
import java.util.Map;

/** Opens an app of the chat input panel in the app display, telling it both sides of the chat. */
public class AppPanelHelper {
    private static final AppPanelHelper INSTANCE = new AppPanelHelper();

    public static AppPanelHelper getInstance() {
        return INSTANCE;
    }

    public void openInputPanelApp(Activity activity, TNPGetInputPanelAppOutForm app, String myTmail, String talkerTmail) {
        // With a null activity or app the method returns without opening anything and gives no
        // signal.
        if (activity == null || app == null) {
            return;
        }
        OpenAppInfo info = new OpenAppInfo();
        info.appId = app.getAppId();
        info.url = app.getAppUrl();
        info.title = app.getAppTitle();
        Map<String, Object> mapping = new HashMap<>();
        mapping.put("myTmail", myTmail);
        mapping.put("talkerTmail", talkerTmail);
        info.setCustomMapping(mapping);
        PanelModel.getInstance().openAppDisplayActivity(activity, info);
    }
}
