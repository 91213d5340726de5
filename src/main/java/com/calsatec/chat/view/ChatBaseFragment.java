/*
 * Abstract chat screen whose initView finds the list, header and input views, wraps the list and
 * the unread prompt in a ChatMessageHelper, and asks the subclass for its presenter. The presenter
 * and the helper are then linked both ways, and initChatInfo runs last to start loading. Almost
 * every ChatBaseContract.View callback the presenter makes is passed to the helper, so the helper
 * alone changes the list. Scrolling to either end asks the presenter for another page, keyed on
 * the first or last shown message id. mUnreadCount is shared state: setOfflineView writes it and a
 * tap on the unread prompt reads it. onDestroy stops voice playback and releases the presenter,
 * after which the callbacks that check for a presenter do nothing.
 */
package com.calsatec.chat.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsatec.chat.contract.ChatBaseContract;
import com.calsatec.chat.customviews.ChatRecyclerView;
import com.calsatec.chat.customviews.UnreadMsgCountPromptView;
import com.calsatec.chat.interfaces.ChatRecyclerScrollListener;
import com.calsatec.chat.utils.ChatMessageHelper;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.CTNMessage;
import com.email.t.message.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the message-list chat screens (single, group, reply, @-me, topic, notice): wires the
 * screen's presenter to the message list, the header and the input bar, and pages the messages.
 */
public abstract class ChatBaseFragment extends ChatFragment implements ChatBaseContract.View, View.OnClickListener {

    /** Messages asked for per page (the presenters load 15 at a time). */
    static final int PAGE_SIZE = 15;

    protected ChatRecyclerView mChatListView;
    /**
     * Every add, update, delete, scroll and voice action on the list goes through this helper, so
     * list positions and message ids stay consistent with what is drawn.
     */
    protected ChatMessageHelper mChatMessageHelper;
    protected ChatPersonOperationView operationView;
    protected TextView mAddressMark;
    protected ViewGroup mChatViewGroup;
    /**
     * Set in initView and nulled in onDestroy, which is why the scroll, click and voice callbacks
     * check it for null.
     */
    protected ChatBaseContract.Presenter mChatBasePresenter;
    private UnreadMsgCountPromptView mUnreadView;
    private ImageView mBackgroundView;
    /**
     * Last count passed to setOfflineView; the unread prompt only asks for a jump while it is
     * above 0.
     */
    private int mUnreadCount;

    /** The screen's presenter; called once while the view is built. */
    public abstract ChatBaseContract.Presenter initChatPresenter();

    /**
     * Order matters: the helper must exist before the presenter is linked to it, and initChatInfo
     * comes last so the presenter already has this view and the helper before it loads any
     * messages.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        mChatViewGroup = (ViewGroup) view.findViewById(R.id.chat_view_group);
        mChatListView = (ChatRecyclerView) view.findViewById(R.id.chat_list_view);
        operationView = (ChatPersonOperationView) view.findViewById(R.id.chat_person_operation_view);
        mAddressMark = (TextView) view.findViewById(R.id.chat_address_mark);
        mUnreadView = (UnreadMsgCountPromptView) view.findViewById(R.id.chat_unread_count_view);
        mBackgroundView = (ImageView) view.findViewById(R.id.img_chat_background);
        // A tap on the unread prompt comes back to onClick below.
        mUnreadView.setOnClickListener(this);

        mChatMessageHelper = new ChatMessageHelper(getActivity(), mChatListView);
        mChatMessageHelper.setChatMessageView(mUnreadView);

        // initChatPresenter is called exactly once, here; the presenter gets this view before the
        // helper gets the presenter.
        mChatBasePresenter = initChatPresenter();
        mChatBasePresenter.setChatBaseView(this);
        setInnerPresenter(mChatBasePresenter.getInnerChatPresenter());
        mChatMessageHelper.setChatPresenter(mChatBasePresenter);

        // The cast requires the list's layout manager to be a LinearLayoutManager. The pageNum
        // passed to the hooks is not used, because paging is keyed on message ids rather than page
        // numbers.
        mChatListView.setScrollListener(new ChatRecyclerScrollListener((LinearLayoutManager) mChatListView.getLayoutManager()) {
            @Override
            protected void onLoadPullDown(int pageNum) {
                if (mChatBasePresenter != null) {
                    // Pull-down pages start from the id of the first shown message, pull-up pages
                    // from the id of the last one, each asking for PAGE_SIZE messages.
                    mChatBasePresenter.getPullDownChatMessages(mChatMessageHelper.getFirstMsgId(), PAGE_SIZE);
                }
            }

            @Override
            protected void onLoadPullUp(int pageNum) {
                if (mChatBasePresenter != null) {
                    mChatBasePresenter.getPullUpChatMessages(mChatMessageHelper.getLastMsgId(), PAGE_SIZE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a drag hides the input controls; settling and idle states
                // leave them alone.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideInputControl();
                }
            }
        });
        mChatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    blankOnClick();
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and its
                // items still get their clicks.
                return false;
            }
        });

        // Runs last, so the presenter can load messages into a fully wired list.
        initChatInfo();
    }

    /** Gives the presenter the chat's ids: it loads the messages and calls initCommonView. */
    protected void initChatInfo() {
        if (mChatBasePresenter != null) {
            mChatBasePresenter.setChatInfo(mMyTmail, mTalkerTmail, mChatType);
        }
    }

    /** Input-bar layout of this screen (MessageHelperView.CONTTROL_*_TYPE). */
    protected int getInputType() {
        // 0 is the default; subclasses override this to pick their layout.
        return 0;
    }

    /** A view the screen adds to the input bar's helper area, or null. */
    protected View buildHelperCustomView(int chatType, String myTmail, String talkerTmail) {
        // null means the input bar's helper area gets no extra view.
        return null;
    }

    /** A tap on the message list outside any message closes the input panels. */
    protected void blankOnClick() {
        // When no panel is open, a tap on the list has no effect.
        if (isPanelShow()) {
            hideInputControl();
        }
    }

    @Override
    public void initCommonView(int chatType, String myTmail, String talkerTmail) {
        // The input type and helper view are taken from the subclass hooks at the moment the
        // presenter calls in, not in initView.
        initHelperView(getInputType(), buildHelperCustomView(chatType, myTmail, talkerTmail));
    }

    @Override
    public void onClick(View v) {
        if (v == mUnreadView) {
            // The prompt hides on every tap, even when no jump follows.
            mUnreadView.setVisibility(View.GONE);
            CTNMessage first = mChatMessageHelper.getFirstMessage();
            // A jump needs a loaded first message, a live presenter and a positive count; with a
            // count of 0 the tap only hides the prompt.
            if (first != null && mChatBasePresenter != null && mUnreadCount > 0) {
                mChatBasePresenter.onUnReadMessagesClickListener(first, mUnreadCount);
            }
        }
    }

    public void show() {
        // Does nothing before the view is created or after it is torn down.
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    public boolean onBackPressed() {
        return onBackPress();
    }

    // ---- ChatBaseContract.View ----

    @Override
    public int getCurrentLastPosition() {
        return mChatMessageHelper.getCurrentLastPosition();
    }

    @Override
    public <T extends CTNMessage> void addChatMessage(T message) {
        // A single message takes the same path as a message the user sends.
        mChatMessageHelper.sendChatMessage(message);
    }

    @Override
    public void updateChatMessage(CTNMessage message) {
        mChatMessageHelper.updateChatMessage(message);
    }

    @Override
    public void addChatMessages(List<CTNMessage> messages) {
        mChatMessageHelper.sendChatMessages(messages);
    }

    @Override
    public void addChatMessages(int position, List<CTNMessage> list) {
        mChatMessageHelper.addChatMessages(position, list);
    }

    @Override
    public void clearChatMessages() {
        mChatMessageHelper.clearChatMessages();
    }

    @Override
    public void deleteChatMessage(String msgId) {
        mChatMessageHelper.deleteMessage(msgId);
    }

    @Override
    public void deleteChatMessage(CTNMessage ctnMessage) {
        if (ctnMessage != null) {
            mChatMessageHelper.deleteMessage(ctnMessage.getMsgId());
        }
    }

    @Override
    public void changeChatMessageStatus(String sessionId, String msgId, int msgStatus) {
        // sessionId is not used: the list holds one chat, so msgId alone finds the message.
        mChatMessageHelper.updateChatMessageStatus(msgId, msgStatus);
    }

    @Override
    public void receiveChatMessage(CTNMessage message) {
        mChatMessageHelper.receiveChatMessage(message);
    }

    @Override
    public String getLocationMsgId() {
        // mLocationMsgId is a field of the superclass.
        return mLocationMsgId;
    }

    @Override
    public void showLocationMessages(List<CTNMessage> list, String msgId) {
        mChatMessageHelper.initLocationMessages(list, msgId);
    }

    @Override
    public void showMessages(List<CTNMessage> messages) {
        mChatMessageHelper.initMessages(messages);
    }

    @Override
    public void setListViewMode(boolean hasMore) {
        // true lets the list keep offering to load more; false stops it.
        mChatListView.setHasData(hasMore);
    }

    @Override
    public void showPullDownMessages(List<CTNMessage> messages, int offset) {
        mChatMessageHelper.pullDownMessages(messages, offset);
    }

    @Override
    public void showPullUpMessages(List<CTNMessage> messages, int offset) {
        mChatMessageHelper.pullUpMessages(messages, offset);
    }

    @Override
    public void scrollUnReadMessages(List<CTNMessage> unReadMessages) {
        mChatMessageHelper.scrollUnReadMessages(unReadMessages);
    }

    @Override
    public void setChatViewHeader(String myTmail, String talkerTmail, String title, String avatar) {
        // This base class uses only the title; the ids and avatar are left to subclasses that
        // override it.
        setChatViewHeadTitle(title);
    }

    @Override
    public void setChatViewHeadTitle(String title) {
        if (mNavigationBar != null) {
            // A null title becomes "" on the navigation bar, while the builder is given the title
            // as it came.
            mNavigationBar.refreshTitle(title == null ? "" : title);
        }
        if (mNavigationBuilder != null) {
            mNavigationBuilder.setTitle(title);
        }
    }

    @Override
    public void showNewMessageCount() {
        // Scrolls the list to its newest end instead of showing a count.
        mChatMessageHelper.scrollMessagesBottom();
    }

    @Override
    public void listViewToBottom() {
        mChatMessageHelper.listViewToBottom();
    }

    @Override
    public void showOperateMessageDialog() {
        showTextViewPrompt(getString(R.string.chat_revoke_time_out));
    }

    @Override
    public Map<String, View> getListVisibleItemView() {
        Map<String, View> views = new HashMap<>();
        RecyclerView.LayoutManager manager = mChatListView.getLayoutManager();
        int first = mChatMessageHelper.getFirstVisiblePosition();
        int last = mChatMessageHelper.getLastVisiblePosition();
        // A negative first position is clamped to 0, and the loop ends at once when last is below
        // it. For example, first 3 and last 7 visit positions 3 to 7, and each one keeps its view
        // under its message id. Positions whose view isn't laid out, or whose message is null or
        // has no id, are skipped.
        for (int i = Math.max(first, 0); i <= last && manager != null; i++) {
            CTNMessage message = mChatMessageHelper.getChatMessageByPosition(i);
            View item = manager.findViewByPosition(i);
            if (message != null && item != null && !TextUtils.isEmpty(message.getMsgId())) {
                views.put(message.getMsgId(), item);
            }
        }
        return views;
    }

    @Override
    public void setChatBackground(String url) {
        // Layouts without img_chat_background have nothing to update.
        if (mBackgroundView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // The old picture is cleared as well as hidden, so a later empty url does not leave it
            // in memory.
            mBackgroundView.setImageDrawable(null);
            mBackgroundView.setVisibility(View.GONE);
        } else {
            mBackgroundView.setVisibility(View.VISIBLE);
            // The view is made visible before the load starts, so the picture appears as soon as
            // MessageModel sets it.
            MessageModel.getInstance().showImageWithOption(url, mBackgroundView, null);
        }
    }

    @Override
    public void updateView() {
        mChatMessageHelper.updateListView();
    }

    @Override
    public void setIsShowControlBar(boolean isShow) {
        setInputBarVisible(isShow);
    }

    @Override
    public void setDoNotDisturb(boolean set) {
    }

    @Override
    public void setOfflineView(int count) {
        // Kept for the unread prompt's onClick; the helper gets the same count for its own
        // display.
        mUnreadCount = count;
        mChatMessageHelper.setOfflineCount(count);
    }

    @Override
    public void cancelVoicePlay() {
        mChatMessageHelper.cancelPlayVoice();
    }

    @Override
    public void deleteEmptyVoice() {
        mChatMessageHelper.deleteEmptyVoice();
    }

    @Override
    public void stopVoicePlay() {
        // Same action as cancelVoicePlay.
        mChatMessageHelper.cancelPlayVoice();
    }

    /** After a voice message ends, the next unplayed voice message below it plays. */
    @Override
    public void getVoiceMessageMsgId(String msgId) {
        // The helper finds the next voice message after msgId; playback itself is started through
        // the presenter, and nothing happens when there is none.
        CTNMessage next = mChatMessageHelper.getNextVoiceBean(msgId);
        if (next != null && mChatBasePresenter != null) {
            mChatBasePresenter.onPlayVoice(next);
        }
    }

    @Override
    public List<CTNMessage> getShownMessages() {
        List<CTNMessage> shown = new ArrayList<>();
        // Walks every position the helper holds, in list order, and skips null entries and
        // messages of content type -30001.
        for (int i = 0; i < mChatMessageHelper.getCount(); i++) {
            CTNMessage message = mChatMessageHelper.getChatMessageByPosition(i);
            if (message != null && message.getContentType() != -30001) {
                shown.add(message);
            }
        }
        return shown;
    }

    @Override
    public void removeMessages(List<CTNMessage> list) {
        mChatMessageHelper.removeMessages(list);
    }

    @Override
    public void onDestroy() {
        // Voice playback stops before the presenter is released, and super.onDestroy runs last,
        // after both.
        if (mChatMessageHelper != null) {
            mChatMessageHelper.cancelPlayVoice();
        }
        if (mChatBasePresenter != null) {
            mChatBasePresenter.onDestroyPresenter();
            // Cleared so that any later callback finds no presenter and does nothing.
            mChatBasePresenter = null;
        }
        super.onDestroy();
    }
}
