/*
 * Checks the password login screen and where it leads: a stored session on success, the
 * register-by-code path for an unknown number, the forgotten-password code page, and the reason
 * shown after being signed out elsewhere. setUp gives every test a reset stub server, points
 * TNPUserService.domain at it and clears stored user data. The preferences the assertions read
 * therefore reflect only the current test. waitFor idles the main looper between polls, so results
 * that background requests post to the UI thread are applied before each check.
 */
package com.welreren.tuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.common.TNPUserService;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.login.view.UserLoginByPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Login by phone number and password against the user server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class UserLoginTest {

    /**
     * Runs before each test. The application is registered with TAppManager and AppContextUtils
     * before any screen is built, and the stub is started and reset before the domain is pointed
     * at it.
     */
    @Before
    public void setUp() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        // the skin keeps the Resources of the app it first saw; each test has a new app
        com.syvero.tutils.skin.SkinResourcesManager.clean();
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        StubServer.get().start();
        ContentHandlers.reset();
        // the user server's address as the HttpDns list gives it ("api.user.example")
        TNPUserService.domain = "http://127.0.0.1:" + StubServer.PORT;
        // With no stored token, getToken().isEmpty() stays true until a login inside the test
        // succeeds.
        UserSharedPreferenceUtils.getInstance().removeUserData();
    }

    /**
     * Checks the condition up to 250 times, idling first on each round and sleeping 20 ms after a
     * miss, about 5 s in all. It throws AssertionError if the condition never holds, and an
     * exception from the condition passes straight through.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Builds a fresh password screen, fills both fields and taps enter; the enabled check requires
     * the button to be active once both fields hold text. It returns at once, so callers poll for
     * the outcome.
     */
    private static UserLoginByPwdActivity login(String phone, String pwd) {
        UserLoginByPwdActivity activity = Robolectric.buildActivity(UserLoginByPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(pwd);
        Button enter = (Button) activity.findViewById(R.id.btn_login_enter);
        assertTrue(enter.isEnabled());
        enter.performClick();
        return activity;
    }

    @Test
    public void rightPasswordKeepsTheSession() throws Exception {
        // Makes the number known to the stub with this password and name.
        ContentHandlers.register("13800000001", "secret", "Bob");
        login("13800000001", "secret");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserSharedPreferenceUtils.getInstance().getToken().isEmpty();
            }
        });
        assertEquals("Bob", UserSharedPreferenceUtils.getInstance().getUserName());
        assertEquals("13800000001", UserSharedPreferenceUtils.getInstance().getMobile());
        // The typed password is kept locally as the user's new password.
        assertEquals("secret", UserSharedPreferenceUtils.getInstance().getUserNewPwd());
    }

    @Test
    public void unregisteredNumberRegistersByCode() throws Exception {
        // Nothing is registered first, so the stub does not know this number and the login shows a
        // dialog instead of storing a token.
        UserLoginByPwdActivity screen = login("13800000002", "secret");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        // The refused login leaves no token behind.
        assertTrue(UserSharedPreferenceUtils.getInstance().getToken().isEmpty());

        // "register now": the code screen for the number; its code makes the account and logs in
        android.view.View register = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.to_register_now));
        register.performClick();
        // The start is recorded on the password screen's shadow, and the intent carries the number
        // under phone_num.
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("13800000002", intent.getStringExtra("phone_num"));
        com.welreren.tuser.login.view.UserLoginByCodeActivity code = org.robolectric.Robolectric
                .buildActivity(com.welreren.tuser.login.view.UserLoginByCodeActivity.class, intent).setup().get();
        // The code screen is built from that intent, and this tap asks for the code.
        code.findViewById(R.id.tv_code_again).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContentHandlers.sentCode("13800000002") != null;
            }
        });
        ((EditText) code.findViewById(R.id.et_verify_code)).setText(ContentHandlers.sentCode("13800000002"));
        code.findViewById(R.id.btn_register_enter).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserSharedPreferenceUtils.getInstance().getToken().isEmpty();
            }
        });
        // The token stored locally must equal the one the stub issued to the newly made account.
        assertEquals(ContentHandlers.user("13800000002").getString("token"), UserSharedPreferenceUtils.getInstance().getToken());
    }

    @Test
    public void forgottenPasswordSendsTheCodeToTheTypedNumber() throws Exception {
        UserLoginByPwdActivity screen = Robolectric.buildActivity(UserLoginByPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone_num)).setText("13800000003");
        // Opens the verify page, passing along the number typed above.
        screen.findViewById(R.id.tv_forget_pwd).performClick();
        android.content.Intent intent = shadowOf(screen).getNextStartedActivity();
        // Building the page is enough to send the code; the wait below needs no further tap.
        com.welreren.tuser.setting.view.VerifyCodeActivity verify = Robolectric
                .buildActivity(com.welreren.tuser.setting.view.VerifyCodeActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContentHandlers.sentCode("13800000003") != null;
            }
        });
        // the page says where the code went
        assertEquals(verify.getString(R.string.verify_code_sent_to),
                ((android.widget.TextView) verify.findViewById(R.id.tv_change_phone_tip1)).getText().toString());
        // The second tip line shows the number the code went to.
        assertEquals("13800000003", ((android.widget.TextView) verify.findViewById(R.id.tv_change_phone_tip2)).getText().toString());
    }

    @Test
    public void forgottenPasswordWithNoNumberSaysNothingWasSent() throws Exception {
        UserLoginByPwdActivity screen = Robolectric.buildActivity(UserLoginByPwdActivity.class).setup().get();
        // Nothing is typed into the phone field first, so the verify page gets no number.
        com.garlatro.Accounts.tap(screen.findViewById(R.id.tv_forget_pwd));
        android.content.Intent intent = shadowOf(screen).getNextStartedActivity();
        com.welreren.tuser.setting.view.VerifyCodeActivity verify = Robolectric
                .buildActivity(com.welreren.tuser.setting.view.VerifyCodeActivity.class, intent).setup().get();
        // no "A code has been sent to" over a blank line
        assertEquals("", ((android.widget.TextView) verify.findViewById(R.id.tv_change_phone_tip1)).getText().toString());
    }

    @Test
    public void kickedOutUserIsToldWhyOnTheLoginPage() {
        android.app.Activity chat = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // MessageModel starts the password screen from another activity and passes along the
        // reason text.
        com.calsatec.module.MessageModel.getInstance().openLoginActivity(chat, "Signed in on another device");
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded intent is run, and the login page built from it must show the reason in a
        // dialog.
        Robolectric.buildActivity(UserLoginByPwdActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Signed in on another device") != null);
    }

    /**
     * Depth-first search for the first TextView whose text equals the string, walking children in
     * index order. contentEquals compares against any CharSequence, so styled text matches too. It
     * returns null when nothing matches.
     */
    private static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
