/*
 * Drives the headline list. initData and pull-down load the first page with an empty end id;
 * pull-up asks for the page after the content id of the last headline received. Each request goes
 * through the model and is observed on the main thread. Its headlines become rows that replace the
 * list for a first page or are appended otherwise. A loading flag drops requests while one is
 * pending, and each row opens the headline's detail screen when tapped.
 */
package com.syvero.content.topline.topline;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvero.content.topline.R;
import com.syvero.content.topline.detail.TopLineDetailRouter;
import com.syvero.content.topline.topline.bean.ToplineMainListBean;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.interfaces.ContentBinder;
import com.welreren.content.business.list.base.AContentListPresenter;
import com.welreren.content.business.list.bean.BaseListInputBean;
import com.welreren.content.business.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the headline list page by page and shows each headline as a row; a tap opens its detail.
 */
public class ToplinePresenter extends AContentListPresenter implements ToplineContract.Presenter {

    private final ToplineFragment mFragment;
    private final ToplineContract.Model mModel = new ToplineModel();
    /**
     * Row layout for every headline. setContentTitle can change it, but only rows built by later
     * loads pick it up, since each binder copies the layout when it is made.
     */
    private int mTitleLayout = R.layout.topline_content_title;
    /**
     * Cursor for the next page: the content id of the last headline of the latest page received,
     * empty until a page arrives.
     */
    private String mLastId = "";
    /**
     * Guards against overlapping requests; it is set before subscribing and cleared in onError and
     * onNext.
     */
    private boolean mLoading;

    public ToplinePresenter(Context context, ToplineFragment fragment) {
        super(context, fragment);
        mFragment = fragment;
    }

    @Override
    public void initPresenter(Bundle arguments) {
    }

    @Override
    public void setContentTitle(int layoutId) {
        mTitleLayout = layoutId;
    }

    @Override
    public void initData() {
        pullDownToGetNew();
    }

    @Override
    public void pullDownToGetNew() {
        load("");
    }

    @Override
    public void pullUpToGetMore() {
        load(mLastId);
    }

    private void load(final String endId) {
        // A pull while a request is pending is ignored, not queued, so a pull-down during a
        // pull-up is lost.
        if (mLoading) {
            return;
        }
        mLoading = true;
        BaseListInputBean input = new BaseListInputBean();
        input.setEndId(endId);
        // The subscription is stored in the base presenter's mSubscription field.
        mSubscription = mModel.fetchToplineList(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToplineMainListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading = false;
                        showLoadError();
                    }

                    @Override
                    public void onNext(ToplineMainListBean page) {
                        // The flag is cleared before the rows are built.
                        mLoading = false;
                        List<ContentBinder<?>> rows = new ArrayList<>();
                        if (page.getList() != null) {
                            for (ToplineMainListBean.ToplineNews news : page.getList()) {
                                rows.add(new NewsBinder(news, mTitleLayout));
                                // Overwritten for each headline, so after the loop it holds the
                                // last one's id; an empty page keeps the previous cursor.
                                mLastId = news.getContentId();
                            }
                        }
                        // endId is empty only for a first page, which replaces the rows; a pull-up
                        // with cursor "42" appends instead. hasMore goes with the rows either way.
                        if (endId.isEmpty()) {
                            resetRows(rows, page.isHasMore());
                        } else {
                            appendRows(rows, page.isHasMore());
                        }
                    }
                });
    }

    /** Row of one headline. */
    private class NewsBinder extends BaseBinder<ToplineMainListBean.ToplineNews> {
        private final int mLayout;

        NewsBinder(ToplineMainListBean.ToplineNews news, int layout) {
            super(news);
            mLayout = layout;
        }

        @Override
        public int getLayoutResId() {
            return mLayout;
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position, int partial) {
            final ToplineMainListBean.ToplineNews news = getItemBean();
            TextView title = holder.getTextView(R.id.tv_topline_title);
            TextView source = holder.getTextView(R.id.tv_topline_source);
            title.setText(news.getTitle());
            // Without a source only the time text from DateUtil.getTimeCircle is shown; otherwise
            // the source and the time are joined by two spaces.
            source.setText(news.getSource() == null ? DateUtil.getTimeCircle(news.getCreateTime())
                    : news.getSource() + "  " + DateUtil.getTimeCircle(news.getCreateTime()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity is null once the fragment is detached, so a late tap does
                    // nothing.
                    if (mFragment.getActivity() != null) {
                        TopLineDetailRouter.openDetail((Activity) mFragment.getActivity(), news.getFileUrl(),
                                news.getContentId(), news.getIdentity(), null);
                    }
                }
            });
        }
    }
}
