// Stand-in for the CCB pay library (vendor AAR, not on Maven Central): written from its callers.
package android.ccb.llbt.ynccbpaylibrary.base;

/**
 * Result of a cashier payment: the order number ("" when none).
 */
public interface PayResultCallback {
    void getResult(String orderNo);
}
