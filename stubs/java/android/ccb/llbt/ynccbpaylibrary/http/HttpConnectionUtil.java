// Stand-in for the CCB pay library (vendor AAR, not on Maven Central): written from its callers.
package android.ccb.llbt.ynccbpaylibrary.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts the request data as JSON to the URL on a worker thread; an answer with a non-empty
 * "errCode" is an error.
 */
public class HttpConnectionUtil {
    private String requestCode;
    private Map<String, String> requestData;
    private String url;
    private HttpConnecttionBaseV callBack;

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public void setRequestData(Map<String, String> requestData) {
        this.requestData = requestData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallBack(HttpConnecttionBaseV callBack) {
        this.callBack = callBack;
    }

    public void exec() {
        final String code = requestCode;
        final Map<String, String> data = requestData;
        final String target = url;
        final HttpConnecttionBaseV cb = callBack;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(new JSONObject(data).toString().getBytes("UTF-8"));
                    }
                    InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] chunk = new byte[4096];
                        int n;
                        while ((n = in.read(chunk)) > 0) {
                            buffer.write(chunk, 0, n);
                        }
                        in.close();
                    }
                    body = buffer.toString("UTF-8");
                } catch (Exception e) {
                    body = null;
                }
                final String answer = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cb == null) {
                            return;
                        }
                        if (answer == null) {
                            cb.returnErrorBody2(code, null);
                            return;
                        }
                        String errCode = "";
                        try {
                            errCode = new JSONObject(answer).optString("errCode");
                        } catch (Exception e) {
                            errCode = "invalid answer";
                        }
                        if (errCode.isEmpty()) {
                            cb.returnSuccessData(code, answer, answer);
                        } else {
                            cb.returnErrorBody(code, answer);
                        }
                    }
                });
            }
        }).start();
    }
}
