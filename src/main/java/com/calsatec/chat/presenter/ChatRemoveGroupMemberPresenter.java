/*
 * Loads the members of a group chat from the local database, minus the current user, turns them
 * into TmailDetail records sorted by first letter, and gives them to the view. It also filters a
 * given member list by a search string, and finds where a letter's section starts. Both loads run
 * on the computation scheduler, deliver on the main thread, and open and close the view's loading
 * dialog around the work. Every subscription goes into one CompositeSubscription, which
 * onDestroyPresenter cancels before it drops the view. The result callbacks check mView for null,
 * so results that arrive after destruction are ignored.
 */
package com.calsatec.chat.presenter;

import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.calsatec.chat.contract.ChatRemoveGroupMemberContract;
import com.calsatec.chat.utils.SearchUtils;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.chat.DataProvider;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatRemoveGroupMemberPresenter implements ChatRemoveGroupMemberContract.Presenter {
    private ChatRemoveGroupMemberContract.View mView;
    /**
     * Collects every running load so onDestroyPresenter can cancel them together; it is set to
     * null there.
     */
    private CompositeSubscription mSubscription;

    public ChatRemoveGroupMemberPresenter(ChatRemoveGroupMemberContract.View mView) {
        this.mView = mView;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getGroupMembers(final String myTmail, String groupTmail) {
        // An empty group id does nothing at all: no dialog is shown and the view gets no callback.
        if (!TextUtils.isEmpty(groupTmail)) {

            mView.showGetMemberLoadingDialog("");

            // The map step reads the stored members and the flatMap step resolves them to details;
            // subscribeOn moves both steps off the main thread.
            final Subscription subscription = Observable.just(groupTmail).map(new Func1<String, List<String>>() {
                @Override
                public List<String> call(String groupTmail) {

                    List<TNPGroupChatMember> list = new ChatGroupMemberModel().getChatGroupMembersFromDB(myTmail, groupTmail);
                    // Stays null when the database returns null or nothing, and the flatMap below
                    // turns that into a null result for the view.
                    List<String> tmailList = null;
                    if (list != null && list.size() > 0) {
                        tmailList = new ArrayList<>();
                        for (TNPGroupChatMember bean : list) {
                            // Example: stored members [me, a, b] with myTmail "me" give [a, b]; if
                            // the user is the only member the list ends up empty, not null.
                            if (!TextUtils.equals(myTmail, bean.getMemberTmail())) {
                                tmailList.add(bean.getMemberTmail());
                            }
                        }
                    }
                    return tmailList;
                }
            }).flatMap(new Func1<List<String>, Observable<List<TmailDetail>>>() {
                @Override
                public Observable<List<TmailDetail>> call(List<String> cids) {
                    if (cids == null || cids.size() == 0) {
                        // A single null is emitted instead of an empty stream, so onNext still
                        // runs, the view gets showMembers(null) and the dialog is closed.
                        return Observable.just(null);
                    } else {
                        return transformContactFeed(cids, myTmail);
                    }
                }
            })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<TmailDetail>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On failure the view gets a null list, so it still leaves the loading
                            // state.
                            if (mView != null) {
                                mView.showMembers(null);
                                mView.cancelGetMemberLoadingDialog();
                            }
                        }

                        @Override
                        public void onNext(List<TmailDetail> contactFeeds) {
                            if (mView != null) {
                                mView.showMembers(contactFeeds);
                                mView.cancelGetMemberLoadingDialog();
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    @Override
    public void onRefresh(List<TmailDetail> mList, String myTmail) {
    }

    @Override
    public void deleteMembers(String cid, String groupTmail, List<TmailDetail> members) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(groupTmail) || members != null) {
            return;
        }
    }

    @Override
    public void setListSection(List<TmailDetail> mList, String firstLetter) {
        // Returns nothing to the view when no item matches; otherwise it passes the index of the
        // first match, which is the section start because sortFeed orders by first letter.
        if (mList == null || TextUtils.isEmpty(firstLetter))
            return;
        for (int i = 0; i < mList.size(); i++) {
            // Example: letters [A, A, B, C] and firstLetter "B" give setListSection(2).
            if (TextUtils.equals(mList.get(i).getFirstLetter(), firstLetter)) {
                mView.setListSection(i);
                break;
            }
        }
    }

    @Override
    public void obtainSearchResult(final List<TmailDetail> feedList, final String search) {
        // A null or empty list skips the dialog and is echoed straight back to the view, on the
        // calling thread.
        if (feedList == null || feedList.size() == 0) {
            mView.showSearchResult(search, feedList);
            return;
        }

        mView.showGetMemberLoadingDialog("");

        // getMemberSearch yields null for an empty search string, so the view then gets
        // showSearchResult(search, null).
        final Subscription subscription = getMemberSearch(feedList, search).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TmailDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mView != null) {
                            mView.cancelGetMemberLoadingDialog();
                            mView.showSearchResult(search, null);
                        }
                    }

                    @Override
                    public void onNext(List<TmailDetail> contactFeeds) {
                        if (mView != null) {
                            mView.cancelGetMemberLoadingDialog();
                            mView.showSearchResult(search, contactFeeds);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            // Cancels any load still running; nulling the fields makes a second call do nothing.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }

    private Observable<List<TmailDetail>> transformContactFeed(List<String> cids, final String myFeedId) {
        if (cids == null || cids.size() == 0) {
            return Observable.just(null);
        } else {
            // The observeOn puts the sorting on the computation scheduler, whatever thread the
            // query emits on.
            return TmailModel.getInstance().queryTmailDetailList(cids)
                    .observeOn(Schedulers.computation())
                    .flatMap(new Func1<List<TmailDetail>, Observable<List<TmailDetail>>>() {
                        @Override
                        public Observable<List<TmailDetail>> call(List<TmailDetail> tnpFeeds) {
                            return sortFeed(tnpFeeds, myFeedId);
                        }
                    });
        }
    }

    private Observable<List<TmailDetail>> sortFeed(final List<TmailDetail> feedList, final String myFeedId) {
        if (feedList == null || feedList.size() == 0) {
            return Observable.just(null);
        } else {
            return Observable.just(feedList).map(new Func1<List<TmailDetail>, List<TmailDetail>>() {
                @Override
                public List<TmailDetail> call(List<TmailDetail> tnpFeeds) {
                    // Builds a new list rather than sorting the caller's list in place, and leaves
                    // out null entries.
                    List<TmailDetail> list = new ArrayList<>();
                    for (TmailDetail tnpFeed : tnpFeeds) {
                        TmailDetail bean = null;
                        if (tnpFeed instanceof TmailDetail) {
                            bean = tnpFeed;
                        } else {
                            bean = buildContactFeedByFeed(tnpFeed, myFeedId);
                            SearchUtils.buildSearchContacts(bean);
                        }
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                    Collections.sort(list, new Comparator<TmailDetail>() {
                        @Override
                        public int compare(TmailDetail LHS, TmailDetail RHS) {
                            String l = LHS.getFirstLetter();
                            String r = RHS.getFirstLetter();
                            if (l == null || r == null) {
                                // Null letters sort first: (null, "A") gives -1, ("A", null) gives
                                // 1, two nulls give 0. Example: ["B", null, "A"] becomes [null,
                                // "A", "B"].
                                return l == null ? (r == null ? 0 : -1) : 1;
                            }
                            // String.compareTo is case-sensitive, so every upper-case letter sorts
                            // before every lower-case one ("Z" before "a").
                            return l.compareTo(r);
                        }
                    });
                    return list;
                }
            });
        }
    }

    private TmailDetail buildContactFeedByFeed(TmailDetail feed, String feedId) {
        if (feed == null) {
            return null;
        }
        // The detail is looked up by feedId; only when none is found is a new one built from the
        // feed.
        TmailDetail bean = DataProvider.getTmailDetail(feedId);
        if (bean == null) {
            // Fall back to a copy of the feed's basic fields
            bean = new TmailDetail();
            bean.setTmail(feed.getTmail());
            bean.setNickname(feed.getNickname());
            bean.setAvatar(feed.getAvatar());
        }
        return bean;
    }

    private Observable<List<TmailDetail>> getMemberSearch(final List<TmailDetail> feedList, final String search) {
        if (TextUtils.isEmpty(search)) {
            return Observable.just(null);
        } else {
            // The search string only starts the stream; map swaps in feedList and
            // SearchUtils.myFilterContacts does the filtering.
            return Observable.just(search).map(new Func1<String, List<TmailDetail>>() {
                @Override
                public List<TmailDetail> call(String s) {
                    return feedList;
                }
            }).flatMap(new Func1<List<TmailDetail>, Observable<List<TmailDetail>>>() {
                @Override
                public Observable<List<TmailDetail>> call(List<TmailDetail> contactFeeds) {
                    return SearchUtils.myFilterContacts(contactFeeds, search);
                }
            });
        }
    }
}
