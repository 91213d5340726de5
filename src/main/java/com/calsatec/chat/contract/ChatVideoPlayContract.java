/*
 * Pairs a view and a presenter for playing a chat video: the presenter handles the more button,
 * registers an upload listener for a reference id and resends a video message, while the view
 * receives that upload's start, progress, finish with remote path, cancel and failure, and can
 * pause playback.
 */
package com.calsatec.chat.contract;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;

public interface ChatVideoPlayContract {

    interface View extends IBaseView<Presenter> {
        void onStartUpload(int referenceId);

        void onProgressUpload(int referenceId, long progress, long totalSize);

        void onFinishUpload(int referenceId, String remotePath);

        void onCancelUpload(int referenceId);

        void onFailUpload(int referenceId);

        void pauseVideo();
    }

    interface Presenter extends IBasePresenter<View> {
        void onMorePress(android.view.View view, CommonBody.FileBody messageInfo, String mimeType, String collectionId, int from);

        void registerUploadListener(int referenceId);

        void doReSendFileVideo(CTNMessage messageInfo);
    }
}
