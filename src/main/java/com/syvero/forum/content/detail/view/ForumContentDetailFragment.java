/*
 * Builds the detail view of one forum content. onCreate reads contentId, forumId and feedId from
 * the arguments and creates the presenter with a new model, onActivityCreated starts loading, and
 * onDestroy releases the presenter. Like results refresh the like state and re-enable its control.
 * A successful delete ends the hosting activity with RESULT_OK. The base view reads the ids
 * through the three getters at the end.
 */
package com.syvero.forum.content.detail.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.syvero.forum.content.detail.model.ForumContentDetailModel;
import com.syvero.forum.content.detail.presenter.ForumContentDetailPresenter;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailAdapter;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailView;
import com.welreren.content.business.login.util.LoginUtils;
import com.welreren.content.business.view.base.Header;

/**
 * The detail of one forum content. Arguments: contentId, forumId, feedId (the reading card; the
 * signed-in card when not given).
 */
public class ForumContentDetailFragment extends AContentDetailView {
    private final AContentDetailAdapter mAdapter = new AContentDetailAdapter();
    private ForumContentDetailPresenter mPresenter;
    private String mMyFeedId;
    private String mContentId;
    private String mForumId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments become an empty Bundle, so every id read below is then null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mContentId = args.getString("contentId");
        mForumId = args.getString("forumId");
        String feedId = args.getString("feedId");
        // An empty or missing feedId falls back to the signed-in id. This must run before the
        // presenter is built, because the constructor receives mMyFeedId.
        setMyFeedId(TextUtils.isEmpty(feedId) ? LoginUtils.getInstance().getId() : feedId);
        mPresenter = new ForumContentDetailPresenter(this, new ForumContentDetailModel(), mContentId, mMyFeedId);
    }

    @Override
    protected Header onCreateHeader(RelativeLayout headerContainer) {
        // No header of its own; the hosting activity supplies it.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.initDetail();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }

    @Override
    public ForumContentDetailPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected AContentDetailAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onCollectionSuccess(boolean cancel) {
        // Success and failure both re-enable the like control, so it can be tapped again; only
        // failure adds a toast.
        updateLikeStatus();
        setLikeClickAble(true);
    }

    @Override
    public void onCollectionFailure(boolean type, Exception throwable) {
        updateLikeStatus();
        setLikeClickAble(true);
        showNetErrorToast();
    }

    @Override
    public void onDetailDeleteSuccess() {
        Activity activity = getActivity();
        // Null once the fragment is detached; then nothing is finished.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onDetailDeleteFailure(Exception e) {
        showNetErrorToast();
    }

    @Override
    protected void setMyFeedId(String feedId) {
        mMyFeedId = feedId;
    }

    @Override
    protected String getMyFeedId() {
        return mMyFeedId;
    }

    /**
     * The base view's rss id is the forum id and its trends id is the content id.
     */
    @Override
    protected String getRssId() {
        return mForumId;
    }

    @Override
    protected String getTrendsId() {
        return mContentId;
    }
}
