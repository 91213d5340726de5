/*
 * Presenter for a screen that chooses a group chat and can send a message into it. It loads the
 * user's group chats from the local database on the computation thread and delivers them to the
 * view on the main thread. It shows a drop-down for switching the current address, and a send
 * dialog whose confirm step sends the message, can open the chat, and then closes the screen
 * through setBackResult. It keeps no subscription list, so onDestroyPresenter only clears the view
 * and a load still running goes on; its callbacks check mView for null.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.email.t.message.R;
import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.contract.ChatChooseGroupContract;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.dialog.ChatDialogListener;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.common.view.panel.ListPanel;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.view.NoticeChangeTmailPanelListView;
import com.calsatec.sdk.chat.DataProvider;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatChooseGroupPresenter implements ChatChooseGroupContract.Presenter {

    /**
     * Cleared in onDestroyPresenter; asynchronous callbacks check it, while the synchronous
     * methods assume it is set.
     */
    private ChatChooseGroupContract.View mView;

    public ChatChooseGroupPresenter(ChatChooseGroupContract.View view) {
        mView = view;
    }

    @Override
    public void getGroupChatsByMyTmail(String myTmail) {
        // Closed again in both onNext and onError.
        mView.showChooseGroupLoadingDialog("");
        Observable.just(myTmail).map(new Func1<String, List<TNPGroupChat>>() {
            @Override
            public List<TNPGroupChat> call(String myTmail) {
                ChatGroupMemberModel model = new ChatGroupMemberModel();
                // Runs on the computation thread because the chain subscribes there.
                return model.getChatGroupByTmailFromDB(myTmail, 1);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPGroupChat>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_i("ChatChooseGroupPresenter", "getGroupChatsByMyTmail -> load failed: " + e);
                        if (mView != null) {
                            mView.cancelChooseGroupLoadingDialog();
                            // A failed load shows an empty list rather than null.
                            mView.showChatGroups(new ArrayList<TNPGroupChat>());
                        }
                    }

                    @Override
                    public void onNext(List<TNPGroupChat> groupChatList) {
                        if (mView != null) {
                            mView.cancelChooseGroupLoadingDialog();
                            mView.showChatGroups(groupChatList);
                        }
                    }
                });
    }

    @Override
    public TmailDetail getTmailDetailByTmail(String myTmail) {
        // Synchronous lookup on the caller's thread.
        return DataProvider.getTmailDetail(myTmail);
    }

    @Override
    public void showAvatar(String feedId, String uri, ImageView showView) {
        MessageModel.getInstance().showAvatar(uri, 1, showView);
    }

    @Override
    public void initTmailPop(View showView, String myTmail) {
        if (showView != null) {
            // Casts the view's context to Activity, so the view must be hosted in an Activity; a
            // null showView means no pop-up at all.
            NoticeChangeTmailPanelListView tmailPop = new NoticeChangeTmailPanelListView((Activity) mView.getContext(), null);
            tmailPop.setOnClickListener(new ListPanel.OnPanelItemClickListener() {
                @Override
                public void onItemClick(PanelItem result) {
                    // A null item is logged and ignored, leaving the icon unchanged.
                    if (result == null) {
                        IMLog.log_i("ChatChooseGroupPresenter", "initTmailPop -> result is null");
                        return;
                    }
                    String tmail = result.getArgId();
                    // The icon updates for every item, but only an item other than "-100" then
                    // closes the screen through setBackResult.
                    mView.showTmailIcon(tmail);
                    if (!TextUtils.equals(tmail, "-100")) {
                        setBackResult(1, result.getArgId(), null, 100, false);
                    }
                }
            });
            tmailPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            tmailPop.showAsDropDown(showView);
        }
    }

    /**
     * Sorts in place by the text form of each type, so ordering is lexicographic: types 2, 10, 1
     * become 1, 10, 2; a null or empty list emits a single null.
     */
    private Observable<List<SearchGroupInfoBean>> sortGroupChat(List<SearchGroupInfoBean> beanList) {
        return (beanList == null || beanList.size() == 0) ? Observable.just(null) :
                Observable.just(beanList).map(new Func1<List<SearchGroupInfoBean>, List<SearchGroupInfoBean>>() {
                    @Override
                    public List<SearchGroupInfoBean> call(List<SearchGroupInfoBean> been) {
                        Collections.sort(been, new Comparator<SearchGroupInfoBean>() {
                            @Override
                            public int compare(SearchGroupInfoBean bean1, SearchGroupInfoBean bean2) {
                                return String.valueOf(bean1.getType()).compareTo(String.valueOf(bean2.getType()));
                            }
                        });
                        return been;
                    }
                });
    }

    @Override
    public void onChatSendMessage(final CTNMessage bean, TNPGroupChat groupChat, final String dialogTitle, final boolean isOpenChat){
        if(bean != null && groupChat != null){
            // The message goes from the current user's member address in the group to the group
            // address.
            final String finalMyFeedId = groupChat.getMyMemberTmail();
            final String finalTalker = groupChat.getGroupTmail();
            if(TextUtils.isEmpty(finalMyFeedId)){

            }
            // Nothing is sent until the user confirms; dialogTitle is formatted into the
            // chat_relay_give string.
            new ChatModel().showSendMessageDialog((Activity)mView.getContext(),
                    mView.getContext().getString(R.string.chat_relay_give, dialogTitle), 1,
                    finalMyFeedId, finalTalker, bean, new ChatDialogListener() {
                @Override
                public void onConfirmListener() {
                    // A fresh ChatModel sends with chat type 1 and the same addresses shown in the
                    // dialog.
                    new ChatModel().sendMessage(1, finalMyFeedId, finalTalker, bean);
                    ToastUtil.showOkToast(mView.getContext().getString(R.string.chat_has, dialogTitle));
                    if (isOpenChat) {
                        // Opens the group chat before the next step closes this screen.
                        MessageModel.getInstance().openChatFragment(mView.getContext(), "", finalMyFeedId, finalTalker, 1, 0);
                    }
                    // Closes the screen by calling onBackPressed on the host Activity.
                    setBackResult(1, finalMyFeedId, finalTalker, -1, true);
                }

                @Override
                public void onCancelListener() {
                }
            });
        }
    }

    /**
     * 设置回退结果
     */
    private void setBackResult(int chatType, String myFeedId, String feedId, int resultCode, boolean encryptState) {
        // A call after onDestroyPresenter does nothing.
        if (mView != null) {
            ((Activity) mView.getContext()).onBackPressed();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Only the view is released; a load started earlier keeps running and its callbacks then
        // see null and skip.
        mView = null;
    }
}
