package com.syvero.tnoticebox.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syvero.tnoticebox.ConstantConfig;
import com.syvero.tnoticebox.R;
import com.syvero.tnoticebox.contact.SessionContract;
import com.syvero.tnoticebox.db.SessionItem;
import com.syvero.tnoticebox.presenter.SessionPresenter;
import com.syvero.tnoticebox.receiver.OnTPushMsgReceivedEvent;
import com.syvero.tnoticebox.ui.adpter.SessionAdapter;
import com.syvero.tnoticebox.ui.widget.DelDialog;
import com.syvero.tnoticebox.util.NoticeSensorsUtils;
import com.syvero.tnoticebox.util.tab.RefreshSessionViewEvent;
import com.syvero.tnoticebox.util.tab.RefreshTabCountEvent;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.toon.common.base.BaseFragment;
import com.welreren.toon.common.ui.view.Header;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The notice box: one row per app or organisation that sent notices, newest first, with its
 * unread count. Tap opens the app's messages and marks them read, long press deletes the row,
 * pull down reloads from the notice server. The total unread count goes to the tab badge; when it
 * comes to zero, Home hides its red dot (NONE_UNREAD_MSG).
 */
public class SessionListFragment extends BaseFragment implements SessionContract.View {

    private SessionContract.Presenter mPresenter;
    private SessionAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private LinearLayout errorView;
    private final CompositeSubscription mBusSubscription = new CompositeSubscription();
    private long mUnread;

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        TextView title = new TextView(getActivity());
        title.setText(R.string.tnoticebox_tab_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, padding);
        if (getActivity() instanceof SessionListActivity) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(title, params);
        return new Header(title);
    }

    @Override
    protected View onCreateContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.fragment_message_list, null);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                mPresenter.loadFromServer();
            }
        });
        emptyView = (LinearLayout) contentView.findViewById(R.id.layout_empty);
        errorView = (LinearLayout) contentView.findViewById(R.id.layout_error);
        errorView.findViewById(R.id.btn_error_try_agin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                mPresenter.loadFromServer();
            }
        });

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SessionAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onSessionsChanged();
            }
        });
        mAdapter.setOnItemClickListener(new SessionAdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openSession(position);
            }
        });
        mAdapter.setOnItemLongCliyckListener(new SessionAdapter.RecyclerViewOnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                new DelDialog(getActivity(), position, new DelDialog.DialogOptListener() {
                    @Override
                    public void ok(int position) {
                        if (position >= 0 && position < mAdapter.getItemCount()) {
                            mPresenter.deleteSessionItemMessage(mAdapter.getItem(position));
                            mAdapter.remove(position);
                        }
                    }

                    @Override
                    public void cancel(int position) {
                    }
                }).show();
                return true;
            }
        });

        mBusSubscription.add(RxBus.getInstance().toObservable(OnTPushMsgReceivedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OnTPushMsgReceivedEvent>() {
                    @Override
                    public void call(OnTPushMsgReceivedEvent event) {
                        if (mPresenter != null) {
                            mPresenter.loadFromServer();
                        }
                    }
                }));
        mBusSubscription.add(RxBus.getInstance().toObservable(RefreshSessionViewEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshSessionViewEvent>() {
                    @Override
                    public void call(RefreshSessionViewEvent event) {
                        // the tab badge was burst: every session counts as read
                        if (mPresenter != null) {
                            mPresenter.markSessionItemsRead(new ArrayList<>(mAdapter.getItems()));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }));

        mPresenter = new SessionPresenter(this);
        mPresenter.init();
        return contentView;
    }

    private void openSession(int position) {
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return;
        }
        SessionItem item = mAdapter.getItem(position);
        NoticeSensorsUtils.sendMessageTypeSensorsData(item.getAppTitle());
        if (item.getUnReadCount() > 0) {
            mPresenter.markRead(item);
            item.setUnReadCount(0);
            mPresenter.markSessionItemRead(item);
            mAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        intent.putExtra("appId", item.getAppId() == null ? 0L : item.getAppId().longValue());
        intent.putExtra("appTitle", item.getAppTitle());
        startActivity(intent);
    }

    private void onSessionsChanged() {
        long unread = 0;
        for (SessionItem item : mAdapter.getItems()) {
            unread += Math.max(item.getUnReadCount(), 0);
        }
        RxBus.getInstance().send(new RefreshTabCountEvent(unread));
        if (unread == 0 && mUnread > 0) {
            // all read: Home's red dot, shown by the push's HAS_UNREAD_MSG, goes
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(ConstantConfig.NONE_UNREAD_MSG));
        }
        mUnread = unread;
        if (mAdapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    public void onTabClick() {
        super.onTabClick();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void hideSnackBar() {
    }

    @Override
    public void showSnackBar() {
    }

    @Override
    public void showErrorView(String msg, int state) {
        refreshLayout.finishRefresh();
        if (mAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else if (msg != null && msg.length() > 0) {
            ToastUtil.showTextViewPrompt(msg);
        }
    }

    @Override
    public void showEmptyView() {
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshCompleted() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoadDialog() {
        showLoadingDialog(true);
    }

    @Override
    public void dismissLoadDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void updateList(List<SessionItem> items) {
        if (items != null) {
            mAdapter.update(items);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBusSubscription.unsubscribe();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
