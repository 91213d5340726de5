/*
 * Opens settings screens through the router and checks what each one stores or starts. open routes
 * from a plain caller, builds the started screen from the recorded intent and drains the main
 * looper, so data the screen posts has arrived before the test touches its views. RecyclerViews
 * are measured and laid out by hand before their rows are clicked, because getChildAt only returns
 * rows that a layout pass has created.
 */
package com.syvero.tsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.font.FontConvertUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * Settings screens opened through toon://tsettingProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * The activity passed as the "activity" route parameter; its shadow records the screen each
     * route starts.
     */
    private Activity caller;

    @Before
    public void setUp() {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Activity open(String path) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", caller);
        AndroidRouter.open("toon://tsettingProvider" + path, params).call();
        // The first start recorded on the caller; a route that started nothing would leave this
        // null, and the next line would then throw.
        Intent next = shadowOf(caller).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, next).setup().get();
        // Runs the work the new screen posted during set-up before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void pickingEnglishAndFinishingStoresTheLanguage() throws Exception {
        Activity screen = open("/openSetLanguage");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_muti_lang);
        // measure(0, 0) passes a spec of mode UNSPECIFIED, and the layout to 1080x1920 then
        // creates the visible rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The second row is the one that must end up stored as "en".
        list.getChildAt(1).performClick();
        screen.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "system" is returned only when no language was stored, so a screen that saved nothing
        // fails here.
        assertEquals("en", SPUtils.getInstance().getString("language", "system"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutShowsVersionNameAndCode() throws Exception {
        Activity screen = open("/openAboutTemail");
        String version = ((TextView) screen.findViewById(R.id.tv_about_temail_version)).getText().toString();
        // the manifest's versionName and versionCode
        assertEquals("1", TAppManager.getVersionCode());
        assertTrue(version, version.contains("1.0"));

        // an agreement row opens its page in the H5 container
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv_about_temail);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The first row of the about list is an agreement row.
        rows.getChildAt(0).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(ToongineActivity.class.getName(), page.getComponent().getClassName());
        // The open info is a Serializable inside a bundle extra, both under the key
        // "EXTRA_OPEN_INFO".
        ExtraOpenPhxAppInfo info = (ExtraOpenPhxAppInfo) page.getBundleExtra("EXTRA_OPEN_INFO").getSerializable("EXTRA_OPEN_INFO");
        // The prefix only is checked, since what follows it in the asset name may vary.
        assertTrue(info.getUrl(), info.getUrl().startsWith("file:///android_asset/TSetting_userAgreement_"));
    }

    @Test
    public void fontSliderSetsTheLevelAndBackReopensTheSession() throws Exception {
        // Starts at level "0", so setting level 4 later is a visible change.
        FontConvertUtil.initConvert(RuntimeEnvironment.getApplication(), "0");
        Robolectric.buildActivity(com.ui.template.bottom.tab.WindowTemplateActivity.class).setup();
        Activity screen = open("/openSetFontSize");
        TextView sample = (TextView) screen.findViewById(R.id.tv_font_setting_no0);
        // the sample replies sit beside their pictures, not over them
        com.garlatro.Accounts.layOut(sample);
        // The reply text starts at or after the right edge of its picture, so the two do not
        // overlap.
        assertTrue(screen.findViewById(R.id.tv_font_setting_no1).getLeft() >= screen.findViewById(R.id.iv_font_setting_no1).getRight());
        // Size before the change, to show that level 4 enlarges the sample.
        float before = sample.getTextSize();
        ((com.syvero.base.FontSizeSlider) screen.findViewById(R.id.slider_font_setting)).setIndex(4);
        // One slider move updates the static level, the stored "font_level" and the sample text
        // size.
        assertEquals(4, FontConvertUtil.mLevel);
        assertEquals(4, SPUtils.getInstance().getInt("font_level", 0));
        assertTrue(sample.getTextSize() > before);
        // the samples show words to judge the size by
        assertEquals(screen.getString(R.string.tsetting_font_sample_message), sample.getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_font_setting_no2)).getText().length() > 0);

        screen.onBackPressed();
        // Runs what the back press posted, so the finish and the next start are recorded before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // the changed level sends the user back to the mail sessions (toon://chat/openSession)
        assertEquals(com.ui.template.bottom.tab.WindowTemplateActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
