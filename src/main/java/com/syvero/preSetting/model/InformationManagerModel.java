/*
 * Lists and deletes personal-information entries. The list query sends the given entry as GET
 * parameters and parses the body into UserInformationOutput; delete posts the entry as JSON and
 * parses the body as a generic Object. Both end in ObservableFilter, so subscribers get the body
 * only when the meta code is "0".
 */
package com.syvero.preSetting.model;

import android.support.v4.util.Pair;

import com.syvero.network.ToonService;
import com.syvero.network.response.MetaBean;
import com.syvero.preSetting.bean.UserInformationInput;
import com.syvero.preSetting.bean.UserInformationOutput;
import com.syvero.preSetting.config.VariableConfigs;
import com.syvero.preSetting.contract.InformationManagerContract;
import com.syvero.tutils.JsonConversionUtil;

import rx.Observable;
import rx.functions.Func1;

public class InformationManagerModel implements InformationManagerContract.Model{

    @Override
    public Observable<UserInformationOutput> getListCommonInfo(UserInformationInput input) {
        // The query domain and path come from VariableConfigs; the input entry supplies the
        // parameters.
        return ToonService.getInstance().<UserInformationOutput>addGetStringRequest(
                VariableConfigs.INFORMATION_MANAGER_DOMAIN,
                VariableConfigs.QUERY_INFORMATION_PATH,
                input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, UserInformationOutput>>() {
                    @Override
                    public Pair<MetaBean, UserInformationOutput> call(Pair<MetaBean, Object> pair) {
                        // A null body leaves the output null, and a "0" code then emits null.
                        UserInformationOutput userNotes = null;
                        if (pair.second != null) {
                            userNotes = JsonConversionUtil.fromJson(pair.second.toString(),
                                    UserInformationOutput.class);
                        }
                        return new Pair<>(pair.first, userNotes);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, UserInformationOutput>, Observable<UserInformationOutput>>() {
                    @Override
                    public Observable<UserInformationOutput> call(Pair<MetaBean, UserInformationOutput> pair) {
                        // Error unless the meta code is "0".
                        return ObservableFilter.filter(pair);
                    }
                });
    }

    @Override
    public Observable<Object> deleteCommonInfo(UserInformationInput info) {
        // Parsing and filtering share one flatMap here, unlike the separate map step in the query;
        // the result is the same pair handed to ObservableFilter.
        return ToonService.getInstance().<Object>addPostJsonRequest(VariableConfigs.INFORMATION_MANAGER_DOMAIN,
                VariableConfigs.DELETE_INFORMATION_PATH, info)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<MetaBean, Object> pair) {
                        Object bean = null;
                        if (pair.second != null) {
                            bean = JsonConversionUtil.fromJson(pair.second.toString(), Object.class);
                        }
                        // Rebuilds the pair with the parsed body before the meta code check.
                        return ObservableFilter.filter(new Pair<>(pair.first, bean));
                    }
                });
    }
}
