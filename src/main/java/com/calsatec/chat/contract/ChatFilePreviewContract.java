/*
 * Pairs a view and a presenter for previewing a chat file: the presenter prepares HTML for web
 * preview or starts another preview, resends or downloads the file, shows a settings pop-up,
 * adjusts the title bar on touch and registers or cancels transfer listeners for a message. The
 * view reports whether a file is on hand and learns whether the HTML is ready or failed.
 */
package com.calsatec.chat.contract;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;
import com.syvero.toon.view.navigationBar.NavigationBar;

public interface ChatFilePreviewContract {

    interface View extends IBaseView<Presenter> {
        boolean isFileAvailable(CommonBody.FileBody fileBody);

        void htmlPrepared(String htmlPath);

        void htmlFailed();

        /**
         * Transfer callbacks carry the task's reference id, and isUpload tells an upload from a
         * download.
         */
        void onStart(int referenceId, boolean isUpload);

        void onProcess(int referenceId, long current, long total, boolean isUpload);

        void onFinish(int referenceId, String path, boolean isUpload);

        void onCancel(int referenceId, boolean isUpload);

        void onFail(int referenceId, boolean isUpload);
    }

    interface Presenter extends IBasePresenter<View> {
        void preparedHtml(CommonBody.FileBody bean);

        boolean canPreviewByWebview(CommonBody.FileBody bean);

        void startFilePreview(CommonBody.FileBody info);

        void showSettingPop(android.view.View anchor, CTNMessage<CommonBody.FileBody> bean, CommonBody.FileBody fileBody, String collectionId, int from);

        void doReSendFile(CTNMessage<CommonBody.FileBody> bean);

        void startDownLoad(CTNMessage<CommonBody.FileBody> bean);

        void handleTitle(NavigationBar header, WebView view, MotionEvent event);

        void registerListener(CTNMessage<CommonBody.FileBody> chatMessageBean, CommonBody.FileBody fileBean);

        void cancelTask(CTNMessage<CommonBody.FileBody> chatMessageBean);
    }
}
