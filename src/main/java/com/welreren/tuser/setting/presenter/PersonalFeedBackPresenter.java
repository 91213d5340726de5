/*
 * Drives the feedback screen: it builds the fixed list of issue categories, takes pictures picked
 * in the gallery, and submits the written suggestion together with its pictures. Submitting first
 * checks for text and a network connection. It then compresses each picture through the native
 * router and uploads it, counting every picture whether it uploads, fails or is skipped. When the
 * count reaches picNum, the feedback body is built from the URLs that did upload and sent through
 * the model. uploadPicCount, uploadedPicUrls, suggestion and picNum are per-submission state, and
 * submitSuggestion resets them.
 */
package com.welreren.tuser.setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.welreren.tuser.R;
import com.welreren.tuser.common.TNPUserService;
import com.welreren.tuser.common.router.NativeModuleRouter;
import com.welreren.tuser.common.tnp.FeedBackQuestionBean;
import com.welreren.tuser.common.tnp.TNPUserFeedBackInput;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.network.header.DefaultHeader;
import com.welreren.tuser.network.utils.HttpResponseCallBack;
import com.welreren.tuser.network.utils.UploadUtils;
import com.welreren.tuser.setting.contract.PersonalFeedBackContract;
import com.welreren.tuser.setting.model.SettingModel;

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
     * dealBackData accepts gallery results only when they carry this request code.
     */
    private static final int OPEN_GALLEY_REQUEST_CODE = 1;
    private PersonalFeedBackContract.View mView;
    private CompositeSubscription mSubscription;
    private PersonalFeedBackContract.Model mModel;
    //上传图片的count
    private AtomicInteger uploadPicCount = new AtomicInteger(0);
    //上传过来的图片地址
    private List<String> uploadedPicUrls = new ArrayList<>();
    //意见反馈内容
    private String suggestion;
    //图片数量
    private int picNum;

    public PersonalFeedBackPresenter(PersonalFeedBackContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mModel = new SettingModel();
    }

    @Override
    public void loadData() {
        // Entries are built in display order, each with a localized label, a fixed code string and
        // a flag that is true only for the first entry.
        List<FeedBackQuestionBean> questionBeen = new ArrayList<>();
        questionBeen.add(new FeedBackQuestionBean(mView.getContext().getString(R.string.feed_back_type_login), "Login", true));
        questionBeen.add(new FeedBackQuestionBean(mView.getContext().getString(R.string.feed_back_type_info), "MessageService", false));
        questionBeen.add(new FeedBackQuestionBean(mView.getContext().getString(R.string.feed_back_type_product), "ProductUseage", false));
        questionBeen.add(new FeedBackQuestionBean(mView.getContext().getString(R.string.feed_back_type_activity), "AboutActivity", false));
        questionBeen.add(new FeedBackQuestionBean(mView.getContext().getString(R.string.feed_back_type_other), "Other", false));
        mView.showData(questionBeen);
    }

    @Override
    public void submitSuggestion() {
        final String suggestion = mView.getSuggestion();
        // Empty text stops here, and enableSubmit re-arms the submit control so the user can try
        // again.
        if (TextUtils.isEmpty(suggestion)) {
            ToastUtil.showTextViewPrompt(R.string.feed_back_content_not_null);
            mView.enableSubmit();
            return;
        }
        //无网情况
        if (!NetworkUtils.isNetworkAvailable((Activity) mView)) {
            ToastUtil.showTextViewPrompt(R.string.tuser_common_error);
            mView.enableSubmit();
            return;
        }

        // Stored in a field because the body is built later in submitCompleteBean, after this
        // method has returned.
        this.suggestion = suggestion;

        mView.showLoadingDialog(false);
        // picNum is the target for uploadPicCount. For example, with three pictures where one
        // upload fails, the count still reaches 3, and the feedback is submitted with two URLs.
        picNum = mView.getPicUrls().size();
        // Both are reset before starting, so a retry after a failed submit does not mix in counts
        // or URLs from the earlier attempt.
        uploadPicCount.set(0);
        uploadedPicUrls.clear();
        //拿到图片地址，压缩并上传图片
        compressPicAndUpload(mView.getPicUrls());
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        // Only gallery results with a "PHOTOS" extra are handled; results with any other request
        // code are ignored.
        if (requestCode == OPEN_GALLEY_REQUEST_CODE && data != null && data.getSerializableExtra("PHOTOS") != null) {
            ArrayList<String> selectedMediaList = (ArrayList) data.getSerializableExtra("PHOTOS");
            if (selectedMediaList == null || selectedMediaList.size() == 0)
                return;
            LinkedList<String> picList = new LinkedList<>();
            // Paths whose file no longer exists are dropped, so the view may receive fewer
            // pictures than were picked, or even an empty list.
            for (String path : selectedMediaList) {
                File photoFile = new File(path);
                if (photoFile.exists())
                    picList.add(path);
            }
            showNewPicture(picList);
        }
    }

    private void showNewPicture(List<String> picUrls) {
        mView.showNewPicture(picUrls);
    }

    /**
     * 所有的数据都准备完毕，准备提交
     */
    private void submitCompleteBean() {
        // Runs only after every picture has been counted. uploadedPicUrls holds just the
        // successful uploads, so it can be shorter than picNum.
        // Read once: with pictures this runs on the upload thread, while onDestroyPresenter may
        // clear the fields on the main thread.
        final PersonalFeedBackContract.View view = mView;
        final CompositeSubscription subscriptions = mSubscription;
        if (view == null || subscriptions == null) {
            return;
        }
        TNPUserFeedBackInput input = new TNPUserFeedBackInput();
        input.setUserId(UserSharedPreferenceUtils.getInstance().getUserId());
        input.setPhoneType("android");
        input.setIssueType(view.getType());
        input.setIssueDescripition(suggestion);
        input.setTitle(UserSharedPreferenceUtils.getInstance().getUserName());
        // With no successful uploads, attachments is set to null rather than to an empty list.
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
        input.setPhoneNum(UserSharedPreferenceUtils.getInstance().getMobile());
        Subscription subscription = mModel.submitSuggestion(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Unlike the local copy taken above, these callbacks read mView when they
                        // are delivered, so they do nothing once onDestroyPresenter has cleared
                        // it.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.enableSubmit();
                            ((Activity) mView).finish();
                            ToastUtil.showTextViewPrompt(((Activity) mView).getString(R.string.suggestion_submit_success));
                        }
                    }
                }, new Action1<Throwable>() {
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
                        if (mView != null) {
                            // The counter is cleared after a successful submit; submitSuggestion
                            // also resets it before each new attempt.
                            uploadPicCount.set(0);
                        }
                    }
                });
        // Added to the captured composite so that onDestroyPresenter can cancel the submit
        // request.
        subscriptions.add(subscription);
    }

    /**
     * 一张张压缩并且上传图片
     *
     * @param picUrls urls
     */
    private void compressPicAndUpload(List<String> picUrls) {
        //如果没有图片的话，直接执行提交bean
        if (picUrls == null || picUrls.size() == 0) {
            // Without pictures, the body is submitted at once on the calling thread, with no
            // upload step.
            submitCompleteBean();
            return;
        }

        // Every entry must advance uploadPicCount exactly once; otherwise the count never reaches
        // picNum and the feedback is never submitted.
        for (final String string : picUrls) {
            // Empty or missing paths count as handled without any upload. If they come last, this
            // check can be the one that triggers submission.
            if (TextUtils.isEmpty(string)) {
                uploadPicCount.getAndAdd(1);
                if (uploadPicCount.get() == picNum) {
                    submitCompleteBean();
                }
                continue;
            }
            File file = new File(string);
            if (!file.exists()) {
                uploadPicCount.getAndAdd(1);
                if (uploadPicCount.get() == picNum) {
                    submitCompleteBean();
                }
                continue;
            }
            //压缩图片资源
            new NativeModuleRouter().compressPicture(string).call(new Resolve() {
                @Override
                public void call(final Object result) {
                    // If the view has been released, the picture is not counted, so no submission
                    // follows.
                    if (mView == null) {
                        return;
                    }
                    ((Activity) mView).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImageView((String) result);
                        }
                    });
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                    if (mView == null) {
                        return;
                    }
                    ((Activity) mView).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImageView(string);
                        }
                    });
                }
            });
        }
    }

    /**
     * 上传图片
     *
     * @param uploadUrl 图片路径
     */
    private void uploadImageView(String uploadUrl) {
        File file = new File(uploadUrl);
        // Posts the file with the default request headers to the account image endpoint; both
        // callbacks below count the picture.
        UploadUtils.doPost(TNPUserService.domain + "/member/account/uploadImage", file, new DefaultHeader().buildRequestHeader(), new HttpResponseCallBack() {
            @Override
            public void response(String result) {
                // A URL is recorded only when the body contains "data" and parses as JSON with a
                // "data" field. A parse error is printed, and the picture still counts, just
                // without a URL.
                if (!TextUtils.isEmpty(result) && result.contains("data")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String avatarUrl = jsonObject.getString("data");
                        uploadedPicUrls.add(avatarUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //一张图片处理完成，全部完成后提交
                uploadPicCount.getAndAdd(1);
                if (uploadPicCount.get() == picNum) {
                    submitCompleteBean();
                }
            }

            @Override
            public void error(String msg) {
                // A network error counts the picture without adding a URL, so the feedback still
                // goes out with the remaining attachments.
                uploadPicCount.getAndAdd(1);
                if (uploadPicCount.get() == picNum) {
                    submitCompleteBean();
                }
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing mView makes pending compression and submit callbacks return early; mModel stays
        // set.
        mView = null;
        // Only the submit request sits in the composite, so uploads already started through
        // UploadUtils are not cancelled here.
        mSubscription.unsubscribe();
        mSubscription = null;
    }
}
