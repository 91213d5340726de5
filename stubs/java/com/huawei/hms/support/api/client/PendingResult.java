// Stand-in for the Huawei HMS push SDK (vendor repository, not Maven Central): written from its callers.
package com.huawei.hms.support.api.client;

/** A result that is already there; the callback gets it at once. */
public class PendingResult<T> {
    private final T result;

    public PendingResult(T result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<T> callback) {
        callback.onResult(result);
    }
}
