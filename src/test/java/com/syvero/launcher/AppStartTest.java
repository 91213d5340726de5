/*
 * Checks the app's start and the routes that open the tabbed main window. The first test launches
 * the splash and runs its time, then checks three things: the next started activity is the tab
 * template window, the first-start flag is stored, and the window has six tab children. The second
 * calls the router's open-and-clear route and checks the intent's flags. It then sends an unknown
 * plugin class to the open-in-main route.
 */
package com.syvero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.module.SplashProvider;
import com.prinoren.framework.GlobalConfig;
import com.solbeto.router.AndroidRouter;
import com.syvero.beijinghuairoutoon.R;

import org.junit.Test;

import java.util.HashMap;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsSplashThenMainWindow() throws Exception {
        Activity splash = AppStart.launch().get();
        assertEquals(SplashActivity.class, splash.getClass());
        assertNull(AppStart.nextStarted(0));

        // The main looper is moved past the splash duration, then polled for up to 10 s in case
        // the next start depends on work off the main thread.
        AppStart.idle(SplashActivity.SPLASH_MILLIS);
        Intent next = AppStart.nextStarted(10000);
        assertNotNull("nothing opened after the splash", next);
        assertEquals("com.ui.template.bottom.tab.WindowTemplateActivity", next.getComponent().getClassName());
        // opened by toon://splash/displayCompletion, which marks the first start done
        assertEquals(SplashProvider.mSafeChecked,
                SharedPreferencesUtil.getInstance().getObject(SplashProvider.SAFE_PASSWORD_CHECKED, String.class));

        Activity main = AppStart.open(next).get();
        ViewGroup tabs = main.findViewById(R.id.tabLayout);
        assertEquals(6, tabs.getChildCount());
        // the pager with one page per plugin of uitemplate.json, or (while a tab's module is not in
        // the build) the window's own empty view in place of the stub
        if (main.findViewById(R.id.vsEmptyView) != null) {
            assertEquals(Integer.valueOf(4),
                    GlobalConfig.sTabIndexNameMap.get("com.welreren.tuser.workbench.manager.MyAccountManager"));
        }
    }

    @Test
    public void mainWindowRoutesStartTheTabHost() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", AppStart.app());
        AndroidRouter.open("toon", "MainFunctionProvider", "/openMainActivityAndClean", params).call();
        Intent clean = AppStart.nextStarted(1000);
        assertEquals("com.ui.template.bottom.tab.WindowTemplateActivity", clean.getComponent().getClassName());
        // The flags are compared for equality, so the intent must carry exactly NEW_TASK and
        // CLEAR_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, clean.getFlags());

        // a plugin class that is no tab opens nothing
        Activity splash = AppStart.launch().get();
        // The same map is reused, so "context" from the first route call is still present beside
        // activity and className.
        params.put("activity", splash);
        params.put("className", "no.such.Plugin");
        // Uses the single-URI form of open instead of separate scheme, host and path arguments.
        AndroidRouter.open("toon://MainFunctionProvider/openInMainActivity", params).call();
        assertNull(AppStart.nextStarted(0));
    }
}
