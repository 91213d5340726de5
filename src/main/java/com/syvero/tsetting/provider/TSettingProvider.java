/*
 * Exposes the settings screens as router paths under host tsettingProvider. Three paths start a
 * native activity through the shared open helper. Four open a bundled HTML agreement through the
 * tnwebappui module's /openapp path and pick the file by the current language code. Each web call
 * passes the calling activity, the asset URL and a JSON appInfo string that hides the close and
 * right buttons and sets a white background.
 */
package com.syvero.tsetting.provider;

import android.app.Activity;
import android.content.Intent;

import com.syvero.tsetting.view.AboutTemailActivity;
import com.syvero.tsetting.view.FontSizeActivity;
import com.syvero.tsetting.view.MutiLangActivity;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

@RouterModule(host = "tsettingProvider", scheme = "toon")
public class TSettingProvider {

    @RouterPath("/openSetFontSize")
    public void openFontSize(Activity activity) {
        open(activity, FontSizeActivity.class);
    }

    @RouterPath("/openSetLanguage")
    public void openMutiLang(Activity activity) {
        open(activity, MutiLangActivity.class);
    }

    @RouterPath("/openAboutTemail")
    public void openAboutTemail(Activity activity) {
        open(activity, AboutTemailActivity.class);
    }

    /**
     * 打开用户协议
     */
    @RouterPath("/openTemailUserAgreement")
    public void openTemailProtocol(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The file name ends with the language code, so a code such as en gives
        // TSetting_userAgreement_en.html, and each language that currentLanguage returns needs its
        // own asset.
        params.put("appUrl", "file:///android_asset/TSetting_userAgreement_" + MultilingualUtil.currentLanguage() + ".html");
        params.put("appInfo", "{\"hiddenCloseBtn\":true, \"hiddenRightBtn\":true,\"backgroundColor\":\"#FFF\"}");
        AndroidRouter.open("toon", "tnwebappui", "/openapp", params).call();
    }

    /**
     * 打开隐私协议
     */
    @RouterPath("/openPrivacyAgreement")
    public void openPrivacyAgreement(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // Same request as the user agreement, with only the asset prefix changed.
        params.put("appUrl", "file:///android_asset/TSetting_secretAgreement_" + MultilingualUtil.currentLanguage() + ".html");
        params.put("appInfo", "{\"hiddenCloseBtn\":true, \"hiddenRightBtn\":true,\"backgroundColor\":\"#FFF\"}");
        AndroidRouter.open("toon", "tnwebappui", "/openapp", params).call();
    }

    @RouterPath("/openGroupAgreement")
    public void openGroupAgreement(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // Same request as the user agreement, with only the asset prefix changed.
        params.put("appUrl", "file:///android_asset/TSetting_groupProtocol_" + MultilingualUtil.currentLanguage() + ".html");
        params.put("appInfo", "{\"hiddenCloseBtn\":true, \"hiddenRightBtn\":true,\"backgroundColor\":\"#FFF\"}");
        AndroidRouter.open("toon", "tnwebappui", "/openapp", params).call();
    }

    @RouterPath("/openTcloudUseProtocol")
    public void openTcloudUseProtocol(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // Same request as the user agreement, with only the asset prefix changed.
        params.put("appUrl", "file:///android_asset/TSetting_tcloudUseProtocol_" + MultilingualUtil.currentLanguage() + ".html");
        params.put("appInfo", "{\"hiddenCloseBtn\":true, \"hiddenRightBtn\":true,\"backgroundColor\":\"#FFF\"}");
        AndroidRouter.open("toon", "tnwebappui", "/openapp", params).call();
    }

    /**
     * The intent carries no extras, so target screens receive a bare start request on top of the
     * calling activity.
     */
    private void open(Activity activity, Class clz) {
        Intent intent = new Intent(activity, clz);
        activity.startActivity(intent);
    }
}
