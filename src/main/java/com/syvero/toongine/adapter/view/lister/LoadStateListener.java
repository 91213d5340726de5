/*
 * Callback contract that reports a load's failure, success or progress changes.
 */
package com.syvero.toongine.adapter.view.lister;

public interface LoadStateListener {
    void onLoadFailed();
    void onLoadSucsess();
    void onProgressChanged(int progress);
}
