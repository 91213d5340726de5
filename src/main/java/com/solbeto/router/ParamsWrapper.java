package com.solbeto.router;

import java.util.Map;

/**
 * The arguments of one route call (name to value) and the promise of that call.
 */
public class ParamsWrapper {
    private final Map<String, Object> params;
    private final VPromise promise;

    public ParamsWrapper(Map<String, Object> params, VPromise promise) {
        this.params = params;
        this.promise = promise;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public VPromise getPromise() {
        return promise;
    }
}
