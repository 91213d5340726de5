/*
 * Router endpoints under host MainFunctionProvider that open WindowTemplateActivity. One looks up
 * a class name in the shared GlobalConfig tab map and passes the resulting index as the indexPage
 * extra. The other restarts that activity in a fresh task.
 */
package com.ui.template.bottom.tab.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prinoren.framework.GlobalConfig;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.ui.template.bottom.tab.WindowTemplateActivity;

@RouterModule(host = "MainFunctionProvider", scheme = "toon")
public class ContainerProvider {

    private static final int FAILED = -1;

    @RouterPath("/openInMainActivity")
    public void openInMainActivity(Activity activity, String className) {
        // An absent map or an unknown class name yields FAILED (-1), and the call then does
        // nothing.
        int index = getTabIndex(className);
        if (index == FAILED) {
            return;
        }

        Intent intent = new Intent(activity, WindowTemplateActivity.class);
        intent.putExtra("indexPage", index);
        activity.startActivity(intent);
        // The caller is finished only when it is not WindowTemplateActivity itself and is not
        // already finishing, so the launching screen drops out of the back stack.
        if (!(activity instanceof WindowTemplateActivity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @RouterPath("/openMainActivityAndClean")
    public void openMainActivityAndClean(Context context) {
        Intent intent = new Intent(context, WindowTemplateActivity.class);
        // CLEAR_TASK with NEW_TASK discards the existing task before the activity starts. NEW_TASK
        // also lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private int getTabIndex(String className) {
        if (GlobalConfig.sTabIndexNameMap == null || !GlobalConfig.sTabIndexNameMap.containsKey(className)) {
            return FAILED;
        }

        return GlobalConfig.sTabIndexNameMap.get(className);
    }
}
