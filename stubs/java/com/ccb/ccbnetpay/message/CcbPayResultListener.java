// Stand-in for the CCB net-pay SDK (vendor AAR, not on Maven Central): written from its callers; it never pays.
package com.ccb.ccbnetpay.message;

import java.util.Map;

/**
 * Outcome of a payment.
 */
public interface CcbPayResultListener {
    void onSuccess(Map<String, String> result);

    void onFailed(String msg);
}
