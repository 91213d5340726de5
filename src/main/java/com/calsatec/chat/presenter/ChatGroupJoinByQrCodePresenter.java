/*
 * Presenter for joining a chat group from a scanned QR code: it loads the group's description from
 * the server, builds the list of the user's own addresses to pick from, and sends the join
 * request, reporting each result to the view. Server calls are RxJava streams delivered on the
 * main thread, and each subscription is collected in one CompositeSubscription. onDestroyPresenter
 * clears the view, model and activity and unsubscribes everything, so late callbacks check mView
 * for null. The request methods add to mSubscription, so they must run before onDestroyPresenter,
 * which sets it to null.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.calsatec.chat.contract.ChatGroupJoinByQrCodeContract;
import com.calsatec.chat.model.ChatGroupJoinByQrCodeModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.base.exception.RxError;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.DataProvider;
import com.calsatec.sdk.message.UserTamil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatGroupJoinByQrCodePresenter implements ChatGroupJoinByQrCodeContract.Presenter {

    private ChatGroupJoinByQrCodeContract.View mView;
    private ChatGroupJoinByQrCodeContract.Model mModel;

    private Activity mContext;
    /**
     * Holds every in-flight request so that a single unsubscribe in onDestroyPresenter cancels all
     * of them together.
     */
    private CompositeSubscription mSubscription;

    public ChatGroupJoinByQrCodePresenter(Activity context, ChatGroupJoinByQrCodeContract.View view) {
        this.mView = view;
        this.mContext = context;
        this.mModel = new ChatGroupJoinByQrCodeModel();
        this.mSubscription = new CompositeSubscription();
    }

    @Override
    public void getChatGroup(String groupTmail) {
        // An empty group address shows the failure toast at once, without sending any request.
        if (TextUtils.isEmpty(groupTmail)) {
            mView.showJoinChatGroupToast(mView.getContext().getString(R.string.obtain_group_failed));
        } else {
            // The lookup is subscribed on the computation scheduler and observed on the main
            // thread, so the view callbacks below run on the UI thread.
            Subscription subscription = new ChatGroupMemberModel().getChatGroupDesByGroupTmailFromServer("", groupTmail)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TNPGroupChat>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            IMLog.log_e("ChatGroupJoinByQrCodePresenter", e, "getChatGroup is failed");

                            if (mView != null) {
                                mView.showJoinChatGroupToast(mView.getContext().getString(R.string.obtain_group_failed));
                            }
                        }

                        @Override
                        public void onNext(TNPGroupChat tnpFeedGroupChat) {
                            if (mView != null) {
                                // A null group from the server is treated the same as an error and
                                // shows the same failure toast.
                                if (tnpFeedGroupChat == null) {
                                    mView.showJoinChatGroupToast(mView.getContext().getString(R.string.obtain_group_failed));
                                } else {
                                    mView.showChatGroupInfo(tnpFeedGroupChat);
                                }
                            }
                        }
                    });

            mSubscription.add(subscription);
        }
    }

    @Override
    public void getAllMyTmail(int joinType,String myTmail) {
        List<UserTamil> detailList = new ArrayList<>();
        // The address list is built only when joinType is 0 or no address was given; otherwise the
        // view receives an empty list.
        if (joinType == 0 || TextUtils.isEmpty(myTmail)) {
            List<UserTamil> myAllFeedList = DataProvider.getMyTmailList(1, 6);
            if (myAllFeedList != null && myAllFeedList.size() > 0) {
                for (UserTamil tmailDetail : myAllFeedList) {
                    // Entries whose address is empty are skipped, so only the entry appended below
                    // has an empty address.
                    if (!TextUtils.isEmpty(tmailDetail.getTmail())) {
                        detailList.add(tmailDetail);
                    }
                }
            }

            // The extra entry is added after the filtered ones, so in this branch the list always
            // holds at least one item.
            UserTamil detail = new UserTamil();
            detail.setTmail("");
            detailList.add(detail);
        }
        mView.showMyFeedList(detailList);
    }

    @Override
    public void addMembersToChatGroup(String myTmail, String groupTmail, String inviteSourceTmail, String inviteSourceTitle, int joinType) {
        // The progress dialog shown here is closed in both onNext and onError, but only while the
        // view is still attached.
        mView.showJoinChatGroupDialog();
        Subscription subscription = mModel.addMembersToChatGroup(myTmail, groupTmail, inviteSourceTmail, inviteSourceTitle, joinType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cancelJoinChatGroupDialog();
                            // Errors that are not RxError only close the dialog and show no toast.
                            // For RxError, 118406 does not toast here but hands off to
                            // checkIsInGroup, and 118113 gets its own message only when joinType
                            // is 0. For example, 118113 with joinType 1 falls through to the
                            // generic failure toast.
                            if (e instanceof RxError) {
                                int errorCode = ((RxError) e).errorCode;
                                if (errorCode == 118110) {
                                    mView.showJoinChatGroupToast(ChatUtils.buildChatGroupError(errorCode, ((RxError) e).message));
                                } else if (errorCode == 118406) {
                                    checkIsInGroup(myTmail, groupTmail);
                                } else if (errorCode == 118113 && joinType == 0) {
                                    mView.showJoinChatGroupToast(mContext.getResources().getString(R.string.message_join_group_error_not_visible_code));
                                } else {
                                    mView.showJoinChatGroupToast(mContext.getResources().getString(R.string.option_fail));
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(String metaBeanObjectPair) {
                        if (mView != null) {
                            mView.cancelJoinChatGroupDialog();

                            // The chat screen opens only when both addresses are present, but the
                            // current screen is backed out of either way.
                            if (!TextUtils.isEmpty(myTmail) && !TextUtils.isEmpty(groupTmail)) {
                                MessageModel.getInstance().openChatFragment(mContext, "", myTmail, groupTmail,
                                                                            1, 1);
                            }

                            mContext.onBackPressed();
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        mModel = null;
        mContext = null;

        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * Runs on the main thread inside onError and reads local membership data synchronously. It
     * does nothing when either id is empty.
     */
    private void checkIsInGroup(String myFeedId, String groupId){
        if(TextUtils.isEmpty(myFeedId) || TextUtils.isEmpty(groupId)){
            return;
        }

        boolean isInGroup = new ChatGroupMemberModel().isChatGroupMember(myFeedId, groupId);

        // A member is taken straight into the group chat and the activity is finished. A
        // non-member gets a toast instead.
        if(isInGroup){
            MessageModel.getInstance().openChatFragment(mContext,
                    "", myFeedId, groupId, 1, 1);
            mContext.finish();

        } else {
            mView.showJoinChatGroupToast(mContext.getResources().getString(R.string.already_join_in_chat_group));
        }
    }
}
