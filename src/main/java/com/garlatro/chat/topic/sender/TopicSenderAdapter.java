/*
 * RecyclerView adapter for the list of TmailDetail recipients in the topic sender. setData
 * replaces the list with a full refresh. addTemails appends only temails not yet present and
 * notifies just the inserted range. removeTemail deletes one entry. getTemails returns the address
 * strings in list order. Long clicks travel from each TmailSenderHolder through the adapter to the
 * listener set from outside.
 */
package com.garlatro.chat.topic.sender;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.email.t.message.R;
import com.garlatro.email.sender.holder.TmailHolder;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicSenderAdapter extends RecyclerView.Adapter<TmailHolder> {
    private Context mContext;
    /**
     * Refers only to the most recently created holder.
     */
    private TmailSenderHolder mTopicHolder;
    /**
     * Null until setData or addTemails runs; getItemCount treats null as empty.
     */
    private List<TmailDetail> mList;

    public TopicSenderAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(TmailSenderHolder.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Read when a long click happens, not when the holder is created, so a listener set later
     * still applies to existing rows.
     */
    private TmailSenderHolder.OnItemClickListener mOnItemClickListener;

    public void setData(List<TmailDetail> list) {
        // Stores the given list itself, so later addTemails and removeTemail calls change that
        // same list object.
        mList = list;
        notifyDataSetChanged();
    }

    public void addTemails(List<TmailDetail> list){
        if (list != null && !list.isEmpty()) {
            if (mList == null) {
                mList = new ArrayList<>();
            }

            // Checks only against entries already in the adapter, not within the batch: existing
            // [a] plus incoming [a, b, b] adds [b, b].
            List<TmailDetail> filterList = filterInvalidateList(list);

            // Taken before addAll, so the notified range starts at the old size; 3 existing plus 2
            // new notifies positions 3 to 4. An all-duplicate batch notifies a range of size 0.
            final  int startPos = getItemCount();
            mList.addAll(filterList);
            notifyItemRangeInserted(startPos,filterList.size());
        }
    }

    // drops entries whose temail is already in the adapter
    private List<TmailDetail> filterInvalidateList(List<TmailDetail> tmails){
        List<TmailDetail> filterList = new ArrayList<>();
        if(tmails != null && !tmails.isEmpty()){
            for(TmailDetail tmail : tmails){
                // With an empty adapter every incoming entry is kept without comparison.
                if(mList != null && mList.size() != 0){
                    boolean isInAdapterGroup = false;
                    for(TmailDetail adapterTmail : mList){
                        if(TextUtils.equals(tmail.getTmail(),adapterTmail.getTmail()))
                            isInAdapterGroup = true;
                    }

                    if(!isInAdapterGroup)
                        filterList.add(tmail);
                }else{
                    filterList.add(tmail);
                }
            }

        }
        return filterList;
    }

    public void removeTemail(TmailDetail tmail){
        // Matching uses TmailDetail's equals, and only the first equal entry is removed and
        // notified.
        if (mList != null && mList.contains(tmail)) {
            int pos = mList.indexOf(tmail);
            mList.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public List<String> getTemails() {
        List<String> tmails = new ArrayList<>();

        if (mList != null) {
            for (TmailDetail title : mList) {
                // Null entries are skipped, so the result can be shorter than the item count.
                if (title != null) {
                    tmails.add(title.getTmail());
                }
            }
        }

        return tmails;
    }

    @NonNull
    @Override
    public TmailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one view type; viewType is ignored and every row is a contact row.
        View viewContact = LayoutInflater.from(mContext).inflate(R.layout.item_participants_contact, parent, false);
        mTopicHolder = new TmailSenderHolder(viewContact);
        mTopicHolder.setOnItemClickListener(new TmailSenderHolder.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, TmailDetail messageBody) {
                // Forwards to the outside listener and returns false when none is set, so the
                // click is not consumed.
                return mOnItemClickListener != null && mOnItemClickListener.onItemLongClick(view,messageBody);
            }
        });
        return mTopicHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TmailHolder holder, int position) {
        // The bind without payloads passes an empty payload list, so both bind paths reach the
        // holder the same way.
        holder.onBindViewHolder(holder, mList.get(position), Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull TmailHolder holder, int position, @NonNull List<Object> payloads) {
        holder.onBindViewHolder(holder, mList.get(position), payloads);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }



}
