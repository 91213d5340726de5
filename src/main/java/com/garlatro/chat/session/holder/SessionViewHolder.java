package com.garlatro.chat.session.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsatec.sdk.message.CTNSession;

/**
 * Base row of the session list: each row kind binds one session.
 */
public abstract class SessionViewHolder extends RecyclerView.ViewHolder {

    public SessionViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(SessionViewHolder holder, CTNSession bean);
}
