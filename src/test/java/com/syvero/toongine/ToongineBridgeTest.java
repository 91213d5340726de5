/*
 * Tests the H5 container: opening it, JS API dispatch, the global event bus, page-to-page data and
 * manifest parsing. openContainer starts ToongineActivity through ToongineProvider.openapp from a
 * plain host and builds it from the recorded intent. API calls name a handler as module.method and
 * pass JSON to useToongineApi, with results gathered in an Answers list. Back data sent to an
 * earlier page is seen as JavaScript evaluated on that page's web view. Main-looper idles let
 * posted callbacks run before results are checked.
 */
package com.syvero.toongine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.adapter.bean.ExtraConst;
import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.ICallback;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The H5 container: opening an app, JS API dispatch through the Mirrors, and the event bus. */
@RunWith(RobolectricTestRunner.class)
public class ToongineBridgeTest {

    /**
     * Records each callback in arrival order so tests can check both the count and each code.
     */
    private static class Answers implements ICallBackFunction {
        final List<CallbackObj> got = new ArrayList<>();

        @Override
        public void onCallBack(CallbackObj result) {
            got.add(result);
        }
    }

    /**
     * Checks that the start intent targets the container and carries the URL inside a bundle; the
     * bundle and the serializable in it share the EXTRA_PHX_OPEN_URL_INFO key.
     */
    private ToongineActivity openContainer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToongineProvider.openapp(host, "https://h5.example/index.html", null, "{}", "{}", "{}", "token-1");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ToongineActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra(ExtraConst.EXTRA_PHX_OPEN_URL_INFO);
        assertEquals("https://h5.example/index.html",
                ((ExtraOpenPhxAppInfo) bundle.getSerializable(ExtraConst.EXTRA_PHX_OPEN_URL_INFO)).getUrl());
        return Robolectric.buildActivity(ToongineActivity.class, intent).setup().get();
    }

    @Test
    public void pageCallsReachTheModulesAndUnknownOnesFail() throws Exception {
        ToongineActivity activity = openContainer();
        Answers answers = new Answers();
        // Only the known call gets the page's web view; the unknown module and the unknown method
        // pass null for it.
        ToongineProvider.useToongineApi(activity, "device.getNetworkType", "{}", activity.getToongineView().getAeWebView(), answers);
        ToongineProvider.useToongineApi(activity, "nosuch.method", "{}", null, answers);
        ToongineProvider.useToongineApi(activity, "device.nosuchmethod", "{}", null, answers);
        shadowOf(Looper.getMainLooper()).idle();
        // All three calls answer: the known one with 0, and both an unknown module and an unknown
        // method on a known module with -1.
        assertEquals(3, answers.got.size());
        assertEquals(0, answers.got.get(0).getCode());
        assertEquals(-1, answers.got.get(1).getCode());
        assertEquals(-1, answers.got.get(2).getCode());

        Answers shutdown = new Answers();
        ToongineProvider.useToongineApi(activity, "app.shutdown", "{}", null, shutdown);
        // app.shutdown needs no looper idle; the container is already finishing when the call
        // returns.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventBusDeliversByKeyUntilTheOwnerLeaves() {
        final List<Object> seen = new ArrayList<>();
        Object owner = new Object();
        // The owner object is the key for unRegister, and 102 is the event key the callback
        // listens to.
        GlobalEventBus.register(owner, 102, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean bean) {
                seen.add(bean.getValue().getData());
            }
        });
        GlobalEventBus.post(new GlobalBean(102, new Value(0, "ok", "code-1")));
        GlobalEventBus.post(new GlobalBean(103, new Value(0, "ok", "other")));
        GlobalEventBus.unRegister(owner);
        GlobalEventBus.post(new GlobalBean(102, new Value(0, "ok", "code-2")));
        // Only code-1 arrives: key 103 does not match the registration, and the second 102 is
        // posted after the owner unregistered.
        assertEquals(1, seen.size());
        assertEquals("code-1", seen.get(0));
    }

    @Test
    public void pageGetsWhatTheNextPageSendsBack() {
        ToongineActivity first = openContainer();
        android.webkit.WebView view = first.getToongineView().getAeWebView();
        // The same activity first opens a page and then sends back data, with null callbacks
        // because no answer is read.
        ToongineProvider.useToongineApi(first, "pageMore.morePage", "{\"url\":\"https://h5.example/b.html\"}", first.getToongineView().getAeWebView(), null);
        ToongineProvider.useToongineApi(first, "pageMore.backData", "{\"colour\":\"red\"}", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow keeps the last script evaluated on this web view, which is where the back
        // data shows up.
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // In the script the data is a quoted string with its quotes escaped; the Java literal
        // means the text {\"colour\":\"red\"}.
        assertTrue(js, js.contains("event_getMessage_FromB") && js.contains("{\\\"colour\\\":\\\"red\\\"}"));
    }

    @Test
    public void manifestGivesRotationNavigationAndApiLevels() throws Exception {
        // A manifest with rotation, navHidden and one API level in authApiInfo, each read back by
        // a getter.
        JSONObject base = new JSONObject().put("appId", "a1").put("rotation", 1).put("navHidden", 1)
                .put("authApiInfo", new JSONObject().put("action_device_scancode", 2));
        com.syvero.toongine.common.OpenPhxAppInfo info = com.syvero.toongine.adapter.ToongineUtils.getManifestInfo(base.toString());
        assertEquals("a1", info.getAppId());
        assertEquals(1, info.getRotation());
        assertEquals(1, info.getNavHidden());
        assertEquals(2, info.getAuthApiInfo().getAuthApiInfoMap().get("action_device_scancode"));
        // Input that is not JSON still yields an info object, with rotation left at 0.
        assertEquals(0, com.syvero.toongine.adapter.ToongineUtils.getManifestInfo("not json").getRotation());
    }
}
