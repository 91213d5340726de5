/*
 * Splits the create-forum screen into a View and a Presenter: the View displays avatar,
 * background, join mode and category choices and exposes the typed name and subtitle as getters,
 * while the Presenter reacts to back, confirm, photo, category and join-mode actions and to
 * activity results. The Presenter reads the form from the View rather than receiving it in each
 * call.
 */
package com.syvero.forum.contract;

import android.content.Intent;

import com.welreren.content.business.dependencies.interfaces.IBaseExtraView;
import com.welreren.content.business.dependencies.interfaces.IBasePresenter;

import java.util.List;

/**
 * Contract of the create-forum screen.
 */
public interface CreateForumContract {
    interface View extends IBaseExtraView<Presenter> {
        void setRightBtnEnable(boolean enable);

        void showForumAvatar(String avatarUrl);

        void showForumBackground(String backgroundUrl);

        void showToast(String toast);

        String getForumName();

        String getForumSubtitle();

        void showForumMode(String mode);

        void selectForumCategory(String category);

        void showForumCategory(List<String> categoryList);

        /**
         * The Object argument means View and Presenter must agree on the concrete data type at
         * runtime.
         */
        void setViewData(Object data);
    }

    interface Presenter extends IBasePresenter {
        void onBackPressed();

        void onRightButtonClick();

        void checkRequiredFields();

        void getCategoryData();

        void onSelectCategory(String category);

        String getJoinModeName(String joinMode);

        void onJoinMode();

        void onTakePhoto(String type);

        void onChoosePhoto(String type);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void setData(Object data);

        Object getData();
    }
}
