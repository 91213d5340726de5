package com.syvero.tcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.stubserver.ServicesHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.bean.AuthTokenInput;
import com.syvero.tcloud.utils.TCloudSharedPreferenceUtils;
import com.syvero.tcloud.view.TCloudLoginActivity;
import com.syvero.tcloud.view.VerificationCodeView;
import com.syvero.tdns.HttpDns;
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
 * is agreed to, the SMS code logs in and the caller's promise gets 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class TCloudLoginTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        StubServer.get().start();
        // as the app's start does (ToonApplication): load the bundled DNS table
        HttpDns.init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void smsLoginResolvesOneAndIsRemembered() throws Exception {
        final Object[] result = {null};
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        AndroidRouter.open("toon", "tcloud", "/openTCloudLogin", params).call((Resolve<Object>) r -> result[0] = r);
        TCloudLoginActivity login = openLogin();

        String phone = "13800138001";
        ((EditText) login.findViewById(R.id.et_phone_verify_num)).setText(phone);
        login.findViewById(R.id.tv_phone_verify_code_again).performClick();
        Wait.until("the service agreement", () -> ShadowDialog.getLatestDialog() instanceof TCommonDialogView);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.dialog_right_bt).performClick();
        Wait.until("the SMS code", () -> ServicesHandlers.lastSmsCode(phone) != null);

        VerificationCodeView codeView = login.findViewById(R.id.vc_verify_code);
        Wait.until("the code input", () -> codeView.getVisibility() == View.VISIBLE);
        ((EditText) ((ViewGroup) codeView).getChildAt(1)).setText(ServicesHandlers.lastSmsCode(phone));
        Wait.until("the login result", () -> result[0] != null);

        assertEquals(1, result[0]);
        assertTrue(login.isFinishing());
        assertEquals(Boolean.TRUE, AndroidRouter.open("toon", "tcloud", "/getLoginStatus").getValue());

        // logged in: the login route answers at once without a screen
        final Object[] again = {null};
        AndroidRouter.open("toon", "tcloud", "/openTCloudLogin", params).call((Resolve<Object>) r -> again[0] = r);
        assertEquals(1, again[0]);

        // session values: the phone number, the real-name status of the logged-in user, logout
        assertEquals(phone, AndroidRouter.open("toon", "tcloud", "/getTelephoneNum").getValue());
        ServicesHandlers.setAuditStatus(TCloudSharedPreferenceUtils.getInstance().getUserId(), 2);
        assertEquals(2, authStatus(TCloudSharedPreferenceUtils.getInstance().getUserToken()));
        assertEquals(20002, authStatus("not-a-token"));
        final Object[] quit = {null};
        AndroidRouter.open("toon", "tcloud", "/quitTCloudLogin").call((Resolve<Object>) r -> quit[0] = r);
        Wait.until("the logout", () -> quit[0] != null);
        assertEquals(1, quit[0]);
        assertEquals(Boolean.FALSE, AndroidRouter.open("toon", "tcloud", "/getLoginStatus").getValue());
    }

    private static Object authStatus(String token) throws Exception {
        AuthTokenInput input = new AuthTokenInput();
        input.setUserId(TCloudSharedPreferenceUtils.getInstance().getUserId());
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
        String wrong = ServicesHandlers.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        ((EditText) ((ViewGroup) codeView).getChildAt(1)).setText(wrong);
        TextView tip = login.findViewById(R.id.tv_phone_verify_code_tip);
        Wait.until("the error tip", () -> tip.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.tcloud_code_error), tip.getText().toString());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.iv_tcloud_back).performClick();
        assertEquals(0, result[0]);
        assertEquals(Boolean.FALSE, AndroidRouter.open("toon", "tcloud", "/getLoginStatus").getValue());
    }

    private TCloudLoginActivity openLogin() {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("no login screen opened", next);
        assertEquals(TCloudLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TCloudLoginActivity.class, next).setup().get();
    }
}
