/*
 * A page call enters through NativeInterface, moves to the main thread, and goes to
 * ToongineProvider with an answerTo callback; the answer returns as a toongine._callback call. A
 * native event leaves through dispatch as a toongine._event call. When a response callback is
 * given, it waits in responses under its id until NativeInterface.respond brings back the page's
 * result. setWebcontext must run before a page loads, since it turns on JavaScript, registers the
 * interface and installs the client that injects the script.
 */
package com.syvero.toongine.aewebview.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.syvero.toongine.aewebview.bean.CallbackObj;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with the JS bridge of the H5 container. A page calls
 * {@code toongine.invoke("group.name.method", data, callback)} (and addEventListener /
 * removeEventListener); the answer (a CallbackObj as JSON) comes back to the callback. Native
 * events reach the page's {@code toongine.on(eventName, fn)} listeners through {@link #dispatch};
 * a listener's return value goes back to the dispatch's ICallBackFunction.
 */
public class BridgeWebView extends WebView {

    /**
     * BRIDGE_JS calls NativeInterface by this name, so both must change together.
     */
    static final String JS_INTERFACE = "ToongineNative";
    /**
     * Returns early when window.toongine already exists, so injecting on each page finish defines
     * it only once per page. A missing callback gets id '' and is never answered. str sends
     * strings unchanged and other values as JSON. In _event, the last listener that returns
     * something other than undefined decides the result.
     */
    static final String BRIDGE_JS = "(function(){if(window.toongine)return;"
            + "var cbs={},seq=0,ls={};"
            + "function reg(cb){if(!cb)return '';var id='cb'+(++seq);cbs[id]=cb;return id;}"
            + "function str(d){return typeof d==='string'?d:JSON.stringify(d||{});}"
            + "window.toongine={"
            + "invoke:function(h,d,cb){" + JS_INTERFACE + ".invoke(h,str(d),reg(cb));},"
            + "addEventListener:function(h,d,cb){" + JS_INTERFACE + ".addEventListener(h,str(d),reg(cb));},"
            + "removeEventListener:function(h,d){" + JS_INTERFACE + ".removeEventListener(h,str(d));},"
            + "on:function(e,fn){(ls[e]=ls[e]||[]).push(fn);},"
            + "_callback:function(id,res,keep){var f=cbs[id];if(f){if(!keep)delete cbs[id];f(res);}},"
            + "_event:function(e,res,rid){var r=null;(ls[e]||[]).forEach(function(f){var v=f(res);if(v!==undefined)r=v;});"
            + "if(rid)" + JS_INTERFACE + ".respond(rid,JSON.stringify(r));}};"
            + "document.dispatchEvent(new Event('toongineReady'));})();";

    protected Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * dispatch may add entries from any thread while respond removes them on the main thread, so
     * every access takes this lock.
     */
    private final Map<String, ICallBackFunction> responses = new HashMap<>();
    private final Gson gson = new Gson();
    /**
     * Changed only under the lock on responses, giving ids r1, r2, and so on in order.
     */
    private int responseSeq;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Until this runs, activity is null and the page has no bridge.
     */
    public void setWebcontext(Activity activity) {
        this.activity = activity;
        init(activity);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void init(Activity activity) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /**
     * Sends the event to the page's listeners of that name with {code, msg, data}; when
     * {@code response} is given it receives what the listeners return.
     */
    public void dispatch(String event, int code, String msg, String data, ICallBackFunction response) {
        // An empty id makes the script's if(rid) false, so the page sends nothing back.
        String rid = "";
        if (response != null) {
            synchronized (responses) {
                rid = "r" + (++responseSeq);
                responses.put(rid, response);
            }
        }
        // JSONObject.quote turns the event name and id into escaped JavaScript string literals,
        // and the Gson text of the CallbackObj is an object literal. The window.toongine guard
        // skips the call when the script is not injected yet.
        final String js = "window.toongine&&toongine._event(" + JSONObject.quote(event) + ","
                + gson.toJson(new CallbackObj(code, msg, data)) + "," + JSONObject.quote(rid) + ");";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }

    /**
     * evaluateJavascript belongs on the main thread: calls already there run at once, and others
     * are posted.
     */
    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * keep false drops the page callback after its first answer, as for a single API call; keep
     * true leaves it registered so an event listener can be answered again.
     */
    private ICallBackFunction answerTo(final String callbackId, final boolean keep) {
        return new ICallBackFunction() {
            @Override
            public void onCallBack(CallbackObj result) {
                // The page gave no callback, so there is nowhere to send the result.
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                final String js = "window.toongine&&toongine._callback(" + JSONObject.quote(callbackId) + ","
                        + gson.toJson(result) + "," + keep + ");";
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(js, null);
                    }
                });
            }
        };
    }

    private class NativeInterface {
        @JavascriptInterface
        public void invoke(final String handlerName, final String data, final String callbackId) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ToongineProvider.useToongineApi(activity, handlerName, data, BridgeWebView.this, answerTo(callbackId, false));
                }
            });
        }

        @JavascriptInterface
        public void addEventListener(final String eventName, final String data, final String callbackId) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ToongineProvider.addEventListener(activity, eventName, data, answerTo(callbackId, true));
                }
            });
        }

        @JavascriptInterface
        public void removeEventListener(final String eventName, final String data) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ToongineProvider.removeEventListener(activity, eventName, data, null);
                }
            });
        }

        @JavascriptInterface
        public void respond(final String responseId, final String data) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ICallBackFunction f;
                    synchronized (responses) {
                        f = responses.remove(responseId);
                    }
                    if (f != null) {
                        // The page's JSON text becomes data with code 0; an unknown or already
                        // used id finds nothing and is ignored.
                        f.onCallBack(new CallbackObj(0, "msg-default-success", data));
                    }
                }
            });
        }
    }
}
