/*
 * Backs a RecyclerView of message rows held as ItemWrapper objects; every row is inflated from
 * item_msg_wrapper and bound by NoticeHolder. The list can be replaced with update, extended at
 * the front with onNewMessage, or extended at the end with onShowHistory. Each change calls
 * notifyDataSetChanged, so all rows rebind. Row clicks and long presses are forwarded to listeners
 * typed with SessionAdapter's interfaces, and each callback reports the position captured when the
 * row was bound.
 */
package com.syvero.tnoticebox.ui.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.tnoticebox.R;
import com.syvero.tnoticebox.db.MsgItem;
import com.syvero.tnoticebox.items.ItemWrapper;
import com.syvero.tnoticebox.ui.holder.NoticeHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The adapter keeps its own list: update and both append methods copy the entries in, so later
     * changes to a caller's list are not seen.
     */
    private List<ItemWrapper> items = new ArrayList<>();
    /**
     * Typed with SessionAdapter's listener interfaces, so the callbacks invoked are onItemClick
     * and onItemLongClick.
     */
    public SessionAdapter.RecyclerViewOnItemLongClickListener recyclerViewOnItemLongClickListener;
    public SessionAdapter.RecyclerViewOnItemClickListener recyclerViewOnItemClickListener;

    public MessageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the whole list; because it clears first, passing an empty list empties the adapter.
     */
    public void update(List<ItemWrapper> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticeHolder(getHolderView(R.layout.item_msg_wrapper, parent), mContext);
    }

    /**
     * The listeners capture the bind-time position. It stays accurate only because every list
     * change here rebinds all rows through notifyDataSetChanged.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((NoticeHolder) holder).bindHolder(position, items.get(position));
        //设置单击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerViewOnItemClickListener != null) {
                    recyclerViewOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        //设置长按事件，防止列表内带有长按事件的控件无法生效,这里返回true会消费长按事件，false则不会
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (recyclerViewOnItemLongClickListener != null) {
                    recyclerViewOnItemLongClickListener.onItemLongClick(holder.itemView, position);
                }
                return true;
            }
        });
    }

    protected View getHolderView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    /**
     * Inserts the batch at index 0 in its given order. Example: with current [C] and new [A,B],
     * the list becomes [A,B,C].
     */
    public void onNewMessage(List<ItemWrapper> items) {
        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * Returns the entry at the highest index, the end that onShowHistory extends. With no items
     * this asks for index -1 and throws IndexOutOfBoundsException.
     */
    public MsgItem getLastItem() {
        return items.get(getItemCount() - 1).getMsg();
    }

    public void onShowHistory(List<ItemWrapper> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public MsgItem getItem(int i) {
        return items.get(i).getMsg();
    }

    /**
     * Returns the live list, not a copy; changes made through it do not show until a notify method
     * is called.
     */
    public List<ItemWrapper> getItems() {
        return items;
    }

    public interface RecyclerViewOnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public interface RecyclerViewOnItemLongClickListener {
        boolean onItemLongClickListener(View view, int position);
    }

    /**
     * Stores the listener consulted on each click; setting null turns click forwarding off.
     */
    public void setOnItemCliyckListener(SessionAdapter.RecyclerViewOnItemClickListener listener) {
        this.recyclerViewOnItemClickListener = listener;
    }

    public void setOnItemLongCliyckListener(SessionAdapter.RecyclerViewOnItemLongClickListener listener) {
        this.recyclerViewOnItemLongClickListener = listener;
    }
}
