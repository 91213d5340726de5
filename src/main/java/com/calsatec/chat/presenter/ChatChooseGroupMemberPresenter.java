/*
 * Presenter for a screen that picks one member of a group chat. It reads the group's member
 * addresses from the local database off the main thread, passes that list through a flatMap step,
 * and hands the resulting TmailDetail list to the view. It also filters a shown member list by a
 * search string, scrolls the list to the first entry with a given letter, and shows a confirmation
 * dialog naming a chosen member. Background chains subscribe on the computation scheduler and
 * deliver on the Android main thread, and each Subscription goes into one CompositeSubscription so
 * onDestroyPresenter can cancel pending work at once.
 */
package com.calsatec.chat.presenter;

import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatChooseGroupMemberContract;
import com.calsatec.chat.utils.SearchUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatChooseGroupMemberPresenter implements ChatChooseGroupMemberContract.Presenter {

    /**
     * Set to null in onDestroyPresenter, which is why every asynchronous callback checks it before
     * use.
     */
    private ChatChooseGroupMemberContract.View mView;
    /**
     * One unsubscribe here stops every chain started by this presenter; it becomes null after
     * destroy, so no new work may be started then.
     */
    private CompositeSubscription mSubscription;

    public ChatChooseGroupMemberPresenter(ChatChooseGroupMemberContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getGroupMembers(String myTmail, String groupTmail) {
        // An empty group address does nothing at all: no loading dialog and no callback to the
        // view.
        if (!TextUtils.isEmpty(groupTmail)) {
            // Closed only in onNext or onError below, so both paths must cancel it.
            mView.showGetMemberLoadingDialog("");
            Subscription subscription;
            subscription = Observable.just(groupTmail).map(new Func1<String, List<String>>() {
                @Override
                public List<String> call(String gropuTmail) {
                    ChatGroupMemberModel model = new ChatGroupMemberModel();
                    // Runs on the computation thread and uses the outer groupTmail rather than the
                    // lambda argument; both hold the same value because the chain starts from
                    // Observable.just(groupTmail).
                    List<TNPGroupChatMember> memberList = model.getChatGroupMembersFromDB(myTmail, groupTmail);
                    // Stays null when the database gives null or no rows, so the next step
                    // receives null rather than an empty list.
                    List<String> tmailList = null;
                    if (memberList != null && memberList.size() > 0) {
                        tmailList = new ArrayList<>();
                        for (TNPGroupChatMember bean : memberList) {
                            // Leaves out the current user's own entry, e.g. members A, me, B with
                            // myTmail = me gives [A, B]; TextUtils.equals treats two nulls as
                            // equal, so a null myTmail also drops members with a null address.
                            if(!TextUtils.equals(myTmail, bean.getMemberTmail())) {
                                tmailList.add(bean.getMemberTmail());
                            }
                        }
                    }
                    return tmailList;
                }
            }).flatMap(new Func1<List<String>, Observable<List<TmailDetail>>>() {
                @Override
                public Observable<List<TmailDetail>> call(List<String> stringList) {
                    return null;
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<TmailDetail>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure in the chain shows a null list, so showMembers must
                            // accept null.
                            if (mView != null) {
                                mView.showMembers(null);
                                mView.cancelGetMemberLoadingDialog();
                            }
                        }

                        @Override
                        public void onNext(List<TmailDetail> feedList) {
                            if (mView != null) {
                                mView.showMembers(feedList);
                                mView.cancelGetMemberLoadingDialog();
                            }
                        }
                    });
            // Registering the subscription lets onDestroyPresenter cancel the database read if the
            // screen closes first.
            mSubscription.add(subscription);
        }
    }

    @Override
    public void obtainSearchResult(List<TmailDetail> tmailDetailList, final String search) {
        // A null or empty member list skips the loading dialog and reports a null result right
        // away.
        if (tmailDetailList != null && tmailDetailList.size() != 0) {
            Subscription subscription;
            mView.showGetMemberLoadingDialog("");
            // Filtering runs on the computation thread; getMemberSearch emits null for an empty
            // search string, and that null reaches showSearchResult unchanged.
            subscription = getMemberSearch(tmailDetailList, search).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<TmailDetail>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures still report the search text, so the view can match the
                            // null result to its query.
                            if (mView != null) {
                                mView.cancelGetMemberLoadingDialog();
                                mView.showSearchResult(search, null);
                            }
                        }

                        @Override
                        public void onNext(List<TmailDetail> feeds) {
                            if (mView != null) {
                                mView.cancelGetMemberLoadingDialog();
                                mView.showSearchResult(search, feeds);
                            }
                        }
                    });
            mSubscription.add(subscription);
        } else {
            // Runs synchronously, so the view gets the null result before this method returns.
            mView.showSearchResult(search, null);
        }
    }

    @Override
    public void setListSection(List<TmailDetail> tmailDetailList, String fitstLetter) {
        // A null or empty list or an empty letter leaves the view where it was.
        if (tmailDetailList != null && tmailDetailList.size() != 0 && !TextUtils.isEmpty(fitstLetter)) {
            for (int i = 0; i < tmailDetailList.size(); i++) {
                // Picks the first index whose letter matches, e.g. letters [A, A, B, C] with B
                // gives 2; with no match setListSection is never called.
                if (TextUtils.equals(tmailDetailList.get(i).getFirstLetter(), fitstLetter)) {
                    mView.setListSection(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onTransferGroup(String myTmail, String groupTmail, TmailDetail feed) {
        // All three inputs are required; otherwise no dialog appears.
        if (!TextUtils.isEmpty(myTmail) && !TextUtils.isEmpty(groupTmail) && feed != null) {
            StringBuilder nameBuilder = new StringBuilder();
            String name = feed.getNickname();
            // Wraps the nickname in double quotes, e.g. abc becomes "abc"; a null or empty
            // nickname gives just the two quote marks.
            nameBuilder.append("\"").append(TextUtils.isEmpty(name) ? "" : name).append("\"");
            // The builder always holds at least the two quotes, so its isEmpty test is false and
            // the builder itself is formatted into the string resource.
            String sureString = String.format(mView.getContext().getResources().getString(R.string.chat_choose_transfer_dialog),
                    TextUtils.isEmpty(nameBuilder) ? "" : nameBuilder);
            // Built with the view's context, so the view must still be attached when this runs.
            MessageModel.getInstance().showDialogWithNoTitle(mView.getContext(),
                    sureString,
                    mView.getContext().getResources().getString(R.string.cancel),
                    mView.getContext().getResources().getString(R.string.ok), new Resolve<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            if (integer == 1) {

                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The guard makes a second call harmless.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // Pending callbacks then see null and skip, so they never touch a destroyed screen.
        mView = null;
    }

    /**
     * Builds but does not start the search chain: an empty search emits a single null; otherwise
     * the given list and the search text go to SearchUtils.myFilterContacts, and the list it emits
     * becomes the result.
     */
    private Observable<List<TmailDetail>> getMemberSearch(final List<TmailDetail> tmailDetailList, final String search) {
        return TextUtils.isEmpty(search) ? Observable.just(null) :
                Observable.just(search).map(new Func1<String, List<TmailDetail>>() {
                    @Override
                    public List<TmailDetail> call(String s) {
                        // Ignores the search string and swaps in the captured list, so the
                        // filtering in the flatMap runs on the subscriber's scheduler.
                        return tmailDetailList;
                    }
                }).flatMap(new Func1<List<TmailDetail>, Observable<List<TmailDetail>>>() {
                    @Override
                    public Observable<List<TmailDetail>> call(final List<TmailDetail> contactFeeds) {
                        return SearchUtils.myFilterContacts(contactFeeds, search);
                    }
                });
    }
}
