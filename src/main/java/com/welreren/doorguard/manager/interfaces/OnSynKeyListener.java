/*
 * Callback interface with one method for a sync that succeeded and one for a sync that failed;
 * deprecated.
 */
package com.welreren.doorguard.manager.interfaces;

@Deprecated
public interface OnSynKeyListener {
    void onSyncSuccessed();

    void onSyncFailed();
}
