/*
 * Presenter for picking archive and package files (.rar, .zip, .apk) to send in chat. getFiles
 * starts two independent Rx streams, both delivering on the main thread. The first reads a cached
 * list from the app cache folder and shows it only when it is non-empty. The second runs a fresh
 * scan through ChatOtherFileModel, shows the result and writes it back to that cache on a
 * TaskDispatcher task. chooseFile toggles a file between status -2 and 2 after existence, size and
 * count checks, then refreshes the list and posts the bean on RxBus.
 */
package com.calsatec.chat.presenter;

import android.text.TextUtils;

import com.email.t.message.R;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.contract.ChatOtherFileContact;
import com.calsatec.chat.model.ChatOtherFileModel;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.CommonBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatOtherFilePresenter implements ChatOtherFileContact.Presenter {
    /**
     * Name of the file inside DIR_APP_CACHE_FILE that holds the last scan result.
     */
    private static final String OTHER_TYPE_CACHE_FILE_NAME = "otherTypeFileListCache.tmp";
    private ChatOtherFileContact.View mView;
    private ChatOtherFileModel mModel;

    public ChatOtherFilePresenter(ChatOtherFileContact.View view) {
        mView = view;
        mModel = new ChatOtherFileModel();
    }

    @Override
    public void getFiles() {
        if (mView != null) {
            final String cacheFilePath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/"
                    + OTHER_TYPE_CACHE_FILE_NAME;
            // The cache is read on the io scheduler; neither stream waits for the other, so each
            // result that passes its checks reaches showFiles in the order it arrives.
            mModel.getCachedFiles(cacheFilePath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CommonBody.FileBody>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    IMLog.log_e("VideoFile", e, "getCachedFiles Error");
                }

                @Override
                public void onNext(List<CommonBody.FileBody> fileInfos) {
                    // An empty or missing cache shows nothing and leaves the scan result to fill
                    // the list.
                    if (mView != null && fileInfos != null && fileInfos.size() > 0) {
                        // showFiles takes a list of groups, so the flat list is wrapped as a
                        // single group.
                        List<List<CommonBody.FileBody>> otherFiles = new ArrayList<>();
                        otherFiles.add(fileInfos);
                        mView.showFiles(otherFiles);
                    }
                }
            });

            // The scan runs on the computation scheduler, with the three extensions as filters.
            mModel.getFiles(mView.getContext(), ".rar", ".zip", ".apk").subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CommonBody.FileBody>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(final List<CommonBody.FileBody> fileInfos) {
                    // Unlike the cached path, the scan result is shown even when it is empty.
                    List<List<CommonBody.FileBody>> otherFiles = new ArrayList<>();
                    otherFiles.add(fileInfos);
                    if (mView != null) {
                        mView.showFiles(otherFiles);
                    }
                    // Saving runs as a separate TaskDispatcher task, so file writing stays off the
                    // main thread; errors only print a stack trace.
                    TaskDispatcher.exec(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mModel.saveCachedFiles(fileInfos, cacheFilePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });
        }
    }

    @Override
    public void chooseFile(CommonBody.FileBody bean) {
        if (bean != null) {
            // -2: 未选中, 2: 已选中
            boolean isChoose = bean.getStatus() == -2;
            if (isChoose) {
                String path = bean.getLocalPath();
                // Selecting requires a local file that still exists.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    ToastUtil.showErrorToast(mView.getContext().getResources().getString(R.string.chat_file_not_exit));
                    return;
                }
                // 单个文件上限 120MB
                if (bean.getSize() >= 125829120L) {
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.chat_file_over_size));
                    return;
                }
                // The view decides whether the count limit has been reached.
                if (mView.isOverSendLimit()) {
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.chat_file_over_count));
                    return;
                }
                bean.setStatus(2);
            } else {
                // Deselecting skips all checks.
                bean.setStatus(-2);
            }
            // Both toggles refresh the list and publish the changed bean on RxBus; rejected
            // selections return earlier and publish nothing.
            mView.refreshAdapter();
            RxBus.getInstance().send(bean);
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        mModel = null;
    }

}
