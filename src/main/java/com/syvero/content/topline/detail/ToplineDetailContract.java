/*
 * Declares the top-line detail model, which also fetches related news, and the presenter callbacks
 * that receive that news list or its failure. The view part holds only a recommend-news item type
 * code.
 */
package com.syvero.content.topline.detail;

import com.welreren.content.business.detail.IContentDetailItem;
import com.welreren.content.business.detail.IContentDetailModel;

import java.util.List;

public interface ToplineDetailContract {
    interface Model extends IContentDetailModel {
        String getRelatedNewsPath();
        void requestRelatedNews();
    }

    class TempNewsBean {

    }

    interface View {
        int TYPE_RECOMMEND_NEWS = 101;
    }

    interface Presenter extends IContentDetailModel.IContentDetailModelCallback {
        void onRequestRelatedNewsSuccess(List<IContentDetailItem> newsBeen);

        void onRequestRelatedNewsError();
    }
}
