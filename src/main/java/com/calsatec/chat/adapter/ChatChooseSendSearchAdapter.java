/*
 * Turns contact and group search results into one flat list of typed rows and binds each kind.
 * Either setSearchResult stores the two lists, then buildRows rebuilds mRows and refreshes the
 * view. When only one kind has results, every result is shown with no headers; when both do, each
 * kind gets a header, its first three results and, if it has more, a "more" row that hands the
 * whole list to the listener. Names are highlighted where they contain the search content, and a
 * tap on a result sends that contact or group to the listener.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.TmailDetail;
import com.email.t.message.R;
import com.garlatro.bean.SearchGroupInfoBean;
import com.garlatro.bean.chat.TNPGroupChat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search results of the send/relay pickers: contacts (type 1) and groups (type 2). With both
 * kinds, each shows at most 3 rows and a "more" row opening the full list.
 */
public class ChatChooseSendSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the taps: the two "go" methods get the full contact or group list from a more row,
     * and onChatSendMessage gets one chosen result with the other argument null.
     */
    public interface OnChatSendSearchListener {
        void onGoChooseContact(List<TmailDetail> contacts);

        void onGoChooseChatGroup(List<SearchGroupInfoBean> groups);

        void onChatSendMessage(TmailDetail contact, TNPGroupChat groupChat);
    }

    /**
     * Rows per kind shown when both contacts and groups have results.
     */
    static final int MAX_MIXED = 3;
    /**
     * Row types, stored in each row's first slot and returned as the view type.
     */
    private static final int ROW_HEADER = 0;
    private static final int ROW_CONTACT = 1;
    private static final int ROW_GROUP = 2;
    private static final int ROW_MORE_CONTACT = 3;
    private static final int ROW_MORE_GROUP = 4;

    private final Context mContext;
    private String mSearchContent;
    private List<TmailDetail> mContacts = new ArrayList<>();
    private List<SearchGroupInfoBean> mGroups = new ArrayList<>();
    /**
     * Each entry is {row type, payload}: the header text, a TmailDetail, a SearchGroupInfoBean, or
     * null for a more row.
     */
    private final List<Object[]> mRows = new ArrayList<>();
    private OnChatSendSearchListener mListener;

    public ChatChooseSendSearchAdapter(Context context) {
        mContext = context;
    }

    public void setSearchContent(String content) {
        mSearchContent = content;
    }

    public void setChatSendSearchListener(OnChatSendSearchListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setSearchResult(int type, List list) {
        // Type 1 replaces the contacts and empties the groups, type 2 the reverse; any other type
        // keeps both lists but still rebuilds the rows.
        if (type == 1) {
            mContacts = list == null ? new ArrayList<TmailDetail>() : (List<TmailDetail>) list;
            mGroups = new ArrayList<>();
        } else if (type == 2) {
            mGroups = list == null ? new ArrayList<SearchGroupInfoBean>() : (List<SearchGroupInfoBean>) list;
            mContacts = new ArrayList<>();
        }
        buildRows();
    }

    @SuppressWarnings("unchecked")
    public void setSearchResult(SparseArray<List> result) {
        // Key 1 holds contacts and key 2 groups; a null array or a missing key yields an empty
        // list.
        mContacts = result != null && result.get(1) != null ? (List<TmailDetail>) result.get(1) : new ArrayList<TmailDetail>();
        mGroups = result != null && result.get(2) != null ? (List<SearchGroupInfoBean>) result.get(2) : new ArrayList<SearchGroupInfoBean>();
        buildRows();
    }

    /**
     * Rebuilds all rows from mContacts and mGroups. For example, 5 contacts and 2 groups give
     * header, 3 contacts, more-contacts, header, 2 groups: 8 rows; 5 contacts alone give just 5
     * contact rows.
     */
    private void buildRows() {
        mRows.clear();
        // Headers and the cap of three apply only when both kinds have results.
        boolean mixed = !mContacts.isEmpty() && !mGroups.isEmpty();
        if (!mContacts.isEmpty()) {
            if (mixed) {
                mRows.add(new Object[]{ROW_HEADER, mContext.getString(R.string.chat_search_contact)});
            }
            int n = mixed ? Math.min(MAX_MIXED, mContacts.size()) : mContacts.size();
            for (int i = 0; i < n; i++) {
                mRows.add(new Object[]{ROW_CONTACT, mContacts.get(i)});
            }
            // A more row appears only when some results are hidden; exactly 3 contacts give none.
            if (mixed && mContacts.size() > MAX_MIXED) {
                mRows.add(new Object[]{ROW_MORE_CONTACT, null});
            }
        }
        if (!mGroups.isEmpty()) {
            if (mixed) {
                mRows.add(new Object[]{ROW_HEADER, mContext.getString(R.string.chat_search_group)});
            }
            int n = mixed ? Math.min(MAX_MIXED, mGroups.size()) : mGroups.size();
            for (int i = 0; i < n; i++) {
                mRows.add(new Object[]{ROW_GROUP, mGroups.get(i)});
            }
            if (mixed && mGroups.size() > MAX_MIXED) {
                mRows.add(new Object[]{ROW_MORE_GROUP, null});
            }
        }
        // A full refresh, since the row count and the types may all change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row types are stored boxed in the Object[], so they are unboxed here.
        return (Integer) mRows.get(position)[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers and more rows share a plain TextView built in code; only result rows inflate the
        // feed layout.
        if (viewType == ROW_CONTACT || viewType == ROW_GROUP) {
            return new FeedHolder(LayoutInflater.from(mContext).inflate(R.layout.item_im_common_feed, parent, false));
        }
        TextView tv = new TextView(mContext);
        // 12dp of side padding and half of it top and bottom; at density 2.0 that is 24px and
        // 12px.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object[] row = mRows.get(position);
        int type = (Integer) row[0];
        switch (type) {
            case ROW_HEADER:
                ((TextView) holder.itemView).setText((String) row[1]);
                // Holders are reused, so a header that was once a more row must lose its click
                // listener.
                holder.itemView.setOnClickListener(null);
                break;
            case ROW_MORE_CONTACT:
            case ROW_MORE_GROUP:
                ((TextView) holder.itemView).setText(type == ROW_MORE_CONTACT
                        ? R.string.chat_search_more_contact : R.string.chat_search_more_group);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener == null) {
                            return;
                        }
                        if (type == ROW_MORE_CONTACT) {
                            // The listener gets the whole list, not only the three rows shown.
                            mListener.onGoChooseContact(mContacts);
                        } else {
                            mListener.onGoChooseChatGroup(mGroups);
                        }
                    }
                });
                break;
            case ROW_CONTACT: {
                final TmailDetail detail = (TmailDetail) row[1];
                FeedHolder h = (FeedHolder) holder;
                // Shows the tmail when the nickname is empty; both the name and the tmail are
                // highlighted against the search content.
                String name = TextUtils.isEmpty(detail.getNickname()) ? detail.getTmail() : detail.getNickname();
                h.title.setText(highlight(name));
                h.subtitle.setText(highlight(detail.getTmail()));
                MessageModel.getInstance().showAvatar(detail.getAvatar(), 4, detail.getTmail(), h.avatar);
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onChatSendMessage(detail, null);
                        }
                    }
                });
                break;
            }
            default: {
                // Group rows take the default branch; a bean without a group chat shows empty text
                // and a null avatar id, and its tap passes null as the group.
                final TNPGroupChat group = ((SearchGroupInfoBean) row[1]).getGroupChat();
                FeedHolder h = (FeedHolder) holder;
                h.title.setText(highlight(group == null ? "" : group.getGroupName()));
                // The group tmail is not highlighted, unlike a contact's tmail.
                h.subtitle.setText(group == null ? "" : group.getGroupTmail());
                MessageModel.getInstance().showAvatar(group == null ? null : group.getGroupChatHeadImage(), 1,
                        group == null ? null : group.getGroupTmail(), h.avatar);
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // A null contact marks the choice as a group.
                            mListener.onChatSendMessage(null, group);
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Colors the first case-insensitive match of the search content in the primary color; null
     * text becomes empty, and text without a match, or with no search content, is returned as is.
     */
    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(mSearchContent)) {
            return text;
        }
        // Both sides are lowered with Locale.ROOT, so the result does not depend on the device
        // language. Example: text "Alice", search "LI" gives index 1, colored from 1 to 3.
        int index = text.toLowerCase(Locale.ROOT).indexOf(mSearchContent.toLowerCase(Locale.ROOT));
        if (index < 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)),
                index, index + mSearchContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Holder for contact and group rows, both built from item_im_common_feed.
     */
    static class FeedHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView title;
        final TextView subtitle;

        FeedHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.im_feed_avatar);
            title = (TextView) itemView.findViewById(R.id.im_feed_title);
            subtitle = (TextView) itemView.findViewById(R.id.im_feed_subtitle);
        }
    }
}
