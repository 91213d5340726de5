/*
 * Exposes the safe-password screens as router paths under host safePwd and scheme toon, each
 * starting an activity from the Activity it is given. The set and check paths both open
 * SafePasswordSetActivity and differ only in the TYPE extra. SET_PWD_INPUT starts entry of a new
 * password, while CHANGE_PWD_OLD_CHECK asks for the existing one.
 */
package com.syvero.tsetting.provider;

import android.app.Activity;
import android.content.Intent;

import com.syvero.tsetting.config.TSettingConfig;
import com.syvero.tsetting.view.SafePasswordSetActivity;
import com.syvero.tsetting.view.SafePasswordSettingActivity;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;

@RouterModule(host = "safePwd", scheme = "toon")
public class TSafePwdProvider {
    @RouterPath("/setSafePwd")
    public void setSafePwd(Activity activity) {
        Intent intent = new Intent(activity, SafePasswordSetActivity.class);
        intent.putExtra(TSettingConfig.TYPE, TSettingConfig.SET_PWD_INPUT);
        activity.startActivity(intent);
    }
    //验证安全密码
    @RouterPath("/checkSafePwd")
    public void checkSafePwd(Activity context) {
        Intent intent = new Intent(context, SafePasswordSetActivity.class);
        intent.putExtra(TSettingConfig.TYPE, TSettingConfig.CHANGE_PWD_OLD_CHECK);
        context.startActivity(intent);
    }

    //打开安全密码设置页面
    @RouterPath("/openSafePwdSetting")
    public void openSafePwdSetting(Activity context) {
        // No TYPE extra is added here, because this path opens the settings screen rather than a
        // password step.
        Intent intent = new Intent(context, SafePasswordSettingActivity.class);
        context.startActivity(intent);
    }

}
