/*
 * Collects a feedback text, a question type and optional pictures, then submits them as one
 * request. On submit, the text and network are checked first. Then each picture path is compressed
 * and uploaded, and every finished attempt adds one to uploadPicCount, whether it succeeded,
 * failed or was skipped. The attempt that brings the count to picNum calls submitCompleteBean.
 * That method sends the feedback with the URLs gathered in uploadedPicUrls. suggestion, picNum,
 * the counter and the URL list are reset on each submit and shared by all the upload callbacks.
 * Gallery results arrive through dealBackData and are filtered to files that still exist.
 */
package com.syvero.preSetting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.network.callback.TSettingServiceCallback;
import com.syvero.network.header.DefaultHeader;
import com.syvero.network.response.MetaBean;
import com.syvero.preSetting.bean.FeedBackQuestionBean;
import com.syvero.preSetting.bean.TNPUserFeedBackInput;
import com.syvero.preSetting.config.VariableConfigs;
import com.syvero.preSetting.contract.PersonalFeedBackContract;
import com.syvero.preSetting.model.PersonalFeedBackModel;
import com.syvero.preSetting.router.NativeModuleRouter;
import com.syvero.preSetting.util.UploadUtils;
import com.syvero.tsetting.R;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PersonalFeedBackPresenter implements PersonalFeedBackContract.Presenter {
    /**
     * Request code that dealBackData expects for a gallery result.
     */
    private static final int OPEN_GALLEY_REQUEST_CODE = 1;
    private PersonalFeedBackContract.View mView;
    private CompositeSubscription mSubscription;
    private PersonalFeedBackContract.Model mModel;

    /**
     * Counts the pictures whose handling has ended. It is atomic because completion callbacks
     * increment and read it.
     */
    private AtomicInteger uploadPicCount = new AtomicInteger(0);
    /**
     * Number of picture paths the view held at submit time, which is the target for
     * uploadPicCount.
     */
    private int picNum;
    /**
     * Server URLs of the pictures that uploaded, in the order their uploads finished.
     */
    private List<String> uploadedPicUrls = new ArrayList<>();
    private String suggestion;

    public PersonalFeedBackPresenter(PersonalFeedBackContract.View view) {
        this.mView = view;
        this.mSubscription = new CompositeSubscription();
        this.mModel = new PersonalFeedBackModel();
    }

    @Override
    public void loadData() {
        List<FeedBackQuestionBean> list = new ArrayList<>();
        // Each entry pairs a localized label with the type key that is sent. Only the Login entry
        // passes true.
        list.add(new FeedBackQuestionBean(mView.getContext().getString(R.string.feed_back_type_login), "Login", true));
        list.add(new FeedBackQuestionBean(mView.getContext().getString(R.string.feed_back_type_info), "MessageService", false));
        list.add(new FeedBackQuestionBean(mView.getContext().getString(R.string.feed_back_type_product), "ProductUseage", false));
        list.add(new FeedBackQuestionBean(mView.getContext().getString(R.string.feed_back_type_activity), "AboutActivity", false));
        list.add(new FeedBackQuestionBean(mView.getContext().getString(R.string.feed_back_type_other), "Other", false));
        mView.showData(list);
    }

    @Override
    public void submitSuggestion() {
        String suggestion = mView.getSuggestion();
        // On empty text or no network, the request stops and submitting is enabled again so the
        // user can retry.
        if (TextUtils.isEmpty(suggestion)) {
            ToastUtil.showTextViewPrompt(R.string.feed_back_content_not_null);
            mView.enableSubmit();
        } else if (!NetworkUtils.isNetworkAvailable((Activity) mView)) {
            ToastUtil.showTextViewPrompt(R.string.setting_common_error);
            mView.enableSubmit();
        } else {
            // Saved in the field because submitCompleteBean runs later, after the uploads finish.
            this.suggestion = suggestion;
            mView.showLoadingDialog(false);
            // The counters are reset before any upload starts. For example, with 3 paths picNum is
            // 3, and the submit runs when the third attempt ends.
            picNum = mView.getPicUrls().size();
            uploadPicCount.set(0);
            uploadedPicUrls.clear();
            compressPicAndUpload(mView.getPicUrls());
        }
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        if (requestCode == OPEN_GALLEY_REQUEST_CODE) {
            // Keeps only paths that exist on disk. For example, from [a, b] where only b exists,
            // the view gets [b]. A null or empty list does nothing.
            if (data != null && data.getSerializableExtra("PHOTOS") != null) {
                ArrayList<String> photos = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                if (photos == null || photos.size() == 0) {
                    return;
                }
                LinkedList<String> results = new LinkedList<>();
                for (String s : photos) {
                    File f = new File(s);
                    if (f.exists()) {
                        results.add(s);
                    }
                }
                showNewPicture(results);
            }
        }
    }

    private void showNewPicture(List<String> picUrls) {
        mView.showNewPicture(picUrls);
    }

    private void submitCompleteBean(){
        // Local copies are checked so that nothing is sent after onDestroyPresenter has cleared
        // the fields.
        final PersonalFeedBackContract.View view = mView;
        final CompositeSubscription subscriptions = mSubscription;
        if (view == null || subscriptions == null) {
            return;
        }
        TNPUserFeedBackInput input = new TNPUserFeedBackInput();
        input.setPhoneType("android");
        input.setIssueType(view.getType());
        input.setIssueDescripition(suggestion);
        // Each uploaded URL becomes one attachment. With no URLs, the attachments are set to null.
        if (uploadedPicUrls.size() > 0) {
            List<TNPUserFeedBackInput.AttachmentBean> attachmentBeans = new ArrayList<>();
            for (int i = 0; i < uploadedPicUrls.size(); i++) {
                TNPUserFeedBackInput.AttachmentBean bean = new TNPUserFeedBackInput.AttachmentBean();
                bean.setAttachment(uploadedPicUrls.get(i));
                attachmentBeans.add(bean);
            }
            input.setAttachments(attachmentBeans);
        } else {
            input.setAttachments(null);
        }
        Subscription subscription = mModel.submitSuggestion(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    // On success: dismiss the dialog, enable submit, finish the Activity and toast
                    // a success message.
                    @Override
                    public void call(Object o) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.enableSubmit();
                            ((Activity) mView).finish();
                            ToastUtil.showTextViewPrompt(((Activity) mView).getString(R.string.suggestion_submit_success));
                        }
                    }
                }, new Action1<Throwable>() {
                    // On failure, the dialog is dismissed and submit is enabled again so the user
                    // can retry. A fixed failure message is shown.
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.enableSubmit();
                            mView.dismissLoadingDialog();
                            ToastUtil.showTextViewPrompt("提交失败");
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // After completion the counter is reset to zero.
                        if (mView != null) {
                            uploadPicCount.set(0);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void compressPicAndUpload(final List<String> picUrls) {
        // With no pictures, the feedback is submitted at once with no attachments.
        if (picUrls == null || picUrls.size() == 0){
            submitCompleteBean();
            return;
        }

        for (final String s : picUrls) {
            // An empty path or a missing file counts as done without an upload. If it is the last
            // attempt to finish, it triggers the submit itself.
            if (TextUtils.isEmpty(s)) {
                uploadPicCount.getAndAdd(1);
                if (uploadPicCount.get() == picNum) {
                    submitCompleteBean();
                }
                continue;
            }
            File f = new File(s);
            if (!f.exists()) {
                uploadPicCount.getAndAdd(1);
                if (uploadPicCount.get() == picNum) {
                    submitCompleteBean();
                }
                continue;
            }
            NativeModuleRouter nativeRouter = new NativeModuleRouter();
            // Compression is asynchronous. On success the compressed path is uploaded, and on
            // rejection the original path s is uploaded. Both switch to the UI thread and skip the
            // upload if the view has been cleared.
            nativeRouter.compressPicture(s).call(new Resolve() {
                @Override
                public void call(final Object result) {
                    final PersonalFeedBackContract.View view = mView;
                    if (view == null) {
                        return;
                    }
                    ((Activity) view).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImageView((String) result);
                        }
                    });
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                    final PersonalFeedBackContract.View view = mView;
                    if (view == null) {
                        return;
                    }
                    ((Activity) view).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImageView(s);
                        }
                    });
                }
            });
        }
    }

    private void uploadImageView(String uploadUrl) {
        File file = new File(uploadUrl);
        String domain = VariableConfigs.UPLOAD_PIC_DOMAIN;
        UploadUtils.doPost((domain.contains("://") ? "" : "http://") + domain + VariableConfigs.UPLOAD_PIC_PATH, file, new DefaultHeader().buildRequestHeader(), new TSettingServiceCallback<String>() {
            @Override
            public void error(String errorCode, String errorMessage) {
                // A failed upload still counts, so the feedback is submitted without that picture.
                uploadPicCount.getAndAdd(1);
                if (uploadPicCount.get() == picNum) {
                    submitCompleteBean();
                }
            }

            @Override
            public void callBackSuccess(MetaBean mb, Object data) {

            }

            @Override
            public void success(String result) {
                // A response containing "data" is parsed as JSON and its data string is kept. If
                // parsing fails, the stack trace is printed and the picture counts as done without
                // a URL.
                if (!TextUtils.isEmpty(result) && result.contains("data")) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String avatarUrl = jo.getString("data");
                        uploadedPicUrls.add(avatarUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The count goes up after the URL is added, so the submit that the last attempt
                // triggers already includes it.
                uploadPicCount.getAndAdd(1);
                if (uploadPicCount.get() == picNum) {
                    submitCompleteBean();
                }
            }

            @Override
            public void onDataFailed(MetaBean mb) {

            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing the view first makes any later callbacks return early. Unsubscribing cancels a
        // pending submit request.
        mView = null;
        mSubscription.unsubscribe();
        mSubscription = null;
    }
}
