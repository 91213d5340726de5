/*
 * Backs a card-choosing screen. initData fills tnpFeedList from DGCommonProvider and builds a
 * matching chooseList that marks the view's current feed. onItemClick makes the clicked card the
 * single selection. It then either returns that feed as the activity result or, when a class name
 * is given, opens that activity with the feed and request code. initData must run before
 * onItemClick, because both lists are used by index. onDestroyPresenter detaches the view.
 */
package com.welreren.doorguard.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welreren.doorguard.added.DgSpecialStartActivitiesUtil;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.user.contract.DoorGuardChooseCardActivityContract;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class DoorguardChooseCardActivityPresenter implements DoorGuardChooseCardActivityContract.Presenter {
    private DoorGuardChooseCardActivityContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * tnpFeedList and chooseList are index-aligned: chooseList.get(i) tells whether
     * tnpFeedList.get(i) is selected.
     */
    private List<String> tnpFeedList = null;
    private List<Boolean> chooseList = null;

    public DoorguardChooseCardActivityPresenter(DoorGuardChooseCardActivityContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void onDestroyPresenter() {
        // The view is dropped first; the subscription is unsubscribed once and then nulled, so a
        // second call skips that step.
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void initData(String cardTypes) {
        // Both lists are created lazily and kept across calls rather than rebuilt.
        if (tnpFeedList == null) {
            tnpFeedList = new ArrayList<>();
        }
        if (chooseList == null) {
            chooseList = new ArrayList<>();
        }

        List<String> feedList = DGCommonProvider.getMyCardsByType(cardTypes);
        // The provider's list is copied into tnpFeedList only in the branch where cardTypes is
        // empty.
        if (feedList != null && !TextUtils.isEmpty(cardTypes)) {
            for (String feed : feedList) {
            }
        } else if (feedList != null) {
            tnpFeedList.addAll(feedList);
        }
        // Selection flags are built, and the view updated, only when at least one feed is present.
        if (tnpFeedList != null && tnpFeedList.size() > 0) {
            getChooseList(tnpFeedList);
        }
    }

    @Override
    public void onItemClick(int position, boolean isCreated, String clazz, String input, int requestCode) {
        // All flags are cleared before the clicked one is set, so exactly one stays true; a
        // position outside the list throws before the try block.
        for (int index = 0; index < chooseList.size(); index++) {
            if (chooseList.get(index)) {
                chooseList.set(index, false);
            }
        }
        chooseList.set(position, true);
        mView.updateData(tnpFeedList, chooseList);
        // A class name that can't be loaded, or any other failure while returning or forwarding,
        // is logged and ends the screen.
        try {
            String curFeed = tnpFeedList.get(position);
            // With no target class the chosen feed goes back to the caller as RESULT_OK; otherwise
            // it is passed on to the named activity.
            if (TextUtils.isEmpty(clazz)) {
                Intent intent = new Intent();
                intent.putExtra(DGConstants.INTENT_KEY_FEED, curFeed);
                ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
                ((Activity) mView.getContext()).finish();
            } else {
                Class nextClass = Class.forName(clazz);
                TNPDoorGuardChooseCardInput inputForm = new TNPDoorGuardChooseCardInput();
                inputForm.setRequestCode(requestCode);
                // The bundle carries an input form holding the request code and the feed, and the
                // same requestCode is used to start the activity for a result.
                Bundle bundle = new Bundle();
                bundle.putSerializable(DGConstants.INTENT_KEY_INPUT_FORM, inputForm);
                bundle.putSerializable(DGConstants.INTENT_KEY_FEED, curFeed);
                DgSpecialStartActivitiesUtil.getInstance().startActivityForResult((Activity) mView.getContext(), bundle, nextClass, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("跳转页面出错了");
            ((Activity) mView.getContext()).finish();
        }


    }

    /**
     * Example: feeds [a, b, c] with current feed id "b" give [false, true, false]; an empty
     * current id gives all false.
     */
    private void getChooseList(List<String> feedList) {
        chooseList = new ArrayList<>();
        for (int index = 0; index < feedList.size(); index++) {
            if (!TextUtils.isEmpty(mView.getCurrentFeedId())) {
                String curFeed = feedList.get(index);
                chooseList.add(Boolean.valueOf(TextUtils.equals(curFeed, mView.getCurrentFeedId())));
            } else {
                chooseList.add(Boolean.valueOf(false));
            }
        }
        mView.updateData(tnpFeedList, chooseList);
    }
}
