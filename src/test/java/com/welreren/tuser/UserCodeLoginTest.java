/*
 * Runs the SMS-code login screen end to end against a local stub server. The screen asks for a
 * code, the test reads the code the stub recorded, and then either submits it or lets the
 * countdown pass and asks for a voice code. Both tests point TNPUserService.domain at the stub's
 * port and reset its handlers before building the activity, so the screen's requests reach the
 * stub.
 */
package com.welreren.tuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.common.TNPUserService;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.login.view.UserLoginByCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Login by SMS code: the code the user server sent logs in and opens the main window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class UserCodeLoginTest {

    /**
     * Reads the stub's private static CODES map, keyed by mobile number, through reflection.
     * Between up to 250 checks it idles the main looper and sleeps 20 ms, about 5 s in all, so the
     * send request can finish. It returns null if no code arrived, and each call re-reads the map,
     * so a newer code for the number shows up.
     */
    @SuppressWarnings("unchecked")
    private static String sentCode(String mobile) throws Exception {
        Field f = ContentHandlers.class.getDeclaredField("CODES");
        f.setAccessible(true);
        Map<String, String> codes = (Map<String, String>) f.get(null);
        for (int i = 0; i < 250 && !codes.containsKey(mobile); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return codes.get(mobile);
    }

    @Test
    public void smsCodeLogsInAndOpensTheMainWindow() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        // Clears skin state held over from an earlier test's application.
        com.syvero.tutils.skin.SkinResourcesManager.clean();
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        StubServer.get().start();
        ContentHandlers.reset();
        TNPUserService.domain = "http://127.0.0.1:" + StubServer.PORT;
        // No stored user, so the token checked at the end can only come from this login.
        UserSharedPreferenceUtils.getInstance().removeUserData();
        // The stub knows this number with password secret and name Carol; the name asserted at the
        // end comes from here.
        ContentHandlers.register("13800000005", "secret", "Carol");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginByCodeActivity.class)
                .putExtra("phone_num", "13800000005");
        UserLoginByCodeActivity activity = Robolectric.buildActivity(UserLoginByCodeActivity.class, intent).setup().get();
        // Asks the server to send the code to the number passed in phone_num.
        activity.findViewById(R.id.tv_code_again).performClick();
        String code = sentCode("13800000005");
        assertNotNull("no code was sent", code);
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(code);
        activity.findViewById(R.id.btn_register_enter).performClick();

        Intent main = null;
        // Up to 500 rounds of 20 ms, about 10 s, for the login and the opening of the main window;
        // the application's shadow is polled rather than the code screen's.
        for (int i = 0; i < 500 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        // The main window is checked by its class name only.
        assertEquals("com.ui.template.bottom.tab.WindowTemplateActivity", main.getComponent().getClassName());
        // Both the name and the token must have been stored locally by the login.
        assertEquals("Carol", UserSharedPreferenceUtils.getInstance().getUserName());
        assertEquals(false, UserSharedPreferenceUtils.getInstance().getToken().isEmpty());
    }

    /** A sent SMS code starts the 60 s countdown; after it the voice code can be asked for. */
    @Test
    public void afterTheSmsCountdownAVoiceCodeIsSent() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        StubServer.get().start();
        ContentHandlers.reset();
        TNPUserService.domain = "http://127.0.0.1:" + StubServer.PORT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginByCodeActivity.class)
                .putExtra("phone_num", "13800000006");
        UserLoginByCodeActivity activity = Robolectric.buildActivity(UserLoginByCodeActivity.class, intent).setup().get();
        com.garlatro.Accounts.tap(activity.findViewById(R.id.tv_code_again));
        String sms = sentCode("13800000006");
        // the countdown starts once the app has the server's answer
        assertTrue(com.garlatro.Accounts.await(() -> !activity.findViewById(R.id.tv_code_again).isEnabled()));
        // 61000 ms is one second past the 60 s countdown, so the voice option is open to use.
        com.garlatro.Accounts.idle(61000);
        com.garlatro.Accounts.tap(activity.findViewById(R.id.tv_register_with_voice));
        // The voice request is sent only after the agree button of the consent dialog is tapped.
        com.garlatro.Accounts.tap(com.garlatro.Accounts.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), activity.getString(R.string.voice_call_agree)));
        // Waits up to 250 × 20 ms for the stored code to change; sentCode also idles the looper on
        // each check.
        for (int i = 0; i < 250 && sms.equals(sentCode("13800000006")); i++) {
            Thread.sleep(20);
        }
        assertNotNull(sentCode("13800000006"));
        // A code different from the SMS one shows that a second send reached the stub for the same
        // number.
        assertEquals(false, sms.equals(sentCode("13800000006")));
    }
}
