/*
 * Loads, opens, publishes and deletes a forum's announcements. Every request goes through post,
 * which unwraps the server answer with ForumModelUtil.toObservable and delivers it on the main
 * thread. mList is replaced on each load and indexed by position for clicks and long clicks. A
 * successful delete, or RESULT_OK from the release screen, sets mChanged and reloads, and
 * handleResult then reports RESULT_OK to the caller.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.forum.R;
import com.syvero.forum.bean.ForumAnnouncementBean;
import com.syvero.forum.contract.ForumAnnouncementContract;
import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.forum.view.ForumAnnouncementDetailActivity;
import com.syvero.forum.view.ForumAnnouncementReleaseActivity;
import com.syvero.tdns.HttpDns;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Announcement list of a forum on the forum server: load, open, publish (release screen) and
 * delete. The screen returns RESULT_OK when the list was changed.
 */
public class ForumAnnouncementPresenter implements ForumAnnouncementContract.Presenter {
    /**
     * Request code of the release screen, matched again in dealBackData.
     */
    private static final int REQUEST_RELEASE = 1;
    private ForumAnnouncementContract.View mView;
    private final String mCardFeedId;
    private final String mForumFeedId;
    private List<ForumAnnouncementBean> mList = new ArrayList<>();
    /**
     * Set after any successful change and never reset, so a single change is enough for
     * handleResult.
     */
    private boolean mChanged;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public ForumAnnouncementPresenter(ForumAnnouncementContract.View view, String cardFeedId, String forumFeedId) {
        mView = view;
        mCardFeedId = cardFeedId;
        mForumFeedId = forumFeedId;
    }

    /**
     * flatMap turns each response pair into the observable that toObservable builds from it, so a
     * server-side error reaches the subscriber's error callback when toObservable emits one.
     */
    private Observable<Object> post(String path, Map<String, String> body) {
        return PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), path, body)
                .flatMap(new Func1<Pair<PhenixMeta, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<PhenixMeta, Object> data) {
                        return ForumModelUtil.toObservable(data);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void rightButtonClick() {
        Activity activity = (Activity) mView.getContext();
        Intent intent = new Intent(activity, ForumAnnouncementReleaseActivity.class);
        intent.putExtra("visitFeedId", mCardFeedId);
        intent.putExtra("beVisitFeedId", mForumFeedId);
        activity.startActivityForResult(intent, REQUEST_RELEASE);
    }

    @Override
    public void listItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must index mList as last passed to showData.
        ForumAnnouncementDetailActivity.startAnnounceDetailAct((Activity) mView.getContext(), mList.get(position));
    }

    @Override
    public void onItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        mView.showDeleteDialog(mList.get(position), position);
    }

    @Override
    public void loadData() {
        Map<String, String> body = new HashMap<>();
        body.put("groupFeedId", mForumFeedId);
        Subscription subscription = post("/user/getGroupAnnouncementList", body).subscribe(new Action1<Object>() {
            @Override
            public void call(Object data) {
                // The unwrapped object is turned back into text with toString and parsed as a list
                // of beans; a null answer gives an empty list.
                List<ForumAnnouncementBean> list = data == null ? null : new Gson().<List<ForumAnnouncementBean>>fromJson(
                        data.toString(), new TypeToken<List<ForumAnnouncementBean>>() {
                        }.getType());
                mList = list == null ? new ArrayList<ForumAnnouncementBean>() : list;
                mView.showData(mList);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.showNonNetwork();
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void deleteAnnouncement(ForumAnnouncementBean data, int position) {
        Map<String, String> body = new HashMap<>();
        body.put("groupFeedId", mForumFeedId);
        // The delete request names the announcement only by forum id and updateTime.
        body.put("updateTime", data.getUpdateTime());
        Subscription subscription = post("/user/deleteGroupAnnouncement", body).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // After a delete the whole list is reloaded from the server instead of removing
                // the entry locally.
                mChanged = true;
                loadData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.showErrorToast(throwable.getMessage());
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        // A cancelled release or any other request code leaves the list and mChanged unchanged.
        if (requestCode == REQUEST_RELEASE && resultCode == Activity.RESULT_OK) {
            mChanged = true;
            loadData();
        }
    }

    @Override
    public void handleResult() {
        // Without a change the screen's result stays whatever was set before, RESULT_CANCELED by
        // default.
        if (mChanged) {
            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Pending requests are unsubscribed.
        mSubscriptions.clear();
    }
}
