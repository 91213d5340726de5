/*
 * Exercises launcher features that other modules reach. jumpMainActivity is called through the
 * router with login data already stored. MultilingualUtil switches and restores the language, and
 * FontConvertUtil converts sizes at a font level. Each test builds a plain Activity with
 * Robolectric as its context, and the login test reads the started intent with
 * AppStart.nextStarted. The language and font state must outlast a single activity, because the
 * restore and null-level checks read it back after building a new one.
 */
package com.syvero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.router.AndroidRouter;
import com.syvero.launcher.basic.constants.MainConfig;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.font.FontConvertUtil;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Locale;

/**
 * Core features other modules reach: going to the main window after login, language and font size.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void jumpMainActivityKeepsTheLoginAndOpensTheMainWindow() throws Exception {
        UserSharedPreferenceUtils prefs = UserSharedPreferenceUtils.getInstance();
        // Login data is stored before the route runs. The test then expects
        // MainConfig.loginDataBean to carry this token and mobile.
        prefs.putToken("tok-1");
        prefs.putUserId("42");
        prefs.putMobile("13800000001");
        prefs.putCountryCode("0086");
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", login);
        // The route gets the activity under the key "activity".
        AndroidRouter.open("toon", "LauncherProvider", "/jumpMainActivity", params).call();

        Intent next = AppStart.nextStarted(10000);
        assertNotNull("the main window was not opened", next);
        assertEquals("com.ui.template.bottom.tab.WindowTemplateActivity", next.getComponent().getClassName());
        assertEquals("tok-1", MainConfig.loginDataBean.getUserToken());
        assertEquals("13800000001", MainConfig.loginDataBean.getMobile());
    }

    @Test
    public void languageSwitchIsAppliedAndRestoredAtStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultilingualUtil.switchMultilingual(activity, MultilingualUtil.LANGUAGE_JP);
        assertEquals(Locale.JAPAN, activity.getResources().getConfiguration().locale);
        assertEquals("jp", MultilingualUtil.currentLanguage());

        Activity later = Robolectric.buildActivity(Activity.class).setup().get();
        // The locale is forced to US first, so the check shows initLanguage reapplying Japanese
        // rather than a value left over.
        later.getResources().getConfiguration().locale = Locale.US;
        MultilingualUtil.initLanguage(later);
        assertEquals(Locale.JAPAN, later.getResources().getConfiguration().locale);
    }

    @Test
    public void choosingTheSystemLanguageAgainRestoresTheDeviceLanguage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The device locale is read before any switch so it can be compared after LANGUAGE_SYSTEM
        // is chosen.
        Locale device = activity.getResources().getConfiguration().locale;
        MultilingualUtil.switchMultilingual(activity, MultilingualUtil.LANGUAGE_JP);
        MultilingualUtil.switchMultilingual(activity, MultilingualUtil.LANGUAGE_SYSTEM);
        assertEquals(device, activity.getResources().getConfiguration().locale);
    }

    @Test
    public void fontLevelScalesTheConfiguredSizes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FontConvertUtil.initConvert(activity, "2");
        // At level "2", a 10f size with DX_1 becomes 13f, checked within 0.001.
        assertEquals(13f, FontConvertUtil.getRealFloatValue(FontConvertUtil.DX_1, 10f), 0.001f);
        assertEquals(2, FontConvertUtil.mLevel);
        // A null level keeps mLevel at 2, the last level set.
        FontConvertUtil.initConvert(activity, null);
        assertEquals(2, FontConvertUtil.mLevel);
    }
}
