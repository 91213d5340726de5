/*
 * Keeps one process-wide reference to a single WebView so other code can reach the page shown
 * last.
 */
package com.syvero.toongine.adapter.view;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/** Remembers the WebView of the H5 app shown last (for toon://toongineProvider/reload). */
public class ToongineBrowser {
    private static final ToongineBrowser INSTANCE = new ToongineBrowser();
    /**
     * Weak, so remembering a WebView does not keep it alive; getCurWebview gives null before any
     * set, after release, or once the view is collected.
     */
    private WeakReference<WebView> current;

    public static ToongineBrowser getInstance() {
        return INSTANCE;
    }

    public void setCurrentwebview(WebView webView) {
        current = new WeakReference<>(webView);
    }

    public WebView getCurWebview() {
        return current == null ? null : current.get();
    }

    public void release() {
        current = null;
    }
}
