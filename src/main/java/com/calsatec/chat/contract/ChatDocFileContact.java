/*
 * Contract for choosing a document file to send. The model returns RxJava Observables for recent
 * pictures up to a limit, for a tmail's documents filtered by a set of types across any number of
 * paths, and for cached documents. The presenter loads files and accepts a chosen FileBody. The
 * view shows the list, refreshes it and reports whether the send limit is exceeded.
 */
package com.calsatec.chat.contract;

import android.content.Context;

import com.garlatro.bean.FileDocListBean;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.body.CommonBody;

import java.util.List;
import java.util.Set;

import rx.Observable;

public interface ChatDocFileContact {
    interface Model {
        Observable<String> getRecentPic(Context context, int limit);

        Observable<List<FileDocListBean>> getDocFiles(Context context, String tmail,Set<String> types,String...paths);

        Observable<List<FileDocListBean>> getCachedDocFiles(String tmail);
    }

    interface Presenter extends IBasePresenter<View> {
        void getDocFiles();

        void chooseDocFile(CommonBody.FileBody fileBody);
    }

    interface View extends IBaseView<Presenter> {
        boolean isOverSendLimit();

        void showDocFiles(List<FileDocListBean> fileDocListBeans);

        void refreshAdapter();
    }
}
