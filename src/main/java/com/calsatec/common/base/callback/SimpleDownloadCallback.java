package com.calsatec.common.base.callback;

/**
 * Progress of a download handed to a route: start, progress in percent, success with the local
 * path, failure.
 */
public class SimpleDownloadCallback {

    public void onStart() {
    }

    public void onProgress(int percent) {
    }

    public void onSuccess(String path) {
    }

    public void onFail(String error) {
    }
}
