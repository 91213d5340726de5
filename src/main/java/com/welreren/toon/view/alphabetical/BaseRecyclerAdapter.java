/*
 * Backs a RecyclerView with a list held by the adapter. Subclasses give the row layout for each
 * view type and bind rows; this class inflates rows, attaches one click listener per row and keeps
 * the list. replaceList and replaceItem change the list and notify the view, and item clicks are
 * reported through an AdapterView.OnItemClickListener.
 */
package com.welreren.toon.view.alphabetical;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over a list; subclasses give the row layout and bind a row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        // A given list is used as is, not copied, so outside changes reach the adapter without a
        // notify. Null becomes a new empty list, so mList is never null.
        mList = list != null ? list : new ArrayList<T>();
    }

    public abstract int onCreateViewLayoutID(int viewType);

    @Override
    public abstract void onBindViewHolder(BaseViewHolder holder, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(onCreateViewLayoutID(viewType), parent, false);
        // Every holder is a RecyclerViewHolder, whatever the view type.
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not fixed at creation, because the holder is
                // reused for other rows. NO_POSITION drops the click.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // There is no AdapterView here, so the parent argument is always null.
                    mOnItemClickListener.onItemClick(null, v, position, getItemId(position));
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        // A position out of range gives null instead of throwing; for example, getItem(3) on a
        // 3-item list returns null.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    /**
     * Returns the live list; changes made through it show only after a notify call.
     */
    public List<T> getList() {
        return mList;
    }

    public void replaceList(List<T> list) {
        // The incoming list is copied before clearing, because the caller may pass getList()
        // itself; clearing first would empty the source as well.
        List<T> source = list != null ? new ArrayList<T>(list) : null;
        mList.clear();
        if (source != null) {
            mList.addAll(source);
        }
        notifyDataSetChanged();
    }

    public void replaceItem(T item, int position) {
        // A position outside the list throws IndexOutOfBoundsException, unlike getItem.
        mList.set(position, item);
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
