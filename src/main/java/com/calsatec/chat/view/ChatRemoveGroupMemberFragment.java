/*
 * Lets the user choose members to remove from one group chat. The presenter loads the members of
 * the "talkerTmail" group for the "myTmail" user and returns them through showMembers; search
 * results come back through showSearchResult. Choosing a search result adds that member to a
 * horizontal strip of selected avatars above the list, up to MAX_COUNT. Tapping an avatar in the
 * strip removes it and passes that member to the presenter's onRefresh. The navigation bar's
 * right-hand delete button shows the selected count, is enabled only while something is selected,
 * and opens a confirmation dialog naming up to three members. Several methods cast
 * mNavBuilder.getCustomRight() to TextView, so they depend on the builder that
 * onCreateNavigationBarByBuilder sets up.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.alphabetical.LetterView;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.adapter.ChatChooseContactAdapter;
import com.calsatec.chat.adapter.ChatChooseSendSearchAdapter;
import com.calsatec.chat.contract.ChatRemoveGroupMemberContract;
import com.calsatec.chat.presenter.ChatRemoveGroupMemberPresenter;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.utils.IMThemeUtil;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.List;

public class ChatRemoveGroupMemberFragment extends ChooseWithSearchFragment implements ChatRemoveGroupMemberContract.View {

    /**
     * Selection limit; onSelectMember refuses to add once the strip holds exactly 500 members.
     */
    private static final int MAX_COUNT = 500;

    private String mMyTmail;
    private String mGroupTmail;
    /**
     * Horizontal strip of chosen members, inserted in code above the main list and hidden while
     * nothing is selected.
     */
    private RecyclerView mRcvSelect;
    /**
     * Holds the current selection; its list is what the delete button passes to
     * removeMemberDialog.
     */
    private SelectAdapter mSelectAdapter;
    /**
     * Full member list; it shares mRecyclerView with the search adapter, and several methods swap
     * it back in.
     */
    private ChatChooseContactAdapter mTotalAdapter;

    private NavigationBuilder mNavBuilder;
    private ChatRemoveGroupMemberContract.Presenter mPresenter;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        // The builder passed in is reused, or a new one is made; either way it is stored, because
        // later methods reach the custom right view through mNavBuilder.
        if (navigationBuilder == null) {
            mNavBuilder = new NavigationBuilder();
        } else {
            mNavBuilder = navigationBuilder;
        }

        mNavBuilder.setTitle("删除成员");

        //设置返回箭头
        ImageView ivBack = new ImageView(getActivity());
        LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        back.setMargins(ScreenUtil.dp2px(12.0F), 0, 0, 0);
        ivBack.setLayoutParams(back);
        ivBack.setImageDrawable(IMThemeUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.icon_common_back),
                "navBar_backButtonTintColor"));
        ivBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The back arrow delegates to onBackPress.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        mNavBuilder.setCustomLeft(ivBack);

        //设置删除
        TextView tvRight = new TextView(getActivity());
        LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        right.setMargins(0, 0, ScreenUtil.dp2px(12.0F), 0);
        tvRight.setLayoutParams(right);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setText(getString(R.string.delete));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        // Passes the current selection to removeMemberDialog, which returns immediately when the
        // list is empty.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TmailDetail> user = mSelectAdapter.getList();
                removeMemberDialog(user);
            }
        });
        mNavBuilder.setCustomRight(tvRight);
        mNavBuilder.setType(6);
        return mNavBuilder;
    }

    @Override
    void initView(View rootView) {

        getBundleData();
        // The delete button starts disabled and in the back-button tint; initRightText enables it
        // after the first selection.
        mNavBuilder.getCustomRight().setEnabled(false);
        ((TextView) mNavBuilder.getCustomRight()).setTextColor(
                ThemeConfigUtil.getColor("navBar_backButtonTintColor"));

        //添加多选
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.ll_chat_choose);
        mRcvSelect = new RecyclerView(getActivity());
        mRcvSelect.setBackgroundResource(R.color.c20);
        mRcvSelect.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mRcvSelect.setLayoutParams(params);
        // Index 0 places the strip above the existing children of ll_chat_choose.
        ll.addView(mRcvSelect, 0);
        LinearLayoutManager horizontalManger = new LinearLayoutManager(getActivity());
        horizontalManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvSelect.setLayoutManager(horizontalManger);
        // Created with a null list; members are added through addListBeanAtEnd in onSelectMember.
        mSelectAdapter = new SelectAdapter(getActivity(), null);
        mRcvSelect.setAdapter(mSelectAdapter);

        // Stays hidden until initRightText sees a selection.
        mRcvSelect.setVisibility(View.GONE);

        mTotalAdapter = new ChatChooseContactAdapter(getActivity());
        mRecyclerView.setAdapter(mTotalAdapter);

        mPresenter = new ChatRemoveGroupMemberPresenter(this);
        // Starts loading members; the list arrives through showMembers.
        mPresenter.getGroupMembers(mMyTmail, mGroupTmail);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMyTmail = bundle.getString("myTmail");
            mGroupTmail = bundle.getString("talkerTmail");
        }
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        // Taps on the full list do nothing; in this class onSelectMember is reached only from a
        // search result.
        mTotalAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mSelectAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an avatar in the strip deselects that member.
                onResetMember(mSelectAdapter.getItem(position));
            }
        });

        mSearchAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
            @Override
            public void onGoChooseContact(List<TmailDetail> feed) {

            }

            @Override
            public void onGoChooseChatGroup(List<SearchGroupInfoBean> groupChats) {

            }

            @Override
            public void onChatSendMessage(TmailDetail feed, TNPGroupChat feedGroupChat) {
                // Choosing a search result selects that member; the contact and group callbacks
                // above have empty bodies.
                onSelectMember(feed);
            }
        });

        mLetterListView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int cho) {

            }
        });
    }

    @Override
    public void showMembers(List<TmailDetail> list) {
        // A null or empty list shows the empty-contact view instead of the list.
        if (list == null || list.size() == 0) {
            showEmptyView(false, R.string.chat_empty_contact, R.drawable.icon_empty_contact);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Puts the full-list adapter back if a search adapter was showing, then replaces its
            // contents.
            if (!(mRecyclerView.getAdapter() instanceof ChatChooseContactAdapter)) {
                mRecyclerView.setAdapter(mTotalAdapter);
            }
            mTotalAdapter.replaceList(list);
        }
    }

    @Override
    public void showGetMemberLoadingDialog(String targetId) {
        // Delegates to the base class search loading dialog, passing the target id on.
        showSearchLoadingDialog(targetId);
    }

    @Override
    public void cancelGetMemberLoadingDialog() {

    }

    @Override
    public void setPresenter(ChatRemoveGroupMemberContract.Presenter presenter) {

    }

    @Override
    public void showSearchResult(String key, List<TmailDetail> searchTmails) {
        // Empty results show the empty view whatever the key is, without the stale-key check used
        // below.
        if (searchTmails == null || searchTmails.size() == 0) {
            showEmptyView(true, R.string.chat_empty_contact, R.drawable.icon_empty_contact);
        } else {
            //确保显示的是最后一次输入文字的搜索item
            if (TextUtils.equals(key, mEtSearch.getText().toString())) {
                // Results for an older key are dropped: results for "ab" that arrive after the box
                // reads "abc" leave the list unchanged.
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mSearchAdapter.setSearchContent(key);
                if (!(mRecyclerView.getAdapter() instanceof ChatChooseSendSearchAdapter)) {
                    mRecyclerView.setAdapter(mSearchAdapter);
                }
                mSearchAdapter.setSearchResult(1, searchTmails);
                // The letter index is hidden while search results are shown.
                mLetterListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scrolls so the item at the given position sits at the top of the list with zero offset.
     */
    @Override
    public void setListSection(int position) {
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null once the fragment is detached.
        return getActivity();
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        // Restores the full list when the search is reset; the empty view shows only if both the
        // member list and the selection are empty.
        if (!(mRecyclerView.getAdapter() instanceof ChatChooseContactAdapter)) {
            mRecyclerView.setAdapter(mTotalAdapter);
        }
        if (mTotalAdapter.getItemCount() == 0 && mSelectAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            showEmptyView(false, R.string.chat_empty_contact, R.drawable.icon_empty_contact);
        }
    }

    private void onSelectMember(TmailDetail tmailDetail) {
        if (tmailDetail != null) {
            //弹出全部列表，收起键盘
            if (!(mRecyclerView.getAdapter() instanceof ChatChooseContactAdapter)) {
                mRecyclerView.setAdapter(mTotalAdapter);
            }

            // When 500 members are already selected, a toast is shown and nothing is added.
            if (mSelectAdapter.getItemCount() == MAX_COUNT) {
                ToastUtil.showTextViewPrompt(R.string.over_group_member_notice);
            } else {
                // A member already in the strip is not added twice; contains relies on
                // TmailDetail's equals.
                if (!mSelectAdapter.getList().contains(tmailDetail)) {
                    mSelectAdapter.addListBeanAtEnd(tmailDetail);
                }
                // The focus is cleared and the label refreshed even when the member was a
                // duplicate.
                clearOnFocus();
                initRightText();
            }
        }
    }

    private void onResetMember(TmailDetail feed) {
        if (feed != null) {
            // After the member leaves the strip, a one-element list holding that member is passed
            // to the presenter's onRefresh along with mMyTmail.
            mSelectAdapter.remove(feed);
            List<TmailDetail> currentFeeds = new ArrayList<>();
            currentFeeds.add(feed);
            mPresenter.onRefresh(currentFeeds, mMyTmail);
            initRightText();
        }
    }

    private void initRightText() {
        final int selectCount = mSelectAdapter.getList().size();
        // The strip and button change only when the state changes: going from 0 to 1 selected
        // shows the strip and enables the button, while going from 1 to 2 meets neither branch
        // because the strip is already shown.
        if (selectCount > 0 && !mRcvSelect.isShown()) {
            mRcvSelect.setVisibility(View.VISIBLE);
            changeRightEnable(true);
        } else if (selectCount <= 0) {
            mRcvSelect.setVisibility(View.GONE);
            changeRightEnable(false);
        }
        // Label example: with 3 selected the text is the delete string followed by "(3)"; with 0
        // it is the delete string alone.
        StringBuilder builder = new StringBuilder(getResources().getText(R.string.delete));
        if (selectCount > 0) {
            builder.append("(").append(selectCount).append(")");
        }


        if (mNavBuilder.getCustomRight() != null) {
            ((TextView) mNavBuilder.getCustomRight()).setText(builder.toString());
        }
    }

    /**
     * Binds each selected member's avatar into the strip; the name is set on its view, but that
     * view is hidden.
     */
    private class SelectAdapter extends BaseRecyclerAdapter<TmailDetail> {

        SelectAdapter(Context context, List<TmailDetail> mList) {
            super(context, mList);
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.item_chat_group_operate_member;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ShapeImageView icon = holder.get(R.id.img_icon);
            TextView tvName = holder.get(R.id.txt_name);
            // The name view is hidden for every item, so only avatars are visible.
            tvName.setVisibility(View.GONE);
            TmailDetail tmailDetail = getItem(position);
            if(tmailDetail != null){
                tvName.setText(tmailDetail.getNickname());
                MessageModel.getInstance().showAvatar(tmailDetail.getAvatar(), 4, icon);
            }
        }
    }

    private void removeMemberDialog(List<TmailDetail> tmailDetailList) {
        if (tmailDetailList == null || tmailDetailList.size() == 0) {
            return;
        }
        int size;
        // Caps the names at three; with 5 selected the message lists the first three nicknames
        // joined by "、", then "等5位群成员", then "?".
        if (tmailDetailList.size() > 3) {
            size = 3;
        } else {
            size = tmailDetailList.size();
        }
        StringBuilder name = new StringBuilder("确定要删除群成员");
        for (int i = 0; i < size; i++) {
            TmailDetail tmail = tmailDetailList.get(i);
            String contactsTitle = "";
            // contactsTitle starts empty, so the nickname is used; a null or empty nickname adds
            // an empty name.
            if (TextUtils.isEmpty(contactsTitle)) {
                contactsTitle = tmail.getNickname();
            }
            if (TextUtils.isEmpty(contactsTitle)) {
                contactsTitle = "";
            }
            name.append(contactsTitle);

            if (i != size - 1) {
                name.append("、");
            }
        }

        if (tmailDetailList.size() > 3) {
            name.append("等" + tmailDetailList.size() + "位群成员");
        }

        name.append("?");
        MessageModel.getInstance()
                .showDialogWithNoTitle(getActivity(), name.toString(), getString(R.string.cancel), getString(R.string.ok), new Resolve<Integer>() {
                    @Override
                    public void call(Integer isSure) {
                        if (isSure == 1) {

                        }
                    }
                });
    }

    /**
     * Enabled uses navBar_rightTitleColor and disabled uses navBar_backButtonTintColor, matching
     * the initial state set in initView.
     */
    private void changeRightEnable(boolean enable) {
        mNavBuilder.getCustomRight().setEnabled(enable);
        if (enable) {
            ((TextView) mNavBuilder.getCustomRight()).setTextColor(
                    ThemeConfigUtil.getColor("navBar_rightTitleColor"));
        } else {
            ((TextView) mNavBuilder.getCustomRight()).setTextColor(
                    ThemeConfigUtil.getColor("navBar_backButtonTintColor"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the color that matches the button's current enabled state; the enabled state
        // itself stays unchanged.
        if (mNavBuilder.getCustomRight().isEnabled()) {
            ((TextView) mNavBuilder.getCustomRight()).setTextColor(
                    ThemeConfigUtil.getColor("navBar_rightTitleColor"));
            mNavBuilder.getCustomRight().setEnabled(true);
        } else {
            ((TextView) mNavBuilder.getCustomRight()).setTextColor(
                    ThemeConfigUtil.getColor("navBar_backButtonTintColor"));
            mNavBuilder.getCustomRight().setEnabled(false);
        }
    }
}
