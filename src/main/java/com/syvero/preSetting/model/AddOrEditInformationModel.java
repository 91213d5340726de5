/*
 * Saves a new or changed personal-information entry with a JSON POST and yields a stream that
 * emits the reply body or fails. The public methods only choose the path; postRequest posts to the
 * shared domain, re-parses the body and passes meta and body to ObservableFilter, which decides
 * success by the meta code.
 */
package com.syvero.preSetting.model;

import android.support.v4.util.Pair;

import com.syvero.network.ToonService;
import com.syvero.network.response.MetaBean;
import com.syvero.preSetting.bean.UserInformationInput;
import com.syvero.preSetting.config.VariableConfigs;
import com.syvero.preSetting.contract.AddOrEditInformationContract;
import com.syvero.tutils.JsonConversionUtil;

import rx.Observable;
import rx.functions.Func1;

public class AddOrEditInformationModel implements AddOrEditInformationContract.Model {

    @Override
    public Observable<Object> addCommonInformation(UserInformationInput info) {
        return postRequest(info,true);
    }

    @Override
    public Observable<Object> editCommonInformation(UserInformationInput newInfo) {
        return postRequest(newInfo,false);
    }

    private Observable<Object> postRequest(UserInformationInput info,boolean isAdd){
        String addInfo = VariableConfigs.ADD_INFORMATION_PATH;
        String editInfo = VariableConfigs.EDIT_INFORMATION_PATH;
        // For example isAdd false sends the entry to EDIT_INFORMATION_PATH on the same domain.
        String url = isAdd ? addInfo : editInfo;
        return ToonService.getInstance().<Object>addPostJsonRequest(VariableConfigs.ADD_EDIT_INFORMATION_DOMAIN,
                url, info)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> pair) {
                        // A null body skips parsing and stays null; otherwise its string form is
                        // parsed into a generic Object.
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
                        // A success whose body was null emits null to the subscriber.
                        return ObservableFilter.filter(commonInformationPair);
                    }
                });
    }
}
