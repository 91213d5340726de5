/*
 * Callback for transfer progress, given as bytes so far against total bytes, plus a failure
 * callback.
 */
package com.syvero.base.network.progress;

/**
 * description: update progress listener
 */
public interface ProgressListener {
    void onProgress(long currentBytesCount, long totalBytesCount);
    void onError(Throwable e) ;
}
