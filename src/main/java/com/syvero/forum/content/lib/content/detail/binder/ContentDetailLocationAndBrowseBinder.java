/*
 * Binds a row that shows a post's location and its browse count, and either one can be hidden.
 * Binding looks up the row views, applies skin colours, scales fonts once per row view and then
 * sets visibility from the bean. The whole row is hidden when the bean is missing or has neither a
 * positive count nor a non-empty address. Tapping the location opens the map module at the bean's
 * coordinates. The location's maximum width is reduced by the measured width of the count text so
 * the two share the row.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailLocationAndBrowseItemBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.forum.utils.FontConvertUtil;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.map.MapModuleRouter;
import com.welreren.content.business.util.ContentSkinUtil;
import com.welreren.content.business.util.ScreenUtils;

/**
 * 位置点位的binder
 */

public class ContentDetailLocationAndBrowseBinder extends AContentDetailBinder {
    /**
     * mParentWidth is the screen width minus 30dp, fixed when the binder is created; if dp2px(30)
     * gives 90px, a 1080px-wide screen leaves 990px.
     */
    private int mPadding = ScreenUtils.dp2px(30);
    private int mParentWidth = ScreenUtils.widthPixels - mPadding;
    private LinearLayout mLocationAndBrowseRlt;
    private TextView mLocationText;
    private TextView mBrowseNumber;
    /**
     * Non-null only when the constructor's bean has this type; a null value hides the row at bind
     * time.
     */
    private ContentDetailLocationAndBrowseItemBean mContentDetailLocationAndBrowseItemBean;

    public ContentDetailLocationAndBrowseBinder(IContentDetailItemBean bean) {
        super(bean);
        if (bean instanceof ContentDetailLocationAndBrowseItemBean) {
            mContentDetailLocationAndBrowseItemBean = (ContentDetailLocationAndBrowseItemBean) bean;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_location;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        if (viewHolder != null) {

            mLocationAndBrowseRlt = (LinearLayout) viewHolder.findViewById(R.id.content_new_detail_location_rlt);
            mLocationText = (TextView) viewHolder.findViewById(R.id.content_new_detail_location_txt);
            mBrowseNumber = (TextView) viewHolder.findViewById(R.id.content_new_detail_browse_txt);
            setSkin();

            // The tag on the container marks the row as already scaled, so a recycled row is not
            // scaled again; it is set only after both texts are scaled.
            if (mLocationAndBrowseRlt.getTag(R.id.font_size_tag) == null) {
                setFontSizeLocationAddress(mLocationText);
                setFontSize(mBrowseNumber);
                mLocationAndBrowseRlt.setTag(R.id.font_size_tag, 1);
            }

            // Font scaling has already run by this point, so a row hidden here is still correctly
            // sized if it is bound again with data.
            if (mContentDetailLocationAndBrowseItemBean == null) {
                mLocationAndBrowseRlt.setVisibility(View.GONE);
                return;
            }


            Integer browseNumber = mContentDetailLocationAndBrowseItemBean.getBrowseNumber();
            String location = mContentDetailLocationAndBrowseItemBean.getAddress();

            // A null or non-positive count counts as absent, so a count of 0 hides the count text.
            final boolean isHasBrowse = ((browseNumber != null) && (browseNumber > 0));
            final boolean isHasLocation = !TextUtils.isEmpty(location);

            if (!isHasBrowse && !isHasLocation) {
                mLocationAndBrowseRlt.setVisibility(View.GONE);
                return;
            }

            mLocationAndBrowseRlt.setVisibility(View.VISIBLE);
            // The text is set even when empty before the view is hidden, so a recycled row never
            // keeps an address from an earlier bind.
            mLocationText.setText(location);
            mLocationText.setVisibility((isHasLocation ? View.VISIBLE : View.GONE));

            // Stays empty when there is no count, which later skips the width limit; with a count
            // of 10 it becomes "10" followed by the content_detail_browse_txt string.
            String browseNumberTxt = "";
            if (isHasBrowse) {
                browseNumberTxt = browseNumber.toString() + AppContextUtils.getAppContext().getResources().getString(R.string.content_detail_browse_txt);
                mBrowseNumber.setText(browseNumberTxt);
            }
            mBrowseNumber.setVisibility((isHasBrowse ? View.VISIBLE : View.GONE));

            // The coordinates are read from the bean when the click happens, and nothing opens
            // when there is no current Activity.
            mLocationText.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View view) {
                    Activity tempActivity = AppContextUtils.getCurrentActivity();
                    if (tempActivity != null) {
                        MapModuleRouter mapModuleRouter = new MapModuleRouter();
                        mapModuleRouter.location(tempActivity,
                                tempActivity.getString(R.string.content_start_act_title_map),
                                mContentDetailLocationAndBrowseItemBean.getLatitude(),mContentDetailLocationAndBrowseItemBean.getLongitude());
                    }
                }
            });
            // With no count the location's maximum width is left as it was set before.
            if (!TextUtils.isEmpty(browseNumberTxt)) {
                setReadNumberAddressWidth(browseNumberTxt);
            }
        }
    }


    /**
     * Rescales the count text by key "DX2" from its current pixel size, converted back to dp; it
     * has no guard of its own and relies on the caller's container tag.
     */
    private void setFontSize(TextView browseText){
        if ( null != browseText){
            browseText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ScreenUtils.px2dp(FontConvertUtil.getRealFloatValue("DX2", browseText.getTextSize())));
        }
    }

    /**
     * The location icon is tinted with the same skin colour as the location text; the 5 passed for
     * the icon padding is in pixels.
     */
    private void setSkin() {
        if (mLocationAndBrowseRlt != null) {
            mLocationAndBrowseRlt.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        }
        if(mLocationText != null){
            mLocationText.setTextColor(SkinColorConfig.getSkinColor("text_group_color"));

            Drawable locDrawable = ContentSkinUtil.getDrawableWithColor(AppContextUtils.getAppContext().getResources().getDrawable(R.drawable.content_list_location_icon), "text_group_color");
            mLocationText.setCompoundDrawablesWithIntrinsicBounds(locDrawable, null, null, null);
            mLocationText.setCompoundDrawablePadding(5);
        }
        if(mBrowseNumber != null){
            mBrowseNumber.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
    }

    /**
     * 设置 位置信息 字体大小
     */
    private void setFontSizeLocationAddress(TextView textView){
        if (null == textView){
            return;
        }
        float defaultTextSize =  ScreenUtils.dp2px(12);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtils.px2dp(FontConvertUtil.getRealFloatValue("DX2", defaultTextSize)));
        Drawable[] drawables = textView.getCompoundDrawables();
        Drawable leftDrawable = null;
        if (null != drawables){
            leftDrawable = drawables[0];
        }
        if(null != leftDrawable){
            Rect bounds = leftDrawable.getBounds();
            int iconWidth = FontConvertUtil.getRealIntValue("DX2",bounds.width());
            int iconHeight = FontConvertUtil.getRealIntValue("DX2",bounds.height());
            int defaultDrawablePadding = ScreenUtils.dp2px(5);
            int drawablePadding = FontConvertUtil.getRealIntValue("DX2",defaultDrawablePadding);
            leftDrawable.setBounds( 0, 0, iconWidth, iconHeight);
            textView.setCompoundDrawablePadding(drawablePadding);
            textView.setCompoundDrawables( leftDrawable,null,null,null);
        }
    }
    /**
     * 根据 阅读量的内容 设置 位置信息 的最大长度
     * @param readNum 阅读量，格式为：10阅读
     */
    private void setReadNumberAddressWidth(String readNum){
        int readNumWidth = 0;
        if( null != mBrowseNumber && null != readNum){
            TextPaint readNumPaint = mBrowseNumber.getPaint();
            readNumWidth = (int)Math.ceil(readNumPaint.measureText(readNum));
        }

        if(null != mLocationText){
            mLocationText.setMaxWidth(mParentWidth - readNumWidth);
        }
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }
}
