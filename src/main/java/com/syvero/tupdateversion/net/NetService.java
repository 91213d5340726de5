/*
 * Singleton HTTP helper on OkHttp that checks for a new app version and turns the server's JSON
 * reply into INetCallBack calls. checkNewVersion resolves the host through HttpDns, flattens the
 * params object into a string map through a JSON round trip, and sends a GET with a fixed set of
 * device and app headers. get and post both build a Request with those headers and pass it to
 * request, which enqueues it on a client with a logging network interceptor and 10-second
 * timeouts. The reply is unwrapped from its top-level code and data fields, and callbacks run on
 * OkHttp's worker threads.
 */
package com.syvero.tupdateversion.net;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.tdns.HttpDns;
import com.syvero.tlog.TLog;
import com.syvero.tupdateversion.net.interceptor.TNetLoggingInterceptor;
import com.syvero.tupdateversion.net.logger.ITNetworkLogger;
import com.syvero.tupdateversion.net.logger.TNetworkLogger;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class NetService implements INetRequest {


    /**
     * Fallback charset when a body's content type names none.
     */
    private static final Charset UTF = Charset.forName("UTF-8");
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Builder kept across calls; getHttpClient builds a new client from it on each request.
     */
    private OkHttpClient.Builder mOkHttpClient;
    /**
     * Logs at BODY level and is handed to the network interceptor.
     */
    private ITNetworkLogger mLogger;
    private static volatile NetService mInstance = null;

    private NetService() {
        mLogger = new TNetworkLogger(ITNetworkLogger.Level.BODY);
    }

    public static NetService getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one stops two threads that both saw null from each creating one, and volatile
        // publishes the fully built object.
        if (mInstance == null) {
            synchronized (NetService.class) {
                if (mInstance == null) {
                    mInstance = new NetService();
                }
            }
        }
        return mInstance;
    }

    public static String getHostMain() {
        // The returned value is used directly as the URL prefix that checkNewVersion appends its
        // path to.
        String httpUrl = HttpDns.firstIp("otm.temail.manage");
        return httpUrl;
    }

    @Override
    public void checkNewVersion(String url, Object params, INetCallBack netCallBack) {
        if (null == params) {
            // A null params becomes an empty Object so the JSON conversion below is never given
            // null.
            params = new Object();
        }
        get(getHostMain() + url, getHeadParams(), JsonConversionUtil.fromJsonMap(JsonConversionUtil.toJson(params)), netCallBack);
    }

    public OkHttpClient getHttpClient() {
        if (mOkHttpClient == null) {
            // The interceptor is added only when the builder is first made; later calls only set
            // the timeouts again on the same builder before build.
            mOkHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new TNetLoggingInterceptor(mLogger));
        }
        return mOkHttpClient
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }


    /**
     * 默认的一些头部参数
     */
    Map<String, String> getHeadParams() {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Authorization", "");
        headerParams.put("deviceId", TSystemUtil.getDeviceId(TAppManager.getContext()));
        headerParams.put("platform", "android");
        headerParams.put("platformVersion", "" + Build.VERSION.SDK_INT);
        headerParams.put("appVersion", TAppManager.getVersion());
        headerParams.put("toonType", "100");
        return headerParams;
    }


    /**
     * POST 方式请求
     *
     * @param url          URL
     * @param headerParams 头部参数
     * @param params       Json 参数
     * @param netCallBack  请求结果
     */
    void post(String url, Map<String, String> headerParams, String params, final INetCallBack netCallBack) {
        // The string is sent as the body unchanged with the JSON media type; nothing checks that
        // it is JSON.
        request(getBuilder(headerParams).url(url).post(RequestBody.create(JSON, params)).build(), netCallBack);
    }

    /**
     * 通过 GET 方式请求
     *
     * @param url          URL
     * @param headerParams 头部参数
     * @param params       URL 参数
     * @param netCallBack  请求结果
     */
    void get(String url, Map<String, String> headerParams, Map<String, String> params, final INetCallBack netCallBack) {
        // Params go into the URL query string through appendParams.
        request(getBuilder(headerParams).url(appendParams(url, params)).build(), netCallBack);
    }

    private Request.Builder getBuilder(Map<String, String> headerParams) {
        Request.Builder builder = new Request.Builder();
        Headers headers = null;
        // Headers are set only for a non-empty map; with null or empty the request carries no
        // headers from here.
        if (headerParams != null && !headerParams.isEmpty()) {
            headers = Headers.of(headerParams);
        }
        if (headers != null) {
            builder.headers(headers);
        }
        return builder;
    }

    /**
     * 执行最终请求
     *
     * @param netCallBack 请求结果
     * @param request     请求执行参数实体
     */
    private void request(Request request, final INetCallBack netCallBack) {
        // enqueue returns at once; the callback runs later on an OkHttp thread.
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Stays "error" for requests with no body, such as every GET built by get; only
                // requests with a body report the exception message.
                String errorStr = "error";
                if (null != call.request() && null != call.request().body()) {
                    errorStr = e.getMessage();
                }
                if (null != netCallBack) {
                    netCallBack.onFailure(errorStr);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Used only when a 200 response has no body; it has no top-level code field, so no
                // callback follows.
                String result = "{\"data\":\"{}\",\"meta\":{\"code\":0,\"message\":\"success\"}}";
                TLog.logI("tnetlog", response.toString());
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads the whole body and closes it.
                        result = body.string();
                    }
                    TLog.logI("tnetlog", result);
                    // An empty body produces no callback.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonRoot = new JSONObject(result);
                            // A non-zero code is still delivered through onSuccess, so callers
                            // must check the code. If "code" is missing, no callback is made;
                            // invalid JSON goes to onFailure.
                            if (jsonRoot.has("code")) {
                                int code = jsonRoot.getInt("code");
                                if (code == 0) {
                                    if (jsonRoot.has("data")) {
                                        // getString also returns a nested object as its JSON text:
                                        // {"code":0,"data":{"v":"2"}} gives onSuccess(0,
                                        // "{\"v\":\"2\"}").
                                        result = jsonRoot.getString("data");
                                        netCallBack.onSuccess(code, result);
                                    } else {
                                        netCallBack.onSuccess(code, "");
                                    }
                                } else {
                                    //error
                                    if (jsonRoot.has("data")) {
                                        result = jsonRoot.optString("data");
                                        netCallBack.onSuccess(code, result);
                                    } else {
                                        netCallBack.onSuccess(code, "");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (null != netCallBack) {
                                netCallBack.onFailure(e.getMessage());
                            }
                        }
                    }
                } else {
                    if (response.body() != null) {
                        // Closes the unread body to release the connection.
                        response.body().close();
                    }
                    if (null != netCallBack) {
                        // The HTTP status is wrapped in a data/meta JSON string; a 404 gives
                        // {"data":"{}","meta":{"code":404,"message":"error"}}.
                        netCallBack.onFailure("{\"data\":\"{}\",\"meta\":{\"code\":" + response.code() + ",\"message\":\"error\"}}");
                    }
                }
            }
        });
    }


    /**
     * 处理http get请求参数 <String,String>
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The ? always goes on and the last character is cut at the end: params a=1 and b="x y"
        // give url?a=1&b=x+y in map order, and with no params the ? itself is cut, leaving url as
        // it was.
        sb.append(url).append("?");
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=");
                try {
                    // Only the value is encoded, not the key; if encoding fails, the pair is left
                    // as key= with no value.
                    sb.append(URLEncoder.encode(params.get(key), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sb.append("&");
            }
        }
        // Drops the trailing & after the last pair, or the lone ? when nothing was added.
        sb = sb.deleteCharAt(sb.length() - 1);
        Log.d("appendParams", "" + sb.toString());
        return sb.toString();
    }

    /**
     * Renders a body as " [text] " for logging: it is copied into a buffer and decoded with its
     * content type's charset or UTF-8, and stays " [] " when isPlaintext rejects it.
     */
    private String getRequestBody(Request request, RequestBody requestBody) throws IOException {
        StringBuilder stringBody = new StringBuilder();
        stringBody.append(" [");
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        Charset charset = UTF;
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF);
        }
        if (isPlaintext(buffer)) {
            stringBody.append(buffer.readString(charset));
        }
        stringBody.append("] ");
        return stringBody.toString();
    }

    /**
     * Samples at most the first 64 bytes and 16 code points; any ISO control character other than
     * whitespace marks the data as binary.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A multi-byte sequence cut off at the end of the sample lands here and counts as not
            // plain text.
            return false;
        }
    }
}
