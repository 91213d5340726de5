/*
 * New-feature screen contract: the presenter's loadData pairs with Model.getFunDesc, which takes
 * no input and emits the list that View.showData receives. Its view extends IBaseView rather than
 * IBaseExtraView.
 */
package com.welreren.tuser.setting.contract;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.tnp.TNPUserGetFunDescInput;

import java.util.List;

import rx.Observable;

/**
 * New-feature introduction.
 */
public interface NewFeatureIntroContract {

    interface View extends IBaseView<Presenter> {
        void showData(List<TNPUserGetFunDescInput> data);
    }

    interface Presenter extends IBasePresenter {
        void loadData();
    }

    interface Model {
        Observable<List<TNPUserGetFunDescInput>> getFunDesc();
    }
}
