/*
 * Drives the backup-cloud login and phone verification flows through tcloud router routes under
 * Robolectric, with an Rx shadow configured and the stub server issuing SMS codes. A flow opens a
 * route with the host activity in its parameters and takes the activity start recorded on the
 * host's shadow. It then builds that screen, enters a phone number, accepts the agreement dialog
 * where one appears, reads the code the stub server issued and types it into the code view. Each
 * route's Resolve callback writes its value into a one-element array, which Wait.until polls while
 * running the main looper. Login state is read back through the getLoginStatus route and is held
 * in stored preferences and static TCloudConfigs fields that outlive a single test.
 */
package com.syvero.tcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.stubserver.ServicesHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.bean.AuthTokenInput;
import com.syvero.tcloud.utils.TCloudSharedPreferenceUtils;
import com.syvero.tcloud.config.TCloudConfigs;
import com.syvero.tcloud.view.SelectCountryActivity;
import com.syvero.tcloud.view.TCloudLoginActivity;
import com.syvero.tcloud.view.TCloudPhoneVerifyActivity;
import com.syvero.tcloud.view.VerificationCodeView;
import com.syvero.tdns.HttpDns;
import com.syvero.toon.view.alphabetical.ClassifyRecyclerView;
import com.syvero.toon.view.tdialog.TCommonDialogView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Backup-cloud login: toon://tcloud/openTCloudLogin opens the phone login, the service agreement
 * is agreed to, the SMS code logs in and the caller's promise gets 1; toon://tcloud/openPhoneVerify
 * with a country from the picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class TCloudLoginTest {
    /**
     * A plain activity serves as the routes' caller. Its shadow records the screens the routes
     * start, which openLogin and the verify tests pick up.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The stub server is started before the DNS table is loaded and before any route is
        // opened.
        StubServer.get().start();
        // as the app's start does (ToonApplication): load the bundled DNS table
        HttpDns.init(RuntimeEnvironment.getApplication());
        // A new host is built for each test, so starts recorded in one test are not seen by the
        // next.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void smsLoginResolvesOneAndIsRemembered() throws Exception {
        // A null entry means the route has not resolved yet. The array lets the lambda assign a
        // result from outside the test's locals.
        final Object[] result = {null};
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        // call only registers the callback; the value arrives later, once the login screen
        // finishes.
        AndroidRouter.open("toon", "tcloud", "/openTCloudLogin", params).call((Resolve<Object>) r -> result[0] = r);
        TCloudLoginActivity login = openLogin();

        String phone = "13800138001";
        ((EditText) login.findViewById(R.id.et_phone_verify_num)).setText(phone);
        // Tapping "get code" first raises the agreement dialog. Only after its right button is
        // tapped does the code request reach the stub server.
        login.findViewById(R.id.tv_phone_verify_code_again).performClick();
        Wait.until("the service agreement", () -> ShadowDialog.getLatestDialog() instanceof TCommonDialogView);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.dialog_right_bt).performClick();
        Wait.until("the SMS code", () -> ServicesHandlers.lastSmsCode(phone) != null);

        VerificationCodeView codeView = login.findViewById(R.id.vc_verify_code);
        Wait.until("the code input", () -> codeView.getVisibility() == View.VISIBLE);
        ((EditText) ((ViewGroup) codeView).getChildAt(1)).setText(ServicesHandlers.lastSmsCode(phone));
        Wait.until("the login result", () -> result[0] != null);

        // The result is Object, so this assertEquals compares a boxed Integer 1 by equals; any
        // other type fails.
        assertEquals(1, result[0]);
        assertTrue(login.isFinishing());
        assertEquals(Boolean.TRUE, AndroidRouter.open("toon", "tcloud", "/getLoginStatus").getValue());

        // logged in: the login route answers at once without a screen
        final Object[] again = {null};
        AndroidRouter.open("toon", "tcloud", "/openTCloudLogin", params).call((Resolve<Object>) r -> again[0] = r);
        // No wait is needed here, because while logged in the route calls back at once.
        assertEquals(1, again[0]);

        // session values: the phone number, the real-name status of the logged-in user, logout
        assertEquals(phone, AndroidRouter.open("toon", "tcloud", "/getTelephoneNum").getValue());
        String userId = TCloudSharedPreferenceUtils.getInstance().getUserId();
        String token = TCloudSharedPreferenceUtils.getInstance().getUserToken();
        // The audit status stored on the server for this user, 2, comes back from authStatus. An
        // unknown token gets 20002 instead.
        ServicesHandlers.setAuditStatus(userId, 2);
        assertEquals(2, authStatus(userId, token));
        assertEquals(20002, authStatus(userId, "not-a-token"));
        final Object[] quit = {null};
        // Logging out is asynchronous, so the test waits for its callback before checking the
        // status.
        AndroidRouter.open("toon", "tcloud", "/quitTCloudLogin").call((Resolve<Object>) r -> quit[0] = r);
        Wait.until("the logout", () -> quit[0] != null);
        assertEquals(1, quit[0]);
        assertEquals(Boolean.FALSE, AndroidRouter.open("toon", "tcloud", "/getLoginStatus").getValue());
        // the server ended that session: its token is no longer accepted
        assertEquals(20002, authStatus(userId, token));
    }

    private static Object authStatus(String userId, String token) throws Exception {
        // The user id and token go to the authStatus route inside an AuthTokenInput under the
        // "input" key. The method waits for the callback and returns whatever value it delivered.
        AuthTokenInput input = new AuthTokenInput();
        input.setUserId(userId);
        input.setToken(token);
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        final Object[] status = {null};
        AndroidRouter.open("toon", "tcloud", "/authStatus", params).call((Resolve<Object>) r -> status[0] = r);
        Wait.until("the auth status", () -> status[0] != null);
        return status[0];
    }

    @Test
    public void wrongCodeShowsTheErrorAndBackResolvesZero() throws Exception {
        final Object[] result = {null};
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        AndroidRouter.open("toon", "tcloud", "/reopenLogin", params).call((Resolve<Object>) r -> result[0] = r);
        TCloudLoginActivity login = openLogin();

        String phone = "13800138002";
        ((EditText) login.findViewById(R.id.et_phone_verify_num)).setText(phone);
        login.findViewById(R.id.tv_phone_verify_code_again).performClick();
        Wait.until("the service agreement", () -> ShadowDialog.getLatestDialog() instanceof TCommonDialogView);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_bt).performClick();
        Wait.until("the SMS code", () -> ServicesHandlers.lastSmsCode(phone) != null);

        VerificationCodeView codeView = login.findViewById(R.id.vc_verify_code);
        // The wrong code is chosen so it always differs from the issued one: "111111" when the
        // server sent "000000", otherwise "000000".
        String wrong = ServicesHandlers.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        ((EditText) ((ViewGroup) codeView).getChildAt(1)).setText(wrong);
        TextView tip = login.findViewById(R.id.tv_phone_verify_code_tip);
        Wait.until("the error tip", () -> tip.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.tcloud_code_error), tip.getText().toString());
        // After a wrong code the error tip shows and the screen stays open, so a new code can be
        // entered.
        assertFalse(login.isFinishing());

        login.findViewById(R.id.iv_tcloud_back).performClick();
        // The back icon resolves the caller with 0 at once, without a wait, and the user stays
        // logged out.
        assertEquals(0, result[0]);
        assertEquals(Boolean.FALSE, AndroidRouter.open("toon", "tcloud", "/getLoginStatus").getValue());
    }

    @Test
    public void theCountryPickerOpenedWithoutAListShowsTheBundledCountries() {
        // The intent carries no extras, so the picker has to fall back to its bundled country
        // list. Filtering that list by "Hong Kong" leaves one row.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), SelectCountryActivity.class);
        SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class, plain).setup().get();
        ((EditText) picker.findViewById(R.id.search_et)).setText("Hong Kong");
        RecyclerView countries = ((ClassifyRecyclerView) picker.findViewById(R.id.country_listview)).getListView();
        assertEquals(1, countries.getAdapter().getItemCount());
    }

    @Test
    public void phoneVerifyWithAPickedCountryResolvesOne() throws Exception {
        final Object[] result = {null};
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("tmail", "v@t.example");
        AndroidRouter.open("toon", "tcloud", "/openPhoneVerify", params).call((Resolve<Object>) r -> result[0] = r);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TCloudPhoneVerifyActivity.class.getName(), next.getComponent().getClassName());
        TCloudPhoneVerifyActivity verify = Robolectric.buildActivity(TCloudPhoneVerifyActivity.class, next).setup().get();
        // onKeyDown returning true for back means the key is consumed, so the screen is not left
        // by the back key.
        assertTrue("back is disabled", verify.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // the country picker: search, tap the only match, its code comes back
        View arrow = verify.findViewById(R.id.iv_country_code_arrow);
        com.garlatro.Accounts.layOut(arrow);
        // The arrow must begin at or after the right edge of the country label, so the two do not
        // overlap.
        assertTrue("the arrow is clear of the Country label", arrow.getLeft() >= verify.findViewById(R.id.tv_country_code_tip).getRight());
        com.garlatro.Accounts.tap(arrow);
        Intent pick = shadowOf(verify).getNextStartedActivity();
        assertEquals(SelectCountryActivity.class.getName(), pick.getComponent().getClassName());
        SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class, pick).setup().get();
        ((EditText) picker.findViewById(R.id.search_et)).setText("Atlantis");
        TextView none = picker.findViewById(R.id.tv_empty_tip);
        // A search with no match shows the empty tip with this exact text.
        assertTrue(none.isShown());
        assertEquals("No matching country or region", none.getText().toString());
        ((EditText) picker.findViewById(R.id.search_et)).setText("Hong Kong");
        RecyclerView countries = ((ClassifyRecyclerView) picker.findViewById(R.id.country_listview)).getListView();
        // Laying the list out at 480 by 800 creates the row view that is clicked next.
        countries.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        countries.layout(0, 0, 480, 800);
        assertEquals(1, countries.getAdapter().getItemCount());
        countries.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(verify).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Picking Hong Kong returns its dialling code, 852, which fills the country code field.
        assertEquals("852", ((EditText) verify.findViewById(R.id.et_country_code)).getText().toString());

        String phone = "51234567";
        ((EditText) verify.findViewById(R.id.et_phone_verify_num)).setText(phone);
        verify.findViewById(R.id.tv_phone_verify_code_again).performClick();
        // Unlike the login flow, no agreement dialog is accepted here before the code is awaited.
        Wait.until("the SMS code", () -> ServicesHandlers.lastSmsCode(phone) != null);
        VerificationCodeView codeView = verify.findViewById(R.id.vc_verify_code);
        ((EditText) ((ViewGroup) codeView).getChildAt(1)).setText(ServicesHandlers.lastSmsCode(phone));
        Wait.until("the verify result", () -> result[0] != null);

        assertEquals(1, result[0]);
        assertTrue(verify.isFinishing());
        // kept in memory until the register backup saves it
        assertEquals(phone, TCloudConfigs.TELEPHONE_NUM);
        // These static fields are cleared so that later tests do not start logged in. The status
        // check below confirms they are what getLoginStatus reads.
        TCloudConfigs.TCLOUD_USER_ID = "";
        TCloudConfigs.TCLOUD_USER_TOKEN = "";
        TCloudConfigs.TELEPHONE_NUM = "";
        assertEquals(Boolean.FALSE, AndroidRouter.open("toon", "tcloud", "/getLoginStatus").getValue());
    }

    @Test
    public void editingThePhoneWhileTheCountdownRunsKeepsGetCodeOff() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("tmail", "c@t.example");
        // The callback is ignored; this test checks only the "get code" button.
        AndroidRouter.open("toon", "tcloud", "/openPhoneVerify", params).call((Resolve<Object>) r -> { });
        TCloudPhoneVerifyActivity verify = Robolectric.buildActivity(TCloudPhoneVerifyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        EditText number = verify.findViewById(R.id.et_phone_verify_num);
        TextView getCode = verify.findViewById(R.id.tv_phone_verify_code_again);
        number.setText("13800138003");
        getCode.performClick();
        // Once the code is requested, the button text switches to the "Resend in" countdown.
        Wait.until("the countdown", () -> getCode.getText().toString().startsWith("Resend in"));
        // The number is first cut to ten digits and then completed with a different eleven-digit
        // number. The button stays disabled because the countdown is still running.
        number.setText("1380013800");
        number.setText("13800138004");
        assertFalse(getCode.isEnabled());
    }

    private TCloudLoginActivity openLogin() {
        Intent next = shadowOf(host).getNextStartedActivity();
        // The null check comes first, so a missing start fails with this message instead of an
        // exception on the next line.
        assertNotNull("no login screen opened", next);
        assertEquals(TCloudLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TCloudLoginActivity.class, next).setup().get();
    }
}
