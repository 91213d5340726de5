// Stand-in for the Huawei HMS push SDK (vendor repository, not Maven Central): written from its callers.
package com.huawei.hms.support.api.push;

/** Token request outcome; no token without HMS. */
public class TokenResult {
    public String getToken() {
        return null;
    }
}
