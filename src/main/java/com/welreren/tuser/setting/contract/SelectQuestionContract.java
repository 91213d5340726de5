/*
 * Security-question picker contract with no Model interface: the presenter gets the Activity, all
 * questions and the chosen position.
 */
package com.welreren.tuser.setting.contract;

import android.app.Activity;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.tnp.AllQuestionsOutput;

/**
 * Picking a security question.
 */
public interface SelectQuestionContract {

    interface View extends IBaseView<Presenter> {
    }

    interface Presenter extends IBasePresenter {
        void onItemClickSelectQuestion(Activity activity, AllQuestionsOutput data, int selectQuestionLocation);
    }
}
