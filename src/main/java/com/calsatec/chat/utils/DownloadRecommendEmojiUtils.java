/*
 * Starts one asynchronous request for the recommended emoji list and, when it succeeds, stores the
 * result form as a JSON string under KEY_RECOMMEND_EMOJI through SPUtils. The request runs on
 * RxJava's io scheduler, and with no observeOn the callbacks run there too. Nothing is returned to
 * the caller, so readers of the preference see the new value only after onNext has run.
 */
package com.calsatec.chat.utils;

import android.support.v4.util.Pair;

import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.emoji.bean.TNPFaceRecommendListOutputForm;
import com.calsatec.emoji.util.TNPFaceService;
import com.google.gson.Gson;
import com.syvero.tutils.SPUtils;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Fetches the recommended emoji packs from the face shop service and keeps the answer in the
 * preferences (key recommend_emoji_list) for the emoji panel.
 */
public class DownloadRecommendEmojiUtils {

    /**
     * Public so that code reading the cached list can use the same key; a value saved under
     * another key is not read back here.
     */
    public static final String KEY_RECOMMEND_EMOJI = "recommend_emoji_list";

    public void getRecommendEmojiList() {
        TNPFaceService.queryRecommendList()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pair<TmailMetaBean, TNPFaceRecommendListOutputForm>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only logs, so any list stored earlier stays as it was.
                        IMLog.log_e("DownloadRecommendEmojiUtils", e, "recommend emoji list failed");
                    }

                    @Override
                    public void onNext(Pair<TmailMetaBean, TNPFaceRecommendListOutputForm> result) {
                        // Pair's second holds the output form; a null result or form leaves the
                        // stored value unchanged instead of writing Gson's "null".
                        if (result != null && result.second != null) {
                            SPUtils.getInstance().put(KEY_RECOMMEND_EMOJI, new Gson().toJson(result.second));
                        }
                    }
                });
    }
}
