/*
 * Tests first-time backup registration and the backup manager against the stub server, driving
 * Robolectric screens by hand. setUp starts the server, loads the DNS table, resets IoThread and
 * blanks the in-memory TCloudConfigs login, so the test can see a verified phone move from memory
 * into preferences. Each next screen is taken from the intent its parent queued, with start also
 * checking the class when one is given, and background work is awaited with Wait.until. The
 * manager test signs in through CloudBackupTest.cloudLogin.
 */
package com.syvero.tebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.stubserver.ServicesHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.IoThread;
import com.syvero.tcloud.Wait;
import com.syvero.tcloud.config.TCloudConfigs;
import com.syvero.tcloud.utils.TCloudSharedPreferenceUtils;
import com.syvero.tcloud.view.TCloudPhoneVerifyActivity;
import com.syvero.tcloud.view.VerificationCodeView;
import com.syvero.tdns.HttpDns;
import com.syvero.tebackup.activity.CPManagerActivity;
import com.syvero.tebackup.activity.KeyManagerPromptActivity;
import com.syvero.tebackup.activity.RegisterBackupActivity;
import com.syvero.tebackup.interfaces.ICPListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * First backup of a new mail account: toon://teBackup/registerBackup verifies the phone by SMS,
 * then the password screens make the certificate and upload it to the backup cloud; the backup
 * manager (toon://teBackup/openBackupManager) shows the cloud state and logs out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class RegisterBackupTest {

    @Before
    public void setUp() throws Exception {
        StubServer.get().start();
        HttpDns.init(RuntimeEnvironment.getApplication());
        IoThread.forget();
        // These static fields outlive a single test in the same JVM, so they are reset before the
        // test checks that verification fills TELEPHONE_NUM and a successful backup empties it.
        TCloudConfigs.TCLOUD_USER_ID = "";
        TCloudConfigs.TCLOUD_USER_TOKEN = "";
        TCloudConfigs.TELEPHONE_NUM = "";
    }

    @After
    public void tearDown() {
        IoThread.forget();
    }

    @Test
    public void phoneVerifyThenFirstBackupKeepsTheLogin() throws Exception {
        // As in the SD backup test, the tsbLogin route with a password sets up the mail key before
        // any certificate is made.
        AndroidRouter.open("toon://chat/tsbLogin", args("password", "246801")).getValue();
        final List<String> backups = new ArrayList<>();
        Map<String, Object> listener = args("type", "1");
        listener.put("listener", new ICPListener() {
            @Override
            public void onCPBackup(String uid) {
                backups.add(uid);
            }

            @Override
            public void onCPImport(String uid) {
            }
        });
        AndroidRouter.open("toon", "teBackup", "/addCPListener", listener).call();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // tmail names the new account being backed up; the listener later receives this value as
        // the uid.
        Map<String, Object> open = args("tmail", "n@t.example");
        open.put("activity", host);
        AndroidRouter.open("toon", "teBackup", "/registerBackup", open).call();

        Activity verify = start(host, TCloudPhoneVerifyActivity.class);
        String phone = "13800138021";
        ((EditText) verify.findViewById(R.id.et_phone_verify_num)).setText(phone);
        // The again link sends the SMS request, and the stub server records the code that the
        // following wait reads back.
        verify.findViewById(R.id.tv_phone_verify_code_again).performClick();
        Wait.until("the SMS code", () -> ServicesHandlers.lastSmsCode(phone) != null);
        VerificationCodeView codeView = verify.findViewById(R.id.vc_verify_code);
        ((EditText) ((ViewGroup) codeView).getChildAt(1)).setText(ServicesHandlers.lastSmsCode(phone));
        // After verification the register screen is started from the host, not from the verify
        // screen, so the wait watches the host.
        Wait.until("the register screen", () -> shadowOf(host).peekNextStartedActivity() != null);
        // verified: the credentials are held in memory only until the backup succeeds
        assertEquals(phone, TCloudConfigs.TELEPHONE_NUM);

        Activity password = start(host, RegisterBackupActivity.class);
        // Opens the password hint page; the pause that follows keeps the next tap on this screen
        // from being dropped.
        password.findViewById(R.id.tv_backup_learn_more).performClick();
        Thread.sleep(700); // the screen drops a second tap within 650 ms
        // the hint page: the password texts, one paragraph per "@#@" part
        Activity hint = start(password, KeyManagerPromptActivity.class);
        // The hint content is one string split on "@#@". Its first part fills the first paragraph,
        // and the second paragraph is visible only when there is more than one part.
        String[] parts = hint.getString(R.string.tebackup_key_manager_password_content).split("@#@");
        assertEquals(hint.getString(R.string.tebackup_key_manager_password_not_forget),
                ((TextView) hint.findViewById(R.id.tv_tebackup_key_manager_prompt)).getText().toString());
        assertEquals(parts[0], ((TextView) hint.findViewById(R.id.tv_tebackup_key_manager_key_content_1)).getText().toString());
        assertEquals(parts.length > 1 ? View.VISIBLE : View.GONE,
                hint.findViewById(R.id.tv_tebackup_key_manager_key_content_2).getVisibility());
        // The back row finishes the hint page, which leaves the password screen on top.
        hint.findViewById(R.id.ll_tebackup_activity_key_manager_back).performClick();
        assertTrue(hint.isFinishing());
        ((EditText) password.findViewById(R.id.et_backup_pwd)).setText("abc12345");
        password.findViewById(R.id.tv_save_know).performClick();
        // No expected class is passed for the confirm screen, so whichever activity the password
        // screen started is accepted.
        Activity confirm = start(password, null);
        // the confirm page says what it is and what the shown password is
        assertEquals("Backup", ((TextView) confirm.findViewById(R.id.tv_title_backup_title)).getText().toString());
        assertEquals("Your backup password", ((TextView) confirm.findViewById(R.id.tv_title_backup_hint)).getText().toString());
        assertEquals("abc12345", ((TextView) confirm.findViewById(R.id.tv_backup_pwd_hint)).getText().toString());
        confirm.findViewById(R.id.tv_save_know).performClick();
        // The backup completes in the background; the listener's onCPBackup call is the sign that
        // it is done.
        Wait.until("the first backup", () -> !backups.isEmpty());

        assertEquals("[n@t.example]", backups.toString());
        // After success the in-memory phone is emptied, the same number is kept in shared
        // preferences, and the tcloud status route reports a login.
        assertEquals("", TCloudConfigs.TELEPHONE_NUM);
        assertEquals(phone, TCloudSharedPreferenceUtils.getInstance().getTelephoneNum());
        assertEquals(Boolean.TRUE, AndroidRouter.open("toon", "tcloud", "/getLoginStatus").getValue());
    }

    /**
     * Signs in, adds one seal and opens the manager, then waits for its cloud list and the number
     * text. Logging out must show the login entry, hide the number and make the status route
     * return false.
     */
    @Test
    public void backupManagerShowsCloudBackupsAndLogsOut() throws Exception {
        CloudBackupTest.cloudLogin("13800138031");
        AndroidRouter.open("toon", "teBackup", "/clearCPData").call();
        AndroidRouter.open("toon", "teBackup", "/addCP", args("uid", "m@t.example", "type", "1", "des", "mail m")).call();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> open = args("requestCode", 9);
        open.put("activity", host);
        AndroidRouter.open("toon", "teBackup", "/openBackupManager", open).call();
        Activity manager = start(host, CPManagerActivity.class);
        ListView list = manager.findViewById(R.id.lv_tebackup_tooncloud_backup_list);
        TextView num = manager.findViewById(R.id.tv_tebackup_cp_manager_tcloud_num);
        // Both the adapter and the number text appear only once loading has finished, so the wait
        // checks both.
        Wait.until("the manager data", () -> list.getAdapter() != null && num.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        // The number text contains the phone used to sign in, so the manager reads it from the
        // stored login.
        assertTrue(num.getText().toString().contains("13800138031"));

        manager.findViewById(R.id.tv_tebackup_cp_manager_logout_tcloud).performClick();
        TextView login = manager.findViewById(R.id.tv_tebackup_cp_manager_login_tcloud);
        Wait.until("the logged-out state", () -> login.getVisibility() == View.VISIBLE);
        assertEquals(Boolean.FALSE, AndroidRouter.open("toon", "tcloud", "/getLoginStatus").getValue());
        assertEquals(View.GONE, num.getVisibility());
    }

    /**
     * Works like CloudBackupTest's helper, and additionally asserts the started class when
     * expected is not null.
     */
    @SuppressWarnings("unchecked")
    private static Activity start(Activity from, Class<?> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        if (expected != null) {
            assertEquals(expected.getName(), next.getComponent().getClassName());
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Pairs keys and values from alternating arguments, just like CloudBackupTest's args,
     * including the same rules for odd counts and repeated keys.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
