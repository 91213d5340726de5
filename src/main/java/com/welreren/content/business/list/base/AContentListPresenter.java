package com.welreren.content.business.list.base;

import android.content.Context;
import android.os.Bundle;

import com.welreren.content.business.adapter.ContentAdapter;
import com.welreren.content.business.interfaces.ContentBinder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Presenter of a paged content list: keeps the rows shown, replaces them on a pull-down and
 * appends a page on a pull-up. Subclasses load the pages.
 */
public abstract class AContentListPresenter implements IContentList.Presenter {

    protected final Context mContext;
    protected IContentList.View mView;
    protected final ContentAdapter<ContentBinder<?>> mAdapter = new ContentAdapter<>();
    protected final List<ContentBinder<?>> mBinders = new ArrayList<>();
    protected Subscription mSubscription;

    public AContentListPresenter(Context context, IContentList.View view) {
        mContext = context;
        mView = view;
    }

    public void initPresenter(Bundle arguments) {
    }

    public ContentAdapter<ContentBinder<?>> getAdapter() {
        return mAdapter;
    }

    /** Shows the first page in place of the rows shown so far. */
    protected void resetRows(List<? extends ContentBinder<?>> rows, boolean hasMore) {
        mBinders.clear();
        mBinders.addAll(rows);
        mAdapter.setBinders(new ArrayList<>(mBinders));
        showRows(hasMore);
    }

    /** Adds a further page below the rows shown. */
    protected void appendRows(List<? extends ContentBinder<?>> rows, boolean hasMore) {
        mBinders.addAll(rows);
        mAdapter.setBinders(new ArrayList<>(mBinders));
        showRows(hasMore);
    }

    private void showRows(boolean hasMore) {
        if (mView != null) {
            mView.showContentView(mBinders.isEmpty() ? IContentList.STATE_EMPTY : IContentList.STATE_CONTENT);
            mView.onLoadFinished(hasMore);
        }
    }

    /** A page could not be loaded. */
    protected void showLoadError() {
        if (mView != null) {
            if (mBinders.isEmpty()) {
                mView.showContentView(IContentList.STATE_NET_ERROR);
            }
            mView.onLoadFinished(true);
        }
    }

    @Override
    public void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mView = null;
    }
}
