/*
 * Shows a group chat that the user reached through a QR code invitation, and lets them pick one of
 * their own tmail identities to join it with. The fragment arguments give the group, the inviter
 * and a join type. The presenter then loads the group details and the user's identities, and
 * returns them through showChatGroupInfo and showMyFeedList. Choosing a grid item marks it in the
 * adapter. The right navigation button takes that selection, looks up the inviter's nickname and
 * asks the presenter to add the member.
 */
package com.calsatec.chat.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.adapter.ChatJoinGroupFromQrCodeAdapter;
import com.calsatec.chat.contract.ChatGroupJoinByQrCodeContract;
import com.calsatec.chat.presenter.ChatGroupJoinByQrCodePresenter;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.base.callback.ModelListener;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.message.TmailDetail;
import com.calsatec.sdk.message.UserTamil;

import java.util.List;

public class ChatGroupJoinByQrCodeFragment extends BaseTitleFragment implements ChatGroupJoinByQrCodeContract.View {
    /**
     * Bundle keys shared with callers that open this fragment; the group id itself is read with a
     * literal key in getBundleData.
     */
    public static String INVITE_SOURCE_TMAIL = "inviteSourceTmail";
    public static String INVITE_SOURCE_PARAM = "inviteSourceJson";
    public static String JOIN_CHAT_GROUP_TYPE = "joinChatGroupType";

    private ShapeImageView mGroupHeadIv;
    private TextView mGroupNameTv;
    private TextView mMembersTv;
    private GridView mGridView;
    private ChatJoinGroupFromQrCodeAdapter mAdapter;

    /**
     * Inviter tmail from the arguments; joinToGroupChat may overwrite it with the joining tmail,
     * so it is not fixed after the bundle is read.
     */
    private String mInviteSourceTmail;
    private String mGroupTmail;
    /**
     * Join type from the bundle, 0 when absent; it is passed to the presenter both when loading
     * identities and when adding the member.
     */
    private int mJoinType;

    private ChatGroupJoinByQrCodeContract.Presenter mPresenter;


    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        builder.setTitle(getString(R.string.toobar_chat_group));
        builder.setRight(getString(R.string.join_chat_group));
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // Nothing happens until showMyFeedList has built the adapter, and a null selection
                // is ignored without a prompt; only a selected entry with an empty tmail shows the
                // failure toast.
                if (mAdapter != null) {
                    UserTamil currentData = mAdapter.getCurrentIndex();
                    if (currentData != null) {
                        if (!TextUtils.isEmpty(currentData.getTmail())) {
                            joinToGroupChat(currentData.getTmail());
                        } else {
                            ToastUtil.showTextViewPrompt("操作失败");
                        }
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
        builder.setType(3);
        return builder;
    }

    @Override
    public View onCreateContentView() {
        // Arguments must be read before initView, because initView passes mGroupTmail, mJoinType
        // and mInviteSourceTmail straight to the presenter.
        getBundleData();
        View view = View.inflate(getActivity(), R.layout.activity_join_chat_group_from_qrcode, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mGroupHeadIv = (ShapeImageView) view.findViewById(R.id.iv_group_head);
        mGroupNameTv = (TextView) view.findViewById(R.id.txt_name);
        mMembersTv = (TextView) view.findViewById(R.id.txt_personnum);
        mGridView = (GridView) view.findViewById(R.id.gridview_mycards);

        mPresenter = new ChatGroupJoinByQrCodePresenter(getActivity(), this);
        // Both loads start as soon as the views exist; their results come back through
        // showChatGroupInfo and showMyFeedList.
        mPresenter.getChatGroup(mGroupTmail);
        mPresenter.getAllMyTmail(mJoinType, mInviteSourceTmail);
        setViewListener();
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            //群聊ID
            mGroupTmail = bundle.getString("group_tmail");
            //发起邀请的人tmail
            mInviteSourceTmail = bundle.getString(INVITE_SOURCE_TMAIL);
            //邀请的类型
            mJoinType = bundle.getInt(JOIN_CHAT_GROUP_TYPE, 0);
        }
    }

    private void setViewListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null) {
                    TmailDetail feed = (TmailDetail) mAdapter.getItem(position);
                    // Entries with an empty tmail can't be selected; the adapter stores the chosen
                    // position, and notifyDataSetChanged redraws the grid so the mark moves to it.
                    if (!TextUtils.equals(feed.getTmail(), "")) {
                        mAdapter.setCurrentIndex(position);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    @Override
    public void showJoinChatGroupDialog() {

    }

    @Override
    public void cancelJoinChatGroupDialog() {

    }

    @Override
    public void showJoinChatGroupToast(String message) {
        ToastUtil.showTextViewPrompt(message);
    }

    @Override
    public void showChatGroupInfo(TNPGroupChat chatGroup) {
        // A missing group or name falls back to a default label, and a missing head image falls
        // back to an empty avatar URL. The member count is set only when positive: 8 members shows
        // (8人), while 0 leaves the text as it was.
        mGroupNameTv.setText(chatGroup != null && !TextUtils.isEmpty(chatGroup.getGroupName()) ? chatGroup.getGroupName() : "群聊");
        MessageModel.getInstance().showAvatar(chatGroup != null && !TextUtils.isEmpty(chatGroup.getGroupChatHeadImage()) ? chatGroup.getGroupChatHeadImage() : "", 1, mGroupHeadIv);
        if (chatGroup != null && chatGroup.getCurrNum() > 0) {
            mMembersTv.setText("(" + chatGroup.getCurrNum() + "人)");
        }
    }

    @Override
    public void showMyFeedList(List<UserTamil> feedList) {
        // Only the first list builds the adapter; later calls leave the grid unchanged.
        if (mAdapter == null) {
            mAdapter = new ChatJoinGroupFromQrCodeAdapter(getActivity(), feedList, 0);
            mGridView.setAdapter(mAdapter);
        }
    }

    @Override
    public void setPresenter(ChatGroupJoinByQrCodeContract.Presenter presenter) {

    }

    @Override
    public void onDestroy() {
        // The presenter is released and nulled before the fields are cleared, so the nickname
        // callback in joinToGroupChat, which checks mPresenter, does nothing after destruction.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }

        mGroupHeadIv = null;
        mGroupNameTv = null;
        mMembersTv = null;
        mGridView = null;
        mAdapter = null;
        mInviteSourceTmail = null;
        mGroupTmail = null;

        super.onDestroy();
    }

    private void joinToGroupChat(final String myTmail) {
        if (TextUtils.isEmpty(myTmail)) {
            return;
        }

        // With join type 1 and no inviter in the arguments, the joining tmail is used as the
        // inviter, so the nickname lookup below has an id to query in that case.
        if (mJoinType == 1
                && TextUtils.isEmpty(mInviteSourceTmail)) {
            mInviteSourceTmail = myTmail;
        }

        // The inviter's nickname is fetched first and passed on to addMembersToChatGroup; when the
        // lookup fails, nothing is sent and no prompt appears.
        TmailModel.getInstance().queryTmailDetail(mInviteSourceTmail, new ModelListener<TmailDetail>() {
            @Override
            public void onSuccess(TmailDetail response) {
                if (mPresenter != null) {
                    mPresenter.addMembersToChatGroup(myTmail, mGroupTmail, mInviteSourceTmail, response.getNickname(), mJoinType);
                }
            }

            @Override
            public void onFail(int error, String message) {
            }
        });
    }
}
