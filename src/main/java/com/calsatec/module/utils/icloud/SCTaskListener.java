/*
 * Receives every task lifecycle event; SCManager supplies the implementation to SCHandler, through
 * which tasks send their events.
 */
package com.calsatec.module.utils.icloud;

interface SCTaskListener {

    void onStart(SCTask task);

    void onProgress(SCTask task);

    void onPause(SCTask task);

    void onFinish(SCTask task);

    void onCancel(SCTask task);

    void onFail(SCTask task);
    void onDetailFail(SCTask task, int code);
}
