package com.syvero.launcher.provider;

import android.app.Activity;

import com.syvero.launcher.basic.constants.MainConfig;
import com.syvero.launcher.business.UnregisterMyRunnable;
import com.syvero.launcher.business.bean.LoginDataBean;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tlog.TLog;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.AndroidRouter;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import java.util.HashMap;

@RouterModule(host = "LauncherProvider", scheme = "toon")
public class LauncherProvider {
    @RouterPath("/Unregister")
    public static void unregister(Activity activity) {
        TLog.logD("LauncherProvider", "this is Unregister");
        TaskDispatcher.exec(new UnregisterMyRunnable(activity));
    }

    @RouterPath("/jumpMainActivity")
    public static void jumpMainActivity(Activity activity) {
        LoginDataBean loginDataBean = new LoginDataBean();
        loginDataBean.setUserToken(UserSharedPreferenceUtils.getInstance().getToken());
        loginDataBean.setCountryCode(UserSharedPreferenceUtils.getInstance().getCountryCode());
        loginDataBean.setUserId(UserSharedPreferenceUtils.getInstance().getUserId());
        loginDataBean.setMobile(UserSharedPreferenceUtils.getInstance().getMobile());
        // The global bean is replaced, not merged, and it is assigned before the route opens, so
        // it is already in place when that route runs.
        MainConfig.loginDataBean = loginDataBean;

        HashMap<String, Object> data = new HashMap<>();
        // The activity reaches the target route through the data map under the key activity.
        data.put("activity", activity);
        AndroidRouter.open("toon", "splash", "/displayCompletion", data).callOnSubThread().call();
    }
}
