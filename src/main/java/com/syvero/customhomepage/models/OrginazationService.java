/*
 * Declares the organization endpoints as a Retrofit interface that Api binds to two domains.
 * getOrginazationList posts a body map and sends the app type, platform and app version as
 * headers; userBind posts the bind map and returns a BaseOutput with untyped data.
 */
package com.syvero.customhomepage.models;

import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.OrginazationTaipResponseBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface OrginazationService {

    /**
     * 获得组织列表
     *@param params
     * @return
     */
    @POST("taip/avoidLogin/getAAP")
    Observable<BaseOutput<OrginazationTaipResponseBean>> getOrginazationList(@Body Map<String,Object> params,
                                                                             @Header("X-Toon-Type") String toonType,
                                                                             @Header("X-Platform") String platform,
                                                                             @Header("X-App-Version") String version);

    /**
     * 用户绑定
     *@param params
     * @return
     */
    @POST("userBind")
    Observable<BaseOutput<Object>> userBind(@Body Map<String,Object> params);
}
