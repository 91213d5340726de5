/*
 * Shows every search match of one kind, contacts or group chats, as a list and forwards a message
 * to the chosen target. initDataFromFront copies the keyword, the message ("chatMsg"), the match
 * list, the "isOpenChat" flag and "myTmail" out of the arguments. onStart hands the keyword and
 * list to the adapter, so that data must already be loaded when it runs. A row tap opens a confirm
 * dialog. Confirming sends the message, shows a toast, may open the chat, then returns the target
 * to the calling activity and closes the page.
 */
package com.calsatec.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.email.t.message.R;
import com.garlatro.bean.SearchCommonBean;
import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.adapter.ChatChooseSendSearchAdapter;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.dialog.ChatDialogListener;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

/**
 * 内容: 聊天【转发消息】搜索更多结果
 */
public class ChatChooseSearchMoreFragment extends BaseTitleFragment {

    private ChatChooseSendSearchAdapter mAdapter;
    private RecyclerView mRecyclerView;//搜索结果列表
    /**
     * Filled only when the search data has object type 1. Otherwise it stays null.
     */
    private List<TmailDetail> mContactFeeds = null;//所有满足搜索条件的聊天对象列表
    /**
     * Filled only when the search data has object type 2. At most one of the two lists is set.
     */
    private List<SearchGroupInfoBean> mGroupChats = null;//所有满足搜索条件的群聊列表
    private String mSearchContent;//搜索关键词
    private CTNMessage mBean;//内容
    public static final String SEARCH_CONTENT = "searchContent";
    public static final String CHAT_SEARCH_DATA = "chatSearchData";
    /**
     * Read from "isOpenChat", defaulting to false. When true, a confirmed send also opens the chat
     * with the target.
     */
    private boolean mIsOpenChat = false;
    /**
     * Read from "myTmail". It is the sender identity for one-to-one sends, while group sends use
     * the member identity of the group.
     */
    private String mMyTmailId;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        builder.setTitle(getString(R.string.search_result));//标题
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        builder.setType(1);
        return builder;
    }

    @Override
    public View onCreateContentView() {
        View rootView = View.inflate(getActivity(), R.layout.activity_chat_relay_search, null);
        // Hides the search header of the inflated layout, leaving only the result list.
        rootView.findViewById(R.id.search_header).setVisibility(View.GONE);
        mRecyclerView = rootView.findViewById(R.id.rcv_chat_relay);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//垂直显示
        mAdapter = new ChatChooseSendSearchAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Must follow the adapter's creation, because setViewListener dereferences mAdapter.
        setViewListener();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mAdapter.setSearchContent(mSearchContent);
        // Keys match the object types from the arguments: 1 for contacts, 2 for group chats.
        // Contacts win if both are present. With neither, the adapter gets an empty array. The
        // array is rebuilt on every onStart.
        SparseArray<List> searchResult = new SparseArray();
        if (null != mContactFeeds && mContactFeeds.size() > 0) {
            searchResult.put(1, mContactFeeds);
        } else if (null != mGroupChats && mGroupChats.size() > 0) {
            searchResult.put(2, mGroupChats);
        }
        mAdapter.setSearchResult(searchResult);
    }

    private void setViewListener() {
        mAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
            @Override
            public void onGoChooseContact(List<TmailDetail> contactFeedList) {//二次跳转聊天对象选择页，搜索结果集合 聊天：好友
            }

            @Override
            public void onGoChooseChatGroup(List<SearchGroupInfoBean> groupList) {//二次跳转聊天对象选择页，搜索结果集合聊天：群聊
            }

            @Override
            public void onChatSendMessage(TmailDetail model, TNPGroupChat groupChat) {//点击聊天列表中某个聊天对象
                // Without a message to forward, or with neither a contact nor a group, the tap is
                // ignored.
                if (null == mBean || (null == model && null == groupChat)) {
                    return;
                }
                int chatType;
                String myFeedId;
                String talker;
                // A contact gives chatType 0, the sender is mMyTmailId and the talker is that
                // contact's tmail. A group gives chatType 1, the sender is the user's member tmail
                // in the group and the talker is the group tmail.
                if (null != model) {
                    chatType = 0;
                    myFeedId = mMyTmailId;
                    talker = model.getTmail();
                } else {
                    chatType = 1;
                    myFeedId = groupChat.getMyMemberTmail();
                    talker = groupChat.getGroupTmail();
                    if (TextUtils.isEmpty(myFeedId)) {
                    }
                }

                // Copies captured by the confirm callback below. They keep the target values
                // chosen for this tap.
                String finalMyFeedId = myFeedId;
                int finalChatType = chatType;
                String finalTalker = talker;
                // Only the confirm button sends. Cancel does nothing and leaves the page open.
                new ChatModel().showSendMessageDialog(getActivity(), "发送给:", chatType, myFeedId, talker, mBean, new ChatDialogListener() {
                    @Override
                    public void onConfirmListener() {
                        // Order matters: send, toast, optionally open the chat, and last
                        // setBackResult, because that call presses back and leaves the page.
                        new ChatModel().sendMessage(finalChatType, finalMyFeedId, finalTalker, mBean);
                        ToastUtil.showOkToast("已发送");
                        if (mIsOpenChat) {
                            MessageModel.getInstance().openChatFragment(getActivity(), "", finalMyFeedId, finalTalker, finalChatType, 0);
                        }
                        setBackResult(finalChatType, finalMyFeedId, finalTalker);
                    }

                    @Override
                    public void onCancelListener() {

                    }
                });
            }
        });
    }

    /**
     * Returns the chat type, sender and talker to the host activity with RESULT_OK, then closes
     * via back press. When the fragment is detached, no result is set and nothing closes.
     */
    private void setBackResult(int chatType, String myTmail, String talkerTmail) {
        Intent intent = new Intent();
        intent.putExtra("chatType", chatType);
        intent.putExtra("myTmail", myTmail);
        intent.putExtra("talkerTmail", talkerTmail);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().onBackPressed();
        }
    }

    @Override
    public void initDataFromFront() {
        Bundle bundle = getArguments();
        // With no arguments every field keeps its default, so onStart shows an empty list and taps
        // are ignored.
        if (null == bundle) {
            return;
        }
        mSearchContent = bundle.getString(SEARCH_CONTENT);
        mBean = (CTNMessage) bundle.getSerializable("chatMsg");
        SearchCommonBean mSearchContact = (SearchCommonBean) bundle.getSerializable(CHAT_SEARCH_DATA);
        if (null != mSearchContact) {
            // Object types other than 1 and 2 leave both lists null. The object is cast to a raw
            // List without checking its elements.
            if (mSearchContact.getObjectType() == 1) {
                mContactFeeds = (List) mSearchContact.getObject();
            } else if (mSearchContact.getObjectType() == 2) {
                mGroupChats = (List) mSearchContact.getObject();
            }
        }
        mIsOpenChat = bundle.getBoolean("isOpenChat", false);
        mMyTmailId = bundle.getString("myTmail");
    }
}
