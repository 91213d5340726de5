/*
 * Fetches the FAQ list. The method ignores its argument and builds a new SysFaq stamped with the
 * current time, an MD5 token of the token constant plus that time, data version 0 and the
 * configured toonType, posts it, unwraps the list from TNPFAQOutputWrapper and lets
 * ObservableFilter pass it on only for meta code "0".
 */
package com.syvero.preSetting.model;

import android.support.v4.util.Pair;

import com.syvero.network.ToonService;
import com.syvero.network.response.MetaBean;
import com.syvero.preSetting.bean.SysFaq;
import com.syvero.preSetting.bean.TNPFAQOutput;
import com.syvero.preSetting.bean.TNPFAQOutputWrapper;
import com.syvero.preSetting.config.VariableConfigs;
import com.syvero.preSetting.contract.HelpAndFeedBackContract;
import com.syvero.preSetting.util.EncryptUtil;
import com.syvero.tutils.JsonConversionUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class HelpAndFeedBackModel implements HelpAndFeedBackContract.Model {

    @Override
    public Observable<List<TNPFAQOutput>> getFAQConfig(SysFaq sysFaq) {
        sysFaq = new SysFaq();
        // The time is read once so the stamped time and the token's input agree.
        long currentTimeMillis = System.currentTimeMillis();
        sysFaq.setCurrentTimeMillis(currentTimeMillis);
        // Version 0 is sent on every call.
        sysFaq.setDataVersion(0L);
        // For millis 1234 the hashed text is FAQ_TOKEN_UUID followed by "1234".
        String token = EncryptUtil.getMD5(VariableConfigs.FAQ_TOKEN_UUID + currentTimeMillis);
        sysFaq.setCurrentTimeMillis(currentTimeMillis);
        sysFaq.setToken(token);
        sysFaq.setToonType(VariableConfigs.TOON_TYPE);
        return ToonService.getInstance().<TNPFAQOutput>addPostJsonRequest(
                VariableConfigs.HELP_AND_FEED_BACK_DOMAIN, VariableConfigs.HELP_AND_FEED_BACK_PATH, sysFaq)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, List<TNPFAQOutput>>>() {
                    @Override
                    public Pair<MetaBean, List<TNPFAQOutput>> call(Pair<MetaBean, Object> pair) {
                        List<TNPFAQOutput> outputList;
                        // A null body becomes an empty list of capacity 0, so success emits an
                        // empty list, not null.
                        if (pair.second == null) {
                            outputList = new ArrayList<>(0);
                        } else {
                            TNPFAQOutputWrapper tnpfaqOutputWrapper = JsonConversionUtil.fromJson
                                    (pair.second.toString(), TNPFAQOutputWrapper.class);
                            // Only the list is kept; dataVersion is dropped, and a wrapper without
                            // a list yields null.
                            outputList = tnpfaqOutputWrapper.getSysFaqAppPojoList();
                        }
                        return new Pair<>(pair.first, outputList);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, List<TNPFAQOutput>>, Observable<List<TNPFAQOutput>>>() {
                    @Override
                    public Observable<List<TNPFAQOutput>> call(Pair<MetaBean, List<TNPFAQOutput>> listPair) {
                        return ObservableFilter.filter(listPair);
                    }
                });
    }
}
