/*
 * Callback with no arguments, run when loading finishes.
 */
package com.syvero.toongine.adapter.view.lister;

public interface LoadFinishListener {
    void onLoadFinish();
}
