/*
 * Screen that lists the user's group chats for picking, either one to share a message to or
 * several to hand back to a router promise. Arguments are read while building the navigation bar,
 * the presenter is created with the content view and starts the async load, and list results
 * arrive through refreshChatGroupListView. Row taps branch on selectType: single mode opens the
 * presenter's send dialog, other modes toggle the row and report it to the presenter, which calls
 * checkTitleBtnStatus to recolour the send button and set the flag that gates the right-button
 * click.
 */
package com.garlatro.chat.group.selectgroupchat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.view.alphabetical.ClassifyRecyclerView;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.VPromise;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

/**
 * 功能描述:选择聊天群列表的fragment
 */

public class ChatGroutListFragment extends BaseTitleFragment implements ChatGroupListContract.View, AdapterView.OnItemClickListener {

    private ChatGroupListContract.Presenter mPresenter;
    private TmailGroupListAdapter mAdapter;
    private ClassifyRecyclerView mListView;
    private String mTmail;
    private CTNMessage message;
    private int selectType;//1:单选（分享给聊天群）；其他：多选（群邀请,转让）
    private NavigationBuilder mNavBuilder;

    private String promiseTag;
    /**
     * True while at least one row is checked; despite its name it means the send button is active.
     */
    private boolean  disableRight ;
    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        // Expects the arguments bundle to carry the tmail, mode, message to share and promise tag.
        Bundle bundle = getArguments();
        mTmail = bundle.getString("mTmail");
        selectType = bundle.getInt("selectType");
        message = (CTNMessage) bundle.getSerializable("CTNMessage");
        promiseTag=bundle.getString("promiseTag");
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        // The send button starts with the disabled colour until a row is checked.
        navigationBuilder.setType(selectType == 1 ? 1 : 3)
                .setTitle(getString(R.string.tmail_select_chatgroups))
                .setRight(getString(R.string.create_new_chat_title_send))
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // Clicks do nothing until a row is checked; then the checked rows resolve
                        // the promise, if one is registered under the tag, before the screen
                        // closes.
                        if(disableRight) {
                            if (!TextUtils.isEmpty(promiseTag) && mPresenter != null) {
                                VPromise promise = AndroidRouter.findPromiseByTag(promiseTag);
                                if (promise != null) {
                                    List<TNPGroupChat> lists = mPresenter.getCheckedTNPGroupChat();
                                    promise.resolve(lists);
                                }
                            }
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }
                });
        mNavigationBar.init(navigationBuilder);
        mNavBuilder = navigationBuilder;
        return mNavBuilder;
    }

    @Override
    public View onCreateContentView() {
        // The presenter is created here and not passed in through setPresenter.
        mPresenter = new ChatGroupListPresenter(this);
        View containerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_chat_group_list, null);
        mListView = (ClassifyRecyclerView) containerView.findViewById(R.id.chat_group_list);
        RecyclerView recyclerView = mListView.getListView();
        if (recyclerView != null) {
            recyclerView.setSelected(true);
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }
        // Starts with the send button in its disabled colour before any data arrives.
        checkTitleBtnStatus(false);
        mPresenter.initCharGroutData(mTmail);
        return containerView;
    }


    @Override
    public void refreshChatGroupListView(List<TNPGroupChat> datalist) {
        if (datalist == null || datalist.size() == 0) {
            return;
        }
        // A new adapter is built for each non-empty result; an empty one leaves the current list
        // on screen.
        mAdapter = new TmailGroupListAdapter(getContext(), datalist, selectType);
        mAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void checkTitleBtnStatus(boolean disableRight) {
        // In single-select mode the call is skipped until both the builder and the bar exist;
        // other modes update the flag and colour directly.
        if(selectType == 1) {
            if(mNavBuilder == null || mNavigationBar == null) {
                return;
            }
        }
        this.disableRight = disableRight;

        if(!disableRight) {
            mNavigationBar.refreshRightColorName("navBar_titleDisableColor");
        } else {
            mNavigationBar.refreshRightColorName("navBar_rightTitleColor");
        }
    }

    /**
     * Left empty because the presenter is constructed in onCreateContentView.
     */
    @Override
    public void setPresenter(ChatGroupListContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which the presenter casts to Activity for dialogs and back
        // navigation.
        return getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<TNPGroupChat> mNoInstallDataList = mAdapter.getList();
        if (mNoInstallDataList != null && mNoInstallDataList.size() > 0) {
            // The position indexes the adapter's own list, so it stays valid as long as that list
            // matches what is displayed.
            TNPGroupChat bean = mNoInstallDataList.get(position);
            if (bean != null) {
                if(this.selectType == 1) {
                    mPresenter.showSendMessageDialog(bean, bean.getMyMemberTmail(), message);
                } else {
                    // The flag is flipped before setBatchInvite because the presenter reads it to
                    // decide add or remove; replaceItem then redraws the row with its new check
                    // icon.
                    bean.setChecked(!bean.isChecked());
                    mPresenter.setBatchInvite(bean);
                    mAdapter.replaceItem(bean, position);
                }
            }
        }
    }
}
