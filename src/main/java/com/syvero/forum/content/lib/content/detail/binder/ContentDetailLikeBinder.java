/*
 * Binds one row of a like list on a content detail screen. The row shows the liker's avatar and
 * name, applies skin colours to the card, the name and the separator, and keeps a separator that
 * can be hidden later. The constructor keeps the bean only when it is a ContentLikeBean, so every
 * later step treats a null mLikeBean as "no data" and shows the default avatar. onBindViewHolder
 * must run before bottomLineChange can have any effect, because binding is what stores the
 * separator view. Clicks on the avatar container, the avatar and the name all go to
 * toPersonalFrame.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.forum.content.lib.content.like.bean.ContentLikeBean;
import com.syvero.forum.utils.FontConvertUtil;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.ContentLog;
import com.welreren.content.business.util.ResourcesUtils;
import com.welreren.content.business.util.ScreenUtils;
import com.welreren.toon.view.ShapeImageView;

public class ContentDetailLikeBinder extends AContentDetailBinder implements View.OnClickListener {

    private final static String LOG_TAG = "ContentDetailLikeBinder";
    private final static String SCENE = "Forum";

    /**
     * Set only when the constructor's bean is a ContentLikeBean; otherwise it stays null and
     * binding falls back to the default avatar and leaves the name as it is.
     */
    private ContentLikeBean mLikeBean;

    /**
     * Replaced on each bind, so bottomLineChange acts on the separator of the row bound most
     * recently; it is null until the first bind.
     */
    private View mBottomLine;

    public ContentDetailLikeBinder(@NonNull IContentDetailItemBean bean, @NonNull String feedId) {
        super(bean);
        // A null or wrongly typed bean is logged rather than thrown, so the binder can still be
        // created and bound with no data.
        if (bean != null) {
            if (bean instanceof ContentLikeBean) {
                mLikeBean = (ContentLikeBean) bean;
            } else {
                ContentLog.log_e(LOG_TAG, bean.getClass().getName() + " cannot be cast to " + ContentLikeBean.class.getName());
            }
        } else {
            ContentLog.log_e(LOG_TAG, "param bean can not be null");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_like;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        if (viewHolder == null) {
            return;
        }
        View layout_cardItem = viewHolder.findViewById(R.id.layout_cardItem);
        layout_cardItem.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));

        RelativeLayout headImageContainer = (RelativeLayout) viewHolder.findViewById(R.id.content_detail_like_head_image_container);
        ShapeImageView avatarImage = (ShapeImageView) viewHolder.findViewById(R.id.item_user_imageView);
        TextView nameText = (TextView) viewHolder.findViewById(R.id.item_user_name);
        nameText.setTextColor(SkinColorConfig.getSkinColor("inputComment_placeholderColor"));

        // Scaling is guarded per view by a tag inside setFontSize, so a recycled row keeps its
        // first scaled size instead of being scaled again on each bind.
        setFontSize(avatarImage,nameText);

        mBottomLine = viewHolder.findViewById(R.id.short_line_item);
        mBottomLine.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));

        headImageContainer.setClickable(true);
        headImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPersonalFrame();
            }
        });

        // Any missing author or empty avatar URL shows the bundled default image instead of
        // starting a load.
        if (mLikeBean != null && mLikeBean.getAuthor() != null
                && mLikeBean.getAuthor().getAvatar() != null
                && !TextUtils.isEmpty(mLikeBean.getAuthor().getAvatar())) {
            ToonImageLoader.getInstance().displayImage(mLikeBean.getAuthor().getAvatar(),
                    avatarImage);
        } else {
            showDefaultAvatar(avatarImage);
        }

        // With no title the name text is not changed here and keeps whatever it currently holds.
        if (nameText != null && mLikeBean != null && mLikeBean.getAuthor() != null
                && !TextUtils.isEmpty(mLikeBean.getAuthor().getTitle())) {
            nameText.setText(mLikeBean.getAuthor().getTitle());
        }

        // The avatar and name get throttled listeners, which replace any listener set on those
        // views before.
        setListener(avatarImage, nameText);
    }

    /**
     * Sets the avatar's width and height to the same value, scaled by key "DX3" from the dimen_32
     * default, and rescales the name text by key "DX1" from its current size. After its first pass
     * each view is tagged with R.id.font_size_tag. Without that tag, rebinding a recycled view
     * would scale the name again from its already scaled size, so the text would grow or shrink on
     * every bind.
     */
    private void setFontSize(ImageView icon,TextView nameText){
        if (null != icon && icon.getTag(R.id.font_size_tag) == null){
            icon.setTag(R.id.font_size_tag,1);
            int defaultValue = (int) ResourcesUtils.getDimen(AppContextUtils.getAppContext(),R.dimen.dimen_32);

            int iconHeight = FontConvertUtil.getRealIntValue("DX3", defaultValue);
            int iconWidht = FontConvertUtil.getRealIntValue("DX3", defaultValue);
            // The cast needs the avatar's parent to be a RelativeLayout; any other parent throws
            // ClassCastException.
            RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            iconParam.height = iconHeight;
            iconParam.width = iconWidht;
            icon.setLayoutParams(iconParam);
        }

        if (null != nameText && nameText.getTag(R.id.font_size_tag) == null){
            nameText.setTag(R.id.font_size_tag,1);
            // getTextSize returns pixels, so the scaled value is converted back to dp before it is
            // applied with COMPLEX_UNIT_DIP.
            float nameSize = FontConvertUtil.getRealFloatValue("DX1", nameText.getTextSize());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtils.px2dp(nameSize));
        }
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }

    /*
     *默认图片
     */
    private void showDefaultAvatar(@NonNull ShapeImageView likeAvatar) {
        if (likeAvatar != null) {
            likeAvatar.changeShapeType(1);
            likeAvatar.setImageResource(R.drawable.default_head_person132);
        }
    }

    private void setExchange(@NonNull TextView exchangeView, @NonNull int exchangeType) {
        if (exchangeView != null) {
            switch (exchangeType) {
                case 1:
                    exchangeView.setVisibility(View.VISIBLE);
                    showUnExchangeView(exchangeView);
                    break;
                case 2:
                    if (mLikeBean.isExchanged()) {
                        exchangeView.setVisibility(View.VISIBLE);
                        showExchangeView(exchangeView);
                    } else {
                        exchangeView.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    exchangeView.setVisibility(View.GONE);
                    break;
                default:
                    exchangeView.setVisibility(View.VISIBLE);
                    showExchangeView(exchangeView);
                    break;
            }
        }
    }

    private void showUnExchangeView(@NonNull TextView exchangeView) {
        if (exchangeView != null) {
            exchangeView.setTextColor(AppContextUtils.getAppContext().getResources().getColor(R.color.c1));
            exchangeView.setText(R.string.content_detail_like_list_exchange_card);
            exchangeView.setBackgroundResource(R.drawable.content_like_exchange);
            exchangeView.setClickable(true);
        }
    }

    private void showExchangeView(@NonNull TextView exchangeView) {
        if (exchangeView != null) {
            exchangeView.setTextColor(AppContextUtils.getAppContext().getResources().getColor(R.color.c9));
            exchangeView.setText(R.string.content_detail_like_list_exchanged);
            exchangeView.setBackground(null);
            exchangeView.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Both listeners are throttled, so quick repeated taps on the avatar or the name lead to fewer
     * toPersonalFrame calls than there are taps.
     */
    private void setListener(@NonNull ShapeImageView headImageView, @NonNull TextView titleView) {
        if (headImageView != null) {
            headImageView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View view) {
                    toPersonalFrame();
                }
            });
        }
        if (titleView != null) {
            titleView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View view) {
                    toPersonalFrame();
                }
            });
        }
    }

    //对方首页
    private void toPersonalFrame() {
        if (mLikeBean != null && !TextUtils.isEmpty(mLikeBean.getFeedId())) {
        }
    }

    //隐藏赞长线
    public void bottomLineChange(boolean isGone) {
        // Hides the separator stored by the latest bind or shows it again; before any bind the
        // call changes nothing.
        if (mBottomLine != null) {
            if (isGone) {
                mBottomLine.setVisibility(View.GONE);
            } else {
                mBottomLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
