/*
 * Pairs a model, presenter and view for picking a video to send: the model emits video files of
 * the given types as an rx Observable, the presenter loads them and chooses one by bean and
 * position, and the view shows the list, refreshes one item and reports whether the send limit is
 * passed.
 */
package com.calsatec.chat.contract;

import android.content.Context;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.body.CommonBody;

import java.util.List;

import rx.Observable;

public interface ChatVideoFileContact {

    interface Model {
        Observable<List<CommonBody.FileBody>> getVideoFiles(Context context, String... videoTypes);
    }

    interface Presenter extends IBasePresenter<View> {
        void getVideoFiles();

        void chooseVideo(CommonBody.FileBody bean, int position);
    }

    interface View extends IBaseView<Presenter> {
        void showVideoFiles(List<CommonBody.FileBody> files);

        void refreshItem(CommonBody.FileBody bean, int position);

        boolean isOverSendLimit();
    }
}
