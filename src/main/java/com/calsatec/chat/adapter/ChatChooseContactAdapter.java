/*
 * Shows the members given to replaceList as RecyclerView rows with avatar, nickname or tmail, and
 * tmail, and turns a tap on a row into an AdapterView.OnItemClickListener call, so screens written
 * for ListView callbacks can use it. The list is held as given, and getList and getItem read
 * straight from it.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.TmailDetail;
import com.email.t.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Member list of the member pickers: avatar, name and tmail per row; a tap goes to the
 * AdapterView.OnItemClickListener with the row's position.
 */
public class ChatChooseContactAdapter extends RecyclerView.Adapter<ChatChooseContactAdapter.Holder> {

    private final Context mContext;
    /**
     * Starts empty so getItemCount and binding never meet a null list.
     */
    private List<TmailDetail> mList = new ArrayList<>();
    private AdapterView.OnItemClickListener mListener;

    public ChatChooseContactAdapter(Context context) {
        mContext = context;
    }

    public void replaceList(List<TmailDetail> list) {
        // A null list becomes an empty one; any other list is kept, not copied, so later changes
        // to it need another notify to show.
        mList = list == null ? new ArrayList<TmailDetail>() : list;
        notifyDataSetChanged();
    }

    public List<TmailDetail> getList() {
        return mList;
    }

    public Object getItem(int position) {
        // Positions out of range give null instead of throwing.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_contact_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TmailDetail detail = mList.get(position);
        String name = detail.getNickname();
        // Falls back to the tmail when the nickname is null or empty.
        holder.title.setText(TextUtils.isEmpty(name) ? detail.getTmail() : name);
        holder.tmail.setText(detail.getTmail());
        // The check mark in the shared row layout is always hidden here.
        holder.checked.setVisibility(View.GONE);
        // Hides the divider under the last row only; with 5 members, position 4 has no line.
        holder.line.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
        MessageModel.getInstance().showAvatar(detail.getAvatar(), 4, detail.getTmail(), holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound one, since rows can shift
                // after binding; NO_POSITION means the row is being removed, and the tap is
                // dropped.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    // There is no AdapterView, so the parent is null and the position is passed as
                    // both position and id.
                    mListener.onItemClick(null, v, pos, pos);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView checked;
        final ImageView avatar;
        final TextView title;
        final TextView tmail;
        final View line;

        Holder(View itemView) {
            super(itemView);
            checked = (ImageView) itemView.findViewById(R.id.item_contact_checked);
            avatar = (ImageView) itemView.findViewById(R.id.item_contact_avatar);
            title = (TextView) itemView.findViewById(R.id.item_contact_title);
            tmail = (TextView) itemView.findViewById(R.id.item_contact_tmail);
            line = itemView.findViewById(R.id.item_line);
        }
    }
}
