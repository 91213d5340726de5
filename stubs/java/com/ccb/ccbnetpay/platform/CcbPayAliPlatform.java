// Stand-in for the CCB net-pay SDK (vendor AAR, not on Maven Central): written from its callers; it never pays.
package com.ccb.ccbnetpay.platform;

/**
 * Alipay through CCB.
 */
public class CcbPayAliPlatform extends Platform {
    public static class Builder extends Platform.Builder<Builder> {
        @Override
        public Platform build() {
            return fill(new CcbPayAliPlatform());
        }
    }
}
