/*
 * Base fragment for a content detail screen: it inflates a pull-to-load RecyclerView with skeleton
 * placeholders, a sticky like/comment tab header and a bottom comment bar, and forwards user
 * actions to the presenter from getPresenter(). The presenter pushes results back through the
 * IContentDetailView methods, such as bindDetailToView, the notify* methods and the show*View
 * methods. Subclasses supply the adapter and the feed and id values. A scroll listener keeps the
 * sticky tab header in step with the tab row inside the list. When a comment editor is opened,
 * getScrollTag records the tapped row's screen rectangle in mTapPosition and hands out this
 * instance's tag, and the EventDispatcher handlers scroll the list only for events carrying that
 * tag; they are registered in initView and unregistered in onDestroy.
 */
package com.syvero.forum.content.lib.content.detail.impl;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.bean.EventTrendsDelete;
import com.syvero.forum.content.lib.content.detail.DetailInputPlaceHolderPlug;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.IContentDetailView;
import com.syvero.forum.content.lib.content.detail.IDetailActivityBack;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailCommentBean;
import com.syvero.forum.content.lib.content.detail.view.ContentDetailLikeCommentTabView;
import com.syvero.forum.view.ToonEmptyView;
import com.syvero.forum.widget.input.CommentEditInputOpen;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.dependencies.widgets.dialog.DialogProvider;
import com.welreren.content.business.event.EventDispatcher;
import com.welreren.content.business.event.ScrollByEvent;
import com.welreren.content.business.list.base.core.FoucsLinearLayoutManager;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.ContentLog;
import com.welreren.content.business.util.ScreenUtils;
import com.welreren.content.business.util.ViewUtils;
import com.welreren.content.business.view.base.BaseFragment;
import com.welreren.content.business.widget.input.bean.EditPositionEvent;
import com.welreren.toon.view.RefreshLoadLayout;
import com.welreren.toon.view.bean.TDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * <p>
 * AContentDetailView 详情视图，区别了评论和点赞的视图；
 * </p>
 *
 */
public abstract class AContentDetailView extends BaseFragment implements IContentDetailView {

    /**
     * Host screen callback set through setOnDetailActivityBack; it stays null until then, and
     * setRightMenuBtnVisibility does nothing while it is null.
     */
    protected IDetailActivityBack mActivityBack;

    /**
     * Container of the bottom comment bar; DetailInputPlaceHolderPlug is built on it and its
     * height is passed to the adapter as the comment bar height.
     */
    protected View mCommentHolder;
    /**
     * Skeleton layout shown while the detail loads; once showPlaceHolder(false) runs it is
     * detached from the root view.
     */
    protected View mPlaceholder;

    /**
     * Skeleton bars of the placeholder layout; setSkin tints each one that the layout contains
     * with the subtitle colour.
     */
    protected View vPlace1;
    protected View vPlace2;
    protected View vPlace3;
    protected View vPlace4;
    protected View vPlace5;
    /**
     * Skeleton pieces of the placeholder header; tinted with the same subtitle colour as the bars
     * above.
     */
    protected View hPlace1;
    protected View hPlace2;
    protected View hPlace3;
    protected View hPlace4;

    /**
     * Tab container looked up in initView only so that setSkin can give it the background colour.
     */
    protected View detail_tab_like_comment;


    /**
     * Wraps the list and reports load-state changes; its has-more flag decides whether pull-up
     * loading can still start.
     */
    private RefreshLoadLayout mRefreshLoadLayout;
    private RecyclerView mDetailRecyclerView;
    private FoucsLinearLayoutManager mLayoutManager;


    private ToonEmptyView mToonEmptyView;

    /**
     * Sticky copy of the like/comment tab row, kept outside the list; hidden until the list has
     * scrolled onto or past the in-list tab row.
     */
    private ContentDetailLikeCommentTabView mStickyHeaderView;
    /**
     * Adapter position of the in-list tab row, set the first time that row is the first visible
     * item; stays -1 until then and is passed to the presenter when a sticky tab is clicked.
     */
    private int mStichyHeaderPosition = -1;


    /**
     * Tab labels are read once when the fragment is constructed; notifyStickyHeaderView appends
     * the counts to them directly, with no separator.
     */
    private final String TV_COMMENT = AppContextUtils.getAppContext().getString(R.string.content_detail_tab_comment);
    private final String TV_LIKE = AppContextUtils.getAppContext().getString(R.string.content_detail_tab_like);

    /**
     * Last comment bean tapped in the list; set by the item click listener and cleared by
     * clearCommentData.
     */
    private ContentDetailCommentBean mCommentBean;

    /**
     * Bottom comment bar helper; created once by initCommentInput and dropped by
     * resetCommentInput.
     */
    private DetailInputPlaceHolderPlug mInputPlaceHolderPlug;

    /**
     * 随机生成的UUID，用来匹配接收到的ScrollByEvent和EditPositionEvent
     */
    private String mCommentInputActScrollTag = UUID.randomUUID().toString();

    /**
     * Image margins in dp used by showErrorStatusView; they are converted to pixels with
     * ScreenUtils.dp2px each time they are used.
     */
    private int errorStatusImgMarginTop = 120;
    private int errorStatusImgMarginBotton = 44;
    //默认参数
    private static final int mNumNagative = -1;

    /**
     * Builds the content view; initView must run first, because setListener needs the adapter and
     * addRecyclerViewScrollListener needs the list and sticky header fields, and without them the
     * scroll listener is silently not added.
     */
    @Override
    protected View onCreateContentView() {
        // Pan mode moves the window up when the keyboard opens instead of resizing it, so the list
        // height does not change while the comment input is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view = View.inflate(getContext(), R.layout.content_detail_base_view, null);
        initView(view);
        setListener();
        addRecyclerViewScrollListener();
        return view;
    }

    @Override
    public void showLoading(boolean cancelable) {
        showLoadingDialog(cancelable);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    /**
     * Hiding removes the placeholder from the root content view instead of setting it to GONE, and
     * the root is cast to ViewGroup; showing only sets its visibility and does not add it back.
     */
    @Override
    public void showPlaceHolder(boolean show) {
        int visable = show ? View.VISIBLE : View.GONE;
        if (mPlaceholder != null) {
            if(!show){
                if(mContentView != null) {
                    ViewGroup viewGroup  = (ViewGroup)mContentView;
                    viewGroup.removeView(mPlaceholder);
                }

            }else {
                mPlaceholder.setVisibility(visable);
            }
        }
    }


    /**
     * Opens the editor from the current activity; scrollTag is either this fragment's tag or null,
     * and a null tag means no later ScrollByEvent or EditPositionEvent will match it.
     */
    @Override
    public void openCommentEditActivity(int requestCode, AuthorBean feed, String hint, String txt, String imgPath, String scrollTag) {
        CommentEditInputOpen.open(AppContextUtils.getCurrentActivity(), requestCode, feed, hint, txt, imgPath, scrollTag);
    }

    @Override
    public void onStop() {
        // Leaving the foreground stops any playing voice through the presenter.
        super.onStop();
        stopCurrentVoice();
    }

    @Override
    public void onDestroy() {
        // Unregisters the three handlers registered in initView; they are final fields, so the
        // same instances are removed.
        EventDispatcher.unregister(mScrollHandler);
        EventDispatcher.unregister(mEditPositionHandler);
        EventDispatcher.unregister(mEventContentDeleteHandler);
        super.onDestroy();
    }

    /**
     * Wires the inflated layout; with a null view nothing is looked up, the adapter is not
     * attached and no event handler is registered.
     */
    protected void initView(View view) {
        if (view != null) {
            initStickHeaderView(view);
            mPlaceholder = view.findViewById(R.id.content_detail_placeholder_layout);
            vPlace1 = view.findViewById(R.id.placeholder1);
            vPlace2 = view.findViewById(R.id.placeholder2);
            vPlace3 = view.findViewById(R.id.placeholder3);
            vPlace4 = view.findViewById(R.id.placeholder4);
            vPlace5 = view.findViewById(R.id.placeholder5);

            hPlace1 = view.findViewById(R.id.trends_placeholder_headimg);
            hPlace2 = view.findViewById(R.id.trends_placeholder_head1);
            hPlace3 = view.findViewById(R.id.trends_placeholder_head2);
            hPlace4 = view.findViewById(R.id.trends_placeholder_head3);

            detail_tab_like_comment = view.findViewById(R.id.detail_tab_like_comment);

            mToonEmptyView = (ToonEmptyView) view.findViewById(R.id.empty_view);
            mCommentHolder = view.findViewById(R.id.placeholder);
            mRefreshLoadLayout = (RefreshLoadLayout) view.findViewById(R.id.content_detail_recycler_view);
            mDetailRecyclerView = (RecyclerView) view.findViewById(R.id.id_content_view);
            // The adapter comes from the subclass and is attached before the layout manager is
            // set.
            mDetailRecyclerView.setAdapter(getAdapter());

            mLayoutManager = new FoucsLinearLayoutManager(getActivity());
            mDetailRecyclerView.setLayoutManager(mLayoutManager);

            // Scroll and edit-position events are matched against mCommentInputActScrollTag inside
            // the handlers, while delete events are forwarded to the presenter unfiltered.
            EventDispatcher.register(ScrollByEvent.class, mScrollHandler);
            EventDispatcher.register(EditPositionEvent.class, mEditPositionHandler);
            EventDispatcher.register(EventTrendsDelete.class, mEventContentDeleteHandler);

            mRefreshLoadLayout.setLoadListener(new RefreshLoadLayout.EmptyLoadListener() {
                @Override
                public void onStateChanged(RefreshLoadLayout layout, int state, int oldState) {
                    // Only this single state is acted on; every other state change of the refresh
                    // layout is ignored.
                    switch (state) {
                        // 上拉加载更多
                        case 524288:
                            if (getPresenter() != null) {
                                getPresenter().pullUpToRefresh();
                            }
                            break;
                    }
                }
            });
            setSkin();
        }
    }

    /**
     * Applies skin colours: the root, placeholder and tab container get the background colour, and
     * every skeleton bar that exists gets the subtitle colour.
     */
    private void setSkin() {
        if (mRefreshLoadLayout != null) {
            mRefreshLoadLayout.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        }
        if (mPlaceholder != null) {
            mPlaceholder.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        }
        if (vPlace1 != null) {
            vPlace1.setBackgroundColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
        if (vPlace2 != null) {
            vPlace2.setBackgroundColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
        if (vPlace3 != null) {
            vPlace3.setBackgroundColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
        if (vPlace4 != null) {
            vPlace4.setBackgroundColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
        if (vPlace5 != null) {
            vPlace5.setBackgroundColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }

        if (hPlace1 != null) {
            hPlace1.setBackgroundColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
        if (hPlace2 != null) {
            hPlace2.setBackgroundColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
        if (hPlace3 != null) {
            hPlace3.setBackgroundColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
        if (hPlace4 != null) {
            hPlace4.setBackgroundColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
        if (detail_tab_like_comment != null) {
            detail_tab_like_comment.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        }
    }

    /**
     * Finds the sticky tab row, hides it, and routes its tab clicks to the presenter together with
     * the stored in-list tab position.
     */
    private void initStickHeaderView(View view) {
        if (view != null) {
            mStickyHeaderView = (ContentDetailLikeCommentTabView) view.findViewById(R.id.content_detail_tab_view);
            if (mStickyHeaderView != null) {
                mStickyHeaderView.setVisibility(View.GONE);
                mStickyHeaderView.setTabViewCheckedChanged(new ContentDetailLikeCommentTabView.ITabViewCheckedChanged() {
                    @Override
                    public void checkCommentTab() {
                        if (getPresenter() != null) {
                            // mStichyHeaderPosition may still be -1 here if the in-list tab row
                            // has never been the first visible item.
                            getPresenter().notifyTabItemBinder(mStichyHeaderPosition, ContentDetailTabStatus.COMMENT);
                        }
                    }

                    @Override
                    public void checkLikeTab() {
                        if (getPresenter() != null) {
                            getPresenter().notifyTabItemBinder(mStichyHeaderPosition, ContentDetailTabStatus.LIKE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps the sticky tab row in step with scrolling; it is added only if both the list and the
     * sticky header were found in initView.
     */
    private void addRecyclerViewScrollListener() {
        if (mDetailRecyclerView != null && mStickyHeaderView != null) {
            mDetailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (mLayoutManager != null) {
                        // Returns -1 while the list has no laid-out children.
                        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                        if (mLayoutManager.getItemCount() >= firstVisiblePosition) {
                            //通知Prensenter当前滚动到的position
                            if (getPresenter() != null) {
                                getPresenter().onScrollingIndex(firstVisiblePosition);
                            }

                            // The sticky header is updated only when the first visible row has a
                            // view; otherwise visibility stays as it was.
                            View itemView = mLayoutManager.findViewByPosition(firstVisiblePosition);
                            //判断滚动到第一个可观察Item的位置
                            if (itemView != null) {
                                View view = itemView.findViewById(R.id.content_detail_tab_view);
                                if (view instanceof ContentDetailLikeCommentTabView) {
                                    ContentDetailLikeCommentTabView itemStickyView = (ContentDetailLikeCommentTabView) view;
                                    //找到tab的位置
                                    mStichyHeaderPosition = firstVisiblePosition;
                                    // Copies the checked tab of the in-list row into the sticky
                                    // row so both show the same selection.
                                    mStickyHeaderView.check(itemStickyView.getCheckedRadioButtonId(), true);
                                }
                                // Example: with the tab row at position 3, a first visible
                                // position of 3 or more shows the sticky row, and scrolling back
                                // so position 2 is first hides it again.
                                if (mStichyHeaderPosition == -1) {
                                    mStickyHeaderView.setVisibility(View.GONE);
                                } else if (firstVisiblePosition >= mStichyHeaderPosition) {
                                    mStickyHeaderView.setVisibility(View.VISIBLE);
                                } else {
                                    mStickyHeaderView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the comment bar only once; later calls do nothing until resetCommentInput clears the
     * helper.
     */
    @Override
    public void initCommentInput(AuthorBean feed) {
        if (mInputPlaceHolderPlug == null) {
            mInputPlaceHolderPlug = new DetailInputPlaceHolderPlug(mCommentHolder);
            mInputPlaceHolderPlug.setFeed(feed);
            // The like button state is set only when a feed is given and a presenter exists;
            // otherwise it keeps its default.
            if (getPresenter() != null && feed != null) {
                mInputPlaceHolderPlug.setLikeBtnState(getPresenter().getLikeStatus());
            }
            // Routes every comment bar action to an overridable method, so subclasses change
            // behaviour by overriding those methods rather than the callback.
            mInputPlaceHolderPlug.setPlaceHolderPlugBack(new DetailInputPlaceHolderPlug.IDetailInputPlaceHolderPlugBack() {
                @Override
                public void clickShare(ImageView imageView) {
                    clickShareEvent(imageView);
                }

                @Override
                public void clickLike() {
                    clickLikeEvent();
                }

                @Override
                public void clickInput() {
                    clickInputEvent();
                }

                @Override
                public void onPortraitViewClickListener() {
                    onCommentPortraitViewClickListener();
                }

                @Override
                public void onBackgroundViewClickListener() {
                    onCommentBarBackgroundClickListener();
                }
            });
        }
    }

    protected void clickShareEvent(ImageView imageView) {
        if (getPresenter() != null) {
            getPresenter().requestShare(imageView);
        }
    }

    /**
     * Optimistic toggle: the button shows the opposite of the presenter's current like state and
     * is disabled, and it stays disabled until setLikeClickAble(true) is called.
     */
    protected void clickLikeEvent() {
        if (getPresenter() != null) {
            boolean hasLike = getPresenter().getLikeStatus();
            if (mInputPlaceHolderPlug != null) {
                mInputPlaceHolderPlug.setLikeBtnState(!hasLike);
                mInputPlaceHolderPlug.setLikeBtnClickAble(false);
            }
            // The state read before the toggle decides the request: already liked sends a dislike,
            // otherwise a like.
            if (hasLike) {
                getPresenter().requestDislike();
            } else {
                getPresenter().requestDoLike();
            }
        }
    }

    /**
     * Empty hooks for subclasses; the comment bar calls them for portrait and background taps.
     */
    protected void onCommentBarBackgroundClickListener(){
    }

    protected void onCommentPortraitViewClickListener(){
    }

    /**
     * A null bean and null scroll tag open the editor as a new top-level comment, with no list
     * scrolling tied to it.
     */
    protected void clickInputEvent() {
        if (getPresenter() != null) {
            getPresenter().openCommentEditActivity(null, null, false);
        }
    }

    /**
     * Detaches the callback first so the old bar stops forwarding clicks, then drops the helper so
     * the next initCommentInput builds a new one.
     */
    @Override
    public void resetCommentInput() {
        if (mInputPlaceHolderPlug != null) {
            mInputPlaceHolderPlug.setPlaceHolderPlugBack(null);
        }
        mInputPlaceHolderPlug = null;
    }

    /**
     * Registers item and tab click handling on the subclass adapter; nothing is registered if
     * getAdapter() returns null.
     */
    private void setListener() {
        if (getAdapter() != null) {
            getAdapter().setOnItemClickListener(new AContentDetailAdapter.OnItemClickListener() {
                @Override
                public void clickItem(final int position, IContentDetailItemBean bean) {
                    if (bean == null) {
                        return;
                    }
                    // Only item types 3 and 101 react; type 101 items are cast to
                    // ContentDetailCommentBean, and any other type is ignored.
                    switch (bean.getType()) {
                        case 3:
                            stopCurrentVoice();
                            break;
                        case 101:
                            mCommentBean = (ContentDetailCommentBean) bean;
                            showCommentInputView(position, mCommentBean);
                            break;
                    }
                }

                @Override
                public void clickCommentTab() {
                    if (getAdapter() != null) {
                        getAdapter().clickCommentTab();
                    }
                    if (getPresenter() != null) {
                        getPresenter().tabToCommentClick(AContentDetailView.this);
                        if (mRefreshLoadLayout != null) {
                            mRefreshLoadLayout.setHasMore(getPresenter() == null || getPresenter().hasMore());
                        }
                    }
                }

                @Override
                public void clickLikeTab() {
                    if (getAdapter() != null) {
                        getAdapter().clickLikeTab();
                    }
                    if (getPresenter() != null) {
                        getPresenter().tabToLikeTabClick(AContentDetailView.this);
                    }
                    if (mRefreshLoadLayout != null) {
                        mRefreshLoadLayout.setHasMore(getPresenter() == null || getPresenter().hasMore());
                    }
                }
            });
        }
    }

    /**
     * A comment whose feed id equals getMyFeedId() opens the delete dialog; any other comment
     * opens the reply editor with the tapped row's scroll tag.
     */
    public void showCommentInputView(final int position, ContentDetailCommentBean bean) {
        if (bean != null) {
            String feedId = bean.getFeedId();
            if (TextUtils.equals(feedId, getMyFeedId())) {
                showCommentClickDelDialog(position, bean.getCommentId());
            } else {
                if (getPresenter() != null) {
                    getPresenter().openCommentEditActivity(
                            bean,
                            getScrollTag(position),
                            false);
                }
            }
        }
    }

    /**
     * Shows a dialog with one delete entry plus a cancel button.
     */
    private void showCommentClickDelDialog(final int position, final String commentId) {
        List<TDialogBean> result = new ArrayList<>();
        result.add(new TDialogBean(getResources().getString(R.string.content_comment_del_content),
                getResources().getColor(R.color.c14)));
        TOperateDialogBean operateBean = new TOperateDialogBean();
        operateBean.setBottomStr(getResources().getString(R.string.cancel));
        operateBean.setBottomStrColor(getResources().getColor(R.color.content_color_222222));
        operateBean.setListStr(result);

        new DialogProvider().showNewOperateDialog(AppContextUtils.getCurrentActivity(),
                operateBean, new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        // Only index 0, the single list entry, triggers the delete request; null
                        // or any other value does nothing.
                        if (result != null) {
                            if (getPresenter() != null) {
                                if (result == 0) {
                                    getPresenter().requestDelComment(position, commentId);
                                }
                            }
                        }
                    }
                });
    }


    public void clearCommentData() {
        mCommentBean = null;
    }


    @Override
    public void showSpaceHolderView() {
    }

    /**
     * Same icon as showNoDataView, but with the unsupported text.
     */
    @Override
    public void showErrorVersionView() {
        mToonEmptyView.setVisibility(View.VISIBLE);
        mToonEmptyView.setIconText(getResources().getDrawable(R.drawable.content_detail_rss_del),
                getResources().getString(R.string.content_detail_unsupported));
    }

    @Override
    public void showNoDataView() {
        mToonEmptyView.setVisibility(View.VISIBLE);
        mToonEmptyView.setIconText(getResources().getDrawable(R.drawable.content_detail_rss_del),
                getResources().getString(R.string.content_detail_del));
    }

    @Override
    public void showNetErrorView() {
        mToonEmptyView.setVisibility(View.VISIBLE);
        // The retry tap reruns initDetail on the presenter, which reloads the whole detail.
        mToonEmptyView.setNoNetworkStyle(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (getPresenter() != null) {
                    getPresenter().initDetail();
                }
            }
        });
    }

    @Override
    public void showNetErrorToast() {
        ToastUtil.showTextViewPrompt(getString(R.string.content_net_error_toast));
    }

    @Override
    public <O extends AContentDetailBinder> void bindDetailToView(@NonNull List<O> o) {
        // The empty view is hidden first, so a successful bind clears any earlier error state.
        mToonEmptyView.setVisibility(View.GONE);
        // Without a presenter, has-more defaults to true, so pull-up loading stays enabled.
        finishLoad(getPresenter() == null || getPresenter().hasMore());

        // The adapter is only updated while the list is idle and not laying out. Changing its data
        // mid-scroll or mid-layout makes RecyclerView throw. A running scroll or fling is stopped
        // first, so the new data is applied instead of being dropped.
        if (mDetailRecyclerView != null) {
            mDetailRecyclerView.stopScroll();
        }
        if (mDetailRecyclerView != null && mDetailRecyclerView.getScrollState() ==
                RecyclerView.SCROLL_STATE_IDLE
                && !mDetailRecyclerView.isComputingLayout() && getAdapter() != null) {
            getAdapter().setDetail(o);
            // The comment bar height is read when the data is bound; it is 0 if the bar has not
            // been laid out yet.
            getAdapter().setCommentBarViewHeight(getCommentContainerHeight());
        }
    }

    @Override
    public void onDetailDeleteSuccess() {

    }

    @Override
    public void onDetailDeleteFailure(Exception e) {

    }

    @Override
    public void notifyItemChange(int position) {
        if (getAdapter() != null) {
            getAdapter().notifyItemChanged(position);
        }
    }

    /**
     * Removes one row and then refreshes the rows from position up to the last visible one.
     * Example: position 4 and last visible 8 give notifyItemRangeChanged(4, 4), covering rows 4 to
     * 7.
     */
    @Override
    public void notifyItemRangeRemoved(int position) {
        AContentDetailAdapter adapter = getAdapter();
        // Nothing happens unless position is still below the adapter's current item count.
        if (adapter != null && adapter.getItemCount() > position ) {
            adapter.notifyItemRemoved(position);

            int lastVisible = mLayoutManager  != null?  mLayoutManager.findLastVisibleItemPosition() : -1;
            // With no layout manager, or a last visible position beyond the data, the range is
            // extended to the item count.
            if(lastVisible == -1 || lastVisible >= adapter.getItemCount()){
                lastVisible = adapter.getItemCount();
            }
            int itemCount = lastVisible - position ;
            adapter.notifyItemRangeChanged(position,itemCount);
        }
    }

    @Override
    public void notifyItemInserted(int position) {
        if (getAdapter() != null) {
            getAdapter().notifyItemInserted(position);
        }
    }

    @Override
    public <O extends AContentDetailBinder> void onTabToCommentListView(int position) {
        scrollToTargetView(position);
    }

    @Override
    public <O extends AContentDetailBinder> void onTabToLikeListView(int position) {
        scrollToTargetView(position);
    }

    @Override
    public <O extends AContentDetailBinder> void bindLikeToView(@NonNull O o) {

    }

    @Override
    public <O extends AContentDetailBinder> void bindDislikeToView(@NonNull O o) {

    }

    /**
     * Brings targetIndex to the top of the list. A target at or above the first visible row uses
     * scrollToPosition, and a target past the last visible row does too.
     */
    @Override
    public void scrollToTargetView(int targetIndex) {
        if (mLayoutManager != null && targetIndex >= 0) {
            int firstItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastItem = mLayoutManager.findLastVisibleItemPosition();
            // An empty list reports -1 for both ends, so any non-negative target falls through to
            // the final scrollToPosition.
            if (targetIndex <= firstItem) {
                mDetailRecyclerView.scrollToPosition(targetIndex);
            } else if (targetIndex <= lastItem) {
                // The child index is relative to the first visible row. Example: first 5 and
                // target 7 read child 2; if its top is 400px, scrollBy(0, 400) moves it to the
                // top.
                int top = mDetailRecyclerView.getChildAt(targetIndex - firstItem).getTop();
                mDetailRecyclerView.scrollBy(0, top);
            } else {
                mDetailRecyclerView.scrollToPosition(targetIndex);
            }
            // The presenter is told the target index even though a scrollToPosition may not have
            // been laid out yet.
            if (getPresenter() != null) {
                getPresenter().onScrollingIndex(targetIndex);
            }
        }
    }

    /**
     * Aligns the tab row's top with the list top at offset 0, whether or not it is already
     * visible, then reports the index.
     */
    @Override
    public void scrollToTabView(int tabIndex) {
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(tabIndex, 0);
        }
        if (getPresenter() != null) {
            getPresenter().onScrollingIndex(tabIndex);
        }
    }

    @Override
    public void showInputContainerView(boolean keyboard) {

    }


    /**
     * Example: a comment count of 12 sets the label text followed directly by 12.
     */
    protected void notifyStickyHeaderView(int commentCount, int likeCount) {
        if (mStickyHeaderView != null) {
            mStickyHeaderView.setCommentTxt(TV_COMMENT + commentCount);
            mStickyHeaderView.setLikeTxt(TV_LIKE + likeCount);
        }
    }

    /**
     * Reads the like state from the presenter and applies it to the comment bar, which assumes
     * initCommentInput has already built the bar.
     */
    public void updateLikeStatus() {
        if (getPresenter() != null) {
            mInputPlaceHolderPlug.setLikeBtnState(getPresenter().getLikeStatus());
        }
    }

    public void setLikeClickAble(boolean clickAble) {
        if (mInputPlaceHolderPlug != null) {
            mInputPlaceHolderPlug.setLikeBtnClickAble(clickAble);
        }
    }

    @Override
    public void bindLikeStatus() {

    }

    /**
     * Each getter below returns the presenter's value, or false or 0 when no presenter exists.
     */
    public boolean getLikeStatus() {
        return getPresenter() == null ? false : getPresenter().getLikeStatus();
    }

    public int getLikeNum() {
        return getPresenter() == null ? 0 : getPresenter().getLikeNum();
    }

    public int getCommentNum() {
        return getPresenter() == null ? 0 : getPresenter().getCommentNum();
    }

    public boolean isReliability() {
        return getPresenter() == null ? false : getPresenter().isReliability();
    }

    public boolean isDeleted() {
        return getPresenter() == null ? false : getPresenter().getDetailDeleteStatus();
    }

    public boolean isBelongToMe() {
        return getPresenter() == null ? false : getPresenter().isBelongToMe();
    }

    protected abstract AContentDetailAdapter getAdapter();

    protected abstract void setMyFeedId(String feedId);

    protected abstract String getMyFeedId();

    protected abstract String getRssId();

    protected abstract String getTrendsId();

    /**
     * Returns this fragment's tag only when the tapped row is bound and has a non-zero height on
     * screen; otherwise it returns null.
     */
    private String getScrollTag(int position) {
        String tempTag = null;
        View commentView = null;
        if (mDetailRecyclerView != null) {
            RecyclerView.ViewHolder holder = mDetailRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                commentView = holder.itemView;
            }
            if (commentView != null) {
                // Records the row's screen rectangle in mTapPosition; mEditPositionHandler later
                // aligns the row's bottom edge with the editor using this rectangle.
                mTapPosition.set(0, 0, 0, 0);
                ViewUtils.getLocationOnScreen(commentView, mTapPosition);
                if (mTapPosition.bottom - mTapPosition.top > 0) {
                    tempTag = mCommentInputActScrollTag;
                }
            }
        }
        return tempTag;
    }

    /**
     * 显示异常(被删,分组不可见等)状况;
     *
     * @param code 提示内容文字
     */
    @Deprecated
    public void showErrorStatusView(int resId, String code, int outWidth, int outHeight, String state) {
        // The error layout is forced to fill its parent, and the content view is hidden while the
        // no-data view is shown.
        if (mNoDataView != null) {
            ImageView imageView = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
            View parent = (View) imageView.getParent();
            parent.setBackgroundResource(R.color.c5);
            RelativeLayout.LayoutParams paramsParent = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            parent.setLayoutParams(paramsParent);
            // A resId of 0 leaves the image's size, margins and background as they were. Example:
            // outWidth 100 gives a width of dp2px(100), with 120dp above and 44dp below.
            if (resId != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ScreenUtils.dp2px(outWidth), ScreenUtils.dp2px(outHeight));
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.setMargins(0, ScreenUtils.dp2px(errorStatusImgMarginTop), 0, ScreenUtils.dp2px(errorStatusImgMarginBotton));
                imageView.setLayoutParams(params);
                imageView.setBackground(getResources().getDrawable(resId));
                if(TextUtils.equals(state,mNumNagative + ""));
            }
            TextView textView = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
            // The text view keeps its current width and height but gets weight 1 and horizontal
            // centring.
            LinearLayout.LayoutParams paramsTV = (LinearLayout.LayoutParams) textView.getLayoutParams();
            LinearLayout.LayoutParams paramsTV1 = new LinearLayout.LayoutParams(paramsTV.width,
                    paramsTV.height, 1.0F);
            paramsTV1.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(paramsTV1);
            textView.setText(code);
            mContentView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(state, mNumNagative + ""));
        }
    }

    /**
     * Returns 0 when the bar is missing or not yet laid out.
     */
    protected int getCommentContainerHeight(){
        return mCommentHolder != null ? mCommentHolder.getHeight() : 0;
    }

    @Override
    public void setRightMenuBtnVisibility(boolean isVisibility) {
        if (mActivityBack != null) {
            mActivityBack.setRightMenuBtnVisibility(isVisibility);
        }
    }

    @Override
    public void setOnDetailActivityBack(IDetailActivityBack back) {
        mActivityBack = back;
    }

    @Override
    public void showTextViewPrompt(@StringRes int strId) {
        ToastUtil.showTextViewPrompt(strId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so getView() can return the inflated root.
        removeOverdraw();
    }

    /**
     * Clears the root's and main container's backgrounds, so the skin colours set in setSkin are
     * the backgrounds that show.
     */
    private void removeOverdraw() {
        View rootView = getView();
        if(rootView != null) {
            rootView.setBackground(null);
            View view = rootView.findViewById(R.id.main_layout_container);
            if(view != null) {
                view.setBackground(null);
            }
        }
    }

    /**
     * Ends the running load and sets whether further pull-up loading is allowed.
     */
    @Override
    public void finishLoad(boolean hasMore) {
        if (mRefreshLoadLayout != null) {
            mRefreshLoadLayout.finishLoad(hasMore);
            mRefreshLoadLayout.setHasMore(hasMore);
        }
    }

    /**
     * Scrolls by the event's offset only when the event carries this fragment's tag; the scroll is
     * posted to run on the list's message queue.
     */
    private final EventDispatcher.EventHandler<ScrollByEvent> mScrollHandler = new EventDispatcher.EventHandler<ScrollByEvent>() {
        @Override
        public void onEvent(final ScrollByEvent e) {
            if (e != null) {
                ContentLog.log_d("ScrollByEvent ", e.toString());
                if (mDetailRecyclerView != null
                        && TextUtils.equals(mCommentInputActScrollTag, e.tag)) {
                    mDetailRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mDetailRecyclerView.smoothScrollBy(e.dx, e.dy);
                        }
                    });
                }
            }
        }
    };

    /**
     * Screen rectangle of the last tapped comment row, filled by getScrollTag and read by
     * mEditPositionHandler.
     */
    private final Rect mTapPosition = new Rect();
    private final EventDispatcher.EventHandler<EditPositionEvent> mEditPositionHandler = new
            EventDispatcher.EventHandler<EditPositionEvent>() {
                @Override
                public void onEvent(EditPositionEvent e) {
                    if (e != null) {
                        ContentLog.log_d("ScrollByEvent_1111 ", e.toString());
                        if (mDetailRecyclerView != null
                                && TextUtils.equals(mCommentInputActScrollTag, e.tag)) {
                            ContentLog.log_d("ScrollByEvent_1111 ", "onEditPositionEvent: pos=" + e.position);
                            // Example: a row bottom at 900px and an editor top at 600px give a
                            // delta of -300, so smoothScrollBy(0, 300) moves the row up until its
                            // bottom meets the editor.
                            final int delta = e.position.top - mTapPosition.bottom;
                            if (mDetailRecyclerView != null) {
                                mDetailRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDetailRecyclerView.smoothScrollBy(0, -delta);
                                    }
                                });
                            }
                        }
                    }
                }
            };

    /**
     * Passes every content delete event to the presenter without checking which content it refers
     * to.
     */
    private final EventDispatcher.EventHandler<EventTrendsDelete> mEventContentDeleteHandler = new EventDispatcher.EventHandler<EventTrendsDelete>() {
        @Override
        public void onEvent(EventTrendsDelete eventTrendsDelete) {
            if (getPresenter() != null) {
                getPresenter().receiveShareErrorBus(eventTrendsDelete);
            }
        }
    };


    /**
     * Stops playback by calling invisiblePresenter; it is used on stop and when an item of type 3
     * is tapped.
     */
    private void stopCurrentVoice() {
        if (getPresenter() != null) {
            getPresenter().invisiblePresenter();
        }
    }
}
