/*
 * Binds one related-news row. A click opens that news in the top-line detail screen, and the title
 * is split to fit the row width with or without the icon. The icon is then loaded, and the row
 * shows either a thin divider or the divider that ends a group.
 */
package com.syvero.content.topline.detail.binder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.content.topline.R;
import com.syvero.content.topline.detail.TopLineDetailRouter;
import com.syvero.content.topline.detail.bean.TopLineNewsBean;
import com.syvero.content.topline.utils.TextStringUtils;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.detail.IContentDetailItem;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.util.CommonUtil;
import com.welreren.content.business.util.ScreenUtils;

public class TopLineDetailNewsBinder extends BaseBinder {
    /**
     * Set only when the constructor receives a TopLineNewsBean; onBindViewHolder reads it with no
     * null check, so callers must pass that type.
     */
    protected TopLineNewsBean topLineNewsBean;

    public TopLineDetailNewsBinder(IContentDetailItem bean) {
        super(bean);
        if(bean instanceof TopLineNewsBean) {
            topLineNewsBean = (TopLineNewsBean) bean;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.top_detail_binder_news;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int payloads) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = CommonUtil.getActivity(v);
                // getActivity may find no activity for the view, and the click is then ignored.
                // The news opens with an empty identity and no request code, so no result is
                // returned.
                if(activity != null)  {
                    TopLineDetailRouter.openDetail(activity,topLineNewsBean.getFileUrl(),topLineNewsBean.getNewsId(),
                            "",null);
                }
            }
        });

        ImageView img = (ImageView) viewHolder.findViewById(R.id.topline_detail_news_item_img);
        TextView tv = (TextView) viewHolder.findViewById(R.id.topline_detail_news_item_tv);
        // With no icon, the image is hidden and the title may use the full screen width. With an
        // icon, 122dp is kept for the image: at density 3 on a 1080px screen that is 366px,
        // leaving 714px for text.
        if(TextUtils.isEmpty(topLineNewsBean.getIcon())) {
            img.setVisibility(View.GONE);
            tv.setText(TextStringUtils.autoSplitText(ScreenUtils.widthPixels,tv,topLineNewsBean.getTitle()));
        }else {
            img.setVisibility(View.VISIBLE);
            tv.setText(TextStringUtils.autoSplitText(ScreenUtils.widthPixels - ScreenUtils.dp2px(122.0F),tv,topLineNewsBean.getTitle()));
        }

        // Called even when the icon is empty, after the image has already been hidden.
        ToonImageLoader.getInstance().displayImage(topLineNewsBean.getIcon(), img);

        View line = viewHolder.findViewById(R.id.topline_detail_news_item_line);
        View line_10 = viewHolder.findViewById(R.id.topline_detail_news_item_line_10);

        // Equal position and groupIndex mean this row closes its group, so the thin line is hidden
        // and the line_10 divider is shown instead.
        boolean isLast = position == topLineNewsBean.groupIndex;
        line.setVisibility(isLast ? View.GONE : View.VISIBLE);
        line_10.setVisibility(isLast ? View.VISIBLE : View.GONE);
    }
}
