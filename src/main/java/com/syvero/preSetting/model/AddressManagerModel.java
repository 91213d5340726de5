/*
 * Reads the address list and deletes one address. Both methods call ToonService on the address
 * domain, re-parse the body in a map step and end in ObservableFilter, so a subscriber receives
 * the parsed body only when the meta code is "0", and an error otherwise. The list query is a GET
 * without parameters; delete posts the whole address as JSON.
 */
package com.syvero.preSetting.model;

import android.support.v4.util.Pair;

import com.syvero.network.ToonService;
import com.syvero.network.response.MetaBean;
import com.syvero.preSetting.bean.UserAddressInput;
import com.syvero.preSetting.bean.UserAddressOutput;
import com.syvero.preSetting.config.VariableConfigs;
import com.syvero.preSetting.contract.AddressManagerContract;
import com.syvero.tutils.JsonConversionUtil;

import rx.Observable;
import rx.functions.Func1;

public class AddressManagerModel implements AddressManagerContract.Model {

    @Override
    public Observable<UserAddressOutput> getListCommonAddress() {
        // Null parameters: the query carries nothing beyond the path.
        return ToonService.getInstance().<UserAddressOutput>addGetStringRequest(
                VariableConfigs.ADDRESS_MANAGER_DOMAIN,
                VariableConfigs.QUERY_ADDRESS_PATH,
                null)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, UserAddressOutput>>() {
                    @Override
                    public Pair<MetaBean, UserAddressOutput> call(Pair<MetaBean, Object> pair) {
                        // Parses the body's string form into UserAddressOutput; a null body gives
                        // a null output, which a "0" code still emits, so subscribers must allow
                        // for null.
                        UserAddressOutput output = null;
                        if (pair.second != null) {
                            output = JsonConversionUtil.fromJson(pair.second.toString(),
                                    UserAddressOutput.class);
                        }
                        return new Pair<>(pair.first, output);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, UserAddressOutput>, Observable<UserAddressOutput>>() {
                    @Override
                    public Observable<UserAddressOutput> call(Pair<MetaBean, UserAddressOutput> pair) {
                        return ObservableFilter.filter(pair);
                    }
                });
    }

    @Override
    public Observable<Object> deleteAddrInfo(UserAddressInput address) {
        // Posts the whole UserAddressInput as the JSON body.
        return ToonService.getInstance().<Object>addPostJsonRequest(VariableConfigs.ADDRESS_MANAGER_DOMAIN,
                VariableConfigs.DELETE_ADDRESS_PATH, address)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> pair) {
                        // Same null handling as the query: no body, no parse, null passed on.
                        Object bean = null;
                        if (pair.second != null) {
                            bean = JsonConversionUtil.fromJson(pair.second.toString(), Object.class);
                        }
                        return new Pair<>(pair.first, bean);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<MetaBean, Object> pair) {
                        // Error unless the meta code is "0".
                        return ObservableFilter.filter(pair);
                    }
                });
    }
}
