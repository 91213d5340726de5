/*
 * Declares the engine provider's calls: reopening apps from a params string, reporting the engine
 * version and build, taking inside-app opening info, and reloading.
 */
package com.syvero.toongine.adapter.provider;

import android.app.Activity;

import java.util.Map;

/** Routes of toon://toongineProvider. */
public interface IToongineProvider {
    void openBackAppAtToongine(Activity activity, String params);

    void openScanQRCodeBackAppAtToongine(Activity activity, String params);

    String getToongineVer();

    int getToongineBuild();

    void setOpenInsideAppInfo(Map<String, Object> openMap);

    void reload();
}
