/*
 * Adapter of the manager's group list. Each row is a padded, centred TextView built in code that
 * shows the group's title, or its name when there is no title. The selected position is drawn with
 * its own text and background colours. A tap moves the selection, redraws every row and then tells
 * the click listener the position.
 */
package com.syvero.customhomepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.customhomepage.bean.CustomManagerGroupBean;

import java.util.ArrayList;

/** Left navigation of the service manager: the group names, the selected one marked. */
public class CustomManagerGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<CustomManagerGroupBean> mData = new ArrayList<>();
    private AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Index of the selected row; it starts at 0, so the first group is marked until setItemSelect
     * is called.
     */
    private int mSelected;

    public CustomManagerGroupAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<CustomManagerGroupBean> data) {
        mData = data == null ? new ArrayList<CustomManagerGroupBean>() : data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemSelect(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        // 12 dp converted to pixels with the screen density, for example 36 px at density 3.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The holder is an empty anonymous subclass because the row is the TextView itself.
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        CustomManagerGroupBean bean = mData.get(position);
        // The title wins over the name; if both are null the TextView shows empty text.
        tv.setText(bean.getTitle() != null ? bean.getTitle() : bean.getName());
        boolean selected = position == mSelected;
        tv.setTextColor(selected ? Color.parseColor("#FF007AFF") : Color.parseColor("#FF222222"));
        tv.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#FFF5F5F5"));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time rather than taken from the
                // bind, so it stays correct after rows move.
                int pos = holder.getAdapterPosition();
                // The selection is set before the listener runs, so the listener already sees the
                // new selection.
                setItemSelect(pos);
                if (mItemClickListener != null) {
                    // The parent is passed as null and the id equals the position, so listeners
                    // must not use the parent argument.
                    mItemClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
