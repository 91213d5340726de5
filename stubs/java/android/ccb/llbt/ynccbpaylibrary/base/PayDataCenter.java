// Stand-in for the CCB pay library (vendor AAR, not on Maven Central): written from its callers.
package android.ccb.llbt.ynccbpaylibrary.base;

/**
 * The order being paid.
 */
public class PayDataCenter {
    private static final PayDataCenter INSTANCE = new PayDataCenter();
    private String pyOrdrNo = "";

    public static PayDataCenter getInstance() {
        return INSTANCE;
    }

    public String getPy_Ordr_No() {
        return pyOrdrNo;
    }

    public void setPy_Ordr_No(String pyOrdrNo) {
        this.pyOrdrNo = pyOrdrNo == null ? "" : pyOrdrNo;
    }
}
