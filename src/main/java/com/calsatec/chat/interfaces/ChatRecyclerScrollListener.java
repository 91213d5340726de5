package com.calsatec.chat.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Paging of the message list: reaching the top asks for the older page (onLoadPullDown),
 * reaching the bottom for the newer one (onLoadPullUp). A page is asked for once until
 * resetLoadStatus/resetUpLoadStatus say more data came; closeLoading/closeUpLoading stop asking.
 */
public abstract class ChatRecyclerScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    private boolean mLoading;
    private boolean mUpLoading;
    private boolean mDownClosed;
    private boolean mUpClosed = true;
    private int mDownPage = 1;
    private int mUpPage = 1;

    public ChatRecyclerScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mLayoutManager == null) {
            return;
        }
        if (dy < 0 && !mLoading && !mDownClosed && mLayoutManager.findFirstVisibleItemPosition() <= 0) {
            mLoading = true;
            onLoadPullDown(++mDownPage);
        } else if (dy > 0 && !mUpLoading && !mUpClosed
                && mLayoutManager.findLastVisibleItemPosition() >= mLayoutManager.getItemCount() - 1) {
            mUpLoading = true;
            onLoadPullUp(++mUpPage);
        }
    }

    protected void onLoadPullDown(int pageNum) {
    }

    protected void onLoadPullUp(int pageNum) {
    }

    public void closeLoading() {
        mLoading = false;
        mDownClosed = true;
    }

    public void closeUpLoading() {
        mUpLoading = false;
        mUpClosed = true;
    }

    public void resetLoadStatus() {
        mLoading = false;
        mDownClosed = false;
    }

    public void resetUpLoadStatus() {
        mUpLoading = false;
        mUpClosed = false;
    }
}
