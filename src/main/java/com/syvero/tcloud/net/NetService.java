/*
 * Sends the app's HTTP calls through one shared OkHttp client and reports each outcome to an
 * INetCallBack. Public methods pick a verb and body shape, then pass the request to get, post,
 * upload or uploadII. Unless the caller passes its own headers, getHeadParams supplies default
 * ones: user id, token and a JSON device description. Those methods build a Request with
 * getBuilder and appendParams and enqueue it in request, which turns an HTTP 200 JSON reply into
 * onSuccess or onFailure based on its code field. downloadFile instead streams a successful body
 * into a file through download. Requests are enqueued, so network outcomes arrive on OkHttp's
 * worker threads, not the caller's.
 */
package com.syvero.tcloud.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvero.tcloud.net.interceptor.TNetLoggingInterceptor;
import com.syvero.tcloud.net.logger.ITNetworkLogger;
import com.syvero.tcloud.net.logger.TNetworkLogger;
import com.syvero.tcloud.utils.TCloudSharedPreferenceUtils;
import com.syvero.tlog.TLog;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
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

import org.json.JSONException;
import org.json.JSONObject;

public class NetService implements INetRequest {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NetService mInstance;

    /**
     * Content type for every post() body; the string is sent as UTF-8.
     */
    private final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Given to the logging interceptor when the client is first built, at BODY level, so request
     * and response bodies pass through the logger.
     */
    private ITNetworkLogger mLogger = new TNetworkLogger(ITNetworkLogger.Level.BODY);

    /**
     * Built once by getHttpClient and then reused by every request, which share its connection
     * pool and timeouts.
     */
    private OkHttpClient mClient;
    private OkHttpClient.Builder mOkHttpClient;

    private NetService() {

    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from creating two instances.
     */
    public static NetService getInstance() {
        if (mInstance == null) {
            synchronized (NetService.class) {
                if (mInstance == null) {
                    mInstance = new NetService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Without a header map, getHeadParams supplies the default user and device headers. The
     * WithHeader variants use the caller's map instead, which replaces the defaults rather than
     * adding to them.
     */
    public void get(String url, Map<String, String> params, final INetCallBack iNetCallBack) {
        get(url, getHeadParams(), params, iNetCallBack);
    }

    public void post(String url, String json, INetCallBack iNetCallBack) {
        post(url, getHeadParams(), json, iNetCallBack);
    }

    public void getWithHeader(String url, Map<String, String> haderParams, Map<String, String> params, INetCallBack iNetCallBack) {
        get(url, haderParams, params, iNetCallBack);
    }

    public void postWithHeader(String url, Map<String, String> haderParams, String json, INetCallBack iNetCallBack) {
        post(url, haderParams, json, iNetCallBack);
    }

    /**
     * The object-based calls below all serialize the object to JSON and send it as a POST body
     * with default headers; a null object is replaced by a bare Object so the serializer is never
     * given null.
     */
    @Override
    public void putUserInfo(String url, Object object, INetCallBack iNetCallBack) {
        if (object == null) object = new Object();
        post(url, getHeadParams(), JsonConversionUtil.toJson(object), iNetCallBack);
    }

    @Override
    public void getUserInfo(String url, Object object, INetCallBack iNetCallBack) {
        if (object == null) object = new Object();
        post(url, getHeadParams(), JsonConversionUtil.toJson(object), iNetCallBack);
    }

    @Override
    public void putUserRelation(String url, Object object, INetCallBack iNetCallBack) {
        if (object == null) object = new Object();
        post(url, getHeadParams(), JsonConversionUtil.toJson(object), iNetCallBack);
    }

    @Override
    public void getUserRelation(String url, Object object, INetCallBack iNetCallBack) {
        if (object == null) object = new Object();
        post(url, getHeadParams(), JsonConversionUtil.toJson(object), iNetCallBack);
    }

    @Override
    public void getConfigTemplate(String url, Object object, INetCallBack iNetCallBack) {
        if (object == null) object = new Object();
        post(url, getHeadParams(), JsonConversionUtil.toJson(object), iNetCallBack);
    }

    @Override
    public void getBakFile(String url, Object object, INetCallBack iNetCallBack) {
        if (object == null) object = new Object();
        post(url, getHeadParams(), JsonConversionUtil.toJson(object), iNetCallBack);
    }

    /**
     * The map-based calls substitute an empty map for null, then send a GET whose query comes from
     * the map; an empty map leaves the URL unchanged.
     */
    @Override
    public void getBackFile(String url, Map<String, String> params, INetCallBack iNetCallBack) {
        if (params == null) params = new HashMap<>();
        get(url, getHeadParams(), params, iNetCallBack);
    }

    @Override
    public void uploadFile(String url, @NonNull File file, INetCallBack iNetCallBack) {
        upload(url, getHeadParams(), file, iNetCallBack);
    }

    @Override
    public void uploadFileII(String url, @NonNull File file, Map<String, String> params, INetCallBack iNetCallBack) {
        if (params == null) params = new HashMap<>();
        uploadII(url, getHeadParams(), file, params, iNetCallBack);
    }

    /**
     * Same as the interface form but with caller-chosen headers; a null header map makes
     * getBuilder add no headers at all.
     */
    public void uploadFileII(String url, @NonNull File file, Map<String, String> headerParams, Map<String, String> params, INetCallBack iNetCallBack) {
        if (params == null) params = new HashMap<>();
        uploadII(url, headerParams, file, params, iNetCallBack);
    }

    @Override
    public void batchUploadFile(String url, @NonNull File file, Map<String, String> params, INetCallBack iNetCallBack) {
        if (params == null) params = new HashMap<>();
        uploadII(url, getHeadParams(), file, params, iNetCallBack);
    }

    @Override
    public void getUserList(String url, Map<String, String> params, INetCallBack iNetCallBack) {
        if (params == null) params = new HashMap<>();
        get(url, getHeadParams(), params, iNetCallBack);
    }

    @Override
    public void uploadUserList(String url, Object object, INetCallBack iNetCallBack) {
        if (object == null) object = new Object();
        post(url, getHeadParams(), JsonConversionUtil.toJson(object), iNetCallBack);
    }

    @Override
    public void getBackupMode(String url, Map<String, String> params, INetCallBack iNetCallBack) {
        if (params == null) params = new HashMap<>();
        get(url, getHeadParams(), params, iNetCallBack);
    }

    @Override
    public void setBackupMode(String url, Object object, INetCallBack iNetCallBack) {
        if (object == null) object = new Object();
        post(url, getHeadParams(), JsonConversionUtil.toJson(object), iNetCallBack);
    }

    @Override
    public void delBackFile(String url, Object object, INetCallBack iNetCallBack) {
        if (object == null) object = new Object();
        post(url, getHeadParams(), JsonConversionUtil.toJson(object), iNetCallBack);
    }

    @Override
    public void getAppStartUpConfig(String url, Map<String, String> params, INetCallBack iNetCallBack) {
        if (params == null) params = new HashMap<>();
        get(url, getHeadParams(), params, iNetCallBack);
    }

    @Override
    public void downloadFile(String url, final String saveFilePath, final String name, final INetCallBack iNetCallBack) {
        // Checked before any request is made; this failure is reported synchronously on the
        // caller's thread, unlike the network outcomes below.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url) || TextUtils.isEmpty(saveFilePath)) {
            iNetCallBack.onFailure(-1, "下载地址错误！");
            return;
        }
        // A GET with the default headers and no query string.
        Request request = getBuilder(getHeadParams()).url(url).build();
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This request is a GET without a body, so the body check fails and the reported
                // message stays "error" rather than the exception text.
                String data = "error";
                if (call.request() != null && call.request().body() != null) {
                    data = e.getMessage();
                }
                if (iNetCallBack != null) {
                    iNetCallBack.onFailure(-1, data);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful covers 2xx codes; other responses close the body to free the
                // connection and report the HTTP status as the code.
                if (!response.isSuccessful()) {
                    if (response.body() != null) response.body().close();
                    if (iNetCallBack != null) {
                        iNetCallBack.onFailure(response.code(), "error");
                    }
                    return;
                }
                // Unlike request(), the body is not parsed as JSON; any 2xx body is written to
                // disk.
                download(saveFilePath, name, response, iNetCallBack);
            }
        });
    }

    /**
     * synchronized so concurrent first calls build only one client. Once mClient exists the
     * builder is not consulted again, so changing mOkHttpClient afterwards does not affect
     * requests.
     */
    public synchronized OkHttpClient getHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder();
        }
        if (mClient == null) {
            // Connect, read and write each time out after 10 seconds.
            mClient = mOkHttpClient.connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new TNetLoggingInterceptor(mLogger))
                    .build();
        }
        return mClient;
    }

    /**
     * Built anew on every call, so a user id or token saved after login is picked up by the next
     * request.
     */
    Map<String, String> getHeadParams() {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("x-user-id", TCloudSharedPreferenceUtils.getInstance().getUserId());
        headerParams.put("x-user-token", TCloudSharedPreferenceUtils.getInstance().getUserToken());
        headerParams.put("x-user-type", "1111");


        // Device id, device name and app version are serialized to JSON and sent as the
        // x-user-agent header value.
        NetCommonInfo netCommonInfo = new NetCommonInfo();
        netCommonInfo.setDeviceId(TSystemUtil.getDeviceId(TAppManager.getContext()));
        netCommonInfo.setDeviceInfo(TSystemUtil.getDeviceName());
        netCommonInfo.setAppDesc(TSystemUtil.getVersion(TAppManager.getContext()));
        netCommonInfo.setToonType("1111");

        headerParams.put("x-user-agent", JsonConversionUtil.toJson(netCommonInfo));

        return headerParams;
    }

    /**
     * Sends the string as-is as the body; callers must pass JSON text that is already serialized.
     */
    void post(String url, Map<String, String> headParams, String json, INetCallBack iNetCallBack) {
        Request request = getBuilder(headParams)
                .url(url)
                .post(RequestBody.create(JSON, json))
                .build();
        request(request, iNetCallBack);
    }

    void get(String url, Map<String, String> headParams, Map<String, String> params, INetCallBack iNetCallBack) {
        // Query parameters go into the URL only; a GET here never carries a body.
        Request request = getBuilder(headParams)
                .url(appendParams(url, params))
                .build();
        request(request, iNetCallBack);
    }

    // 上传文件字段名为file
    void upload(String url, Map<String, String> headParams, File file, INetCallBack iNetCallBack) {
        // The file is read when OkHttp writes the request, not here.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        String file1Name = file.getName();
        // Fixed multipart boundary, also used by uploadII.
        String boundary = "------------------------------------------------------------";
        MultipartBody mBody = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM)
                .addFormDataPart("file", file1Name, fileBody)
                .build();
        Request request = getBuilder(headParams).url(url).post(mBody).build();
        request(request, iNetCallBack);
    }

    /**
     * Same single "file" part as upload, with params added to the URL query string rather than as
     * extra form fields.
     */
    void uploadII(String url, Map<String, String> headParams, File file, Map<String, String> params, INetCallBack iNetCallBack) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        String file1Name = file.getName();
        String boundary = "------------------------------------------------------------";
        MultipartBody mBody = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM)
                .addFormDataPart("file", file1Name, fileBody)
                .build();
        Request request = getBuilder(headParams).url(appendParams(url, params)).post(mBody).build();
        request(request, iNetCallBack);
    }

    /**
     * 根据header集合生成Headers对象
     */
    private Request.Builder getBuilder(Map<String, String> headParams) {
        // A null or empty map yields a builder without headers; otherwise every entry becomes one
        // header.
        Request.Builder builder = new Request.Builder();
        Headers headers = null;
        if (headParams != null && !headParams.isEmpty()) {
            headers = Headers.of(headParams);
        }
        if (headers != null) {
            builder.headers(headers);
        }
        return builder;
    }

    private void request(Request request, final INetCallBack iNetCallBack) {
        try {
            // enqueue returns at once; the outer catch only covers exceptions thrown while
            // creating or enqueuing the call, which are logged and never reach the callback.
            getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only a request with a body (post or upload) reports the exception message; a
                    // failed GET reports "error".
                    String data = "error";
                    if (call.request() != null && call.request().body() != null) {
                        data = e.getMessage();
                    }
                    if (iNetCallBack != null) {
                        iNetCallBack.onFailure(-1, data);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Used when a 200 response has no body; it parses to code 0, so such a reply
                    // counts as success.
                    String data = "{\"data\":\"{}\",\"meta\":{\"code\":0,\"message\":\"success\"}}";
                    int code = 0;
                    String message = "error";
                    // Only status 200 is parsed; other 2xx codes such as 204 fall to the else
                    // branch and are reported as failures with that status.
                    if (response.code() == 200) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // string() reads the whole body into memory and closes it.
                            data = body.string();
                        }
                        NetBean netBean = null;
                        try {
                            // Parse errors are only printed; netBean then stays null and the meta
                            // assignment below is skipped.
                            netBean = JsonConversionUtil.fromJson(data, NetBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The callback is only called from this branch. Code and message come from
                        // the "meta" object when present, otherwise from top-level "code" and
                        // "message" keys, and code stays 0 when the key is absent, so such a body
                        // is reported as success. A body that is not a JSON object is a failure.
                        if (iNetCallBack != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject.optJSONObject("meta") != null) {
                                    jsonObject = jsonObject.getJSONObject("meta");
                                }
                                NetMeta netMeta = new NetMeta();
                                if (jsonObject.has("code")) {
                                    code = jsonObject.getInt("code");
                                    netMeta.setCode(jsonObject.getInt("code"));
                                }
                                if (jsonObject.has("message")) {
                                    message = jsonObject.getString("message");
                                    netMeta.setMessage(jsonObject.getString("message"));
                                }
                                if (netBean != null) netBean.meta = netMeta;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                code = -1;
                            }
                            // Example: {"meta":{"code":401,"message":"expired"}} gives
                            // onFailure(401, "expired"), while {"meta":{"code":0}} gives onSuccess
                            // with the full raw body. When meta is present, top-level code and
                            // message are ignored.
                            if (code == 0) {
                                iNetCallBack.onSuccess(data);
                            } else {
                                iNetCallBack.onFailure(code, message);
                            }
                        }

                    } else {
                        // Closing the unread body releases the connection; the message passed is
                        // still the default "error".
                        if (response.body() != null) response.body().close();
                        if (iNetCallBack != null) {
                            iNetCallBack.onFailure(response.code(), message);
                        }
                    }
                }
            });
        } catch (Exception e) {
            TLog.logE("------NetService-------------" + e.getMessage());
        }
    }

    private void download(String saveDir, String filename, Response response, INetCallBack iNetCallBack) {
        InputStream is = null;
        // Copies the body to disk 2048 bytes at a time so large files are not held in memory.
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try {
            // Creates the directory, including missing parents, before the file is opened.
            String savePath = createSaveDir(saveDir);
            if (response.body() != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    is = body.byteStream();
                }
            }
            if (is == null) {
                if (iNetCallBack != null) {
                    iNetCallBack.onFailure(-1, "文件内容错误！");
                }
                return;
            }
            File file = new File(savePath, filename);
            // FileOutputStream truncates an existing file of the same name, so a repeated download
            // overwrites it.
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // 下载完成
            if (iNetCallBack != null) {
                // Success is reported as the JSON form of a result bean with code 0 and message
                // "success".
                NetResultBean netResultBean = new NetResultBean();
                netResultBean.setCode(0);
                netResultBean.setMessage("success");
                iNetCallBack.onSuccess(JsonConversionUtil.toJson(netResultBean));
            }
        } catch (Exception e) {
            // Any error while creating the directory, opening the file or copying reports -1 with
            // the exception message; bytes already written stay in the file.
            e.getStackTrace();
            if (iNetCallBack != null) {
                iNetCallBack.onFailure(-1, e.getMessage());
            }
        } finally {
            // The streams are closed in separate try blocks so a failure closing one still lets
            // the other close; closing the body stream also releases the response.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.getStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.getStackTrace();
            }
        }
    }

    private String createSaveDir(String saveDir) throws IOException {
        //创建文件
        File file = new File(saveDir);
        // mkdirs returns false when nothing was created, for instance when the directory already
        // exists; createNewFile then does nothing if the path exists.
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?");
        // Map iteration order decides parameter order; a HashMap gives no fixed order.
        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> paramsEntry : entrySet) {
                sb.append(paramsEntry.getKey()).append("=");
                try {
                    sb.append(URLEncoder.encode(paramsEntry.getValue(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                sb.append("&");
            }
        }
        // Removes the trailing "&", or with no params the "?" added above, so an empty map returns
        // the URL unchanged.
        sb = sb.deleteCharAt(sb.length() - 1);

        // Logged at debug level, including any encoded values.
        TLog.logD("appendParams", sb.toString() + "");
        return sb.toString();
    }
}
