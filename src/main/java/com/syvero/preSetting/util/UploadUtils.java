/*
 * Uploads one file as a multipart form POST through OkHttp and reports the outcome to a
 * TSettingServiceCallback. doPost wraps the file in a part named "file" with a fixed boundary,
 * adds headers via getBuilder and enqueues the request on a client from getHttpClient. Status 200
 * passes the body text to success, the codes 10601007 and 10601012 open the unregister route, and
 * any other status reports an error JSON.
 */
package com.syvero.preSetting.util;

import android.text.TextUtils;

import com.syvero.network.callback.TSettingServiceCallback;
import com.syvero.preSetting.config.CommonConfigs;
import com.syvero.tutils.TAppManager;
import com.solbeto.router.AndroidRouter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadUtils {

    private static final String MEDIA_TYPE = "application/octet-stream";
    private static final String BOUNDARY = "------------------------------------------------------------";
    /**
     * Shared across calls; each getHttpClient call sets 10-second timeouts on it and builds a new
     * client.
     */
    private static OkHttpClient.Builder mOkHttpClient;

    private static OkHttpClient getHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder();
        }
        return mOkHttpClient
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    private static Request.Builder getBuilder(Map<String, String> headParams) {
        Request.Builder builder = new Request.Builder();
        Headers headers = null;
        // Null or empty maps add no headers.
        if (headParams != null && !headParams.isEmpty()) {
            headers = Headers.of(headParams);
        }
        if (headers != null) {
            builder.headers(headers);
        }
        return builder;
    }


    /**
     * @param url           访问地址
     * @param file          上传的文件
     * @param headParams    请求头
     * @param httpResponseCallBack 返回值
     */
    public static void doPost(String url, File file, Map<String, String> headParams,
                              final TSettingServiceCallback<String> httpResponseCallBack) {

        // The whole file goes as application/octet-stream; file must be non-null since its name is
        // read next.
        RequestBody fileBody = RequestBody.create(MediaType.parse(MEDIA_TYPE), file);

        String file1Name = file.getName();

        // FORM gives multipart/form-data with the fixed boundary; the single part carries the
        // file's own name.
        MultipartBody mBody = new MultipartBody.Builder(BOUNDARY).setType(MultipartBody.FORM)
                .addFormDataPart("file", file1Name, fileBody)
                .build();

        //创建一个Request
        final Request request = getBuilder(headParams).url(url).post(mBody).build();

        //new call
        Call call = getHttpClient().newCall(request);
        //请求加入调度(异步)
        call.enqueue(new Callback() {
            // OkHttp invokes these callbacks on a background thread, not the main thread.
            @Override
            public void onFailure(Call call, IOException e) {
                // Falls back to "error" only when the failed request has no body; the code
                // argument is always empty.
                String request_error = "error";
                if (call.request() != null && call.request().body() != null) {
                    request_error = e.getMessage();
                }
                if (httpResponseCallBack != null) {
                    httpResponseCallBack.error("", request_error);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Payload sent to success when a 200 response has no body: empty data and meta
                // code 0.
                String data = "{\"data\":\"{}\",\"meta\":{\"code\":0,\"message\":\"success\"}}";
                String json = "";
                String error = "";
                int code = response.code();
                // The status as text for the comparisons below, e.g. 401 becomes "401".
                error = "" + code;

                if (code == 200) {
                    //返回的数据，json格式的
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // string() reads the whole body and closes it, so it can only be consumed
                        // once.
                        json = responseBody.string();
                        data = "" + json;
                    }
                    if (httpResponseCallBack != null) {
                        httpResponseCallBack.success(data);
                    }
                } else if (TextUtils.equals(error, "10601007") || TextUtils.equals("10601012", error)) {
                    //帐号身份过期，注销并重新登录
                    CommonConfigs.COMMON_PROMPT = "帐号身份已过期，请重新登录";
                    // On this path the upload callback gets nothing; the current activity is
                    // handed to the launcher's unregister route after the shared prompt text is
                    // set.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("activity", TAppManager.getCurrentActivity());
                    AndroidRouter.open("toon://LauncherProvider/Unregister", params).call();
                } else {
                    // Closed before use; the stored status still builds the error JSON, e.g. 500
                    // gives meta code 500 with message "error".
                    response.close();
                    if (httpResponseCallBack != null) {
                        data = "{\"data\":\"{}\",\"meta\":{\"code\":" + response.code() + ",\"message\":\"error\"}}";
                        httpResponseCallBack.error("", data);
                    }
                }
            }
        });

    }
}
