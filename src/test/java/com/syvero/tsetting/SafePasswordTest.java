/*
 * Drives the safe-password screens the way a user would. Each route is opened from a plain caller
 * activity, the screen it starts is built from the recorded intent, and digits go straight into
 * the on-screen keyboard's action listener. open hands over to next, which turns the latest
 * started intent into a live, set-up activity and drains the main looper so posted work has run
 * before any typing. Each next call consumes one recorded start, so the steps of a test must
 * follow the order in which the screens start one another.
 */
package com.syvero.tsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.tcloud.IoThread;
import com.syvero.tcloud.Wait;
import com.syvero.tsetting.view.SafePasswordSetActivity;
import com.syvero.tutils.TAppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;

/**
 * The 6-digit safe password: set twice through toon://safePwd/setSafePwd, checked through
 * /checkSafePwd, changed through /openSafePwdSetting (old, new, repeat).
 */
@RunWith(RobolectricTestRunner.class)
public class SafePasswordTest {
    /**
     * The plain activity passed as the "activity" route parameter; screens that routes start are
     * recorded on its shadow, where open reads them back.
     */
    private Activity caller;

    @Before
    public void setUp() {
        // Paired with the same call in tearDown, so each test is bracketed by it on both sides.
        IoThread.forget();
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        // setup() takes the caller through its start-up callbacks before any route is given it.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        IoThread.forget();
    }

    @Test
    public void setTwiceThenCheckAndChange() throws Exception {
        Activity first = open("/setSafePwd");
        type(first, "135790");
        // The first entry starts the repeat screen, and next reads it from the first screen's
        // shadow rather than from the caller.
        Activity second = next(first);
        assertTrue(first.isFinishing());
        type(second, "135790");
        // set, then the mail login (toon://chat/loginOrRegister) closes it
        Wait.until("the set screen to close", second::isFinishing);

        // checking: a wrong password keeps the screen with the tip, the right one closes it
        Activity check = open("/checkSafePwd");
        type(check, "111111");
        // The tip is compared with the string resource, not literal text, so the check holds in
        // any locale.
        Wait.until("the wrong-password tip", () -> check.getString(R.string.safe_pwd_old_pwd_tip).equals(tip(check)));
        type(check, "135790");
        Wait.until("the check screen to close", check::isFinishing);

        // change: settings row, old password, new one twice
        Activity settings = open("/openSafePwdSetting");
        settings.findViewById(R.id.rl_reset_pwd).performClick();
        // The row click started the old-password screen, so next must read from the settings
        // screen here.
        Activity old = next(settings);
        type(old, "135790");
        Activity fresh = next(old);
        type(fresh, "246800");
        Activity repeat = next(fresh);
        type(repeat, "246800");
        assertTrue(repeat.isFinishing());
        // The route's value is 0 only for the password now stored, so 0 for "246800" and non-zero
        // for "135790" show the change replaced the old one.
        assertEquals(0L, (long) (Long) AndroidRouter.open("toon://chat/tsbPwdConfirm", password("246800")).getValue());
        assertTrue(0L != (Long) AndroidRouter.open("toon://chat/tsbPwdConfirm", password("135790")).getValue());
    }

    @Test
    public void firstSetWithADifferentRepeatStartsOver() throws Exception {
        Activity first = open("/setSafePwd");
        type(first, "123456");
        Activity second = next(first);
        type(second, "654321");
        assertEquals(second.getString(R.string.safe_pwd_set_no_same_ip), tip(second));
        // Moves the paused main-looper clock on by 1.5 s so the restart posted after the mismatch
        // tip has run.
        idle(1500);
        Intent again = shadowOf(second).getNextStartedActivity();
        assertEquals(SafePasswordSetActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("type", 1));
    }

    private static HashMap<String, Object> password(String p) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("password", p);
        return map;
    }

    /**
     * Returns the screen the route started, for example the set screen for "/setSafePwd".
     */
    private Activity open(String path) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", caller);
        AndroidRouter.open("toon://safePwd" + path, params).call();
        return next(caller);
    }

    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        idle(0);
        return c.get();
    }

    private static void idle(long ms) {
        // idleFor runs every task due within the given time; with 0 it runs only what is already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Presses the digit keys of the on-screen keyboard. */
    private static void type(Activity screen, String digits) throws Exception {
        KeyboardView keyboard = find(screen.getWindow().getDecorView(), KeyboardView.class);
        // getOnKeyboardActionListener is protected in KeyboardView, so it is reached by reflection
        // with setAccessible.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard);
        for (char c : digits.toCharArray()) {
            // The character itself is the key code, so '1' is sent as 49, the value a digit key's
            // code takes on a character-coded keyboard.
            keys.onKey(c, new int[]{c});
        }
        idle(0);
    }

    private static String tip(Activity screen) {
        // The message line the tests compare with the wrong-password and mismatch resources.
        return ((TextView) screen.findViewById(R.id.tv_safe_password_tip)).getText().toString();
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type, or null
     * when none is found.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
