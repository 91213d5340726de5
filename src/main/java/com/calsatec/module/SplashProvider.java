/*
 * Handles the splash host's /displayCompletion path: it opens either the password-login or the
 * password-confirm route, stores the first-open flag, raises the login event and replaces the
 * calling activity with the main window. The flag it reads at the start is the one it writes
 * afterwards, and TemailProvider.loginOrRegister writes the same key, so only a first run takes
 * the login route.
 */
package com.calsatec.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.prinoren.core.LegoSystemTopics;
import com.prinoren.mq.LegoTopicProviders;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.calsatec.common.util.SharedPreferencesUtil;

import java.util.HashMap;

@RouterModule(
        host = "splash",
        scheme = "toon"
)
public class SplashProvider implements IRouter {

    public static final String mSafeChecked = "safeChecked";
    public static final String SAFE_PASSWORD_CHECKED = "first_open_app";

    @RouterPath("/displayCompletion")
    public void displayCompletion(Activity activity, VPromise promise) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("password", "111111");
        String isOrigin = SharedPreferencesUtil.getInstance().getObject(SAFE_PASSWORD_CHECKED, String.class);
        // A missing or empty flag opens TemailProvider's tsbLogin path; any stored value opens
        // tsbPwdConfirm instead.
        if (TextUtils.isEmpty(isOrigin)) {
            AndroidRouter.open("toon://chat/tsbLogin", params).getValue();
        } else {
            AndroidRouter.open("toon://chat/tsbPwdConfirm", params).getValue();
        }
        SharedPreferencesUtil.getInstance().setObject(SAFE_PASSWORD_CHECKED, mSafeChecked);

        HashMap<String, Object> params1 = new HashMap<>();
        LegoSystemTopics systemTopics = LegoTopicProviders.get(LegoSystemTopics.class);
        systemTopics.loginEvent(activity.getApplication(), params1);
        Intent intent = null;
        try {
            intent = new Intent(activity, Class.forName("com.ui.template.bottom.tab.WindowTemplateActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The window class is looked up by name at run time; finish() then closes the splash
        // activity so Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
