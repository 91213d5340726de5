/*
 * Sends a request to add one topic type, built from the ids set earlier and the typed name, and
 * hands the server's answer to the screen. setFeedId and setGroupFeedId must run before
 * addTypeItem, because addTypeItem reads both fields only when it builds the request. A loading
 * dialog covers the request and is dismissed on success or failure, and a failure becomes a toast.
 * onDestroyPresenter cuts the request and drops the view, and both callbacks check the view first,
 * so nothing reaches a destroyed screen.
 */
package com.syvero.forum.content.content.presenter;

import com.syvero.forum.content.content.bean.AddTypeItemInput;
import com.syvero.forum.content.content.bean.AddTypeItemOutput;
import com.syvero.forum.content.content.contract.TopicTypeAddContract;
import com.syvero.forum.content.content.model.TopicTypeAddModel;
import com.syvero.tutils.ui.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Adds a forum topic type on the server and hands the new type to the screen.
 */
public class TopicTypeAddPresenter implements TopicTypeAddContract.Presenter {

    private TopicTypeAddContract.View mView;
    /**
     * The model is created here rather than passed in, so every presenter has its own instance.
     */
    private final TopicTypeAddContract.Model mModel = new TopicTypeAddModel();
    private String mFeedId;
    private String mGroupFeedId;
    /**
     * Holds the subscription of the most recent addTypeItem call, and onDestroyPresenter
     * unsubscribes that one.
     */
    private Subscription mSubscription;

    public TopicTypeAddPresenter(TopicTypeAddContract.View view) {
        mView = view;
    }

    @Override
    public void setFeedId(String myFeedId) {
        mFeedId = myFeedId;
    }

    @Override
    public void setGroupFeedId(String groupFeedId) {
        mGroupFeedId = groupFeedId;
    }

    @Override
    public void addTypeItem(String typeName) {
        AddTypeItemInput input = new AddTypeItemInput();
        input.setFeedId(mFeedId);
        input.setGroupFeedId(mGroupFeedId);
        input.setClassifyName(typeName);
        if (mView != null) {
            mView.showLoadingDialog(true);
        }
        // The request runs on an IO thread and its result is moved to the main thread, which is
        // where the view may be touched.
        mSubscription = mModel.requestAddTypeItem(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddTypeItemOutput>() {
                    @Override
                    public void call(AddTypeItemOutput output) {
                        if (mView != null) {
                            // The dialog is dismissed first, so it is gone whatever
                            // handleAddResult then does with the output.
                            mView.dismissLoadingDialog();
                            mView.handleAddResult(output);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            ToastUtil.showTextViewPrompt(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Callbacks already queued on the main thread after this point see a null view and do
        // nothing.
        mView = null;
    }
}
