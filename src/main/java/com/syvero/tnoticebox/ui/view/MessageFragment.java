/*
 * Shows one app's push messages in a reversed list, with position 0 at the bottom and pull-down to
 * fetch older history. It reads appId and appTitle from its arguments, builds the header and
 * views, then creates a MessagePresenter and calls load(appId). The presenter answers through the
 * MessageContract.View methods to fill the list, merge new messages, add history and switch
 * between the list, empty and no-network views. New and history batches are deduplicated by
 * message id against the adapter's items before merging. The presenter is released in onDestroy.
 */
package com.syvero.tnoticebox.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syvero.base.utils.DLog;
import com.syvero.tnoticebox.R;
import com.syvero.tnoticebox.contact.MessageContract;
import com.syvero.tnoticebox.items.ItemWrapper;
import com.syvero.tnoticebox.presenter.MessagePresenter;
import com.syvero.tnoticebox.ui.adpter.MessageAdapter;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.welreren.toon.common.base.BaseFragment;
import com.welreren.toon.common.ui.view.Header;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description: 推送详情页
 */
public class MessageFragment extends BaseFragment implements MessageContract.View{

    private RecyclerView mRecyclerView;
    private MessageContract.Presenter mPresenter;
    private MessageAdapter mAdapter;
    private NavigationBuilder mNavigationBuilder;
    /**
     * Replaced in onCreate from the arguments and used as the header title.
     */
    private String appTitle = "";
    /**
     * Replaced in onCreate, so -1 only holds before then; it is the id passed to load.
     */
    private long appId = -1;
    /**
     * Kept as a field so moveToBottom can scroll it directly.
     */
    private LinearLayoutManager layoutManager;
    // 下拉刷新
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    //空view
    private LinearLayout empty_view;
    //无网view
    private LinearLayout nonet_view;
    //无网重试Btn
    private TextView try_agin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate; a missing appId key reads as 0 and a missing
        // appTitle as null.
        appId = getArguments().getLong("appId");
        appTitle = getArguments().getString("appTitle");
    }

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(getActivity(), container);
        builder.setTitle(appTitle);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        return builder.build();
    }


    @Override
    public View onCreateContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.fragment_message_list, null);
        //下拉刷新
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refreshLayout);
        classicsHeader = (ClassicsHeader) contentView.findViewById(R.id.classicsHeader);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setEnableAutoLoadMore(false);//是否在列表不满一页时候开启上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The last adapter item is the anchor for the older page; with an empty list
                // nothing is requested.
                if (mAdapter.getItemCount() > 0) {
                    mPresenter.loadHistoryFromLocal(mAdapter.getLastItem());
                }
            }
        });
        // Hides the header's last-update time and shrinks its arrow to nothing.
        classicsHeader.setEnableLastTime(false);
        classicsHeader.setDrawableArrowSize(0);

        //空view
        empty_view = (LinearLayout) contentView.findViewById(R.id.layout_empty);
        //无网View
        nonet_view = (LinearLayout) contentView.findViewById(R.id.layout_error);
        //无网重试
        try_agin = (TextView) nonet_view.findViewById(R.id.btn_error_try_agin);
        try_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying goes straight to the server rather than the local history path.
                mPresenter.loadFromServer();
            }
        });

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setStackFromEnd(true);
        // Reverse layout draws position 0 at the bottom edge, which is why every "scroll to
        // bottom" here targets position 0.
        layoutManager.setReverseLayout(true);

        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new MessageAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);//禁止惯性
        // The presenter is created only after the adapter and views exist, because its callbacks
        // use them; the listeners above read mPresenter only when fired.
        mPresenter = new MessagePresenter(this);
        mPresenter.load(appId);

        return contentView;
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
    public void updateList(List<ItemWrapper> data) {
        mAdapter.update(data);
        // After each full update the view jumps to position 0, the bottom in this reversed layout.
        moveToBottom();
    }

    private void moveToBottom() {
        // 滚动到底部
        layoutManager.scrollToPosition(0);
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onNewMessage(final List<ItemWrapper> data) {
        // Duplicates are filtered on the main thread, as are the adapter merge and the empty or
        // list view switch.
        Observable.just(data)
                .map(new Func1<List<ItemWrapper>, List<ItemWrapper>>() {
                    @Override
                    public List<ItemWrapper> call(List<ItemWrapper> data) {
                        // Filtering changes both the incoming list and the adapter's items in
                        // place, so the list returned is the trimmed batch.
                        filterCurrentList(data);
                        return data;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ItemWrapper>>() {
                    @Override
                    public void call(List<ItemWrapper> itemWrappers) {
                        mAdapter.onNewMessage(itemWrappers);
                        // The view state follows the merged adapter, not the batch: an empty batch
                        // into an empty adapter gives count 0 and the empty view.
                        if (mAdapter.getItemCount() == 0) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }
                        moveToBottom();
                    }
                });
    }

    @Override
    public void onShowHistory(final List<ItemWrapper> data) {
        // A null history batch is ignored; the refresh header is ended separately by
        // onHistoryComplete.
        if (data != null) {
            Observable.just(data)
                    .map(new Func1<List<ItemWrapper>, List<ItemWrapper>>() {
                        @Override
                        public List<ItemWrapper> call(List<ItemWrapper> data) {
                            filterCurrentList(data);
                            return data;
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ItemWrapper>>() {
                        @Override
                        public void call(List<ItemWrapper> itemWrappers) {
                            // History is merged without scrolling or switching views, so the
                            // reader's position is left alone.
                            mAdapter.onShowHistory(itemWrappers);
                        }
                    });
        }
    }


    /**
     * 去重：同一 msgId 只保留 indexNo 较大的一条
     */
    private void filterCurrentList(List<ItemWrapper> data) {
        // The incoming list must allow removal through its iterator; a fixed-size or unmodifiable
        // list throws. Example: the adapter holds msgId A with indexNo 5 at position 2. An
        // incoming A with indexNo 7 removes the adapter copy and notifies position 2, and the new
        // one is kept; an incoming A with indexNo 3 is dropped instead. On equal indexNo the
        // incoming copy wins.
        Iterator<ItemWrapper> iterator = data.iterator();
        while (iterator.hasNext()) {
            ItemWrapper next = iterator.next();
            // The bound is re-read each pass, so a removal from the adapter shrinks it at once.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                ItemWrapper item = mAdapter.getItems().get(i);
                if (next.getMsg().getMsgId().equals(item.getMsg().getMsgId())) {
                    // The log line expects every duplicate to carry a body with a title.
                    DLog.w("重复移除：" + next.getBody().getTitle().getText());
                    if (next.getMsg().getIndexNo() >= item.getMsg().getIndexNo()) {
                        mAdapter.getItems().remove(item);
                        // The item is removed through getItems() directly, so the adapter is told
                        // of position i on its own.
                        mAdapter.notifyItemRemoved(i);
                    } else {
                        iterator.remove();
                    }
                    // Only the first match per incoming item is handled; later duplicates of the
                    // same id in the adapter are not checked.
                    break;
                }
            }
        }
    }

    @Override
    public void hideEmptyView() {
        // Each of the three view-state methods first stops both refresh and load-more, so no
        // indicator keeps running under the newly shown view.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        empty_view.setVisibility(View.GONE);
        nonet_view.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        nonet_view.setVisibility(View.GONE);
    }

    @Override
    public void showNetErrorView() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setVisibility(View.GONE);
        empty_view.setVisibility(View.GONE);
        nonet_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshComplete() {
        // Ends only the load-more state; the pull-down header driven by history loads is ended in
        // onHistoryComplete.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onHistoryComplete() {
        refreshLayout.finishRefresh();
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before onCreateContentView created the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

}
