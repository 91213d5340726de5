/*
 * Fetches the user's e-card detail for a role with the stored person token. Any reply whose detail
 * has a file number is saved to the homepage cache before it is passed on. Saving happens in map,
 * so only subscribers trigger it.
 */
package com.syvero.customhomepage.models;

import com.syvero.customhomepage.AppConfig;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.UserEcardDetailBean;
import com.syvero.customhomepage.util.HomepageCacheUtil;

import rx.Observable;
import rx.functions.Func1;

/** The user's e-card detail for a role (e.g. "2005" disabled persons), cached when it has a file number. */
public class HPEcardModel {
    public Observable<BaseOutput<UserEcardDetailBean>> postUserEcardDetail(String role) {
        return Api.getHomepageEcardService().postUserEcardDetail(AppConfig.newInstance().getPersonToken(), role)
                .map(new Func1<BaseOutput<UserEcardDetailBean>, BaseOutput<UserEcardDetailBean>>() {
                    @Override
                    public BaseOutput<UserEcardDetailBean> call(BaseOutput<UserEcardDetailBean> output) {
                        // Replies without data or without a file number pass through unchanged and
                        // are not cached.
                        if (output != null && output.getData() != null && output.getData().getFileNum() != null) {
                            HomepageCacheUtil.setUserEcardDFDetail(output.getData());
                        }
                        return output;
                    }
                });
    }
}
