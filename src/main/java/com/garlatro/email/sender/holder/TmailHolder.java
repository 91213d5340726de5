/*
 * Base class for the attachment-row holders. It turns RecyclerView's payload-list bind into a
 * single int-payload bind that each subclass implements. It also supplies a back-press hook that,
 * by default, does not consume the event.
 */
package com.garlatro.email.sender.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class TmailHolder<T> extends RecyclerView.ViewHolder {

    public static final int PROCESS_PAYLOAD = 1001;

    public TmailHolder(View itemView) {
        super(itemView);
    }

    /**
     * A null or empty payload list becomes payload 0, which means a full bind. Otherwise only the
     * first payload is used, and it must be an Integer for the cast to succeed.
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, T bodyModel, @NonNull List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, bodyModel, 0);
        } else {
            onBindViewHolder(holder, bodyModel, (Integer) payloads.get(0));
        }
    }

    public abstract void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, T message, int payload);


    /**
     * Returns whether this holder handled the back press. The base holder never does.
     */
    public boolean onBackPress() {
        return false;
    }


}
