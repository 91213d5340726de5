/*
 * Pairs a model, presenter and view for choosing files: the model emits the files matching given
 * MIME types as an rx Observable, the presenter loads and chooses files, and the view shows them
 * and reports whether the send limit is passed.
 */
package com.calsatec.chat.contract;

import android.content.Context;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.body.CommonBody;

import java.util.List;

import rx.Observable;

public interface ChatOtherFileContact {

    interface Model {
        Observable<List<CommonBody.FileBody>> getFiles(Context context, String... mimeTypes);
    }

    interface Presenter extends IBasePresenter<View> {
        void getFiles();

        void chooseFile(CommonBody.FileBody bean);
    }

    interface View extends IBaseView<Presenter> {
        /**
         * Files arrive grouped as a list of lists.
         */
        void showFiles(List<List<CommonBody.FileBody>> files);

        void refreshAdapter();

        boolean isOverSendLimit();
    }
}
