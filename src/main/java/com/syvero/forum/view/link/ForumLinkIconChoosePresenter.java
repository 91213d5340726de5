/*
 * Presenter for the icon picker. loadActivityData fetches the suggested icons on an IO thread and
 * hands their URLs to the view on the main thread, and a load error shows a toast. updateLinkIcon
 * wraps the chosen URL in an Intent under "icon" and passes it to the view. onDestroyPresenter
 * cancels the request and drops the view, so any later callback skips the view.
 */
package com.syvero.forum.view.link;

import android.content.Intent;

import com.syvero.forum.R;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the suggested icons from the forum server and returns the chosen one.
 */
class ForumLinkIconChoosePresenter implements LinkIconChooseContract.Presenter {

    /**
     * Set to null in onDestroyPresenter; every use checks for null first.
     */
    private LinkIconChooseContract.View mView;
    private final ForumLinkIconChooseModel mModel = new ForumLinkIconChooseModel();
    /**
     * Cancelled in onDestroyPresenter.
     */
    private Subscription mSubscription;

    ForumLinkIconChoosePresenter(LinkIconChooseContract.View view) {
        mView = view;
    }

    @Override
    public void loadActivityData() {
        // The model call runs on the IO scheduler, and results are delivered on the main thread.
        mSubscription = mModel.getListIcon()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ForumLinkIconChooseModel.LinkIconBean>>() {
                    @Override
                    public void call(List<ForumLinkIconChooseModel.LinkIconBean> beans) {
                        List<String> icons = new ArrayList<>();
                        // A null result gives the view an empty icon list.
                        if (beans != null) {
                            for (ForumLinkIconChooseModel.LinkIconBean bean : beans) {
                                icons.add(bean.getIcon());
                            }
                        }
                        if (mView != null) {
                            mView.setSuggestIcons(icons);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure only shows the toast; the view is not updated.
                        ToastUtil.showTextViewPrompt(R.string.forum_link_icon_refresh_link_failure);
                    }
                });
    }

    @Override
    public void updateLinkIcon(String iconUrl) {
        Intent intent = new Intent();
        // The chosen URL goes back under the "icon" key.
        intent.putExtra("icon", iconUrl);
        if (mView != null) {
            mView.openFrontView(intent);
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Dropping the view stops callbacks from reaching a screen that has closed.
        mView = null;
    }
}
