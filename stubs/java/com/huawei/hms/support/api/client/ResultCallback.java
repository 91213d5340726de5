// Stand-in for the Huawei HMS push SDK (vendor repository, not Maven Central): written from its callers.
package com.huawei.hms.support.api.client;

public interface ResultCallback<T> {
    void onResult(T result);
}
