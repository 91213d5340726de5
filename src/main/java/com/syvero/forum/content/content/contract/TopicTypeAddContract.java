/*
 * Defines the parts of the add-topic-type screen. The Presenter takes the user's and the group's
 * feed ids and a type name, the Model sends the add request as an Observable, and the View
 * receives the result.
 */
package com.syvero.forum.content.content.contract;

import com.syvero.forum.content.content.bean.AddTypeItemInput;
import com.syvero.forum.content.content.bean.AddTypeItemOutput;
import com.welreren.content.business.dependencies.interfaces.IBaseExtraView;
import com.welreren.content.business.dependencies.interfaces.IBasePresenter;

import rx.Observable;

public interface TopicTypeAddContract {
    interface Model {
        Observable<AddTypeItemOutput> requestAddTypeItem(AddTypeItemInput addTypeItemInput);
    }

    interface View extends IBaseExtraView<Presenter> {
        void handleAddResult(AddTypeItemOutput addTypeItemOutput);


    }

    interface Presenter extends IBasePresenter {
        void setFeedId(String myFeedId);

        void setGroupFeedId(String groupFeedId);

        void addTypeItem(String typeName);
    }
}
