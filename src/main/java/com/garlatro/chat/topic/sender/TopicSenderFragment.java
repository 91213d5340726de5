/*
 * Screen for composing a new topic: the user picks a sender card, types a title and collects
 * participants, and the Send button in the navigation bar is enabled only when both title and
 * participants are present. Startup data (sender cards and any preset participants) is requested
 * by dispatching TopicSenderAction through ActionDispatcher and arrives back in resolve(). Sending
 * dispatches another action whose outcome lands in sendTopicSuccess or sendTopicFail. Those
 * methods then open either a single chat or the new topic's reply chat. The fragment is bound to
 * the dispatcher from onCreate to onDestroy, and those callbacks reach it only in that window.
 */
package com.garlatro.chat.topic.sender;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.selectcardpopupwindow.ListCdtpCardCheckPopupWindow;
import com.garlatro.bean.chat.CreateChatReceiverBean;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.garlatro.email.sender.FocusLinearLayoutManager;
import com.garlatro.email.sender.TmailSenderHelper;
import com.garlatro.email.sender.TmailSenderListener;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.customviews.ClearEditText;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.calsatec.common.archframework.annotations.ActionReject;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 发帖页
 */
public class TopicSenderFragment extends BaseTitleFragment implements ValueAnimator.AnimatorUpdateListener,
        View.OnClickListener, Promise, TmailSenderListener, TmailSenderHolder.OnItemClickListener {

    /**
     * Created in onCreateContentView; a send is dispatched only when it is non-null.
     */
    private TmailSenderHelper mHelper;
    private View mContentView;
    private NavigationBuilder mNavBuilder;
    private RecyclerView mContentRecyclerView;
    private TopicSenderAdapter mTopicSenderAdapter;
    private View mHeaderView;
    private LinearLayout mSenderItemLinearLayout;
    private ImageView imgAvatar;
    private TextView txtMyName;
    private TextView txtMyTmail;
    private ClearEditText mTitleEditView;
    private View mParticitantsAddView;
    private ImageView mSenderArrowImage;
    private ImageView mSelectSenderTmailImageView;
    private ListCdtpCardCheckPopupWindow cdtpCardCheckPopupWindow;
    private Drawable mArrowDrawableUp;
    private Drawable mArrowDrawableDown;

    private CdtpCard currSelCdtp;
    private List<CdtpCard> mCardList;

    private String mNaviTitle;
    /**
     * Publish mode read from the arguments; sendTopicSuccess opens the topic chat after a type 101
     * send only while this is 2.
     */
    private int mPublishType = 2;
    private String mMyTmail;
    private String mTalkerTmail;
    private CTNSession mPreSession;
    /**
     * Gate for the Send button: while true, onRightClick returns at once. It is set only by
     * checkSendClickable, so it starts disabled until a title and at least one participant exist.
     */
    private boolean disableRight = true;
    /**
     * Tells onAnimationUpdate which image to rotate; onClick sets it to TRIANGLE_TMAIL_TYPE before
     * showing the card list.
     */
    private int mTriangleType = 0;
    private static final int TRIANGLE_TMAIL_TYPE = 1;
    private static final String KEY_IS_SHOW_TIP_DIALOG = "KEY_" + TopicSenderFragment.class.getSimpleName();
    /**
     * Upper limit on participants, checked by checkOverMaxParticipants when a contact selection is
     * confirmed.
     */
    private static final int MAX_PARTICIPANTS_NUM = 50;

    /**
     * Builds the bar with the Send button in the disabled colour, matching the initial
     * disableRight = true. If no title came from the arguments, it falls back to the default
     * new-topic string.
     */
    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }

        if (TextUtils.isEmpty(mNaviTitle)) {
            mNaviTitle = getString(R.string.notice_more_new_topic);
        }

        navigationBuilder.setType(3)
                .setTitle(mNaviTitle)
                .setRight(getString(R.string.create_new_chat_title_send))
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        if (disableRight) {
                            return;
                        }

                        // Equivalent to "bar exists and this is a fast repeat click", so rapid
                        // taps dispatch at most one send.
                        if (!(mNavigationBar == null || !NoticeFastClickUtils.isFastClick(mNavigationBar.getId()))) {
                            return;
                        }

                        hideSoftInput();
                        if (mHelper != null) {
                            // The subject is sent as typed, untrimmed, although checkSendClickable
                            // trims it when deciding whether Send is enabled.
                            String sublect = mTitleEditView.getText().toString();
                            // The loading dialog stays up until sendTopicSuccess or sendTopicFail
                            // dismisses it.
                            showLoadingDialog(true);
                            ActionDispatcher.getInstance().dispatch(TopicSenderAction.sendTopicAction(getContext(), currSelCdtp,
                                    sublect, mTopicSenderAdapter.getTemails()));
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }

                    @Override
                    public void onBackClick() {
                        // Closes the sender-card popup first so it does not stay on screen over
                        // the previous page.
                        if (cdtpCardCheckPopupWindow != null) {
                            cdtpCardCheckPopupWindow.dismiss();
                        }

                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
        mNavigationBar.init(navigationBuilder);
        mNavBuilder = navigationBuilder;
        return mNavBuilder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here until onDestroy, results of TopicSenderAction are routed back to this
        // fragment's resolve/reject and its annotated methods.
        ActionDispatcher.getInstance().bind(TopicSenderAction.class, TopicSenderViewState.class, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionDispatcher.getInstance().unBind(TopicSenderAction.class, this);
    }

    /**
     * Runs only when arguments exist. The sender address comes from "topic_myTmail", else from the
     * first locally known address, and stays null if there are none. The receiver, title and
     * previous session are copied as given.
     */
    @Override
    public void initDataFromFront() {


        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (!TextUtils.isEmpty(bundle.getString("topic_myTmail"))) {
                mMyTmail = bundle.getString("topic_myTmail");
            } else {
                List<String> temails = new TmailInitManager().getTemails();
                if (temails != null && !temails.isEmpty()) {
                    mMyTmail = temails.get(0);
                }
            }

            if (!TextUtils.isEmpty(bundle.getString("topic_receiveTmail"))) {
                mTalkerTmail = bundle.getString("topic_receiveTmail");
            }

            // Arguments without "publish_type" keep the default of 2, so the topic chat still
            // opens after a 101 send.
            mPublishType = bundle.getInt("publish_type", mPublishType);
            mNaviTitle = bundle.getString("topic_title");
            mPreSession = (CTNSession) bundle.getSerializable("a_session");
        }
    }

    /**
     * Relies on mMyTmail, mTalkerTmail and mPreSession already being set, since it shows mMyTmail
     * and initData sends all three in the init action. The header is added through
     * HeaderAndFooterRecyclerViewAdapter, so it scrolls with the participant rows.
     */
    @Override
    public View onCreateContentView() {

        mHelper = new TmailSenderHelper(getActivity(), this);

        mContentView = View.inflate(getActivity(), R.layout.fragment_topic_sender, null);
        mContentRecyclerView = mContentView.findViewById(R.id.topic_sender_content_recycle);
        mContentRecyclerView.setLayoutManager(new FocusLinearLayoutManager(getContext()));
        mTopicSenderAdapter = new TopicSenderAdapter(getContext());
        mTopicSenderAdapter.setOnItemClickListener(this);
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(mTopicSenderAdapter);
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_topic_sender_header, mContentRecyclerView, false);
        adapter.addHeaderView(mHeaderView);
        mContentRecyclerView.setAdapter(adapter);

        mParticitantsAddView = mHeaderView.findViewById(R.id.topic_sender_participants_add);
        mSenderItemLinearLayout = mHeaderView.findViewById(R.id.selected_tamil_item_ll);
        mSelectSenderTmailImageView = mHeaderView.findViewById(R.id.select_tmail_triangle_btn);

        //sender
        txtMyName = mHeaderView.findViewById(R.id.txt_my_name);
        txtMyTmail = mHeaderView.findViewById(R.id.txt_my_temail);
        imgAvatar = mHeaderView.findViewById(R.id.img_avatar);

        mTitleEditView = mHeaderView.findViewById(R.id.new_topic_title_edit);
        mSenderArrowImage = mHeaderView.findViewById(R.id.topic_sender_select_arrow);

        // Placeholder text for both name and address; updateCdtpToView replaces it once the init
        // action returns cards.
        txtMyName.setText(mMyTmail);
        txtMyTmail.setText(mMyTmail);

        initData();
        initTitleListener();
        refreshSkin();

        // The keyboard is raised after 300 ms rather than at once. The getActivity check skips it
        // if the fragment has been detached by then.
        mTitleEditView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    KeyBoardUtil.showKeyBoard(getActivity(), mTitleEditView);
                }
            }
        }, 300);
        return mContentView;
    }

    /**
     * Applies theme colours to the header views. It also loads the up/down arrow drawables that
     * showSelectCardList and the popup's dismiss listener swap between, so it must run before
     * either of them.
     */
    private void refreshSkin() {
        IMSkinUtils.setViewBgColor(mHeaderView, "backgroundColor");
        IMSkinUtils.setTextColor((TextView) mHeaderView.findViewById(R.id.topic_sender_title_tip), "text_subtitle_color");
        IMSkinUtils.setEditTextColor(mTitleEditView, "text_main_color","text_placeholder_color");
        IMSkinUtils.setEditTextCursor(mTitleEditView);
        IMSkinUtils.setViewBgColor(mHeaderView.findViewById(R.id.topic_sender_line1),"separator_color");
        mArrowDrawableUp = ThemeConfigUtil.getDrawableWithColor("operation_up","choose_icon_color");
        mArrowDrawableDown = ThemeConfigUtil.getDrawableWithColor("operation_down","choose_icon_color");
        IMSkinUtils.setTextColor((TextView) mHeaderView.findViewById(R.id.txt_label_sender), "text_subtitle_color");
        IMSkinUtils.setTextColor(txtMyName, "text_subtitle_color");
        IMSkinUtils.setTextColor(txtMyTmail, "text_main_color2");
        mSenderArrowImage.setImageDrawable(mArrowDrawableDown);
        IMSkinUtils.setTextColor((TextView) mHeaderView.findViewById(R.id.topic_sender_participants_tip), "text_subtitle_color");
        IMSkinUtils.setTextColor((TextView) mHeaderView.findViewById(R.id.topic_sender_add_participants_tip), "text_main_color");
        IMSkinUtils.setViewBgColor(mHeaderView.findViewById(R.id.topic_sender_line2),"separator_color");
    }

    private void initTitleListener() {
        mTitleEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit of the title re-evaluates whether Send may be enabled.
                checkSendClickable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTitleEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyBoardUtil.hideSoftInput(getActivity(), mTitleEditView.getWindowToken());
                }
            }
        });

        // OnClickListenerThrottle is used so a quick double tap does not open the contact picker
        // twice.
        mParticitantsAddView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                openChooseContact();
            }
        });
    }

    /**
     * Opens the contact picker. The current participants are passed as "selected_list", and the
     * confirm listener is registered before openContactFragment so the picker can report back. On
     * confirm, the JSON result is parsed into TmailDetail items. If the limit would be exceeded,
     * nothing is added and the picker stays open; otherwise the items are added, Send is
     * re-checked and the picker is closed.
     */
    private void openChooseContact() {
        Context mContext = getContext();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("my_tmail", mMyTmail);
        paramMap.put("operateType", -1);
        paramMap.put("title", mContext.getResources().getString(R.string.chat_create_single_choose_contact));
        paramMap.put("selected_list", mTopicSenderAdapter.getTemails());
        paramMap.put("item_select_type", 2);
        SelectContactHelper.getInstance().initDataAndListener(paramMap, new SelectContactHelper.SelectContactActionListener() {
            @Override
            public void onRightConfirmButtonAction(String data, Activity activity) {
                List<TmailDetail> joinTmails = JsonConversionUtil.fromJsonList(data, TmailDetail.class);
                boolean isOverMax = checkOverMaxParticipants(joinTmails);
                if (!isOverMax) {
                    mTopicSenderAdapter.addTemails(joinTmails);
                    checkSendClickable();
                    activity.onBackPressed();
                }
            }

            @Override
            public void onLeftBackButtonAction() {

            }
        });
        MessageModel.getInstance().openContactFragment(mContext, "", null);
    }

    /**
     * Asks for the sender cards and initial participants. The reply comes back in resolve() under
     * "topic_sender_init_action".
     */
    private void initData() {
        if (getContext() != null) {
            ActionDispatcher.getInstance().dispatch(TopicSenderAction.makeInitDataAction(mPreSession, mMyTmail, mTalkerTmail));
        }
    }

    /**
     * Rotates the sender triangle icon to the animator's current value. Any other mTriangleType
     * value is ignored.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mTriangleType) {
            case TRIANGLE_TMAIL_TYPE:
                mSelectSenderTmailImageView.setRotation((float) animation.getAnimatedValue());
                break;
        }
    }

    /**
     * Hides the keyboard and closes the card popup before normal back handling.
     */
    @Override
    public boolean onBackPress() {
        hideSoftInput();
        if (cdtpCardCheckPopupWindow != null)
            cdtpCardCheckPopupWindow.dismiss();
        return super.onBackPress();
    }

    private void hideSoftInput() {
        // Hides the keyboard only if it is currently open.
        if (KeyBoardUtil.isSoftInputOpen(getActivity())) {
            KeyBoardUtil.hideSoftInput(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        // The sender row gets this listener only in updateCdtpToView, so it responds only after at
        // least one card has loaded.
        if (v == mSenderItemLinearLayout) {
            mTriangleType = TRIANGLE_TMAIL_TYPE;
            showSelectCardList();
        }
    }

    /**
     * The popup is created once and filled with mCardList as it was at that moment; later reloads
     * of mCardList do not refresh it.
     */
    private void showSelectCardList() {
        if (cdtpCardCheckPopupWindow == null) {
            cdtpCardCheckPopupWindow = new ListCdtpCardCheckPopupWindow(getActivity());
            cdtpCardCheckPopupWindow.addAllData(mCardList);
            cdtpCardCheckPopupWindow.setLineLeftPadding(76);
            cdtpCardCheckPopupWindow.setLeftPadding(24);
            cdtpCardCheckPopupWindow.setXOff(0, ScreenUtil.dp2px(2.0F));
            cdtpCardCheckPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSenderArrowImage.setImageDrawable(mArrowDrawableDown);
                }
            });
        }

        // The current card's identifier is passed so the popup can mark the active sender.
        String curSelId = ListCdtpCardCheckPopupWindow.getPopCardIdentify(currSelCdtp);
        cdtpCardCheckPopupWindow.showHidePopupWindow(mSenderItemLinearLayout, curSelId, new ListCdtpCardCheckPopupWindow.ItemClickListener() {
            @Override
            public void onItemClick(CdtpCard select) {
                // Picking the "create_cdtp_card" entry leaves the current sender unchanged and
                // keeps the popup's showing flag set. Any other card becomes currSelCdtp, and its
                // address replaces mMyTmail, which later opens the resulting chat.
                if (!TextUtils.equals(select.getTemail(), "create_cdtp_card")) {
                    txtMyName.setText(select.getName());
                    txtMyTmail.setText(select.getTemail());
                    updateAvatarImage(select);
                    currSelCdtp = select;
                    mMyTmail = currSelCdtp.getTemail();

                    cdtpCardCheckPopupWindow.setShowing(false);
                }
                mSenderArrowImage.setImageDrawable(mArrowDrawableDown);
            }
        });
        // The arrow points up only while the popup is actually visible after the call.
        if (cdtpCardCheckPopupWindow.isShowing()) {
            mSenderArrowImage.setImageDrawable(mArrowDrawableUp);
        }
    }

    @Override
    public void resolve(String action, LightBundle launchData) {
        // Only "topic_sender_init_action" is handled. The card list goes to updateCdtpToView,
        // which selects the first card. The participant list replaces the adapter data only when
        // it is non-empty, so an empty result keeps whatever rows already exist.
        switch (action) {
            case "topic_sender_init_action":
                if (launchData != null) {
                    mCardList = (List<CdtpCard>) launchData.getValue("key_cdtp_cards");
                    updateCdtpToView(mCardList);

                    List<TmailDetail> temails = (List<TmailDetail>) launchData.getValue("s_temail_list");
                    if (mTopicSenderAdapter != null && temails != null && !temails.isEmpty()) {
                        mTopicSenderAdapter.setData(temails);
                    }
                }
                break;
        }
    }

    /**
     * Rejections from the dispatcher are ignored here; send failures are handled by sendTopicFail.
     */
    @Override
    public void reject(String action, int code, String message) {

    }

    /**
     * With a non-empty list, the first card becomes the sender and the sender row becomes
     * clickable. With null or an empty list nothing changes: currSelCdtp stays null and the row
     * stays inert.
     */
    private void updateCdtpToView(List<CdtpCard> cdtpCards) {
        if (cdtpCards != null && cdtpCards.size() > 0) {
            CdtpCard card = cdtpCards.get(0);
            currSelCdtp = card;
            MessageModel.getInstance().showAvatar(card.getAvatar(), 4, card.getTemail(), imgAvatar);
            txtMyName.setText(card.getName());
            txtMyTmail.setText(card.getTemail());
            updateAvatarImage(card);

            mSenderItemLinearLayout.setOnClickListener(this);

            if (!TextUtils.isEmpty(mTalkerTmail)) {
                CreateChatReceiverBean bean = new CreateChatReceiverBean();
                bean.setTmailId(mTalkerTmail);
            }
        }
    }

    private void updateAvatarImage(CdtpCard card) {
        MessageModel.getInstance().showAvatar(card.getAvatar(), 4, card.getTemail(), imgAvatar);
    }

    /**
     * Does nothing before the navigation bar is built. Otherwise Send is enabled only when the
     * trimmed title is non-empty and the adapter holds at least one address; for example, a title
     * of "   " keeps it disabled. It is called after title edits, after contacts are added and
     * after a participant is removed.
     */
    private void checkSendClickable() {
        if (mNavBuilder == null || mNavigationBar == null) {
            return;
        }

        String title = mTitleEditView.getText().toString().trim();
        List<String> temails = mTopicSenderAdapter.getTemails();
        if (TextUtils.isEmpty(title) || temails == null || temails.isEmpty()) {
            disableRight = true;
            mNavigationBar.refreshRightColorName("navBar_titleDisableColor");
        } else {
            disableRight = false;
            mNavigationBar.refreshRightColorName("navBar_rightTitleColor");
        }
    }

    /**
     * 判断新选择集合与当前适配器集合合并后,是否大于最大参与人数
     *
     * @param joinTmails
     * @return true-大于 false-不大于
     */
    private boolean checkOverMaxParticipants(final List<TmailDetail> joinTmails) {
        // With no adapter the check cannot fail, so the caller adds the selection.
        if (mTopicSenderAdapter == null) {
            return false;
        }

        List<String> temails = mTopicSenderAdapter.getTemails();
        if (temails == null) {
            temails = Collections.emptyList();
        }

        // The two sizes are simply added. For example, 45 current plus 6 chosen gives 51, which is
        // greater than 50, so a toast is shown and true blocks the addition; 45 plus 5 gives
        // exactly 50 and is allowed.
        List<TmailDetail> joinList = joinTmails == null ? Collections.<TmailDetail>emptyList() : joinTmails;
        if (temails.size() + joinList.size() > MAX_PARTICIPANTS_NUM) {
            ToastUtil.showTextViewPrompt(R.string.participants_size_tip);
            return true;
        }
        return false;
    }

    /**
     * The sender-helper input callbacks in this group do nothing on this screen.
     */
    @Override
    public void addInputView(List<TopicBody.TopicContentBody> bodies) {

    }

    @Override
    public void addInputView(TopicBody.TopicContentBody body) {

    }

    @Override
    public void clearControlBarText() {

    }

    @Override
    public void hideInputControl() {
    }

    @Override
    public void addTopicContent(List<TopicBody.TopicContentBody> bodies, boolean needUpload) {

    }

    /**
     * Expects "s_send_message_type" to be present, because it is unboxed directly to int. Type 100
     * opens a single chat with the returned talker. For other types, a 101 send in publish mode 2
     * opens the new topic's reply chat. Any non-empty "s_session_id" then triggers a session
     * reload for all non-100 types.
     */
    @ActionResolve("topic_sender_action")
    public void sendTopicSuccess(LightBundle launchData) {
        dismissLoadingDialog();
        int sendType = (int) launchData.getValue("s_send_message_type");
        if (sendType == 100) {
            final String talker = (String) launchData.getValue("s_talker_temail");
            List<String> fails = (List<String>) launchData.getValue("s_fail_list");

            // Failed recipients are joined with "、" (for example ["a","b","c"] becomes "a、b、c")
            // and shown in a dialog. The chat opens only after the dialog's button callback, so
            // the user sees the failures first.
            if (fails != null && !fails.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < fails.size(); i++) {
                    sb.append(fails.get(i));
                    if (i != fails.size() - 1) {
                        sb.append("、");
                    }
                }

                TCommonDialogBean tdBean = new TCommonDialogBean();
                tdBean.setTitle(getString(R.string.topic_send_fail_tip_title));
                tdBean.setContent(sb.toString());
                tdBean.setContentColor(ThemeConfigUtil.getColor("tabbar_itemTitleNormalColor"));
                tdBean.setRightButColor(ThemeConfigUtil.getColor("txt_button_Color"));
                tdBean.setRightButText(getResources().getString(R.string.register_error_btn));
                MessageModel.getInstance().NoTitleDialog(getContext(), tdBean).call(new Resolve() {
                    @Override
                    public void call(Object object) {
                        openSingleChat(talker);
                    }
                });
            } else {
                openSingleChat(talker);
            }
        } else {

            // A type 101 result with mPublishType other than 2 opens no chat and only reaches the
            // session reload below.
            if (sendType == 101 && mPublishType == 2) {
                List<String> fails = (List<String>) launchData.getValue("s_fail_list");
                final CTNMessage message = (CTNMessage) launchData.getValue("s_messages");

                // Same failure dialog as the type 100 branch; here the topic chat opens only after
                // it is acknowledged.
                if (fails != null && !fails.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < fails.size(); i++) {
                        sb.append(fails.get(i));
                        if (i != fails.size() - 1) {
                            sb.append("、");
                        }
                    }

                    TCommonDialogBean tdBean = new TCommonDialogBean();
                    tdBean.setTitle(getString(R.string.topic_send_fail_tip_title));
                    tdBean.setContent(sb.toString());
                    tdBean.setContentColor(ThemeConfigUtil.getColor("tabbar_itemTitleNormalColor"));
                    tdBean.setRightButColor(ThemeConfigUtil.getColor("txt_button_Color"));
                    tdBean.setRightButText(getResources().getString(R.string.register_error_btn));
                    MessageModel.getInstance().NoTitleDialog(getContext(), tdBean).call(new Resolve() {
                        @Override
                        public void call(Object object) {
                            openTopicChat(message);
                        }
                    });
                } else {
                    openTopicChat(message);
                }
            }

            String sessionId = (String) launchData.getValue("s_session_id");
            if (!TextUtils.isEmpty(sessionId)) {
                ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(sessionId, 2));
            }
        }
    }

    /**
     * Opens the chat as mMyTmail, so a sender picked from the card popup is the one used.
     */
    private void openSingleChat(String talker) {
        MessageModel.getInstance().openChatFragment(getActivity(), "", mMyTmail, talker, 0, 0);
    }

    /**
     * Builds the topic session id from mMyTmail and the sent message's id. A null message opens
     * nothing.
     */
    private void openTopicChat(CTNMessage message) {
        if (message != null) {
            String topicId = ChatUtils.makeSession(mMyTmail, message.getMsgId());
            MessageModel.getInstance().openChatReplyFragment(getActivity(), mMyTmail, topicId, 2, topicId, message.getMsgId(), 0);
        }
    }

    /**
     * Every failure clears the loading dialog, but only code -1 shows its message; other codes
     * fail silently.
     */
    @ActionReject("topic_sender_action")
    public void sendTopicFail(int code, String errorMsg) {
        dismissLoadingDialog();
        if (code == -1) {
            ToastUtil.showTextViewPrompt(errorMsg);
        }
    }

    @Override
    public boolean onItemLongClick(View view, final TmailDetail messageBody) {
        List<String> dialogList = new ArrayList<>();
        dialogList.add(getString(R.string.delete));
        MessageModel.getInstance().showOperateDialog(getContext(), dialogList, null,
                0, false, new Resolve<Integer>() {
                    @Override
                    public void call(Integer object) {
                        if (object != null && object.intValue() == 0) {
                            mTopicSenderAdapter.removeTemail(messageBody);
                            checkSendClickable();
                        }
                    }
                });
        return true;
    }
}
