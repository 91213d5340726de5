package com.syvero.toongine.aewebview.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Puts the JS side of the bridge (window.toongine) into every page that finishes loading. */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
