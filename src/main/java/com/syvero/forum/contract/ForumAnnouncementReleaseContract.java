package com.syvero.forum.contract;

import android.content.Context;

import com.syvero.preSetting.base.IBaseView;
import com.welreren.content.business.dependencies.interfaces.IBasePresenter;

/**
 * Contract of the publish-announcement screen.
 */
public interface ForumAnnouncementReleaseContract {
    interface View extends IBaseView<Object> {
        Context getContext();
    }

    interface Presenter extends IBasePresenter {
        /** Publishes the announcement (title and content already trimmed). */
        void rightButtonClick(String title, String content);
    }
}
