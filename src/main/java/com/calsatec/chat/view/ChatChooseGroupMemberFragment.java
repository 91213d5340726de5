/*
 * Shows a group's members so that one can be chosen as the target of a group transfer. initView
 * reads myTmail, talkerTmail and the mode from the arguments, then asks the presenter for the
 * members, which come back through showMembers. A tap in the full list or on a search hit calls
 * presenter.onTransferGroup with that member. Search results swap in mSearchAdapter, and
 * resetAdapter swaps the contact adapter back. The letter bar asks the presenter for a section,
 * which returns through setListSection.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.email.t.message.R;
import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.view.alphabetical.LetterView;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.chat.adapter.ChatChooseContactAdapter;
import com.calsatec.chat.adapter.ChatChooseSendSearchAdapter;
import com.calsatec.chat.contract.ChatChooseGroupMemberContract;
import com.calsatec.chat.presenter.ChatChooseGroupMemberPresenter;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

/**
 * 聊天屏幕-转让群
 */
public class ChatChooseGroupMemberFragment extends ChooseWithSearchFragment implements ChatChooseGroupMemberContract.View {

    /**
     * Argument key for the mode; the value 1 switches the title to the transfer text in
     * initHeader.
     */
    public static String CHAT_CHOOSE_MEMBER_TYPE = "chatChooseMemberType";

    private ChatChooseContactAdapter mAdapter;

    /**
     * 我的Tmail
     */
    private String mMyTmail;
    /**
     * 群Tmail
     */
    private String mGroupTmail;
    /**
     * 功能类型
     */
    private int mChooseType;

    private ChatChooseGroupMemberContract.Presenter mPresenter;

    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        navigationBuilder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                onBackPress();
            }
        });
        navigationBuilder.setType(1);
        return navigationBuilder;
    }

    @Override
    void initView(View view) {
        // Must run first because initHeader and the member request both read the fields it fills.
        // Without arguments those fields stay null and 0, and the default title remains.
        getBundleData();
        initHeader();
        mAdapter = new ChatChooseContactAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new ChatChooseGroupMemberPresenter(this);
        // The presenter answers through showMembers and showGetMemberLoadingDialog on this view.
        mPresenter.getGroupMembers(mMyTmail, mGroupTmail);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMyTmail = bundle.getString("myTmail");
            mGroupTmail = bundle.getString("talkerTmail");
            mChooseType = bundle.getInt(CHAT_CHOOSE_MEMBER_TYPE);
        }
    }

    private void initHeader() {
        if (mChooseType == 1) {
            mNavigationBar.refreshTitle(getResources().getString(R.string.chat_choose_transfer));
        }
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        // Tapping a row in the full list asks the presenter to transfer the group to that member.
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPresenter != null) {
                    mPresenter.onTransferGroup(mMyTmail,mGroupTmail,(TmailDetail)mAdapter.getItem(position));
                }
            }
        });
        mSearchAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
            @Override
            public void onGoChooseContact(List<TmailDetail> list) {

            }

            @Override
            public void onGoChooseChatGroup(List<SearchGroupInfoBean> list) {

            }

            // Only this callback acts: a search hit also starts the transfer, and the groupChat
            // argument is ignored.
            @Override
            public void onChatSendMessage(TmailDetail tmailDetail, TNPGroupChat groupChat) {
                if (mPresenter != null) {
                    mPresenter.onTransferGroup(mMyTmail,mGroupTmail,tmailDetail);
                }
            }
        });
        mLetterListView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            //屏幕右侧字母点击
            @Override
            public void onTouchingLetterChanged(String s, int position) {
                // The presenter looks up the letter in the current list and calls back
                // setListSection, which scrolls through setSection.
                mPresenter.setListSection(mAdapter.getList(), s);
            }
        });
    }

    @Override
    public void showMembers(List<TmailDetail> list) {
        // A null or empty list shows the contact empty view instead of the list.
        if (list != null && list.size() != 0) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.replaceList(list);
        } else {
            showEmptyView(false, R.string.chat_empty_contact, R.drawable.icon_empty_contact);
        }
    }

    @Override
    public void showGetMemberLoadingDialog(String msg) {
        showSearchLoadingDialog(msg);
    }

    @Override
    public void cancelGetMemberLoadingDialog() {

    }

    @Override
    public void setListSection(int position) {
        setSection(position);
    }

    @Override
    public void showSearchResult(String searchContent, List<TmailDetail> list) {
        // Results are applied only while the query still matches the search box, so replies for
        // older text are dropped. An empty result shows the empty view whatever the query was.
        if (list != null && list.size() != 0) {
            if (TextUtils.equals(searchContent, mEtSearch.getText().toString())) {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mSearchAdapter.setSearchContent(searchContent);
                if (!(mRecyclerView.getAdapter() instanceof ChatChooseSendSearchAdapter)) {
                    mRecyclerView.setAdapter(mSearchAdapter);
                }
                mSearchAdapter.setSearchResult(1, list);
                mLetterListView.setVisibility(View.GONE);
            }
        } else {
            showEmptyView(true, R.string.chat_empty_contact, R.drawable.icon_empty_contact);
        }
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        // Restores the member list after a search, and shows the empty view if no members were
        // loaded.
        if (!(mRecyclerView.getAdapter() instanceof ChatChooseContactAdapter)) {
            mRecyclerView.setAdapter(mAdapter);
        }
        if (mAdapter.getItemCount() == 0) {
            showEmptyView(false, R.string.chat_empty_contact, R.drawable.icon_empty_contact);
        }
    }

    /**
     * Left empty because initView builds the presenter directly with this view.
     */
    @Override
    public void setPresenter(ChatChooseGroupMemberContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return getActivity();
    }


    @Override
    public void onDestroyView() {
        // Releases the presenter before the parent tears down the views.
        if (null != mPresenter) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        mAdapter = null;
        super.onDestroyView();
    }
}
