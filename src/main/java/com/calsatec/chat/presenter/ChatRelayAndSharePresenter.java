/*
 * Drives a relay-and-share screen for a chat message. getRecentConversation loads the user's
 * sessions off the main thread, drops single chats with no contact record, fills in missing titles
 * and avatars, and hands the list to the view with pinned sessions first and then newest first.
 * The choose and search methods open chooser fragments and pass them the message, the user's
 * address and flags in a Bundle. onChatRelayMessage shows a confirm dialog, sends the message and
 * then presses back, and onFragmentResult presses back for either chooser action. mView is set to
 * null in onDestroyPresenter, and the asynchronous callbacks check it before touching the UI.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.garlatro.bean.SearchCommonBean;
import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.ChatCreateGroupFragment;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.garlatro.search.TmailSearchBean;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.contract.ChatRelayAndShareContract;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.dialog.ChatDialogListener;
import com.calsatec.chat.view.ChatChooseSearchMoreFragment;
import com.calsatec.chat.view.ChatRelayAndShareFragment;
import com.calsatec.chat.view.ChatRelayChooseContactFragment;
import com.calsatec.chat.view.ChatRelayChooseGroupFragment;
import com.calsatec.common.base.callback.ModelListener;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.common.view.panel.ListPanel;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailModel;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.notification.view.NoticeChangeTmailPanelListView;
import com.calsatec.sdk.chat.DataProvider;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TmailDetail;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Keeps the view reference and two lists of contact details. Both lists are only ever emptied and
 * set to null in this class.
 */
public class ChatRelayAndSharePresenter implements ChatRelayAndShareContract.Presenter {

    public static final int CHOOSE_FEED_CARD = 100;
    /**
     * Tags for the chooser fragments opened below. onFragmentResult matches both values and treats
     * them the same way, by going back one screen.
     */
    private final static String CHAT_RELAY_SEARCH_CONTACT_ACTION = "CHAT_REPLY_SEARCH_CONTACT_ACTION";
    private final static String CHAT_RELAY_SEARCH_GROUP_ACTION = "CHAT_RELAY_SEARCH_GROUP_ACTION";
    /**
     * Set to null on destroy. The Rx subscribers and dialog callbacks test it before calling into
     * the view.
     */
    private ChatRelayAndShareContract.View mView;
    private List<TmailDetail> mContactFeeds = null;
    private List<TmailDetail> mColleaguesFeeds = null;

    public ChatRelayAndSharePresenter(ChatRelayAndShareContract.View view) {
        mView = view;
    }

    @Override
    public void onDestroyPresenter() {
        // The view is dropped first, so any subscription still running sees null and skips its UI
        // work.
        mView = null;

        if (mColleaguesFeeds != null) {
            mColleaguesFeeds.clear();
            mColleaguesFeeds = null;
        }
        clearSearchContactTmails();
    }

    @Override
    public void clearSearchContactTmails() {
        if (mContactFeeds != null) {
            mContactFeeds.clear();
            mContactFeeds = null;
        }
    }

    /**
     * Two map steps run in order. The first fetches the session list without notices and sorts it.
     * The second prunes that list and fills in display fields, so it must accept the null that
     * sortConversation returns for an empty list.
     */
    @Override
    public void getRecentConversation(String myTmail) {
        // Sessions are loaded and sorted on the computation scheduler and delivered on the main
        // thread. An error reaches the view as a null list.
        Observable.just(myTmail)
                .map(new Func1<String, List<CTNSession>>() {
                    @Override
                    public List<CTNSession> call(String myFeedId) {
                        // A new model is created on each call and lives only for this worker step.
                        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
                        return sortConversation(businessNoticeModel.getSessionListWithoutNotice(myFeedId));
                    }
                })
                .map(new Func1<List<CTNSession>, List<CTNSession>>() {
                    @Override
                    public List<CTNSession> call(List<CTNSession> ctnSessions) {
                        // A null or empty list passes through unchanged, so the view receives null
                        // when there are no sessions.
                        if (ctnSessions != null && !ctnSessions.isEmpty()) {
                            // The explicit iterator lets sessions be removed during the loop
                            // without a ConcurrentModificationException.
                            Iterator<CTNSession> ite = ctnSessions.iterator();
                            while (ite.hasNext()) {
                                CTNSession session = ite.next();
                                // One lookup per session serves two uses: deciding removal for
                                // single chats, and gating the default branch that fills in
                                // contact names.
                                CdtpTemail tmail = NativeApiServices.ContactServer.obtainTmailDetail(session.getTopic());
                                if (tmail == null && session.getType() == 0) {   //无账号信息的单聊会话删除
                                    ite.remove();
                                }
                                // Title and avatar are filled in only when the topic is set and
                                // one of them is empty. Type 1 reads group info from the database,
                                // and every other type uses the contact's name and avatar
                                // (ChatUtils.getTmailRNT). An empty name falls back to
                                // ChatUtils.getTmailSuffix of the topic.
                                if (!TextUtils.isEmpty(session.getTopic()) && (TextUtils.isEmpty(session.getTitle())
                                        || TextUtils.isEmpty(session.getAvatarId()))) {
                                    switch (session.getType()) {
                                        case 1:
                                            ChatGroupMemberModel groupMemberModel = new ChatGroupMemberModel();
                                            // Group info is keyed by the user's own address plus
                                            // the session topic. If no row is found, the title and
                                            // avatar stay empty.
                                            TNPGroupChat groupChat = groupMemberModel.getGroupChatInfoFromDB(session.getMyTmail(), session.getTopic());
                                            if (groupChat != null) {
                                                session.setTitle(groupChat.getGroupName());
                                                session.setAvatarId(groupChat.getGroupChatHeadImage());
                                            }
                                            break;
                                        default:
                                            if (tmail != null) {
                                                // In this use, index 0 becomes the title and index 1
                                                // the avatar id.
                                                String[] info = ChatUtils.getTmailRNT(session.getMyTmail(), session.getTopic());
                                                session.setTitle(info[0]);
                                                session.setAvatarId(info[1]);
                                            }
                                            break;
                                    }
                                }
                            }
                        }

                        return ctnSessions;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CTNSession>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showChatRelayList(null);
                        }
                    }

                    @Override
                    public void onNext(List<CTNSession> recentConversations) {
                        if (mView != null ) {
                            mView.showChatRelayList(recentConversations);
                        }
                    }
                });
    }

    /**
     * Opens the contact chooser with the message, the user's address, the open-chat flag and the
     * send type under fixed Bundle keys. The action string is the one onFragmentResult matches
     * later.
     */
    @Override
    public void chooseContact(String myFeedId, CTNMessage chatMessageBean, boolean isOpenChat, ChatRelayAndShareFragment.SendType sendType) {
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myFeedId);
        bundle.putSerializable("chatMsg", chatMessageBean);
        bundle.putBoolean("isOpenChat", isOpenChat);
        bundle.putSerializable("sendType", sendType);
        MessageModel.getInstance().openSingleFragment(mView.getContext(), "",
                CHAT_RELAY_SEARCH_CONTACT_ACTION, bundle, ChatRelayChooseContactFragment.class);
    }

    /**
     * Same as chooseContact, but opens the group chooser and tags it with the group action.
     */
    @Override
    public void chooseChatGroup(String myFeedId, CTNMessage chatMessageBean, boolean isOpenChat, ChatRelayAndShareFragment.SendType sendType) {
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myFeedId);
        bundle.putSerializable("chatMsg", chatMessageBean);
        bundle.putBoolean("isOpenChat", isOpenChat);
        bundle.putSerializable("sendType", sendType);
        MessageModel.getInstance().openSingleFragment(mView.getContext(), "",
                CHAT_RELAY_SEARCH_GROUP_ACTION, bundle, ChatRelayChooseGroupFragment.class);
    }

    /**
     * Does nothing when the message is null. Otherwise the contact hits are wrapped with object
     * type 1 and passed to the shared "search more" fragment under the contact action.
     */
    @Override
    public void onGoMoreContactSearch(String searchContent, CTNMessage bean, List<TmailDetail> contactFeeds, boolean isOpenChat) {
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("searchContent", searchContent);
            bundle.putSerializable("chatMsg", bean);
            SearchCommonBean<List<TmailDetail>> searchCommonBean = new SearchCommonBean<>();
            searchCommonBean.setObjectType(1);
            searchCommonBean.setObject(contactFeeds);
            bundle.putSerializable("chatSearchData", searchCommonBean);
            bundle.putBoolean("isOpenChat", isOpenChat);
            MessageModel.getInstance().openSingleFragment(mView.getContext(), "",
                    CHAT_RELAY_SEARCH_CONTACT_ACTION, bundle, ChatChooseSearchMoreFragment.class);
        }
    }

    /**
     * Mirrors onGoMoreContactSearch, but wraps group hits with object type 2 and uses the group
     * action, so the same fragment can tell the two kinds of result apart.
     */
    @Override
    public void onGoMoreGroupSearch(String searchContent, CTNMessage bean, List<SearchGroupInfoBean> groupChats, boolean isOpenChat) {
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("searchContent", searchContent);
            bundle.putSerializable("chatMsg", bean);
            SearchCommonBean<List<SearchGroupInfoBean>> searchCommonBean = new SearchCommonBean<>();
            searchCommonBean.setObjectType(2);
            searchCommonBean.setObject(groupChats);
            bundle.putSerializable("chatSearchData", searchCommonBean);
            bundle.putBoolean("isOpenChat", isOpenChat);
            MessageModel.getInstance().openSingleFragment(mView.getContext(), "",
                    CHAT_RELAY_SEARCH_GROUP_ACTION, bundle, ChatChooseSearchMoreFragment.class);
        }
    }

    //开启创建群聊界面
    @Override
    public void createChatGroup(String myTmail, String sendMessage) {
        // The message text travels under "creategroupcontent". No action tag is passed here, so
        // onFragmentResult does not route this fragment's result.
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myTmail);
        bundle.putString("creategroupcontent", sendMessage);
        MessageModel.getInstance().openSingleFragment(mView.getContext(), "", bundle, ChatCreateGroupFragment.class);
    }

    @Override
    public void obtainSearchResult(String search, String myTmail) {
        // An empty query returns at once on the calling thread with a null result, without
        // checking mView first.
        if (TextUtils.isEmpty(search)) {
            mView.showSearchResult(null, search);
            return;
        }
        getTmailSearch(search, myTmail).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TmailSearchBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showSearchResult(null, search);
                        }
                    }

                    @Override
                    public void onNext(List<TmailSearchBean> searchBeans) {
                        if (mView != null) {
                            mView.showSearchResult(searchBeans, search);
                        }
                    }
                });
    }

    /**
     * Wraps the query in an Observable so obtainSearchResult can choose its threads. An empty
     * query emits a single null.
     */
    private Observable<List<TmailSearchBean>> getTmailSearch(String search, String myTmail) {
        return TextUtils.isEmpty(search) ? Observable.just(null) :
                Observable.just(search)
                        .map(new Func1<String, List<TmailSearchBean>>() {
                            @Override
                            public List<TmailSearchBean> call(String s) {
                                return null;
                            }
                        });
    }

    /**
     * 群聊按类型排序
     */
    private Observable<List<SearchGroupInfoBean>> sortGroupChat(List<SearchGroupInfoBean> groupInfoBeans) {
        // A null or empty input emits null. Otherwise the list is sorted in place and then
        // emitted.
        if (groupInfoBeans == null || groupInfoBeans.size() == 0) {
            return Observable.just(null);
        }
        return Observable.just(groupInfoBeans)
                .map(new Func1<List<SearchGroupInfoBean>, List<SearchGroupInfoBean>>() {
                    @Override
                    public List<SearchGroupInfoBean> call(List<SearchGroupInfoBean> groupInfoBeen) {
                        Collections.sort(groupInfoBeen, new Comparator<SearchGroupInfoBean>() {
                            @Override
                            public int compare(SearchGroupInfoBean o1, SearchGroupInfoBean o2) {
                                // Types are compared as strings, not as numbers. For example,
                                // types 2 and 10 become "2" and "10", and "10" sorts first because
                                // '1' < '2'.
                                return String.valueOf(o1.getType()).compareTo(String.valueOf(o2.getType()));
                            }
                        });

                        return groupInfoBeen;
                    }
                });
    }

    /**
     * Only acts when the message is non-null. The view's context must be an Activity because of
     * the cast. The dialog title is chat_relay_give formatted with dialogTitle, and
     * receiverFeedIds are handed on to the dialog unchanged.
     */
    @Override
    public void onChatRelayMessage(int chatType, String myTmail, String talkerTmail, CTNMessage bean, String dialogTitle,
                                   boolean isOpenChat, String... receiverFeedIds) {
        if (bean != null) {
            new ChatModel().showSendMessageDialog((Activity) mView.getContext(),
                    mView.getContext().getString(com.email.t.message.R.string.chat_relay_give, dialogTitle), chatType, myTmail, talkerTmail, bean,
                    new ChatDialogListener() {
                        @Override
                        public void onConfirmListener() {
                            // The send runs before any mView check, so the message still goes out
                            // if the view was destroyed while the dialog was open.
                            new ChatModel().sendMessage(chatType, myTmail, talkerTmail, bean);
                            if (mView != null) {
                                ToastUtil.showOkToast(mView.getContext().getString(com.email.t.message.R.string.chat_has, dialogTitle));
                            }
                            // The chat is opened before setBackResult presses back. The relay
                            // screen therefore closes only after the new chat has been requested.
                            if (isOpenChat && mView != null) {
                                MessageModel.getInstance().openChatFragment(mView.getContext(), "",
                                        myTmail,
                                        talkerTmail, chatType, 0);
                            }
                            // setBackResult uses none of these arguments. Its only effect is the
                            // back press.
                            setBackResult(chatType, myTmail, talkerTmail);
                        }

                        @Override
                        public void onCancelListener() {

                        }
                    }, receiverFeedIds);
        }
    }

    @Override
    public TmailDetail getTmailDetailByTmail(String myTmail) {
        return DataProvider.getTmailDetail(myTmail);
    }

    @Override
    public void showAvatar(String tmail, String uri, ImageView showView) {
        // The tmail argument is not used. Only the uri, the constant 4 and the target view reach
        // MessageModel.
        MessageModel.getInstance().showAvatar(uri, 4, showView);
    }

    @Override
    public void initFeedPop(View view, String myTmail) {
        if (view != null) {
            // The popup lists addresses to switch to, and the given view only serves as its
            // anchor. The myTmail argument is not used.
            NoticeChangeTmailPanelListView panelListView = new NoticeChangeTmailPanelListView((Activity) mView.getContext(), null);
            panelListView.setOnClickListener(new ListPanel.OnPanelItemClickListener() {
                @Override
                public void onItemClick(PanelItem panelItem) {
                    if (panelItem == null) {
                        IMLog.log_i("ChatChooseGroupPresenter", "initTmailPop -> result is null");
                    } else {
                        // The arg id of the picked item goes to the view, which shows that
                        // address's avatar.
                        mView.showTmailAvatar(panelItem.getArgId());
                    }
                }
            });

            panelListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            panelListView.showAsDropDown(view);
        }
    }

    /**
     * Sorts in place. Pinned sessions come first, then larger sortTime first, and ties compare as
     * 0. For example, A pinned at time 5 goes before B unpinned at time 9; with both unpinned,
     * time 9 goes before time 5. A null or empty input returns null.
     */
    private List<CTNSession> sortConversation(List<CTNSession> conversations) {
        if (conversations != null && conversations.size() != 0) {
            Collections.sort(conversations, new Comparator<CTNSession>() {
                @Override
                public int compare(CTNSession lhs, CTNSession rhs) {
                    int result = 0;
                    // A null element compares equal to anything, so it stays where the sort leaves
                    // it.
                    if (lhs == null || rhs == null) {
                        return result;
                    }
                    if (lhs.isTop() && !rhs.isTop()) {
                        result = -1;
                    } else if (!lhs.isTop() && rhs.isTop()) {
                        result = 1;
                    } else if (lhs.getSortTime() < rhs.getSortTime()) {
                        result = 1;
                    } else if (lhs.getSortTime() > rhs.getSortTime()) {
                        result = -1;
                    }

                    return result;

                }
            });
        } else {
            conversations = null;
        }


        return conversations;
    }

    //按联系人列表创建群聊
    private void createChatGroup(List<TmailDetail> contactHeadBeen) {
        // Collects only the non-empty addresses and queries their details, which may mean querying
        // with an empty list. A non-empty result shows the "creating chat group" dialog, and a
        // failure is ignored.
        List<String> tmails = new ArrayList<>();
        if (contactHeadBeen != null && contactHeadBeen.size() > 0) {
            contactHeadBeen.get(0).getTmail();
            for (TmailDetail bean : contactHeadBeen) {
                if (bean != null && !TextUtils.isEmpty(bean.getTmail())) {
                    tmails.add(bean.getTmail());
                }
            }
        }

        TmailModel.getInstance().queryTmailDetailList(tmails, new ModelListener<List<TmailDetail>>() {
            @Override
            public void onSuccess(List<TmailDetail> result) {
                if (mView != null && result != null && result.size() != 0) {
                    mView.showCreateDialog(mView.getContext().getString(com.email.t.message.R.string.creating_chat_group));
                }
            }

            @Override
            public void onFail(int errorCode, String errorStr) {

            }
        });
    }

    // 返回上一页面
    private void setBackResult(int chatType, String myFeedId, String talker) {
        // Relies on the view's context being an Activity, because it is cast before the back
        // press.
        if (mView != null) {
            ((Activity) mView.getContext()).onBackPressed();
        }
    }

    /**
     * Only request code 10001 is handled. Every other request code, and any result other than
     * RESULT_OK or with no Intent data, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10001:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Request 10001 carries the picked contacts. Exactly one contact opens the
                    // send dialog as a single chat (type 0) from this screen's own address to
                    // that contact. Two or more go to group creation.
                    List<TmailDetail> contacts = (List<TmailDetail>) data.getSerializableExtra("contact_feed_list");
                    if (contacts != null && contacts.size() >= 1) {
                        if (contacts.size() == 1) {
                            if (mView != null) {
                                String myFeedId = mView.getMyTmail();
                                mView.showSendMsgDialog(0, myFeedId, contacts.get(0).getTmail());
                            }
                        } else {
                            createChatGroup(contacts);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Both chooser actions lead to the same back press. The zero and null arguments do not matter
     * because setBackResult ignores them. A null or empty action, or any other action, does
     * nothing.
     */
    @Override
    public void onFragmentResult(String action, Object object) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case CHAT_RELAY_SEARCH_CONTACT_ACTION:
                case CHAT_RELAY_SEARCH_GROUP_ACTION:
                    int chatType = 0;
                    String myFeedId = null;
                    String talker = null;
                    setBackResult(chatType, myFeedId, talker);
                    break;
            }
        }
    }
}
