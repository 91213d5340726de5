/*
 * MVP contract for the personal feedback form. The view exposes its entered type, name,
 * suggestion, upload-log choice and picture URLs through getters, and the model posts a
 * TNPUserFeedBackInput in one JSON request.
 */
package com.syvero.preSetting.contract;

import android.content.Intent;

import com.syvero.preSetting.base.IBaseExtraView;
import com.syvero.preSetting.base.IBasePresenter;
import com.syvero.preSetting.bean.FeedBackQuestionBean;
import com.syvero.preSetting.bean.TNPUserFeedBackInput;

import java.util.List;

import rx.Observable;

/**
 * 个人意见反馈界面
 */

public interface PersonalFeedBackContract {

    interface View extends IBaseExtraView<Presenter> {

        void openAddPicture();

        void clickUploadLog();

        void showData(List<FeedBackQuestionBean> questionList);

        void showOrHideUploadLog(boolean show);

        void enableSubmit();

        String getType();

        String getName();

        String getSuggestion();

        boolean isSelectUploadLog();

        List<String> getPicUrls();

        void showNewPicture(List<String> picUrl);
    }

    interface Presenter extends IBasePresenter {

        void loadData();

        /**
         * Activity results reach the presenter only when the host forwards them here.
         */
        void dealBackData(int requestCode, int resultCode, Intent data);

        void submitSuggestion();
    }

    interface Model {

        /**
         * The reply body is passed on without parsing.
         */
        Observable<Object> submitSuggestion(TNPUserFeedBackInput tnpUserFeedBackInput);
    }
}
