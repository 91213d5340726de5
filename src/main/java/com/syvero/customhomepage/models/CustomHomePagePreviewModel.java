/*
 * Talks to the organization backends for the preview screen. getOrginazationList posts the user's
 * identity values from AppConfig and puts the app type, platform and installed version name in
 * request headers. userBind first asks the router for the chat module's temail list, and only
 * inside that callback builds the bind body and fires the request on the io scheduler, discarding
 * its outcome. The push id for binding comes from the caller or, when the caller passes null, from
 * getPushId through the router.
 */
package com.syvero.customhomepage.models;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.syvero.customhomepage.AppConfig;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.OrginazationTaipResponseBean;
import com.syvero.customhomepage.bean.OrginazationUserBindBean;
import com.syvero.customhomepage.bean.TEmailAddressBean;
import com.syvero.customhomepage.configs.ToonMetaData;
import com.syvero.tutils.TAppManager;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CustomHomePagePreviewModel {
    /**
     * 获取指定用户的组织列表
     *
     * @return
     */
    public Observable<BaseOutput<OrginazationTaipResponseBean>> getOrginazationList() {
        String mobile = AppConfig.newInstance().getMobile();
        String userToken = AppConfig.newInstance().getUserToken();
        String userId = AppConfig.newInstance().getUserId();
        // The numeric app type is turned into a string by concatenation; the same value goes in
        // the body and in the X-Toon-Type header.
        String toonType = "" + ToonMetaData.TOON_APP_TYPE;
        String platform = "android";
        PackageInfo info = TAppManager.getPackageInfo();
        // The version header is the versionName of the package info from TAppManager.
        String version = info.versionName;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", mobile);
        map.put("token", userToken);
        map.put("toonType", toonType);
        map.put("userId", userId);
        return Api.getOrginazationService().getOrginazationList(map, toonType, platform, version)
                .filter(new Func1<BaseOutput<OrginazationTaipResponseBean>, Boolean>() {
                    @Override
                    public Boolean call(BaseOutput<OrginazationTaipResponseBean> objectBaseOutput) {
                        // Only a null wrapper is dropped; a response with null data still reaches
                        // the subscriber.
                        return objectBaseOutput != null;
                    }
                })
                .map(new Func1<BaseOutput<OrginazationTaipResponseBean>, BaseOutput<OrginazationTaipResponseBean>>() {
                    @Override
                    public BaseOutput<OrginazationTaipResponseBean> call(BaseOutput<OrginazationTaipResponseBean> result) {
                        return result;
                    }
                });
    }

    /**
     * 用户绑定
     *
     * @param orgUserInfos
     */
    public void userBind(final List<OrginazationUserBindBean> orgUserInfos) {
        // Passes null so that the push id is looked up through getPushId when the router callback
        // runs.
        userBind(orgUserInfos, null);
    }

    /**
     * As userBind, with the push id that has just arrived (null: the one kept by the push module).
     */
    public void userBind(final List<OrginazationUserBindBean> orgUserInfos, final String arrivedPushId) {
        // The rest of the binding happens in this Resolve callback, so the body always includes
        // the temail list the router delivers.
        AndroidRouter.open("toon", "chat", "/getTemailList")
                .call(new Resolve<List<String>>() {
                    @Override
                    public void call(List<String> temailList) {
                        String cellPhone = AppConfig.newInstance().getMobile();
                        // A push id given by the caller takes precedence; getPushId is asked only
                        // when it is null.
                        String pushId = arrivedPushId != null ? arrivedPushId : getPushId();
                        String toonType = "" + ToonMetaData.TOON_APP_TYPE;
                        String userId = AppConfig.newInstance().getUserId();
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("cellPhone",cellPhone);
                        map.put("orgUserInfos",orgUserInfos);
                        map.put("pushId",pushId);
                        map.put("toonType",toonType);
                        map.put("userId",userId);
                        map.put("platform","android");
                        // Each temail string becomes a TEmailAddressBean with only tmail set, so a
                        // list of two addresses yields two beans. A null list sends an empty
                        // string under tmailBindInfos instead of a list.
                        if (null != temailList){
                            List<TEmailAddressBean> tEmailAddressList = new ArrayList<>();
                            for(String temailStr : temailList){
                                TEmailAddressBean tEmailAddressBean = new TEmailAddressBean();
                                tEmailAddressBean.setTmail(temailStr);
                                tEmailAddressList.add(tEmailAddressBean);
                            }
                            map.put("tmailBindInfos", tEmailAddressList);
                        }else {
                            map.put("tmailBindInfos", "");
                        }
                        // With a null or empty push id no request is sent at all, so the bind is
                        // skipped and the caller is not told.
                        if(!TextUtils.isEmpty(pushId)){
                            // Both the request and the callbacks run on io threads. The observer's
                            // methods are empty, so the server's answer and any error are dropped.
                            Api.getOrginazationUserService().userBind(map)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .subscribe(new Observer<BaseOutput<Object>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(BaseOutput<Object> objectBaseOutput) {

                                        }
                                    });
                        }
                    }
                });
    }
    /**
     * 获取Push ID
     */
    public String getPushId() {
        // Returns whatever value the push provider route yields, cast to String; it may be null,
        // which userBind treats as no push id.
        String pushId = (String) AndroidRouter.open("toon", "TPushProvider", "/getPushId").getValue();
        return pushId;
    }
}
