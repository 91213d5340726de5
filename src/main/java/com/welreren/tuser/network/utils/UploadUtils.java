/*
 * Runs each upload on its own new thread with a fresh OkHttpClient. It sends one multipart form
 * part named "file" as octet-stream, with the given headers. On a 2xx answer the body text goes to
 * response(); otherwise the status message goes to error(). Both callbacks run on that worker
 * thread, not the main thread.
 */
package com.welreren.tuser.network.utils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file as multipart form data (field "file") in the background.
 */
public class UploadUtils {

    public static void doPost(final String url, final File file, final Map<String, String> headers, final HttpResponseCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                            .build();
                    Request.Builder request = new Request.Builder().url(url).post(body);
                    // Headers may be null, and null values are skipped because OkHttp's header()
                    // rejects null.
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            if (header.getValue() != null) {
                                request.header(header.getKey(), header.getValue());
                            }
                        }
                    }
                    Response response = new OkHttpClient().newCall(request.build()).execute();
                    String text = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        callBack.response(text);
                    } else {
                        callBack.error(response.message());
                    }
                    response.close();
                } catch (Exception e) {
                    // Any exception ends here, including one thrown by response() or error()
                    // above. callBack must be non-null, and the message passed to error() may be
                    // null.
                    callBack.error(e.getMessage());
                }
            }
        }).start();
    }
}
