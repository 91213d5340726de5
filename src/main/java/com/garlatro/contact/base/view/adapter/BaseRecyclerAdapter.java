/*
 * RecyclerView adapter base for contact screens. Subclasses give the layout for each view type and
 * bind by position. This class inflates the rows and attaches a tap listener after each bind. The
 * subclass fills mList, which starts empty.
 */
package com.garlatro.contact.base.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.toon.view.alphabetical.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the contact screens: subclasses give a row layout and bind rows through a
 * BaseViewHolder; a tap is reported with the row's position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract int onCreateViewLayoutID(int viewType);

    public abstract void onBindViewHolder(BaseViewHolder holder, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, so RecyclerView itself adds it and the
        // parent's layout params still apply.
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(onCreateViewLayoutID(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // The cast requires every RecyclerViewHolder to be a BaseViewHolder; otherwise the bind
        // throws ClassCastException.
        onBindViewHolder((BaseViewHolder) holder, position);
        // The listener is set again on each bind, and with no item listener it is cleared to null,
        // so a recycled row never keeps an old handler.
        holder.itemView.setOnClickListener(mOnItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays right after items move. The parent
                // argument is always null.
                mOnItemClickListener.onItemClick(null, v, holder.getAdapterPosition(), holder.getItemId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public T getItem(int position) {
        // Gives null for a null list or a position out of range.
        return mList == null || position < 0 || position >= mList.size() ? null : mList.get(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
