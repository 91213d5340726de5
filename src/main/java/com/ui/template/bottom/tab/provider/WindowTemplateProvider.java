/*
 * Router endpoint that turns a badge update into a local broadcast with action action_badge. The
 * broadcast carries the window class name and the text under the two public keys, which receivers
 * read back.
 */
package com.ui.template.bottom.tab.provider;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.prinoren.framework.utils.LogUtils;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.ui.template.bottom.tab.UITemplateApp;

@RouterModule(host = "WindowTemplateProvider", scheme = "toon")
public class WindowTemplateProvider {
    public static final String KEY_WINDOW_CLASS_NAME = "windowClassName";
    public static final String KEY_TEXT = "text";

    @RouterPath("/setBadgeText")
    public void setBadgeText(String windowClassName, String text) {
        // The method returns early only when both values are empty. If just one is set, the
        // broadcast still goes out with the other as null or empty.
        if (TextUtils.isEmpty(windowClassName) && TextUtils.isEmpty(text)) {
            return;
        }

        LogUtils.d(" windowClassName = [" + windowClassName + "], text = [" + text + "]");
        Intent intent = new Intent();
        intent.setAction("action_badge");
        intent.putExtra(KEY_WINDOW_CLASS_NAME, windowClassName);
        intent.putExtra(KEY_TEXT, text);

        // A LocalBroadcastManager bound to the UITemplateApp application delivers only to
        // receivers registered in this app process.
        LocalBroadcastManager.getInstance(UITemplateApp.getApplication()).sendBroadcast(intent);
    }
}
