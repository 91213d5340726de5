/*
 * Lists the members of one group chat in a five-column grid, with a search mode that swaps the
 * grid for the inherited result list. The group and the viewer's own tmail come from the
 * arguments. Each onStart and each matching group sync notice asks the presenter to reload, and
 * the presenter answers through setMemberSize, setMemberTmail and showSearchResult. Taps on grid
 * cells and on search results go back to the presenter, which also receives back presses and
 * activity results. The fragment registers as a session listener in initView and unregisters in
 * onDestroy.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.syvero.tutils.ui.ViewHolder;
import com.calsatec.chat.adapter.ChatChooseSendSearchAdapter;
import com.calsatec.chat.contract.ChatGroupMemberContract;
import com.calsatec.chat.presenter.ChatGroupMemberPresenter;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.contract.OnNoticeEventListener;
import com.calsatec.sdk.message.MessageDocker;
import com.calsatec.sdk.message.TmailDetail;

import java.util.List;

/**
 * Description: 群成员界面
 */

public class ChatGroupMembersFragment extends ChooseWithSearchFragment implements ChatGroupMemberContract.View, OnNoticeEventListener {
    /**
     * Group id, read from the talkerTmail argument rather than a group-specific key.
     */
    private String mGroupTmail;
    /**
     * Viewer's tmail; changeMyTmail can replace it, and every later presenter call and name lookup
     * then uses the new value.
     */
    private String mMyTmail;
    private ChatGroupMemberContract.Presenter mPresenter;
    private ChatGroupMemberAdapter mAdapter;
    private GridView mGridView;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }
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
    void initView(View contentView) {
        // The base layout's letter index and search row are hidden; the grid built below is added
        // to the base container instead.
        mLetterListView.setVisibility(View.GONE);
        mRlSearch.setVisibility(View.GONE);

        mGridView = new GridView(getActivity());
        mGridView.setNumColumns(5);
        mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mGridView.setVerticalScrollBarEnabled(false);
        mGridView.setPadding(ScreenUtil.dp2px(12), 0, ScreenUtil.dp2px(12), ScreenUtil.dp2px(12));
        mGridView.setBackgroundResource(R.color.c20);
        mViewGroup.addView(mGridView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // The search list keeps its adapter but starts hidden; showSearchResult reveals it only
        // when the results match the current query.
        mRecyclerView.setAdapter(mSearchAdapter);
        mRecyclerView.setVisibility(View.GONE);

        // The presenter is created here, and onStart then uses it without a null check, so
        // initView must run before the fragment starts.
        mPresenter = new ChatGroupMemberPresenter(getActivity(), this);
        // Paired with unRegisterSessionListener in onDestroy; the group sync callbacks at the end
        // of the class depend on this registration.
        MessageDocker.getInstance().registerSessionListener(this);

        IMSkinUtils.setViewBgColor(mGridView, "backgroundColor");
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Only the direct-send callback acts: tapping a search result opens that member through
        // the presenter with the current tmail, while the contact and group callbacks are left
        // empty.
        mSearchAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
            @Override
            public void onGoChooseContact(List<TmailDetail> feeds) {
            }

            @Override
            public void onGoChooseChatGroup(List<SearchGroupInfoBean> chatGroups) {
            }

            @Override
            public void onChatSendMessage(TmailDetail feed, TNPGroupChat chatGroup) {
                if (mPresenter != null) {
                    mPresenter.onGoToFrame(mMyTmail, feed);
                }
            }
        });
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without arguments both tmails stay null, and the presenter receives those nulls on every
        // load.
        if (getArguments() != null) {
            mGroupTmail = getArguments().getString("talkerTmail");
            mMyTmail = getArguments().getString("myTmail");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        clearOnFocus();//清除获取的焦点
        // Reloads on every start, so returning from another screen shows the current member list.
        mPresenter.getChatGroup(mGroupTmail, mMyTmail);
    }

    @Override
    public void setPresenter(ChatGroupMemberContract.Presenter presenter) {
    }

    @Override
    public void showGetMemberLoadingDialog(String message) {
        showSearchLoadingDialog(message);
    }

    @Override
    public void cancelGetMemberLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showTextViewPrompt(message);
    }

    @Override
    public void setMemberSize(int size) {
        // The title is rebuilt from the count each time; for example, 12 gives 群成员(12).
        mNavigationBar.refreshTitle("群成员(" + size + ")");
    }

    @Override
    public void setMemberTmail(List<TmailDetail> tmailFeeds) {
        // A null or empty list hides the grid and shows the empty view. A non-empty list also
        // hides the search list, so a member reload leaves search mode.
        if (tmailFeeds == null || tmailFeeds.size() == 0) {
            mGridView.setVisibility(View.GONE);
            showEmptyView(false, R.string.chat_empty_contact, 0);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);

            // The adapter is created once; later lists are handed to setData, so the grid keeps
            // the same adapter instance.
            if (mAdapter == null) {
                mAdapter = new ChatGroupMemberAdapter(getActivity(), tmailFeeds);
                mGridView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(tmailFeeds);
            }
        }
    }

    @Override
    public void showSearchResult(String content, List<TmailDetail> searchTmails) {
        // Empty results show the empty view whatever the query is, without the text check applied
        // below.
        if (searchTmails == null || searchTmails.size() == 0) {
            mGridView.setVisibility(View.GONE);
            showEmptyView(true, R.string.chat_empty_contact, 0);
        } else {
            // Results are dropped when the search box text has changed since the request. For
            // example, a reply for ab that arrives after the user has typed abc is ignored, so
            // only the latest query's results appear.
            if (TextUtils.equals(content, mEtSearch.getText().toString())) {
                mSearchAdapter.setSearchContent(content);
                mSearchAdapter.setSearchResult(1,
                        searchTmails);
                mEmptyView.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mLetterListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void resetAdapter() {
        // After the base resets its search state, the grid is shown again and the search list and
        // letter index are hidden.
        super.resetAdapter();
        mLetterListView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshAdapter() {
        mPresenter.getGroupMembers(mGroupTmail, mMyTmail);
    }

    @Override
    public void changeMyTmail(String myTmail) {
        mMyTmail = myTmail;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean onBackPress() {
        // The presenter is told first, then the base decides whether the back press is consumed.
        mPresenter.setBack();
        return super.onBackPress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with both tmails; this fragment does no request-code filtering
        // itself.
        mPresenter.onActivityResult(mMyTmail, mGroupTmail, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The presenter is released and nulled first. The adapter's creator-badge check and the
        // sync callbacks test mPresenter, so they stop reacting afterwards.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }

        mMyTmail = null;
        mGroupTmail = null;
        mAdapter = null;

        MessageDocker.getInstance().unRegisterSessionListener(this);
        super.onDestroy();
    }


    /**
     * Grid adapter over the member list. Entries whose tmail is -3 or -6 are drawn as action cells
     * that open contact choice or member removal through the presenter; every other entry is a
     * member cell.
     */
    private class ChatGroupMemberAdapter extends BaseAdapter {
        private Context mContext;
        private List<TmailDetail> mData;

        ChatGroupMemberAdapter(Context context, List<TmailDetail> feeds) {
            mContext = context;
            mData = feeds;
        }

        /**
         * Replaces the list reference and redraws the grid at once.
         */
        public void setData(List<TmailDetail> datas) {
            mData = datas;
            notifyDataSetChanged();
        }

        public List<TmailDetail> getData() {
            return mData;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData != null ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled across positions, so each branch below sets the name visibility,
            // the badge visibility and the image; a reused cell then never keeps the previous
            // entry's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_group_operate_member, null);
            }
            ShapeImageView iconIv = ViewHolder.get(convertView, R.id.img_icon);
            TextView nameTv = ViewHolder.get(convertView, R.id.txt_name);
            IMSkinUtils.setTextColor(nameTv, "text_main_color2");
            ImageView groupMasterIv = ViewHolder.get(convertView, R.id.chat_group_create_icon);

            final TmailDetail member = (TmailDetail) getItem(position);
            if (member != null) {
                // Action cell: the name is hidden but keeps its space, the badge is removed, and
                // the shape is switched before the fixed drawable is set.
                if (TextUtils.equals(member.getTmail(), "-3")) {
                    nameTv.setVisibility(View.INVISIBLE);
                    groupMasterIv.setVisibility(View.GONE);
                    iconIv.changeShapeType(1);
                    iconIv.setImageResource(R.drawable.chat_group_operate_add);
                } else if (TextUtils.equals(member.getTmail(), "-6")) {
                    nameTv.setVisibility(View.INVISIBLE);
                    groupMasterIv.setVisibility(View.GONE);
                    iconIv.changeShapeType(1);
                    iconIv.setImageResource(R.drawable.chat_group_operate_remove);
                } else {
                    nameTv.setVisibility(View.VISIBLE);
                    // The creator badge is shown only while the presenter exists and reports this
                    // tmail as the group's creator.
                    groupMasterIv.setVisibility(mPresenter != null && mPresenter.isChatGroupCreate(member.getTmail()) ? View.VISIBLE : View.GONE);

                    // The name and avatar come from getTmailRNT at index 0 and index 1; a null
                    // result leaves a blank name and an empty avatar URL.
                    String[] userInfo = ChatUtils.getTmailRNT(mMyTmail, member.getTmail());
                    String nickName = "";
                    String headUrl = "";
                    if (userInfo != null) {
                        nickName = userInfo[0];
                        headUrl = userInfo[1];
                    }
                    nameTv.setText(nickName);
                    MessageModel.getInstance().showAvatar(headUrl, 4, iconIv);
                }

                // The listener is set again on every bind, so a recycled cell acts for the entry
                // it now shows. Action cells pass the whole current list to the presenter.
                iconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(member.getTmail(), "-3")) {
                            mPresenter.onGoToChooseContact(mMyTmail, mGroupTmail, mData);
                        } else if (TextUtils.equals(member.getTmail(), "-6")) {
                            mPresenter.onGoToRemoveMember(mMyTmail, mGroupTmail, mData);
                        } else {
                            mPresenter.onGoFrame(mGroupTmail, member.getTmail());
                        }
                    }
                });
            }
            return convertView;
        }
    }

    @Override
    public void onSessionChanged(String sessionTalker) {

    }

    @Override
    public void onUnreadChanged(String sessionTalker) {

    }

    @Override
    public void onSyncGroutNotice(String groupTmail) {
        // Both sync notices reload only for this group and only while the presenter exists, so
        // notices for other groups, or ones arriving after onDestroy, are ignored.
        if (TextUtils.equals(groupTmail, mGroupTmail)&&mPresenter!=null){
            mPresenter.getChatGroup(mGroupTmail, mMyTmail);
        }
    }

    @Override
    public void onSyncGroutMemberNotice(String groupTmail) {
        if (TextUtils.equals(groupTmail, mGroupTmail)&&mPresenter!=null){
            mPresenter.getChatGroup(mGroupTmail, mMyTmail);
        }
    }

    @Override
    public void onImportantMessageEvent(int messType) {

    }

    @Override
    public void onAddressChange() {

    }
}
