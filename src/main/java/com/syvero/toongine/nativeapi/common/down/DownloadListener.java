/*
 * Callbacks of one DownloadManager task; progress is the fraction of the whole file, and pause and
 * cancel return the caller's JS callback.
 */
package com.syvero.toongine.nativeapi.common.down;

import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;

/** Events of one download task. */
public interface DownloadListener {
    void onFinished();

    void onProgress(float progress);

    void onPause(ICallBackFunction function);

    void onCancel(ICallBackFunction function);

    void onFaile(String errorMessage);
}
