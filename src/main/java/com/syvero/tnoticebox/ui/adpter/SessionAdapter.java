/*
 * Backs the RecyclerView of notice sessions, one SessionItem per row, matched by app id when
 * merging. update merges incoming sessions into the held list: a held session with the same app id
 * is replaced, merged sessions move to the top, and then the whole view refreshes. Binding
 * attaches click and long-press listeners that report the holder's current adapter position, and
 * hides the divider on the last row. remove and getItems let callers change the list directly.
 */
package com.syvero.tnoticebox.ui.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.tnoticebox.R;
import com.syvero.tnoticebox.db.SessionItem;
import com.syvero.tnoticebox.ui.holder.SessionHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SessionAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<SessionItem> items = new ArrayList<>();
    private RecyclerViewOnItemLongClickListener recyclerViewOnItemLongClickListener;
    private RecyclerViewOnItemClickListener recyclerViewOnItemClickListener;

    public SessionAdapter(Context context) {
        this.mContext = context;
    }

    public void update(List<SessionItem> items) {
        // The merge runs inside the Rx chain. Both subscribeOn and observeOn use the Android main
        // thread, so the list is changed and the view notified on the thread RecyclerView reads it
        // from.
        Observable.just(items).map(new Func1<List<SessionItem>, List<SessionItem>>() {
            @Override
            public List<SessionItem> call(List<SessionItem> sessionItems) {
                // The first fill keeps the incoming order. Later merges take each incoming item in
                // turn, drop the held entry with an equal app id (Objects.equals also treats two
                // nulls as equal), and insert the new item at index 0. Example: held [A,B,C],
                // incoming [B,D]; B gives [B,A,C], then D gives [D,B,A,C], so the last incoming
                // item ends up on top.
                if (SessionAdapter.this.items.size() == 0) {
                    SessionAdapter.this.items.addAll(sessionItems);
                } else {
                    for (int i = 0; i < sessionItems.size(); i++) {
                        SessionItem sessionItem = sessionItems.get(i);
                        int index = -1;
                        for (int j = 0; j < SessionAdapter.this.items.size(); j++) {
                            SessionItem item = SessionAdapter.this.items.get(j);
                            if (java.util.Objects.equals(sessionItem.getAppId(), item.getAppId())) {
                                index = j;
                                break;
                            }
                        }
                        if (index != -1) {
                            SessionAdapter.this.items.remove(index);
                        }
                        SessionAdapter.this.items.add(0, sessionItem);
                    }
                }

                // Returns the same changed list instance; the subscriber only uses the emission as
                // a signal to notify.
                return SessionAdapter.this.items;
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SessionItem>>() {
                    @Override
                    public void call(List<SessionItem> sessionItems) {
                        SessionAdapter.this.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getHolderView(R.layout.noticebox_item_session, parent);
        return new SessionHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //设置单击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerViewOnItemClickListener != null) {
                    // getAdapterPosition is read at click time, so after removals it gives the
                    // row's current index. RecyclerView returns NO_POSITION (-1) if the holder was
                    // removed or a layout is pending.
                    recyclerViewOnItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        //设置长按事件，防止列表内带有长按事件的控件无法生效,这里返回true会消费长按事件，false则不会
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (recyclerViewOnItemLongClickListener != null) {
                    recyclerViewOnItemLongClickListener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                }
                return true;
            }
        });
        ((SessionHolder) holder).bindHolder(position, items.get(position));
        // Both branches set visibility because a recycled holder keeps whatever the previous row
        // set.
        if(position==getItemCount()-1){
            holder.itemView.findViewById(R.id.divider).setVisibility(View.GONE);
        }else{
            holder.itemView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
    }

    private View getHolderView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    public SessionItem getItem(int i) {
        return items.get(i);
    }

    /**
     * The position must be in range or ArrayList.remove throws. The full notify rebinds all rows,
     * so the divider is hidden on the new last row.
     */
    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<SessionItem> getItems() {
        return items;
    }

    public interface RecyclerViewOnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface RecyclerViewOnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener listener) {
        this.recyclerViewOnItemClickListener = listener;
    }

    public void setOnItemLongCliyckListener(RecyclerViewOnItemLongClickListener listener) {
        this.recyclerViewOnItemLongClickListener = listener;
    }
}
