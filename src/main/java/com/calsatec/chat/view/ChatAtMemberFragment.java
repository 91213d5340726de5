/*
 * Lets the user pick a group member to mention, from a member list with a letter index and a
 * search box. The arguments supply myTmail, talkerTmail and a create flag, which initView passes
 * to the presenter's getChatGroupMembers; the fragment implements the contract's view methods such
 * as showMembers, showSearchResult and setListSection. A tap on a member, in the full list or in
 * the search results, goes to the presenter's onChooseMember. One RecyclerView switches between
 * the contact adapter and the search adapter, and resetAdapter switches it back.
 */
package com.calsatec.chat.view;

import android.content.Context;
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
import com.calsatec.chat.contract.ChatAtMemberContract;
import com.calsatec.chat.presenter.ChatAtMemberPresenter;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

/**
 * 选择群成员at
 */
public class ChatAtMemberFragment extends ChooseWithSearchFragment implements ChatAtMemberContract.View {
    /**
     * Argument key for the create flag, which defaults to false when missing.
     */
    public static final String IS_CREATE = "is_create";
    private String mMyTmail;
    private String mGroupTmail;
    private boolean mIsCreate;
    private ChatChooseContactAdapter mAdapter;
    private ChatAtMemberContract.Presenter mPresenter;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setTitle("选择群聊成员");
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        return builder;
    }

    /**
     * Creates the adapter and presenter and starts loading members right away, using the fields
     * that initDataFromFront fills.
     */
    @Override
    void initView(View rootView) {
        //通讯录
        mAdapter = new ChatChooseContactAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new ChatAtMemberPresenter(this);
        mPresenter.getChatGroupMembers(mMyTmail, mGroupTmail,mIsCreate);
    }

    @Override
    public void initDataFromFront() {
        // Without arguments, both addresses stay null and the flag stays false.
        if (getArguments() != null) {
            mMyTmail = getArguments().getString("myTmail");
            mGroupTmail = getArguments().getString("talkerTmail");
            mIsCreate = getArguments().getBoolean(IS_CREATE, false);
        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();

        //通讯录
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPresenter != null) {
                    // The item at the tapped position is cast to TmailDetail; if there is no
                    // adapter, null is passed on.
                    TmailDetail feed = mAdapter != null ? (TmailDetail) mAdapter.getItem(position) : null;
                    mPresenter.onChooseMember(feed);
                }
            }
        });

        // Only the send callback acts, so choosing from the search results picks the member the
        // same way as the full list.
        mSearchAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
            @Override
            public void onChatSendMessage(TmailDetail contactFeed, TNPGroupChat sendFeed) {
                if (mPresenter != null) {
                    mPresenter.onChooseMember(contactFeed);
                }
            }

            @Override
            public void onGoChooseContact(List<TmailDetail> contactFeeds) {

            }

            @Override
            public void onGoChooseChatGroup(List<SearchGroupInfoBean> searchGroupFeeds) {

            }
        });

        mLetterListView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int index) {
                // Looks up the touched letter in the full member list, not in the search results.
                mPresenter.setListSection(mAdapter.getList(), s);
            }
        });
    }

    /**
     * The presenter is created in initView, so the one passed here is ignored.
     */
    @Override
    public void setPresenter(ChatAtMemberContract.Presenter presenter) {

    }

    @Override
    public void showMembers(List<TmailDetail> feeds) {
        // Null or empty members lead to the empty view with the no-contact text.
        if (feeds == null || feeds.size() == 0) {
            showEmptyView(false, R.string.chat_empty_contact, 0);
            return;
        }

        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.replaceList(feeds);
    }

    @Override
    public void showSearchResult(String searchKey, List<TmailDetail> resultFeeds) {
        if (resultFeeds == null || resultFeeds.size() == 0) {
            showEmptyView(true, R.string.chat_empty_contact, 0);
            return;
        }

        // Empty results show the empty view before this check; other results appear only if their
        // key still equals the search box text, so results for "ab" that arrive after the user
        // typed "abc" are dropped.
        String currentKey = mEtSearch.getText().toString();
        if(TextUtils.equals(searchKey, currentKey)){
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            mSearchAdapter.setSearchContent(searchKey);
            // The search adapter is installed only once; later results just refresh it, with 1
            // passed as given.
            if (!(mRecyclerView.getAdapter() instanceof ChatChooseSendSearchAdapter)) {
                mRecyclerView.setAdapter(mSearchAdapter);
            }
            mSearchAdapter.setSearchResult(1, resultFeeds);
            // The letter index stays hidden while results are shown; resetAdapter shows it again.
            mLetterListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
            // Restores the contact adapter, then shows the empty view if it holds no members,
            // otherwise the letter index.
            if (!(mRecyclerView.getAdapter() instanceof ChatChooseContactAdapter)) {
                mRecyclerView.setAdapter(mAdapter);
            }
            if (mAdapter.getItemCount() == 0) {
                showEmptyView(false, R.string.chat_empty_contact, 0);
            } else {
                mLetterListView.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void showGetMembersLoadingDialog() {
        // Reuses the search loading dialog with an empty message.
        showSearchLoadingDialog("");
    }

    @Override
    public void cancelGetMembersLoadingDialog() {
        // do nothing
    }

    @Override
    public void setListSection(int section) {
        setSection(section);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }
}
