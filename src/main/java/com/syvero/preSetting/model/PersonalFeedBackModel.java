/*
 * Posts a user's feedback as JSON and yields a stream that emits the reply body when the meta code
 * is "0" and errors otherwise.
 */
package com.syvero.preSetting.model;

import android.support.v4.util.Pair;

import com.syvero.network.ToonService;
import com.syvero.network.response.MetaBean;
import com.syvero.preSetting.bean.TNPUserFeedBackInput;
import com.syvero.preSetting.config.VariableConfigs;
import com.syvero.preSetting.contract.PersonalFeedBackContract;

import rx.Observable;
import rx.functions.Func1;

public class PersonalFeedBackModel implements PersonalFeedBackContract.Model {

    @Override
    public Observable<Object> submitSuggestion(TNPUserFeedBackInput tnpUserFeedBackInput) {
        // Unlike the other models, no map step re-parses the body; the raw body goes straight to
        // the filter.
        return ToonService.getInstance().<Object>addPostJsonRequest(
                VariableConfigs.PERSONAL_FEED_BACK_DOMAIN,
                VariableConfigs.PERSONAL_FEED_BACK_PATH,
                tnpUserFeedBackInput)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<MetaBean, Object> pair) {
                        // A missing meta fails with code -1.
                        return ObservableFilter.filter(pair);
                    }
                });
    }
}
