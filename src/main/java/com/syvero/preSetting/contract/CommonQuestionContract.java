/*
 * MVP contract for one FAQ: the view shows its question, answer and a resolved icon; the model
 * posts the yes/no count.
 */
package com.syvero.preSetting.contract;

import android.content.Intent;

import com.syvero.preSetting.base.IBasePresenter;
import com.syvero.preSetting.base.IBaseView;
import com.syvero.preSetting.bean.SysFaq;

import rx.Observable;

/**
 * 通用的问题模块
 */

public interface CommonQuestionContract {

    interface Model {

        Observable<Object> updateSysFaqYesNoCount(SysFaq sysFaq);
    }

    /**
     * Extends IBaseView, unlike the other contracts' IBaseExtraView.
     */
    interface View extends IBaseView {

        void showResolvedIcon(int resolvedIcon);

        void showData(String question, String answer);
    }

    interface Presenter extends IBasePresenter {

        void loadData(Intent intent);

        void updateResolveStatus(int flag);
    }
}
