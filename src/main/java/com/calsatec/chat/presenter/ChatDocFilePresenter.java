/*
 * Presenter for picking document files to send in a chat. getDocFiles starts two loads at once: a
 * cached list read from a temp file in the app cache directory on the io scheduler, shown only if
 * non-empty, and a full search for the listed extensions on the computation scheduler, whose
 * results are shown as they arrive. Until that search completes, mIsFilesLoaded is false and
 * chooseDocFile records each selection by path in mSelectedCachedFilePath, the same set object
 * handed to the search. chooseDocFile toggles a file between status -2 and 2, refreshes the
 * adapter and posts the file on RxBus.
 */
package com.calsatec.chat.presenter;

import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.bean.FileDocListBean;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.contract.ChatDocFileContact;
import com.calsatec.chat.model.ChatDocFileModel;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.CommonBody;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatDocFilePresenter implements ChatDocFileContact.Presenter {

    /**
     * Cache file name under the app's cache file directory, used by both the cached read and the
     * full search.
     */
    private static final String DOC_TYPE_CACHE_FILE_NAME = "docTypeFileListCache.tmp";
    private ChatDocFileContact.View mView;
    private ChatDocFileContact.Model mModel;
    /**
     * False from the start of getDocFiles until the full search completes; onError leaves it
     * false.
     */
    private boolean mIsFilesLoaded = false;
    /**
     * Paths selected while the full search runs; replaced on each getDocFiles call and set to null
     * on completion.
     */
    private Set<String> mSelectedCachedFilePath;

    public ChatDocFilePresenter(ChatDocFileContact.View view) {
        mView = view;
        mModel = new ChatDocFileModel();
    }

    @Override
    public void getDocFiles() {
        // Reset before both loads so selections made meanwhile go into the new set.
        mIsFilesLoaded = false;
        mSelectedCachedFilePath = new HashSet<>();
        if (mView != null) {
            String cachedDocFile;
            cachedDocFile = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/" + DOC_TYPE_CACHE_FILE_NAME;
            // Neither subscription is stored; their callbacks check mView because the presenter
            // may be destroyed first.
            mModel.getCachedDocFiles(cachedDocFile).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<FileDocListBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            IMLog.log_e("DocFile", e, "getCachedDocFiles Error");
                        }

                        @Override
                        public void onNext(List<FileDocListBean> fileInfos) {
                            // An empty cache read leaves the screen unchanged until the full
                            // search reports.
                            if (mView != null && fileInfos != null && fileInfos.size() > 0){
                                mView.showDocFiles(fileInfos);
                            }
                        }
                    });

            // The model gets the same set object, so paths chooseDocFile adds while this search
            // runs are visible to it.
            mModel.getDocFiles(mView.getContext(), cachedDocFile, mSelectedCachedFilePath, ".doc", ".docx", ".xls", "xlsx", ".pdf",
                    ".ppt", ".pptx", ".pages", ".numbers", ".key", ".txt").subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<FileDocListBean>>() {
                        @Override
                        public void onCompleted() {
                            // From here chooseDocFile stops recording paths, so the set can be
                            // dropped.
                            mIsFilesLoaded = true;
                            mSelectedCachedFilePath = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            IMLog.log_e("DocFile", e, "getDocFile Error");
                        }

                        @Override
                        public void onNext(List<FileDocListBean> fileInfos) {
                            if (mView != null) {
                                mView.showDocFiles(fileInfos);
                            }
                        }
                    });
        }
    }

    /**
     * True only for a non-empty path naming a file longer than zero bytes; a missing or empty file
     * gives false.
     */
    private boolean isExist(String path){
        boolean isExist = false;
        if(!TextUtils.isEmpty(path)){
            File file =  new File(path);
            if(file.exists() && (file.length() > 0)){
                isExist = true;
            }
        }
        return isExist;
    }

    @Override
    public void chooseDocFile(CommonBody.FileBody bean) {
        if (bean != null) {
            // Any status other than -2 counts as selected and is set back to -2.
            boolean isChoose = false;
            // -2: not selected, 2: selected
            if (bean.getStatus() == -2) {
                isChoose = true;
            }

            if (isChoose) {
                String path = bean.getLocalPath();
                // Selecting a missing file only shows an error toast; its status stays -2.
                if(TextUtils.isEmpty(path) || !new File(path).exists()){
                    ToastUtil.showErrorToast(mView.getContext().getResources().getString(R.string.chat_file_not_exit));
                    return;
                }
                // 120 MB size limit
                if (bean.getSize() >= 125829120L) {
                    // Reached when size is at least 120 × 1024 × 1024 = 125829120 bytes, so a file
                    // of exactly that size is refused.
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.chat_file_over_size));
                    return;
                }

                // Checked after the size test, so an oversized file reports size first.
                if (mView.isOverSendLimit()) {
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.chat_file_over_count));
                    return;
                }

                bean.setStatus(2);
                // After loading, mSelectedCachedFilePath is null, so this check also keeps the set
                // from being touched.
                if (!mIsFilesLoaded) {
                    mSelectedCachedFilePath.add(bean.getLocalPath());
                }
            } else {
                bean.setStatus(-2);
                if (!mIsFilesLoaded) {
                    mSelectedCachedFilePath.remove(bean.getLocalPath());
                }
            }
            // Both branches refresh the list and post the bean on RxBus, so listeners see
            // selections and deselections alike.
            mView.refreshAdapter();
            RxBus.getInstance().send(bean);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Pending getDocFiles callbacks then skip; chooseDocFile must not run after this since it
        // uses mView unchecked.
        mView = null;
        mModel = null;
    }
}
