/*
 * Base class for business-call results that moves each success, failure and progress event onto
 * the main thread through TaskDispatcher.postMain before it calls the subclass's handler. Callers
 * on any thread use onSuccess, onFailed and onProgress. Subclasses must implement onCallSuccess
 * and onCallFailed, and may override onCallProgress.
 */
package com.calsatec.sdk.http;

import com.syvero.tdispatcher.TaskDispatcher;

public abstract class BizCallback

{
    public abstract void onCallSuccess(String response);

    public abstract void onCallFailed(int status, String msg);

    /**
     * Does nothing by default, so progress events are dropped unless a subclass overrides it.
     */
    public void onCallProgress(int progress) {
    }

    public final void onSuccess(final String content) {
        TaskDispatcher.postMain(new Runnable() {
            @Override
            public void run() {
                onCallSuccess(content);
            }
        });
    }

    public final void onFailed(final int code, final String errStr) {
        TaskDispatcher.postMain(new Runnable() {
            @Override
            public void run() {
                onCallFailed(code, errStr);
            }
        });
    }

    /**
     * Unlike onSuccess and onFailed, this method is not final, so a subclass may override it and
     * skip the hop to the main thread.
     */
    public void onProgress(final int progress) {
        TaskDispatcher.postMain(new Runnable() {
            @Override
            public void run() {
                onCallProgress(progress);
            }
        });
    }
}
