/*
 * Single enum instance holding a Gson instance and a Retrofit service, and turning request
 * descriptions into RxJava Observables. cdtpRequest does not use HTTP: it wraps a path and data in
 * a JSON content string, sends it through AndroidRouter to an inputapp route, and unpacks the
 * reply envelope into either a parsed value or a DgRxError. addPostJsonRequest translates legacy
 * HTTP URLs to paths with mapUrlToTmailPath and fills in sender and receiver from DgCommonConfig.
 * toObservable turns a NetRes envelope into an Observable in the same way and is what
 * DgApiResultFunc calls.
 */
package com.syvero.doorguard.added;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import com.welreren.doorguard.added.NetRes;
import com.welreren.doorguard.added.DgRxError;

public enum DgApi {
    /**
     * The enum's sole constant; the constructor below runs once when the enum is first used.
     */
    Api;

    /**
     * 使用gson解析
     */
    public final Gson gson = new GsonBuilder().create();
    private final ApiService service;
    DgApi() {
        // Logs full request and response bodies and gives up on a connection after 15 seconds.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://203.0.113.10:8081/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        service = retrofit.create(ApiService.class);
    }


    /**
     * Null response gives DgRxError(-1,-1); meta.code 0 parses data as typeOfT; any other code,
     * for example 401, gives DgRxError(1, 401, meta.message).
     */
    final <T> Observable<T> toObservable(NetRes<JsonElement> res,Type typeOfT) {
        return res == null
                ? Observable.<T>error(DgRxError.create(-1,-1))
                : res.meta.code == 0
                ? Observable.just(gson.<T>fromJson(res.data,typeOfT))
                : Observable.<T>error(DgRxError.create(1,res.meta.code,res.meta.message));
    }

    /**
     * The domain argument is not used; an unmapped url yields a null path, which cdtpRequest
     * reports as DgRxError(2, 1000).
     */
    public <T> Observable addPostJsonRequest(String domain,final String url,Object data,Type typeOfT){
        int type = 800;
        return cdtpRequest(DgCommonConfig.getUserId(),DgCommonConfig.getServerId(),type,mapUrlToTmailPath(url),data,typeOfT);
    }

    /**
     *
     * @param sender TMail
     * @param receiver 对接服务app id
     * @param type cdtp contenttype
     * @param path  请求路径
     * @param data 参数
     * @param typeOfT 结果对象
     * @param <T>  结果对象
     */
    public <T> Observable<T> cdtpRequest(final String sender,final String receiver,final int type,final String path,final Object data, final Type typeOfT){
        // Nothing is sent until subscription, and each new subscriber triggers a fresh router
        // call; BUFFER keeps emitted items until the subscriber takes them.
        return Observable.fromEmitter(new Action1<Emitter<T>>() {
            @Override
            public void call(final Emitter<T> emitter) {
                // Rejects a null or empty path before any params are built.
                if(path == null || path.length() == 0){
                    emitter.onError(DgRxError.create(2,1000,"Not support api."));
                    return;
                }
                Map<String,Object> params = new HashMap<>();
                params.put("myTmail",sender);
                params.put("talkerTmail",receiver);
                params.put("contentType",type);
                JsonObject content = new JsonObject();
                content.addProperty("path",path);
                content.add("data", gson.toJsonTree(data));
                // content is sent as JSON text, for example {"path":"user/key","data":{...}}, not
                // as a nested object.
                params.put("content",gson.toJson(content));

                System.out.println("---->"+gson.toJson(content));
                AndroidRouter.open("toon://inputapp/request",params).call(new Resolve<String>() {
                    @Override
                    public void call(String result) {
                        System.out.println(path + "<----" + result);
                        try {
                            // Expects a reply like {"data":{"code":0,"msg":"ok","data":{...}}};
                            // the inner data is parsed as typeOfT before code is checked.
                            JsonElement e = gson.fromJson(result,JsonElement.class);
                            e = e.getAsJsonObject().get("data");
                            int code = e.getAsJsonObject().get("code").getAsInt();
                            String msg = e.getAsJsonObject().get("msg").getAsString();
                            T t = gson.fromJson(e.getAsJsonObject().get("data"),typeOfT);
                            // Code 0 emits the parsed value and completes; any other code errors
                            // with DgRxError(1, code, msg).
                            if(code == 0){
                                emitter.onNext(t);
                                emitter.onCompleted();
                            }else{
                                emitter.onError(DgRxError.create(1,code,msg));
                            }
                        }catch (Exception ex){
                            emitter.onError(DgRxError.create(-1,-1,ex.getMessage()));
                        }
                    }
                }, new Reject() {
                    @Override
                    public void call(Exception e) {
                        // A router rejection is reported with the same -1/-1 codes as a parse
                        // failure.
                        emitter.onError(DgRxError.create(-1,-1,e.getMessage()));
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);

    }

    /**
     * 旧请求url映射cdtp path
     *
     * @param url    http request url
     * @return       cdtp path
     */
    private String mapUrlToTmailPath(String url){
        String path;
        // Several legacy URLs can share one path, for example both card dispatch and card temp map
        // to key/dispatch; any unlisted URL gives null.
        switch (url){
            case "/app/user/applicationuser/list":
            case "/app/user/key/list":
                path="user/key";
                break;
            case "/app/user/community/restrictedlist":
                path="community/list";
                break;
            case "/app/user/log/upload":

                path = "log/unlock";
                break;
            case "/app/user/log/list":
                path="unlock/record";
                break;
            case "/app/user/card/dispatch":
            case "/app/user/card/temp":
                path = "key/dispatch";

                break;
            case "/app/user/card/apply":
                path = "apply/key";
                break;
            default:
                path = null;
                break;
        }
        return path;
    }
    /**
     * Retrofit POST with a URL given per call and the object sent as a Gson body, answered as a
     * NetRes envelope.
     */
    interface ApiService {
        @POST
        Observable<NetRes<JsonElement>> addPostJsonRequest(@Url String url, @Body Object data);
    }
}
