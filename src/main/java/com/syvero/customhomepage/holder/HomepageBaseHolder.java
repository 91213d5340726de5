/*
 * Base RecyclerView holder for home-page groups. It keeps the context, click listener, bound bean
 * and position for subclasses. setHeaderView fills a group header from the bean: the title, an
 * optional background image loaded through ImageLoaderFactory, the title alignment chosen by the
 * bean's position value, and a "more" link that reports a parsed jump code through mApponclick.
 */
package com.syvero.customhomepage.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.commonlib.imageloader.ILoader;
import com.syvero.customhomepage.commonlib.imageloader.ImageLoaderFactory;
import com.syvero.customhomepage.listener.OnItemClickAPP;

import java.util.List;

public class HomepageBaseHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    /**
     * Left margin for title alignment 1, read from dimen_50.
     */
    private int marginLeft;
    protected OnItemClickAPP mApponclick;
    protected int mPosition;
    protected AppGroupsBean mBean;
    /**
     * Image options built with hp_default_gray for both drawables, used for header backgrounds.
     */
    protected ILoader.Options mOptions;
    protected View mView;
    public HomepageBaseHolder(View itemView, Context context, OnItemClickAPP apponclick) {
        super(itemView);
        mContext = context;
        mView = itemView;
        mApponclick = apponclick;
        mOptions = new ILoader.Options(R.drawable.hp_default_gray,R.drawable.hp_default_gray);
        marginLeft = context.getResources().getDimensionPixelOffset(R.dimen.dimen_50);
    }

    public void bindHolder(AppGroupsBean appBean, int position) {
        this.mBean = appBean;
        this.mPosition = position;
    }

    /**
     * Stores only the bean and position. orgList is not kept by this base version.
     */
    public void bindHolder(AppGroupsBean appBean, List<AppGroupsBean> orgList, int position) {
        this.mBean = appBean;
        this.mPosition = position;
    }

    protected void setHeaderView(final AppGroupsBean appBean, LinearLayout tabTitle, TextView serviceType,
                                 TextView serviceMore, final ImageView ivBg, View selectTv) {

        // An empty title hides the whole header, including its background and "more" link.
        if (TextUtils.isEmpty(appBean.getTitle())) {
            tabTitle.setVisibility(View.GONE);
        } else {

            tabTitle.setVisibility(View.VISIBLE);
            serviceType.setText(appBean.getTitle());

            if(ivBg != null && !TextUtils.isEmpty(appBean.getImg())){
                // Posting defers the network load to the view's message queue instead of running
                // it inside the bind.
                ivBg.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoaderFactory.getInstance().loadNet(ivBg,appBean.getImg(),mOptions);
                    }
                });
            }else if (ivBg != null) {
                // Clears an image left from an earlier bind when the new bean has none.
                ivBg.setImageResource(0);
            }

            // 0：标题居左，1：标题左侧留白，2：标题居中
            switch (appBean.getPosition()) {
                case 0:
                    selectTv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, selectTv.getId());
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    layoutParams.setMargins(0, 0, 0, 0);
                    serviceType.setLayoutParams(layoutParams);

                    break;
                case 1:
                    selectTv.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams2.addRule(RelativeLayout.RIGHT_OF, selectTv.getId());
                    layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    // Alignment 1 hides selectTv and offsets the title by marginLeft.
                    layoutParams2.setMargins(marginLeft, 0, 0, 0);
                    serviceType.setLayoutParams(layoutParams2);

                    break;
                case 2:
                    selectTv.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Alignment 2 centers the title in its parent. selectTv is hidden.
                    layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    layoutParams3.addRule(RelativeLayout.RIGHT_OF, selectTv.getId());
                    layoutParams3.setMargins(0, 0, 0, 0);
                    serviceType.setLayoutParams(layoutParams3);
                    break;
            }
            // The link is shown only when both remark and linkUrl are non-null. The remark is its
            // label.
            if (appBean.getRemark() != null && appBean.getLinkUrl() != null) {
                serviceMore.setVisibility(View.VISIBLE);
                serviceMore.setText(appBean.getRemark());
                serviceMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int jump = 0;
                        try {
                            // linkUrl must hold an integer. For example, "12" gives jump 12, while
                            // a non-numeric value leaves jump at 0.
                            jump = Integer.parseInt(appBean.getLinkUrl());
                        } catch (Exception e) {
                        }
                        mApponclick.onItemMore(jump, appBean.getIsOrg());
                    }
                });
            } else {
                serviceMore.setVisibility(View.GONE);
            }
        }
    }
}
