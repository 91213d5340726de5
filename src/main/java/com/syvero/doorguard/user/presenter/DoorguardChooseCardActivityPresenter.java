/*
 * Backs a card-picker screen: it lists card feed ids, marks the one equal to the view's current
 * feed id, and handles a tap. A tap either returns the id as the activity result or opens another
 * activity named by a class string. initData fills tnpFeedList from DGCommonProvider when
 * cardTypes is empty and creates chooseList, so it must run before onItemClick. getChooseList then
 * builds a parallel list of selection flags. onDestroyPresenter drops the view and unsubscribes.
 */
package com.syvero.doorguard.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welreren.doorguard.added.DgSpecialStartActivitiesUtil;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.syvero.doorguard.common.DGCommonProvider;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.user.contract.DoorGuardChooseCardActivityContract;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class DoorguardChooseCardActivityPresenter implements DoorGuardChooseCardActivityContract.Presenter {

    private CompositeSubscription mSubscription;
    /**
     * Parallel lists: chooseList entry i says whether tnpFeedList entry i is selected.
     */
    private List<String> tnpFeedList = null;
    private List<Boolean> chooseList = null;

    private DoorGuardChooseCardActivityContract.View mView;

    public DoorguardChooseCardActivityPresenter(DoorGuardChooseCardActivityContract.View mView) {
        this.mView = mView;
        mSubscription = new CompositeSubscription();
        // The presenter registers itself with the view as soon as it is constructed.
        mView.setPresenter(this);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        // The null check keeps a second destroy call from failing, because the field is nulled
        // after unsubscribing.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void initData(String cardTypes) {
        // Both lists are created once and reused, so calling initData again with empty cardTypes
        // appends the provider's cards a second time.
        if (tnpFeedList == null)
            tnpFeedList = new ArrayList<>();
        if (chooseList == null)
            chooseList = new ArrayList<>();

        List<String> tnpFeedsList = DGCommonProvider.getMyCardsByType(cardTypes);

        if (tnpFeedsList != null && !TextUtils.isEmpty(cardTypes)) {
            for (String feed: tnpFeedsList) {
            }
        } else if (tnpFeedsList != null) {
            tnpFeedList.addAll(tnpFeedsList);
        }

        // Selection flags are built and the view refreshed only when at least one card exists.
        if (tnpFeedList != null && tnpFeedList.size() > 0) {
            getChooseList(tnpFeedList);
        }
    }

    private void getChooseList(List<String> tnpFeedList) {
        // Rebuilt on every call so that its length always matches tnpFeedList.
        chooseList = new ArrayList<>();
        for (int i = 0; i < tnpFeedList.size(); i++) {
            // For example, cards [a, b, c] with current id "b" give [false, true, false]; with no
            // current id, every entry is false.
            if (!TextUtils.isEmpty(mView.getCurrentFeedId())) {
                String feedId = tnpFeedList.get(i);
                chooseList.add(TextUtils.equals(feedId, mView.getCurrentFeedId()));
            } else {
                chooseList.add(false);
            }
        }
        mView.updateData(tnpFeedList, chooseList);
    }

    @Override
    public void onItemClick(int position, boolean fromOrgCreate, String nextClassName, String menuId, int requestCode) {
        // Clearing the old flags first leaves exactly one entry true after the tap.
        for (int i = 0; i < chooseList.size(); i++) {
            if (chooseList.get(i)) {
                chooseList.set(i, false);
            }
        }
        // position must be a valid index; an out-of-range value throws here, before the try block.
        chooseList.set(position, true);
        mView.updateData(tnpFeedList, chooseList);
        try {
            String feedId = tnpFeedList.get(position);
            // An empty class name means the caller wants the chosen feed id back as a result, and
            // the screen closes.
            if (TextUtils.isEmpty(nextClassName)) {
                Intent intent = new Intent();
                intent.putExtra(DGConstants.INTENT_KEY_FEED, feedId);
                ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
                ((Activity) mView.getContext()).finish();
            } else {
                // An unknown class name throws ClassNotFoundException, which the catch below turns
                // into a log entry and closing the screen.
                Class<?> nextClass = Class.forName(nextClassName);
                TNPDoorGuardChooseCardInput inputForm = new TNPDoorGuardChooseCardInput();
                inputForm.setRequestCode(requestCode);
                Bundle bundle = new Bundle();
                bundle.putSerializable(DGConstants.INTENT_KEY_INPUT_FORM, inputForm);
                // The feed id goes under the same key used for the result extra, so both paths
                // hand it over the same way.
                bundle.putSerializable(DGConstants.INTENT_KEY_FEED, feedId);
                DgSpecialStartActivitiesUtil.getInstance().startActivityForResult(((Activity) mView.getContext()),
                        bundle, nextClass, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("跳转页面出错了");
            ((Activity) mView.getContext()).finish();
        }
    }
}
