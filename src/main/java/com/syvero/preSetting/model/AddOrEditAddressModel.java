/*
 * Saves a new or changed address with a JSON POST and yields a stream that emits the reply body or
 * fails. addAddress and editAddress only pick the path; postRequest sends to the shared domain,
 * re-parses the body, then lets ObservableFilter turn the meta and body into success or error.
 */
package com.syvero.preSetting.model;

import android.support.v4.util.Pair;

import com.syvero.network.ToonService;
import com.syvero.network.response.MetaBean;
import com.syvero.preSetting.bean.UserAddressInput;
import com.syvero.preSetting.config.VariableConfigs;
import com.syvero.preSetting.contract.AddOrEditAddressContract;
import com.syvero.tutils.JsonConversionUtil;

import rx.Observable;
import rx.functions.Func1;

public class AddOrEditAddressModel implements AddOrEditAddressContract.Model {

    @Override
    public Observable<Object> addAddress(UserAddressInput address) {
        return postRequest(address,true);
    }

    @Override
    public Observable<Object> editAddress(UserAddressInput newAddress) {
        return postRequest(newAddress,false);
    }

    private Observable<Object> postRequest(UserAddressInput address, boolean isAdd) {
        String addAddrInfo = VariableConfigs.ADD_ADDRESS_PATH;
        String editAddrInfo = VariableConfigs.EDIT_ADDRESS_PATH;
        // true selects the add path, false the edit path; the domain and body are the same either
        // way.
        String url = isAdd ? addAddrInfo : editAddrInfo;
        return ToonService.getInstance().<Object>addPostJsonRequest(VariableConfigs.ADD_EDIT_ADDRESS_DOMAIN,
                url, address)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> pair) {
                        // The body is re-parsed from its string form into a generic Object; a null
                        // body stays null.
                        Object bean = null;
                        if (pair.second != null) {
                            bean = JsonConversionUtil.fromJson(pair.second.toString(), Object.class);
                        }
                        return new Pair<>(pair.first, bean);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Pair<MetaBean, Object> commonInformationPair) {
                        // Errors unless the meta code is "0"; a success with no body emits null.
                        return ObservableFilter.filter(commonInformationPair);
                    }
                });
    }
}
