/*
 * Fragment that shows the paged comment list for one content item and acts as the view side of a
 * presenter. onCreateView reads the content id from the fragment arguments, wires itself as
 * refresh and load listener of the RefreshLoadLayout, optionally fills a stub with a subclass
 * layout, attaches the adapter and a vertical layout manager, and then asks the presenter for the
 * first page. The presenter answers through resetCommentToView for a fresh page or
 * appendCommentToView for a further page; both store the shared hasMore flag, end the layout's
 * spinner and replace or extend the adapter's binders. Pull and load gestures arrive in
 * onStateChanged, which checks the network before asking the presenter. The presenter and adapter
 * are created lazily on first use and released in onDestroy.
 */
package com.welreren.content.business.comment.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.syvero.toon.view.RefreshLoadLayout;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.R;
import com.welreren.content.business.adapter.ContentAdapter;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.IContentComment;
import com.welreren.content.business.comment.IContentCommentItem;
import com.welreren.content.business.comment.IContentCommentPresenter;
import com.welreren.content.business.comment.IContentCommentView;
import com.welreren.content.business.config.ContentConfig;
import com.welreren.content.business.log.Log;
import com.welreren.content.business.tnetwork.utils.NetWorkUtil;
import com.welreren.content.business.util.BundleUtils;
import com.welreren.content.business.util.ErrorUtil;

import java.util.List;

/**
 * page: comment list view fragment
 * describe: implements IContentCommentView
 */
public class DefaultContentCommentView extends Fragment implements IContentCommentView, RefreshLoadLayout.RefreshListener, RefreshLoadLayout.LoadListener {

    /**
     * Filled from the arguments in initBundleData and returned by getHostId, so it stays null
     * until onCreateView has run.
     */
    protected String contentId;
    private BundleUtils mBundleUtils;
    private LinearLayoutManager layoutManager;
    protected RecyclerView id_content_view;

    protected RefreshLoadLayout content_comment_view_container;
    /**
     * Both lazy fields are volatile so the double-checked creation in their getters publishes a
     * fully built object.
     */
    protected volatile ContentAdapter commentAdapter;
    protected volatile IContentCommentPresenter commentPresenter;

    protected View rootView;
    /**
     * Last hasMore value from a presenter response, replayed onto the layout when a request is
     * skipped while offline.
     */
    protected boolean hasMore;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come before init at the end of this method: getHostId returns contentId, and the
        // presenter is built with that id, so reading the bundle later would create it with a null
        // host.
        initBundleData();
        rootView = View.inflate(getContext(), R.layout.content_comment_view, null);
        content_comment_view_container = (RefreshLoadLayout) rootView.findViewById(R.id.content_comment_view_container);
        content_comment_view_container.setRefreshListener(this);
        content_comment_view_container.setLoadListener(this);
        // Must be assigned before setAdapter, which silently does nothing while this field is
        // null.
        id_content_view = (RecyclerView) rootView.findViewById(R.id.id_content_view);
        // Runs before the list is configured; a subclass layout goes into the stub and the stub is
        // hidden otherwise.
        initViewStub(rootView);

        setAdapter();

        layoutManager = new LinearLayoutManager(getActivity());
        id_content_view.setLayoutManager(layoutManager);

        init(getHostId());
        return rootView;
    }

    /**
     * Lazily creates one BundleUtils per fragment and reuses it on later calls.
     */
    protected BundleUtils getBundleUtils() {
        if (mBundleUtils == null) {
            mBundleUtils = new BundleUtils();
        }
        return mBundleUtils;
    }

    protected void initBundleData() {
        contentId = getBundleUtils().getBundleStringValue(this, ContentConfig.CONTENT_JSON_KEY_CONTENT_ID);
    }

    protected String getHostId() {
        return contentId;
    }

    /**
     * A stub is inflated only for a positive layout id; an id of 0 or less, or an exception during
     * inflation, hides the stub instead, so a bad subclass layout never stops the list from being
     * built.
     */
    private void initViewStub(View view) {
        if (view != null) {
            ViewStub stub = (ViewStub) view.findViewById(R.id.content_comment_view_stub);
            if (stub != null) {
                int resource = getViewStubResource();
                if (resource > 0) {
                    try {
                        stub.setLayoutResource(resource);
                        stub.inflate();
                    } catch (Exception ex) {
                        stub.setVisibility(View.GONE);
                    }
                } else {
                    stub.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Default of 0 keeps the stub hidden; subclasses return a layout id to add their own view.
     */
    protected int getViewStubResource() {
        return 0;
    }

    protected void setAdapter() {
        if (id_content_view != null) {
            id_content_view.setAdapter(getCommentAdapter());
        }
    }

    protected void init(String hostId) {
        IContentCommentPresenter presenter = getCommentPresenter();
        if (presenter == null) {
            Log.logE("essential instance is null");
        } else {
            // Starts the list with 0 as the input argument, the same request the refresh gesture
            // sends in onStateChanged.
            presenter.requestComments(this, new DefaultContentCommentListInput(ContentConfig.CONTENT_INT_ZERO));
        }
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void resetCommentToView(@NonNull List<BaseBinder> binders, boolean hasMore) {
        this.hasMore = hasMore;
        // Ends the pull-to-refresh spinner before the data changes, so a finished refresh never
        // leaves it running.
        content_comment_view_container.finishRefresh();
        content_comment_view_container.setHasMore(this.hasMore);
        if (getCommentAdapter() == null) {
            Log.logE("essential instance is null");
        } else {
            getCommentAdapter().setBinders(binders);
        }
    }

    @Override
    public void appendCommentToView(@NonNull List<BaseBinder> binders, boolean hasMore) {
        this.hasMore = hasMore;
        // finishLoad receives hasMore, letting the layout end the load spinner and know whether
        // more pages exist.
        content_comment_view_container.finishLoad(this.hasMore);
        content_comment_view_container.setHasMore(this.hasMore);
        if (getCommentAdapter() == null) {
            Log.logE("essential instance is null");
        } else {
            getCommentAdapter().appendBinders(binders);
        }
    }

    @Override
    public void notifyItemChange(@NonNull int position) {
    }

    @Override
    public void removeBinderToView(int position) {
        if (getCommentAdapter() == null) {
            Log.logE("essential instance is null");
        } else {
            // Out-of-range positions are ignored; with 3 items, position 3 or -1 removes nothing.
            if (position >= 0 && position < getCommentAdapter().getItemCount()) {
                getCommentAdapter().remove(position);
            }
        }
    }

    @Override
    public <I extends ErrorUtil.NetWorkErrorResult> void onCommentListResponseError(@NonNull I errorCode) {
    }

    @Override
    public void onAddCommentResponseSuccess(@NonNull BaseBinder<IContentCommentItem> binder) {
    }

    @Override
    public <I extends ErrorUtil.NetWorkErrorResult> void onAddCommentResponseError(@NonNull I errorCode) {
    }

    @Override
    public <I extends IContentComment> void onDeleteCommentResponseSuccess(@NonNull I comment, int position) {
    }

    @Override
    public <I extends ErrorUtil.NetWorkErrorResult> void onDeleteCommentResponseError(@NonNull I errorCode, int position) {
        // A toast appears only when an error object is given; the position argument is not used
        // here.
        if (errorCode != null) {
            ToastUtil.showErrorToast(errorCode.getErrorMsg());
        }
    }

    //****************************************************************************life circle start

    @Override
    public IContentCommentPresenter getCommentPresenter() {

        // Double-checked creation; the presenter receives this view and the host id, and a call
        // after onDestroy builds a new one.
        if (commentPresenter == null) {
            synchronized (DefaultContentCommentView.class) {
                if (commentPresenter == null) {
                    commentPresenter = new DefaultContentCommentPresenter(this, getHostId());
                }
            }
        }
        return commentPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its own work, then drops both references so the next getter
        // call starts fresh.
        if (commentPresenter != null) {
            commentPresenter.onDestroy();
            commentPresenter = null;
        }
        if (commentAdapter != null) {
            commentAdapter = null;
        }
    }

    protected ContentAdapter getCommentAdapter() {
        if (commentAdapter == null) {
            synchronized (DefaultContentCommentView.class) {
                if (commentAdapter == null) {
                    commentAdapter = new ContentAdapter();
                }
            }
        }
        return commentAdapter;
    }

    //****************************************************************************life circle end

    //****************************************************************************refresh load view opt start
    @Override
    public void onStateChanged(RefreshLoadLayout refreshLoadLayout, int state, int old) {
        // The existing case comments mark refresh and load more; any state not listed is ignored.
        switch (state) {
            // refresh
            case 2048:
                // Offline, no request is sent; the spinner is ended by hand, since no response
                // will arrive to end it, and the old hasMore is reapplied.
                if (checkNetStatus()) {
                    getCommentPresenter().requestComments(this, new DefaultContentCommentListInput(ContentConfig.CONTENT_INT_ZERO));
                } else {
                    ToastUtil.showTextViewPrompt(getContext().getString(R.string.content_net_error_toast));
                    content_comment_view_container.finishRefresh();
                    content_comment_view_container.setHasMore(hasMore);
                }
                break;
            // load more
            case 524288:
                if (checkNetStatus()) {
                    // Only the next page is requested here; the presenter keeps the paging
                    // position.
                    getCommentPresenter().requestMore();
                } else {
                    ToastUtil.showTextViewPrompt(getContext().getString(R.string.content_net_error_toast));
                    content_comment_view_container.finishLoad(hasMore);
                    content_comment_view_container.setHasMore(hasMore);
                }
                break;
            // Reapplies the stored hasMore flag without starting any request.
            case 65536:
                content_comment_view_container.setHasMore(hasMore);
                break;
            default:
                break;
        }
    }

    private boolean checkNetStatus() {
        return NetWorkUtil.isNetworkAvailable(getContext());
    }

    @Override
    public boolean updateRefreshView(View container, int state) {
        // Returns true only when the layout reports pull-to-refresh as disabled, and false
        // otherwise.
        if (!content_comment_view_container.isEnablePtr()) {
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh(RefreshLoadLayout layout) {

    }

    @Override
    public void onLoad(RefreshLoadLayout layout) {

    }

    @Override
    public boolean updateLoadView(View container, int state) {
        // Same rule as updateRefreshView, based on whether pull-to-load is enabled.
        if (!content_comment_view_container.isEnablePtlOrPtll()) {
            return true;
        }
        return false;
    }
    //****************************************************************************refresh load view opt end
}
