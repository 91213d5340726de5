/*
 * Shows a read-only history of one conversation. The conversation is named by three intent extras:
 * myTmail, talkerTmail and chatType. initDataFromFront stores those extras in fields.
 * onCreateContentView builds the list, the helper and the presenter, then asks the presenter for
 * the header and background using those fields, so the extras must already be read.
 * setViewListener wires pull-down paging to the presenter, and initDataForActivity requests the
 * first page. The presenter answers through the View callbacks below, which pass message lists to
 * ChatMessageHelper or set the background image.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.contract.ChatReportContract;
import com.calsatec.chat.customviews.ChatRecyclerView;
import com.calsatec.chat.interfaces.ChatRecyclerScrollListener;
import com.calsatec.chat.presenter.ChatReportPresenter;
import com.calsatec.chat.utils.ChatMessageHelper;
import com.calsatec.common.BaseTitleActivity;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

/**
 * 聊天记录
 */
public class ChatReportActivity extends BaseTitleActivity implements ChatReportContract.View {

    public static final String REPORT_BEAN = "reportBean";
    private ChatRecyclerView mMessageListView;
    private ImageView mChatBackground;
    private String mMyTmail;
    private String mTalkerTmail;
    /**
     * Stays 0 when the intent carries no chatType extra.
     */
    private int mChatType;
    private ChatReportContract.Presenter mPresenter;
    /**
     * Owns the message list contents; the list is filled through initMessages and pullDownMessages
     * and redrawn through updateListView.
     */
    public ChatMessageHelper mChatMessageHelper;
    /**
     * Built once in onCreateContentView and reused by every setChatBackground call.
     */
    private ToonDisplayImageConfig option;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        return navigationBuilder;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // With no intent the fields stay null and 0, and those values go on to the presenter as
        // they are.
        if (getIntent() != null) {
            mMyTmail = getIntent().getStringExtra("myTmail");
            mTalkerTmail = getIntent().getStringExtra("talkerTmail");
            mChatType = getIntent().getIntExtra("chatType", 0);
        }
    }

    @Override
    public View onCreateContentView() {
        // Colour c5 shows while loading, for an empty URI and on failure. RGB_565 needs 2 bytes
        // per pixel instead of 4, and EXIF orientation is honoured.
        option = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.color.c5)
                .showImageForEmptyUri(R.color.c5)
                .showImageOnFail(R.color.c5)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ToonImageScaleType.NONE)
                .considerExifParams(true)
                .build();
        View view = View.inflate(this, R.layout.activity_chat_report, null);
        mMessageListView = (ChatRecyclerView) view.findViewById(R.id.chat_list_report);
        mMessageListView.setIsChooseStatus(true);
        mChatBackground = (ImageView) view.findViewById(R.id.img_chat_background);
        // The helper is given the presenter so it can call back into it from the list.
        mChatMessageHelper = new ChatMessageHelper(this, mMessageListView);
        mPresenter = new ChatReportPresenter(this);
        mChatMessageHelper.setReportPresenter(mPresenter);
        // The results arrive later through showHeaderTitle and setChatBackground.
        mPresenter.initHeader(mTalkerTmail, mChatType);
        mPresenter.getChatBackground(mMyTmail, mTalkerTmail, mChatType);
        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // The cast only works if ChatRecyclerView uses a LinearLayoutManager; any other manager
        // throws ClassCastException here.
        mMessageListView.setScrollListener(new ChatRecyclerScrollListener((LinearLayoutManager) mMessageListView.getLayoutManager()) {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            protected void onLoadPullDown(final int pageNum) {
                super.onLoadPullDown(pageNum);
                // The id of the earliest loaded message is the anchor, so the page requested is
                // the one before it. The result comes back through showPullDownMessages.
                mPresenter.getPullDownChatMessages(mMyTmail, mTalkerTmail, mChatType,
                        mChatMessageHelper.getFirstMsgId(), pageNum);
            }

            @Override
            protected void onLoadPullUp(int pageNum) {
                super.onLoadPullUp(pageNum);
            }
        });
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The first page comes back through showChatMessages.
        mPresenter.getChatMessages(mMyTmail, mTalkerTmail, mChatType);
    }

    @Override
    public void showHeaderTitle(String contacts) {

    }

    @Override
    public void showChatMessages(List<CTNMessage> chatMessageBeans) {
        // A null or empty result leaves the list exactly as it was.
        if (chatMessageBeans != null && chatMessageBeans.size() > 0) {
            mChatMessageHelper.initMessages(chatMessageBeans);
        }
    }

    @Override
    public void setChatBackground(String background) {
        if (mChatBackground != null) {
            // A null or empty path hides the background view instead of showing the placeholder
            // colour.
            mChatBackground.setVisibility(TextUtils.isEmpty(background) ? View.GONE : View.VISIBLE);
            if(!TextUtils.isEmpty(background)) {
                ToonImageLoader.getInstance().displayImage("file://" + background, mChatBackground, option);
            }
        }
    }

    @Override
    public void showPullDownMessages(List<CTNMessage> chatMessageBeans, int offset) {
        // The offset is handed on unchanged; the helper decides where the older messages are
        // placed.
        mChatMessageHelper.pullDownMessages(chatMessageBeans, offset);
    }

    @Override
    public void showChooseToast(String text) {
        // Empty or null text shows no toast.
        if (!TextUtils.isEmpty(text)){
            ToastUtil.showTextViewPrompt(text);
        }
    }

    @Override
    public void refreshAdapter() {
        mChatMessageHelper.updateListView();
    }

    @Override
    public void setChatListMode(boolean isHasData) {
        mMessageListView.setHasData(isHasData);
    }

    @Override
    public void setPresenter(ChatReportContract.Presenter presenter) {
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and the fields are cleared before super.onDestroy runs.
        if(mPresenter!=null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        if(mMessageListView!=null){
            mMessageListView = null;
        }
        if(mChatMessageHelper!=null){
            mChatMessageHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the Context for the presenter.
        return this;
    }
}
