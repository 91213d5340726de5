/*
 * Drives the pack detail screen. loadData fetches the pack and its faces on the io scheduler,
 * delivers them on the main thread, and keeps both for later preview and download calls.
 * downLoadEmoji runs the download on ThreadPool through DownloadEmojiUtil, adds the pack to the
 * user's packs, broadcasts code 1, and reports progress and the outcome as handler messages.
 * onDestroyPresenter drops the subscriptions, the cached data, the handler field and the view. A
 * download already running then skips its final message once the field is cleared.
 */
package com.calsatec.emoji.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.util.Pair;

import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.emoji.bean.TNPFaceDetailOutputForm;
import com.calsatec.emoji.util.EmojiUtils;
import com.calsatec.emoji.util.TNPFaceService;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.emoji.R;
import com.calsatec.emoji.configs.EmojiConfig;
import com.calsatec.emoji.contract.EmojiDetailContract;
import com.calsatec.emoji.sdk.bean.CTNExpressionDetail;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;
import com.calsatec.emoji.util.DownloadEmojiUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Detail-page presenter. Download results reach the view only through DetailHandler messages.
 */
public class EmojiDetailPresenter implements EmojiDetailContract.Presenter {

    private static final String TAG = EmojiDetailPresenter.class.getSimpleName();
    /**
     * These are the Message.what codes DetailHandler switches on. The progress code is also handed
     * to downloadPack together with the handler.
     */
    private static final int NOTICEUPDATEPROGRESS = 0;//表情下载和更新进度
    private static final int NOTICEDOWNCOMPLETE = 1;//表情下载和更新完成
    private static final int NOTICE_DOWN_EMJOI_FAIL = 2;//表情下载和更新失败

    private EmojiDetailContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * Set only by a successful loadData. Until then, openFacePreview does nothing and
     * downLoadEmoji skips addMyFaceBag.
     */
    private CTNExpressionModel mExpressionModel;
    private List<CTNExpressionDetail> mExpressionDetails;

    private DetailHandler detailHandler;

    public EmojiDetailPresenter(EmojiDetailContract.View mView) {
        this.mView = mView;
        // The no-argument Handler constructor binds to the current thread's Looper. The presenter
        // therefore has to be built on the main thread, so that messages posted from ThreadPool
        // reach the view there.
        detailHandler = new DetailHandler(this.mView);
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void loadData(int packId) {
        // Added to mSubscription so that onDestroyPresenter can cancel a request still in flight.
        mSubscription.add(TNPFaceService.getFaceBagDetail(packId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<TmailMetaBean, TNPFaceDetailOutputForm>>() {
                    @Override
                    public void call(Pair<TmailMetaBean, TNPFaceDetailOutputForm> result) {
                        // Results are kept and shown only while a view is still attached.
                        if (mView != null) {
                            mExpressionModel = result.second.getFaceBag();
                            mExpressionDetails = result.second.getFaces();
                            mView.updateData(mExpressionModel, mExpressionDetails, 1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IMLog.log_e(TAG, throwable, "load face bag detail failed");
                        if (mView != null) {
                            mView.showNoDataView(R.drawable.icon_empty_face_shop, "face_shop_no_data", 707, 340);
                        }
                    }
                }));
    }

    @Override
    public void openFacePreview(View view, MotionEvent event, int position) {
        // position indexes the faces list from loadData, so previews work only after the load
        // succeeded.
        if (mExpressionDetails != null && mExpressionDetails.get(position) != null) {
            // A fixed value, passed on unchanged to showFacePreview.
            int popBgPosition = 10002;
            CTNExpressionDetail data = mExpressionDetails.get(position);
            // ACTION_MOVE keeps the current preview, ACTION_DOWN shows it, and every other action
            // dismisses it. A press-and-lift gives show and then dismiss.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_DOWN:
                    mView.showFacePreview(view, popBgPosition, data.getFaceBagId(), data.getStaticFileName(), data.getStaticPicUrl(), data.getDynamicFileName(), data.getDynamicPicUrl());
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                default:
                    mView.dismissFacePreview();
                    break;
            }
        }
    }


    @Override
    public void downLoadEmoji(int packId, String url) {
        // packId 0 is accepted; only a negative id or an empty url fails. The failure path shows a
        // toast and also posts the fail message, so the view gets completeDownLoad like after a
        // failed download.
        if (TextUtils.isEmpty(url) || packId < 0) {
            IMLog.log_i(TAG, "zipUrl or packId is null");
            if (mView != null) {
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.face_download_fail));
                Message message = new Message();
                message.what = NOTICE_DOWN_EMJOI_FAIL;
                if(detailHandler != null) {
                    detailHandler.sendMessage(message);
                }
            }
            return;
        }

        // Copied into final locals so the anonymous Runnable can capture them.
        final int packIdM = packId;
        final String zipUrl = url;
        // A snapshot taken now. The pack added to the user's packs is the model loaded when the
        // download began, even if loadData runs again meanwhile.
        final CTNExpressionModel model = mExpressionModel;

        // The directory deletion, the download and the unzip run off the main thread. The path is
        // EMOJI_DETAIL_UP_ZIP_PATH followed by the id, e.g. pack 12 gives "<path>12"; the pack
        // then joins the user's packs.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                File zipRootFile = new File(EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH + packIdM);
                if(zipRootFile.exists()){
                    FileUtils.deleteAllFilesSafely(zipRootFile);
                }
                // The message starts as a failure and becomes NOTICEDOWNCOMPLETE only when
                // downloadPack returns true.
                Message message = new Message();
                message.what = NOTICE_DOWN_EMJOI_FAIL;
                if (new DownloadEmojiUtil().downloadPack(String.valueOf(packIdM), zipUrl, detailHandler, NOTICEUPDATEPROGRESS)) {
                    if (model != null) {
                        EmojiUtils.getInstance().addMyFaceBag(model);
                    }
                    sendEmojiBroadCastReceiver();
                    message.what = NOTICEDOWNCOMPLETE;
                }
                // The field is read once into a local, so the null check and the send use the same
                // value even if onDestroyPresenter clears the field on the main thread meanwhile.
                Handler handler = detailHandler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Broadcast code 1 (EmojiEditPresenter sends 2). Any exception from it is turned into a fail
     * message for the view.
     */
    private void sendEmojiBroadCastReceiver() {
        try {
            DownloadEmojiUtil downloadEmojiUtil = new DownloadEmojiUtil();
            downloadEmojiUtil.sendEmojiBroadCastReceiver(1);
        } catch (Exception e) {
            Message message = new Message();
            message.what = NOTICE_DOWN_EMJOI_FAIL;
            if(detailHandler != null) {
                detailHandler.sendMessage(message);
            }
            return;
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The list is cleared before the reference is dropped.
        if(mExpressionDetails != null){
            mExpressionDetails.clear();
            mExpressionDetails = null;
        }

        mExpressionModel = null;

        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        // With the field cleared, a download still running no longer posts its final fail or
        // complete message.
        detailHandler = null;
        mView = null;
    }

    /*
     * 防止造成内存泄漏
     */
    private static class DetailHandler extends Handler {
        private WeakReference<EmojiDetailContract.View> reference;

        private DetailHandler(EmojiDetailContract.View activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The view is held weakly, so messages that arrive after it has been collected are
            // ignored.
            if(reference == null || reference.get() == null) {
                return;
            }
            switch (msg.what) {
                case NOTICEUPDATEPROGRESS:
                    // arg1 and arg2 go to setProgressBar as speed and download, in that order.
                    reference.get().setProgressBar(msg.arg1, msg.arg2);
                    break;
                case NOTICEDOWNCOMPLETE:
                    reference.get().completeDownLoad(TAppManager.getContext().getString(R.string.face_already_download));
                    break;
                case NOTICE_DOWN_EMJOI_FAIL:
                    // Success and failure both end in completeDownLoad and differ only in the
                    // string passed: face_already_download or face_download.
                    reference.get().completeDownLoad(TAppManager.getContext().getString(R.string.face_download));
                    break;
            }
        }
    }

}
