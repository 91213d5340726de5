/*
 * Binds the header row of one feed entry inside a list item view. The constructor looks up the
 * child views, scales the text and avatar sizes once, applies skin colors, and then fills the row
 * from the bean: avatar, author title, identity badge, grade box and relative-time subtitle. Click
 * handlers send the user to the listener: the avatar and title open the author's frame, the
 * header, title line and frame open the detail page, and the forum name opens the forum. Some
 * handlers also stop audio through the optional stop-audio listener. mWith gathers the dp widths
 * placed beside the title so the title's maximum width can be capped.
 */
package com.syvero.forum.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.bean.FrumListInfos;
import com.syvero.forum.content.bean.ToonTrends;
import com.syvero.forum.content.bean.TrendsHomePageListItem;
import com.syvero.forum.content.listener.OnStopAudioListener;
import com.syvero.forum.content.listener.OnTrendsItemClickListener;
import com.syvero.forum.utils.FontConvertUtil;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.DateUtil;
import com.welreren.content.business.util.ScreenUtils;
import com.welreren.toon.view.ShapeImageView;

/**
 * 动态
 *
 */
public class TrendsFeedManager {
    private RelativeLayout mFeedView;
    /**
     * The clickable content frame; tapping it opens the detail page, like the header.
     */
    private RelativeLayout mFrameView;//画框
    private TextView mContentActMyTopicItemForumName;//小组名
    private ShapeImageView mFeedViewHeaderIcon;
    private TextView mFeedViewTitle;
    private TextView mFeedViewSubTitle;
    private LinearLayout mLinearLayout;
    private ImageView mIdentityView;
    private RelativeLayout mForumFeedGradeRlt;
    private TextView mGradeView;//等级角标
    private LinearLayout mTitleParent;
    private View headTop;

    private TrendsHomePageListItem mBean;
    /**
     * Forum info taken from the bean's trends in setFeed; it stays null when the bean has no
     * trends, and the click handlers read it when they fire.
     */
    private FrumListInfos infos = null;

    protected OnTrendsItemClickListener mListener;
    private String mVisitFeedId;
    private String mIdentity;
    /**
     * Running total, in dp, of the width taken by the avatar and any identity badge. setFontSize
     * and the identity switch add to it, and the title's max width subtracts it.
     */
    private int mWith;

    /**
     * Optional; only the eight-argument constructor sets it.
     */
    private OnStopAudioListener mOnStopAudioListener;

    /**
     * 点击头像、名称或内容时停止播放音频
     */
    public TrendsFeedManager(View itemView, Context mContext, TrendsHomePageListItem mBean, String visitFeedId, OnTrendsItemClickListener listener,
                             OnStopAudioListener onStopAudioListener, int source, String identity) {
        // The delegated constructor runs setFeed before this field is assigned. This still works
        // because the click handlers read mOnStopAudioListener when a click happens, not when they
        // are created.
        this(itemView, mContext, mBean, visitFeedId, listener,source,identity);
        this.mOnStopAudioListener = onStopAudioListener;


    }

    public TrendsFeedManager(View itemView, Context mContext, TrendsHomePageListItem mBean, String visitFeedId, OnTrendsItemClickListener listener, int source, String identity) {
        mLinearLayout = (LinearLayout) itemView.findViewById(R.id.content_forum_feed_first_view);
        mFeedView = (RelativeLayout) itemView.findViewById(R.id.trends_feed_view_head);
        mFrameView = (RelativeLayout) itemView.findViewById(R.id.trends_feed_frame);
        mContentActMyTopicItemForumName = (TextView) itemView.findViewById(R.id.content_act_my_comment_item_foum_name);
        mFeedViewHeaderIcon = (ShapeImageView) itemView.findViewById(R.id.trends_feed_head);
        mFeedViewTitle = (TextView) itemView.findViewById(R.id.trends_feed_title);
        mFeedViewSubTitle = (TextView) itemView.findViewById(R.id.trends_feed_subtitle);
        mIdentityView = (ImageView) itemView.findViewById(R.id.trends_feed_identity);

        mForumFeedGradeRlt = (RelativeLayout) itemView.findViewById(R.id.forum_feed_grade_rlt);

        headTop = itemView.findViewById(R.id.trends_showtype_feed_header_top);

        mGradeView = (TextView) itemView.findViewById(R.id.forum_feed_grade);
        mTitleParent = (LinearLayout) itemView.findViewById(R.id.trends_feed_title_line);
        // Must run before setFeed, because it adds the avatar width to mWith, and setFeed uses
        // mWith to size the title.
        setFontSize(mFeedViewTitle, mFeedViewSubTitle,mFeedViewHeaderIcon);


        this.mBean = mBean;
        this.mListener = listener;
        this.mVisitFeedId = visitFeedId;
        this.mIdentity = identity;
        // Fields are assigned first because setFeed reads mBean, mIdentity and the listener.
        setSkin();
        setFeed();
    }

    private void setSkin() {
        if (mFeedViewTitle != null) {
            mFeedViewTitle.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        }

        if (mFeedViewSubTitle != null) {
            mFeedViewSubTitle.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
        if (headTop != null) {
            headTop.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor_dark"));
        }
    }

    /**
     * Does nothing when the bean is null, so views keep whatever state the layout gave them.
     */
    private void setFeed() {
        if (mBean != null) {
            mFeedView.setVisibility(View.VISIBLE);
            if (null != mBean && mBean.getTrends() != null) {
                infos = mBean.getTrends().getInfosObject();
            }
            // The header and title-line clicks are wired only when forum info exists, because the
            // handlers call infos.getForumId().
            if (infos != null) {
                mFeedView.setOnClickListener(new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        if (mListener != null) {
                            mListener.toRichDetail(infos.getForumId(), mVisitFeedId, mBean.getTrends()
                                    .getFrom(), mBean.getTrends()
                                    .getContentId());
                        }
                    }
                });
                mTitleParent.setOnClickListener(new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        if (mListener != null) {
                            mListener.toRichDetail(infos.getForumId(), mVisitFeedId, mBean.getTrends()
                                    .getFrom(), mBean.getTrends()
                                    .getContentId());
                        }
                    }
                });
            }
            // mIdentity must not be null, since a switch on a null String throws
            // NullPointerException. Each of the two roles adds 33 dp to mWith to leave room for
            // the badge. Any other value hides the badge.
            switch (mIdentity) {
                case "版主":
                    mWith += 33;
                    mIdentityView.setVisibility(View.VISIBLE);
                    mIdentityView
                            .setBackgroundResource(R.drawable.content_icon_forum_identity_manager);
                    break;
                case "管理员":
                    mWith += 33;
                    mIdentityView.setVisibility(View.VISIBLE);
                    mIdentityView.setBackgroundResource(R.drawable.content_icon_forum_identity_host);
                    break;
                default:
                    mIdentityView.setVisibility(View.GONE);
                    break;
            }

            //等级信息
            if (null == mBean || TextUtils.isEmpty(mBean.getFeedLevel())) {
                mForumFeedGradeRlt.setVisibility(View.GONE);
            } else {
                mForumFeedGradeRlt.setVisibility(View.VISIBLE);
                mGradeView.setText(mBean.getFeedLevel());
            }

            boolean isHasHeadIcon = false;
            boolean isHasHeadTitle = false;
            // isHasHeadIcon becomes true only when the author has a non-empty avatar URL. A
            // missing author or an empty URL falls back to the default head image.
            if (mBean.getAuthor() != null) {
                mFeedViewHeaderIcon.setVisibility(View.VISIBLE);
                mFeedViewHeaderIcon.changeShapeType(1);
                String url = mBean.getAuthor().getAvatar();
                if (TextUtils.isEmpty(url)) {
                    mFeedViewHeaderIcon.setImageDrawable(null);
                    mFeedViewHeaderIcon.setImageResource(R.drawable.default_head_person132);
                } else {
                    isHasHeadIcon = true;
                    // The default head image is shown while loading, for an empty URI and on
                    // failure. The image is cached in memory and on disk and decoded as RGB_565.
                    ToonDisplayImageConfig config = new ToonDisplayImageConfig.Builder()
                            .showImageOnLoading(R.drawable.default_head_person132)
                            .showImageForEmptyUri(R.drawable.default_head_person132)
                            .showImageOnFail(R.drawable.default_head_person132)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .imageScaleType(ToonImageScaleType.NONE)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .setFormat(".webp")
                            .build();
                    ToonImageLoader.getInstance().displayImage(url,
                            mFeedViewHeaderIcon, config);
                }
            } else {
                mFeedViewHeaderIcon.changeShapeType(1);
                mFeedViewHeaderIcon.setImageDrawable(null);
                mFeedViewHeaderIcon.setImageResource(R.drawable.default_head_person132);
                mFeedViewHeaderIcon.setVisibility(View.VISIBLE);
            }
            if (mBean != null && mBean.getAuthor() != null &&
                    !TextUtils.isEmpty(mBean.getAuthor().getTitle())) {
                mFeedViewTitle.setText(mBean.getAuthor().getTitle());
                // Example: a 40 dp avatar plus a moderator badge makes mWith 73, so 73 + 84 = 157
                // dp is subtracted from the screen width in pixels to get the title's max width.
                int emptyWidth = 84;//空出来的位置 /dp
                mFeedViewTitle.setMaxWidth(ScreenUtils.widthPixels - ScreenUtils
                        .dp2px(mWith + emptyWidth));
                isHasHeadTitle = true;
            }
            // Opens the author's frame using the trends' from value. Audio is stopped only when
            // mListener is set.
            mFeedViewHeaderIcon.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    if (mListener != null) {
                        if (mBean != null  && mBean.getTrends() != null) {
                            mListener.toPersonalFrame(mBean.getTrends()
                                    .getFrom());
                        }
                        if(mOnStopAudioListener != null){
                            mOnStopAudioListener.stopAudio();
                        }
                    }
                }
            });
            mFeedViewTitle.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    if (mListener != null) {
                        if (mBean != null  && mBean.getTrends() != null) {
                            mListener.toPersonalFrame(mBean.getTrends()
                                    .getFrom());
                        }
                        if(mOnStopAudioListener != null){
                            mOnStopAudioListener.stopAudio();
                        }
                    }
                }
            });

            // Unlike the header handlers, this one is always wired, so it checks infos for null
            // itself before navigating.
            mFrameView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    if (mListener != null && infos != null && mBean.getTrends() != null) {
                        mListener.toRichDetail(infos.getForumId(),
                                mVisitFeedId, mBean.getTrends().getFrom(), mBean.getTrends()
                                        .getContentId());
                        if(mOnStopAudioListener != null){
                            mOnStopAudioListener.stopAudio();
                        }
                    }
                }
            });
            // Reads the forum info from the bean again when clicked. It uses a plain listener, so
            // repeated taps are not throttled.
            mContentActMyTopicItemForumName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null && mBean != null && mBean.getTrends() != null && mBean.getTrends().getInfosObject() != null) {
                        mListener.toForumInfo(mVisitFeedId, mBean.getTrends().getInfosObject().getForumId());
                    }
                }
            });
            //名称下面的内容
            if (isHasHeadIcon && isHasHeadTitle && !TextUtils.isEmpty(mBean.getFeedLevel())) {
                setGradeCustomization();
            } else {
                mForumFeedGradeRlt.setVisibility(View.GONE);
            }
            // The subtitle is hidden when the formatted time is empty. The formatter is called
            // twice with the same value.
            if (!TextUtils.isEmpty(DateUtil.getTimeCircle(getTime()))) {
                mFeedViewSubTitle.setVisibility(View.VISIBLE);
                mFeedViewSubTitle.setText(DateUtil.getTimeCircle(getTime()));
            } else {
                mFeedViewSubTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a boxed Long so it can return null when the bean or its trends are missing.
     */
    protected Long getTime() {
        ToonTrends trends = null;
        if (mBean != null) {
            trends = mBean.getTrends();
        }
        return trends != null ? trends.getCreateTime() : null;
    }

    /**
     * 获取头部View
     */
    public RelativeLayout getHeadView() {
        return mFeedView;
    }


    /**
     * 是否显示分割线
     */
    public void setFirstDivisionViewVisible(int visibility) {
        // The divider view is optional in the layout, so it is null-checked.
        if (mLinearLayout != null) {
            mLinearLayout.setVisibility(visibility);
        }
    }

    private void setGradeCustomization() {
        if (null != mForumFeedGradeRlt) {
            mForumFeedGradeRlt.setVisibility(View.GONE);
        }
    }

    /**
     * Makes sure scaling is applied at most once per manager, so mWith does not count the avatar
     * twice.
     */
    private boolean isSetFontSize = false;

    /**
     * The title starts at 17 dp and the subtitle at 12 dp, both in pixels, and each is passed
     * through FontConvertUtil with the key "DX2". The 40 dp avatar size and its 10 dp right margin
     * go through the same conversion, and the avatar's width, converted back to dp, is added to
     * mWith.
     */
    private void setFontSize(TextView title, TextView subTitle,ImageView icon) {
        if (!isSetFontSize) {
            isSetFontSize = true;
            float defaultSize15 = ScreenUtils.dp2px(17f);
            float defaultSize12 = ScreenUtils.dp2px(12f);
            changeSize(title, defaultSize15);
            changeSize(subTitle, defaultSize12);
            if (icon != null) {
                int defaultSize40 = ScreenUtils.dp2px(40f);
                int iconSize = FontConvertUtil.getRealIntValue("DX2",defaultSize40);
                mWith += ScreenUtils.px2dp(iconSize);
                // The cast requires the icon's parent to be a RelativeLayout.
                ViewGroup.MarginLayoutParams iconParam = (RelativeLayout.LayoutParams) icon.getLayoutParams();
                iconParam.rightMargin= FontConvertUtil.getRealIntValue("DX2",ScreenUtils.dp2px(10f));
                iconParam.setMargins(iconParam.leftMargin, iconParam.topMargin, iconParam.rightMargin, iconParam.bottomMargin);
                iconParam.height = iconSize;
                iconParam.width = iconSize;
                icon.setLayoutParams(iconParam);
                icon.setLayoutParams(iconParam);
            }
        }
    }

    private void changeSize(TextView textView, float defaultValue) {
        if (textView != null) {
            // The converted value is in pixels, so px2dp turns it back to dp to match the
            // COMPLEX_UNIT_DIP unit.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtils.px2dp(FontConvertUtil.getRealFloatValue("DX2",defaultValue)));
        }
    }
}
