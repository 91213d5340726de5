/*
 * Lets the user share content into a forum: it lists forums from getListGroup, either for the
 * current user's card or for every forum when no card is given, and posts the chosen share.
 * Picking the card from the popup stores it on the view and reloads the list for that card. Each
 * listed MyForum remembers the card id it was listed for, and shareToForum uses that id as the
 * sharing feed, falling back to the current user's id when it is empty. Listing and sharing keep
 * separate subscriptions, both unsubscribed on destroy, after which the view is nulled.
 */
package com.syvero.forum.presenter;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.forum.bean.group.TNPGetListGroupInputForm;
import com.syvero.forum.contract.SelectForumContract;
import com.syvero.forum.provider.ForumProvider;
import com.syvero.forum.router.ForumFeedModuleRouter;
import com.welreren.content.business.db.entity.forum.MyForum;
import com.welreren.content.business.dependencies.bean.TNPFeed;
import com.welreren.content.business.login.util.LoginUtils;
import com.welreren.content.business.router.share.bean.ShareContentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Share-into-a-forum picker: lists the forums of the chosen card (all forums for "") from the
 * forum server and lets the user pick the card to share as.
 */
public class SelectForumPresenter implements SelectForumContract.Presenter {
    private SelectForumContract.View mView;
    private Subscription mSubscription;
    /**
     * Kept apart from mSubscription so that reloading the list does not cancel a share in
     * progress.
     */
    private Subscription mShareSubscription;

    public SelectForumPresenter(SelectForumContract.View view) {
        mView = view;
    }

    /** Offers the current user's card; choosing it filters the list to its forums. */
    @Override
    public void SelectCard(View anchor, String feedId) {
        // The card always carries the current user's id; when the router has no feed for it, a new
        // TNPFeed holds only that id, and the menu item falls back to showing the id.
        final String cardId = LoginUtils.getInstance().getId();
        TNPFeed found = new ForumFeedModuleRouter().getFeedById(cardId);
        final TNPFeed card = found != null ? found : new TNPFeed();
        card.setFeedId(cardId);
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(card.getTitle() != null ? card.getTitle() : cardId);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mView.setFeedId(card);
                getForumData(cardId);
                return true;
            }
        });
        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popup) {
                mView.setExpand(false);
            }
        });
        // The view is marked expanded before the popup shows and collapsed again by the dismiss
        // listener, including when an item is picked.
        mView.setExpand(true);
        menu.show();
    }

    /** Nothing in the module sends a share result broadcast, so there is nothing to listen to. */
    @Override
    public void RegisterReceiver() {
    }

    @Override
    public void getForumData(final String feedId) {
        TNPGetListGroupInputForm form = new TNPGetListGroupInputForm();
        // An empty or null id is sent as null, which asks for the list of all forums.
        form.setFeedId(feedId == null || feedId.isEmpty() ? null : feedId);
        Observable<Object> groups = new ForumProvider().getListGroup(form);
        mView.showLoadingDialog(true);
        // A newer listing cancels the previous one, so an older response cannot replace the newer
        // list.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = groups.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object data) {
                List<MyForum> list = new ArrayList<>();
                if (data != null) {
                    // The data is read as a JSON array of objects; a missing "groupFeedId" or
                    // "title" becomes null.
                    for (JsonElement element : new JsonParser().parse(data.toString()).getAsJsonArray()) {
                        JsonObject group = element.getAsJsonObject();
                        MyForum forum = new MyForum();
                        forum.setFeedId(group.has("groupFeedId") ? group.get("groupFeedId").getAsString() : null);
                        forum.setGroupName(group.has("title") ? group.get("title").getAsString() : null);
                        // The requested card id is kept on every forum, null or "" when all forums
                        // were listed, for shareToForum to use.
                        forum.setCardFeedId(feedId);
                        list.add(forum);
                    }
                }
                // The loading dialog is dismissed before the list is shown, on success and on
                // failure alike.
                mView.dismissLoadingDialog();
                mView.showForumListData(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.dismissLoadingDialog();
                // A failed load shows an empty list, and its message is not shown.
                mView.showForumListData(new ArrayList<MyForum>());
            }
        });
    }

    @Override
    public void shareToForum(ShareContentBean bean, MyForum forum) {
        Map<String, String> body = new HashMap<>();
        body.put("groupFeedId", forum.getFeedId());
        // all forums were listed (no card chosen): the user shares as the current card
        body.put("feedId", forum.getCardFeedId() == null || forum.getCardFeedId().isEmpty()
                ? LoginUtils.getInstance().getId() : forum.getCardFeedId());
        // The sharer is the shared content's own feed, separate from the card that shares it.
        body.put("sharerFeedId", bean.getFeedId());
        body.put("title", bean.getShareTitle());
        body.put("content", bean.getShareContent());
        body.put("imageUrl", bean.getShareImageUrl());
        mShareSubscription = ForumServerCall.post("/user/shareContentToGroup", body).subscribe(new Action1<String>() {
            @Override
            public void call(String data) {
                // After destroy the view is null, so a late share result is dropped.
                if (mView != null) {
                    mView.ShareStatus(true, null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView != null) {
                    mView.ShareStatus(false, throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        // Either subscription may still be null if no list was loaded or nothing was shared.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mShareSubscription != null) {
            mShareSubscription.unsubscribe();
        }
        mView = null;
    }
}
