/*
 * Tests seal backup end to end against a local stub server, calling the teBackup and tcloud
 * modules through AndroidRouter routes and driving their screens with Robolectric. setUp starts
 * the server and loads the DNS table so the app's requests reach it. A started screen is taken
 * from the intent its parent queued, using the start helper, and built for real. Background
 * results are awaited with Wait.until. cloudLogin signs a phone in over plain HTTP and stores the
 * id and token in TCloudSharedPreferenceUtils, where the later cloud calls read the login. The
 * seal list and its listeners are kept between router calls, so tests clear them where a known
 * starting list matters.
 */
package com.syvero.tebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.stubserver.ServicesHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.IoThread;
import com.syvero.tcloud.Wait;
import com.syvero.tcloud.utils.TCloudSharedPreferenceUtils;
import com.syvero.tdns.HttpDns;
import com.syvero.tebackup.activity.BackupCPListActivity;
import com.syvero.tebackup.activity.RecoverCPListActivity;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.bean.GetFileListResult;
import com.syvero.tebackup.constants.BackupConstants;
import com.syvero.tebackup.interfaces.IBackupCallback;
import com.syvero.tebackup.interfaces.ICPListener;
import com.syvero.tebackup.manager.BackupManager;
import com.syvero.tutils.JsonConversionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seal backups: the CP list API of toon://teBackup, a backup uploaded to the backup cloud and its
 * restore list (toon://teBackup/recoverCPList type 2) and download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class CloudBackupTest {

    /**
     * IoThread.forget is called here and again in tearDown, so whatever it holds is dropped both
     * before and after every test.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.get().start();
        // as the app's start does (ToonApplication): load the bundled DNS table
        HttpDns.init(RuntimeEnvironment.getApplication());
        IoThread.forget();
    }

    @After
    public void tearDown() {
        IoThread.forget();
    }

    /**
     * Uses router calls only. It adds two seals, renames one and removes the other, then checks
     * that a single seal remains under the new uid and keeps the type and description it was added
     * with.
     */
    @Test
    public void cpListApiKeepsSealsAndTellsListeners() {
        final List<String> imported = new ArrayList<>();
        // /addCPListener takes a map holding the seal type as a string and the listener object;
        // type "1" is the key that getCPListener looks up later.
        Map<String, Object> listener = new HashMap<>();
        listener.put("type", "1");
        listener.put("listener", new ICPListener() {
            @Override
            public void onCPBackup(String uid) {
            }

            @Override
            public void onCPImport(String uid) {
                imported.add(uid);
            }
        });
        AndroidRouter.open("toon", "teBackup", "/addCPListener", listener).call();
        AndroidRouter.open("toon", "teBackup", "/addCP", args("uid", "a@t.example", "type", "1", "des", "mail a")).call();
        AndroidRouter.open("toon", "teBackup", "/addCP", args("uid", "b@t.example", "type", "1", "des", "mail b")).call();
        // /updateCP replaces b's uid with c. The seal still reads back as type 1 with "mail b", so
        // its tips carry over to the new uid.
        AndroidRouter.open("toon", "teBackup", "/updateCP", args("oldUid", "b@t.example", "newUid", "c@t.example")).call();
        AndroidRouter.open("toon", "teBackup", "/removeCP", args("uid", "a@t.example")).call();

        List<GarlaTroInfo> list = new BackupManager().getCPList();
        assertEquals(1, list.size());
        assertEquals("c@t.example", list.get(0).getUid());
        // type and description travel inside the certificate tips
        assertEquals("1", list.get(0).getType());
        assertEquals("mail b", list.get(0).getDes());
        // Calls the stored listeners by hand for the seal's type, to show that the listener
        // registered under "1" is returned and receives the uid.
        for (ICPListener l : new BackupManager().getCPListener(list.get(0).getType())) {
            l.onCPImport(list.get(0).getUid());
        }
        assertEquals("[c@t.example]", imported.toString());

        // /clearCPData drops the listeners as well as the seals: afterwards getCPListener gives
        // null for type 1, not an empty list.
        AndroidRouter.open("toon", "teBackup", "/clearCPData").call();
        assertTrue(new BackupManager().getCPList().isEmpty());
        assertNull(new BackupManager().getCPListener("1"));
    }

    /** Logs a phone in to the backup cloud by SMS code and keeps the login as the app's login screen does. */
    static String cloudLogin(String phone) throws Exception {
        // The SMS request comes first so the stub server holds a code for this phone, which
        // ServicesHandlers.lastSmsCode reads back for the login request.
        post("/user/sendsmsWithNoProtocol", "{\"mobile\":\"" + phone + "\",\"countryCode\":\"0086\"}");
        // The login reply carries its data field as a JSON string, so it is parsed twice: first
        // the outer body, then the string under data that holds userId and userToken.
        org.json.JSONObject data = new org.json.JSONObject(new org.json.JSONObject(post("/user/login",
                "{\"mobile\":\"" + phone + "\",\"smscode\":\"" + ServicesHandlers.lastSmsCode(phone) + "\"}")).getString("data"));
        // The id, token and phone are written to shared preferences because the cloud calls read
        // the login from there; RegisterBackupTest reuses this method.
        TCloudSharedPreferenceUtils.getInstance().putUserId(data.getString("userId"));
        TCloudSharedPreferenceUtils.getInstance().putUserToken(data.getString("userToken"));
        TCloudSharedPreferenceUtils.getInstance().putTelephoneNum(phone);
        return data.getString("userId");
    }

    private static String post(String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + StubServer.PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // The "\\A" delimiter makes Scanner return the whole stream as a single token; on an empty
        // body next() throws NoSuchElementException.
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    /**
     * Uploads a seal's certificate with backupToCPDisk, finds it in the cloud restore list,
     * downloads it and compares its bytes. It then checks that an expired token leads to the login
     * screen and that a second user's file list is empty.
     */
    @Test
    public void cloudBackupIsListedForRestoreAndDownloads() throws Exception {
        String user = cloudLogin("13800138009");
        AndroidRouter.open("toon", "teBackup", "/addCP", args("uid", "d@t.example", "type", "1", "des", "mail d")).call();

        // The certificate to upload is a short text file in the cache directory; its exact bytes
        // are compared with the downloaded file at the end.
        File certificate = new File(RuntimeEnvironment.getApplication().getCacheDir(), "made.cert");
        try (FileOutputStream out = new FileOutputStream(certificate)) {
            out.write("certificate of d@t.example".getBytes(StandardCharsets.UTF_8));
        }
        GarlaTroInfo seal = new BackupManager().getCPList().get(0);
        // A one-element array lets the anonymous callback hand its result to the test thread; null
        // means neither callback has run yet.
        final String[] outcome = {null};
        new BackupManager().backupToCPDisk(certificate.getPath(), seal, new IBackupCallback() {
            @Override
            public void backupsError(String errorMsg, long errorCode) {
                outcome[0] = "error " + errorCode;
            }

            @Override
            public void backupsFinish(String finishMsg) {
                outcome[0] = "ok";
            }
        });
        // The upload reports asynchronously, so the test polls until one of the callbacks has run;
        // a failure then shows in the equality check as "error" followed by its code.
        Wait.until("the upload", () -> outcome[0] != null);
        assertEquals("ok", outcome[0]);
        // The upload leaves a staged copy named after the uid with ".cfs" under BACKUP_TEMP_PATH,
        // and that copy must be gone once it reports.
        assertTrue("the staged copy is removed", !new File(BackupConstants.BACKUP_TEMP_PATH + "d@t.example.cfs").exists());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 2 asks /recoverCPList for the cloud restore list with a null uid. The host activity
        // goes in the map because it is the one that starts the next screen.
        Map<String, Object> open = args("uid", null, "type", 2, "requestCode", 7);
        open.put("activity", host);
        AndroidRouter.open("toon", "teBackup", "/recoverCPList", open).call();
        // The route only queues a start on the host; the shadow hands that intent back, and it is
        // then used to build RecoverCPListActivity for real.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RecoverCPListActivity.class.getName(), next.getComponent().getClassName());
        Activity restore = Robolectric.buildActivity(RecoverCPListActivity.class, next).setup().get();
        ListView list = restore.findViewById(R.id.lv_listview);
        // The list is filled from the cloud in the background, so the adapter may still be null at
        // first; exactly one row matches the single uploaded backup.
        Wait.until("the cloud backups", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The row's name text shows the seal's description, which shows the description travelled
        // up with the backup.
        assertEquals("mail d", ((TextView) row.findViewById(R.id.tv_item_keys_save_cloud_name)).getText().toString());

        final String[] listed = {null};
        // Calls the tcloud /getFileList route with empty params. The Resolve callback receives the
        // JSON reply as a string, which is parsed into GetFileListResult to get the file's
        // download URL.
        AndroidRouter.open("toon", "tcloud", "/getFileList", args("params", new HashMap<String, String>()))
                .call((Resolve<String>) r -> listed[0] = r);
        Wait.until("the file list", () -> listed[0] != null);
        GetFileListResult files = JsonConversionUtil.fromJson(listed[0], GetFileListResult.class);
        String url = files.getData().getInfoList().get(0).getUrl();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        final String[] downloaded = {null};
        // Downloads that URL into a download directory under the cache, naming the file d.cfs. The
        // callback only signals that the call has ended, so the file's content is checked
        // separately afterwards.
        AndroidRouter.open("toon", "tcloud", "/downloadFile",
                args("url", url, "saveFilePath", dir.getPath(), "name", "d.cfs")).call((Resolve<String>) r -> downloaded[0] = r);
        Wait.until("the download", () -> downloaded[0] != null);
        assertEquals("certificate of d@t.example",
                new String(Files.readAllBytes(new File(dir, "d.cfs").toPath()), StandardCharsets.UTF_8));

        // once the login's token has expired, the restore list sends the user to log in again
        ServicesHandlers.expireCloudTokens(user);
        // The same open map is reused, so the route starts a second RecoverCPListActivity from the
        // host, which this time meets an expired token.
        AndroidRouter.open("toon", "teBackup", "/recoverCPList", open).call();
        Activity again = Robolectric.buildActivity(RecoverCPListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the assertion after the wait can
        // still take it with getNextStartedActivity.
        Wait.until("the cloud login", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(com.syvero.tcloud.view.TCloudLoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // another cloud user does not see these backups
        cloudLogin("13800138010");
        final String[] other = {null};
        AndroidRouter.open("toon", "tcloud", "/getFileList", args("params", new HashMap<String, String>()))
                .call((Resolve<String>) r -> other[0] = r);
        Wait.until("the other user's list", () -> other[0] != null);
        assertTrue(other[0], JsonConversionUtil.fromJson(other[0], GetFileListResult.class).getData().getInfoList().isEmpty());
    }

    /**
     * Walks through an SD-card backup across its screens: pick the seal, enter a password,
     * confirm, then check the .cfs file and the backup event. The seal is then removed and
     * imported from the phone, first with a wrong password and then with the right one.
     */
    @Test
    public void sdBackupThroughItsScreensThenImportOfIt() throws Exception {
        // the mail key is set (safe password) and the account's seal is the only one known
        AndroidRouter.open("toon://chat/tsbLogin", args("password", "135790")).getValue();
        AndroidRouter.open("toon", "teBackup", "/clearCPData").call();
        AndroidRouter.open("toon", "teBackup", "/addCP", args("uid", "e@t.example", "type", "1", "des", "mail e")).call();
        final List<String> events = new ArrayList<>();
        Map<String, Object> listener = args("type", "1");
        listener.put("listener", new ICPListener() {
            @Override
            public void onCPBackup(String uid) {
                events.add("backup " + uid);
            }

            @Override
            public void onCPImport(String uid) {
                events.add("import " + uid);
            }
        });
        AndroidRouter.open("toon", "teBackup", "/addCPListener", listener).call();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 here leads to a file written under BACKUP_PATH, unlike the cloud upload in the
        // tests above.
        Map<String, Object> open = args("type", 1, "requestCode", 5);
        open.put("activity", host);
        AndroidRouter.open("toon", "teBackup", "/backupCPList", open).call();

        Activity pick = start(host);
        ListView seals = pick.findViewById(R.id.lv_listview);
        Wait.until("the seal list", () -> seals.getAdapter() != null && seals.getAdapter().getCount() == 1);
        // Clicking row 0 chooses the only seal, and the list screen starts the password screen.
        seals.performItemClick(seals.getAdapter().getView(0, null, seals), 0, 0);
        Activity password = start(pick);
        assertTrue(((android.widget.TextView) password.findViewById(R.id.tv_backup_protocol)).getText().toString()
                .endsWith(" agree to the backup cloud protocol"));
        ((android.widget.EditText) password.findViewById(R.id.et_backup_pwd)).setText("abc12345");
        // With the password typed, the save tap opens the confirm screen; a tap there on the view
        // with the same id starts the backup.
        password.findViewById(R.id.tv_save_know).performClick();
        Activity confirm = start(password);
        confirm.findViewById(R.id.tv_save_know).performClick();
        // The confirm screen finishes itself once the backup is done, so isFinishing marks
        // completion and the result code then tells whether it succeeded.
        Wait.until("the backup", confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The SD backup file is named after the uid with ".cfs" under BACKUP_PATH, the same naming
        // as the staged cloud copy.
        assertTrue(new File(BackupConstants.BACKUP_PATH + "e@t.example.cfs").exists());
        assertEquals("[backup e@t.example]", events.toString());

        // a new device: the seal is gone; importing from the SD card restores it
        AndroidRouter.open("toon", "teBackup", "/removeCP", args("uid", "e@t.example")).call();
        // /selectImport gets the removed seal's uid and requestCode 6, and opens a screen for
        // choosing where to import from.
        Map<String, Object> select = args("uid", "e@t.example", "requestCode", 6);
        select.put("activity", host);
        AndroidRouter.open("toon", "teBackup", "/selectImport", select).call();
        Activity source = start(host);
        com.garlatro.Accounts.tap(source.findViewById(R.id.tv_title_import_local)); // "From this phone"
        // The restore screen is started after the tap rather than during it, so the test waits for
        // the queued start before taking it.
        Wait.until("the restore screen", () -> shadowOf(source).peekNextStartedActivity() != null);
        Activity recover = start(source);
        // a wrong password is refused (the SDK's safe-key error) and the screen stays
        ((android.widget.EditText) recover.findViewById(R.id.et_recover_pwd)).setText("abc99999");
        recover.findViewById(R.id.tv_import_know).performClick();
        String keyError = recover.getString(R.string.tebackup_key_error);
        // Waits until the latest toast shows the key-error text; toastText reads it from the
        // custom layout when the toast has one.
        Wait.until("the key error", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && keyError.equals(toastText()));
        // A refused password must not restore the seal, so the list stays empty.
        assertTrue(new BackupManager().getCPList().isEmpty());
        Thread.sleep(700); // the screen drops a second tap within 650 ms
        ((android.widget.EditText) recover.findViewById(R.id.et_recover_pwd)).setText("abc12345");
        recover.findViewById(R.id.tv_import_know).performClick();
        Wait.until("the import", recover::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(recover).getResultCode());
        assertEquals("[e@t.example]", shadowOf(recover).getResultIntent().getStringArrayListExtra("successList").toString());
        assertEquals("e@t.example", new BackupManager().getCPList().get(0).getUid());
        // The listener registered before the backup is still in place, so the import is reported
        // in the same list, after the backup.
        assertEquals("[backup e@t.example, import e@t.example]", events.toString());
    }

    /**
     * With a cloud login and no seals, the backup list opened for cloud access shows a logout
     * entry in its header. Tapping it finishes the screen and leaves the stored token as an empty
     * string.
     */
    @Test
    public void emptyCloudBackupListLogsOutFromItsHeader() throws Exception {
        cloudLogin("13800138011");
        AndroidRouter.open("toon", "teBackup", "/clearCPData").call();
        Activity list = Robolectric.buildActivity(BackupCPListActivity.class,
                new Intent().putExtra(BackupCPListActivity.ACCESS_TYPE, 2)).setup().get();
        TextView logout = list.findViewById(R.id.tv_item_navigation_bar_right);
        // Waits until the header's right-hand text has been set to the tebackup_logout string
        // before tapping.
        Wait.until("the logout button", () -> list.getString(R.string.tebackup_logout).equals(logout.getText().toString()));
        // The click goes to the enclosing ll_item_navigation_bar_right layout, not to the text
        // view inside it.
        list.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        Wait.until("the logout", list::isFinishing);
        assertEquals("", TCloudSharedPreferenceUtils.getInstance().getUserToken());
    }

    /** A restore list that takes longer than the one-second loading animation still takes its loading dialog down. */
    @Test
    public void slowRestoreListStillClosesItsLoadingDialog() throws Exception {
        // A task posted to the dispatcher's I/O thread blocks on this latch; this is how the test
        // makes the restore list arrive late.
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        com.syvero.tdispatcher.TaskDispatcher.postIOThread(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        Robolectric.buildActivity(RecoverCPListActivity.class,
                new Intent().putExtra(RecoverCPListActivity.ACCESS_TYPE, 1)).setup().get();
        // Taken right after setup, this is the loading dialog the screen has just shown.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Moving the main looper two seconds ahead runs past the one-second loading animation
        // while the list is still held back.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Releasing the latch lets the list finish; the dialog must still be dismissed even though
        // its animation time has passed.
        busy.countDown();
        Wait.until("the loading dialog to close", () -> shadowOf(loading).hasBeenDismissed());
    }

    /**
     * Returns the latest toast's text, taken from its toast_textView when the toast has a custom
     * view holding one, and otherwise from the text Robolectric recorded. A toast must exist,
     * which is why the wait checks getLatestToast for null first.
     */
    private static String toastText() {
        android.view.View view = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        android.widget.TextView text = view == null ? null : view.findViewById(R.id.toast_textView);
        return text == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    /**
     * Takes the next intent the given activity started, fails if there is none, then builds and
     * sets up that activity class from the intent and idles the main looper so work posted during
     * setup runs. getNextStartedActivity removes the intent it returns, so a started screen can be
     * taken only once.
     */
    @SuppressWarnings("unchecked")
    private static Activity start(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Builds a map from alternating key and value arguments, and values may be null. Keys must be
     * strings, a repeated key keeps its last value, and an odd count throws on the final key.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
