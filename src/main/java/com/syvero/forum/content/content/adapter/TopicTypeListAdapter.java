/*
 * Lists topic types for a management screen, one row per type with its name, a divider and a sort
 * handle that is shown or hidden for all rows at once. Colours come from skin keys. Text and icon
 * sizes are scaled by ratios read through FontConvertUtil, first in the holder constructor and
 * again on each bind. Row taps, row long presses and long presses on the sort handle go to three
 * separately set listeners. The list can be replaced, appended to or cleared of one id, and each
 * change triggers a full refresh.
 */
package com.syvero.forum.content.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.content.bean.DelTypeItemOutput;
import com.syvero.forum.content.content.bean.TopicTypeListBean;
import com.syvero.forum.content.content.contract.TopicTypeManageContract;
import com.syvero.forum.content.content.listener.TopicTypeItemClickListener;
import com.syvero.forum.content.content.listener.TopicTypeItemLongClickListener;
import com.syvero.forum.content.content.listener.TopicTypeSortIconLongClickListener;
import com.syvero.forum.utils.FontConvertUtil;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.ResourcesUtils;
import com.welreren.content.business.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类型管理adapter
 */
public class TopicTypeListAdapter extends RecyclerView.Adapter<TopicTypeListAdapter.TopicTypeViewHolder> {

    /**
     * After updateTypeList this is the caller's own list object, so addOneItem and delOneItem
     * change that list as well.
     */
    private List<TopicTypeListBean> mTypeList = new ArrayList<>();
    private TopicTypeSortIconLongClickListener mSortIconLongClickListener;
    private TopicTypeItemLongClickListener mItemLongClickListener;
    private TopicTypeItemClickListener mItemClickListener;
    /**
     * Read only in onBindViewHolder; setSortIconVisable does not refresh, so the change shows once
     * rows are rebound.
     */
    private boolean mIsSortIconVisable;

    /**
     * Neither argument is kept.
     */
    public TopicTypeListAdapter(Context mContext, TopicTypeManageContract.Presenter mPresenter) {
    }

    @Override
    public TopicTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.forum_content_item_topic_type, parent, false);
        view.setBackgroundColor(SkinColorConfig.getSkinColor("list_background_color"));
        return new TopicTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicTypeViewHolder holder, int position) {
        final TopicTypeListBean bean = mTypeList.get(position);
        holder.mTypeName.setText(bean.getClassifyName());
        if (mIsSortIconVisable) {
            //显示排序布局
            holder.mSortImageView.setVisibility(View.VISIBLE);
        } else {
            //隐藏排序布局
            holder.mSortImageView.setVisibility(View.GONE);
        }

        holder.mTypeName.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        holder.vDivider.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));

        //设置字体大小
        holder.mTypeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealIntValue("DX1", 16));
        // Each bind overwrites the icon size from the holder constructor, taking width from 37dp
        // and height from 24dp, both scaled by the "DX3" ratio.
        holder.mSortImageView.getLayoutParams().width = (int) FontConvertUtil.getRealFloatValue("DX3", ScreenUtils.dp2px(37));
        holder.mSortImageView.getLayoutParams().height = (int) FontConvertUtil.getRealFloatValue("DX3", ScreenUtils.dp2px(24));

        holder.itemView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                doOnClick(bean);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when no listener is set leaves the long press unconsumed.
                return doOnLongClick(bean);
            }
        });

        holder.mSortImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mSortIconLongClickListener != null) {
                    // The listener gets the holder rather than the bean, which gives it the row's
                    // view and adapter position.
                    return mSortIconLongClickListener.onSortIconLongClick(holder);
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypeList != null ? mTypeList.size() : 0;
    }

    public void updateTypeList(List<TopicTypeListBean> typeList) {
        // A null list becomes a new empty list, so later add and delete calls always have a list
        // to work on.
        mTypeList = typeList == null ? new ArrayList<TopicTypeListBean>() : typeList;
        notifyDataSetChanged();
    }

    /**
     * Appends at the end of the list.
     */
    public void addOneItem(TopicTypeListBean changedItem) {
        mTypeList.add(changedItem);
        notifyDataSetChanged();
    }


    /**
     * Every entry whose id matches is removed, so duplicates all go. With no match the list is
     * unchanged but still refreshed. Removing through the iterator avoids a
     * ConcurrentModificationException during the loop.
     */
    public void delOneItem(DelTypeItemOutput changedItem) {
        long targetDelID = changedItem.getClassifyId();
        Iterator<TopicTypeListBean> iterator = mTypeList.iterator();
        while (iterator.hasNext()) {
            TopicTypeListBean listBean = iterator.next();
            if (listBean.getClassifyId() == targetDelID) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    class TopicTypeViewHolder extends RecyclerView.ViewHolder {
        TextView mTypeName;
        ImageView mSortImageView;
        View vDivider;

        public TopicTypeViewHolder(View itemView) {
            super(itemView);
            mTypeName = itemView.findViewById(R.id.forumcontent_item_topic_type_tv_name);
            vDivider = itemView.findViewById(R.id.v_divider_topic);
            mSortImageView = itemView.findViewById(R.id.forum_content_adapter_sort_icon);

            // Base text size of 15dp, scaled by the "DX1" ratio.
            setFontMultiple(mTypeName, 15, "DX1");

            float dimen_37 =
                    ResourcesUtils.getDimen(AppContextUtils.getAppContext(), R.dimen.dimen_37);
            float dimen_24 =
                    ResourcesUtils.getDimen(AppContextUtils.getAppContext(), R.dimen.dimen_24);

            // By the parameter order, dimen_37 becomes the height and dimen_24 the width here.
            setImageViewMultiple(mSortImageView, "DX1",
                    dimen_37, dimen_24);
        }
    }

    public void setSortIconVisable(boolean isVisable) {
        mIsSortIconVisable = isVisable;
    }


    private boolean doOnLongClick(TopicTypeListBean bean) {
        if (mItemLongClickListener != null) {
            return mItemLongClickListener.onLongClick(bean);
        } else {
            return false;
        }
    }

    private void doOnClick(TopicTypeListBean bean) {
        if (mItemClickListener != null) {
            mItemClickListener.onClick(bean);
        }
    }

    /**
     * Null is ignored, so once a listener is set these setters cannot clear it.
     */
    public void setSortIconLongClickListener(TopicTypeSortIconLongClickListener longListener) {
        if (longListener != null) {
            this.mSortIconLongClickListener = longListener;
        }
    }

    public void setItemLongClickListener(TopicTypeItemLongClickListener longListener) {
        if (longListener != null) {
            this.mItemLongClickListener = longListener;
        }
    }

    public void setItemClickListener(TopicTypeItemClickListener clickListener) {
        if (clickListener != null) {
            this.mItemClickListener = clickListener;
        }
    }


    /**
     * Converts dp to pixels, applies the ratio for key, then converts back to dp for setTextSize.
     * A null view, a non-positive input or a non-positive result leaves the text size unchanged.
     */
    private void setFontMultiple(TextView textView, float dpValues, String key) {
        if (textView == null) {
            return;
        }
        if (dpValues <= 0) {
            return;
        }
        //获取改之后应有的大小(根据字体比例)
        float size = FontConvertUtil.getRealFloatValue(key, ScreenUtils.dp2px(dpValues));
        if (size > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtils.px2dp(size));
        }
    }

    /**
     * Scales both sizes by the ratio for key and truncates them to whole pixels. The cast requires
     * the view's layout params to be RelativeLayout.LayoutParams, so a parent of another layout
     * type throws ClassCastException.
     */
    private void setImageViewMultiple(ImageView imageView, String key, float height, float width) {
        if (imageView == null) {
            return;
        }
        float maxHeight = FontConvertUtil.getRealFloatValue(key, height);
        float maxWidth = FontConvertUtil.getRealFloatValue(key, width);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = (int) maxHeight;
        layoutParams.width = (int) maxWidth;
        imageView.setLayoutParams(layoutParams);
    }

}
