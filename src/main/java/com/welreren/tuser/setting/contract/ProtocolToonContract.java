/*
 * Agreement screen contract: getProtocol receives a type, Model.getUserAgreement turns a
 * UserProtocolInput into a UserProtocolOutput, and the view shows a title and a content string.
 */
package com.welreren.tuser.setting.contract;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.tnp.UserProtocolInput;
import com.welreren.tuser.common.tnp.UserProtocolOutput;

import rx.Observable;

/**
 * User agreement.
 */
public interface ProtocolToonContract {

    interface View extends IBaseExtraView<Presenter> {
        void showTitle(String title);

        void showContent(String content);
    }

    interface Presenter extends IBasePresenter {
        void getProtocol(String type);
    }

    interface Model {
        Observable<UserProtocolOutput> getUserAgreement(UserProtocolInput input);
    }
}
