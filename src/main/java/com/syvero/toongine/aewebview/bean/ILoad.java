/*
 * Callback contract for web page events: title and URL changes, errors, page start and finish, and
 * loading progress.
 */
package com.syvero.toongine.aewebview.bean;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface ILoad {
    void onTitleChange(String title);
    void onLocationHref(String url);
    /**
     * Receives the view together with the error code, description and failing URL.
     */
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onShowTitle(boolean isPhx);
    void onPageStarted(WebView webView, String s, Bitmap bitmap);
    void onPageFinished(WebView webView, String s);
    void onProgressChanged(int progress);
}
