/*
 * Declares the model, view and presenter roles for the hot-talk detail screen on top of the shared
 * content-detail contracts. The view adds two header-style switches, and the presenter adds a
 * share action and a callback for the loaded subject.
 */
package com.syvero.content.topline.detail;

import com.syvero.content.topline.detail.bean.HotTalkDetailSubjectBean;
import com.welreren.content.business.detail.IContentDetailModel;
import com.welreren.content.business.detail.IContentDetailView;

public interface HotTalkDetailContract {
    interface Model extends IContentDetailModel {

    }

    interface View extends IContentDetailView {
        /**
         * 设置标题布局的样式
         *  -> ToonSystem
         */
        void setToonSystemStyle();

        /**
         * 设置标题布局样式
         *  -> Topic
         */
        void setTopicStyle();
    }

    interface Presenter extends IContentDetailModel.IContentDetailModelCallback {

        void onShare();

        /**
         * Receives the loaded subject; its banner list, title and introduce text are what
         * HotTalkHeadBinder shows in the header.
         */
        void onRequestTalkDetailSuccess(HotTalkDetailSubjectBean bean);
    }
}
