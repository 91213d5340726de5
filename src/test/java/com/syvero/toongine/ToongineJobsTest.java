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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** JS APIs of the H5 container, each called as a page calls it (ToongineProvider.useToongineApi → Mirror). */
@RunWith(RobolectricTestRunner.class)
public class ToongineJobsTest {

    static final class Answers implements ICallBackFunction {
        final List<CallbackObj> got = Collections.synchronizedList(new ArrayList<CallbackObj>());

        @Override
        public void onCallBack(CallbackObj result) {
            got.add(result);
        }

        CallbackObj last() {
            return got.get(got.size() - 1);
        }
    }

    static ToongineActivity open(String url, String appParams, String userInfo) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToongineProvider.openapp(host, url, null, "{}", appParams, userInfo, "token-7");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ToongineActivity.class, intent).setup().get();
    }

    static CallbackObj api(ToongineActivity activity, String handler, String json) {
        Answers answers = new Answers();
        ToongineProvider.useToongineApi(activity, handler, json, activity.getToongineView().getAeWebView(), answers);
        shadowOf(Looper.getMainLooper()).idle();
        return answers.got.isEmpty() ? null : answers.last();
    }

    static String lastJs(ToongineActivity activity) {
        return shadowOf(activity.getToongineView().getAeWebView()).getLastEvaluatedJavascript();
    }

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

    @Test
    public void lifecycleSubscriptionKeepsThePageOpen() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        assertEquals(0, api(activity, "app.lifecycle", "{}").getCode());
        assertFalse(activity.isFinishing());
    }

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

    @Test
    public void screenBrightnessIsSetAndReadBack() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        assertEquals(0, api(activity, "device.setScreenBrightness", "{\"value\":0.25}").getCode());
        assertEquals(0.25, new JSONObject(api(activity, "device.getScreenBrightness", "{}").getData()).getDouble("value"), 0.01);
        assertEquals(-1, api(activity, "device.setScreenBrightness", "{\"value\":\"bright\"}").getCode());
    }

    @Test
    public void nfcStateAndBeaconsBeforeDiscovery() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        CallbackObj hce = api(activity, "device.getHCEState", "{}");
        assertEquals(0, hce.getCode());
        assertTrue(new JSONObject(hce.getData()).has("isSupport"));
        assertEquals(-1, api(activity, "device.getBeacons", "{}").getCode());
    }

    @Test
    public void connectedWifiComesAsTheBean() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        JSONObject wifi = new JSONObject(api(activity, "device.getConnectedWifi", "{}").getData());
        assertTrue(wifi.has("SSID"));
        assertFalse(wifi.has("mSSID"));
    }

    @Test
    public void netRequestReachesTheHostAndAnswersJsonOrBase64() throws Exception {
        final List<String> seen = new ArrayList<>();
        LocalServer server = new LocalServer((method, path, query, body) -> {
            seen.add(method + " " + path + " " + query.get("q"));
            return "{\"echo\":\"" + path + "\"}";
        });
        try {
            ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
            Answers json = new Answers();
            ToongineProvider.useToongineApi(activity, "net.request", "{\"url\":\"http://" + server.address()
                    + "/items\",\"method\":\"GET\",\"param\":{\"q\":\"x\"},\"dataType\":\"JSON\"}", null, json);
            Wait.until("JSON answer", () -> !json.got.isEmpty());
            assertEquals("GET /items x", seen.get(0));
            assertEquals("/items", new JSONObject(new JSONObject(json.last().getData()).getString("response")).getString("echo"));

            Answers raw = new Answers();
            ToongineProvider.useToongineApi(activity, "net.request", "{\"url\":\"http://" + server.address()
                    + "/raw\",\"method\":\"POST\",\"param\":{\"q\":\"y\"}}", null, raw);
            Wait.until("raw answer", () -> !raw.got.isEmpty());
            assertEquals(FileHelper.stringToBase64("{\"echo\":\"/raw\"}"), new JSONObject(raw.last().getData()).getString("response"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void downloadWritesTheFileIntoTheAppSandbox() throws Exception {
        LocalServer server = new LocalServer((method, path, query, body) -> "file body");
        try {
            ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
            CallbackObj init = api(activity, "net.initDownload", "{\"url\":\"http://" + server.address()
                    + "/f.txt\",\"filename\":\"f.txt\"}");
            assertEquals(0, init.getCode());
            final File file = new File(FileHelper.getFileDir() + "/00000/download/f.txt");
            Wait.until("download", () -> String.valueOf(lastJs(activity)).contains("onDownloadCompleteListener_" + init.getData()));
            assertTrue(file.exists());
            assertEquals(-1, api(activity, "net.initDownload", "{\"url\":\"http://" + server.address()
                    + "/f.txt\",\"filename\":\"../../escape.txt\"}").getCode());
        } finally {
            server.stop();
        }
    }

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
            assertTrue(bodies.get(0).contains("name=\"toongineFile\""));
            assertTrue(bodies.get(0).contains("upload me"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void identityCallsGiveTokenEnvAndTheHostsParams() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{\"from\":\"home\"}", "{}");
        assertEquals("{\"from\":\"home\"}", api(activity, "open.getAppParams", "{}").getData());
        assertEquals("prod", api(activity, "open.getEnv", "{}").getData());
        CallbackObj token = api(activity, "open.getToken", "{}");
        assertEquals(0, token.getCode());
        assertEquals("token-7", new JSONObject(token.getData()).getString("token"));
    }

    @Test
    public void protocolRequestOpensARouteAndAnswersItsResult() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        CallbackObj ver = api(activity, "protocol.request",
                "{\"scheme\":\"toon\",\"domain\":\"toongineProvider\",\"path\":\"/getToongineVer\",\"query\":\"{}\"}");
        assertEquals("1.0.5", ver.getData());
    }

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

    @Test
    public void toongineRoutesTellTheVersion() {
        assertEquals("1.0.5", AndroidRouter.open("toon", "toongineProvider", "/getToongineVer").getValue());
        assertEquals((Object) 5, AndroidRouter.open("toon", "toongineProvider", "/getToongineBuild").getValue());
        assertNotNull(AndroidRouter.open("toon", "toongineProvider", "/reload"));
    }
}
