/*
 * Retrofit interface for the e-card server. Both calls are form-encoded POSTs to paths held as
 * constants in HomepageIPGroupMgr, returning RxJava Observables wrapped in BaseOutput.
 */
package com.syvero.customhomepage.models;

import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.UserEcardBean;
import com.syvero.customhomepage.bean.UserEcardDetailBean;
import com.syvero.customhomepage.configs.HomepageIPGroupMgr;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The e-card server: the user's linked cards, and a card's detail. */
public interface HomepageEcardService {

    /**
     * Lists the user's linked cards for a person token and type.
     */
    @FormUrlEncoded
    @POST(HomepageIPGroupMgr.QUERY_USER_ECARD_LINK_LIST)
    Observable<BaseOutput<List<UserEcardBean>>> postQueryUserEcardLinkList(@Field("personToken") String personToken,
                                                                           @Field("toonType") String toonType);

    /**
     * Fetches one card's detail for a person token and role.
     */
    @FormUrlEncoded
    @POST(HomepageIPGroupMgr.USER_ECARD_DETAIL)
    Observable<BaseOutput<UserEcardDetailBean>> postUserEcardDetail(@Field("personToken") String personToken,
                                                                    @Field("role") String role);
}
