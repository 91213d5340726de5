/*
 * Posts a SysFaq to the FAQ count path and yields a stream that emits the reply body on code "0"
 * or fails with the server's code and message. The body is re-parsed as a generic Object before
 * ObservableFilter checks the meta.
 */
package com.syvero.preSetting.model;

import android.support.v4.util.Pair;

import com.syvero.network.ToonService;
import com.syvero.network.response.MetaBean;
import com.syvero.preSetting.bean.SysFaq;
import com.syvero.preSetting.config.VariableConfigs;
import com.syvero.preSetting.contract.CommonQuestionContract;
import com.syvero.tutils.JsonConversionUtil;

import rx.Observable;
import rx.functions.Func1;

public class CommonQuestionModel implements CommonQuestionContract.Model{

    @Override
    public Observable<Object> updateSysFaqYesNoCount(SysFaq sysFaq) {
        // The whole SysFaq is the JSON body, so every field set on it is sent.
        return ToonService.getInstance().<Object>addPostJsonRequest(
                VariableConfigs.COMMON_QUESTION_DOMAIN,
                VariableConfigs.COMMON_QUESTION_PATH, sysFaq)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> pair) {
                        // No body means no parse; null goes on to the filter.
                        Object bean = null;
                        if (pair.second != null){
                            bean = JsonConversionUtil.fromJson(pair.second.toString(), Object.class);
                        }
                        return new Pair<>(pair.first,bean);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Pair<MetaBean, Object> sysFaqPair) {
                        // A missing meta gives an error with code -1.
                        return ObservableFilter.filter(sysFaqPair);
                    }
                });
    }
}
