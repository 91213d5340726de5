/*
 * Declares the homepage backend endpoints as a Retrofit interface whose paths are relative to the
 * domain that Api passes to ApiFactory. Every method returns an RxJava Observable of a BaseOutput
 * that wraps the payload. Parameters travel in three ways: @FormUrlEncoded with @FieldMap sends
 * form fields, @Query and @QueryMap put values in the URL, and @Body sends a map as the request
 * body through Retrofit's converter. Despite its name, postUserSelfMenu is a GET with query
 * parameters.
 */
package com.syvero.customhomepage.models;

import com.syvero.customhomepage.bean.BackgroundBean;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.ContrastCustomResponse;
import com.syvero.customhomepage.bean.GetStringResponse;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.bean.MoreServiceResponse;
import com.syvero.customhomepage.bean.NoticeItem;
import com.syvero.customhomepage.bean.OrginazationListResponseBean;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.SearchServiceResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface HomepageService {
    /**
     * 根据token生成密钥
     */
    @GET("user/generateCypherTextForBJToon")
    Observable<BaseOutput<String>> generateCypherTextForBJToon(@QueryMap Map<String, String> params);

    /**
     * 获取首页自定义Apps内容
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("homepage/info")
    Observable<BaseOutput<HomePageResponse>> getHomePageData(@FieldMap Map<String, String> map);

    /**
     * 获取更多自定义Apps内容
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("secondpage/info")
    Observable<BaseOutput<MoreServiceResponse>> getMoreService(@FieldMap Map<String, String> map);

    /**
     * 获取用户常用入口App数据
     */
    @POST("app/filter")
    Observable<BaseOutput<ContrastCustomResponse>> getContrastCustomServices(@Body Map<String, Object> requestList);

    /**
     * 获取地区数据
     *
     * @return
     */
    @POST("region/list")
    Observable<BaseOutput<RegionResponse>> getRegionList();


    /**
     * 上传个人自定义顺序
     *
     * @param map
     */
    @GET("server/selfMenu")
    Observable<BaseOutput<GetStringResponse>> postUserSelfMenu(@QueryMap Map<String, String> map);


    /**
     * 点击App时记录使用量以及最近使用
     *
     * @return
     */
    @GET("server/clickApp")
    Observable<BaseOutput<GetStringResponse>> postClickApp(@Query("id") String id);

    /**
     * 获取底栏图标地址
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("settings/info")
    Observable<BaseOutput<BackgroundBean>> getBackgroudImg(@FieldMap Map<String, String> map);

    /**
     * 首页收起时Item加载
     */
    @FormUrlEncoded
    @POST("notice/list")
    Observable<BaseOutput<List<NoticeItem>>> postLoadNoticeItems(@FieldMap Map<String, String> params);

    /**
     * 获取头部生活信息
     *
     * @return
     */
    @GET("juhe/info")
    Observable<BaseOutput<LifeBean>> getLifeInfo();

    /**
     * 搜索应用测试接口
     */
    @FormUrlEncoded
    @POST("app/search")
    Observable<BaseOutput<SearchServiceResponse>> openSearch(@FieldMap Map<String, String> map);

    /**
     * POST without any body or parameters; CustomHomePageModel.getGlobalSettings caches its
     * result.
     */
    @POST("global/settings")
    Observable<BaseOutput<GlobalSettingsBean>> getGlobalSettings();


    /**
     * The body map carries the organization ids under orgIds, as built by
     * CustomHomePageModel.getRoleList.
     */
    @POST("role/list")
    Observable<BaseOutput<OrginazationListResponseBean>> getRoleList(@Body Map<String, Object> requestList);
}
