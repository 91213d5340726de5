/*
 * Keeps one lazily created singleton that holds, per activity, the module mirrors already made, so
 * repeated calls on one module reuse one instance. When a handler name can't be parsed or no
 * mirror class is found, the page gets code -1 with a localized message. Errors thrown by the
 * mirror itself propagate to the caller.
 */
package com.syvero.toongine.adapter.provider.nativesupt;

import android.app.Activity;

import com.syvero.adapter.R;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.nativeapi.factory.ParamsWrapper;
import com.syvero.toongine.nativeapi.factory.TNModule;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Dispatches JS API calls: the handler "group.name.method" (or "name.method") is served by the
 * class nativeapi.factory.Mirror_group_name_ (Mirror_name_), created once per activity so that
 * event subscriptions of a module live until removeEventListener or the activity goes.
 */
public class NativeProviderUtils {

    private static final String FACTORY = "com.syvero.toongine.nativeapi.factory.Mirror_";
    private static volatile NativeProviderUtils instance;
    /**
     * Weak keys let an activity and its mirrors be collected once nothing else holds the activity;
     * within one activity, mirrors are keyed by the handler text before its last dot.
     */
    private final Map<Activity, Map<String, Object>> modules = new WeakHashMap<>();

    public static NativeProviderUtils getInstance() {
        if (instance == null) {
            synchronized (NativeProviderUtils.class) {
                if (instance == null) {
                    instance = new NativeProviderUtils();
                }
            }
        }
        return instance;
    }

    public void useToongineApi(Activity activity, String handlerName, String data, BridgeWebView webView, ICallBackFunction function) throws Exception {
        int dot = handlerName == null ? -1 : handlerName.lastIndexOf('.');
        // Rejects a null name, a leading dot (empty module) or a trailing dot (empty method). For
        // example, "device.camera.take" splits into module "device.camera" and method "take".
        if (dot <= 0 || dot == handlerName.length() - 1) {
            fail(function, activity.getString(R.string.toongine_no_find_path));
            return;
        }
        String moduleKey = handlerName.substring(0, dot);
        String method = handlerName.substring(dot + 1);
        Object mirror = module(activity, moduleKey);
        if (mirror == null) {
            fail(function, activity.getString(R.string.toongine_no_find_module));
            return;
        }
        // Calls the mirror reflectively through its invoke(String, ParamsWrapper), with the
        // activity, raw data, web view and callback wrapped together.
        mirror.getClass().getMethod("invoke", String.class, ParamsWrapper.class)
                .invoke(mirror, method, new ParamsWrapper(activity, data, webView, function));
    }

    public void addEventListener(Activity activity, String eventName, String data, ICallBackFunction function) throws Exception {
        BridgeWebView webView = null;
        // Outside a WVProvider activity, or before its view exists, the listener is registered
        // with a null web view.
        if (activity instanceof WVProvider && ((WVProvider) activity).getToongineView() != null) {
            webView = ((WVProvider) activity).getToongineView().getAeWebView();
        }
        useToongineApi(activity, eventName, data, webView, function);
    }

    /** Drops the module of the event: all of its subscriptions end. */
    public void removeEventListener(Activity activity, String eventName, String data, ICallBackFunction function) throws Exception {
        int dot = eventName == null ? -1 : eventName.lastIndexOf('.');
        Map<String, Object> byKey = modules.get(activity);
        // There is nothing to remove without a module part or when this activity never used a
        // module; then no callback is sent.
        if (dot <= 0 || byKey == null) {
            return;
        }
        // Removal is per module, so the next call on this key creates a fresh mirror.
        Object mirror = byKey.remove(eventName.substring(0, dot));
        if (mirror != null) {
            // Reads the mirror's private field named original by reflection and releases that
            // wrapped module before the mirror itself.
            Field original = mirror.getClass().getDeclaredField("original");
            original.setAccessible(true);
            Object module = original.get(mirror);
            if (module instanceof TNModule) {
                ((TNModule) module).release();
            }
            ((TNModule) mirror).release();
        }
        if (function != null) {
            function.onCallBack(new CallbackObj(0, "msg-default-success", ""));
        }
    }

    private Object module(Activity activity, String moduleKey) {
        Map<String, Object> byKey = modules.get(activity);
        if (byKey == null) {
            byKey = new HashMap<>();
            modules.put(activity, byKey);
        }
        Object mirror = byKey.get(moduleKey);
        if (mirror == null) {
            try {
                // Dots become underscores, plus a trailing underscore: "device.camera" loads
                // Mirror_device_camera_ through its no-argument constructor.
                mirror = Class.forName(FACTORY + moduleKey.replace('.', '_') + "_").newInstance();
                byKey.put(moduleKey, mirror);
            } catch (Exception e) {
                // A failed lookup is not cached, so a later call tries to load the class again.
                return null;
            }
        }
        return mirror;
    }

    private static void fail(ICallBackFunction function, String msg) {
        if (function != null) {
            function.onCallBack(new CallbackObj(-1, msg, ""));
        }
    }
}
