/*
 * Binds one recommended-content row in the content detail list. onBindViewHolder looks up the
 * views, applies skin colours and font scaling, and fills the title, relative date and icon, then
 * calls obtainFeedInfo and setListener. obtainFeedInfo fetches forum info for the bean's group
 * feed id on an IO thread and, back on the main thread, shows the first group's name and stores it
 * on the bean as a TNPFeed; the forum-name click and the tracking call in openRecommend depend on
 * that. Pending fetches live in a CompositeSubscription that onDestroy cancels and drops, so the
 * binder is not bound again after onDestroy.
 */
package com.syvero.forum.content.detail.binder;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.ForumMainForumInfo;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.detail.bean.ForumContentDetailRecommendBean;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.forum.content.router.FeedModuleRouter;
import com.syvero.forum.content.router.ForumAssistRouter;
import com.syvero.forum.content.utils.BuriedPointUtil;
import com.syvero.forum.model.ForumMainChangeModel;
import com.syvero.forum.provider.ForumProvider;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.forum.utils.FontConvertUtil;
import com.syvero.toon.imageloader.base.core.ImageLoader;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.dependencies.bean.TNPFeed;
import com.welreren.content.business.dependencies.util.UrlUtils;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.DateUtil;
import com.welreren.content.business.util.ScreenUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 推荐的内容帖
 * 1.点击跳转俱乐部详情
 * 2.点击跳转推荐详情
 */
public class ForumContentDetailRecommendBinder extends AContentDetailBinder {

    /**
     * Set per instance at construction. Each binder keeps the feed id and source content id used
     * by its own recommend row's click and tracking event.
     */
    protected String mMyFeedId;//跳转到俱乐部需要使用
    private String mContentId;//推荐的来源

    private ImageView mImageView;
    private TextView mTitle;
    private TextView mCreateTime;
    private TextView mForumName;
    private View mForumRecommendRlt;
    private FeedModuleRouter feedModuleRouter;
    /**
     * Stays null when the constructor gets another bean type; onBindViewHolder then returns at
     * once.
     */
    private ForumContentDetailRecommendBean mRecommendBean;

    /**
     * Collects every forum-info fetch of this binder so onDestroy can cancel them; finished ones
     * stay in the set until then.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private int mPadding = ScreenUtils.dp2px(160);//pdding值
    /**
     * Computed once from the screen width at creation; e.g. a 1080 px wide screen where 160 dp is
     * 480 px leaves 600 px for the date and forum name.
     */
    private int mParentWidth = ScreenUtils.widthPixels - mPadding;//父VIEW的宽度


    public ForumContentDetailRecommendBinder(IContentDetailItemBean bean, String feedId, String contentId) {
        super(bean);
        // The feed and content ids are stored whatever the bean type.
        if (bean != null && bean instanceof ForumContentDetailRecommendBean) {
            mRecommendBean = (ForumContentDetailRecommendBean) bean;
            if (feedModuleRouter == null) {
                feedModuleRouter = new FeedModuleRouter();
            }
        }
        mMyFeedId = feedId;
        mContentId = contentId;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.forum_content_detail_recommend;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        if (viewHolder == null || mRecommendBean == null) {
            return;
        }
        // Views are looked up on every bind and kept in fields, so the fetch callback and the
        // forum-name click act on the holder bound most recently.
        mForumRecommendRlt = viewHolder.findViewById(R.id.forum_recommend_new_rlt);
        mImageView = (ImageView) viewHolder.findViewById(R.id.forum_recommend_new_img_icon);
        mTitle = (TextView) viewHolder.findViewById(R.id.forum_recommend_new_tv_title);
        mTitle.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        mCreateTime = (TextView) viewHolder.findViewById(R.id.forum_recommend_new_tv_date);
        mCreateTime.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        mForumName = (TextView) viewHolder.findViewById(R.id.forum_recommend_new_tv_tip);
        setFontSize(mImageView, mTitle);
        View line = viewHolder.findViewById(R.id.forum_recommend_new_v_bottom_line);
        line.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        // The cast requires the bottom line to sit directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) line.getLayoutParams();
        params.leftMargin = mRecommendBean.getBottonLineMarginLeft();
        line.setLayoutParams(params);
        mTitle.setText(mRecommendBean.getTitle());
        String createTime = DateUtil.getTimeCircle(mRecommendBean.getCreateTime());
        mCreateTime.setText(createTime);
        // Measures the formatted date string to cap the forum name width.
        setCreateTimeWidth(createTime);
        obtainFeedInfo(mRecommendBean.getGroupFeedId());
        ImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(mRecommendBean.getIcon()), mImageView, option, null);
        setListener();
    }


    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending fetches from updating views after destruction; the field is
        // then nulled.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
        if (feedModuleRouter != null) {
            feedModuleRouter = null;
        }
    }

    /**
     * 设置标签的宽度
     *
     * @param createTime
     */
    private void setCreateTimeWidth(String createTime) {
        // Example: with mParentWidth 600 and a date measuring 120.3 px, ceil gives 121 and the
        // forum name is capped at 479 px; with no date text the cap is the full 600.
        int createTimeWidth = 0; //创建时间的宽度，需要减去
        if (null != mCreateTime && null != createTime) {
            TextPaint readNumPaint = mCreateTime.getPaint();//获取阅读数的笔
            createTimeWidth = (int) Math.ceil(readNumPaint.measureText(createTime));
        }
        if (null != mForumName) {
            mForumName.setMaxWidth(mParentWidth - createTimeWidth);
        }
    }

    private void setFontSize(ImageView imageView, TextView mTitle) {
        FontConfigUtils.setImageFontDX3(imageView, 100, 75);
        // The tag marks a title that is already scaled; getTextSize returns the current size, so
        // scaling again on each rebind would compound.
        if (mTitle != null && mTitle.getTag(R.id.font_size_tag) == null) {
            mTitle.setTag(R.id.font_size_tag, 1);
            // getTextSize is in px; the mapped value is converted back to dp because setTextSize
            // is called with DIP units.
            float titleSize = FontConvertUtil.getRealFloatValue("DX2", mTitle.getTextSize());
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtils.px2dp(titleSize));
        }
    }


    /**
     * 事件监听
     */
    private void setListener() {
        if (mRecommendBean == null) {
            return;
        }
        if (null != mForumRecommendRlt) {
            //点击推荐跳转详情
            mForumRecommendRlt.setOnClickListener(new OnClickListenerThrottle() {

                @Override
                public void onClickBack(View v) {
                    openRecommend(mRecommendBean);
                }
            });
        }
        if (null != mForumName) {
            //点击跳转俱乐部详情
            mForumName.setOnClickListener(new OnClickListenerThrottle() {

                @Override
                public void onClickBack(View v) {
                    //Forum模块跳转事件
                    if (mRecommendBean.getForumFeed() != null) {
                        // Reached only after a fetch has stored the forum feed, so until then
                        // tapping the name does nothing.
                        ForumProvider forumProvider = new ForumProvider();
                        forumProvider.toForumMainActivity_1(AppContextUtils.getCurrentActivity(), mRecommendBean.getForumFeed().getFeedId(),"",0);
                    }
                }
            });
        }
    }

    private void obtainFeedInfo(String cid) {
        if (mRecommendBean != null && mRecommendBean.getForumFeed() != null && mForumName != null) {
            // Skips the request when this view already shows the stored forum title, as on a
            // rebind of the same row; a recycled view showing another row's name does not match
            // and fetches again.
            if (TextUtils.equals(mRecommendBean.getForumFeed().getTitle(), mForumName.getText())) {
                return;//已经请求过了
            }
        }
        // Without a group id no request is made, and the name view keeps its previous text and
        // visibility.
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        // Fetches on the IO scheduler and delivers on the main thread, so the callbacks may touch
        // views.
        Subscription subscription = new ForumMainChangeModel().getForumMainInfo(cid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ForumMainForumInfo>() {
                    @Override
                    public void call(ForumMainForumInfo forumMainForumInfo) {
                        if (mRecommendBean == null) {
                            return;
                        }
                        List<ForumMainForumInfo.TNPGroupOutput> list = forumMainForumInfo != null ? forumMainForumInfo.getList() : null;
                        // Only the first group is used; a null result, null list or empty list
                        // hides the name.
                        ForumMainForumInfo.TNPGroupOutput tnpGroupOutput = list != null && list.size() > 0 ? list.get(0) : null;
                        if (tnpGroupOutput != null) {
                            String name = tnpGroupOutput.getName();
                            setForumName(name);
                            // The TNPFeed built here carries only the feed id and title, which is
                            // what the name click and the tracking call read.
                            TNPFeed tnpFeed = new TNPFeed();
                            tnpFeed.setFeedId(tnpGroupOutput.getFeedId());
                            tnpFeed.setTitle(name);
                            mRecommendBean.setForumFeed(tnpFeed);
                        } else {
                            setForumName(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed fetch hides the name and leaves any forum feed already on the
                        // bean in place.
                        setForumName(null);
                    }
                });
        compositeSubscription.add(subscription);
    }

    private void setForumName(String name) {
        if (mForumName != null) {
            if (TextUtils.isEmpty(name)) {
                // GONE rather than INVISIBLE, so the hidden name takes no space; a later non-empty
                // name shows it again.
                mForumName.setVisibility(View.GONE);
            } else {
                mForumName.setVisibility(View.VISIBLE);
                mForumName.setText(name);
            }
        }
    }

    /**
     * 打开推荐详情
     *
     * @param bean
     */
    private void openRecommend(@NonNull ForumContentDetailRecommendBean bean) {
        if (bean != null) {

            // Tracking needs the forum title, so it fires only after a successful fetch; the
            // detail page opens either way.
            if (bean.getForumFeed() != null) {
                BuriedPointUtil.groupRContentSee(bean.getGroupFeedId()
                        , bean.getForumFeed().getTitle()
                        , mContentId
                        , bean.getContentId());
            }

            ForumAssistRouter forumAssistRouter = new ForumAssistRouter();
            forumAssistRouter.openRichDetailActivity(
                    AppContextUtils.getCurrentActivity(),
                    bean.getContentId(),
                    bean.getGroupFeedId(),
                    mMyFeedId, 0, 0);
        }
    }

}
