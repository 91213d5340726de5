/*
 * Feedback screen contract: the view supplies the chosen type, the text and the picture URLs.
 * Model.submitSuggestion takes them packed in a TNPUserFeedBackInput.
 */
package com.welreren.tuser.setting.contract;

import android.content.Intent;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.tnp.FeedBackQuestionBean;
import com.welreren.tuser.common.tnp.TNPUserFeedBackInput;

import java.util.List;

import rx.Observable;

/**
 * Feedback with question type, text and pictures.
 */
public interface PersonalFeedBackContract {

    interface View extends IBaseExtraView<Presenter> {
        void showData(List<FeedBackQuestionBean> data);

        String getSuggestion();

        void enableSubmit();

        List<String> getPicUrls();

        void showNewPicture(List<String> picUrls);

        String getType();
    }

    interface Presenter extends IBasePresenter {
        void loadData();

        void submitSuggestion();

        /**
         * Same arguments as Activity.onActivityResult, so a result from another screen can be
         * passed straight through.
         */
        void dealBackData(int requestCode, int resultCode, Intent data);
    }

    interface Model {
        Observable<Object> submitSuggestion(TNPUserFeedBackInput input);
    }
}
