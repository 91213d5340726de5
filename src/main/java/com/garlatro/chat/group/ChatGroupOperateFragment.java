/*
 * Builds a group-chat settings screen: a five-column grid of member avatars above a stack of row
 * items, with each tap or toggle handed to a ChatGroupOperateContract presenter created in
 * onCreateContentView. Data flows back the other way, as the presenter calls this fragment's View
 * methods to fill in row text, the member grid and the exit button label. Group info is reloaded
 * on onShow, onResume and whenever the session listener reports a group or member sync for the
 * group shown here. The three ids read from the arguments are read again at each call, so later
 * presenter calls use values replaced by changeMyTmail. onDestroyView releases the presenter, then
 * unregisters the listener and drops the row builders.
 */
package com.garlatro.chat.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatGroupOperateContract;
import com.calsatec.chat.itemholder.itemView.ItemLine;
import com.calsatec.chat.itemholder.itemView.ItemLineArrow;
import com.calsatec.chat.itemholder.itemView.ItemLineButton;
import com.calsatec.chat.itemholder.itemView.ItemLineRightImage;
import com.calsatec.chat.itemholder.itemView.ItemLineSwitch;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.view.invitationlist.TmailInvitationListFragment;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.FullyGridLayoutManager;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.contract.OnNoticeEventListener;
import com.calsatec.sdk.message.MessageDocker;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupOperateFragment extends BaseTitleFragment implements ChatGroupOperateContract.View, OnNoticeEventListener {
    public static final String GROUP_OPERATE_ACTION = "GROUP_OPERATE_ACTION";
    /**
     * Request codes handed to the presenter's navigation calls; the member row, the view-more link
     * and the remove entry in the grid all share CHAT_GROUP_OPERATE_MEMBER.
     */
    private static final int CHAT_GROUP_OPERATE_MEMBER = 10003;
    private static final int CHAT_GROUP_ADD_MEMBER = 10004;
    private static final int CHAT_GROUP_TRANSFER = 10005;
    public static final String GROUP_OPERATE_CLEAR_ACTION = "GROUP_OPERATE_CLEAR_ACTION";
    public static final String GROUP_OPERATE_QUIT_ACTION = "GROUP_OPERATE_QUIT_ACTION";

    private ItemLineSwitch.Builder mChatNoDisturbItem;
    private ItemLineRightImage.Builder mChatGroupQrCodenewItem;
    private ItemLineButton.Builder mQuitGroupChatItem;
    private ItemLineArrow.Builder mChatGroupAddress;
    private ItemLineArrow.Builder mChatGroupMember;
    private ItemLineArrow.Builder mChatBackGroundItem;
    private ItemLineArrow.Builder mDeleteOldMsgItem;
    private ItemLineRightImage.Builder mChatMessageRecordItem;
    private RecyclerView mGvGroupMember;
    private ItemLineArrow.Builder mChatGroupInvite;
    private ItemLineArrow.Builder mGroupCard;
    private ItemLineArrow.Builder mCardInGroup;
    private ChatGroupOperateContract.Presenter mChatOperatePresenter;
    private ItemLineArrow.Builder mFindChatGroupHistory;
    private ItemLineArrow.Builder mChatGroupRightType;
    private String mMyTmail;
    private String mTalkerTmail;
    private String mSessionId;
    private int mClickCount = 0;
    private View llmoreMember;
    private ChatGroupMemberAdapter mAdapter;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // A null builder is replaced by a new one so the title, back handler and type are still
        // applied to something that can be returned.
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setTitle(this.getString(R.string.setting));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // The activity is null once the fragment is detached, so a late back tap does
                // nothing instead of throwing.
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
        View view = View.inflate(getActivity(), R.layout.chat_group_operate_view, null);
        // The click listeners built in initView read mChatOperatePresenter when they fire, not
        // when they are built, so it only has to exist before the first tap.
        mChatOperatePresenter = new ChatGroupOperatePresenter(getActivity(), this);
        initView(view);
        // Pairs with the unregister call in destroyView; without it the sync notices below never
        // arrive.
        MessageDocker.getInstance().registerSessionListener(this);
        IMSkinUtils.setTextColor((TextView) view.findViewById(R.id.txt_label_view_more),"text_subtitle_color");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.group_operate_container),"backgroundColor_dark");
        IMSkinUtils.setViewBgColor(mGvGroupMember,"backgroundColor");
        return view;
    }

    @Override
    public void initDataFromFront() {
        mClickCount = 0;
        Bundle data = getArguments();
        // With no arguments the three ids stay as they were (null on a fresh fragment), and the
        // presenter still receives them.
        if (data != null) {
            mMyTmail = data.getString("myTmail");
            mTalkerTmail = data.getString("talkerTmail");
            mSessionId = data.getString("session_id");
        }
    }

    private void setChatGroupOperateInfo() {
        // The presenter is nulled in onDestroyView, so a sync notice or lifecycle call after that
        // point loads nothing.
        if (mChatOperatePresenter != null) {
            mChatOperatePresenter.getChatGroupInfo(mMyTmail,mTalkerTmail);
        }
    }

    /**
     * Builds every settings row in code and adds it to the container from the layout: the member
     * row and its divider are inserted at indices 0 and 1 so they sit above whatever the layout
     * already holds, and the remaining rows are appended in the order written. When there is no
     * activity the whole method is skipped and every row builder stays null, so the View setters
     * below would then have nothing to write to.
     */
    @SuppressLint("ResourceType")
    public void initView(View view) {
        if (getActivity() != null) {
            LinearLayout mOperaterContainter = (LinearLayout) view.findViewById(R.id.group_operate_container);
            llmoreMember = view.findViewById(R.id.ll_view_more_member);
            // The view-more link starts hidden and opens the same member list as the member row
            // when tapped.
            llmoreMember.setVisibility(View.GONE);
            llmoreMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChatOperatePresenter.onGoChatGroupMember(mMyTmail,mTalkerTmail,1,CHAT_GROUP_OPERATE_MEMBER);
                }
            });

            mChatGroupMember = new ItemLineArrow.Builder(getActivity())
                    .setLeftContent(getString(R.string.setting_group_member))
                    .setRightArrowVisible(View.VISIBLE)
                    .setMarginTop(0)
                    .setRightArrowVisible(View.GONE)
                    .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                        @Override
                        public void onItemClick(View view, String content) {
                            mChatOperatePresenter.onGoChatGroupMember(mMyTmail,mTalkerTmail,1,CHAT_GROUP_OPERATE_MEMBER);
                        }
                    });
            // Index 0 puts this row first, ahead of children inflated from the layout.
            mOperaterContainter.addView(mChatGroupMember.build(), 0);

            ItemLine.Builder itemLine = new ItemLine.Builder(getActivity(), mOperaterContainter)
                    .setMarginLeft(ScreenUtil.dp2px(16));
            mOperaterContainter.addView(itemLine.build(),1);


            String num = String.format(getResources().getString(R.string.group_setting_invitation_list_num),"4");
            int colorRes = getResources().getColor(R.color.color_c5c5c5);
            mChatGroupInvite = new ItemLineArrow.Builder(getActivity())
                    .setLeftContent(getString(R.string.group_setting_invitation_list))
                    .setMarginTop(ScreenUtil.dp2px(10))
                    .setRightText(num, colorRes)
                    .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                        @Override
                        public void onItemClick(View view, String content) {
                            Bundle bundle = new Bundle();
                            bundle.putString("myTmail", mMyTmail);
                            bundle.putString("talkerTmail", mTalkerTmail);
                            bundle.putString("session_id", mSessionId);
                            // The invitation list gets the same three ids under the same keys
                            // initDataFromFront reads, so that screen can start from the same
                            // group and session.
                            MessageModel.getInstance().openSingleFragment(getContext(), bundle, TmailInvitationListFragment.class);
                        }
                    });
            mOperaterContainter.addView(mChatGroupInvite.build());


            mGroupCard = new ItemLineArrow.Builder(getActivity())
                    .setLeftContent(getString(R.string.setting_group_card))
                    .setMarginTop(ScreenUtil.dp2px(10))
                    .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                        @Override
                        public void onItemClick(View view, String content) {
                            mChatOperatePresenter.openGroupCard();
                        }
                    });
            mOperaterContainter.addView(mGroupCard.build());

            ItemLine.Builder cardLine = new ItemLine.Builder(getActivity(), mOperaterContainter)
                    .setMarginLeft(ScreenUtil.dp2px(16));
            mOperaterContainter.addView(cardLine.build());


            mCardInGroup = new ItemLineArrow.Builder(getActivity())
                    .setLeftContent(getString(R.string.setting_card_in_group))
                    .setMarginTop(0)
                    .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                        @Override
                        public void onItemClick(View view, String content) {
                            mChatOperatePresenter.selectCardInGroup();
                        }
                    });
            mOperaterContainter.addView(mCardInGroup.build());

            ItemLine.Builder carline = new ItemLine.Builder(getActivity(), mOperaterContainter)
                    .setMarginLeft(ScreenUtil.dp2px(16));
            mOperaterContainter.addView(carline.build());


            mChatGroupAddress = new ItemLineArrow.Builder(getActivity())
                    .setLeftContent(getString(R.string.setting_group_address))
                    .setMarginTop(ScreenUtil.dp2px(0))
                    .setRightArrowVisible(View.GONE);
            // No click listener is set, so the address row is display-only; its text comes from
            // setChatGroupAddress.
            mOperaterContainter.addView(mChatGroupAddress.build());


            // Greyed label with an empty click handler, so tapping this row does nothing.
            mChatGroupRightType = new ItemLineArrow.Builder(getActivity())
                    .setLeftContent(getString(R.string.setting_group_right_type))
                    .setLeftTextColor(getResources().getColor(R.color.color_8e8e93))
                    .setMarginTop(ScreenUtil.dp2px(10))
                    .setRightArrowVisible(View.GONE)
                    .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                        @Override
                        public void onItemClick(View view, String content) {
                        }
                    });
            mOperaterContainter.addView(mChatGroupRightType.build());


            mChatMessageRecordItem = new ItemLineRightImage.Builder(getActivity())
                    .setLeftContent(getString(R.string.setting_message_record))
                    .setMarginTop(ScreenUtil.dp2px(10))
                    .setOnItemClickListener(new ItemLineRightImage.OnItemArrowViewClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            // Message search is scoped by both tmails and the session id.
                            mChatOperatePresenter.openSearch(mMyTmail,mTalkerTmail,mSessionId);
                        }
                    });
            mOperaterContainter.addView(mChatMessageRecordItem.build());

            mChatNoDisturbItem = new ItemLineSwitch.Builder(getActivity())
                    .setLeftText(getString(R.string.setting_group_no_disturb))
                    .setMarginTop(ScreenUtil.dp2px(10))
                    .setOnItemSwitchListener(new ItemLineSwitch.OnItemViewSwitchListener() {
                        @Override
                        public void onItemSwitch(View v, boolean isCheck) {
                            // Each toggle is sent straight to the presenter with the new state;
                            // setChatCheckStatus is the route for the presenter to set the switch
                            // from stored data.
                            mChatOperatePresenter.setDisturbStatus(mMyTmail,mTalkerTmail,mSessionId,isCheck);
                        }
                    });

            mQuitGroupChatItem = new ItemLineButton.Builder(getActivity())
                    .setText(getString(R.string.group_setting_quit))
                    .setMarginTop(ScreenUtil.dp2px(10))
                    .setTextColor(getResources().getColor(R.color.c14))
                    .setOnButtonClickListener(new ItemLineButton.OnButtonClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Quitting always goes through a confirmation dialog first.
                            showExitPop();
                        }
                    });
            mOperaterContainter.addView(mQuitGroupChatItem.build());

            mGvGroupMember = (RecyclerView) view.findViewById(R.id.gv_chat_group_member);
            // A five-column grid, so for example twelve entries take three rows.
            mGvGroupMember.setLayoutManager(new FullyGridLayoutManager(getActivity(), 5));
        }
    }
    @Override
    public void onShow() {
        super.onShow();
        // onShow and onResume both ask for a reload, so returning to this screen from another page
        // brings members and settings up to date.
        setChatGroupOperateInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        setChatGroupOperateInfo();
    }

    private void deleteOldMsg() {
        // Bottom sheet with two choices: index 0 clears the history after a second confirmation in
        // showPop, index 1 cancels, and a null result is ignored.
        List<String> itemStr = new ArrayList<>();
        itemStr.add(getString(R.string.setting_clean_chat));
        itemStr.add(getString(R.string.chat_cancel));
        MessageModel.getInstance().showBottomOperationDialog(getContext(), itemStr, null, 1,false, new Resolve<Integer>() {
            @Override
            public void call(Integer type) {
                if (type != null) {
                    switch (type) {
                        case 0:
                            showPop();
                            break;
                        case 1:
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(ChatGroupOperateContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        // Returns the host activity, so it is null once the fragment is detached.
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        // The presenter is torn down and nulled before the listener is removed; the later null
        // checks keep dialog callbacks and notices from using it.
        if (mChatOperatePresenter != null) {
            mChatOperatePresenter.onDestroyPresenter();
            mChatOperatePresenter = null;
        }
        destroyView();
        super.onDestroyView();
    }

    @Override
    public void setChatCheckStatus(boolean isOpen) {
        mChatNoDisturbItem.setCheckStatus(isOpen);
    }

    @Override
    public void setChatTopStatus(boolean isTop) {
    }

    @Override
    public void setChatGroupAddress(String groupAddress) {
        mChatGroupAddress.setRightContent(groupAddress);
    }

    @Override
    public void setMemberNumbers(String memberNumbers) {
        mChatGroupMember.setRightContent(memberNumbers);
    }

    @Override
    public void setChatGroupName(String groupName) {
    }

    @Override
    public void setCardInGroup(String cardName) {
        // An empty name leaves the row as built; a non-empty one restyles the right side as a
        // padded chip. The chip styling is not removed if a later call passes an empty name.
        if(!TextUtils.isEmpty(cardName)){
            mCardInGroup.setRightArrowVisible(View.VISIBLE);
            mCardInGroup.setRightBackgroud(R.drawable.chat_select_card_corner);
            mCardInGroup.setRightPading(ScreenUtil.dp2px(12),ScreenUtil.dp2px(4));
            mCardInGroup.setRightTextSize(14);
            mCardInGroup.setRightContent(cardName);
        }
    }

    @Override
    public void setChatGroupMembers(List<TmailDetail> groupMembers, boolean isShowMore) {
        // The adapter is reused only while it is still attached to the grid; otherwise a new one
        // is created and attached, so the grid always ends up with an adapter over the latest
        // list.
        if (mAdapter != null && mGvGroupMember.getAdapter() != null) {
            mAdapter.replaceList(groupMembers);
        } else {
            mAdapter = new ChatGroupMemberAdapter(getActivity(), groupMembers);
            mGvGroupMember.setAdapter(mAdapter);
        }
    }

    @Override
    public void showGroupTransferView(boolean isShow) {
    }

    @Override
    public void showToast(int flag, String msg) {
        // Empty messages show nothing; flag -1 gives an error toast, 0 a plain prompt, 1 a success
        // toast, and any other flag nothing.
        if (!TextUtils.isEmpty(msg)) {
            switch (flag) {
                case -1:
                    ToastUtil.showErrorToast(msg);
                    break;
                case 0:
                    ToastUtil.showTextViewPrompt(msg);
                    break;
                case 1:
                    ToastUtil.showOkToast(msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showOperateLoadingDialog(final String msg) {
        // Posting to the main handler lets the presenter call this from a background thread; the
        // dismiss below runs on whatever thread calls it.
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog(true, msg);
            }
        });
    }

    @Override
    public void cancelOperateLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showQuitChatGroupFailDialog() {
        // A fixed message in a dialog with no buttons.
        MessageModel.getInstance().showDialogWithNoBtn(getActivity(), null, "群聊退出失败");
    }

    @Override
    public void showOverMembersSizeDialog() {
        showOverDialog();
    }

    @Override
    public void changeMyTmail(String tmail) {
        // Later presenter calls from this fragment pass the new tmail, because every call reads
        // the field when it fires.
        mMyTmail = tmail;
    }

    @Override
    public void updateExitButton(boolean isSingleOwner) {
        // A single owner sees the destroy label, everyone else the quit label.
        mQuitGroupChatItem.setText(getString(isSingleOwner ? R.string.group_setting_destroy : R.string.group_setting_quit));
    }

    public void showPop() {
        if (getActivity() != null) {
            MessageModel.getInstance().showDialogWithTitleAndButtons(getActivity(), "", getString(R.string.clear_chat_group_record_hint), getString(R.string.delete), getResources().getColor(R.color.c1),
                    getString(R.string.cancel), getResources().getColor(R.color.c8), new Resolve<Integer>() {
                        @Override
                        public void call(Integer intent) {
                            // Only result 1 (the delete button) clears the messages; any other
                            // result closes the dialog without action.
                            if (1 == intent) {
                                if (mChatOperatePresenter != null) {
                                    mChatOperatePresenter.onClearGroupChatMessages(mMyTmail, mTalkerTmail);
                                }
                            }
                        }
                    });
        }
    }

    public void showExitPop() {
        if (getActivity() != null) {
            // The warning text depends on whether the current tmail owns the group, so an owner
            // and a member see different hints.
            MessageModel.getInstance().showDialogWithNoTitle(getActivity(),
                    getString(mChatOperatePresenter.isCurrentTmailGroupOwner() ? R.string.remove_and_quit_chat_group_hint_owner : R.string.remove_and_quit_chat_group_hint_member),
                    getString(R.string.cancel), getString(R.string.chat_exit),
                    0, getActivity().getResources().getColor(R.color.c14), new Resolve<Integer>() {
                        @Override
                        public void call(Integer intent) {
                            if (1 == intent) {
                                // The quit request is sent only with a network connection;
                                // offline, a hint toast is shown and the presenter is not called.
                                if (!NetWorkUtils.isNetworkAvailable(TAppManager.getContext())) {
                                    ToastUtil.showVerboseToast(getActivity().getString(R.string.message_no_net_hint));
                                } else {
                                    if (mChatOperatePresenter != null) {
                                        mChatOperatePresenter.onQuitChatGroup(mMyTmail, mTalkerTmail);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void destroyView() {
        // Undoes the registration from onCreateContentView so the docker no longer calls back into
        // a destroyed view.
        MessageDocker.getInstance().unRegisterSessionListener(this);
        mChatGroupAddress = null;
        mChatGroupMember = null;
        mQuitGroupChatItem = null;
        mChatBackGroundItem = null;
        mChatGroupQrCodenewItem = null;
        mDeleteOldMsgItem = null;
    }

    @Override
    public void onSessionChanged(String sessionId) {
    }

    @Override
    public void onUnreadChanged(String sessionId) {
    }

    @Override
    public void onSyncGroutNotice(String groupTmail) {
        // Notices for other groups are ignored; TextUtils.equals also counts two nulls as equal.
        if (TextUtils.equals(groupTmail, mTalkerTmail)) {
            setChatGroupOperateInfo();
        }
    }

    @Override
    public void onSyncGroutMemberNotice(String groupTmail) {
        if (TextUtils.equals(groupTmail, mTalkerTmail)) {
            setChatGroupOperateInfo();
        }
    }

    @Override
    public void onImportantMessageEvent(int type) {
    }

    @Override
    public void onAddressChange() {
    }

    private void showOverDialog() {
        MessageModel.getInstance().showDialogWithNoBtn(getActivity(), null, getString(R.string.tv_groupchat_notice));
    }

    @Override
    public void onFragmentResult(String action,Object object){
        // A chat background result is passed to the presenter and then the page is closed; a group
        // rename result, and any other action, is ignored.
        if(!TextUtils.isEmpty(action)){
            switch (action){
                case "CHAT_BACK_GROUND_ACTION":
                    if(mChatOperatePresenter != null){
                        mChatOperatePresenter.setChatBgObject(object);
                    }
                    if(getActivity() != null){
                        getActivity().onBackPressed();
                    }
                    break;
                case "RESET_GROUP_NAME_ACTION":
                    break;
            }
        }
    }

    @Override
    public boolean onBackPress() {
        // While the presenter is alive it sets the result and false is returned without calling
        // the base handler; after teardown the base class decides.
        if(mChatOperatePresenter != null){
            mChatOperatePresenter.setResult();
            return false;
        }else {
            return super.onBackPress();
        }
    }

    /**
     * Adapter for the avatar grid; each entry is a TmailDetail, either a real member or one of the
     * two placeholder entries.
     */
    private class ChatGroupMemberAdapter extends BaseRecyclerAdapter<TmailDetail> {

        ChatGroupMemberAdapter(Context context, List<TmailDetail> data) {
            super(context, data);
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.item_chat_group_operate_member;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ShapeImageView icon = (ShapeImageView) holder.get(R.id.img_icon);
            TextView tvName = (TextView) holder.get(R.id.txt_name);
            // The name color is set on every bind because holders are reused across positions.
            IMSkinUtils.setTextColor(tvName,"text_main_color2");
            ImageView createIcon = (ImageView) holder.get(R.id.chat_group_create_icon);
            final TmailDetail member = getItem(position);
            // A null item leaves the recycled views untouched, including any click listener set on
            // an earlier bind.
            if (member != null) {
                // "-3" and "-6" are placeholder entries for the add and remove buttons
                if (TextUtils.equals(member.getTmail(), "-3")) {
                    tvName.setVisibility(View.INVISIBLE);
                    createIcon.setVisibility(View.GONE);
                    icon.changeShapeType(1);
                    icon.setImageResource(R.drawable.chat_group_operate_add);
                } else if (TextUtils.equals(member.getTmail(), "-6")) {
                    tvName.setVisibility(View.INVISIBLE);
                    createIcon.setVisibility(View.GONE);
                    icon.changeShapeType(1);
                    icon.setImageResource(R.drawable.chat_group_operate_remove);
                } else {
                    tvName.setVisibility(View.VISIBLE);
                    // The creator badge shows only when the presenter is alive and reports this
                    // tmail as the group creator.
                    createIcon.setVisibility(mChatOperatePresenter != null && mChatOperatePresenter.isChatGroupCreate(member.getTmail()) ? View.VISIBLE : View.GONE);
                    // The lookup returns remark at index 0 and nickname at index 1; if it returns
                    // null, both stay empty strings.
                    String[] info = ChatUtils.getTmailRNT(mMyTmail, member.getTmail());
                    String remark = "", nickname = "";
                    if (info != null) {
                        remark = info[0];
                        nickname = info[1];
                    }
                    // The member's own nickname wins, with the looked-up remark as fallback; for
                    // example, an empty nickname with lookup {"Ann", "A"} shows "Ann".
                    tvName.setText(!TextUtils.isEmpty(member.getNickname()) ? member.getNickname() : remark);
                    // The member's avatar is used when set; otherwise the looked-up nickname is
                    // passed in its place.
                    MessageModel.getInstance().showAvatar(!TextUtils.isEmpty(member.getAvatar()) ? member.getAvatar() : nickname, 4,
                            member.getTmail(), icon);
                }
                // Taps are routed by tmail: "-3" opens contact selection with the add-member
                // request code, "-6" opens member removal, and any other entry opens that member
                // via onGoFrame.
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(member.getTmail(), "-3")) {
                            mChatOperatePresenter.onGoToChooseContact(mMyTmail, mTalkerTmail, CHAT_GROUP_ADD_MEMBER);
                        } else if (TextUtils.equals(member.getTmail(), "-6")) {
                            mChatOperatePresenter.onGoToRemoveMember(mMyTmail, mTalkerTmail, CHAT_GROUP_OPERATE_MEMBER);
                        } else {
                            mChatOperatePresenter.onGoFrame(member.getTmail(), mMyTmail);
                        }
                    }
                });
            }
        }
    }
}
