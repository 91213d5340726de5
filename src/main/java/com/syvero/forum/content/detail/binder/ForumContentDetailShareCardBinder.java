/*
 * Binds a share card row. onBindViewHolder first calls initData to copy the creator's identity id,
 * the shared feed id and the shared feed's title out of the bean. It then scales the title,
 * subtitle and avatar by the DX1 key, shows the shared title, and sets a click listener that calls
 * FrameModuleRouterEx.openFrame with those two feed ids. The click reads the fields at tap time,
 * so it uses the values of the latest bind.
 */
package com.syvero.forum.content.detail.binder;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.content.detail.bean.ForumContentDetailShareCardBean;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.forum.content.router.FrameModuleRouterEx;
import com.syvero.forum.utils.FontConvertUtil;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.ResourcesUtils;
import com.welreren.content.business.util.ScreenUtils;
import com.welreren.toon.view.ShapeImageView;

/**
 * 分享卡片
 */
public class ForumContentDetailShareCardBinder extends AContentDetailBinder {

    private ShapeImageView shareCardShapeImageView;
    private TextView shareCardTitle;
    private TextView shareCardSubTitle;
    /**
     * Null when the bean is not a share card; initData then leaves all three values null and the
     * row binds with no title.
     */
    private ForumContentDetailShareCardBean shareCardBean;
    private String mShareCardBeanFeedId;//分享卡片创建者的FeedId
    private String mShareCardBeanShareTitle;//被分享卡片的名字
    private String mShareCardBeanShareFeedId;//被分享卡片的FeedId

    public ForumContentDetailShareCardBinder(IContentDetailItemBean bean) {
        super(bean);
        if (bean instanceof ForumContentDetailShareCardBean) {
            shareCardBean = (ForumContentDetailShareCardBean) bean;
        }
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        if (viewHolder == null) {
            return;
        }
        // Must run before the views are filled, since the title and the click handler read the
        // fields it sets.
        initData();
        // The card view is used without a null check, so the layout must contain this id.
        RelativeLayout mCardRlt = (RelativeLayout) viewHolder.findViewById(R.id.content_detail_share_card_rlt);
        shareCardShapeImageView = (ShapeImageView) viewHolder.findViewById(R.id.img_head);
        shareCardTitle = (TextView) viewHolder.findViewById(R.id.tv_title);
        shareCardSubTitle = (TextView) viewHolder.findViewById(R.id.tv_subTitle);
        // Sizes start from a fixed 13 dp, not the view's current size, so repeated binds give the
        // same size without a tag guard.
        setFontMultiple(shareCardTitle, 13, "DX1");
        setFontMultiple(shareCardSubTitle, 13, "DX1");
        setImageViewMultiple(shareCardShapeImageView, "DX1", ResourcesUtils.getDimen(AppContextUtils.getAppContext(), R.dimen.dimen_40), ResourcesUtils.getDimen(AppContextUtils.getAppContext(), R.dimen.dimen_40));
        shareCardTitle.setText(mShareCardBeanShareTitle);
        mCardRlt.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // The current activity is fetched at tap time and also supplies the string passed
                // as the last argument.
                FrameModuleRouterEx frameModuleRouterEx = new FrameModuleRouterEx();
                frameModuleRouterEx.openFrame(AppContextUtils.getCurrentActivity()
                        , mShareCardBeanFeedId
                        , mShareCardBeanShareFeedId
                        , AppContextUtils.getCurrentActivity().getString(R.string.content_main_body));
            }
        });

    }


    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_item_rich_detail_share_card;
    }


    /**
     * 设置ImageView
     *
     * @param dimenHeight height
     * @param dimenWidth width
     */
    private void setImageViewMultiple(ImageView mImg, String key, float dimenHeight, float dimenWidth) {
        if (mImg == null) {
            return;
        }
        float iconHeight = FontConvertUtil.getRealFloatValue(key, dimenHeight);
        float iconWidth = FontConvertUtil.getRealFloatValue(key, dimenWidth);
        // The cast requires the image to sit in a RelativeLayout; each mapped side is truncated to
        // int.
        RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) mImg.getLayoutParams();
        iconParam.height = (int) iconHeight;
        iconParam.width = (int) iconWidth;
        mImg.setLayoutParams(iconParam);
    }


    /**
     * 设置字号变大的倍数
     *
     * @param dpValue
     */
    private void setFontMultiple(TextView textView, float dpValue, String key) {
        // A non-positive input returns early and a non-positive mapped size is ignored, leaving
        // the view's size unchanged in both cases.
        if (textView == null || dpValue <= 0) {
            return;
        }
        // Example: 13 dp at density 3 is 39 px; that px value is mapped for the key and the result
        // turned back to dp for the DIP setter.
        float default_value = ScreenUtils.dp2px(dpValue);
        float textSize = FontConvertUtil.getRealFloatValue(key, default_value);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtils.px2dp(textSize));
        }
    }

    private void initData() {
        // Cleared first so a bean without a shared feed cannot keep a title from an earlier bind.
        mShareCardBeanFeedId = null;
        mShareCardBeanShareTitle = null;
        mShareCardBeanShareFeedId = null;
        if (shareCardBean != null) {
            mShareCardBeanFeedId = shareCardBean.getIdentityId();
            mShareCardBeanShareFeedId = shareCardBean.getShareFeedId();
            AuthorBean authorBean = shareCardBean.getShareFeed();
            if (authorBean != null) {
                mShareCardBeanShareTitle = authorBean.getTitle();
            }
        }
    }
}
