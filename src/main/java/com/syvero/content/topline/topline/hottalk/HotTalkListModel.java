/*
 * Sends hot-topic browse counts to the headline server as a POSTed JSON body with user info, on
 * the host from HttpDns.firstIp.
 */
package com.syvero.content.topline.topline.hottalk;

import android.support.v4.util.Pair;

import com.syvero.tdns.HttpDns;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;

import rx.Subscriber;

/**
 * Hot-topic calls to the headline server.
 */
public class HotTalkListModel {

    static final String PATH_ADD_TALK_NUMBER = "/user/addHotTalkBrowse";

    /** Counts one browse of a topic; the answer is not needed. */
    public void addHotTalkAddTalkNumber(HotTalkAddTalkNumberInput input) {
        // Subscribing starts the request. The subscriber ignores every outcome, so a failed count
        // is dropped silently and the caller gets no result. Because onError is implemented,
        // errors also do not reach RxJava's missing-handler path.
        PhenixRxWrapper.addPostJsonRequestWithUserInfo(HttpDns.firstIp("api.headline.example"), PATH_ADD_TALK_NUMBER, input)
                .subscribe(new Subscriber<Pair<PhenixMeta, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Pair<PhenixMeta, Object> answer) {
                    }
                });
    }
}
