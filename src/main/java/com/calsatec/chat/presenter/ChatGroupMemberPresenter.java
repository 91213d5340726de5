/*
 * Backs a group-chat member screen: it loads the group record and its members from the local
 * database, turns them into a display list, and passes results, dialogs and toasts to the view.
 * getChatGroup stores the group first, and getGroupMembers then uses its creator to order the list
 * and to decide which placeholder rows to add. The add and remove flows fill the shared
 * SelectContactHelper with a candidate list and a confirm listener, then open the contact picker.
 * A confirmed selection goes through the model to the server, then sets the refresh flag and
 * reloads the list. Every Rx chain is held in one CompositeSubscription, which onDestroyPresenter
 * cancels.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.garlatro.bean.TCardInfo;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatGroupMemberContract;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.SearchUtils;
import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.common.base.exception.RxError;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.chat.DataProvider;
import com.calsatec.sdk.message.TmailAddress;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatGroupMemberPresenter implements ChatGroupMemberContract.Presenter {
    private static final String TAG = ChatGroupMemberPresenter.class.getSimpleName();

    /**
     * Intent extra key under which setBack reports whether membership changed while this screen
     * was open.
     */
    public static final String IS_REFRESH = "isRefresh";

    /**
     * Created in the constructor and nulled in onDestroyPresenter; addNewMemberToGroup checks it
     * for null before use.
     */
    private ChatGroupMemberContract.Model mModel;
    /**
     * The Rx callbacks null-check this before touching the view, because onDestroyPresenter clears
     * it while work may still be in flight.
     */
    private ChatGroupMemberContract.View mView;
    private Activity mContext;
    /**
     * Holds every subscription started here so that onDestroyPresenter can cancel them together.
     */
    private CompositeSubscription mSubscription;

    /**
     * Set by getChatGroup on the main thread; isChatGroupCreate and the ordering in
     * getHandleGroupMembers read its creator tmail, and both treat it as "no creator" while it is
     * null.
     */
    private TNPGroupChat mGroupChat;
    private String mTalkerTmail;
    /**
     * Set only by getChatGroup; buildFriendTmail and onGoToChooseContact read this field rather
     * than their own parameters, so getChatGroup must run first.
     */
    private String mMyTmail;

    /**
     * Becomes true after a successful add or remove and is never reset; setBack returns it to the
     * caller.
     */
    private boolean mIsRefresh = false;
    private int LETTER_CONTACT_CHOOSE_PEOPLE = 10000;
    /**
     * Compared with the request code in onActivityResult.
     */
    private int GROUP_MEMBER_REMOVE = 10002;

    /**
     * Makes getGroupMembers show the loading dialog only on the first load; reloads after an add
     * or remove do not show it again here.
     */
    private boolean mIsFirstLoad = true;

    /**
     * Only assigns fields; nothing is loaded until getChatGroup is called.
     */
    public ChatGroupMemberPresenter(Activity context, ChatGroupMemberContract.View view) {
        mContext = context;
        mView = view;
        mModel = new ChatGroupMemberModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getChatGroup(String groupTmail, final String myTmail) {
        // Kept in fields because later flows run after the user returns from the picker and no
        // longer have these arguments.
        mTalkerTmail = groupTmail;
        mMyTmail = myTmail;

        // The database read runs on the computation scheduler; onNext runs on the main thread, so
        // mGroupChat is always written there before the member load starts.
        Subscription subscription = Observable.just(groupTmail).map(new Func1<String, TNPGroupChat>() {
            @Override
            public TNPGroupChat call(String s) {
                return mModel.getGroupChatInfoFromDB(myTmail, s);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TNPGroupChat>() {
            @Override
            public void onCompleted() {
            }

            // A failed read leaves mGroupChat unchanged and skips the member load.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(TNPGroupChat tnpFeedGroupChat) {
                if (mView != null) {
                    // Must be stored before getGroupMembers so the creator is known when the list
                    // is ordered and placeholders are added.
                    mGroupChat = tnpFeedGroupChat;
                    String currentFeedId = myTmail;
                    getGroupMembers(groupTmail, currentFeedId);
                }
            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void getGroupMembers(final String groupTmail, final String myTmail) {
        // An empty group id does nothing: no dialog, no query and no callback to the view.
        if (!TextUtils.isEmpty(groupTmail)) {
            if(mIsFirstLoad){
                mIsFirstLoad = false;
                mView.showGetMemberLoadingDialog("");
            }
            // The chain switches threads three times: it reads the database on computation, sets
            // the member count on the main thread, builds display entries on computation again,
            // and delivers to the view on the main thread.
            Subscription subscription = Observable.just(groupTmail).map(new Func1<String, List<TNPGroupChatMember>>() {
                        @Override
                        public List<TNPGroupChatMember> call(String s) {
                            return mModel.getChatGroupMembersFromDB(myTmail, s);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<List<TNPGroupChatMember>, List<TNPGroupChatMember>>() {
                        @Override
                        public List<TNPGroupChatMember> call(List<TNPGroupChatMember> feedGroupChatMembers) {
                            // An empty list is turned into null so it follows the same path as a
                            // missing one: no count update, a null emission from the flatMap, and
                            // setMemberTmail(null) in onNext.
                            if (feedGroupChatMembers != null && feedGroupChatMembers.size() > 0) {
                                mView.setMemberSize(feedGroupChatMembers.size());
                            } else {
                                feedGroupChatMembers = null;
                            }
                            return feedGroupChatMembers;
                        }
                    }).observeOn(Schedulers.computation())
                    .flatMap(new Func1<List<TNPGroupChatMember>, Observable<List<TmailDetail>>>() {
                        @Override
                        public Observable<List<TmailDetail>> call(List<TNPGroupChatMember> feedGroupChatMembers) {
                            return feedGroupChatMembers != null && feedGroupChatMembers.size() > 0 ?
                                    getHandleGroupMembers(myTmail, feedGroupChatMembers) : Observable.just(null);
                        }
                    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TmailDetail>>() {
                        @Override
                        public void onCompleted() {
                        }

                        // On failure the view gets a null list and the dialog is closed, the same
                        // result as an empty group.
                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.setMemberTmail(null);
                                mView.cancelGetMemberLoadingDialog();
                            }
                        }

                        @Override
                        public void onNext(List<TmailDetail> contactFeeds) {
                            if (mView != null) {
                                mView.cancelGetMemberLoadingDialog();
                                mView.setMemberTmail(contactFeeds);
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    @Override
    public boolean isChatGroupCreate(String memberTmail) {
        // False until getChatGroup has delivered the group, and false for a null memberTmail
        // unless the creator tmail is also null.
        return mGroupChat != null && TextUtils.equals(memberTmail, mGroupChat.getCreatorTmail());
    }

    @Override
    public void obtainSearchResult(final List<TmailDetail> members, final String search) {
        // A null or empty list goes to the view at once with no dialog and no background work.
        if (members == null || members.size() == 0) {
            mView.showSearchResult(search, members);
        } else {
            mView.showGetMemberLoadingDialog("");
            // getMemberSearch emits null for an empty search string, so the view then receives
            // showSearchResult(search, null).
            Subscription subscription = getMemberSearch(members, search)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<TmailDetail>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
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
        }
    }

    @Override
    public void onGoToFrame(String visitTmail, TmailDetail tnpTmail) {
        // A null detail or empty tmail only logs; the placeholder rows carry "-3" or "-6", so they
        // pass this check.
        if (tnpTmail == null || TextUtils.isEmpty(tnpTmail.getTmail())) {
            IMLog.log_i(TAG, "go frame is failed,param is illegal");
            return;
        }
        MessageModel.getInstance().openTmailDetailActivity(mContext, visitTmail, tnpTmail.getTmail(), "");
    }

    @Override
    public void onGoToChooseContact(final String myTmail, final String groupTmail, List<TmailDetail> members) {
        // Builds the invite candidates on the computation scheduler: every address of mMyTmail
        // that is not already in the current member list.
        Subscription subscription = Observable.just(members)
                .map(new Func1<List<TmailDetail>, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call(List<TmailDetail> tmailDetails) {
                        // A set makes the membership test below constant time and absorbs
                        // duplicate member entries.
                        Set<String> feedIds = new HashSet<>();
                        if (tmailDetails != null && tmailDetails.size() > 0) {
                            for (TmailDetail detail : tmailDetails) {
                                String s = detail == null ? "" : detail.getTmail();
                                // "-3" and "-6" are the add/remove placeholder entries, not real members
                                if (!TextUtils.isEmpty(s) && !TextUtils.equals(s, "-3") && !TextUtils.equals(s, "-6")) {
                                    feedIds.add(s);
                                }
                            }
                        }
                        // Reads the addresses of the mMyTmail field, not the myTmail argument. For
                        // example, with members [A, B, "-3"] and addresses [A, C, D], inviteList
                        // becomes [C, D].
                        List<TmailAddress> addresses = DataProvider.getAddressList(mMyTmail);
                        ArrayList<String> inviteList = new ArrayList<>();
                        if (addresses != null) {
                            for (TmailAddress tmail : addresses) {
                                if (!TextUtils.isEmpty(tmail.getTmail()) && !feedIds.contains(tmail.getTmail())) {
                                    inviteList.add(tmail.getTmail());
                                }
                            }
                        }
                        return inviteList;
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> strings) {
                        // The helper must be filled before the picker opens, because the picker
                        // reads its data and listener from that shared instance.
                        buildFriendTmail(strings, 3, new SelectContactHelper.SelectContactActionListener() {
                            @Override
                            public void onRightConfirmButtonAction(String dataJson, Activity activity) {
                                // The picker returns the chosen contacts as a JSON array of
                                // TmailDetail; onBackPressed then closes the picker after the add
                                // has been started.
                                List<TmailDetail> joinTmails = JsonConversionUtil.fromJsonList(dataJson, TmailDetail.class);
                                addNewMemberToGroup(myTmail, groupTmail, joinTmails);
                                activity.onBackPressed();
                            }

                            @Override
                            public void onLeftBackButtonAction() {
                            }
                        });
                        MessageModel.getInstance().openContactFragment(mContext, "", null);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onGoFrame(String visitTmail, String tmail) {
        if (TextUtils.isEmpty(tmail)) {
            IMLog.log_i(TAG, "go frame is failed,param is illegal");
            return;
        }
        // Same as onGoToFrame, except that it takes the tmail string directly.
        MessageModel.getInstance().openTmailDetailActivity(mContext, visitTmail, tmail, "");
    }

    @Override
    public void onGoToRemoveMember(final String myTmail, final String groupTmailId, List<TmailDetail> members) {
        // With no scheduler given, the mapping and the picker setup run on the calling thread.
        Subscription subscription = Observable.just(members).map(
                new Func1<List<TmailDetail>, List<String>>() {
                    @Override
                    public List<String> call(List<TmailDetail> tmailDetails) {
                        // Candidates are the current members minus the placeholder rows and the
                        // caller. For example, [A(me), B, C, "-3", "-6"] gives [B, C].
                        List<String> list = new ArrayList<>();
                        for (TmailDetail tmail : tmailDetails) {
                            String s = tmail == null ? "" : tmail.getTmail();
                            if (!TextUtils.isEmpty(s) && !TextUtils.equals(s, "-3") && !TextUtils.equals(s, "-6")
                                    && !TextUtils.equals(myTmail, s)) {
                                list.add(s);
                            }
                        }
                        return list;
                    }
                }
        ).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                // Same picker setup as the add flow, but with operate type 4, and a confirmed
                // selection goes to deleteChatGroupMember.
                buildFriendTmail(strings, 4, new SelectContactHelper.SelectContactActionListener() {
                    @Override
                    public void onRightConfirmButtonAction(String dataJson, Activity activity) {
                        List<TmailDetail> joinTmails = JsonConversionUtil.fromJsonList(dataJson, TmailDetail.class);
                        deleteChatGroupMember(myTmail, groupTmailId, joinTmails);
                        activity.onBackPressed();
                    }

                    @Override
                    public void onLeftBackButtonAction() {
                    }
                });
                MessageModel.getInstance().openContactFragment(mContext, "", null);
            }
        });
        mSubscription.add(subscription);
    }

    /**
     * Fills the shared SelectContactHelper with the parameters the picker reads: the owner tmail
     * from mMyTmail, the operate type, a title string, an empty preselection and the candidate
     * list. The picker opens with nothing preselected.
     */
    private void buildFriendTmail(List<String> memberTmails, int operateType, SelectContactHelper.SelectContactActionListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("my_tmail", mMyTmail);
        paramMap.put("operateType", operateType);
        paramMap.put("title",
                mView.getContext().getResources().getString(com.email.t.message.R.string.chat_create_group_choose_contact));
        paramMap.put("selected_list", new ArrayList<>());
        paramMap.put("all_list", memberTmails);
        paramMap.put("item_select_type", 2);
        SelectContactHelper.getInstance().initDataAndListener(paramMap, listener);
    }
    
    @Override
    public void deleteChatGroupMember(final String myTmail, final String groupTmail, List<TmailDetail> members) {
        // Missing ids or a null list return silently, with no dialog and no toast.
        if (TextUtils.isEmpty(myTmail) || TextUtils.isEmpty(groupTmail) || members == null) {
            return;
        }
        // The dialog is shown before the network check, so the offline branch must close it again.
        mView.showGetMemberLoadingDialog(mContext.getString(com.email.t.message.R.string.chat_tip_deleting));
        if (!NetworkUtils.isNetworkAvailable(mView.getContext())) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(com.email.t.message.R.string.message_no_net_hint));
            mView.cancelGetMemberLoadingDialog();
            return;
        }
        // On success a toast is shown, the refresh flag is set for setBack, and the list is
        // reloaded from the database.
        Subscription subscription = new ChatGroupMemberModel().removeChatGroupMembers(members, myTmail, groupTmail).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cancelGetMemberLoadingDialog();
                            // Only an RxError produces a toast, using its message or a generic
                            // network text when that is empty; other errors just close the dialog.
                            if (e instanceof RxError) {
                                if (!TextUtils.isEmpty(((RxError) e).message)) {
                                    ToastUtil.showTextViewPrompt(((RxError) e).message);
                                } else {
                                    ToastUtil.showTextViewPrompt(com.email.t.message.R.string.network_failed_result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (mView != null) {
                            mView.cancelGetMemberLoadingDialog();
                            ToastUtil.showTextViewPrompt(mContext.getString(com.email.t.message.R.string.chat_group_member_remove));
                            mIsRefresh = true;
                            getGroupMembers(groupTmail, myTmail);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void setBack() {
        // Always reports RESULT_OK; the IS_REFRESH flag tells the caller whether members were
        // added or removed.
        Intent intent = new Intent();
        intent.putExtra(IS_REFRESH, mIsRefresh);
        mContext.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onActivityResult(String myTmail, String groupTmail, int requestCode, int resultCode, Intent data) {
        // Only a successful result for GROUP_MEMBER_REMOVE refreshes the adapter; other results
        // are ignored.
        if (requestCode == GROUP_MEMBER_REMOVE & resultCode == Activity.RESULT_OK) {
            mView.refreshAdapter();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing the view is what the mView != null checks in pending callbacks rely on, so late
        // results are dropped rather than sent to a dead screen.
        mView = null;
        mModel = null;
        mContext = null;
        if (mGroupChat != null) {
            mGroupChat = null;
        }
        // After this mSubscription is null, so no method that adds a subscription may run on this
        // presenter afterwards.
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    /**
     * Turns database member rows into the display list: it queries details for all member tmails,
     * then builds one TmailDetail per member from the row's own card id, tmail, nickname and
     * avatar.
     */
    private Observable<List<TmailDetail>> getHandleGroupMembers(final String myTmail, final List<TNPGroupChatMember> members) {
        if (members == null || members.size() == 0) {
            return Observable.just(null);
        } else {
            return Observable.just(members)
                    .observeOn(Schedulers.computation())
                    .flatMap(new Func1<List<TNPGroupChatMember>, Observable<Pair<List<TmailDetail>, List<TNPGroupChatMember>>>>() {
                        @Override
                        public Observable<Pair<List<TmailDetail>, List<TNPGroupChatMember>>> call(final List<TNPGroupChatMember> strings) {
                            Observable<Pair<List<TmailDetail>, List<TNPGroupChatMember>>> ob = null;
                            if (strings != null && strings.size() > 0) {
                                // Null rows are skipped, so details holds one tmail per non-null
                                // member in the original order.
                                List<String> details = new ArrayList<>();
                                for (TNPGroupChatMember string : strings) {
                                    if (string != null) {
                                        details.add(string.getMemberTmail());
                                    }
                                }

                                ob = TmailModel.getInstance().queryTmailDetailList(details)
                                        .map(new Func1<List<TmailDetail>, Pair<List<TmailDetail>, List<TNPGroupChatMember>>>() {
                                            @Override
                                            public Pair<List<TmailDetail>, List<TNPGroupChatMember>> call(List<TmailDetail> tmailDetails) {
                                                // The query result is paired with the original rows,
                                                // and the mapping below builds its entries from the
                                                // rows in the second slot.
                                                return new Pair<>(tmailDetails, strings);
                                            }
                                        });
                            }
                            return ob;
                        }
                    })
                    .map(new Func1<Pair<List<TmailDetail>, List<TNPGroupChatMember>>, List<TmailDetail>>() {
                        @Override
                        public List<TmailDetail> call(Pair<List<TmailDetail>, List<TNPGroupChatMember>> listListPair) {
                            List<TmailDetail> tmailDetails = null;
                            if (listListPair != null && listListPair.second != null) {
                                tmailDetails = new ArrayList<>();
                                String creatorId = null;
                                // Without a loaded group, creatorId stays null and no member is
                                // moved to the front.
                                if (mGroupChat != null) {
                                    creatorId = mGroupChat.getCreatorTmail();
                                }
                                for (TNPGroupChatMember member : listListPair.second) {
                                    if (member != null) {
                                        TmailDetail detail = new TmailDetail();
                                        detail.setCardId(member.getMemberCardId());
                                        detail.setTmail(member.getMemberTmail());
                                        detail.setNickname(member.getNickname());
                                        detail.setAvatar(member.getAvatarId());

                                        String tmail = member.getMemberTmail();
                                        // The creator is inserted at index 0, so it leads the list
                                        // no matter where it sits in the database result.
                                        if (TextUtils.equals(tmail, creatorId)) {
                                            tmailDetails.add(0, detail);
                                        } else {
                                            tmailDetails.add(detail);
                                        }
                                    }
                                }
                                // Placeholders are appended only when at least one real member
                                // exists, so an all-null member list yields an empty list, not
                                // null.
                                if (tmailDetails.size() > 0) {
                                    // placeholder entry for the "add member" item
                                    TmailDetail addMember = new TmailDetail();
                                    addMember.setTmail("-3");
                                    tmailDetails.add(addMember);
                                    // The size test runs after "-3" is added, so it needs at least
                                    // two real members. Creator alone gives [A, "-3"] (size 2, no
                                    // remove row); creator plus B gives [A, B, "-3", "-6"].
                                    if (TextUtils.equals(myTmail, creatorId) && tmailDetails.size() > 2) {
                                        // placeholder entry for the "remove member" item, only for the creator
                                        TmailDetail removeMember = new TmailDetail();
                                        removeMember.setTmail("-6");
                                        tmailDetails.add(removeMember);
                                    }
                                }
                            }
                            return tmailDetails;
                        }
                    });
        }
    }

    /**
     * Adds the contacts picked in the chooser. It is a no-op with a log line when nothing was
     * picked or the model is absent. It continues only if myTmail is still a member of the group.
     */
    public void addNewMemberToGroup(final String myTmail, final String tmail, List<TmailDetail> joinTmails) {
        // mModel is null after onDestroyPresenter, so a confirm that arrives late is only logged.
        if (joinTmails == null || joinTmails.size() == 0 || mModel == null) {
            IMLog.log_i(TAG, "add new member to group is failed,param is illegal");
        } else if (mModel.isChatGroupMember(myTmail, tmail)) {
            // The network check happens before the dialog is shown; the cancel call here runs even
            // though no dialog was opened by this method.
            if (!NetworkUtils.isNetworkAvailable(mView.getContext())) {
                ToastUtil.showTextViewPrompt(mView.getContext().getString(com.email.t.message.R.string.message_no_net_hint));
                mView.cancelGetMemberLoadingDialog();
                return;
            }
            mView.showGetMemberLoadingDialog("");
            // The caller's own member row chooses the path: with no row or a non-positive card id
            // the add starts at once, otherwise it starts after the card lookup returns.
            TNPGroupChatMember myMember = mModel.getGroupChatMemberByIdFromDB(myTmail, tmail, myTmail);
            if (myMember == null || myMember.getMemberCardId() <= 0) {
                for (TmailDetail detail : joinTmails) {
                    // Both paths fill each chosen contact's nickname from info[0] and avatar from
                    // info[1] before the add request is sent.
                    String[] info = ChatUtils.getTmailRNT(myTmail, detail.getTmail());
                    detail.setNickname(info[0]);
                    detail.setAvatar(info[1]);
                }
                innerAddMemberToGroup(joinTmails, myTmail, tmail);
            } else {
                MessageModel.getInstance().getTCardByCardId(myMember.getMemberCardId(), new Resolve<TCardInfo>() {
                    @Override
                    public void call(TCardInfo result) {
                        String title = result == null || TextUtils.isEmpty(result.getTitle()) ? ChatUtils.getTmailSuffix(myTmail) : result.getTitle();
                        for (TmailDetail detail : joinTmails) {
                            String[] info = ChatUtils.getTmailRNT(myTmail, detail.getTmail());
                            detail.setNickname(info[0]);
                            detail.setAvatar(info[1]);
                        }
                        innerAddMemberToGroup(joinTmails, myTmail, tmail);
                    }
                });
            }
        } else {
            // If the caller is not a group member, only a toast is shown and nothing is sent.
            ToastUtil.showTextViewPrompt(mContext.getString(com.email.t.message.R.string.activity_not_in_chat_group));
        }
    }

    /**
     * Chains the server add with a refetch of the member list, so the reload in onNext runs only
     * after both succeed.
     */
    private void innerAddMemberToGroup(List<TmailDetail> joinTmails, final String myTmail, final String groupTmail) {
        Subscription subscription = mModel.addChatGroupMembers(joinTmails, myTmail, groupTmail)
                .flatMap(new Func1<String, Observable<List<TNPGroupChatMember>>>() {
                    @Override
                    public Observable<List<TNPGroupChatMember>> call(String metaBeanObjectPair) {
                        return mModel.updateChatGroupMembers(myTmail, groupTmail);
                    }
                }).map(new Func1<List<TNPGroupChatMember>, Pair<TmailMetaBean, Object>>() {
                    @Override
                    public Pair<TmailMetaBean, Object> call(List<TNPGroupChatMember> tnpFeedGroupChatMembers) {
                        // The refetched members are carried in the second slot, and the first slot
                        // always gets a new TmailMetaBean.
                        return new Pair<>(new TmailMetaBean(), tnpFeedGroupChatMembers);
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Pair<TmailMetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error handling matches deleteChatGroupMember: a toast only for an
                        // RxError, and the dialog is closed in every case.
                        if (mView != null) {
                            mView.cancelGetMemberLoadingDialog();
                            if (e instanceof RxError) {
                                if (!TextUtils.isEmpty(((RxError) e).message)) {
                                    ToastUtil.showTextViewPrompt(((RxError) e).message);
                                } else {
                                    ToastUtil.showTextViewPrompt(com.email.t.message.R.string.network_failed_result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(Pair<TmailMetaBean, Object> metaBeanObjectPair) {
                        if (mView != null) {
                            mView.cancelGetMemberLoadingDialog();
                            if (metaBeanObjectPair != null && metaBeanObjectPair.first != null) {
                                // Reloads through getChatGroup rather than getGroupMembers, so the
                                // group record, including its creator, is read again before the
                                // members.
                                mIsRefresh = true;
                                getChatGroup(groupTmail, myTmail);
                            } else {
                                ToastUtil.showTextViewPrompt(
                                        mContext.getResources().getString(com.email.t.message.R.string.option_fail));
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * An empty search emits null instead of filtering; otherwise the whole list goes to
     * SearchUtils.filterContacts, whose observable supplies the result.
     */
    private Observable<List<TmailDetail>> getMemberSearch(final List<TmailDetail> feedList, final String search) {
        if (TextUtils.isEmpty(search)) {
            return Observable.just(null);
        }
        return Observable.just(search)
                .map(new Func1<String, List<TmailDetail>>() {
                    @Override
                    public List<TmailDetail> call(String s) {
                        return feedList;
                    }
                }).flatMap(new Func1<List<TmailDetail>, Observable<List<TmailDetail>>>() {
                    @Override
                    public Observable<List<TmailDetail>> call(List<TmailDetail> contactFeeds) {
                        return SearchUtils.filterContacts(contactFeeds, search);
                    }
                });
    }
}
