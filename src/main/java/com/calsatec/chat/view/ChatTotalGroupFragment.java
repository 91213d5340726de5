/*
 * Lists the groups the user is a member of in a RecyclerView backed by ChatTotalGroupAdapter.
 * onCreateContentView builds the adapter, creates the presenter and then calls this class's own
 * initView. initView wires item taps, subscribes the presenter to RxBus and gives it the tmail.
 * The presenter fills the list through showTotalData and drives the loading dialog through
 * showLoading and cancelLoading. The right navigation button asks the presenter to create a group
 * for mMyTmail. The presenter is released in onDestroy.
 */
package com.calsatec.chat.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.calsatec.chat.adapter.ChatTotalGroupAdapter;
import com.calsatec.chat.contract.ChatTotalGroupContract;
import com.calsatec.chat.presenter.ChatTotalGroupPresenter;
import com.calsatec.common.BaseTitleFragment;
import com.email.t.message.R;
import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

/**
 * My group chats (argument myTmail): tap opens the group chat, the
 * right button creates a group; onListItemLongClick quits a group.
 */
public class ChatTotalGroupFragment extends BaseTitleFragment implements ChatTotalGroupContract.View {

    protected NavigationBuilder mNavBuilder;
    protected ChatTotalGroupContract.Presenter mPresenter;
    protected ChatTotalGroupAdapter mAdapter;
    protected String mMyTmail;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without arguments mMyTmail stays null and is passed to the presenter as null.
        if (getArguments() != null) {
            mMyTmail = getArguments().getString("myTmail");
        }
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setType(1).setTitle(getString(R.string.tmail_left_total_group_title))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {
                    }

                    @Override
                    public void onRightClick() {
                        // Taps before the content view exists, or after onDestroy, do nothing.
                        if (mPresenter != null) {
                            mPresenter.createGroupChat(mMyTmail);
                        }
                    }
                });
        mNavBuilder = builder;
        return builder;
    }

    @Override
    public View onCreateContentView() {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ChatTotalGroupAdapter(getActivity());
        list.setAdapter(mAdapter);
        // Created after the adapter, because initView needs both.
        mPresenter = new ChatTotalGroupPresenter(this);
        // This is the class's own initView, called with the list; the adapter listener, RxBus
        // subscription and tmail are set in that order.
        initView(list);
        return list;
    }

    protected void initView(View view) {
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position is resolved through the adapter, and a null item is ignored by
                // onListItemClick.
                onListItemClick(mAdapter.getItem(position));
            }
        });
        // The presenter is subscribed to RxBus before it receives the tmail.
        mPresenter.initRxBus();
        mPresenter.setTmail(mMyTmail);
    }

    /** Opens the group chat. */
    protected void onListItemClick(TNPGroupChat groupChat) {
        if (groupChat != null) {
            // The chat opens with the group's own member tmail as my side, not mMyTmail, so each
            // group uses the identity the user holds in it.
            com.calsatec.module.MessageModel.getInstance().openChatFragment(getActivity(), groupChat.getGroupName(),
                    groupChat.getMyMemberTmail(), groupChat.getGroupTmail(), 1, 0);
        }
    }

    /** Quits the group and removes it from the list. */
    protected void onListItemLongClick(TNPGroupChat groupChat) {
        if (groupChat != null && mPresenter != null) {
            // Quits with the group tmail and the member tmail the user holds in that group.
            mPresenter.removeAndQuitChatGroup(groupChat.getGroupTmail(), groupChat.getMyMemberTmail());
        }
    }

    @Override
    public void showTotalData(List<TNPGroupChat> groupChatList) {
        // The whole list is replaced, not merged with what was shown before.
        mAdapter.replaceList(groupChatList);
    }

    @Override
    public void showSearchData(List<SearchGroupInfoBean> searchData, String keyWord) {
    }

    @Override
    public void showLoading(String tip) {
        showLoadingDialog(true, tip);
    }

    @Override
    public void cancelLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setPresenter(ChatTotalGroupContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Releases the presenter before the fragment goes away; the null keeps the right
            // button and long-click path from reaching it afterwards.
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
