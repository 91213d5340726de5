/*
 * Drives the assistant module under Robolectric against a local stub server. Before each test the
 * app utilities are set up and the stub is started. Each test then seeds notices by POSTing JSON
 * to the stub and works the module through its tab plugin, router routes, AssistantModel and the
 * JS bridge API. It checks the screens started, the unread counts, the pages read back from the
 * local cache and the databases left open. Server answers arrive asynchronously, so results are
 * awaited by idling the main looper in bounded polling loops, either in fetch or through
 * Wait.until.
 */
package com.syvero.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.solbeto.router.AndroidRouter;
import com.syvero.assistant.assistant.R;
import com.syvero.assistant.entity.MessageEntity;
import com.syvero.assistant.interfaces.ServerUrlCallBack;
import com.syvero.assistant.model.AssistantModel;
import com.syvero.assistant.view.AssistantFragment;
import com.syvero.assistant.view.AssistantFragmentActivity;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tutils.TAppManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The assistant: its tab, its page (router toon://assistant/open) and its notices from the
 * assistant server, kept in the local cache and paged for the H5 page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class AssistantTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the stub server is a shared singleton that is started and has
        // its handlers reset here after the app utilities are bound to the new application.
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        // the skin keeps the Resources of the app it first saw; each test has a new app
        com.syvero.tutils.skin.SkinResourcesManager.clean();
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        StubServer.get().start();
        ContentHandlers.reset();
    }

    @Test
    public void tabGivesOneAssistantPageAndRouterOpensTheScreen() throws Exception {
        TAssistantManager plugin = new TAssistantManager();
        Object window = plugin.getWindow(RuntimeEnvironment.getApplication());
        assertTrue(window instanceof AssistantFragment);
        // A second getWindow must return the very same fragment, so the plugin has to build its
        // window once and keep it.
        assertSame(window, plugin.getWindow(RuntimeEnvironment.getApplication()));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        // The open route reads the hosting activity from the "activity" key; the intent it starts
        // is then taken off that activity's shadow.
        params.put("activity", activity);
        AndroidRouter.open("toon", "assistant", "/open", params).call();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssistantFragmentActivity.class.getName(), opened.getComponent().getClassName());

        // the page asks the server for the notices, then shows the assistant's H5 page
        AssistantFragmentActivity page = Robolectric.buildActivity(AssistantFragmentActivity.class, opened).setup().get();
        // The page was built from the captured intent, so it gets the same extras the route set.
        final String url = page.getString(R.string.assistant_webview_url);
        final android.webkit.WebView web = find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        com.syvero.tcloud.Wait.until("H5 page loaded", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the WebView's last loaded URL equals the configured assistant page
                // URL; the WebView is located by a depth-first search of the decor view.
                return url.equals(shadowOf(web).getLastLoadedUrl());
            }
        });
    }

    /**
     * Depth-first, pre-order search: returns view itself when it is of type, otherwise the first
     * match among its children in index order, or null when nothing under it matches.
     */
    private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void noticesAreFetchedOnceCachedAndPaged() throws Exception {
        // Three notices: two for the address the model asks about (sendTime 1000 and 2000) and one
        // at 1500 for another address, which must be neither counted nor cached.
        JSONObject first = new JSONObject().put("msgTo", "amy@t.mail").put("content", "Hello").put("sendTime", 1000);
        JSONObject second = new JSONObject().put("msgTo", "amy@t.mail").put("content", "Again").put("sendTime", 2000);
        postNotice(first);
        postNotice(second);
        postNotice(new JSONObject().put("msgTo", "bob@t.mail").put("content", "Other").put("sendTime", 1500));

        final List<String> tmails = Arrays.asList("amy@t.mail");
        String url = RuntimeEnvironment.getApplication().getString(R.string.assistant_get_tmail_url);
        // One-slot array so the anonymous callback can hand its result back to the test thread.
        final MessageEntity[] answer = new MessageEntity[1];
        AssistantModel model = new AssistantModel();
        fetch(model, tmails, url, answer);
        // Entry 0 of the notice counts belongs to the only address asked about; 2 of the 3 posted
        // notices are for it.
        assertEquals(2, answer[0].getNoticeCount().get(0).getCount());

        // Reads a page from the local cache, not the server; the rows come back as Hello (1000)
        // then Again (2000), and the 1500 notice for the other address is absent.
        JSONArray page = new JSONArray(model.getDBData("{\"id\":\"-1\",\"size\":10}", 1, tmails));
        assertEquals(2, page.length());
        assertEquals("Hello", page.getJSONObject(0).getString("content"));
        assertEquals("Again", page.getJSONObject(1).getString("content"));

        // read notices are not sent again; the cache keeps them once
        fetch(model, tmails, url, answer);
        // The second fetch reports 0 new notices while the cached page still has 2 rows, so
        // fetching again adds no duplicates.
        assertEquals(0, answer[0].getNoticeCount().get(0).getCount());
        assertEquals(2, new JSONArray(model.getDBData("{\"id\":\"-1\",\"size\":10}", 1, tmails)).length());
    }

    @Test
    public void sessionRoutesFollowTheServerAndTheJsModulePagesTheCache() throws Exception {
        // the chat module's tmail addresses of the user
        com.calsatec.common.util.SharedPreferencesUtil.getInstance().setObject("temails",
                new java.util.HashSet<>(Arrays.asList("amy@t.mail")));
        postNotice(new JSONObject().put("msgTo", "amy@t.mail").put("content", "One").put("sendTime", 1000));
        postNotice(new JSONObject().put("msgTo", "amy@t.mail").put("content", "Two").put("sendTime", 2000));

        // The route takes no params and finishes its work asynchronously, so the unread count of 2
        // is awaited.
        AndroidRouter.open("toon", "assistant", "/updateAssistant").call();
        com.syvero.tcloud.Wait.until("assistant session with 2 unread", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getAssistant can still be null before the session exists, hence the null check.
                com.calsatec.sdk.message.CTNSession s = com.calsatec.notification.noticemore.NoticeMoreHelper.getAssistant();
                return s != null && s.getUnreadCount() == 2;
            }
        });

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final String[] data = new String[1];
        // data[0] is read straight after this call, so the test expects the bridge to run its
        // callback before useToongineApi returns.
        com.syvero.toongine.adapter.provider.nativesupt.NativeProviderUtils.getInstance().useToongineApi(page,
                "tcTemail.assistant.loadBefore", "{\"id\":\"-1\",\"size\":10}", null,
                new com.syvero.toongine.aewebview.jsbridge.ICallBackFunction() {
                    @Override
                    public void onCallBack(com.syvero.toongine.aewebview.bean.CallbackObj result) {
                        data[0] = result.getData();
                    }
                });
        JSONArray cached = new JSONArray(data[0]);
        assertEquals(2, cached.length());
        // Row 1 is the newer notice, the one with sendTime 2000.
        assertEquals("Two", cached.getJSONObject(1).getString("content"));

        // Resetting is asynchronous as well; the session must reach 0 unread.
        AndroidRouter.open("toon", "assistant", "/resetCount").call();
        com.syvero.tcloud.Wait.until("session read", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.calsatec.notification.noticemore.NoticeMoreHelper.getAssistant().getUnreadCount() == 0;
            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("activity", page);
        // Like the open route, openGroupGuide starts its screen from the activity passed under
        // "activity".
        AndroidRouter.open("toon", "assistant", "/openGroupGuide", params).call();
        assertEquals(com.syvero.assistant.view.GroupGuideFragmentActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void jsUpdateLeavesNoAssistantDatabaseOpen() throws Exception {
        com.calsatec.common.util.SharedPreferencesUtil.getInstance().setObject("temails",
                new java.util.HashSet<>(Arrays.asList("amy@t.mail")));
        postNotice(new JSONObject().put("msgTo", "amy@t.mail").put("content", "One").put("sendTime", 1000));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> answers = new java.util.ArrayList<>();
        com.syvero.toongine.adapter.provider.nativesupt.NativeProviderUtils.getInstance().useToongineApi(page,
                "tcTemail.assistant.update", "{\"size\":10}", null, result -> answers.add(result.getData()));
        // The callback fires twice, with the cached notices and with the fetched ones, so the test
        // waits for two answers and reads the second.
        com.syvero.tcloud.Wait.until("the cached and the fetched notices", () -> answers.size() == 2);
        assertEquals("One", new JSONArray(answers.get(1)).getJSONObject(0).getString("content"));
        // getActiveDatabases is a hidden static method of SQLiteDatabase, reached through
        // reflection to list the database objects still tracked.
        List<android.database.sqlite.SQLiteDatabase> open = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                android.database.sqlite.SQLiteDatabase.class, "getActiveDatabases");
        for (android.database.sqlite.SQLiteDatabase db : open) {
            // Each listed database must be closed or have a path not ending in assistant_en_db;
            // the failure message is that path.
            assertTrue(db.getPath(), !db.isOpen() || !db.getPath().endsWith("assistant_en_db"));
        }
    }

    private static void postNotice(JSONObject notice) throws Exception {
        // POSTs one notice as UTF-8 JSON to the stub on the loopback address and requires status
        // 200.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + StubServer.PORT + "/assistant/addNotice").openConnection();
        // setDoOutput must come before getOutputStream, which otherwise throws a
        // ProtocolException; getResponseCode then completes the request and reads the status.
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.getOutputStream().write(notice.toString().getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private static void fetch(AssistantModel model, List<String> tmails, String url, final MessageEntity[] answer) throws Exception {
        // Cleared first so an answer left by an earlier fetch cannot end the wait.
        answer[0] = null;
        model.getServerUrlList(tmails, url, new ServerUrlCallBack() {
            @Override
            public void serverUrl(MessageEntity dataEntity) {
                answer[0] = dataEntity;
            }
        });
        // At most 250 rounds of idling the main looper and sleeping 20 ms, about 5 seconds of
        // sleep, stopping early once the callback has set answer[0]; assertNotNull fails if it
        // never did.
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(answer[0]);
    }
}
