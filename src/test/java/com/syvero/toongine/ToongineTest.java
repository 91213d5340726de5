/*
 * Runs the container's JS APIs under Robolectric. Each test opens ToongineActivity through
 * ToongineProvider.openapp from a plain host Activity, then calls handlers by name with a JSON
 * argument and checks the code (0 for success, -1 for failure) and data of the CallbackObj
 * answers. Handlers that answer on the main thread are read after idling its looper. Network,
 * download, upload, socket and code calls answer asynchronously, so those tests poll with
 * Wait.until against a LocalServer, a loopback socket or StubServer. Calendar tests register
 * FakeCalendar or RefusingCalendar under the calendar authority before opening the page.
 */
package com.syvero.toongine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.network.LocalServer;
import com.syvero.tcloud.Wait;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.utils.FileHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** JS APIs of the H5 container, each called as a page calls it (ToongineProvider.useToongineApi → Mirror). */
@RunWith(RobolectricTestRunner.class)
public class ToongineTest {

    /**
     * Collects every answer a handler sends through the callback, so a test can read the latest
     * one or wait for the first.
     */
    static final class Answers implements ICallBackFunction {
        /**
         * The list is synchronized because asynchronous handlers add to it off the test thread
         * while Wait.until polls it from the test thread.
         */
        final List<CallbackObj> got = Collections.synchronizedList(new ArrayList<CallbackObj>());

        @Override
        public void onCallBack(CallbackObj result) {
            got.add(result);
        }

        /**
         * Throws IndexOutOfBoundsException on an empty list, so callers check got first or wait
         * until it is non-empty.
         */
        CallbackObj last() {
            return got.get(got.size() - 1);
        }
    }

    /**
     * Opens a page the way a host app does: openapp only starts an activity from the host, so the
     * started Intent is taken from the host's shadow and a ToongineActivity is built and set up
     * from it.
     */
    static ToongineActivity open(String url, String appParams, String userInfo) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is null here, while the code test passes an appId object there. The
        // token "token-7" is what open.getToken is expected to return.
        ToongineProvider.openapp(host, url, null, "{}", appParams, userInfo, "token-7");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ToongineActivity.class, intent).setup().get();
    }

    /**
     * Calls one handler synchronously with a fresh Answers, so an answer from an earlier call is
     * never read back.
     */
    static CallbackObj api(ToongineActivity activity, String handler, String json) {
        Answers answers = new Answers();
        ToongineProvider.useToongineApi(activity, handler, json, activity.getToongineView().getAeWebView(), answers);
        // Runs whatever the handler posted to the main looper before the answers are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when nothing answered yet, and a caller that reads getCode() on it then fails
        // with an exception.
        return answers.got.isEmpty() ? null : answers.last();
    }

    /**
     * Reads the last script the web view evaluated; this is null before any evaluation, so waits
     * wrap it in String.valueOf.
     */
    static String lastJs(ToongineActivity activity) {
        return shadowOf(activity.getToongineView().getAeWebView()).getLastEvaluatedJavascript();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly;
     * for example, a title bar holding "Bills" inside nested layouts is found.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Subscribing to lifecycle events succeeds and must not finish the activity.
     */
    @Test
    public void lifecycleSubscriptionKeepsThePageOpen() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        assertEquals(0, api(activity, "app.lifecycle", "{}").getCode());
        assertFalse(activity.isFinishing());
    }

    /**
     * System info carries the container code, the "prod" env and a positive screen width;
     * clipboard data set through the API is read back. The read only has to contain the text,
     * since the data may wrap it.
     */
    @Test
    public void systemInfoAndClipboard() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        JSONObject info = new JSONObject(api(activity, "device.getSystemInfo", "{}").getData());
        assertEquals("1.0.5", info.getString("toongineCode"));
        assertEquals("prod", info.getString("env"));
        assertTrue(info.getInt("screenWidth") > 0);
        assertEquals(0, api(activity, "device.setClipboardData", "{\"data\":\"copied text\"}").getCode());
        assertTrue(api(activity, "device.getClipboardData", "{}").getData().contains("copied text"));
    }

    /**
     * A brightness of 0.25 is read back within 0.01; a value that is not a number is refused with
     * -1.
     */
    @Test
    public void screenBrightnessIsSetAndReadBack() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        assertEquals(0, api(activity, "device.setScreenBrightness", "{\"value\":0.25}").getCode());
        assertEquals(0.25, new JSONObject(api(activity, "device.getScreenBrightness", "{}").getData()).getDouble("value"), 0.01);
        assertEquals(-1, api(activity, "device.setScreenBrightness", "{\"value\":\"bright\"}").getCode());
    }

    /**
     * The HCE state answers with an isSupport flag, while beacons are refused before any discovery
     * has started.
     */
    @Test
    public void nfcStateAndBeaconsBeforeDiscovery() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        CallbackObj hce = api(activity, "device.getHCEState", "{}");
        assertEquals(0, hce.getCode());
        assertTrue(new JSONObject(hce.getData()).has("isSupport"));
        assertEquals(-1, api(activity, "device.getBeacons", "{}").getCode());
    }

    /**
     * The connected Wi-Fi comes as a bean with an SSID key, not as the framework object's raw
     * fields such as mSSID.
     */
    @Test
    public void connectedWifiComesAsTheBean() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        JSONObject wifi = new JSONObject(api(activity, "device.getConnectedWifi", "{}").getData());
        assertTrue(wifi.has("SSID"));
        assertFalse(wifi.has("mSSID"));
    }

    /**
     * The connection info and a scan result share one BSSID, so the answer can take capabilities
     * from the matching scan result. For a -50 dBm signal the test expects level 4.
     */
    @Test
    public void connectedWifiHasItsScannedCapabilitiesAndSignalLevel() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        android.net.wifi.WifiManager manager = (android.net.wifi.WifiManager) activity.getApplicationContext()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(info).setRssi(-50);
        shadowOf(manager).setConnectionInfo(info);
        shadowOf(manager).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Office", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -50, 2412)));
        JSONObject wifi = new JSONObject(api(activity, "device.getConnectedWifi", "{}").getData());
        assertEquals("[WPA2-PSK-CCMP]", wifi.getString("capabilities"));
        assertEquals(4, wifi.getInt("signalStrength"));
    }

    /**
     * With location already granted and Wi-Fi off, startWifi succeeds and switches the shadowed
     * Wi-Fi on.
     */
    @Test
    public void startWifiWithLocationAlreadyGrantedTurnsWifiOn() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) activity.getApplicationContext()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        assertEquals(0, api(activity, "device.startWifi", "{}").getCode());
        assertTrue(wifi.isWifiEnabled());
    }

    /**
     * Three requests go to a loopback server in order GET, POST, PUT. The server echoes the path
     * as JSON and records each request.
     */
    @Test
    public void netRequestReachesTheHostAndAnswersJsonOrBase64() throws Exception {
        final List<String> seen = new ArrayList<>();
        final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        // seen keeps method, path and the q query parameter; bodies keeps method and body, indexed
        // by request order.
        LocalServer server = new LocalServer((method, path, query, body) -> {
            seen.add(method + " " + path + " " + query.get("q"));
            bodies.add(method + " " + body);
            return "{\"echo\":\"" + path + "\"}";
        });
        try {
            ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
            Answers json = new Answers();
            // No web view is passed, so the answer only arrives through the callback, on another
            // thread, and is waited for.
            ToongineProvider.useToongineApi(activity, "net.request", "{\"url\":\"http://" + server.address()
                    + "/items\",\"method\":\"GET\",\"param\":{\"q\":\"x\"},\"dataType\":\"JSON\"}", null, json);
            Wait.until("JSON answer", () -> !json.got.isEmpty());
            assertEquals("GET /items x", seen.get(0));
            // With dataType JSON, response is the server's body as a string, which parses to the
            // echo object.
            assertEquals("/items", new JSONObject(new JSONObject(json.last().getData()).getString("response")).getString("echo"));

            Answers raw = new Answers();
            ToongineProvider.useToongineApi(activity, "net.request", "{\"url\":\"http://" + server.address()
                    + "/raw\",\"method\":\"POST\",\"param\":{\"q\":\"y\"}}", null, raw);
            Wait.until("raw answer", () -> !raw.got.isEmpty());
            // Without dataType, response is the body in Base64, compared with FileHelper's own
            // encoding of the same text.
            assertEquals(FileHelper.stringToBase64("{\"echo\":\"/raw\"}"), new JSONObject(raw.last().getData()).getString("response"));

            // a PUT sends only its param as the body
            Answers put = new Answers();
            ToongineProvider.useToongineApi(activity, "net.request", "{\"url\":\"http://" + server.address()
                    + "/items/1\",\"method\":\"PUT\",\"param\":{\"name\":\"Ann\"}}", null, put);
            Wait.until("PUT answer", () -> !put.got.isEmpty());
            // Index 2 is the third request, the PUT, whose body must be the param object alone.
            assertEquals("PUT {\"name\":\"Ann\"}", bodies.get(2));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }

    /**
     * A download lands in this page's download folder under FileHelper.getFileDir(); a filename
     * climbing out with ../ is refused.
     */
    @Test
    public void downloadWritesTheFileIntoTheAppSandbox() throws Exception {
        LocalServer server = new LocalServer((method, path, query, body) -> "file body");
        try {
            ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
            CallbackObj init = api(activity, "net.initDownload", "{\"url\":\"http://" + server.address()
                    + "/f.txt\",\"filename\":\"f.txt\"}");
            assertEquals(0, init.getCode());
            // The 00000 folder is where this page's files are expected, as the upload and file
            // tests also assume.
            final File file = new File(FileHelper.getFileDir() + "/00000/download/f.txt");
            // Completion is seen when the page is told through onDownloadCompleteListener_
            // followed by the task id returned by initDownload.
            Wait.until("download", () -> String.valueOf(lastJs(activity)).contains("onDownloadCompleteListener_" + init.getData()));
            assertTrue(file.exists());
            assertEquals(-1, api(activity, "net.initDownload", "{\"url\":\"http://" + server.address()
                    + "/f.txt\",\"filename\":\"../../escape.txt\"}").getCode());
        } finally {
            server.stop();
        }
    }

    /**
     * A file in the sandbox download folder is uploaded by a relative path (pathType 0). The task
     * id from initUpload is then passed to resumeUpload, and the server's first body is checked.
     */
    @Test
    public void uploadSendsTheSandboxFileAsMultipart() throws Exception {
        final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        LocalServer server = new LocalServer((method, path, query, body) -> {
            bodies.add(body);
            return "{}";
        });
        try {
            ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
            File dir = new File(FileHelper.getFileDir() + "/00000/download");
            dir.mkdirs();
            java.nio.file.Files.write(new File(dir, "up.txt").toPath(), "upload me".getBytes("UTF-8"));
            CallbackObj init = api(activity, "net.initUpload", "{\"url\":\"http://" + server.address()
                    + "/up\",\"path\":\"up.txt\",\"pathType\":\"0\"}");
            assertEquals(0, init.getCode());
            api(activity, "net.resumeUpload", "{\"taskId\":\"" + init.getData() + "\"}");
            Wait.until("upload", () -> !bodies.isEmpty());
            // The body is multipart, with the file under the form field toongineFile, and carries
            // the file's content.
            assertTrue(bodies.get(0).contains("name=\"toongineFile\""));
            assertTrue(bodies.get(0).contains("upload me"));
        } finally {
            server.stop();
        }
    }

    /**
     * With pathType 1 a full path is accepted for this page's own sandbox and for a temp file
     * outside the app folders. The app's own files dir and another page's 00001 sandbox are
     * refused. Only initUpload is called, so the upload URL is never contacted.
     */
    @Test
    public void uploadOfAFullPathTakesAFileOutsideTheAppFoldersOrInItsSandbox() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        File dir = new File(FileHelper.getFileDir() + "/00000/download");
        dir.mkdirs();
        File up = new File(dir, "up.txt");
        java.nio.file.Files.write(up.toPath(), "upload me".getBytes("UTF-8"));
        File own = new File(activity.getFilesDir(), "own.txt");
        java.nio.file.Files.write(own.toPath(), "not for upload".getBytes("UTF-8"));
        assertEquals(-1, api(activity, "net.initUpload", "{\"url\":\"http://h.example/up\",\"path\":\"" + own.getAbsolutePath() + "\",\"pathType\":\"1\"}").getCode());
        File other = new File(FileHelper.getFileDir() + "/00001/download/up.txt");
        other.getParentFile().mkdirs();
        java.nio.file.Files.write(other.toPath(), "of another page".getBytes("UTF-8"));
        assertEquals(-1, api(activity, "net.initUpload", "{\"url\":\"http://h.example/up\",\"path\":\"" + other.getAbsolutePath() + "\",\"pathType\":\"1\"}").getCode());
        assertEquals(0, api(activity, "net.initUpload", "{\"url\":\"http://h.example/up\",\"path\":\"" + up.getAbsolutePath() + "\",\"pathType\":\"1\"}").getCode());
        File video = File.createTempFile("gallery", ".mp4");
        video.deleteOnExit();
        assertEquals(0, api(activity, "net.initUpload", "{\"url\":\"http://h.example/up\",\"path\":\"" + video.getAbsolutePath() + "\",\"pathType\":\"1\"}").getCode());
    }

    /**
     * open.getAppParams returns the params passed to openapp verbatim, open.getEnv returns "prod",
     * and open.getToken returns the token passed to openapp inside a JSON object.
     */
    @Test
    public void identityCallsGiveTokenEnvAndTheHostsParams() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{\"from\":\"home\"}", "{}");
        assertEquals("{\"from\":\"home\"}", api(activity, "open.getAppParams", "{}").getData());
        assertEquals("prod", api(activity, "open.getEnv", "{}").getData());
        CallbackObj token = api(activity, "open.getToken", "{}");
        assertEquals(0, token.getCode());
        assertEquals("token-7", new JSONObject(token.getData()).getString("token"));
    }

    /**
     * protocol.request sends scheme, domain and path to the router and answers with the route's
     * value, the same value the version route gives when opened directly.
     */
    @Test
    public void protocolRequestOpensARouteAndAnswersItsResult() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        CallbackObj ver = api(activity, "protocol.request",
                "{\"scheme\":\"toon\",\"domain\":\"toongineProvider\",\"path\":\"/getToongineVer\",\"query\":\"{}\"}");
        assertEquals("1.0.5", ver.getData());
    }

    /**
     * showModal opens an AlertDialog; tapping its positive button answers the page with confirm
     * true and cancel false.
     */
    @Test
    public void showModalAsksThePageAndTellsTheConfirm() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        Answers answers = new Answers();
        ToongineProvider.useToongineApi(activity, "page.showModal", "{\"title\":\"Pay\",\"content\":\"Sure?\"}",
                activity.getToongineView().getAeWebView(), answers);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A helper performs a click on the dialog's positive button.
        com.garlatro.Accounts.tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("{\"confirm\":true,\"cancel\":false}", answers.last().getData());
    }

    /**
     * The navigation title appears in the window's view tree. A cleared key reads back as an empty
     * string, not null. With storage permissions granted, a file in the sandbox download folder
     * shows in the file list.
     */
    @Test
    public void pageTitleAndStorageAndFiles() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        assertEquals(0, api(activity, "page.setNavigationBarTitle", "{\"title\":\"Bills\"}").getCode());
        assertTrue(shows(activity.getWindow().getDecorView(), "Bills"));

        assertEquals(0, api(activity, "storage.setStorage", "{\"key\":\"k\",\"data\":\"v1\"}").getCode());
        assertEquals("v1", api(activity, "storage.getStorage", "{\"key\":\"k\"}").getData());
        api(activity, "storage.clearStorage", "{}");
        assertEquals("", api(activity, "storage.getStorage", "{\"key\":\"k\"}").getData());

        File dir = new File(FileHelper.getFileDir() + "/00000/download");
        dir.mkdirs();
        java.nio.file.Files.write(new File(dir, "doc.pdf").toPath(), new byte[]{1, 2, 3});
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CallbackObj list = api(activity, "file.getFileList", "{}");
        assertEquals(0, list.getCode());
        assertTrue(list.getData().contains("doc.pdf"));
    }

    /**
     * openDocument keeps the same full-path rules as initUpload, and only accepted paths start an
     * activity.
     */
    @Test
    public void documentOfAFullPathOpensOutsideTheAppFoldersOrInItsSandbox() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        File dir = new File(FileHelper.getFileDir() + "/00000/download");
        dir.mkdirs();
        File doc = new File(dir, "doc.pdf");
        java.nio.file.Files.write(doc.toPath(), new byte[]{1, 2, 3});
        File own = new File(activity.getFilesDir(), "own.txt");
        java.nio.file.Files.write(own.toPath(), new byte[]{1});
        assertEquals(-1, api(activity, "file.openDocument", "{\"filePath\":\"" + own.getAbsolutePath() + "\",\"pathType\":1}").getCode());
        File other = new File(FileHelper.getFileDir() + "/00001/download/doc.pdf");
        other.getParentFile().mkdirs();
        java.nio.file.Files.write(other.toPath(), new byte[]{1});
        assertEquals(-1, api(activity, "file.openDocument", "{\"filePath\":\"" + other.getAbsolutePath() + "\",\"pathType\":1}").getCode());
        // Neither refused path started a viewer.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(0, api(activity, "file.openDocument", "{\"filePath\":\"" + doc.getAbsolutePath() + "\",\"pathType\":1}").getCode());
        // Drains the intent started for the sandbox file, so the assertNotNull below checks only
        // the one started for the temp file.
        shadowOf(activity).getNextStartedActivity();
        File video = File.createTempFile("gallery", ".mp4");
        video.deleteOnExit();
        assertEquals(0, api(activity, "file.openDocument", "{\"filePath\":\"" + video.getAbsolutePath() + "\",\"pathType\":1}").getCode());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * An empty storage file already on disk must not break the next set and get on the same key.
     */
    @Test
    public void storageWorksAgainWhenItsFileIsEmpty() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        File store = new File(FileHelper.getStreamDir() + "/00000/storage/storage.txt");
        store.getParentFile().mkdirs();
        java.nio.file.Files.write(store.toPath(), new byte[0]);
        api(activity, "storage.setStorage", "{\"key\":\"k\",\"data\":\"v2\"}");
        assertEquals("v2", api(activity, "storage.getStorage", "{\"key\":\"k\"}").getData());
    }

    /**
     * After the page subscribes, a connectivity broadcast reaches it as evaluated JavaScript
     * naming the event and carrying isConnect.
     */
    @Test
    public void networkChangesReachThePage() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        api(activity, "net.onNetworkStatusChange", "{}");
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastJs(activity).contains("event_net_onNetworkStatusChange"));
        assertTrue(lastJs(activity).contains("isConnect"));
    }

    /**
     * A one-connection WebSocket server on a free loopback port sends one text message, which must
     * reach the page as a socket message event.
     */
    @Test
    public void socketOpensAndPassesServerMessagesToThePage() throws Exception {
        final java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        Thread ws = new Thread(() -> {
            try (java.net.Socket s = server.accept()) {
                java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream(), "UTF-8"));
                String key = null;
                // Reads request headers up to the blank line that ends them. The header name
                // sec-websocket-key: is 18 characters, so the key starts at index 18.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                        key = line.substring(18).trim();
                    }
                }
                // The handshake accept value is the Base64 SHA-1 of the key joined with the fixed
                // suffix that the WebSocket protocol defines; without it the client rejects the
                // upgrade.
                String accept = android.util.Base64.encodeToString(java.security.MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes("UTF-8")), android.util.Base64.NO_WRAP);
                java.io.OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes("UTF-8"));
                byte[] text = "welcome".getBytes("UTF-8");
                // 0x81 marks a final, unmasked text frame. The single length byte holds only
                // payloads under 126 bytes, and "welcome" is 7 bytes.
                out.write(new byte[]{(byte) 0x81, (byte) text.length});
                out.write(text);
                out.flush();
                // Keeps the connection open so the client reads the message before any close.
                Thread.sleep(3000);
            } catch (Exception ignored) {
                // the test ends the connection
            }
        });
        ws.start();
        try {
            ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
            api(activity, "net.connectSocket", "{\"url\":\"ws://127.0.0.1:" + server.getLocalPort() + "/chat\"}");
            Wait.until("the server's message", () -> String.valueOf(lastJs(activity)).contains("welcome"));
            assertTrue(lastJs(activity).contains("event_net_onSocketMessage"));
            api(activity, "net.closeSocket", "{}");
        } finally {
            // Closing the server socket in finally ends accept or the open connection in the
            // server thread.
            server.close();
        }
    }

    /**
     * StubServer is started before the app opens. Two open.getCode calls for app-9 must both
     * succeed asynchronously with the same data.
     */
    @Test
    public void authCodeOfTheAppComesFromTheOpenServerAndStaysTheSame() throws Exception {
        com.syvero.stubserver.StubServer.get().start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToongineProvider.openapp(host, "https://h5.example/app.html", "{\"appId\":\"app-9\"}", "{}", "{}", "{}", "token-9");
        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Answers first = new Answers();
        ToongineProvider.useToongineApi(activity, "open.getCode", "{}", null, first);
        Wait.until("a code", () -> !first.got.isEmpty());
        assertEquals(0, first.last().getCode());
        Answers second = new Answers();
        ToongineProvider.useToongineApi(activity, "open.getCode", "{}", null, second);
        Wait.until("the code again", () -> !second.got.isEmpty());
        assertEquals(first.last().getData(), second.last().getData());
    }

    /**
     * Registering FakeCalendar under CalendarContract.AUTHORITY sends the calendar calls to it.
     * The added event's id comes back as data, and reading it gives the title and alarm minutes as
     * strings. After deleting, reading the same id fails.
     */
    @Test
    public void calendarEventIsAddedReadAndDeleted() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(FakeCalendar.class, android.provider.CalendarContract.AUTHORITY);
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        CallbackObj added = api(activity, "device.addCalendarEvent", "{\"title\":\"Dentist\",\"notes\":\"bring card\","
                + "\"location\":\"Clinic\",\"alarmTimes\":[15],\"startDate\":\"2026-12-20 09:00\",\"endDate\":\"2026-12-20 10:00\"}");
        assertEquals(0, added.getCode());
        JSONObject event = new JSONObject(api(activity, "device.getCalendarEvent", "{\"eventId\":\"" + added.getData() + "\"}").getData());
        assertEquals("Dentist", event.getString("title"));
        assertEquals("15", event.getJSONArray("alarmTimes").getString(0));
        api(activity, "device.deleteCalendarEvent", "{\"eventId\":\"" + added.getData() + "\"}");
        assertEquals(-1, api(activity, "device.getCalendarEvent", "{\"eventId\":\"" + added.getData() + "\"}").getCode());
    }

    /**
     * An edit naming only the title must leave notes, location and start date as they were, so the
     * edit writes only the fields given.
     */
    @Test
    public void editingOnlyTheTitleKeepsTheEventsOtherFields() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(FakeCalendar.class, android.provider.CalendarContract.AUTHORITY);
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        String id = api(activity, "device.addCalendarEvent", "{\"title\":\"Dentist\",\"notes\":\"bring card\","
                + "\"location\":\"Clinic\",\"startDate\":\"2026-12-20 09:00\",\"endDate\":\"2026-12-20 10:00\"}").getData();
        String before = new JSONObject(api(activity, "device.getCalendarEvent", "{\"eventId\":\"" + id + "\"}").getData()).getString("startDate");
        assertEquals(0, api(activity, "device.editCalendarEvent", "{\"eventId\":\"" + id + "\",\"title\":\"Dentist at ten\"}").getCode());
        JSONObject event = new JSONObject(api(activity, "device.getCalendarEvent", "{\"eventId\":\"" + id + "\"}").getData());
        assertEquals("Dentist at ten", event.getString("title"));
        assertEquals("bring card", event.getString("notes"));
        assertEquals("Clinic", event.getString("location"));
        assertEquals(before, event.getString("startDate"));
    }

    /**
     * A clip holding only a URI, with no text, gives -1 instead of data.
     */
    @Test
    public void clipboardHoldingALinkGivesAFailureAnswer() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        ((android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newRawUri("link", android.net.Uri.parse("https://h5.example/b.html")));
        assertEquals(-1, api(activity, "device.getClipboardData", "{}").getCode());
    }

    /**
     * An insert that throws SecurityException must come back as a -1 answer, not as an exception
     * out of the handler.
     */
    @Test
    public void calendarEventTheStoreRefusesFails() {
        org.robolectric.Robolectric.setupContentProvider(RefusingCalendar.class, android.provider.CalendarContract.AUTHORITY);
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        assertEquals(-1, api(activity, "device.addCalendarEvent", "{\"title\":\"Dentist\"}").getCode());
    }

    /** A calendar store that may not be written (calendar permission taken back). */
    public static class RefusingCalendar extends FakeCalendar {
        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Only insert is refused; queries, updates and deletes still reach the inherited
            // tables.
            throw new SecurityException("no calendar permission");
        }
    }

    /**
     * Each cookie listed in the user info is set for the page URL, and CookieManager returns them
     * joined as "a=1; b=2".
     */
    @Test
    public void cookiesOfTheUserInfoAreSetForThePage() {
        open("https://h5.example/a.html", "{}", "{\"cookies\":[\"a=1\",\"b=2\"]}");
        assertEquals("a=1; b=2", android.webkit.CookieManager.getInstance().getCookie("https://h5.example/a.html"));
    }

    /** The device's calendar store: calendars, events, reminders in an in-memory database. */
    public static class FakeCalendar extends android.content.ContentProvider {
        /**
         * Set in onCreate and shared by every query, insert, update and delete.
         */
        private android.database.sqlite.SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = android.database.sqlite.SQLiteDatabase.create(null);
            // All three tables get the same wide column set, the union of calendar, event and
            // reminder columns, so any column written to any table exists. AUTOINCREMENT gives
            // every new row a fresh _id.
            for (String t : new String[]{"calendars", "events", "reminders"}) {
                db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, calendar_displayName TEXT,"
                        + " account_name TEXT, account_type TEXT, calendar_access_level INTEGER, ownerAccount TEXT, visible INTEGER,"
                        + " calendar_timezone TEXT, title TEXT, description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER,"
                        + " eventTimezone TEXT, calendar_id INTEGER, event_id INTEGER, minutes INTEGER, method INTEGER)");
            }
            return true;
        }

        /**
         * The first path segment names the table, e.g. events/7 gives events.
         */
        private static String table(android.net.Uri uri) {
            return uri.getPathSegments().get(0);
        }

        private static String where(android.net.Uri uri, String selection) {
            // A second segment is taken as a row id, e.g. events/7 gives _id=7 and drops the
            // caller's selection. A non-numeric segment throws NumberFormatException.
            return uri.getPathSegments().size() > 1 ? "_id=" + Long.parseLong(uri.getLastPathSegment()) : selection;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection args are dropped when the id is in the path, since _id=7 has no
            // placeholders.
            return db.query(table(uri), projection, where(uri, selection), uri.getPathSegments().size() > 1 ? null : args, null, null, order);
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Query parameters are cleared before the new row id is appended, so inserting into
            // events with id 3 returns events/3 under the same authority.
            return android.content.ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insert(table(uri), null, values));
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            // Same rule as query: an id in the path replaces selection and args.
            return db.delete(table(uri), where(uri, selection), uri.getPathSegments().size() > 1 ? null : args);
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            // Updates follow the same id rule, so editing events/7 changes only that row.
            return db.update(table(uri), values, where(uri, selection), uri.getPathSegments().size() > 1 ? null : args);
        }

        @Override
        public String getType(android.net.Uri uri) {
            // No MIME types are reported for any URI.
            return null;
        }
    }

    @Test
    public void toongineRoutesTellTheVersion() {
        // The routes are opened on the router directly: the version string, the build number 5,
        // and a non-null result for reload.
        assertEquals("1.0.5", AndroidRouter.open("toon", "toongineProvider", "/getToongineVer").getValue());
        assertEquals((Object) 5, AndroidRouter.open("toon", "toongineProvider", "/getToongineBuild").getValue());
        assertNotNull(AndroidRouter.open("toon", "toongineProvider", "/reload"));
    }
}
