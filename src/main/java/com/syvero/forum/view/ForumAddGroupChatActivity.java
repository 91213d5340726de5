/*
 * Lets the user pick group chats from a list and submit the choice through a presenter, which does
 * the loading, the limit checks and the submit. initDataFromFront reads the ids and the title from
 * the intent and creates the presenter. initDataForActivity then asks it to load, and it pushes
 * results back through showData. Each tap toggles an item's checked flag in mListForGroupChat,
 * recounts the items marked "2", and enables or disables the header's right button. That button
 * calls the presenter once, then stays inert until the presenter calls setButtonEnable; activity
 * results also go to the presenter.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.adapter.ForumAddGroupChatAdapter;
import com.syvero.forum.bean.TNPFeedGroupChat;
import com.syvero.forum.contract.ForumAddGroupChatContract;
import com.syvero.forum.presenter.ForumAddGroupChatPresenter;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.dependencies.util.SpecialStartActivitiesUtil;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组聊选择
 */
public class ForumAddGroupChatActivity extends ContentTitleActivity implements ForumAddGroupChatContract.View,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_my_group;

    /**
     * List of selectable group chats; the adapter and click listener are attached each time
     * showData receives a non-empty list.
     */
    private RecyclerView groupChatListView;
    private LinearLayout createGroupChat;

    private ForumAddGroupChatContract.Presenter mPresenter;

    /**
     * Card id, group id and group name come from the intent extras and are handed to the
     * presenter's initData.
     */
    private String cardId;
    private String groupId;
    private String groupName;
    private ForumAddGroupChatAdapter chatAdapter;
    /**
     * Activity-side copy of the latest non-empty list; onItemClick reads items by position from
     * here, so its order must match the adapter's.
     */
    private List<TNPFeedGroupChat> mListForGroupChat = new ArrayList<>();
    private Map<Integer, Boolean> map = new HashMap();

    /**
     * Number of items whose checked flag is "2", recomputed from scratch on every item tap.
     */
    private int cnt = 0;
    /**
     * One-shot guard for the right button; cleared on press, set again only by setButtonEnable.
     */
    private boolean isEnable = true;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle(R.string.choice_group_list).setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.choice_group_list_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second press before the presenter re-arms the guard does nothing, so the
                // submit cannot be sent twice in a row.
                if (isEnable) {
                    mPresenter.onRightButtonPressed();
                    isEnable = false;
                }
            }
        });
        return builder.build();
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            cardId = getIntent().getStringExtra("visitFeedId");
            groupId = getIntent().getStringExtra("beVisitFeedId");
            groupName = getIntent().getStringExtra("title");
            // The presenter is created only here and only when the intent has extras; every later
            // lifecycle call and listener uses it.
            mPresenter = (ForumAddGroupChatContract.Presenter)
                    SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ForumAddGroupChatPresenter.class, this);
            mPresenter.initData(cardId, groupId, groupName);
        }
    }

    @Override
    public View onCreateContentView() {
        // Commit starts disabled; onItemClick enables it once at least one item is marked "2".
        setRightBtnEnable(false);
        return initView();
    }

    private View initView() {
        View view = View.inflate(this, R.layout.forum_add_groupchat_view, null);

        tv_my_group = (TextView) view.findViewById(R.id.tv_my_group);

        groupChatListView = (RecyclerView) view.findViewById(R.id.lv_group_chat_forum_list);
        createGroupChat = (LinearLayout) view.findViewById(R.id.ll_create_new_group_chat);
        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Only the create-group row gets this listener; list taps come through onItemClick via the
        // adapter.
        createGroupChat.setOnClickListener(this);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter.loadData();
    }

    @Override
    public void setPresenter(ForumAddGroupChatContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_create_new_group_chat) {
            // Creating a group chat is left to the presenter; any result comes back through
            // onActivityResult below.
            mPresenter.openCreateGroupChat();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showData(List<TNPFeedGroupChat> list) {
        // A null or empty list changes nothing, so the previous list and adapter stay on screen.
        if (list != null && list.size() > 0) {
            if (mListForGroupChat.size() > 0) {
                mListForGroupChat.clear();
            }
            mListForGroupChat.addAll(list);
            // The first call creates the adapter with the list; later calls swap its contents
            // instead of building a new one.
            if (chatAdapter == null) {
                chatAdapter = new ForumAddGroupChatAdapter(this, list);
            } else {
                chatAdapter.replaceList(list);
            }
            groupChatListView.setLayoutManager(new LinearLayoutManager(this));
            groupChatListView.setAdapter(chatAdapter);
            chatAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void setRightBtnEnable(boolean isChecked) {
        mHeader.setRightBtnEnable(isChecked);
    }

    @Override
    public void hideMyGroupText() {
        tv_my_group.setVisibility(View.GONE);
    }

    @Override
    public void showMyGroupText() {
        tv_my_group.setVisibility(View.VISIBLE);
    }

    @Override
    public void setButtonEnable() {
        isEnable = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes mListForGroupChat, not the adapter, which is why showData keeps the two
        // in step.
        TNPFeedGroupChat bean = mListForGroupChat.get(position);
        if (bean != null) {
            // Unmarking ("2" to "1") is always allowed; marking first asks the presenter whether
            // the maximum is reached, and if so only shows a toast and returns without changing
            // anything.
            if (TextUtils.equals(bean.getChecked(), "2")) {
                bean.setChecked("1");
            } else {
                if (mPresenter.isGroupChatMax()) {
                    ToastUtil.showTextViewPrompt(R.string.forum_add_group_chat_max);
                    return;
                } else {
                    bean.setChecked("2");
                }
            }
            // Full recount, e.g. flags "2","1","2" give cnt 2 and enable the button; all "1" give
            // 0 and disable it.
            cnt = 0;
            for (TNPFeedGroupChat chat : mListForGroupChat) {
                if ("2".equals(chat.getChecked())) {
                    cnt++;
                }
            }
            if (cnt <= 0) {
                setRightBtnEnable(false);
            } else {
                setRightBtnEnable(true);
            }
            // The changed bean is written back to the adapter, and only that row is redrawn.
            chatAdapter.replaceItem(bean, position);
            chatAdapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cnt = 0;
        mListForGroupChat.clear();
        mListForGroupChat = null;
        map.clear();
        map = null;
        // The presenter is torn down after the local list and count are reset.
        mPresenter.onDestroyPresenter();
    }
}
