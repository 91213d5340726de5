/*
 * Shows at most six groups on a main page, each row with an avatar, a name and a member count, and
 * reports taps on a row to the listener set through setmListener. update replaces the data and
 * refreshes the view only when checkDataChange finds a difference, so repeated calls with equal
 * content cause no redraw. clearAdapter empties the list and drops the context, listener and
 * router.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.ForumMainGroupContentItem;
import com.syvero.forum.listener.OnForumGroupClickListener;
import com.syvero.forum.router.ForumFeedModuleRouter;
import com.syvero.forum.utils.FontConvertUtil;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.toon.view.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class ForumMainGroupAdapter extends RecyclerView.Adapter<ForumMainGroupAdapter.RecommendHolder> {
    /**
     * Holds the list object passed to update, not a copy; it is null until the first update.
     */
    private List<ForumMainGroupContentItem> mList;
    private Context mContext;
    private OnForumGroupClickListener mListener;
    private ForumFeedModuleRouter mFeedModuleRouter;

    public ForumMainGroupAdapter(Context mContext) {
        this.mContext = mContext;
        mFeedModuleRouter=new ForumFeedModuleRouter();
    }

    public void setmListener(OnForumGroupClickListener mListener) {
        this.mListener = mListener;
    }

    public void update(List<ForumMainGroupContentItem> list) {
        if (checkDataChange(list)) {
            // A null list is stored as an empty list. Passing the same list object counts as a
            // change, because its contents cannot be compared against themselves.
            mList = list == null ? new ArrayList<>() : list;
            notifyDataSetChanged();
        }

    }

    /**
     * A null list on either side, the same list object, or a size difference counts as a change. Otherwise items are
     * compared by index through toString, so every item must be non-null.
     */
    private boolean checkDataChange(List<ForumMainGroupContentItem> list) {
        if(list == null || mList == null || list == mList ||
                list.size() != mList.size()){
            return true;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ForumMainGroupContentItem item = list.get(i);
            // Items count as equal exactly when their toString texts match, so the check is only
            // as precise as the item's toString.
            if (!TextUtils.equals(item.toString(), mList.get(i).toString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RecommendHolder(LayoutInflater.from(mContext).inflate(R.layout.content_item_forum_main_group, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecommendHolder viewHolder, int position) {
        // Positions come from getItemCount, which stops at six, so only the first six items of
        // mList are ever bound.
        final ForumMainGroupContentItem item = mList.get(position);
        if (item != null) {
            mFeedModuleRouter.showAvatarForGroupChat("","15",item.getIcon(),viewHolder.headView,null,"",true);
            viewHolder.nameView.setText(item.getName());
            //点击回调监听
            viewHolder.view.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View view) {
                    // The item is captured when the row is bound; taps before setmListener is
                    // called, or after clearAdapter, do nothing.
                    if (mListener != null) {
                        mListener.clickGroup(item);
                    }
                }
            });
            // A null or empty member value is shown as "0" in the member-count format string;
            // otherwise the raw text is inserted as it is.
            if (TextUtils.isEmpty(item.getMems())) {
                viewHolder.memsView.setText(String.format(mContext.getResources().getString(R.string.forum_member_num), "0"));
            }else {
                viewHolder.memsView.setText(String.format(mContext.getResources().getString(R.string.forum_member_num), item.getMems()));
            }
            // The line hides under the last shown row, which for a list of more than six items is
            // the sixth item rather than the list's last.
            if(position==getItemCount()-1){
                viewHolder.lineView.setVisibility(View.GONE);
            }else{
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = mList == null ? 0 : mList.size();
        // Example: 10 items give 6 rows, 4 items give 4, and a null list gives 0.
        if (count > 6) {
            count = 6;
        }
        return count;
    }


    public void clearAdapter() {
        if (mList != null) {
            // mList is the list passed to update, so clear() also empties that caller's list
            // before the reference is dropped. The adapter must not bind again after this, as its
            // context and router are null.
            mList.clear();
            mList = null;
        }
        mContext = null;
        mListener = null;
        mFeedModuleRouter=null;
    }


    class RecommendHolder extends RecyclerView.ViewHolder {
        View view;
        ShapeImageView headView;
        TextView nameView;
        TextView memsView;
        View lineView;

        public RecommendHolder(View itemView) {
            super(itemView);
            view = itemView;
            headView = (ShapeImageView) itemView.findViewById(R.id.forum_main_group_item_head);

            nameView = (TextView) itemView.findViewById(R.id.forum_main_group_item_name);
            // Sizes are set once per holder, in dip, from the font config for "DX1" with base
            // sizes 14 for the name and 12 for the member count.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,FontConvertUtil.getRealFloatValue("DX1", 14));      //设置字体大小
            memsView = (TextView) itemView.findViewById(R.id.forum_main_group_item_mems);
            memsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,FontConvertUtil.getRealFloatValue("DX1", 12));      //设置字体大小
            lineView = itemView.findViewById(R.id.v_right_line);
        }
    }
}
