package com.syvero.forum.presenter;

import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.welreren.content.business.network.PhenixRxWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A JSON post to the forum server whose data (as JSON text) arrives on the main thread.
 */
final class ForumServerCall {

    private ForumServerCall() {
    }

    static Observable<String> post(String path, Object body) {
        return ForumModelUtil.toText(PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), path, body))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
