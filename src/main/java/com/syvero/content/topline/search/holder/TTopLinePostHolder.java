/*
 * Binds one headline-post search result into a row and opens its detail page on tap. convert
 * stores the adapter position as the item view's tag and sets this holder as the click listener.
 * onClick reads that tag back, looks up the item through the base holder's getItem, and passes its
 * file URL and content id to the detail router. The holder only works when the bound bean is
 * really a TTopLinePostVo, because both paths cast to it.
 */
package com.syvero.content.topline.search.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.content.topline.R;
import com.syvero.content.topline.detail.TopLineDetailRouter;
import com.syvero.content.topline.search.bean.TSearchBaseVo;
import com.syvero.content.topline.search.bean.TTopLinePostVo;
import com.syvero.content.topline.search.holder.base.TBaseHolder;
import com.syvero.content.topline.search.utils.AvatarUtils;
import com.syvero.content.topline.search.utils.TSearchUtil;

public class TTopLinePostHolder<T extends TSearchBaseVo> extends TBaseHolder<T>
        implements View.OnClickListener {

    private ImageView topLinePosIv;
    private TextView titleTv;
    private TextView contentTv;

    public TTopLinePostHolder(Context mContext, View itemView, RecyclerView.Adapter adapter) {
        super(mContext, itemView, adapter);

        // The layout must contain these three ids; findViewById returns null for any that are
        // missing, and convert would then fail on first use.
        topLinePosIv = (ImageView) itemView.findViewById(R.id.iv_top_line_post);
        titleTv = (TextView) itemView.findViewById(R.id.tv_top_line_title);
        contentTv = (TextView) itemView.findViewById(R.id.tv_top_line_content);
    }

    @Override
    public void onClick(View v) {
        // The tag set in convert is used instead of the bean, so the item is read again from the
        // adapter's current list at the bound position.
        int position = (int) itemView.getTag();
        TTopLinePostVo tPostVo = (TTopLinePostVo) getItem(position);
        String fileId = tPostVo.getFileUrl();
        String contentId = tPostVo.getContentId();
        // mContext must be an Activity here, or the cast throws.
        TopLineDetailRouter.openDetail((Activity) mContext, fileId, contentId, null, null);
    }

    @Override
    public void convert(T bean, int position) {
        // The position is stored so that onClick, which only receives the view, can find the row's
        // data.
        itemView.setTag(position);
        itemView.setOnClickListener(this);
        TTopLinePostVo tPostVo = (TTopLinePostVo) bean;
        AvatarUtils.showAvatar("avatar_head_post", tPostVo.getImageUrl(), topLinePosIv, null);
        String searchKey = tPostVo.getSearchKey();
        // A post with an empty title collapses the title row; the row is shown again on rebind
        // because recycled views may still be GONE.
        if (TextUtils.isEmpty(tPostVo.getTitle())) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            TSearchUtil.setHighLight(mContext, tPostVo.getTitle(), titleTv, null,
                    searchKey, true);
        }
        TSearchUtil.setHighLight(mContext, tPostVo.getContent(), contentTv, null,
                searchKey, false);
    }
}
