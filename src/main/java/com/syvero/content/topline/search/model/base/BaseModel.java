/*
 * Runs a search request and turns the reply into an RxJava stream of TNetSearchVo. doNetSearch
 * fills the request parameters, including a signed keyword, and posts them through
 * PhenixRxWrapper. It maps the raw reply to a (meta, parsed bean) pair and then flatMaps that pair
 * into either the bean or an RxError, depending on the meta's code. Subclasses can override the
 * target host and path.
 */
package com.syvero.content.topline.search.model.base;

import android.content.Context;
import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.content.topline.search.bean.TNetSearchVo;
import com.syvero.tdns.HttpDns;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;
import com.welreren.content.business.tnetwork.exception.RxError;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public abstract class BaseModel extends MvpBaseModel {

    private Context context;

    public BaseModel(Context context){
        this.context = context;
    }

    /**
     * The result is a cold Observable; nothing is sent until it is subscribed. Any non-null params
     * map passed in is modified in place.
     */
    public Observable<TNetSearchVo> doNetSearch(String searchType, String searchKey, int pageNumber,
                                                int pageSize, Map<String, String> params) {

        Observable<TNetSearchVo> observableSearchResult;
        // results beyond the first 100 items are not requested
        if (pageNumber * pageSize > 100) {
            // Example: page 6 with size 20 gives 120, which is over 100, so an empty TNetSearchVo
            // is emitted without a request. Page 5 gives exactly 100, so the request is still
            // sent.
            observableSearchResult = Observable.just(new TNetSearchVo());
        } else {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("searchType", searchType);
            params.put("keyword", searchKey);
            params.put("page", String.valueOf(pageNumber));
            params.put("pageSize", String.valueOf(pageSize));
            // The secret is the MD5 hex of "keyword=" followed by the key, plus "$" and a
            // timestamp. A null searchKey is written as "keyword=null".
            params.put("secret", encrypt32("keyword=" + searchKey));
            Observable<Pair<PhenixMeta, Object>> observableNetSearch = PhenixRxWrapper.addPostJsonRequestWithUserInfo(
                    getSearchDomain(), getSearchPath(), params);

            observableSearchResult = observableNetSearch.map(new Func1
                    <Pair<PhenixMeta, Object>, Pair<PhenixMeta, TNetSearchVo>>() {
                @Override
                public Pair<PhenixMeta, TNetSearchVo> call(Pair<PhenixMeta, Object> metaBeanObjectPair) {
                    // An anonymous TypeToken subclass captures the full generic type so that Gson
                    // can parse into TNetSearchVo.
                    TNetSearchVo result = getResult(metaBeanObjectPair, new TypeToken<TNetSearchVo>() {
                    }.getType());
                    return new Pair<>(metaBeanObjectPair.first, result);
                }
            }).flatMap(new Func1<Pair<PhenixMeta, TNetSearchVo>, Observable<TNetSearchVo>>() {
                @Override
                public Observable<TNetSearchVo> call(Pair<PhenixMeta, TNetSearchVo> metaBeanPair) {
                    // A successful reply whose body was null still emits null here, because
                    // convertObservable only checks the meta.
                    return convertObservable(metaBeanPair);
                }
            });
        }
        return observableSearchResult;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, followed by "$" and
     * System.currentTimeMillis(). If hashing fails, it returns null with no timestamp.
     */
    protected String encrypt32(String priParams) {
        String encrypt = null;
        try {
            //1.创建一个提供信息摘要算法的对象,初始化为md5算法对象
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            //2.将需要加密的字符串转换成byte[]字节数据，然后计算摘要
            byte[] bytes = md5.digest(priParams.getBytes("UTF-8"));//转换为MD5码
            //3.循环每个字符，将计算结果转化为字符串
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                //将整型 十进制 转化为16进制
                int temp = b & 0xff;
                // Each byte is padded to two hex digits. For example, byte 0x0A gives temp 10,
                // which is below 16, so "0" plus "a" makes "0a". Byte -1 is masked to 255 and
                // gives "ff".
                if (temp < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(temp));
            }
            encrypt = sb.toString();
        } catch (Exception e) {
            return encrypt;
        }
        return encrypt + "$" + System.currentTimeMillis();
    }

    /**
     * Parses the reply body's toString() as JSON. It returns null when the body is null and does
     * not catch Gson parse exceptions.
     */
    private static <T> T getResult(Pair<PhenixMeta, Object> metaBeanObjectPair, Type type) {
        T result = null;
        if (metaBeanObjectPair.second != null) {
            result = new Gson().fromJson(metaBeanObjectPair.second.toString(), type);
        }
        return result;
    }

    private static <T> Observable<T> convertObservable(Pair<PhenixMeta, T> pair) {
        // A missing meta becomes RxError.create(-1, -1). Only code 0 counts as success. Any other
        // code becomes an error that carries that code and the server message.
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        } else {
            if (pair.first.getCode() == 0) {
                return Observable.just(pair.second);
            } else {
                return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
            }
        }
    }

    /**
     * The host is taken from HttpDns.firstIp for the search host name, not from ordinary DNS.
     */
    protected String getSearchDomain() {
        return HttpDns.firstIp("api.headline.example");
    }

    protected String getSearchPath() {
        return "/user/search";
    }
}
