/*
 * Shows an aggregated list of messages for one category, with the title chosen by an integer type
 * from the arguments (1 or 2). The presenter loads the list whenever the fragment is shown, and
 * again when MessageDocker reports an important-message event of the same type. It delivers the
 * list through showMessages, which toggles between the list and an empty view. Long-press delete,
 * a reply sent from a row, and the "clear all" menu each remove data through the presenter and
 * update the adapter and empty view locally. The fragment registers as a session listener when its
 * view is created and unregisters in onDestroyView.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.adapter.MsgPolymerizationAdapter;
import com.calsatec.chat.contract.MsgPolymerizationContract;
import com.calsatec.chat.presenter.MsgPolymerizationPresenter;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.contract.OnNoticeEventListener;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.MessageDocker;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息聚合界面
 */
public class MsgPolymerizationFragment extends BaseTitleFragment implements MsgPolymerizationContract.View, OnNoticeEventListener {
    /**
     * Aggregation type from the arguments: 1 and 2 select the two titles. It stays 0 when there
     * are no arguments.
     */
    private int mPolyType;

    /**
     * Starts empty, so a type other than 1 or 2 gives a blank title.
     */
    private String mTitle = "";

    private MsgPolymerizationContract.Presenter mPresenter;

    private LinearLayout mEmptyView;

    private RecyclerView mSessionView;

    private MsgPolymerizationAdapter mAdapter;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // mTitle is read here, so the bar shows the type-specific title only if initDataFromFront
        // has already run.
        builder.setTitle(mTitle);
        builder.setRightResName("common_dot_more_white_vertical_new");
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onTitleClick(String title) {

            }

            @Override
            public void onRightClick() {
                showBottomPop();
            }

            @Override
            public void onBackClick() {
                if (getActivity() != null ) {
                    getActivity().onBackPressed();
                }
            }
        });
        builder.setType(3);
        return builder;
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.activity_message_polymerization, null);
        mEmptyView = view.findViewById(R.id.important_empty_view);
        mSessionView = view.findViewById(R.id.rcy_session);
        mSessionView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before setViewListener, which attaches all its callbacks to
        // mAdapter.
        mSessionView.setAdapter(mAdapter = new MsgPolymerizationAdapter(getActivity()));

        // The presenter is built directly here with this view, which is why setPresenter below has
        // nothing to do.
        mPresenter = new MsgPolymerizationPresenter(this);
        setViewListener();
        // Registration is paired with unRegisterSessionListener in onDestroyView.
        MessageDocker.getInstance().registerSessionListener(this);
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (mPresenter != null) {
            // The list is reloaded on every show, so changes made elsewhere appear when the user
            // returns to this screen.
            mPresenter.getPolymerizationMsgs(mPolyType);
        }
    }

    @Override
    public void initDataFromFront() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key defaults to type 1. For example, arguments without
            // "messagePolymerization" give mPolyType 1 and the first title.
            mPolyType = bundle.getInt("messagePolymerization", 1);
        }
        if (mPolyType == 1) {
            mTitle = getString(R.string.chat_important_follow);
        } else if (mPolyType == 2) {
            mTitle = getString(R.string.chat_important_at);
        }
    }

    private void setViewListener() {
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CTNMessage message = mAdapter.getItem(position);
            }
        });
        mAdapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no plain click follows it.
                CTNMessage message = mAdapter.getItem(position);
                showHandlePop(message);
                return true;
            }
        });
        mAdapter.setOnSendListener(new MsgPolymerizationAdapter.OnSendListener() {
            @Override
            public void onReplySend(CTNMessage ctnMessage) {
                // After a reply is sent from a row, that message is removed from the aggregate
                // both in the presenter and in the adapter.
                if (mPresenter == null || ctnMessage == null) {
                    return;
                }
                mPresenter.deletePolymerizationMsg(mPolyType, ctnMessage.getMsgId());
                mAdapter.remove(ctnMessage);
                // When the last row is removed, the empty view replaces the list without waiting
                // for a reload.
                if (mAdapter.getItemCount() == 0) {
                    showEmptyView(true);
                }
            }
        });
    }

    private void showBottomPop() {
        // The dialog returns an index into this list. The chosen text is compared with the label
        // rather than relying on the index alone.
        final List<String> handleStatus = new ArrayList<>();
        handleStatus.add(getString(R.string.notice_clear_totle_msg_button_title));
        handleStatus.add(getString(R.string.cancel));
        MessageModel.getInstance().showOperateDialog(getActivity(), handleStatus
                , null, 1, false, new Resolve<Integer>() {
            @Override
            public void call(Integer o) {
                // A null or negative index means no option was chosen, so nothing happens.
                if (o == null) {
                    return;
                }
                if (o < 0) {
                    return;
                }
                String content = handleStatus.get(o);
                if (mPresenter != null && TextUtils.equals(content, getString(R.string.notice_clear_totle_msg_button_title))) {
                    mPresenter.clearPolymerizationMsgs(mPolyType);
                    // The empty view is shown right after the clear request, without waiting for
                    // the presenter to deliver an empty list.
                    showEmptyView(true);
                    ToastUtil.showTextViewPrompt(getString(R.string.chat_clear_message_success));
                }
            }
        });
    }

    private void showHandlePop(final CTNMessage message) {
        if (message == null) {
            return;
        }
        final List<String> items = new ArrayList<>();
        // The only option is "delete", so a valid selection is index 0.
        items.add(getString(R.string.delete));
        MessageModel.getInstance().showOperateDialog(getActivity(), items, null, 0, false, new Resolve<Integer>() {
            @Override
            public void call(Integer o) {
                if (o == null) {
                    return;
                }
                if (o < 0 ) {
                    return;
                }
                String content = items.get(o);
                if (mPresenter != null && TextUtils.equals(content, getString(R.string.delete))) {
                    mPresenter.deletePolymerizationMsg(mPolyType, message.getMsgId());
                    mAdapter.remove(message);
                    if (mAdapter.getItemCount() == 0) {
                        showEmptyView(true);
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(MsgPolymerizationContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void addSessionCache(String sessionId, Object o) {
        if (mAdapter != null) {
            mAdapter.addSessionCache(sessionId, o);
        }
    }

    @Override
    public boolean hasSessionCache(String sessionId) {
        // Returns false once onDestroyView has cleared the adapter.
        return mAdapter != null && mAdapter.hasCache(sessionId);
    }

    @Override
    public void showMessages(List<CTNMessage> items) {
        // A null or empty list shows the empty view. Otherwise the list is made visible before the
        // adapter is refilled.
        showEmptyView(items == null || items.size() == 0);
        mAdapter.replaceList(items);
    }

    /**
     * The empty view and the list are always shown one at a time.
     */
    private void showEmptyView(boolean isShowEmpty) {
        if (isShowEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mSessionView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mSessionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        // View and adapter references are cleared, so a destroyed view is not kept alive by this
        // fragment.
        mEmptyView = null;
        mSessionView = null;
        mAdapter = null;
        MessageDocker.getInstance().unRegisterSessionListener(this);
    }

    @Override
    public void onSessionChanged(String s) {

    }

    @Override
    public void onUnreadChanged(String s) {

    }

    @Override
    public void onSyncGroutNotice(String s) {

    }

    @Override
    public void onSyncGroutMemberNotice(String s) {

    }

    @Override
    public void onImportantMessageEvent(int type) {
        // Events for other types are ignored. For example, with mPolyType 2, an event of type 1
        // triggers no reload.
        if (type != mPolyType) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.getPolymerizationMsgs(mPolyType);
        }
    }

    @Override
    public void onAddressChange() {

    }
}
