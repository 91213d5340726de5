/*
 * Fetches one page of the headline list as an Rx stream. A GET request with user info goes to the
 * path below on the host from HttpDns.firstIp. The answer pair of meta and body is then mapped
 * either to an error or to a parsed page bean.
 */
package com.syvero.content.topline.topline;

import android.support.v4.util.Pair;

import com.syvero.content.topline.topline.bean.ToplineMainListBean;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.content.business.list.bean.BaseListInputBean;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;
import com.welreren.content.business.tnetwork.exception.RxError;

import rx.Observable;
import rx.functions.Func1;

/**
 * Pages of the headline list from the headline server.
 */
public class ToplineModel implements ToplineContract.Model {

    static final String PATH_LIST = "/user/getHeadlineList";

    @Override
    public Observable<ToplineMainListBean> fetchToplineList(BaseListInputBean oldInputBean) {
        return PhenixRxWrapper.addGetStringRequestWithUserInfo(HttpDns.firstIp("api.headline.example"), PATH_LIST, oldInputBean)
                .flatMap(new Func1<Pair<PhenixMeta, Object>, Observable<ToplineMainListBean>>() {
                    @Override
                    public Observable<ToplineMainListBean> call(Pair<PhenixMeta, Object> answer) {
                        // A missing meta or a non-zero code is turned into a server error. A null
                        // meta is reported with code -1 and no message, so subscribers get an
                        // error rather than a null pointer.
                        if (answer.first == null || answer.first.getCode() != 0) {
                            int code = answer.first != null ? answer.first.getCode() : -1;
                            String msg = answer.first != null ? answer.first.getMessage() : null;
                            return Observable.error(RxError.create(RxError.ERROR_SERVER, code, msg));
                        }
                        // String.valueOf turns the body object into text before JSON parsing; a
                        // null body becomes the text "null".
                        return Observable.just(JsonConversionUtil.fromJson(String.valueOf(answer.second), ToplineMainListBean.class));
                    }
                });
    }
}
