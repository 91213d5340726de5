/*
 * Exposes JSON GET and POST calls as RxJava Observables that emit one Pair of the response
 * MetaBean and its data. On subscription, each method builds a request through a fresh
 * JsonGetBuilder or JsonPostBuilder that shares the singleton's CoreService. It then tags the
 * request, links the subscription's cancellation to that tag, and enqueues it with a callback that
 * feeds next(). next() turns a success into onNext plus onCompleted and turns any failure into an
 * RxError delivered as an error. Unsubscribing cancels the matching queued or running OkHttp call
 * through the client's Dispatcher.
 */
package com.syvero.network;

import android.support.v4.util.Pair;

import com.syvero.network.builder.GetBuilder;
import com.syvero.network.builder.JsonGetBuilder;
import com.syvero.network.builder.JsonPostBuilder;
import com.syvero.network.builder.OkHttpRequestBuilder;
import com.syvero.network.builder.PostBuilder;
import com.syvero.network.callback.EmptyTUserServiceCallback;
import com.syvero.network.callback.TSettingJsonServiceCallback;
import com.syvero.network.exception.RxError;
import com.syvero.network.response.MetaBean;
import com.syvero.network.utils.NetWorkUtil;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Dispatcher;

import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.schedulers.Schedulers;

public class ToonService {
    /**
     * Volatile so the double-checked locking in getInstance() never hands another thread a
     * reference to a half-constructed instance.
     */
    private static volatile ToonService mInstance;

    // core service
    private volatile CoreService mCoreService;

    private ToonService(CoreService coreService) {
        this.mCoreService = coreService;
    }

    private void resetCoreService(CoreService coreService) {
        mCoreService = coreService;
    }

    /**
     * Lazily creates the single instance with a CoreService built from Builder defaults. The lock
     * is taken only while the instance is still null, and the second check stops two racing
     * threads from each creating one.
     */
    public static ToonService getInstance() {
        // 单例双层验证
        if (mInstance == null) {
            synchronized (ToonService.class) {
                if (mInstance == null) {
                    mInstance = new ToonService(new CoreService.Builder().build());
                }
            }
        }
        return mInstance;
    }

    /**
     * Failure shortcut: passes a null value so that the four-argument next() reports code and msg
     * as an error.
     */
    private <T> void next(Emitter<T> emitter, String code, String msg) {
        next(emitter, null, code, msg);
    }

    /**
     * Success shortcut with code "0" and message "success"; those two values are not used when the
     * value is non-null.
     */
    private <T> void next(Emitter<T> emitter, T jsonStr) {
        next(emitter, jsonStr, "0", "success");
    }


    /**
     * A non-null value alone decides success; with a null value, code and msg are carried in the
     * error instead.
     */
    private <T> void next(Emitter<T> emitter, T jsonStr, String code, String msg) {
        if (jsonStr != null) {
            try {
                // throwOrReport rethrows fatal errors and sends any other exception raised
                // downstream of onNext to onError; the call to onCompleted below is still made in
                // that case.
                emitter.onNext(jsonStr);
            } catch (Exception e) {
                Exceptions.throwOrReport(e, emitter);
            }
            emitter.onCompleted();
        } else {
            // Reported through the emitter rather than thrown, so the subscriber's onError
            // receives the RxError.
            Exceptions.throwOrReport(RxError.create(2
                    , code, msg), emitter);
        }
    }


    /**
     * Same flow as addPostJsonRequest, but the given map is merged into this request's headers; a
     * null map adds no extra headers.
     */
    public Observable<Pair<MetaBean, Object>> addPostJsonRequestWithHeader(final String domain,
                                                                           final String url, final Object inputTnp, final Map<String, String> header) {
        // BUFFER keeps the emitted value if the subscriber is not yet ready. subscribeOn makes the
        // builder work and enqueue run on a computation thread, and observeOn delivers results on
        // one too, so callers that need another thread must add their own observeOn.
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> emitter) {
                // The bean is serialized to a JSON body by NetWorkUtil.beanToJson and sent to the
                // address formed from domain and url.
                OkHttpRequestBuilder toonBuilder = jsonPost().domain(domain)
                        .url(url).headers(header).setJsonParams(NetWorkUtil.beanToJson(inputTnp));

                // Must run before enqueue so the tag is already on the builder and the
                // cancellation is registered before the call can start.
                autoCancelNetRequest(toonBuilder, emitter);

                // The callback maps three outcomes: a success becomes one Pair, a data failure
                // uses the MetaBean's code and message, and error() passes on its own errorCode
                // and msg.
                toonBuilder.enqueue(new TSettingJsonServiceCallback(new EmptyTUserServiceCallback<JSONObject>() {
                    @Override
                    public void callBackSuccess(MetaBean mb, Object data) {
                        Pair<MetaBean, Object> pair = new Pair<>(mb, data);
                        next(emitter, pair);
                    }

                    @Override
                    public void onDataFailed(MetaBean mb) {
                        next(emitter, mb.getCode(), mb.getMessage());
                    }

                    @Override
                    public void error(String errorCode, String msg) {
                        next(emitter, errorCode, msg);
                    }
                }));
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * POST that sends only the CoreService default headers; otherwise the same as
     * addPostJsonRequestWithHeader.
     */
    public Observable<Pair<MetaBean, Object>> addPostJsonRequest(final String domain,
                                                                 final String url, final Object inputTnp) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> emitter) {

                OkHttpRequestBuilder toonBuilder = jsonPost().domain(domain)
                        .url(url).setJsonParams(NetWorkUtil.beanToJson(inputTnp));

                autoCancelNetRequest(toonBuilder, emitter);

                toonBuilder.enqueue(new TSettingJsonServiceCallback(new EmptyTUserServiceCallback<JSONObject>() {
                    @Override
                    public void callBackSuccess(MetaBean mb, Object data) {
                        Pair<MetaBean, Object> pair = new Pair<>(mb, data);
                        next(emitter, pair);
                    }

                    @Override
                    public void onDataFailed(MetaBean mb) {
                        next(emitter, mb.getCode(), mb.getMessage());
                    }

                    @Override
                    public void error(String errorCode, String msg) {
                        next(emitter, errorCode, msg);
                    }
                }));
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * GET variant: the bean is turned into a JSONObject and flattened by params(JSONObject) into
     * URL-encoded parameters, which keeps only number and string values. Header entries are merged
     * as in the POST variant.
     */
    public Observable<Pair<MetaBean, Object>> addGetStringRequestWithHeader(final String domain,
                                                                            final String url, final Object inputTnp, final Map<String, String> header) {

        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> emitter) {
                OkHttpRequestBuilder toonBuilder = jsonGet().domain(domain)
                        .url(url).headers(header).params(NetWorkUtil.beanToJsonObject(inputTnp));

                autoCancelNetRequest(toonBuilder, emitter);

                toonBuilder.enqueue(new TSettingJsonServiceCallback(new EmptyTUserServiceCallback<JSONObject>() {
                    @Override
                    public void callBackSuccess(MetaBean mb, Object data) {
                        Pair<MetaBean, Object> pair = new Pair<>(mb, data);
                        next(emitter, pair);
                    }

                    @Override
                    public void onDataFailed(MetaBean mb) {
                        next(emitter, mb.getCode(), mb.getMessage());
                    }

                    @Override
                    public void error(String errorCode, String msg) {
                        next(emitter, errorCode, msg);
                    }
                }));
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * GET that sends only the default headers; otherwise the same as
     * addGetStringRequestWithHeader.
     */
    public Observable<Pair<MetaBean, Object>> addGetStringRequest(final String domain,
                                                                  final String url, final Object inputTnp) {

        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> emitter) {

                OkHttpRequestBuilder toonBuilder = jsonGet().domain(domain)
                        .url(url).params(NetWorkUtil.beanToJsonObject(inputTnp));
                autoCancelNetRequest(toonBuilder, emitter);

                toonBuilder.enqueue(new TSettingJsonServiceCallback(new EmptyTUserServiceCallback<JSONObject>() {
                    @Override
                    public void callBackSuccess(MetaBean mb, Object data) {
                        Pair<MetaBean, Object> pair = new Pair<>(mb, data);
                        next(emitter, pair);
                    }

                    @Override
                    public void onDataFailed(MetaBean mb) {
                        next(emitter, mb.getCode(), mb.getMessage());
                    }

                    @Override
                    public void error(String errorCode, String msg) {
                        next(emitter, errorCode, msg);
                    }
                }));
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    // 自动取消网络请求
    private void autoCancelNetRequest(final OkHttpRequestBuilder okHttpRequestBuilder,
                                      Emitter<Pair<MetaBean, Object>> emitter) {
        // The builder's hashCode(), boxed as an Integer, becomes the tag. cancelFromRx compares
        // tags with equals, so a call matches when its request tag is an Integer of the same
        // value.
        final int hashCode = okHttpRequestBuilder.hashCode();
        okHttpRequestBuilder.tag(hashCode);

        // Runs when the subscriber unsubscribes or the emitter terminates, and cancels the call
        // with this tag if the dispatcher still holds it.
        emitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                cancelFromRx(hashCode);
            }
        });
    }

    /*****************************builder********************************************/
    private JsonPostBuilder jsonPost() {
        // Each request gets a new builder, so headers, params and tag never carry over between
        // requests; all of them share the current CoreService.
        return new JsonPostBuilder(mCoreService);
    }

    private JsonGetBuilder jsonGet() {
        return new JsonGetBuilder(mCoreService);
    }

    /*****************************builder********************************************/
    private void cancelFromRx(Object tag) {
        // Uses the current CoreService's client, which is the most recently built one because
        // CoreService keeps its client in a static field.
        Dispatcher dispatcher = mCoreService.getOkHttpClient().dispatcher();

        // Both lists are searched because a call may still be waiting for a dispatcher slot or may
        // already be in flight; finished calls appear in neither list and are left alone.
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

}
