package com.welreren.content.business.detail;

import java.util.List;

/**
 * Loads a content detail page; results go to its callback.
 */
public interface IContentDetailModel {

    /** Results of the detail model. */
    interface IContentDetailModelCallback {
        void onRequestDetailSuccess(List<IContentDetailItem> items);

        void onRequestDetailError(Throwable error);
    }
}
