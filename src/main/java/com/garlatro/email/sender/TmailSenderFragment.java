/*
 * Runs a compose screen for a tmail: a sender card, receiver and CC address rows, a subject field
 * and a list of content items, sent through ActionDispatcher. The header with sender, address rows
 * and subject sits above the content items in one RecyclerView, and the MessageControlBar below
 * adds text and media through TmailSenderHelper. On creation the fragment binds to
 * TmailSenderAction and dispatches an init action. Its resolve callback then fills in the sender
 * cards and contact suggestions. Edits to recipients, subject or content re-run
 * checkSendClickable, which gates the navigation bar's send button. A send result is handled only
 * when its hash code matches the one stored when this fragment dispatched it.
 */
package com.garlatro.email.sender;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.selectcardpopupwindow.ListCdtpCardCheckPopupWindow;
import com.garlatro.bean.chat.CreateChatReceiverBean;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.garlatro.email.share.ShareBean;
import com.syvero.panel.MessageControlBar;
import com.syvero.panel.adapter.ChatEmojiGridViewAdapter;
import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.bean.ItemApp;
import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.panel.utils.MessageInputExtensibleUtils;
import com.syvero.panel.widgets.TextProgressBar;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.itemholder.itemView.ItemAddTemailsLine;
import com.calsatec.chat.itemholder.itemView.ItemLine;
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
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own animator listener for the sender triangle, click listener for the sender row,
 * Promise for dispatcher results, input panel listener for the control bar and TmailSenderListener
 * callback target for the helper.
 */
public class TmailSenderFragment extends BaseTitleFragment
        implements ValueAnimator.AnimatorUpdateListener,View.OnClickListener
        , Promise, MessageControlBar.OnInputPanelListener , TmailSenderListener {

    private View mViewContainer;
    ///发送邮件类型
    private int mPublishType = 2;
    private List<String> mReceiveList;
    private List<String> mCCList;
    private ListCdtpCardCheckPopupWindow cdtpCardCheckPopupWindow;
    /**
     * Stored in mTriangleType when the sender row is clicked, so that onAnimationUpdate rotates
     * the sender triangle image.
     */
    private static final int TRIANGLE_TMAIL_TYPE = 1;
    private static final String KEY_IS_SHOW_TIP_DIALOG = "KEY_" + TmailSenderFragment.class.getSimpleName();
    private ViewGroup mReceiverContainer;
    private ImageView mSelectSenderTmailImageView;
    private LinearLayout mSenderItemLinearLayout;
    private ImageView mSenderArrowImage;
    private String mNaviTitle;
    ///我的邮箱地址
    private String mMyTmail;
    private Drawable mArrowDrawableUp;
    private Drawable mArrowDrawableDown;
    EditText mTitleEditView;
    private View headerView;
    private RecyclerView mMessageRecycleView;
    private TmailSenderContentAdapter mMessageAdapter;
    private MessageControlBar mControlBar;
    private ItemAddTemailsLine.Builder mReceiverItem;
    private ItemAddTemailsLine.Builder mCCItem;
    private MediaUploadManager mMediaUploadManager;
    private List<TopicBody.TopicContentBody> mContentBodies;
    private String mTmailTitle;
    ///请求对象的hashcode
    private int mCurrentObjHashCode;

    private TextView txtMyName;
    private TextView txtMyTmail;
    private ImageView imgAvatar;
    /**
     * Defaults to the first card from the init result and changes when the user picks another card
     * in the popup; sent with the tmail.
     */
    private CdtpCard currSelCdtp;
    private List<CdtpCard> mCardList;
    private List<CdtpContact> mContacts;
    private InputMethodManager mInputManager;
    ///用于标记当前编辑的再哪一项
    private int mCurrentEditPosition = -1;
    /**
     * Starts true, so taps on send are ignored until checkSendClickable sees at least one
     * recipient plus a subject or content.
     */
    private boolean disableRight = true;
    private NavigationBuilder mNavBuilder;
    /**
     * 0 until the sender row is clicked, after which it holds TRIANGLE_TMAIL_TYPE.
     */
    private int mTriangleType = 0;
    ///软键盘高度
    private int mSoftInputHeght = 0;
    private TmailSenderHelper mHelper;
    private int requestType;

    ///从什么地方来
    private int mSourceType = 0;

    private ArrayList<ShareBean> mShareData;

    private String mTalkerTmail;
    ///需要显示只显示mMyTmail
    private boolean mNeedShowOnlyMyTmail;

    /**
     * Builds the bar with a title, the send text on the right and the disabled colour. It
     * registers the handlers for send, back and title clicks.
     */
    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }

        // Falls back to the default new-topic title when no "topic_title" argument was given.
        if (TextUtils.isEmpty(mNaviTitle)) {
            mNaviTitle = getString(R.string.notice_more_new_topic);
        }
        builder.setType(3)
                .setTitle(mNaviTitle)
                .setRight(getString(R.string.create_new_chat_title_send))
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // Send stays inert while the recipient or content rule in
                        // checkSendClickable is not met.
                        if (disableRight) {
                            return;
                        }
                        // Repeated taps within the fast-click window for the bar's id are ignored,
                        // which keeps the same tmail from being dispatched twice.
                        if (mNavigationBar != null && NoticeFastClickUtils.isFastClick(mNavigationBar.getId())) {
                            return;
                        }

                        hideSoftInput();

                        // The helper is created in onCreateContentView; without it nothing is
                        // sent.
                        if (mHelper == null) {
                            return;
                        }

                        // The subject, receiver and CC addresses and content items are read at tap
                        // time, so later edits do not affect a send already dispatched.
                        String sublect = mTitleEditView.getText().toString();
                        List<String> receives = mReceiverItem.getTmails();
                        List<String> ccs = mCCItem.getTmails();
                        List<TopicBody.TopicContentBody> list = mMessageAdapter.getMessages();
                        showLoadingDialog(true);
                        // The stored hash lets sendTmailSuccess match the result to this fragment
                        // instance.
                        mCurrentObjHashCode = hashCode();
                        Context appContext = getContext().getApplicationContext();
                        ActionDispatcher.getInstance().dispatch(TmailSenderAction.sendTmailAction(appContext, mMyTmail, currSelCdtp,
                                sublect, receives, ccs, list, mCurrentObjHashCode));
                    }

                    @Override
                    public void onBackClick() {
                        // The sender popup is closed first so it is not left attached when the
                        // screen goes back.
                        if(cdtpCardCheckPopupWindow != null) {
                            cdtpCardCheckPopupWindow.dismiss();
                        }
                        if (getActivity() != null) {
                            //返回
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }

                });

        // Keeping the builder lets checkSendClickable run; it returns early while mNavBuilder is
        // null.
        mNavigationBar.init(builder);
        mNavBuilder = builder;
        return mNavBuilder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment to receive TmailSenderAction results; onDestroy undoes it with
        // unBind.
        ActionDispatcher.getInstance().bind(TmailSenderAction.class,
                TmailSenderViewState.class,this);
    }

    @Override
    public void onDestroyView() {
        // Removes the global layout listener added in onCreateContentView so it does not fire
        // after the view is gone.
        if (mReceiverItem != null) {
            mReceiverItem.getEditText().getViewTreeObserver().removeOnGlobalLayoutListener(mSoftInputLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ActionDispatcher.getInstance().unBind(TmailSenderAction.class,this);
        // Lets the upload manager created in initRecycleView release its resources.
        if (mMediaUploadManager != null) {
            mMediaUploadManager.onDestroy();
        }
    }

    @Override
    public void initDataFromFront() {
        if (getArguments() == null) {
            return;
        }
        Bundle bundle = getArguments();
        // An empty or absent "topic_myTmail" falls back to the first entry of TmailInitManager's
        // list; if that list is null or empty, mMyTmail stays null.
        if (!TextUtils.isEmpty(bundle.getString("topic_myTmail"))) {
            mMyTmail = bundle.getString("topic_myTmail");
        } else {
            List<String> tmailList = new TmailInitManager().getTemails();
            if (tmailList != null && !tmailList.isEmpty()) {
                mMyTmail = tmailList.get(0);
            }
        }

        if (!TextUtils.isEmpty(bundle.getString("topic_receiveTmail"))) {
            mTalkerTmail = bundle.getString("topic_receiveTmail");
        }

        mReceiveList = bundle.getStringArrayList("receive_tmail_list");

        mCCList = bundle.getStringArrayList("cc_tmail_list");

        // Bundle.getInt returns 0 when "publish_type" is absent, so the initial value of 2 is
        // replaced by 0 in that case.
        mPublishType = bundle.getInt("publish_type");

        mNaviTitle = bundle.getString("topic_title");

        mTmailTitle = bundle.getString("tmail_sender_title");

        mShareData = bundle.getParcelableArrayList("share_data");

        // Absent "source" gives 0, which takes the normal post-send path in sendTmailSuccess.
        mSourceType = bundle.getInt("source",0);

        mContentBodies = bundle.getParcelableArrayList("tmail_content_data");

        mNeedShowOnlyMyTmail = bundle.getBoolean("show_only_my_tmail",false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mControlBar is only set in onCreateContentView, so the call below needs that method to
        // have run inside super.onCreateView. The root is wrapped in a FrameLayout that the
        // control bar uses as its helper group.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Sets the initial colour of the send button once the bar exists; later calls come from
        // the listeners on the fields.
        checkSendClickable();
        if (getActivity() != null) {
            FrameLayout fl = new FrameLayout(getActivity());
            fl.addView(rootView);
            mControlBar.setHelperViewGroup(fl);
            rootView = fl;
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBar();
    }

    @Override
    public View onCreateContentView() {
        // Creates the helper first, because the add-contact handlers and media requests call it.
        // Then it inflates the layout and the separate header view.
        mHelper = new TmailSenderHelper(getActivity(),this);
        mViewContainer = View.inflate(getActivity(), R.layout.fragment_new_topic, null);
        mMessageRecycleView = mViewContainer.findViewById(R.id.new_topic_content_recycle);
        mControlBar = mViewContainer.findViewById(R.id.new_topic_control_bar_view);

        headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_new_topic_header, null, false);
        mReceiverContainer = headerView.findViewById(R.id.receiver_layout);

        mSenderItemLinearLayout = headerView.findViewById(R.id.selected_tamil_item_ll);
        mSelectSenderTmailImageView = headerView.findViewById(R.id.select_tmail_triangle_btn);
        txtMyName = headerView.findViewById(R.id.txt_my_name);
        txtMyTmail = headerView.findViewById(R.id.txt_my_temail);
        imgAvatar = headerView.findViewById(R.id.img_avatar);
        mTitleEditView = headerView.findViewById(R.id.new_topic_title_edit);

        mSenderArrowImage = headerView.findViewById(R.id.topic_sender_select_arrow);
        // Both labels show the bare address until the init result supplies card names through
        // updateCdtpToView.
        txtMyName.setText(mMyTmail);
        txtMyTmail.setText(mMyTmail);
        mControlBar.setOnInputPanelListener(this, MessageInputExtensibleUtils.INPUT_COMMON_TYPE);
        mControlBar.setBlurredView(mViewContainer.findViewById(R.id.new_topic_input_container));

        // Needs headerView, mSenderArrowImage, txtMyName, txtMyTmail and mTitleEditView, so it
        // must run after the lookups above.
        refreshSkin();

        //收件人与抄送人上方的线条
        addLineItem(ScreenUtil.dp2px(16.0f));
        //收件人item
        addReceiverItem();
        addLineItem(0);
        //抄送人item
        addCCItem();
        addLineItem(0);
        // Must precede initData, which may call addTopicContent and so needs mMessageAdapter and
        // mMediaUploadManager created here.
        initRecycleView();
        initData();
        initTitleListener();

        //进入页面，弹出软键盘
        mControlBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInputManager != null && mReceiverItem != null) {
                    hideInputControl();
                    mInputManager.showSoftInput(mReceiverItem.getEditText(), 0);
                }
            }
        }, 300);
        ///页面布局发生变化进行监听
        mReceiverItem.getEditText().getViewTreeObserver().addOnGlobalLayoutListener(mSoftInputLayoutListener);

        return mViewContainer;
    }

    /**
     * Loads the themed up and down arrows that showSelectCardList and the popup's dismiss handler
     * switch between. It also applies theme colours to the header's labels, subject field and
     * separator.
     */
    private void refreshSkin() {
        //更新右侧箭头颜色
        mArrowDrawableUp = ThemeConfigUtil.getDrawableWithColor("operation_up", "choose_icon_color");
        mArrowDrawableDown = ThemeConfigUtil.getDrawableWithColor("operation_down", "choose_icon_color");
        mSenderArrowImage.setImageDrawable(mArrowDrawableDown);

        IMSkinUtils.setTextColor((TextView) headerView.findViewById(R.id.txt_label_sender), "text_subtitle_color");
        IMSkinUtils.setTextColor(txtMyName, "text_subtitle_color");
        IMSkinUtils.setTextColor(txtMyTmail, "text_main_color2");
        IMSkinUtils.setTextColor(mTitleEditView, "text_main_color2");
        IMSkinUtils.setEditTextCursor(mTitleEditView);
        IMSkinUtils.setViewBgColor(headerView.findViewById(R.id.line1), "separator_color");
    }


    /**
     * Sets up the content list with the header above the content items, drag handling through
     * RecyclerViewTouchCallback, and the media upload manager tied to the same adapter.
     */
    private void initRecycleView() {
        mMessageRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mMessageAdapter = new TmailSenderContentAdapter(getContext());
        mMessageAdapter.setContentChangelistener(new TmailSenderContentAdapter.OnContentChange() {
            @Override
            public void onContentChange(List<TopicBody.TopicContentBody> messages) {
                // Adding, removing or changing content can make the send rule pass or fail, so it
                // is rechecked here.
                checkSendClickable();
            }

            @Override
            public void onTextClick(View view, CharSequence text, int position) {
                if (mControlBar == null || TextUtils.isEmpty(text)) {
                    return;
                }
                mControlBar.setText(text.toString());
                mCurrentEditPosition = position;
                mControlBar.setVisibility(View.VISIBLE);
                mControlBar.selectEdit(true);
                Activity activity = getActivity();
                if (activity != null) {
                    KeyBoardUtil.showKeyBoard(activity, mControlBar.getEditText());
                }

            }
        });
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(mMessageAdapter);
        adapter.addHeaderView(headerView);
        mMessageRecycleView.setAdapter(adapter);

        ///add touch callback
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new RecyclerViewTouchCallback(mMessageAdapter));
        itemTouchHelper.attachToRecyclerView(mMessageRecycleView);

        // Gets the sender address as it is at this moment, plus the adapter that receives the
        // uploaded items.
        mMediaUploadManager = new MediaUploadManager(mMyTmail, mMessageAdapter);
        View view = mViewContainer.findViewById(R.id.new_topic_input_container);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP is consumed: it reveals the control bar, selects its edit field
                // and shows the keyboard; all other actions return false.
                boolean resilt = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mControlBar.setVisibility(View.VISIBLE);
                        mControlBar.selectEdit(true);
                        Activity activity = getActivity();
                        if (activity != null) {
                            KeyBoardUtil.showKeyBoard(activity, mControlBar.getEditText());
                        }
                        break;
                    default:
                        resilt = false;
                        break;
                }
                return resilt;
            }
        });

        ///如果是从其他页面分享而来
        if (mShareData != null && !mShareData.isEmpty()) {
            List<TopicBody.TopicContentBody> contentBodies = mHelper.buildContent(mShareData);
            if (contentBodies != null && !contentBodies.isEmpty()) {
                mMessageAdapter.addMessages(contentBodies);
                mMessageRecycleView.scrollToPosition(mMessageAdapter.getItemCount());
                for (TopicBody.TopicContentBody contentBody : contentBodies) {
                    mMediaUploadManager.uploadMedia(contentBody);
                }
            }
        }
    }

    private void initTitleListener() {
        // Only onTextChanged matters: each subject change rechecks whether send can be enabled.
        mTitleEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSendClickable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Requests the sender cards and contacts through the dispatcher, with the result arriving in
     * resolve. It then fills the subject and content from the arguments. With no context it does
     * nothing, which also leaves mInputManager null.
     */
    private void initData() {
        if (getContext() == null) {
            return;
        }
        ActionDispatcher.getInstance().dispatch(TmailSenderAction.makeInitDataAction(mMyTmail, mNeedShowOnlyMyTmail));

        mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ///设置标题
        if (!TextUtils.isEmpty(mTmailTitle)) {
            mTitleEditView.setText(mTmailTitle);
        }

        ///设置内容
        if (mContentBodies != null && mContentBodies.size() > 0) {
            // Prefilled content is uploaded like new input because isNeedSend is true.
            addTopicContent(mContentBodies,true);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // Only the sender triangle is animated; the animated value is cast to float, so the
        // animator must produce floats.
        switch (mTriangleType) {
            case TRIANGLE_TMAIL_TYPE:
                mSelectSenderTmailImageView.setRotation((float) animation.getAnimatedValue());
                break;
        }
    }

    @Override
    public boolean onBackPress() {
        hideSoftInput();
        if (cdtpCardCheckPopupWindow != null) {
            cdtpCardCheckPopupWindow.dismiss();
        }
        // The back result comes from the content adapter when it exists, so the adapter decides
        // whether back is consumed.
        return mMessageAdapter != null ? mMessageAdapter.onBackPress() : super.onBackPress();
    }

    @Override
    public void onClick(View v) {
        // The listener on the sender row is only set in updateCdtpToView, so this branch is
        // reachable only after at least one card has arrived.
        if (v == mSenderItemLinearLayout) {
            //选择发件人按钮
            mTriangleType = TRIANGLE_TMAIL_TYPE;
            showSelectCardList();
        }
    }

    /**
     * 显示名片列表
     */
    private void showSelectCardList() {
        // The popup is built once with the card list as it is at that time; later calls reuse it
        // and only show or hide it.
        if (cdtpCardCheckPopupWindow == null) {
            cdtpCardCheckPopupWindow = new ListCdtpCardCheckPopupWindow(getActivity());
            cdtpCardCheckPopupWindow.addAllData(mCardList);
            cdtpCardCheckPopupWindow.setLineLeftPadding(16);
            cdtpCardCheckPopupWindow.setXOff(0, 50);
            cdtpCardCheckPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSenderArrowImage.setImageDrawable(mArrowDrawableDown);
                }
            });
        }
        // The current card's identity is passed so the popup can mark the current card as
        // selected.
        String curSelId = ListCdtpCardCheckPopupWindow.getPopCardIdentify(currSelCdtp);
        cdtpCardCheckPopupWindow.showHidePopupWindow(mSenderItemLinearLayout, curSelId, new ListCdtpCardCheckPopupWindow.ItemClickListener() {
            @Override
            public void onItemClick(CdtpCard select) {
                // Choosing the entry whose temail is "create_cdtp_card" leaves the sender
                // unchanged; only the arrow is reset.
                if (!TextUtils.equals(select.getTemail(), "create_cdtp_card")) {
                    txtMyName.setText(select.getName());
                    txtMyTmail.setText(select.getTemail());
                    updateAvatarImage(select);
                    currSelCdtp = select;
                    // Later sends, contact picks and chat opening use the new address.
                    mMyTmail = currSelCdtp.getTemail();
                    cdtpCardCheckPopupWindow.setShowing(false);
                }
                mSenderArrowImage.setImageDrawable(mArrowDrawableDown);
            }
        });

        // The up arrow is shown only if the toggle left the popup open; the dismiss listener
        // restores the down arrow.
        if (cdtpCardCheckPopupWindow.isShowing()) {
            mSenderArrowImage.setImageDrawable(mArrowDrawableUp);
        }
    }

    private void hideSoftInput() {
        // Needs both the manager and an attached container to obtain a window token.
        if (mInputManager != null && mViewContainer != null) {
            mInputManager.hideSoftInputFromWindow(mViewContainer.getWindowToken(), 0);
        }
    }

    @Override
    public void resolve(String action, LightBundle args) {
        switch (action) {
            case "new_topic_init_action":
                if(args != null) {
                    // The payload values are cast without checks, so the init action must store
                    // these types under these keys.
                    mCardList = (List<CdtpCard>) args.getValue("key_cdtp_cards");
                    mContacts = (List<CdtpContact>) args.getValue("key_contact");
                    if (mReceiverItem != null) {
                        mReceiverItem.setContactList(mContacts);
                    }
                    if (mCCItem != null) {
                        mCCItem.setContactList(mContacts);
                    }
                    updateCdtpToView(mCardList);
                }
                break;
        }
    }

    @Override
    public void reject(String action, int code, String message) {

    }

    /**
     * A null or empty list returns early, which leaves the sender row without a click listener and
     * currSelCdtp unchanged.
     */
    private void updateCdtpToView(List<CdtpCard> cdtpCards) {
        if (cdtpCards == null || cdtpCards.size() <= 0) {
            return;
        }
        // The first card becomes the default sender shown in the header.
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

    private void updateAvatarImage(CdtpCard card) {
        MessageModel.getInstance().showAvatar(card.getAvatar(), 4, card.getTemail(), imgAvatar);
    }

    /**
     * Builds the receiver row and adds it to the header after the first separator. Its add button
     * opens contact selection through the helper with mode 0.
     */
    private void addReceiverItem() {
        mReceiverItem = new ItemAddTemailsLine.Builder(getContext(), null);
        mReceiverItem.setLeftText(getString(R.string.create_new_chat_receiver));
        mReceiverItem.setHintText(getString(R.string.create_new_chat_receiver_hint));
        mReceiverItem.setContactList(mContacts);
        mReceiverItem.setItemClickListener(new ItemAddTemailsLine.OnItemClickListener() {
            @Override
            public void onAddClick(View view) {
                mHelper.selectContact(mMyTmail, mReceiverItem, 0);
                hideSoftInput();
            }
        });
        // The talker from the launch arguments and any preset receive list are filled in before
        // the change listener is set, so these entries do not trigger the limit check.
        if (!TextUtils.isEmpty(mTalkerTmail)) {
            mReceiverItem.addTalkTmailToReceiveMap(mTalkerTmail);
        }
        if (mReceiveList != null && mReceiveList.size() > 0) {
            mReceiverItem.addTmailList(mReceiveList);
        }
        mReceiverItem.setOnTmailChangeListener(new ItemAddTemailsLine.OnTmailChangeListener() {
            @Override
            public void onTmailChange(Map<String, CreateChatReceiverBean> tmailMap) {
                checkSendClickable();
                // If receivers plus CC exceed MAX_RECEIVER, a toast is shown and the newest
                // receiver is removed. For example, 15 receivers and 5 CC give 20 and are kept,
                // but one more receiver gives 21 and that address is deleted again.
                boolean isChecked = checkReceivesSize();
                if (isChecked) {
                    mReceiverItem.deleteLastTmail();
                }
            }
        });
        mReceiverContainer.addView(mReceiverItem.build());
        // The receiver field gets focus first so the delayed keyboard request in
        // onCreateContentView lands on it.
        mReceiverItem.requestFocus();
    }

    /**
     * Same as the receiver row except there is no hint or talker entry, and the limit check
     * removes the newest CC address.
     */
    private void addCCItem() {
        mCCItem = new ItemAddTemailsLine.Builder(getContext(), null);
        mCCItem.setLeftText(getString(R.string.send_temail_cc_text));
        mCCItem.setContactList(mContacts);
        mCCItem.setItemClickListener(new ItemAddTemailsLine.OnItemClickListener() {
            @Override
            public void onAddClick(View view) {
                mHelper.selectContact(mMyTmail, mCCItem, 0);
                hideSoftInput();
            }
        });
        if (mCCList != null && mCCList.size() > 0) {
            mCCItem.addTmailList(mCCList);
        }
        mCCItem.setOnTmailChangeListener(new ItemAddTemailsLine.OnTmailChangeListener() {
            @Override
            public void onTmailChange(Map<String, CreateChatReceiverBean> tmailMap) {
                checkSendClickable();
                boolean isChecked = checkReceivesSize();
                if (isChecked) {
                    mCCItem.deleteLastTmail();

                }
            }
        });
        mReceiverContainer.addView(mCCItem.build());
    }

    ///控制发送按钮点击状态
    private void checkSendClickable() {
        // Returns early until the navigation bar has been built, because it updates the bar's
        // right-side colour.
        if (mNavBuilder == null || mNavigationBar == null) {
            return;
        }
        List<String> receivers = mReceiverItem.getTmails();
        List<String> ccs = mCCItem.getTmails();

        String title = mTitleEditView.getText().toString().trim();
        List<TopicBody.TopicContentBody> messages = mMessageAdapter.getMessages();
        if ((receivers.isEmpty() && ccs.isEmpty())
                || (TextUtils.isEmpty(title) && messages.isEmpty())) {
            disableRight = true;
            mNavigationBar.refreshRightColorName("navBar_titleDisableColor");
        } else {
            disableRight = false;
            mNavigationBar.refreshRightColorName("navBar_rightTitleColor");
        }
    }

    /**
     * Counts receivers and CC together, treating a null list as zero, and only reports true when
     * the sum exceeds MAX_RECEIVER.
     */
    private boolean checkReceivesSize() {
        boolean result = false;
        List<String> receivers = mReceiverItem.getTmails();
        List<String> ccList = mCCItem.getTmails();
        if ((receivers == null ? 0 : receivers.size()) + (ccList == null ? 0 : ccList.size()) > MAX_RECEIVER) {
            ToastUtil.showTextViewPrompt(R.string.receivers_size_tip);
            result = true;
        }
        return result;
    }

    /**
     * Separators between header rows; top is in pixels, so callers convert from dp.
     */
    private void addLineItem(int top) {
        ItemLine.Builder itemLine = new ItemLine.Builder(getContext(), null).setMarginTop(top);
        mReceiverContainer.addView(itemLine.build());
    }

    ///针对于内层fragment接收到之间返回的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on to the helper together with the adapter so picked media can be
        // added as content.
        super.onActivityResult(requestCode, resultCode, data);
        mHelper.onActivityResult(requestCode,resultCode,data,mMessageAdapter);
    }

    @Override
    public void onFragmentResult(String action, Object object) {
        super.onFragmentResult(action, object);
        // Results from inner fragments are passed on to the helper as well.
        mHelper.onFragmentResult(action,object);
    }

    @Override
    public void onVoiceRequest(int caveatType, long longTime, boolean isSecretType) {

    }

    @Override
    public void onVideoRequest(boolean isSecretType) {
        // Records which picker was requested before handing over to the helper.
        requestType = CHOOSE_VIDEO_REQUEST;
        mHelper.onVideoRequest(this);
    }

    @Override
    public void onPhotoRequest(boolean isSecretType) {
        // The true flag and this fragment are passed to the helper's picture chooser.
        requestType = REQUEST_FOR_ALBUMN;
        mHelper.onChoosePic(getActivity(),this,true);
    }

    @Override
    public void onFunctionRequest(TNPNoticeMenu tnpNoticeMenu) {
        // The current sender is passed so the menu function acts for the selected address.
        mHelper.onFunctionRequest(mMyTmail,tnpNoticeMenu,this);
    }

    @Override
    public void onSendGifFaceRequest(EmojiItem emojiItem) {
    }

    @Override
    public void onSendAppRequest(ItemApp itemApp) {

    }

    @Override
    public boolean onSendTextRequest(String text, Map<String, Object> map, boolean isSecretType) {
        if (mCurrentEditPosition == -1) {
            TmailBuilder builder = new TmailBuilder();
            TopicBody.TopicContentBody body = builder.buildChatText(text);
            mMessageAdapter.addMessage(body);
            mMessageRecycleView.scrollToPosition(mMessageAdapter.getItemCount());
            mMediaUploadManager.uploadMedia(body);
        } else {
            TopicBody.TopicContentBody contentBody = mMessageAdapter.getMessage(mCurrentEditPosition);
            if (contentBody != null && contentBody.getBodyType() == 1) {
                CommonBody.TextBody textBody = (CommonBody.TextBody) contentBody.getBody();
                textBody.setText(text);
                mMessageAdapter.notifyItemChanged(mCurrentEditPosition);
                mCurrentEditPosition = -1;
            } else {
                mCurrentEditPosition = -1;
            }
        }
        return true;
    }

    @Override
    public boolean onSendInputRequest(Map<String, Object> map, boolean isSecretType) {
        // Both paths get an empty text string; secret input goes to the helper's burn request and
        // normal input to its text request.
        return isSecretType ? mHelper.onSendBurnRequest("",map) : mHelper.onSendTextRequest("",map);
    }

    @Override
    public void onTextRequest(String editable) {
        mHelper.onTextRequest(editable);
    }

    @Override
    public void onTagChanged(int tag) {

    }

    @Override
    public void onAfterTextChanged(Editable editable) {

    }

    @Override
    public void onChatEditCopy(String webObjectId, String webUrl) {

    }

    @Override
    public void onChatAtMember() {

    }

    @Override
    public void openFaceDetail(String toonFaceId, String textPlain) {

    }

    @Override
    public void onDownloadEmoji(TextProgressBar progressBar, ChatEmojiGridViewAdapter adapter) {

    }

    @Override
    public void onGotoFaceShop() {

    }

    @Override
    public boolean hasPanelPermission(String... permissions) {
        return false;
    }

    @Override
    public void onHelperAction(int helperType) {
    }

    @Override
    public void onMessageInput() {

    }


    @Override
    public void addInputView(List<TopicBody.TopicContentBody> topicContentBodyList) {
        if (mControlBar != null) {
            mControlBar.hideAllControlView();
        }
        if (topicContentBodyList == null || topicContentBodyList.isEmpty()) {
            return;
        }
        addTopicContent(topicContentBodyList,true);

    }

    @Override
    public void addInputView(TopicBody.TopicContentBody topicContentBody) {
        if (mControlBar != null) {
            mControlBar.hideAllControlView();
        }
        if (topicContentBody == null) {
            return;
        }
        addTopicContent(Collections.singletonList(topicContentBody),true);
    }

    //清除文本输入框
    @Override
    public void clearControlBarText() {
        if (mControlBar != null) {
            mControlBar.clearString();
        }
    }

    ///隐藏输入控制栏
    @Override
    public void hideInputControl() {
        if (mControlBar != null) {
            mControlBar.hideAllControlView();
        }
    }

    @Override
    public void addTopicContent(List<TopicBody.TopicContentBody> topicContentBodyList,boolean isNeedSend) {
        mMessageAdapter.addMessages(topicContentBodyList);
        mMessageRecycleView.scrollToPosition(mMessageAdapter.getItemCount());
        if (isNeedSend) {
            for (TopicBody.TopicContentBody contentBody : topicContentBodyList) {
                mMediaUploadManager.uploadMedia(contentBody);
            }
        }
    }

    @ActionResolve("send_tmail_action")
    public void sendTmailSuccess(LightBundle payload) {
        dismissLoadingDialog();
        if (mCurrentObjHashCode != payload.getInt("a_hash_code", 0)) {
            return;
        }
        List<String> sessionIds = (List<String>)payload.getValue("s_send_sessions");
        syncSessionList(sessionIds);
        if(mSourceType == 1){
            Activity activity = getActivity();
            if(activity != null){
                activity.finish();
            }
            return;
        }
        dealFails(payload);
    }

    private void dealFails(LightBundle payload) {
        // Failed addresses are joined with "、", so ["a", "b", "c"] is shown as "a、b、c". Moving on
        // happens in the dialog's callback; with no failures it happens at once.
        List<String> failList = (List<String>)payload.getValue("s_fail_list");
        //提示发送失败的邮箱
        if (failList != null && !failList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < failList.size(); i++){
                sb.append(failList.get(i));
                if(i != failList.size() - 1){
                    sb.append("、");
                }
            }
            TCommonDialogBean tdBean = new TCommonDialogBean();
            tdBean.setTitle(getString(R.string.topic_send_fail_tip_title));
            tdBean.setContent(sb.toString());
            tdBean.setContentColor(ThemeConfigUtil.getColor("text_subtitle_color"));
            tdBean.setRightButColor(ThemeConfigUtil.getColor("txt_button_Color"));
            tdBean.setRightButText(getResources().getString(R.string.register_error_btn));
            MessageModel.getInstance().NoTitleDialog(getContext(),tdBean).call(new Resolve() {
                @Override
                public void call(Object obj) {
                    onSendSuccess(payload);
                }
            });
        }else{
            onSendSuccess(payload);
        }
    }

    private void onSendSuccess(LightBundle payload) {
        // Type 100 opens a chat with the talker from the payload, 101 opens the main screen, and
        // any other type stays on this screen.
        int sendType = (int)payload.getValue("s_send_message_type");
        if (sendType == 100) {
            String talker = (String) payload.getValue("s_talker_temail");
            int chatType = payload.getInt("s_chat_type", 0);
            openSingleChat(chatType, talker);
        } else if (sendType == 101) {
            MessageModel.getInstance().openMainActivity(getActivity());
        }
    }

    /**
     * Dispatches one load action per session id so each sent session is refreshed; a null or empty
     * list does nothing.
     */
    private void syncSessionList(List<String> sessionIds) {
        if(sessionIds == null || sessionIds.isEmpty()){
            return;
        }
        for(String sessionId : sessionIds){
            ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(sessionId));
        }
    }

    private void openSingleChat(int chatType, String talker) {
        // Opens the chat as the current sender address with an empty first argument and 0 as the
        // last.
        MessageModel.getInstance().openChatFragment(getActivity(), "", mMyTmail, talker, chatType, 0);
    }

    @ActionReject("send_tmail_action")
    public void sendTmailFail(int code, String message) {
        dismissLoadingDialog();
        if (code == -1) {
            ToastUtil.showTextViewPrompt(message);
        }
    }

    /**
     * Values stored in requestType by the photo and video requests.
     */
    private static final int REQUEST_FOR_ALBUMN = 3;
    private static final int CHOOSE_VIDEO_REQUEST = 2;
    /**
     * Upper bound on receivers and CC combined, checked by checkReceivesSize.
     */
    private static final int MAX_RECEIVER = 20;

    ///软键盘发生变化
    protected ViewTreeObserver.OnGlobalLayoutListener mSoftInputLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (getActivity() == null) {
                return;
            }
            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
            // Keyboard height is the root height minus the bottom of the visible frame: a 1920 px
            // root with a visible bottom of 1200 gives 720. Since 720 exceeds the previous 0, the
            // list scrolls. Closing the keyboard gives 0, which does not scroll but is stored for
            // the next comparison.
            int softInputHeight = screenHeight - r.bottom;
            ///软键盘高度发生改变
            if (softInputHeight > mSoftInputHeght) {
                ///判断软键盘是否弹出,显示键盘的场合直接滑动到底部
                mMessageRecycleView.scrollToPosition(mMessageAdapter.getItemCount());
            }
            ///更新软键盘高度
            mSoftInputHeght = softInputHeight;
        }
    };
}
