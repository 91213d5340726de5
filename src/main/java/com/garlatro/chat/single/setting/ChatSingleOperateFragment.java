/*
 * Hosts the settings page for a one-to-one chat. initDataFromFront takes both mail addresses and
 * the session id from the arguments, and every presenter call passes them along.
 * onCreateContentView creates the presenter, builds a vertical list of rows whose clicks and
 * toggles call it, and requests the talker's details for the header. The presenter updates switch
 * states, header data, toasts and loading state through the View methods. The presenter is
 * released in onDestroyView, and a back press lets it report a result first.
 */
package com.garlatro.chat.single.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.email.sender.TmailSenderHelper;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.itemholder.itemView.ItemLineArrow;
import com.calsatec.chat.itemholder.itemView.ItemLineRightImage;
import com.calsatec.chat.itemholder.itemView.ItemLineSwitch;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpContact;

public class ChatSingleOperateFragment extends BaseTitleFragment implements ChatSingleOperateContract.View {

    public static final String SINGLE_OPERATE_ACTION = "SINGLE_OPERATE_ACTION";
    public static final String SINGLE_OPERATE_CLEAR_ACTION = "SINGLE_OPERATE_CLEAR_ACTION";
    /**
     * The stored burn flag key is this prefix followed directly by the session id, so session s1
     * uses burn_prefixs1.
     */
    public static final String BURN_SP_PREFIX = "burn_prefix";

    private ChatSingleOperateContract.Presenter mPresenter;
    private int mClickCount = 0;
    private ImageView mTmailAvatatImageVIew;
    private TextView mTmailNickNameTextView;
    private TextView mTemailView;
    /**
     * Holds the last contact given to setChatOperateHeadInfo; it stays null until then and is
     * cleared in destroyView, so readers must allow for null.
     */
    private CdtpContact mTalkerTmailDetail;
    //我的Tmail地址
    private String mMyTmail;
    //对话人的Tmail地址
    private String mTalkerTmail;
    /**
     * Session id from the arguments; it forms part of the burn flag key and goes to the status and
     * search presenter calls.
     */
    private String mSessionId;
    /**
     * Builders are kept for each switch row so that the View setters can change their checked
     * state later.
     */
    private ItemLineSwitch.Builder mChatVIPItem;
    private ItemLineSwitch.Builder mChatNoDisturbItem;
    private ItemLineSwitch.Builder mChatTopCheckItem;
    private ItemLineSwitch.Builder mChatBlackCheckItem;
    private ItemLineArrow.Builder mDeleteOldMsgItem;
    private ItemLineArrow.Builder mCreateTopic;
    private ItemLineArrow.Builder mCreateGroupItem;
    private ItemLineRightImage.Builder mChatMessageRecordItem;
    /**
     * Wraps the new-topic row so setChatOperateHeadInfo can hide the whole block for mail-address
     * talkers.
     */
    private LinearLayout mCreateContainer;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // The base class may pass no builder, so one is created here.
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setTitle(getString(R.string.setting));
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
        View contentView = View.inflate(getActivity(), R.layout.chat_single_operate_view, null);
        //设置皮肤
        IMSkinUtils.setViewBgColor(contentView.findViewById(R.id.rl_tmail_info), "list_background_color");
        IMSkinUtils.setViewBgColor(contentView, "backgroundColor_dark");
        // The presenter exists before the rows are built, and the detail request comes last, so
        // any reply finds the header views already in place.
        mPresenter = new ChatSingleOperatePresenter(this);
        initView(contentView);
        // The flag is read per session, using BURN_SP_PREFIX plus the session id as its key.
        boolean isBurn = SPUtils.getInstance().getBoolean(BURN_SP_PREFIX + mSessionId);
        setChatBurnStatus(isBurn);
        mPresenter.getTMailDetail(mMyTmail, mTalkerTmail);
        return contentView;
    }

    private void initView(View contentView) {
        View rlInfoView = contentView.findViewById(R.id.rl_tmail_info);
        mTmailAvatatImageVIew = (ImageView) contentView.findViewById(R.id.img_icon);
        mTmailNickNameTextView = (TextView) contentView.findViewById(R.id.txt_name);
        mTemailView = (TextView) contentView.findViewById(R.id.text_temail);
        // The talker's address shows at once; the nickname and avatar wait for the contact
        // details.
        mTemailView.setText(mTalkerTmail);
        rlInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onGoGroupFrame(mMyTmail, mTalkerTmail);
            }
        });
        IMSkinUtils.setTextColor(mTmailNickNameTextView, "text_main_color");
        IMSkinUtils.setTextColor(mTemailView, "text_subtitle_color");
        //添加功能列表
        LinearLayout operateContainer = (LinearLayout) contentView.findViewById(R.id.single_operate_container);
        //创建桶
        mCreateContainer = new LinearLayout(getActivity());
        mCreateContainer.setOrientation(LinearLayout.VERTICAL);
        //开始群对话
        mCreateGroupItem = new ItemLineArrow.Builder(getActivity()).setLeftContent(getString(R.string.chat_single_begin_group))
                .setMarginTop(ScreenUtil.dp2px(20))
                .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                    @Override
                    public void onItemClick(View view, String rightContent) {
                        if (mPresenter != null) {
                            mPresenter.onBeginGroupChat(mMyTmail);
                        }
                    }
                });
        //新建话题
        mCreateTopic = new ItemLineArrow.Builder(getActivity()).setLeftContent(getString(R.string.notice_more_new_topic))
                .setMarginTop(ScreenUtil.dp2px(20)).setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                    @Override
                    public void onItemClick(View view, String rightContent) {
                        Bundle bundle = new Bundle();
                        // The keys topic_myTmail and topic_receiveTmail carry the sender and
                        // receiver to the new-topic screen.
                        bundle.putString("topic_myTmail", mMyTmail);
                        bundle.putString("topic_receiveTmail", mTalkerTmail);
                        TmailSenderHelper.newTopic(getActivity(), bundle, 2);
                    }
                });
        mCreateContainer.addView(mCreateTopic.build());
        operateContainer.addView(mCreateContainer);
        //VIP群功能
        mChatVIPItem = new ItemLineSwitch.Builder(getActivity()).setLeftText(getString(R.string.setting_group_vip))
                .setMarginTop(ScreenUtil.dp2px(20)).setOnItemSwitchListener(new ItemLineSwitch.OnItemViewSwitchListener() {
                    @Override
                    public void onItemSwitch(View view, boolean isChecked) {
                        // Each switch toggle forwards the new checked state to the presenter,
                        // together with both addresses and the session id.
                        mPresenter.setVIPStatus(mMyTmail, mTalkerTmail, mSessionId, isChecked);
                    }
                });
        operateContainer.addView(mChatVIPItem.build());
        //免打扰
        mChatNoDisturbItem = new ItemLineSwitch.Builder(getActivity()).setLeftText(getString(R.string.setting_group_no_disturb))
                .setOnItemSwitchListener(new ItemLineSwitch.OnItemViewSwitchListener() {
                    @Override
                    public void onItemSwitch(View view, boolean isChecked) {
                        mPresenter.setDisturbStatus(mMyTmail, mTalkerTmail, mSessionId, isChecked);
                    }
                });
        //拉黑用户
        mChatBlackCheckItem = new ItemLineSwitch.Builder(getActivity()).setLeftText(getString(R.string.setting_blacklist))
                .setMarginTop(ScreenUtil.dp2px(20))
                .setOnItemSwitchListener(new ItemLineSwitch.OnItemViewSwitchListener() {
                    @Override
                    public void onItemSwitch(View view, boolean isChecked) {
                        mPresenter.setBlackStatus(mMyTmail, mTalkerTmail, mSessionId, isChecked);
                    }
                });
        operateContainer.addView(mChatBlackCheckItem.build());
        //查找聊天记录
        mChatMessageRecordItem = new ItemLineRightImage.Builder(getActivity())
                .setLeftContent(getString(R.string.setting_message_record)).setMarginTop(ScreenUtil.dp2px(20))
                .setOnItemClickListener(new ItemLineRightImage.OnItemArrowViewClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        mPresenter.openSearch(mMyTmail, mTalkerTmail, mSessionId);
                    }
                });
        operateContainer.addView(mChatMessageRecordItem.build());
        //置顶聊天
        mChatTopCheckItem = new ItemLineSwitch.Builder(getActivity()).setLeftText(getString(R.string.chat_set_top))
                .setMarginTop(ScreenUtil.dp2px(20))
                .setOnItemSwitchListener(new ItemLineSwitch.OnItemViewSwitchListener() {
                    @Override
                    public void onItemSwitch(View view, boolean isChecked) {
                        // Pinning passes only the two addresses, with no session id.
                        mPresenter.setTopChat(mMyTmail, mTalkerTmail, isChecked);
                    }
                });
        //删除聊天记录
        mDeleteOldMsgItem = new ItemLineArrow.Builder(getContext()).setCenterContent(getString(R.string.setting_clean_chat))
                .setMarginTop(ScreenUtil.dp2px(20))
                .setRightArrowVisible(View.GONE)
                .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                    @Override
                    public void onItemClick(View view, String rightContent) {
                        // Clearing goes through a confirmation dialog instead of going straight to
                        // the presenter.
                        showDeleteMessagePop();
                    }
                });
        operateContainer.addView(mDeleteOldMsgItem.build());
        setViewListener();
    }

    @Override
    public void initDataFromFront() {
        // When there are no arguments, the addresses and session id keep their current values,
        // which are null on a fresh fragment.
        mClickCount = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMyTmail = bundle.getString("myTmail");
            mTalkerTmail = bundle.getString("talkerTmail");
            mSessionId = bundle.getString("session_id");
        }
    }

    private void setViewListener() {
    }

    @Override
    public void setChatVIPStatus(boolean hasOpen) {
        // These setters write to builders created in initView, so they must run only after the
        // content view has been built.
        mChatVIPItem.setCheckStatus(hasOpen);
    }

    @Override
    public void setChatCheckStatus(boolean hasOpen) {
        mChatNoDisturbItem.setCheckStatus(hasOpen);
    }


    @Override
    public void setChatTopStatus(boolean hasOpen) {
        mChatTopCheckItem.setCheckStatus(hasOpen);
    }


    @Override
    public void setChatBlackStatus(boolean hasOpen) {
        mChatBlackCheckItem.setCheckStatus(hasOpen);
    }

    @Override
    public void setChatBurnStatus(boolean hasOpen) {
    }

    @Override
    public void setChatOperateHeadInfo(CdtpContact contact) {
        // A null contact is ignored, so the header and the stored detail stay as they were.
        if (contact != null) {
            MessageModel.getInstance().showAvatar(contact.getAvartar(), 4, mTalkerTmail, mTmailAvatatImageVIew);
            mTmailNickNameTextView.setText(contact.getName());

            // When ChatUtils reports the pair as an email address, the new-topic block is hidden;
            // otherwise it is shown.
            boolean emailAddress = ChatUtils.getInstance().isEmailAddress(mMyTmail, mTalkerTmail);
            mCreateContainer.setVisibility(emailAddress ? View.GONE : View.VISIBLE);
            mTalkerTmailDetail = contact;
        }
    }

    @Override
    public void showToast(int toastType, String str) {
        // Empty text shows nothing; -1 maps to an error toast, 0 to a plain prompt and 1 to a
        // success toast, and any other type is dropped.
        if (!TextUtils.isEmpty(str)) {
            switch (toastType) {
                case -1:
                    ToastUtil.showErrorToast(str);
                    break;

                case 0:
                    ToastUtil.showTextViewPrompt(str);
                    break;

                case 1:
                    ToastUtil.showOkToast(str);
                    break;
            }
        }
    }

    @Override
    public void showOperateLoadingDialog(String loadingTip) {
        showLoadingDialog(true);
    }

    @Override
    public void cancelOperateLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void setPresenter(ChatSingleOperateContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        // Returns the host activity as the context, which is null while the fragment is detached.
        return getActivity();
    }


    @Override
    public void onDestroyView() {
        // The presenter is told to release itself and the field is set to null, so callbacks that
        // check for null skip it afterwards; destroyView then drops the stored contact and the
        // delete row before the base class tears down.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        destroyView();
        super.onDestroyView();
    }

    private void showDeleteMessagePop() {
        String talker = mTalkerTmailDetail != null ? mTalkerTmailDetail.getTemail() : "";
        if (getActivity() != null) {
            // The talker address in the message falls back to an empty string if details have not
            // arrived yet; only a callback value of 1 leads to clearing the messages.
            MessageModel.getInstance().showDialogWithTitleAndButtons(getActivity(), "", getString(R.string.clear_chat_single_record_hint, talker), getString(R.string.delete), getResources().getColor(R.color.c1), getString(R.string.cancel), getResources().getColor(R.color.c8), new Resolve<Integer>() {
                @Override
                public void call(Integer which) {
                    if (1 == which) {
                        if (mPresenter != null) {
                            mPresenter.onClearSingleChatMessages(mMyTmail, mTalkerTmail);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onFragmentResult(String action, Object data) {
        // Only CHAT_BACK_GROUND_ACTION is handled: the chosen background goes to the presenter,
        // then the page closes through the activity's back press; empty or other actions are
        // ignored.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "CHAT_BACK_GROUND_ACTION":
                    if (mPresenter != null) {
                        mPresenter.setChatBgObject(data);
                    }
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onBackPress() {
        // While a presenter exists, it records the result and false is returned; once
        // onDestroyView has set it to null, the base class decides.
        if (mPresenter != null) {
            mPresenter.setResult();
            return false;
        } else {
            return super.onBackPress();
        }
    }

    private void destroyView() {
        mTalkerTmailDetail = null;
        mDeleteOldMsgItem = null;
    }
}
