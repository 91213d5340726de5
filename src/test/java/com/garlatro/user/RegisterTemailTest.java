package com.garlatro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.ShadowNativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.global.TemailTabPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing up for a new temail from the Temail tab when the device holds none: a taken name is refused, a free one
 * is registered on the server's domain, logged in and gets its default card, which the personal-info screen
 * then names.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTemailTest {

    @Before
    public void noTemailOnThisDevice() {
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        // the app's store of local temails outlives earlier tests in this process
        SharedPreferencesUtil.getInstance().removeObjectKey("temails");
        // and so do the sign-up button's tap guards (two seconds, and half a second per view)
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.garlatro.user.register.AddNewTemailFragment.class, "lastClickTime", 0L);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.calsatec.common.util.NoticeFastClickUtils.class, "sLastClickTime", 0L);
    }

    @Test
    public void signUpRegistersLogsInAndNamesTheDefaultCard() throws Exception {
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        // a fresh install: the server's domain is offered
        SingleFragmentActivity screen = signUpScreen();
        TextView address = screen.findViewById(R.id.tv_tmail_register_address_suffix);
        assertTrue(Accounts.await(() -> address.getText().toString().equals("@t.email.com")));
        // someone else already holds bob on the server's domain
        NativeApiServices.registerTemail("bob@t.email.com");
        NativeApiServices.ContactServer.activateTemail("bob@t.email.com", ShadowNativeApiServices.activationCode("bob@t.email.com"));

        EditText name = screen.findViewById(R.id.et_input_user_name);
        name.setText("bob");
        assertEquals("bob@t.email.com", address.getText().toString());
        screen.findViewById(R.id.rv_get_user_tmail).performClick();
        assertTrue(Accounts.await(() -> screen.getString(R.string.account_has_register).equals(ShadowToast.getTextOfLatestToast())));

        Thread.sleep(2100); // the button takes one tap per two seconds
        name.setText("carol");
        screen.findViewById(R.id.rv_get_user_tmail).performClick();
        assertTrue(Accounts.await(() -> NativeApiServices.linkIsLoggedIn("carol@t.email.com")));
        assertTrue(Accounts.await(() -> screen.findViewById(R.id.et_enter_name) != null));
        assertTrue(Accounts.await(() -> !ContactManager.getInstance().getMyCardsOfTmail("carol@t.email.com").isEmpty()));
        // the default card has its fixed identity (UID)
        String card = ContactManager.getInstance().getMyCardsOfTmail("carol@t.email.com").get(0).getContent();
        assertFalse(ContactManager.getInstance().parseVcard(card).UID.m_value.isEmpty());

        // personal info: the name given becomes the default card's name
        // the button's word greys out while there is no name
        TextView next = (TextView) Accounts.findText(screen.findViewById(R.id.rv_next_step), "Next");
        ((EditText) screen.findViewById(R.id.et_enter_name)).setText("");
        int off = next.getCurrentTextColor();
        ((EditText) screen.findViewById(R.id.et_enter_name)).setText("Carol Cook");
        assertTrue(off != next.getCurrentTextColor());
        Accounts.tap(screen.findViewById(R.id.rv_next_step));
        assertTrue(Accounts.await(() -> "Carol Cook".equals(
                ContactManager.getInstance().getMyCardsOfTmail("carol@t.email.com").get(0).getName())));
    }

    @Test
    public void temailGivenOutByAnOrganisationIsActivatedWithItsCode() throws Exception {
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        ShadowNativeApiServices.ShadowContactServer.addOrgDomain("org.example");
        NativeApiServices.registerTemail("dave@org.example"); // given out, not yet activated
        SingleFragmentActivity screen = signUpScreen();
        screen.findViewById(R.id.txt_has_temail).performClick();
        Accounts.idle(500);
        ((EditText) screen.findViewById(R.id.et_temail_input)).setText("dave@org.example");
        assertEquals("Next", ((TextView) screen.findViewById(R.id.txt_input_next)).getText().toString());
        Accounts.tap(screen.findViewById(R.id.txt_input_next));
        Accounts.idle(500);

        android.view.ViewGroup code = screen.findViewById(R.id.identify_code_view);
        assertNotNull("activation code screen", code);
        // the screen says what to enter, above the code boxes
        android.view.View hint = Accounts.findText(Accounts.layOut(code), screen.getString(R.string.identify_code_hint));
        assertTrue(hint != null && hint.getTop() < code.getTop());
        // the code the organisation gave out with the address; a wrong one is refused
        String given = ShadowNativeApiServices.activationCode("dave@org.example");
        StringBuilder wrong = new StringBuilder();
        for (char c : given.toCharArray()) {
            wrong.append((char) ('0' + (c - '0' + 1) % 10));
        }
        type(code, wrong.toString());
        assertTrue(Accounts.await(() -> screen.getString(R.string.verification_code_error).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(NativeApiServices.ContactServer.isActivatedTmail("dave@org.example"));
        type(code, given);
        assertTrue(Accounts.await(() -> NativeApiServices.ContactServer.isActivatedTmail("dave@org.example")));
        assertTrue(Accounts.await(() -> NativeApiServices.linkIsLoggedIn("dave@org.example")));
        // the app records the login after it; waited for, so the record can't land in the next test
        assertTrue(Accounts.await(() -> new com.calsatec.module.TmailInitManager().getTemails().contains("dave@org.example")));
    }

    @Test
    public void temailSignedUpOnTheServersDomainIsActivatedWithItsCode() throws Exception {
        NativeApiServices.registerTemail("erin@t.email.com"); // given out, not yet activated
        SingleFragmentActivity screen = signUpScreen();
        ((EditText) screen.findViewById(R.id.et_input_user_name)).setText("erin");
        Accounts.tap(screen.findViewById(R.id.rv_get_user_tmail));
        assertTrue(Accounts.await(() -> screen.findViewById(R.id.identify_code_view) != null));
        type(screen.findViewById(R.id.identify_code_view), ShadowNativeApiServices.activationCode("erin@t.email.com"));
        assertTrue(Accounts.await(() -> NativeApiServices.ContactServer.isActivatedTmail("erin@t.email.com")));
        assertTrue(Accounts.await(() -> screen.findViewById(R.id.et_enter_name) != null));
    }

    /** A name signed up (and so logged in) on this phone is refused as registered when signed up again. */
    @Test
    public void temailSignedUpHereIsRegisteredWhenSignedUpAgain() throws Exception {
        SingleFragmentActivity screen = signUpScreen();
        ((EditText) screen.findViewById(R.id.et_input_user_name)).setText("fred");
        Accounts.tap(screen.findViewById(R.id.rv_get_user_tmail));
        assertTrue(Accounts.await(() -> NativeApiServices.linkIsLoggedIn("fred@t.email.com")));
        // the same name again, from a phone that holds no temail
        Thread.sleep(2100); // the button takes one tap per two seconds
        SharedPreferencesUtil.getInstance().removeObjectKey("temails");
        SingleFragmentActivity again = signUpScreen();
        ((EditText) again.findViewById(R.id.et_input_user_name)).setText("fred");
        Accounts.tap(again.findViewById(R.id.rv_get_user_tmail));
        assertTrue(Accounts.await(() -> again.getString(R.string.account_has_register).equals(ShadowToast.getTextOfLatestToast())));
    }

    private static void type(android.view.ViewGroup code, String digits) {
        for (int i = 0, d = 0; i < code.getChildCount(); i++) {
            if (code.getChildAt(i) instanceof EditText) {
                ((EditText) code.getChildAt(i)).setText(String.valueOf(digits.charAt(d++)));
            }
        }
    }

    @Test
    public void helpLinkOpensTheBundledHelpPage() throws Exception {
        SingleFragmentActivity screen = signUpScreen();
        screen.findViewById(R.id.helpText).performClick();
        android.support.v4.app.Fragment[] shown = new android.support.v4.app.Fragment[1];
        assertTrue(Accounts.await(() -> {
            for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.garlatro.user.register.AddNewTemailHelpFragment && f.getView() != null) {
                    shown[0] = f;
                }
            }
            return shown[0] != null;
        }));
        android.support.v4.app.Fragment help = shown[0];
        String url = help.getArguments().getString("url");
        assertTrue(url, url.startsWith("file:///android_asset/help_"));
        // the page named is one the app ships
        RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length())).close();
        // its own back button leaves it
        Accounts.tap(help.getView().findViewById(R.id.img_back));
        assertTrue(Accounts.await(() -> help.isRemoving() || !help.isAdded()));
    }

    /** The sign-up screen, opened as the temail tab opens it on a phone with no temail. */
    private static SingleFragmentActivity signUpScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new TemailTabPlugin().loginOrRegister(host);
        Thread.sleep(200);
        return Accounts.openStarted(host);
    }
}
