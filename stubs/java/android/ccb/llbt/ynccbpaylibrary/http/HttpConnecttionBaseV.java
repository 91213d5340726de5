// Stand-in for the CCB pay library (vendor AAR, not on Maven Central): written from its callers.
package android.ccb.llbt.ynccbpaylibrary.http;

/**
 * Answer of one billing server request (called on the main thread).
 */
public abstract class HttpConnecttionBaseV {
    /** The server answered; data and list are the answer's JSON text. */
    public abstract void returnSuccessData(String requestCode, Object data, Object list);

    /** The server answered with an error (JSON text with errCode / traceId). */
    public abstract void returnErrorBody(String requestCode, Object list);

    /** No answer (network error or timeout). */
    public abstract void returnErrorBody2(String requestCode, Object errorBody);
}
