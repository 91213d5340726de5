/*
 * Base adapter over a list of T. Subclasses name a layout for each view type and fill a
 * BaseViewHolder, while this class inflates rows, wires tap and long-press listeners, and offers
 * list edits that notify the view. The position passed to the listeners is the row's index in this
 * adapter's own list, even when a wrapping adapter adds rows in front.
 */
package com.calsatec.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter: subclasses give the layout of a view type and bind a row through a
 * BaseViewHolder. A row tap is reported to the item click listener with the row's position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    protected AdapterView.OnItemClickListener onItemClickListener;
    protected AdapterView.OnItemLongClickListener onItemLongClickListener;

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes an empty one; a given list is kept by reference, so outside changes
        // to it show after a notify.
        mList = list != null ? list : new ArrayList<T>();
    }

    public abstract int onCreateViewLayoutID(int viewType);

    public abstract void onBindViewHolder(BaseViewHolder holder, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(onCreateViewLayoutID(viewType), parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        onBindViewHolder(holder.getViewHolder(), position);
        // The gap between the layout position and this adapter's position, which is nonzero when a
        // wrapping adapter puts headers in front. Subtracting it at tap time turns the outer
        // position back into an index here: with one header, item 3 sits at layout position 4, the
        // offset is 1, and a tap reports 3.
        final int offset = holder.getLayoutPosition() - position;
        // Listeners are attached at bind time, so one set after rows are bound reaches only rows
        // bound later. The parent passed to them is null.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(null, v, holder.getAdapterPosition() - offset, holder.getItemId());
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClickListener.onItemLongClick(null, v, holder.getAdapterPosition() - offset, holder.getItemId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getItem(int position) {
        // A negative or out-of-range position gives null instead of throwing.
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    public void replaceList(List<T> list) {
        // Same null rule as the constructor, and every row is redrawn.
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addListBeanAtEnd(T bean) {
        mList.add(bean);
        notifyItemInserted(mList.size() - 1);
    }

    public void remove(T bean) {
        // Removes only the first equal element, and does nothing when bean is absent.
        int index = mList.indexOf(bean);
        if (index >= 0) {
            mList.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }
}
