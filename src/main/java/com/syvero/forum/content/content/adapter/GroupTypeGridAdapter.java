/*
 * Shows a group's topic types as a grid of text cells and reports taps to one listener.
 * updateTypeList keeps a copy of every type. When there are more than six, it displays only the
 * first five plus a null marker, which onBindViewHolder draws as a "more" cell with an arrow icon.
 * A tap on any cell passes that cell's bean to the listener, and the "more" cell passes null.
 */
package com.syvero.forum.content.content.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.content.content.bean.TopicTypeListBean;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子主页  类型列表适配器
 */
public class GroupTypeGridAdapter extends RecyclerView.Adapter<GroupTypeGridAdapter.MyViewHolder> {
        /**
         * Cells actually shown; the last entry may be null to mark the "more" cell.
         */
        private List<TopicTypeListBean> mTypeList = new ArrayList<>();
        private List<TopicTypeListBean> mAllTypeList = new ArrayList<>();
        /**
         * Serves both as the number of types kept when the list is cut and as the dp gap between
         * the "more" text and its arrow.
         */
        private int five = 5;

        private OnItemClickListener mOnItemClickListener;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.forum_content_item_grid_type, parent, false);
                return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
                if (mTypeList == null) {
                        return;
                }
                TopicTypeListBean mTopicTypeListBean = mTypeList.get(position);
                // A null entry is the placeholder added by updateTypeList, not a missing type.
                if (mTopicTypeListBean == null) {
                        holder.mTypeName.setText(R.string.content_group_type_grid_more);
                        Drawable jumpArrowIcon = AppContextUtils.getAppContext().getResources().getDrawable(R.drawable.content_jump_arrow_icon);
                        // setCompoundDrawables draws nothing for a drawable without bounds, so the
                        // bounds are set to its minimum size first.
                        jumpArrowIcon.setBounds(0, 0, jumpArrowIcon.getMinimumWidth(), jumpArrowIcon.getMinimumHeight());
                        holder.mTypeName.setCompoundDrawables(null, null, jumpArrowIcon, null);
                        holder.mTypeName.setCompoundDrawablePadding(ScreenUtils.dp2px(five));
                } else {
                        holder.mTypeName.setText(mTopicTypeListBean.getClassifyName());
                        // Holders are recycled, so a cell that last showed "more" must drop its
                        // arrow here.
                        holder.mTypeName.setCompoundDrawables(null, null, null, null);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (mOnItemClickListener != null) {
                                        // For the "more" cell this passes null, so listeners must
                                        // handle a null bean.
                                        mOnItemClickListener.onclick(mTopicTypeListBean);
                                }
                        }
                });
        }

        @Override
        public int getItemCount() {
                return mTypeList != null ? mTypeList.size() : 0;
        }

        /**
         * A null list is treated as empty. With 7 types the grid shows 5 types plus "more", 6
         * cells in all. With exactly 6 types all 6 are shown and no "more" cell appears.
         */
        public void updateTypeList(List<TopicTypeListBean> list) {
                if (list == null) {
                        list = new ArrayList<>();
                }
                // When the previous call took the short-list branch, mTypeList is this same
                // object, so clearing empties it too. Both fields are reassigned below before the
                // refresh.
                mAllTypeList.clear();
                mAllTypeList = new ArrayList<>(list);
                int six = 6;
                if (list.size() > six) {
                        mTypeList = new ArrayList<>(mAllTypeList.subList(0, five));
                        mTypeList.add(null);
                } else {
                        // Short lists are shown as they are, with mTypeList and mAllTypeList
                        // pointing to the same list.
                        mTypeList = mAllTypeList;
                }
                notifyDataSetChanged();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
                TextView mTypeName;

                MyViewHolder(View itemView) {
                        super(itemView);
                        mTypeName = itemView.findViewById(R.id.tv_forum_content_type_name);
                }
        }

        public interface OnItemClickListener {
                void onclick(TopicTypeListBean listBean);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
                this.mOnItemClickListener = onItemClickListener;
        }


}
