/*
 * Runs the group-chat screen on top of ChatBaseFragment, paired with a ChatGroupPresenter made in
 * initChatPresenter that calls back into the view methods here. initView builds the do-not-disturb
 * icon, the pinned-message bar and a one-time tip dialog. The @-mention banner and the @-input
 * view are added later, when the presenter or initCommonView asks for them. Pinned-message state
 * lives in the bar's view tag, which getStickMsg and the click handlers read back. initChatInfo
 * opens an RxBus subscription for title and avatar changes, and onDestroy releases it together
 * with the presenter.
 */
package com.calsatec.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.GroupUtils;
import com.syvero.panel.widgets.MessageHelperView;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.contract.ChatBaseContract;
import com.calsatec.chat.contract.ChatGroupContract;
import com.calsatec.chat.presenter.ChatGroupPresenter;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatGroupFragment extends ChatBaseFragment implements ChatGroupContract.GroupChatView {

    /**
     * Created lazily by the first buildAtMsgView call and reused after that. It sits at child
     * index 1 of mLlChatList, just below the pinned bar.
     */
    private TextView mAtMsgView;

    /**
     * The tag holds the pinned CTNMessage while the bar is shown. updateStickMsgView sets it to
     * null on hide, so an empty tag means nothing is pinned.
     */
    private View mStickMessageView;
    /**
     * Set by initRxBus, then unsubscribed and set to null in onDestroy.
     */
    private Subscription mSubscription;
    /**
     * Set in initChatPresenter and set back to null in onDestroy, after which the guarded calls
     * below do nothing.
     */
    private ChatGroupContract.GroupChatPresenter mChatGroupPresenter;
    private LinearLayout mLlChatList;
    /**
     * Only exists once buildInputAtSendView has run from initCommonView, which is why
     * hideInputControl checks it for null.
     */
    private TextView tvAtList;
    private View mCancelStick;
    /**
     * The key is built from the simple class name, giving "KEY_ChatGroupFragment".
     */
    private static final String KEY_IS_SHOW_TIP_DIALOG = "KEY_" + ChatGroupFragment.class.getSimpleName();
    private TextView tvStickMsg;
    private ImageView doNotDisturb;
    private Drawable drawable_donotdisturb;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLlChatList = (LinearLayout) view.findViewById(R.id.ll_list_chat);

        drawable_donotdisturb = ThemeConfigUtil.getDrawableWithColor("donotdisturb","choose_icon_color");

        doNotDisturb = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,0,ScreenUtil.dp2px(4),0);
        doNotDisturb.setLayoutParams(lp);
        doNotDisturb.setImageDrawable(drawable_donotdisturb);
        doNotDisturb.setVisibility(View.GONE);

        // Without a navigation bar the icon is never attached, but it still exists, so
        // setDoNotDisturb can toggle it safely.
        if(null!=mNavigationBar) {
            mNavigationBar.addViewLtOfTitle(doNotDisturb);
        }

        //创建置顶view
        buildStickView();

        buildReplyTip();

    }

    private void buildReplyTip() {
        // The default of true makes the dialog appear when the key is absent. The flag is written
        // false right after show, so the dialog appears once no matter how it is later closed.
        boolean isShowTipDialog = SPUtils.getInstance().getBoolean(KEY_IS_SHOW_TIP_DIALOG, true);
        if (isShowTipDialog) {
            TipDialog dialog = new TipDialog(this.getContext());
            dialog.show();
            SPUtils.getInstance().put(KEY_IS_SHOW_TIP_DIALOG, false);
        }
    }

    private void buildStickView() {
        mStickMessageView = View.inflate(getActivity(), R.layout.view_stick_message, null);
        mCancelStick = mStickMessageView.findViewById(R.id.stick_message_del);
        tvStickMsg = (TextView) mStickMessageView.findViewById(R.id.tv_stick_tip);
        // Inflated with no parent, so the fixed 44dp height comes from these layout params.
        mLlChatList.addView(mStickMessageView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(44)));
        mStickMessageView.setVisibility(View.GONE);
        mCancelStick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping cancel asks the presenter to unpin (false) the message kept in the tag,
                // but only when the tag really holds one.
                if (mStickMessageView.getTag() instanceof CTNMessage) {
                    mChatGroupPresenter.onStickMessage((CTNMessage) mStickMessageView.getTag(), false);
                }

            }
        });
        mStickMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stickMsgId = "";
                // getStickMsg returns null while the bar is hidden, so the id stays empty and the
                // tap does nothing.
                CTNMessage stickMsg = getStickMsg();
                if (stickMsg == null) {
                    stickMsgId = "";
                } else {
                    stickMsgId = stickMsg.getMsgId();
                }
                if (!TextUtils.isEmpty(stickMsgId)) {

                    // A synthetic ACTION_CANCEL at (0,0) ends any touch gesture the list is in the
                    // middle of before it jumps.
                    mChatListView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_CANCEL, 0, 0, 0));
                    // A result of -1 means the pinned message is not in the loaded list. If it is
                    // loaded, the list only scrolls when the message is off screen. For example,
                    // with rows 10 to 20 visible, position 5 scrolls and position 15 stays put.
                    int position = mChatMessageHelper.getPositionByMsgId(stickMsgId);
                    if (position > -1) {
                        int firstVisible = mChatMessageHelper.getFirstVisiblePosition();
                        int lastVisible = mChatMessageHelper.getLastVisiblePosition();
                        if (position < firstVisible || position > lastVisible) {
                            mChatMessageHelper.scrollMessagesPosition(position);
                        }
                    } else {
                        //重置加载数据
                        mChatGroupPresenter.isClickStick(true);
                        mChatMessageHelper.clearChatMessages();
                        mChatGroupPresenter.initChatMessages(stickMsgId);
                    }
                }
            }
        });
    }

    /**
     * A count above 0 shows the banner with the count put into the format string. A count of 0 or
     * less hides it.
     */
    private void buildAtMsgView(int count) {
        if (mAtMsgView == null) {
            mAtMsgView = new TextView(getActivity());
            mAtMsgView.setBackgroundColor(Color.parseColor("#CC525E87"));
            mAtMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mAtMsgView.setTextColor(getResources().getColor(R.color.white));
            mAtMsgView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(44));
            params.topMargin = ScreenUtil.dp2px(1);
            // Index 1 only works because buildStickView has already placed the pinned bar at index
            // 0.
            mLlChatList.addView(mAtMsgView, 1, params);
            mAtMsgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NoticeFastClickUtils, keyed by the view id, drops rapid repeat taps.
                    // Otherwise it opens the @-message list for the current ids and chat type.
                    if (!NoticeFastClickUtils.isFastClick(mAtMsgView.getId())) {
                        MessageModel.getInstance().openChatAtMsgFragment(getActivity(), mMyTmail, mTalkerTmail, mChatType, 3);
                    }
                }
            });
        }
        if (count > 0) {
            mAtMsgView.setVisibility(View.VISIBLE);
            mAtMsgView.setText(String.format(getString(R.string.group_at_message), count + ""));
        } else {
            mAtMsgView.setVisibility(View.GONE);
        }
    }

    @Override
    public ChatBaseContract.Presenter initChatPresenter() {
        // The fragment keeps the group-typed reference for its own calls. The base class receives
        // it only as the generic presenter.
        mChatGroupPresenter = new ChatGroupPresenter(this);
        return mChatGroupPresenter;
    }

    @Override
    protected void initChatInfo() {
        // The RxBus listener is attached before the base class starts loading chat info.
        initRxBus();
        super.initChatInfo();
    }

    @Override
    public void showPullUpMessages(List<CTNMessage> chatMessageBeans, int offset) {
        super.showPullUpMessages(chatMessageBeans, offset);
        // A page that is null or shorter than 15 messages counts as the end of the list and clears
        // stick-click mode. For example, 10 messages resets it and 15 does not.
        if (chatMessageBeans == null || chatMessageBeans.size() < 15) {
            //到底了重置
            mChatGroupPresenter.isClickStick(false);
        }
    }

    @Override
    public void clearChatMessages() {
        super.clearChatMessages();
        // After the base clears the list, passing a null anchor reloads from the latest messages.
        mChatGroupPresenter.initChatMessages(null);
    }

    @Override
    public void listViewToBottom() {
        // The presenter is told before the base class scrolls. The null check covers calls made
        // after onDestroy.
        if (mChatGroupPresenter != null) {
            mChatGroupPresenter.handleListToBottom();
        }
        super.listViewToBottom();
    }

    @Override
    public void changeChatTmails(String myTmail, String talkerTmail, int chatType) {
        initIds(myTmail, talkerTmail, chatType);
    }

    @Override
    public void updateStickMsgView(CTNMessage msg, boolean isTop) {
        // The bar shows only for a non-null message with isTop set. For non-owners, the cancel
        // button is INVISIBLE, so it keeps its space in the layout.
        if (msg != null && isTop) {
            mStickMessageView.setTag(msg);
            mStickMessageView.setVisibility(View.VISIBLE);
            if (GroupChatManager.isGroupOwner(mMyTmail, mTalkerTmail)) {
                mCancelStick.setVisibility(View.VISIBLE);
            } else {
                mCancelStick.setVisibility(View.INVISIBLE);
            }
            fillStickMessage(msg);
        } else {
            mStickMessageView.setVisibility(View.GONE);
            // Clearing the tag makes getStickMsg and the cancel handler see that nothing is
            // pinned.
            mStickMessageView.setTag(null);
        }
    }

    @Override
    public void updateControlBar(boolean enable) {
        if (enable) {
            enableControlBar();
        } else {
            disableControlBar();
        }
    }

    @Override
    public CTNMessage getStickMsg() {
        // isShown also needs every ancestor to be visible and the view attached, so a hidden bar
        // reports no pinned message.
        if (mStickMessageView.isShown() && mStickMessageView.getTag() instanceof CTNMessage) {
            return (CTNMessage) mStickMessageView.getTag();
        } else {
            return null;
        }
    }

    @Override
    public void onUpdateAtMsgView(String sessionId, int count) {
        // Forwards the count to the lazily built banner.
        buildAtMsgView(count);
    }

    @Override
    public void setAtTmailText(String atTmailText) {
        tvAtList.setText(atTmailText);
    }

    @Override
    public void setChatViewHeadTitle(String headTitle) {
        // An empty title falls back to a fixed default label.
        if (TextUtils.isEmpty(headTitle)) {
            headTitle = "群聊";
        }
        final String finalHeadTitle = headTitle;
        // The member count is read from the presenter on a computation thread, then applied on the
        // main thread. onError is empty, so a failed read leaves the title as it was.
        final Observable<Long> observable = Observable.just(headTitle)
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String s) {
                        return mChatGroupPresenter.getCurMemberNum();
                    }
                });
        observable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long curMemberNum) {
                        if (mNavigationBuilder != null) {
                            StringBuilder titleClone = new StringBuilder();
                            titleClone.append(finalHeadTitle);
                            // For example, title "Team" with 8 members becomes "Team(8)" with
                            // setTitleEs(0). A count of 0 gives plain "Team" with setTitleEs(3).
                            if (curMemberNum > 0) {
                                titleClone.append("(").append(curMemberNum).append(")");
                                mNavigationBuilder.setTitleEs(0);
                            } else{
                                mNavigationBuilder.setTitleEs(3);
                            }
                            mNavigationBuilder.setTitle(titleClone.toString());
                            updateNavigation(mNavigationBuilder);
                        }
                    }
                });
    }

    @Override
    public void setChatViewHeader(final String myTemail, final String talkerTmail, String headTitle, String avatarId) {
        if (mNavigationBar != null) {
            // Tapping the bar opens GroupCardDetailFragment, passing the two ids under the keys
            // "myTmail" and "groupTmail".
            mNavigationBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("myTmail", myTemail);
                    bundle.putString("groupTmail", talkerTmail);
                    MessageModel.getInstance().openSingleFragment(getActivity(), bundle, GroupCardDetailFragment.class);
                }
            });
        }
        // When headTitle is empty, the talker's tmail becomes the title.
        setChatViewHeadTitle(TextUtils.isEmpty(headTitle) ? talkerTmail : headTitle);
    }

    @Override
    public void setGroupView(TNPGroupChat groupChat) {

        // A null group maps to -1, which falls through to icon code 1 and an empty image URL.
        int groupType = groupChat == null ? -1 : groupChat.getGroupType();
        if (mNavigationBar != null && mNavigationBar.getShapeImageView() != null) {
            ShapeImageView icon = mNavigationBar.getShapeImageView();
            int groupIcon = 1;
            if (groupType == 0) {
                groupIcon = 12;
            } else if (groupType == 1) {
                groupIcon = 13;
            } else if (groupType == 3) {
                groupIcon = 15;
            } else if (groupType == 2) {
                groupIcon = 14;
            }
            MessageModel.getInstance().showAvatar(
                    groupChat != null ? groupChat.getGroupChatHeadImage() : "", groupIcon, icon);
        }
        // Here the control bar is only ever disabled. Turning it back on is left to
        // updateControlBar.
        if (groupChat != null && groupChat.getInteractType() == 1) {
            // 仅管理员可发言群
            if (!GroupUtils.isCurrentTmailGroupOwner(groupChat, mMyTmail)) {
                disableControlBar();
            }
        }
    }

    private void initRxBus() {
        // Listens for DataHolder events on RxBus. A non-empty name goes through
        // setChatViewHeadTitle, so the member count is fetched again. A non-empty avatar URL is
        // shown with icon code 1.
        mSubscription = RxBus.getInstance().toObservable(CreateGroupCardFragment.DataHolder.class)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CreateGroupCardFragment.DataHolder>() {
                    @Override
                    public void call(CreateGroupCardFragment.DataHolder dataHolder) {
                        if (dataHolder != null) {
                            if (!TextUtils.isEmpty(dataHolder.groupName)) {
                                String groupName = dataHolder.groupName;
                                setChatViewHeadTitle(groupName);
                            }

                            if (!TextUtils.isEmpty(dataHolder.avatarUrl) && mNavigationBar != null && mNavigationBar.getShapeImageView() != null) {
                                final String avatarUrl = dataHolder.avatarUrl;
                                ShapeImageView icon = mNavigationBar.getShapeImageView();
                                MessageModel.getInstance().showAvatar(avatarUrl, 1, icon);
                            }
                        }
                    }
                });

    }

    @Override
    public void initCommonView(final int chatType, final String myTemail, final String talkerTemail) {
        // After the base setup, this shows the right navigation button with the settings icon and
        // adds the @-input view to the control bar.
        super.initCommonView(chatType, myTemail, talkerTemail);
        if (mNavigationBuilder != null) {
            mNavigationBuilder.setRightShow(true);
            updateNavigation(mNavigationBuilder);
        }
        if (mNavigationBar != null) {
            mNavigationBar.refreshRightIcon("icon_navigation_chat_setting");
        }

        mControlBar.addInputSendCustomView(buildInputAtSendView(), null);
    }

    @Override
    public void setDoNotDisturb(boolean isDisturb) {
        // doNotDisturb is created in initView, so this must not be called before it.
        if (isDisturb) {
            doNotDisturb.setVisibility(View.VISIBLE);
        } else {
            doNotDisturb.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideInputControl() {
        // Hiding the input also clears the shown @ names and the presenter's chosen @ recipients,
        // so the two stay in step.
        super.hideInputControl();
        if (tvAtList != null) {
            tvAtList.setText("");
        }
        if (mChatGroupPresenter != null) {
            mChatGroupPresenter.clearAtTemail();
        }
    }

    /**
     * Builds a vertical block of three rows. A tappable label opens the @ chooser through the
     * presenter. A single-line text shows the chosen names that setAtTmailText fills in. A dotted
     * divider sits 8dp below.
     */
    private View buildInputAtSendView() {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView sendAt = new TextView(getActivity());
        sendAt.setText(R.string.send_msg_with_at);
        sendAt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.backup_right_arrow), null);
        sendAt.setCompoundDrawablePadding(ScreenUtil.dp2px(4));
        sendAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        sendAt.setTextColor(getResources().getColor(R.color.color_F8F9FB));
        sendAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatGroupPresenter != null) {
                    mChatGroupPresenter.openChooseAtTemail();
                }
            }

        });
        LinearLayout.LayoutParams sendAtP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.addView(sendAt, sendAtP);

        tvAtList = new TextView(getActivity());
        tvAtList.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvAtList.setSingleLine(true);
        IMSkinUtils.setTextColor(tvAtList, "text_subtitle_color");
        LinearLayout.LayoutParams sendAtListP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.addView(tvAtList, sendAtListP);

        ImageView dotView = new ImageView(getActivity());
        dotView.setBackgroundResource(R.drawable.chat_line_dot);
        LinearLayout.LayoutParams dotP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dotP.topMargin = ScreenUtil.dp2px(8);
        ll.addView(dotView, dotP);
        return ll;
    }

    private void fillStickMessage(CTNMessage ctnMessage) {
        // Nothing is written when the message or its body is missing, so the previous text stays.
        // Otherwise the body's push info goes into the format string.
        if (ctnMessage != null && ctnMessage.getMsgBody() != null) {
            MessageBody msgBody = ctnMessage.getMsgBody();
            tvStickMsg.setText(String.format(getString(R.string.group_stick_message), msgBody.getPushInfo()));
        }
    }

    @Override
    protected int getInputType() {
        return MessageHelperView.CONTTROL_GROUP_TYPE;
    }

    @Override
    public void onDestroy() {
        // Releases the RxBus subscription and the presenter after the base teardown. Setting both
        // to null turns later guarded calls into no-ops.
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mChatGroupPresenter != null) {
            mChatGroupPresenter.onDestroyPresenter();
            mChatGroupPresenter = null;
        }
    }

    /**
     * Non-cancelable dialog: touching outside does nothing. It closes only through the confirm
     * button or the back key.
     */
    public class TipDialog extends Dialog {

        private TextView tvConfirm;
        private ImageView imgTipTop;

        public TipDialog(Context context) {
            super(context, R.style.dialog_normal);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_tip_reply_enter);

            imgTipTop = (ImageView) findViewById(R.id.dialog_img);
            tvConfirm = (TextView) findViewById(R.id.dialog_confirm);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Picks one of four images by theme and language. Any theme other than "black" uses
            // the white variant, and any language other than "en" uses the _ch variant.
            boolean isBlack = TextUtils.equals(ThemeConfigUtil.getStringByKey("skin_theme"), "black");
            boolean isEN = TextUtils.equals(MultilingualUtil.currentLanguage(), "en");
            if (isBlack) {
                if (isEN) {
                    imgTipTop.setImageResource(R.drawable.chat_group_reply_tip_black_en);
                } else {
                    imgTipTop.setImageResource(R.drawable.chat_group_reply_tip_black_ch);
                }
            } else {
                if (isEN) {
                    imgTipTop.setImageResource(R.drawable.chat_group_reply_tip_white_en);
                } else {
                    imgTipTop.setImageResource(R.drawable.chat_group_reply_tip_white_ch);
                }
            }
        }

        @Override
        public void show() {
            super.show();

            // If there is no window or no attributes, the dialog keeps its default look. Otherwise
            // it fills the screen, anchored to the bottom, with a dimmed background and no decor
            // padding.
            if (getWindow() == null || getWindow().getAttributes() == null) {
                return;
            }

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            getWindow().getDecorView().setPadding(0, 0, 0, 0);

            getWindow().setAttributes(params);
        }

        @Override
        public void onBackPressed() {
            // With setCancelable(false), the base back handling does not close the dialog, so this
            // explicit dismiss lets the back key close it.
            super.onBackPressed();

            dismiss();
        }

    }
}
