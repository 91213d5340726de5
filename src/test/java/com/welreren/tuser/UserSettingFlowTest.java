/*
 * Robolectric tests that open the user settings screens through the router, then check the system
 * settings layout and the quit-login flow. setUp prepares the app context before each test. route
 * hands the router a throwaway host activity and a path, and nextStarted polls the application's
 * started-activity queue for the intent that results. Tests feed that intent to Robolectric to
 * build the real SettingActivity, lay it out at a fixed size, and assert on its views, a dialog
 * and the stored session values.
 */
package com.welreren.tuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solbeto.router.AndroidRouter;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.login.view.UserLoginByPwdActivity;
import com.welreren.tuser.setting.view.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The system settings screen opened by the user router, and logging out from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class UserSettingFlowTest {

    @Before
    public void setUp() {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        com.syvero.tutils.skin.SkinResourcesManager.clean();
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs up to 250 rounds of idling the main looper and checking for a started activity,
     * sleeping 20 ms between rounds, so it waits about 5 seconds before giving null; the sleep
     * gives other threads time to post their work back to the main looper.
     */
    private static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Searches the view tree depth-first and returns the first Button whose text matches;
     * contentEquals compares the String with the CharSequence from getText; gives null when
     * nothing matches.
     */
    private static Button buttonWithText(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The router gets a freshly set-up plain Activity under the key "activity"; the intent the
     * call starts is then read back through nextStarted.
     */
    private static Intent route(String path) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", Robolectric.buildActivity(Activity.class).setup().get());
        AndroidRouter.open("toon", "TUserProvider", path, params).call();
        return nextStarted();
    }

    @Test
    public void settingsRoutesOpenTheirScreens() throws Exception {
        // Each route call consumes one started intent, so the two checks here do not see each
        // other's intents.
        Intent setting = route("/openSystemSetting");
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("com.welreren.tuser.setting.view.UserCommonSettingActivity",
                route("/openCommonSetting").getComponent().getClassName());
    }

    @Test
    public void systemSettingShowsItsRowsAndQuitButtonUnderTheBar() throws Exception {
        // The routed intent is reused so the activity starts with whatever extras the router put
        // on it.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, route("/openSystemSetting"))
                .setup().get();
        View decor = setting.getWindow().getDecorView();
        // Exact 1080x1920 specs give the views defined sizes and positions for the assertions
        // below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // the bar keeps its own height; the rows and the quit button fill the screen below it
        View bar = setting.findViewById(R.id.in_1);
        // The height is the failure message, so a failing run shows the actual value; the bar must
        // be 1 to 199 px tall.
        assertTrue(String.valueOf(bar.getHeight()), bar.getHeight() > 0 && bar.getHeight() < 200);
        ViewGroup list = setting.findViewById(R.id.setting_list);
        assertTrue(list.getChildCount() > 3);
        View quit = setting.findViewById(R.id.rl_again_enter);
        int[] at = new int[2];
        quit.getLocationInWindow(at);
        // The quit button's top, in window coordinates, must be below the bar, and its bottom must
        // stay within the 1920 px screen.
        assertTrue(quit.isShown() && quit.getHeight() > 0 && at[1] > bar.getHeight() && at[1] + quit.getHeight() <= 1920);
    }

    @Test
    public void quitFromSettingsEndsTheSessionAndShowsLogin() throws Exception {
        // Seeds a session so the test can prove the logout clears it.
        UserSharedPreferenceUtils.getInstance().putToken("tok-9");
        UserSharedPreferenceUtils.getInstance().putUserName("Bob");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, route("/openSystemSetting"))
                .setup().get();

        View list = setting.findViewById(R.id.setting_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        setting.findViewById(R.id.rl_again_enter).performClick();
        // Runs the work the click posted, so the confirm dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's button is found by the quit_login text; if no button has that text,
        // buttonWithText gives null and this line throws.
        buttonWithText(dialog.getWindow().getDecorView(), setting.getString(R.string.quit_login)).performClick();

        Intent login = nextStarted();
        // After the logout, the next screen started must be the password login, and both stored
        // session values must read back empty.
        assertEquals(UserLoginByPwdActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(UserSharedPreferenceUtils.getInstance().getToken().isEmpty());
        assertTrue(UserSharedPreferenceUtils.getInstance().getUserName().isEmpty());
        // the quit runs off the main thread and finishes the settings just after it starts the login
        assertTrue(com.garlatro.Accounts.await(setting::isFinishing));
    }
}
