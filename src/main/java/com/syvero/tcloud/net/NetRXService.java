/*
 * Sends JSON POST, query-string GET and multipart file-upload requests through one shared OkHttp
 * client, and exposes each as an RxJava 1 Observable of a (NetMeta, data) pair. Each public
 * Observable method builds its request when subscribed and hands it to request(), which enqueues
 * it and reads the reply envelope. request() reports the result through an INetRXCallBack as
 * success or failure. next() then turns that into a single onNext followed by onCompleted, or into
 * an RxError passed to the emitter. Default headers come from getHeadParams(), which reads the
 * stored user id and token again on every call.
 */
package com.syvero.tcloud.net;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syvero.tcloud.net.exception.RxError;
import com.syvero.tcloud.net.interceptor.TNetLoggingInterceptor;
import com.syvero.tcloud.net.logger.ITNetworkLogger;
import com.syvero.tcloud.net.logger.TNetworkLogger;
import com.syvero.tcloud.utils.TCloudSharedPreferenceUtils;
import com.syvero.tlog.TLog;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;

import java.io.File;
import java.io.IOException;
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

import rx.AsyncEmitter;
import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NetRXService {
    /**
     * Content type for every body sent by post(), so servers read the serialized object as UTF-8
     * JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile is needed for the double-checked locking in getInstance(): without it another
     * thread could see a reference to an instance that is not fully built.
     */
    private static volatile NetRXService mInstance = null;
    /**
     * Kept as a field so getHttpClient() creates the builder only once; it is only used to build
     * mClient.
     */
    private OkHttpClient.Builder mOkHttpClient;
    private OkHttpClient mClient;
    /**
     * The same logger is passed to the interceptor added in getHttpClient(), so request and
     * response bodies are logged at BODY level.
     */
    private ITNetworkLogger mLogger = new TNetworkLogger(ITNetworkLogger.Level.BODY);

    /**
     * Lazy singleton: the outer null check skips the lock once the instance exists, and the inner
     * check inside the class lock makes sure only one thread constructs it.
     */
    public static NetRXService getInstance() {
        if (mInstance == null) {
            synchronized (NetRXService.class) {
                if (mInstance == null) {
                    mInstance = new NetRXService();
                }
            }
        }
        return mInstance;
    }

    private NetRXService() {

    }

    /**
     * Builds the client on first use, with 10-second connect, read and write timeouts and the
     * logging interceptor, then returns that same client on every later call; synchronized so two
     * threads cannot both build one.
     */
    public synchronized OkHttpClient getHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder();
        }
        if (mClient == null) {
            mClient = mOkHttpClient
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(10L, TimeUnit.SECONDS)
                    .addInterceptor(new TNetLoggingInterceptor(mLogger))
                    .build();
        }
        return mClient;
    }

    /**
     * Builds a fresh header map on each call, so a user id or token stored after login is picked
     * up by the next request. The x-user-agent value is the device id, device name and app version
     * serialized to JSON.
     */
    Map<String, String> getHeadParams() {
        Map<String, String> map = new HashMap<>();
        map.put("x-user-id", TCloudSharedPreferenceUtils.getInstance().getUserId());
        map.put("x-user-token", TCloudSharedPreferenceUtils.getInstance().getUserToken());
        map.put("x-user-type", "1111");
        NetCommonInfo info = new NetCommonInfo();
        info.setDeviceId(TSystemUtil.getDeviceId(TAppManager.getContext()));
        info.setDeviceInfo(TSystemUtil.getDeviceName());
        info.setAppDesc(TSystemUtil.getVersion(TAppManager.getContext()));
        info.setToonType("1111");
        map.put("x-user-agent", JsonConversionUtil.toJson(info));
        return map;
    }

    /**
     * Sends json as the request body; the reply is handled asynchronously by request(), so this
     * returns before any callback runs.
     */
    void post(String url, Map<String, String> headParams, String json, INetRXCallBack callBack) {
        Request.Builder builder = getBuilder(headParams);
        Request request = builder
                .url(url)
                .post(RequestBody.create(JSON, json))
                .build();

        request(request, callBack);
    }

    /**
     * The params become the query string through appendParams(); the request has no body, so
     * OkHttp sends it as a GET.
     */
    void get(String url, Map<String, String> headParams, Map<String, String> params, INetRXCallBack callBack) {
        Request.Builder builder = getBuilder(headParams);
        Request request = builder
                .url(appendParams(url, params))
                .build();
        request(request, callBack);
    }

    /**
     * 不带header参数的实现，使用默认请求头
     */
    public void get(String url, Map<String, String> params, INetRXCallBack callBack) {
        Request.Builder builder = getBuilder(getHeadParams());
        Request request = builder
                .url(appendParams(url, params))
                .build();
        request(request, callBack);
    }


    /**
     * A null or empty map leaves the builder with no headers at all. Headers.of rejects null names
     * or values, so every entry passed in must be non-null.
     */
    private Request.Builder getBuilder(Map<String, String> headParams) {
        Request.Builder builder = new Request.Builder();
        Headers headers = null;
        if (null != headParams && !headParams.isEmpty()) {
            headers = Headers.of(headParams);
        }
        if (null != headers) {
            builder.headers(headers);
        }
        return builder;
    }

    /**
     * Appends key=value& for each entry and then drops the last character. For example, url "a/b"
     * with {k: "x y"} gives "a/b?k=x+y&", trimmed to "a/b?k=x+y". With no params, the trim removes
     * the "?" and the url comes back unchanged. Keys are not encoded; only values are.
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?");
        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> paramsEntry : entrySet) {
                sb.append(paramsEntry.getKey()).append("=");
                try {
                    // URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
                    String value = URLEncoder.encode(paramsEntry.getValue(), "utf-8");
                    sb.append(value);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sb.append("&");
            }
        }
        // Removes either the trailing "&" after the last pair or the lone "?" when there were no
        // params.
        sb = sb.deleteCharAt(sb.length() - 1);
        TLog.logD("appendParams", "" + sb.toString());
        return sb.toString();
    }

    /**
     * The request is sent only when the Observable is subscribed, and each subscription sends a
     * new one. The emitter body runs on the computation scheduler, and observeOn moves the result
     * from OkHttp's callback thread back to that scheduler.
     */
    public Observable<Pair<NetMeta, Object>> addPostJsonRequest(final String domain, final String url, final Object inputTnp) {
        return Observable.fromEmitter(new Action1<AsyncEmitter<Pair<NetMeta, Object>>>() {
            @Override
            public void call(final AsyncEmitter<Pair<NetMeta, Object>> emitter) {
                // domain and url are joined as they are, with no separator added, so one of them
                // must carry the slash.
                post(domain + url, getHeadParams(), JsonConversionUtil.toJson(inputTnp), new INetRXCallBack() {
                    @Override
                    public void onFailure(int code, String msg) {
                        next(emitter, code, msg);
                    }

                    @Override
                    public void onSuccess(NetMeta meta, Object data) {
                        Pair<NetMeta, Object> pair = new Pair<>(meta, data);
                        next(emitter, pair);
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * Same flow as addPostJsonRequest, but the caller's header map replaces the default headers
     * entirely; a null or empty map sends no headers.
     */
    public Observable<Pair<NetMeta, Object>> addPostJsonRequestWithHeader(final String domain, final String url, final Object inputTnp, final Map<String, String> header) {
        return Observable.fromEmitter(new Action1<AsyncEmitter<Pair<NetMeta, Object>>>() {
            @Override
            public void call(final AsyncEmitter<Pair<NetMeta, Object>> emitter) {
                post(domain + url, header, JsonConversionUtil.toJson(inputTnp), new INetRXCallBack() {
                    @Override
                    public void onFailure(int code, String msg) {
                        next(emitter, code, msg);
                    }

                    @Override
                    public void onSuccess(NetMeta meta, Object data) {
                        Pair<NetMeta, Object> pair = new Pair<>(meta, data);
                        next(emitter, pair);
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * The input object is serialized to JSON and flattened by json2map into query parameters, and
     * the caller's headers are used in place of the defaults.
     */
    public Observable<Pair<NetMeta, Object>> addGetStringRequestWithHeader(final String domain, final String url, final Object inputTnp, final Map<String, String> header) {
        return Observable.fromEmitter(new Action1<AsyncEmitter<Pair<NetMeta, Object>>>() {
            @Override
            public void call(final AsyncEmitter<Pair<NetMeta, Object>> emitter) {
                get(domain + url, header, json2map(JsonConversionUtil.toJson(inputTnp)), new INetRXCallBack() {
                    @Override
                    public void onFailure(int code, String msg) {
                        next(emitter, code, msg);
                    }

                    @Override
                    public void onSuccess(NetMeta meta, Object data) {
                        Pair<NetMeta, Object> pair = new Pair<>(meta, data);
                        next(emitter, pair);
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * GET counterpart of addPostJsonRequest: the input object's fields become query parameters,
     * and the default headers are sent.
     */
    public Observable<Pair<NetMeta, Object>> addGetStringRequest(final String domain, final String url, final Object inputTnp) {
        return Observable.fromEmitter(new Action1<AsyncEmitter<Pair<NetMeta, Object>>>() {
            @Override
            public void call(final AsyncEmitter<Pair<NetMeta, Object>> emitter) {
                get(domain + url, getHeadParams(), json2map(JsonConversionUtil.toJson(inputTnp)), new INetRXCallBack() {
                    @Override
                    public void onFailure(int code, String msg) {
                        next(emitter, code, msg);
                    }

                    @Override
                    public void onSuccess(NetMeta meta, Object data) {
                        Pair<NetMeta, Object> pair = new Pair<>(meta, data);
                        next(emitter, pair);
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * Parses a flat JSON object into string pairs, so {"page":1} yields page -> "1". A nested
     * object or array does not fit Map<String, String>, and Gson reports it as a
     * JsonSyntaxException, so that input falls back to an empty map.
     */
    public static Map<String, String> json2map(String json) {
        Map<String, String> res = null;
        try {
            Gson gson = new Gson();
            res = gson.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (JsonSyntaxException e1) {
            res = new HashMap<>();
        }
        return res;
    }

    /**
     * Failure path: passing a null item makes the four-argument next() emit an error carrying this
     * code and message.
     */
    private <T> void next(AsyncEmitter<T> emitter, int errorCode, String message) {
        next(emitter, null, errorCode, message);
    }

    /**
     * Success path: a non-null item is emitted and the stream then completes; the code and message
     * given here are not used on that branch.
     */
    private <T> void next(AsyncEmitter<T> emitter, T t) {
        next(emitter, t, 0, "success");
    }

    /**
     * Each request ends the stream in one of two ways: one onNext followed by onCompleted, or one
     * error with no items.
     */
    private <T> void next(AsyncEmitter<T> emitter, T t, int errorCode, String message) {
        if (t != null) {
            try {
                emitter.onNext(t);
            } catch (Exception e) {
                // If the subscriber's onNext throws, throwOrReport rethrows fatal errors and sends
                // the rest to the emitter's onError; onCompleted below is still called afterwards.
                Exceptions.throwOrReport(e, emitter);
            }
            emitter.onCompleted();
        } else {
            // The RxError carries the server or HTTP code and message, so subscribers can tell
            // failures apart.
            Exceptions.throwOrReport(RxError.create(2, errorCode, message), emitter);
        }
    }

    /**
     * Enqueues the call on OkHttp's dispatcher, so both callbacks run on OkHttp's threads, not the
     * caller's. A null callBack means the reply is read and discarded.
     */
    private void request(Request request, final INetRXCallBack callBack) {
        Call call = getHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a request that has a body reports the IOException's own message; requests
                // without a body, such as GETs, report the fixed text "error". Either way the code
                // is -1.
                String errorMessage = "error";
                if (call.request() != null && call.request().body() != null) {
                    errorMessage = e.getMessage();
                }
                TLog.logI("TCloudProject", errorMessage);
                if (callBack != null) {
                    callBack.onFailure(-1, errorMessage);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Used when a 200 reply has no body, so that case counts as success with an empty
                // data object.
                String data = "{\"data\":\"{}\",\"meta\":{\"code\":0,\"message\":\"success\"}}";
                if (response.code() == 200) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        data = responseBody.string();
                    }
                    // Any reply that does not parse into a NetBean skips this block and is
                    // reported below as failure -1 with the HTTP reason phrase.
                    NetBean netBean = JsonConversionUtil.fromJson(data, NetBean.class);
                    if (callBack != null && netBean != null) {
                        int code = -1;
                        String message = "";
                        if (netBean.meta == null) {
                            // no "meta" object: read code and message from the top level
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                NetMeta netMeta = new NetMeta();
                                if (jsonObject.has("code")) {
                                    // code starts at -1, so a reply with neither a "meta" object
                                    // nor a top-level "code" field is treated as failure.
                                    code = jsonObject.getInt("code");
                                    netMeta.setCode(jsonObject.getInt("code"));
                                }
                                if (jsonObject.has("message")) {
                                    message = jsonObject.getString("message");
                                    netMeta.setMessage(jsonObject.getString("message"));
                                }
                                netBean.meta = netMeta;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            code = netBean.meta.getCode();
                            message = netBean.meta.getMessage();
                        }
                        // Only an application code of 0 counts as success, whatever the HTTP
                        // status was; for example {"meta":{"code":3,"message":"x"}} with HTTP 200
                        // becomes onFailure(3, "x").
                        if (code == 0) {
                            callBack.onSuccess(netBean.meta, netBean.data);
                        } else {
                            callBack.onFailure(code, message);
                        }
                    } else if (callBack != null) {
                        callBack.onFailure(-1, response.message());
                    }
                } else {
                    // The body is not read on a non-200 reply, so it is closed here to release the
                    // connection; the HTTP status and reason phrase go to the caller instead.
                    ResponseBody errorBody = response.body();
                    if (errorBody != null) {
                        errorBody.close();
                    }
                    if (callBack != null) {
                        callBack.onFailure(response.code(), response.message());
                    }
                }
            }
        });
    }

    /**
     * 带请求头和参数的文件上传
     */
    public Observable<Pair<NetMeta, Object>> uploadWithParams(final String url, final Map<String,String> headParams, final File file, final Map<String, String> params) {
        return Observable.fromEmitter(new Action1<AsyncEmitter<Pair<NetMeta, Object>>>() {
            @Override
            public void call(final AsyncEmitter<Pair<NetMeta, Object>> emitter) {
                // The file is streamed from disk when OkHttp writes the request, not here, so it
                // must still exist at that point.
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                String file1Name = file.getName();
                // A fixed boundary string is used for every upload in place of OkHttp's random
                // default.
                String boundary = "------------------------------------------------------------";
                RequestBody mBody = new MultipartBody.Builder(boundary)
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file1Name, fileBody)
                        .build();
                // The params go into the query string, not into the multipart form; the form holds
                // only the single "file" part.
                request(getBuilder(headParams)
                                .url(appendParams(url, params))
                                .post(mBody)
                                .build()
                        , new INetRXCallBack() {
                            @Override
                            public void onFailure(int code, String msg) {
                                next(emitter, code, msg);
                            }

                            @Override
                            public void onSuccess(NetMeta meta, Object object) {
                                Pair<NetMeta, Object> pair = new Pair<>(meta, object);
                                next(emitter, pair);
                            }
                        });
            }
        }, AsyncEmitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * 使用默认请求头的文件上传
     */
    public Observable<Pair<NetMeta, Object>> upload(final String url, final File file, final Map<String, String> params) {
        // Same multipart upload as uploadWithParams, but the request carries the default headers
        // from getHeadParams().
        return Observable.fromEmitter(new Action1<AsyncEmitter<Pair<NetMeta, Object>>>() {
            @Override
            public void call(final AsyncEmitter<Pair<NetMeta, Object>> emitter) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                String file1Name = file.getName();
                String boundary = "------------------------------------------------------------";
                RequestBody mBody = new MultipartBody.Builder(boundary)
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file1Name, fileBody)
                        .build();

                request(getBuilder(getHeadParams())
                                .url(appendParams(url, params))
                                .post(mBody)
                                .build()
                        , new INetRXCallBack() {
                            @Override
                            public void onFailure(int code, String msg) {
                                next(emitter, code, msg);
                            }

                            @Override
                            public void onSuccess(NetMeta meta, Object object) {
                                Pair<NetMeta, Object> pair = new Pair<>(meta, object);
                                next(emitter, pair);
                            }
                        });
            }
        }, AsyncEmitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
