/*
 * Backs the screen for picking whom to @-mention in a group chat. getChatGroupMembers reads the
 * group's members from the local database, drops the current user, resolves each remaining address
 * into a TmailDetail, sorts the result by first letter and hands it to the view. setListSection
 * and obtainSearchResult then work on that list for index jumps and searches. Background work runs
 * on the computation scheduler and results come back on the main thread, with every subscription
 * gathered in one CompositeSubscription that onDestroyPresenter cancels. onChooseMember returns
 * the pick to the calling activity.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.calsatec.chat.contract.ChatAtMemberContract;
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

/**
 * Function:选择@对象
 */
public class ChatAtMemberPresenter implements ChatAtMemberContract.Presenter {

    /**
     * Intent extra key under which onChooseMember returns the chosen TmailDetail to the caller.
     */
    public final static String CHOOSE_AT_MEMBER = "choose_at_member";
    private ChatAtMemberContract.View mView;
    private CompositeSubscription mSubscription;

    public ChatAtMemberPresenter(ChatAtMemberContract.View view) {
        this.mView = view;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getChatGroupMembers(final String myTmail, final String groupTmail, final boolean isCreate) {
        // With no group address nothing runs and no loading dialog is shown.
        if(TextUtils.isEmpty(groupTmail)) {return;}

        mView.showGetMembersLoadingDialog();
        final Subscription subscription = Observable.just(groupTmail)
                .map(new Func1<String, List<String>>() {
                    @Override
                    public List<String> call(String groupTmail) {
                        // Members equal to myTmail are skipped. A group with no stored members, or
                        // only the current user, yields null here, which the next step treats like
                        // an empty list.
                        List<TNPGroupChatMember> chatGroupMembers = new ChatGroupMemberModel().getChatGroupMembersFromDB(myTmail, groupTmail);
                        List<String> members = null;
                        if (chatGroupMembers != null && chatGroupMembers.size() > 0) {
                            members = new ArrayList<>();
                            for (TNPGroupChatMember member : chatGroupMembers) {
                                if (!TextUtils.equals(myTmail, member.getMemberTmail())) {
                                    members.add(member.getMemberTmail());
                                }
                            }
                        }
                        return members;
                    }
                })
                .flatMap(new Func1<List<String>, Observable<List<TmailDetail>>>() {
                    @Override
                    public Observable<List<TmailDetail>> call(List<String> tmails) {
                        if (tmails == null || tmails.size() == 0) {
                            List<TmailDetail> feeds = new ArrayList<>();
                            // isCreate adds an "all members" entry at the top, marked by an empty
                            // address, so that choice exists even when no other member was found.
                            if (isCreate) {
                                TmailDetail deleteFeed = new TmailDetail();
                                deleteFeed.setTmail("");
                                deleteFeed.setNickname(mView.getContext().getString(com.email.t.message.R.string.chat_all_member));
                                feeds.add(0, deleteFeed);
                            }
                            return Observable.just(feeds);
                        } else {
                            return transformContactFeed(isCreate, tmails, myTmail);
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TmailDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure the view still gets a call, with null, so it can clear its list.
                    // The loading dialog is closed in both callbacks.
                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showMembers(null);
                            mView.cancelGetMembersLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(List<TmailDetail> tnpFeeds) {
                        if (mView != null) {
                            mView.showMembers(tnpFeeds);
                            mView.cancelGetMembersLoadingDialog();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onChooseMember(TmailDetail member) {
        // The view's context must be an Activity, since the result is set on it and it is finished
        // right away.
        Intent intent = new Intent();
        intent.putExtra(CHOOSE_AT_MEMBER, member);
        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
        ((Activity) mView.getContext()).finish();
    }

    @Override
    public void setListSection(List<TmailDetail> memberList, String content) {
        if (memberList == null || TextUtils.isEmpty(content)) {
            return;
        }
        for (int i = 0; i < memberList.size(); i++) {
            if (TextUtils.equals(memberList.get(i).getFirstLetter(), content)) {
                mView.setListSection(i);
                return;
            }
        }
        return;
    }

    @Override
    public void obtainSearchResult(List<TmailDetail> feedList, String search) {

        // A null or empty list is passed straight back to the view, without filtering or showing
        // the loading dialog.
        if(feedList == null || feedList.size() == 0){
            mView.showSearchResult(search, feedList);
            return;
        }

        // Only a non-empty list shows the loading dialog, and both callbacks close it before
        // showing the result.
        mView.showGetMembersLoadingDialog();
        Subscription subscription = getMemberSearch(feedList, search)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TmailDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cancelGetMembersLoadingDialog();
                            mView.showSearchResult(search, null);
                        }
                    }

                    @Override
                    public void onNext(List<TmailDetail> contactFeeds) {
                        if (mView != null) {
                            mView.cancelGetMembersLoadingDialog();
                            mView.showSearchResult(search, contactFeeds);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * @param isCreate    是否在群聊中创建
     * @param feedIds     群聊中聊天成员标识
     * @param myFeedId 我的feedId
     */
    private Observable<List<TmailDetail>> transformContactFeed(final boolean isCreate, List<String> feedIds, final String myFeedId) {
        if (feedIds == null) {
            return Observable.just(null);
        } else {
            return TmailModel.getInstance()
                    .queryTmailDetailList(feedIds)
                    .observeOn(Schedulers.computation())
                    .map(new Func1<List<TmailDetail>, List<TmailDetail>>() {
                        @Override
                        public List<TmailDetail> call(List<TmailDetail> tnpFeeds) {
                            if (tnpFeeds == null || tnpFeeds.size() == 0) {
                                return null;
                            } else {
                                List<TmailDetail> contactFeeds = new ArrayList<>();
                                for (TmailDetail tnpFeed : tnpFeeds) {
                                    TmailDetail contactFeed = buildContactFeedByFeed(tnpFeed, myFeedId);
                                    if (contactFeed != null) {
                                        SearchUtils.buildSearchContacts(contactFeed);
                                        contactFeeds.add(contactFeed);
                                    }
                                }
                                //排序
                                Collections.sort(contactFeeds, new Comparator<TmailDetail>() {
                                    @Override
                                    public int compare(TmailDetail lhs, TmailDetail rhs) {
                                        String l = lhs.getFirstLetter() == null ? "" : String.valueOf(lhs.getFirstLetter());
                                        String r = rhs.getFirstLetter() == null ? "" : String.valueOf(rhs.getFirstLetter());
                                        return l.compareTo(r);
                                    }
                                });

                                // Added after sorting so the "all members" entry always stays at
                                // index 0.
                                if (isCreate) {
                                    TmailDetail deleteFeed = new TmailDetail();
                                    deleteFeed.setTmail("");
                                    deleteFeed.setNickname(mView.getContext().getString(com.email.t.message.R.string.chat_all_member));
                                    contactFeeds.add(0, deleteFeed);
                                }
                                return contactFeeds;
                            }
                        }
                    });
        }
    }

    /**
     * Prefers the detail already held by DataProvider for this address. When there is none, a new
     * entry copies only address, nickname and avatar from the fetched detail. A null input returns
     * null and is skipped by the caller.
     */
    private TmailDetail buildContactFeedByFeed(TmailDetail feed, String myFeedId) {
        if(feed == null) {return null;}

        TmailDetail contactFeed = DataProvider.getTmailDetail(feed.getTmail());
        if(contactFeed == null) {
            contactFeed = new TmailDetail();
            contactFeed.setTmail(feed.getTmail());
            contactFeed.setNickname(feed.getNickname());
            contactFeed.setAvatar(feed.getAvatar());
        }

        return contactFeed;
    }

    /**
     * 返回筛选条件的联系人列表
     * @param feeds 原始feed列表
     * @param search 筛选需要的搜索内容
     */
    private Observable<List<TmailDetail>> getMemberSearch(final List<TmailDetail> feeds, final String search) {
        if(TextUtils.isEmpty(search)){
            return Observable.just(null);
        }

        return Observable.just(search)
                .map(new Func1<String, List<TmailDetail>>() {
                    @Override
                    public List<TmailDetail> call(String search) {
                        return feeds;
                    }
                })
                .flatMap(new Func1<List<TmailDetail>, Observable<List<TmailDetail>>>() {
                    @Override
                    public Observable<List<TmailDetail>> call(List<TmailDetail> contactFeeds) {
                        return SearchUtils.myFilterContacts(contactFeeds, search);
                    }
                });
    }
}
