/*
 * Backs the video player screen. It builds a "more" menu with send-to-friend, open-in-another-app
 * and delete actions, and forwards upload events for one attachment to the view. Upload callbacks
 * come from ChatAttachmentManager for the reference id given to registerUploadListener. After a
 * cancel or failure, the same callback is registered again through a main-thread Handler, so
 * events for that id keep reaching the view. onDestroyPresenter drops pending Handler posts, then
 * unregisters. Resending is done by posting an event on RxBus, and deletion goes through
 * MessageModel.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.email.t.message.R;
import com.garlatro.bean.ContinueUpLoadEvent;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatVideoPlayContract;
import com.calsatec.chat.view.ChatRelayAndShareFragment;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 视频播放
 */
public class ChatVideoPlayPresenter implements ChatVideoPlayContract.Presenter {

    private ChatVideoPlayContract.View mView;
    /**
     * Set by registerUploadListener and reused by unregisterUploadListener; it stays 0 if
     * registration never happened.
     */
    private int mUploadRefId;
    /**
     * Main-looper Handler used only to post re-registration after a cancel or failure.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public ChatVideoPlayPresenter(ChatVideoPlayContract.View view) {
        this.mView = view;
    }

    @Override
    public void onDestroyPresenter() {
        // Pending re-registrations are removed first, so a queued post cannot re-add the listener
        // after it is unregistered.
        mHandler.removeCallbacksAndMessages(null);
        unregisterUploadListener();
    }

    @Override
    public void onMorePress(View view, final CommonBody.FileBody messageInfo, final String mimeType, final String collectionId, final int from) {
        mView.pauseVideo();
        final List<String> dataList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        // Send and delete appear only when from is 100 and a file is given. For example, from 100
        // with a file gives [send, open, delete]; any other case gives only [open].
        if (from == 100 && messageInfo != null) {
            dataList.add(mView.getContext().getResources().getString(R.string.chat_file_send_to_friend));
            // colorList runs parallel to dataList: 0 for normal entries and color c14 for delete.
            colorList.add(0);
        }
        dataList.add(mView.getContext().getResources().getString(R.string.chat_file_open_other_app));
        colorList.add(0);
        if (from == 100 && messageInfo != null) {
            dataList.add(mView.getContext().getResources().getString(R.string.notice_delete));
            colorList.add(mView.getContext().getResources().getColor(R.color.c14));
        }

        MessageModel.getInstance().showOperateDialog(mView.getContext(), dataList, colorList, 1, false, new Resolve<Integer>() {
            @Override
            public void call(Integer index) {
                // A null or negative index means nothing was chosen.
                if (index == null || index < 0) {
                    return;
                }
                // The choice is matched by label text, not by position, because positions shift
                // when the send entry is absent.
                String content = dataList.get(index);
                if (mView.getContext().getResources().getString(R.string.chat_file_send_to_friend).equals(content)){
                    startToSendFriends(messageInfo);
                }else if (mView.getContext().getResources().getString(R.string.chat_file_open_other_app).equals(content)){
                    // With no file the path is null, and startFilePreview then shows the
                    // file-missing toast.
                    startFilePreview(messageInfo != null ? messageInfo.getLocalPath() : null, mimeType);
                }else if (mView.getContext().getResources().getString(R.string.notice_delete).equals(content)){
                    doDeleteVideo(collectionId);
                }
            }
        });
    }

    @Override
    public void registerUploadListener(int referenceId) {
        mUploadRefId = referenceId;
        // The same callback instance is always registered, so unregisterUploadListener can remove
        // it by identity.
        ChatAttachmentManager.peekInstance().registerListener(mUploadRefId, callback);
    }

    public void unregisterUploadListener() {
        ChatAttachmentManager.peekInstance().unRegisterListener(mUploadRefId, callback);
    }

    private FileTransferCallback callback = new FileTransferCallback() {
        @Override
        public void onStart(int referenceId) {
            mView.onStartUpload(referenceId);
        }

        @Override
        public void onProgress(int referenceId, long progress, long totalSize) {
            mView.onProgressUpload(referenceId, progress, totalSize);
        }

        @Override
        public void onFinish(int referenceId, String remotePath) {
            mView.onFinishUpload(referenceId, remotePath);
        }

        @Override
        public void onCancel(int referenceId) {
            mView.onCancelUpload(referenceId);
            // After a cancel, the listener is registered again for the same id so a later retry is
            // still reported.
            continueRegister(referenceId, callback);
        }

        @Override
        public void onFail(int referenceId, int err, String msg) {
            mView.onFailUpload(referenceId);
            // The same re-registration after a failure, so a resend started later is tracked
            // again.
            continueRegister(referenceId, callback);
        }
    };
    /**
     * Registration is posted to the main-thread Handler, not done inline, so it runs after the
     * current callback returns.
     */
    private void continueRegister(final int referenceId, final FileTransferCallback callback){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatAttachmentManager.peekInstance().registerListener(referenceId, callback);
            }
        });
    }

    @Override
    public void doReSendFileVideo(CTNMessage messageInfo) {
        if (messageInfo != null) {
            // A resend is requested by posting a ContinueUpLoadEvent on RxBus; a null message does
            // nothing.
            ContinueUpLoadEvent event = new ContinueUpLoadEvent();
            event.setMsgBean(messageInfo);
            RxBus.getInstance().send(event);
        }
    }

    /**
     * 删除视频
     * @param collectionId
     */
    private void doDeleteVideo(final String collectionId) {
        // Without a network connection only a toast is shown and the screen stays open.
        if (!NetWorkUtils.isNetworkAvailable(TAppManager.getContext())) {
            ToastUtil.showVerboseToast(mView.getContext().getResources().getString(R.string.message_no_net_hint));
        } else {
            // The owner id is read as "tuid" from shared preferences. Reject shows the
            // delete-failed toast. Resolve subscribes to the returned observable with an empty
            // action and discards its result.
            MessageModel.getInstance().deleteCollection(SharedPreferencesUtil.getInstance().getObject("tuid",String.class),collectionId,new Reject() {
                @Override
                public void call(Exception e) {
                    ToastUtil.showErrorToast(mView.getContext().getResources().getString(R.string.chat_file_delete_fail));
                }
            }, new Resolve<Observable<String>>() {
                @Override
                public void call(Observable<String> observable) {
                    observable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {

                        }
                    });
                }
            });
            ((Activity) mView.getContext()).finish();
        }
    }

    /**
     * 发送给朋友
     * @param info
     */
    private void startToSendFriends(CommonBody.FileBody info) {

        // Wraps the file body in a new chat message so the relay screen can forward it.
        CTNMessage chatMessageBean = new TNMessage.Builder(new CTNMessage()).content(info).build();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatMsg",chatMessageBean);
        bundle.putSerializable("sendType", ChatRelayAndShareFragment.SendType.SHARE_RELAY);
        // Opens the relay fragment with an empty title and SHARE_RELAY as the send type.
        MessageModel.getInstance().openSingleFragment(mView.getContext(),"",bundle, ChatRelayAndShareFragment.class);
    }

    /**
     * 其它应用打开()
     *
     * @param localPath 本地path
     */
    public void startFilePreview(String localPath, String mimeType) {
        Intent filePreviewIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is added because the viewer is started from this context as a separate app.
        filePreviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Context context = mView.getContext();
        if (context == null) {
            IMLog.log_i("ChatVideoPlayPresenter", "startFilePreview -- > context is null");
            return;
        }

        // A null or missing path shows the file-missing toast before any URI is built.
        if (localPath == null || !new File(localPath).exists()) {
            Toast.makeText(context.getApplicationContext(), mView.getContext().getResources().getString(R.string.chat_file_not_exit), Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = null;
        File file = new File(localPath);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                filePreviewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            // getUriForFile throws when the file lies outside the provider's configured paths;
            // that case is reported as a missing file.
            Toast.makeText(context.getApplicationContext(), mView.getContext().getResources().getString(R.string.chat_file_not_exit), Toast.LENGTH_SHORT).show();
            return;
        }

        filePreviewIntent.setDataAndType(uri, mimeType);

        // A null component means no installed app can handle the URI and MIME type, so a
        // cannot-open toast is shown instead.
        ComponentName component = filePreviewIntent.resolveActivity(context.getPackageManager());
        if (component != null) {
            ((Activity) mView.getContext()).finish();
            // The player activity is finished just before the viewer is started.
            context.startActivity(filePreviewIntent);
        } else {
            Toast.makeText(context.getApplicationContext(), mView.getContext().getResources().getString(R.string.chat_file_not_open), Toast.LENGTH_SHORT).show();
        }
    }
}
