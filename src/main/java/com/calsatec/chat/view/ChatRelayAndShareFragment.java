/*
 * Lets the user pick a recent session, friend, group or search result as the destination for
 * relaying or sharing the message passed as "chatMsg". initDataFromFront parses the arguments, and
 * onCreateNavigationBarByBuilder keeps the builder; initView then sets the title from both, builds
 * the header list and creates the presenter, and setViewListener wires its views. Every chosen
 * destination goes to the presenter together with the message, dialog title and open-chat flag.
 * The presenter answers through showChatRelayList and showSearchResult. Focusing search collapses
 * the navigation bar and the shade's tap reverses it, both through the animated property setters
 * near the end.
 */
package com.calsatec.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.garlatro.search.TmailSearchBean;
import com.garlatro.search.localsearch.TmailSearchAdapter;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.adapter.ChatChooseSendSearchAdapter;
import com.calsatec.chat.adapter.ChatRelayAndShareAdapter;
import com.calsatec.chat.contract.ChatRelayAndShareContract;
import com.calsatec.chat.itemholder.itemView.ItemHeaderComplexView;
import com.calsatec.chat.presenter.ChatRelayAndSharePresenter;
import com.calsatec.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.notification.utils.IMThemeUtil;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.DataProvider;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TmailDetail;
import com.calsatec.sdk.message.UserTamil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * @description 选择转发、分享消息界面
 *
 */
public class ChatRelayAndShareFragment extends ChooseWithSearchFragment implements ChatRelayAndShareContract.View, View.OnClickListener {
    /**
     * Argument key for a Serializable SendType; ChatRelayChooseContactFragment reads the same key.
     */
    public static final String SEND_TYPE = "sendType";//发送此消息类型 ‘share’分享、‘relay’转发
    /**
     * Argument key for a boolean, passed on to every presenter send call; in
     * ChatRelayChooseContactFragment a true value opens the chat after sending.
     */
    public static final String IS_OPEN_CHAT = "isOpenChat";
    /**
     * SHARE and SHARE_RELAY hide the create-group entry in onStart. Only SHARE_RELAY also hides
     * the navigation bar's right item.
     */
    public enum SendType {SHARE, SHARE_RELAY , RELAY} //分享、分享并转发、转发

    /**
     * Default list adapter, with the header row above mAdapter's recent sessions. resetAdapter and
     * clearOnFocus restore it after search has swapped in mNewSearchAdapter.
     */
    private HeaderAndFooterRecyclerViewAdapter headerAdapter;
    private ChatRelayAndShareAdapter mAdapter;
    /**
     * Message to forward, passed unchanged to the presenter; null when the "chatMsg" argument is
     * absent.
     */
    private CTNMessage mRelayChatBean;
    private TextView mTvChooseContact;
    private TextView mTvChooseGroup;
    private TextView mTvCreateChat;
    private TextView mTvChatRecent;
    private ChatRelayAndShareContract.Presenter mPresenter;

    /**
     * Verb shown in the presenter's confirm dialog; set only by initTitle, so it stays null
     * without a send type.
     */
    private String mDialogTitle;
    private String mTitle;
    private SendType mSendType;
    private String mMyTmail;
    private boolean mIsOpenChat = false;
    private ItemHeaderComplexView.Builder mHeaderRightItem;
    private TmailSearchAdapter mNewSearchAdapter;

    private View shadeView;
    private View mWidget;
    /**
     * Kept from onCreateNavigationBarByBuilder so initTitle can later change the title and right
     * item on the same builder.
     */
    private NavigationBuilder mNavBuilder;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // Reuses the builder it is given, or makes one, so later updateNavigationBar calls act on
        // one shared instance.
        mNavBuilder = builder != null ? builder : new NavigationBuilder();
        mNavBuilder.setType(3)
                .setLeftOfRightColorResName("c12")
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        if (getActivity() != null){
                            getActivity().onBackPressed();
                        }
                    }
                });
        return  mNavBuilder;
    }

    /**
     * Makes one PanelItem per own temail from DataProvider.getMyTmailList(1, 6), using the address
     * as the arg id and skipping null entries and empty addresses. Returns an empty list, never
     * null, when there are none.
     */
    private List<PanelItem> getSenderTmailPanelList(){
        List<PanelItem> itemList = new ArrayList<>();
        List<UserTamil> tmailList = DataProvider.getMyTmailList(1, 6);
        if (tmailList != null && tmailList.size() > 0){
            for (UserTamil detail : tmailList) {
                if (detail != null && !TextUtils.isEmpty(detail.getTmail())){
                    PanelItem tempItem = new PanelItem();
                    tempItem.setArgId(detail.getTmail());
                    itemList.add(tempItem);
                }
            }
        }
        return itemList;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getArguments() != null) {
            mRelayChatBean = (CTNMessage) getArguments().getSerializable("chatMsg");
            String feedIdFromFront = getArguments().getString("myTmail");

            // Assigned only when present, so a missing argument leaves mSendType null and both
            // initTitle and onStart then just log and return.
            if (getArguments().getSerializable(SEND_TYPE) != null) {
                mSendType = (SendType) getArguments().getSerializable(SEND_TYPE);
            }

            // mMyTmail is never null here: a missing or empty "myTmail" argument becomes the first
            // of my temails, or "" without any.
            if(TextUtils.isEmpty(feedIdFromFront)){
                List<String> myTemails = ContactManager.getInstance().getMyTemailList();
                feedIdFromFront = myTemails == null || myTemails.isEmpty() ? "" : myTemails.get(0);
            }
            mMyTmail = feedIdFromFront;

            // Defaults to false when the argument is missing.
            mIsOpenChat = getArguments().getBoolean(IS_OPEN_CHAT, false);
        }
    }

    @Override
    void initView(View rootContainer) {
        // Runs before the presenter exists and needs mSendType from initDataFromFront and
        // mNavBuilder from the navigation callback.
        initTitle();
        // The letter index is hidden here and again after every reset, because this list is not
        // filled through it.
        mLetterListView.setVisibility(View.GONE);
        mAdapter = new ChatRelayAndShareAdapter(getActivity());
        mNewSearchAdapter = new TmailSearchAdapter(getActivity());
        mNewSearchAdapter.setSearchListener(mSearchListener);
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        // The header holds the friend, group, create-group and "recent" entries; they scroll with
        // the list because headerAdapter renders them as its first row.
        View headerView = View.inflate(getActivity(), R.layout.item_chat_relay_header,null);
        //单聊
        mTvChooseContact = (TextView) headerView.findViewById(R.id.tv_chat_relay_choose_contact);
        mTvChooseContact.setText(R.string.chat_my_friend);
        //群聊
        mTvChooseGroup = (TextView) headerView.findViewById(R.id.tv_chat_relay_choose_chat_group);
        mTvChooseGroup.setText(R.string.tmail_left_total_group_title);
        //创建群聊
        mTvCreateChat = (TextView) headerView.findViewById(R.id.tv_chat_relay_create_group);
        mTvChatRecent = (TextView) headerView.findViewById(R.id.tv_chat_relay_recent);
        headerAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(headerAdapter);
        // Created here rather than through setPresenter; setViewListener, onStart and onClick all
        // depend on it.
        mPresenter = new ChatRelayAndSharePresenter(this);
        // shadeView and mWidget must be found here because the animations and setRootBackground
        // use them without null checks.
        shadeView = rootContainer.findViewById(R.id.shadeView);
        mWidget = rootContainer.findViewById(R.id.widget_ll);
    }


    /***
     * 初始化标题
     */
    private void initTitle() {
        // Without a send type, both titles stay null and the navigation bar keeps its default
        // title.
        if (mSendType == null) {
            IMLog.log_i("ChatRelayAndShareFragment", "SendType is null");
            return;
        }
        switch (mSendType) {
            case SHARE:
                mDialogTitle = getString(R.string.chat_share);
                mTitle = getString(R.string.chat_share_to);
                break;
            case SHARE_RELAY:
                mDialogTitle = getString(R.string.chat_relay);
                mTitle = getString(R.string.chat_send_to);
                // Only SHARE_RELAY removes the right item.
                mNavBuilder.setRightShow(false);
                break;
            case RELAY:
                mDialogTitle = getString(R.string.chat_relay);
                mTitle = getString(R.string.chat_resend_to);
                break;
        }
        // For example, RELAY sets the bar to chat_resend_to and the dialog verb to chat_relay, and
        // it keeps the right item.
        mNavBuilder.setTitle(mTitle);
        updateNavigationBar(mNavBuilder);
    }

    @Override
    public void setViewListener() {
        // Needs the views and adapters from initView, so it must run after it.
        super.setViewListener();
        mTvChooseContact.setOnClickListener(this);
        mTvChooseGroup.setOnClickListener(this);
        mTvCreateChat.setOnClickListener(this);
        shadeView.setOnClickListener(this);

        mAdapter.setChatRelayListener(new ChatRelayAndShareAdapter.OnChatRelayListener() {
            @Override
            public void onChatRelayListener(int chatType, String myTmail, String classroomTmail) {
                // A group row (chatType 1) that has no own address looks up the stored group and
                // sends from my member temail in that group. If no record is found, myTmail stays
                // empty. Single chats (0) pass through unchanged.
                if (chatType == 1 && TextUtils.isEmpty(myTmail)){
                   TNPGroupChat tnpGroupChat = new ChatGroupMemberModel().getGroupChatInfoFromDB(myTmail, classroomTmail);
                   if (tnpGroupChat != null) {
                       myTmail = tnpGroupChat.getMyMemberTmail();
                   }
                }
                mPresenter.onChatRelayMessage(chatType, myTmail, classroomTmail, mRelayChatBean, mDialogTitle, mIsOpenChat);
            }
        });
        mSearchAdapter.setChatSendSearchListener(new ChatChooseSendSearchAdapter.OnChatSendSearchListener() {
            @Override
            public void onGoChooseContact(List<TmailDetail> contactFeeds) {
                if (mPresenter != null){
                    // Passes the current search text so the "more" screen continues with the same
                    // keyword and already-found contacts.
                    mPresenter.onGoMoreContactSearch(mEtSearch.getText().toString(), mRelayChatBean, contactFeeds, mIsOpenChat);
                }
            }

            @Override
            public void onGoChooseChatGroup(List<SearchGroupInfoBean> groupChats) {
                if (mPresenter != null){
                    mPresenter.onGoMoreGroupSearch(mEtSearch.getText().toString(), mRelayChatBean, groupChats, mIsOpenChat);
                }
            }

            @Override
            public void onChatSendMessage(TmailDetail contactFeed, TNPGroupChat classRoom) {
                if (mPresenter != null){
                    // A contact gives chatType 0, sending to its temail from mMyTmail. A group
                    // gives chatType 1, sending to the group temail from my member temail. If both
                    // are null, type 0 with null addresses reaches the presenter.
                    int chatType = 0;
                    String myTmail = null;
                    String toTmail = null;
                    if (contactFeed != null) {
                        chatType = 0;
                        toTmail = contactFeed.getTmail();
                        myTmail = mMyTmail;
                    } else if(classRoom != null){
                        chatType = 1;
                        toTmail = classRoom.getGroupTmail();
                        myTmail = classRoom.getMyMemberTmail();
                    }
                    mPresenter.onChatRelayMessage(chatType, myTmail, toTmail, mRelayChatBean, mDialogTitle, mIsOpenChat);
                }
            }
        });
    }

    @Override
    public void showTmailAvatar(String myTmail) {
    }

    @Override
    public void onStart() {
        // Each start reloads recent sessions. With no send type it returns before controlRightIcon
        // and before the load, so the list stays empty.
        super.onStart();
        if (mSendType == null) {
            IMLog.log_i("ChatRelayAndShareFragment", "SendType is null");
            return;
        }
        controlRightIcon();
        if (mSendType == SendType.SHARE || mSendType == SendType.SHARE_RELAY) {
            showTmailAvatar(mMyTmail);
            if(mTvCreateChat != null) {
                mTvCreateChat.setVisibility(View.GONE);
            }
        }
        // The empty string asks for recent sessions without a filter; the result comes back
        // through showChatRelayList.
        mPresenter.getRecentConversation("");
    }

    private void controlRightIcon() {

    }

    //展示最近等最近转发对话列表
    @Override
    public void showChatRelayList(List<CTNSession> relayBeanList) {
        // The "recent" label shows only for at least one session, but the list is replaced even
        // with a null or empty result.
        if (relayBeanList != null && !relayBeanList.isEmpty()) {
            mTvChatRecent.setVisibility(View.VISIBLE);
        }else{
            mTvChatRecent.setVisibility(View.GONE);
        }
        mAdapter.replaceList(relayBeanList);
    }

    @Override
    public void showCreateDialog(String classroomTmail) {
        HashMap<String, String> objectHashMap = new HashMap<>();
        objectHashMap.put("FLAG_ALT_FOCUSABLE_IM", "FLAG_ALT_FOCUSABLE_IM");
    }

    @Override
    public void showSendMsgDialog(int chatType, String myTmail, String talkerTmail, String... createAtTmails) {
        // Same path as a row tap, with createAtTmails appended for the presenter.
        mPresenter.onChatRelayMessage(chatType, myTmail, talkerTmail, mRelayChatBean, mDialogTitle, mIsOpenChat, createAtTmails);
    }

    @Override
    public String getMyTmail() {
        return mMyTmail;
    }

    @Override
    public void setPresenter(ChatRelayAndShareContract.Presenter presenter) {

    }


    @Override
    protected void resetAdapter() {
        // Restores the pre-search state: header list, hidden empty view, visible search bar, shade
        // on and search content cleared.
        super.resetAdapter();
        controlRightIcon();
        mLetterListView.setVisibility(View.GONE);
        // The instanceof check avoids re-setting the adapter when the header list is already
        // shown.
        if (!(mRecyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)) {
            mRecyclerView.setAdapter(headerAdapter);
        }
        mEmptyView.setVisibility(View.GONE);
        mRlSearch.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        setRootBackground(true);
        mSearchAdapter.setSearchContent(null);
    }

    /**
     * The shade goes off first. Non-empty results are applied only if searchKey still equals the
     * box text, so a late answer for "ab" is dropped after the user has typed "abc". An empty
     * result shows the empty view whatever the key.
     */
    @Override
    public void showSearchResult(List<TmailSearchBean> searchBeanList, String searchKey) {
        setRootBackground(false);
        if (searchBeanList != null && !searchBeanList.isEmpty()) {
            if (TextUtils.equals(searchKey, mEtSearch.getText().toString())) {
                if (!(mRecyclerView.getAdapter() instanceof TmailSearchAdapter)) {
                    mRecyclerView.setAdapter(mNewSearchAdapter);
                }
                showSearchEmptyView(false);
                mNewSearchAdapter.refreshData(searchBeanList, searchKey);
            }
        } else {
            showSearchEmptyView(true);
        }
    }

    private void showSearchEmptyView(boolean isEmpty) {
        // The empty view and the list are always shown opposite to each other.
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            mEmptyImage.setImageDrawable(IMThemeUtil.getDrawableWithThemeColor(getResources().getDrawable(R.drawable.icon_empty_search)));
        }
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, so it is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onDestroy() {
        // Nulling the presenter before super.onDestroy makes the null checks in onClick and in the
        // search callbacks skip any later event.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Header entries and the shade share this handler and are told apart by view id.
        if (v == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_chat_relay_choose_contact) {
            if (mPresenter != null) {
                mPresenter.chooseContact(mMyTmail, mRelayChatBean, mIsOpenChat, mSendType);
            }
        } else if (viewId == R.id.tv_chat_relay_choose_chat_group) {
            if (mPresenter != null) {
                mPresenter.chooseChatGroup(mMyTmail, mRelayChatBean, mIsOpenChat, mSendType);
            }
        } else if (viewId == R.id.tv_chat_relay_create_group) {
            if (mPresenter != null) {
                // Creating a group sends the message content, not the whole message object.
                mPresenter.createChatGroup(mMyTmail, mRelayChatBean.getContent());
            }
        } else if (viewId == R.id.shadeView) {
            clearOnFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            // Results from screens the presenter started, such as contact or group pickers, are
            // handled by the presenter.
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    private TmailSearchAdapter.OnSearchItemListener mSearchListener = new TmailSearchAdapter.OnSearchItemListener() {
        @Override
        public void onItemListener(TmailSearchBean bean) {

        }
    };

    @Override
    protected void onTouchSearchView() {
        // Shows the hint and shade, then collapses the navigation bar from its current height to
        // 0. Focus and keyboard wait for the animation end so the edit text is in its final place.
        super.onTouchSearchView();
        mLlSearchHint.setVisibility(View.VISIBLE);
        setRootBackground(true);
        toggleHeaderView(mNavigationBar.getLayoutParams().height, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                requestEditTextFocus();
                if (getActivity() != null) {
                    KeyBoardUtil.showKeyBoard(getActivity(), mEtSearch);
                }
            }
        });
    }

    /**
     * Each set is built on its first use and then reused, so the start and end values and the
     * listener of that first call stay fixed. For example, a later open still runs from the bar
     * height seen at the first open.
     */
    private AnimatorSet setOpen;
    private AnimatorSet setClose;

    /**
     * The direction follows start: a positive bar height runs the opening (collapse) set, and 0
     * runs the closing one. clearOnFocus after a collapse passes start 0 and end 46dp, which
     * closes.
     */
    private void toggleHeaderView(int start, int end, AnimatorListenerAdapter animatorListenerAdapter) {
        if (start > 0) {
            openSearchView(start, end, animatorListenerAdapter);
        } else {
            closeSearchView(start, end, animatorListenerAdapter);
        }
    }

    /**
     * The search hint is animated between screen width minus 32dp when idle and minus 74dp while
     * searching. Both values are computed when the fragment is constructed.
     */
    int startWidth = ScreenUtil.widthPixels - ScreenUtil.dp2px(32);
    int endWidth = ScreenUtil.widthPixels - ScreenUtil.dp2px(74);
    private int iconSearchLeftStart;
    private int iconSearchLeftEnd;

    private void openSearchView(int start, int end, AnimatorListenerAdapter animatorListenerAdapter) {
        setRootBackground(true);

        // The icon's resting x is read from the widget only while the field is still not positive,
        // which is normally the first open; the end x is 15dp.
        if (iconSearchLeftStart <= 0) {
            iconSearchLeftStart = (int) mWidget.getX();
            iconSearchLeftEnd = ScreenUtil.dp2px(15f);
        }

        if (setOpen == null) {
            // ObjectAnimator finds setHeaderHeight, setSearchWidth and setIconSearchLeft by these
            // property names through reflection, so renaming either side stops the animation.
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "headerHeight", start, end);
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "searchWidth", startWidth, endWidth);
            ObjectAnimator leftAnimator = ObjectAnimator.ofInt(this, "iconSearchLeft", iconSearchLeftStart, iconSearchLeftEnd);
            setOpen = new AnimatorSet();
            setOpen.playTogether(objectAnimator, animator, leftAnimator);
            // All three properties move together over 300 ms and slow down toward the end.
            setOpen.setDuration(300);
            setOpen.setInterpolator(new DecelerateInterpolator());
            if (animatorListenerAdapter != null) {
                setOpen.addListener(animatorListenerAdapter);
            }
        }

        setOpen.start();
    }

    private void closeSearchView(int start, int end, AnimatorListenerAdapter animatorListenerAdapter) {
        setRootBackground(false);
        if (setClose == null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "headerHeight", start, end);
            // Same properties with the width and icon ranges reversed, returning to the idle
            // layout.
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "searchWidth", endWidth, startWidth);
            ObjectAnimator leftAnimator = ObjectAnimator.ofInt(this, "iconSearchLeft", iconSearchLeftEnd, iconSearchLeftStart);
            setClose = new AnimatorSet();
            setClose.playTogether(objectAnimator, animator, leftAnimator);
            setClose.setDuration(300);
            setClose.setInterpolator(new DecelerateInterpolator());
            if (animatorListenerAdapter != null) {
                setClose.addListener(animatorListenerAdapter);
            }
        }
        setClose.start();
    }

    private void setRootBackground(boolean isSearch) {
        // The shade covers the list during search; tapping it reaches onClick, which calls
        // clearOnFocus.
        if (isSearch) {
            shadeView.setVisibility(View.VISIBLE);
        } else {
            shadeView.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every animation frame; it writes the height back through setLayoutParams so the
     * bar is laid out again.
     */
    public void setHeaderHeight(int height) {
        if (mNavigationBar != null) {
            ViewGroup.LayoutParams layoutParams = mNavigationBar.getLayoutParams();
            layoutParams.height = height;
            mNavigationBar.setLayoutParams(layoutParams);
        }
    }

    public void setSearchWidth(int width) {
        if (mLlSearchHint != null) {
            // Assumes the hint's parent is a RelativeLayout; any other parent makes this cast
            // throw.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlSearchHint.getLayoutParams();
            params.width = width;
            mLlSearchHint.setLayoutParams(params);
        }
    }

    public void setIconSearchLeft(int left) {
        if (mWidget != null) {
            mWidget.setX(left);
        }
    }

    @Override
    protected void clearOnFocus() {
        // Expands the bar back to 46dp, showing the hint as the animation starts, and puts the
        // header list back.
        super.clearOnFocus();
        toggleHeaderView(mNavigationBar.getLayoutParams().height, ScreenUtil.dp2px(46), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLlSearchHint.setVisibility(View.VISIBLE);
            }
        });
        if (!(mRecyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)) {
            mRecyclerView.setAdapter(headerAdapter);
        }

        // Counts only recent sessions in mAdapter, so with none the empty view shows under the
        // restored bar.
        if (mAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        mLetterListView.setVisibility(View.GONE);
    }
}
