/*
 * Checks that a title and content were entered, posts them with the card and forum feed ids as a
 * JSON body to the forum server's addGroupAnnouncement path, and reports the outcome on the main
 * thread. Each response pair is handed to ForumModelUtil.toObservable, whose Observable decides
 * whether the success or the error callback runs. On success a toast is shown and the activity
 * behind the view is given RESULT_OK and finished. On error the throwable's message is toasted.
 * The request's Subscription is kept so that onDestroyPresenter can unsubscribe it.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.forum.R;
import com.syvero.forum.contract.ForumAnnouncementReleaseContract;
import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Publishes a forum announcement on the forum server; on success the screen closes with RESULT_OK.
 */
public class ForumAnnouncementReleasePresenter implements ForumAnnouncementReleaseContract.Presenter {
    private ForumAnnouncementReleaseContract.View mView;
    /**
     * Set once in the constructor and sent as "cardFeedId"; the forum id below is sent as
     * "groupFeedId".
     */
    private final String mCardFeedId;
    private final String mForumFeedId;
    /**
     * Only the most recent request is held; it stays null until a click passes the empty check.
     */
    private Subscription mSubscription;

    public ForumAnnouncementReleasePresenter(ForumAnnouncementReleaseContract.View view, String cardFeedId, String forumFeedId) {
        mView = view;
        mCardFeedId = cardFeedId;
        mForumFeedId = forumFeedId;
    }

    @Override
    public void rightButtonClick(String title, String content) {
        // TextUtils.isEmpty treats null and "" alike, so a blank title or a blank content stops
        // here and no request is made.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtil.showErrorToast(mView.getContext().getString(R.string.forum_announce_publish_prompt_content));
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("cardFeedId", mCardFeedId);
        body.put("groupFeedId", mForumFeedId);
        body.put("title", title);
        body.put("content", content);
        // The host name goes through HttpDns.firstIp before the request is built, and the body map
        // is posted as JSON.
        mSubscription = PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), "/user/addGroupAnnouncement", body)
                .flatMap(new Func1<Pair<PhenixMeta, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<PhenixMeta, Object> data) {
                        return ForumModelUtil.toObservable(data);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object data) {
                        // This runs on the main thread because of observeOn above, so the toast
                        // and finish happen on the UI thread; the cast requires the view's context
                        // to be an Activity.
                        Activity activity = (Activity) mView.getContext();
                        ToastUtil.showOkToast(activity.getString(R.string.announcement_released));
                        // RESULT_OK tells the screen that opened this one that an announcement was
                        // added.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showErrorToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
