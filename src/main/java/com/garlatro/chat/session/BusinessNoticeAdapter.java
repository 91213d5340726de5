/*
 * Feeds a RecyclerView from a LinkedList of CTNSession. Items that are TNNoticeCustomCell get a
 * custom holder and layout, and all others get a conversation holder. Most edits first find a
 * position by session id with a linear scan, where -1 means not found. The edit then changes the
 * list and sends the matching notify call, so the view stays in step with mDataList. Ordering
 * keeps top sessions before the rest: adjustTopStatus moves one entry, and replace re-sorts the
 * whole list.
 */
package com.garlatro.chat.session;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.email.t.message.R;
import com.garlatro.chat.session.holder.ConversationSessionHolder;
import com.garlatro.chat.session.holder.CustomSessionHolder;
import com.garlatro.chat.session.holder.SessionViewHolder;
import com.calsatec.notification.bean.TNNoticeCustomCell;
import com.calsatec.sdk.message.CTNSession;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BusinessNoticeAdapter extends RecyclerView.Adapter<SessionViewHolder> {


    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int CUSTOM_SESSION_ITEM_TYPE = 2;
    private static final int BASE_CONVERSATION_ITEM_TYPE = 1;
    private Context mContext;

    /**
     * Single source of rows; get(i) on a LinkedList walks the list, so each indexed lookup costs
     * time proportional to i.
     */
    private List<CTNSession> mDataList = new LinkedList<>();
    private OnSessionAdapterListener mListener;

    public BusinessNoticeAdapter(Context context, OnSessionAdapterListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Returns the first index whose session id equals sessionId, or -1 for an empty id or no
     * match; callers pass this straight to position-based methods, which ignore -1.
     */
    public int getSessionIndex(String sessionId) {
        if (!TextUtils.isEmpty(sessionId) && mDataList != null) {
            int count = mDataList.size();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(sessionId, mDataList.get(i).getSessionId())) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Moves one session so that top sessions stay ahead of the others. Example: [T1, T2, A, B],
     * where T1 and T2 are top, gives topCount 2. Updating T2 to not top removes it, lowers
     * topCount to 1 and reinserts it at index 1. Updating B to top inserts it at 0, giving [B, T1,
     * T2, A]. A session not in the list changes nothing and triggers no refresh.
     */
    public void adjustTopStatus(CTNSession currentSessionBean) {
        if (currentSessionBean != null && mDataList != null && !mDataList.isEmpty()) {
            int size = mDataList.size();
            int topCount = 0;
            int currentItemIndex = -1;
            for (int i = 0; i < size; i++) {
                CTNSession temp = mDataList.get(i);
                if (temp.isTop()) {
                    topCount++;
                }
                if (currentItemIndex < 0 && TextUtils.equals(currentSessionBean.getSessionId(), temp.getSessionId())) {
                    currentItemIndex = i;
                }
            }
            if (currentItemIndex >= 0) {
                // The removed entry's old top state decides whether the count must drop, because
                // the new bean may differ from the stored one.
                boolean storedWasTop = mDataList.remove(currentItemIndex).isTop();
                if (currentSessionBean.isTop()) {
                    mDataList.add(0, currentSessionBean);
                } else {
                    if (storedWasTop) {
                        topCount--;
                    }
                    //non-top-sessions is after top-sessions,line below keep sessions in the right place.
                    mDataList.add(topCount >= 0 ? topCount : 0, currentSessionBean);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the live list, so changes made through it bypass every notify call.
     */
    public List<CTNSession> getData() {
        return mDataList;
    }

    @NonNull
    @Override
    public SessionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int Type) {
        SessionViewHolder holder;
        View sessionView;
        // Unknown types, including the base type, fall through to the conversation layout.
        if (Type == CUSTOM_SESSION_ITEM_TYPE) {
            sessionView = LayoutInflater.from(mContext).inflate(R.layout.custom_session_view_item, parent, false);
            holder = new CustomSessionHolder(mContext, sessionView, mListener);
        } else {
            sessionView = LayoutInflater.from(mContext).inflate(R.layout.chat_list_view_item2, parent, false);
            holder = new ConversationSessionHolder(mContext, sessionView, mListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        CTNSession bean = getItem(position);
        holder.onBindViewHolder(holder, bean);


    }

    @Override
    public int getItemViewType(int position) {
        CTNSession bean = getItem(position);
        // A null from getItem is not a TNNoticeCustomCell, so out-of-range positions report the
        // base type.
        return bean instanceof TNNoticeCustomCell ? CUSTOM_SESSION_ITEM_TYPE : BASE_CONVERSATION_ITEM_TYPE;
    }

    public CTNSession getItem(int position) {
        // Returns null, not an exception, for an empty list or a position outside 0..size-1.
        return getItemCount() == 0 || position < 0 || position >= mDataList.size() ? null : mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void replaceItem(CTNSession viewBean, int position) {
        // A -1 from getSessionIndex lands here and is ignored, so refreshing an unknown session
        // does nothing.
        if (getItemCount() == 0 || (position < 0 || position >= mDataList.size())) {
            return;
        }
        mDataList.set(position, viewBean);
        notifyItemChanged(position);
    }

    public void refreshItem(CTNSession jcnSessionViewBean) {
        if (jcnSessionViewBean == null) {
            return;
        }
        if (getItemCount() == 0) {
            return;
        }

        int position = getSessionIndex(jcnSessionViewBean.getSessionId());
        replaceItem(jcnSessionViewBean, position);
    }

    /**
     * delete item in Adapter
     *
     * @param position item's position
     */
    public void deleteItem(int position) {
        if (getItemCount() == 0) {
            return;
        }
        // notifyItemRemoved tells the view the row is gone. The range call then rebinds the
        // shifted rows: with 5 items, deleting position 1 leaves 4 and rebinds positions 1 through
        // 3.
        if (position >= 0 && position < getItemCount()) {
            mDataList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    /**
     * delete item of session id in Adapter
     *
     * @param sessionId session id
     */
    public void deleteItem(String sessionId) {
        if (getItemCount() == 0) {
            return;
        }
        int pos = getSessionIndex(sessionId);
        deleteItem(pos);
    }

    //删除会话列表中的item
    public void deleteItemByTalkerTemail(String talkerTemail)
    {
        if (getItemCount() == 0) {
            return;
        }
        // Only the first session whose talker matches is removed. Returning right after remove
        // also stops the for-each loop before it would go on over a modified list.
        for (CTNSession sessionBean: mDataList)
        {
            if (sessionBean != null) {
                String talkerTmail = sessionBean.getTalkerTmail();
                if (TextUtils.equals(talkerTmail, talkerTemail)) {

                    String sessionId = sessionBean.getSessionId();
                    int pos = getSessionIndex(sessionId);
                    mDataList.remove(pos);
                    notifyItemRemoved(pos);
                    return;
                }
            }
        }
    }

    /**
     * Notify session change in Adapter
     *
     * @param session Session bean
     */
    public void notifySessionChange(CTNSession session) {
        // Only signals a change; the list is not touched, so the stored object must already hold
        // the new state.
        if (session == null) {
            return;
        }
        for (CTNSession ctnSession : mDataList) {
            if (TextUtils.equals(ctnSession.getSessionId(), session.getSessionId())) {
                int position = getSessionIndex(session.getSessionId());

                notifyItemChanged(position);
                return;
            }
        }
    }

    /**
     * Drops the first entry with the same id, appends the new one, and re-sorts: top sessions
     * first, then by lastTime descending. Example: a top session at time 5 comes before a non-top
     * one at time 9, and among non-top sessions 9 comes before 5. Equal keys keep their order
     * because Collections.sort is stable, and null entries compare as equal.
     */
    public void replace(final CTNSession list) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getSessionId().compareTo(list.getSessionId()) == 0) {
                mDataList.remove(i);
                break;
            }
        }
        mDataList.add(list);
        Collections.sort(mDataList, new Comparator<CTNSession>() {
            @Override
            public int compare(CTNSession lhs, CTNSession rhs) {
                if (lhs == null || rhs == null) {
                    return 0;
                }
                if (lhs.isTop() && !rhs.isTop()) {
                    return -1;
                } else if (!lhs.isTop() && rhs.isTop()) {
                    return 1;
                }
                return lhs.getLastTime() > rhs.getLastTime() ? -1 : lhs.getLastTime() < rhs.getLastTime() ? 1 : 0;
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list rather than keeping the caller's list; null
     * or empty input leaves the adapter empty.
     */
    public void replaceList(List<CTNSession> list) {
        mDataList.clear();
        if (list != null && !list.isEmpty())
            mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Given to each holder in onCreateViewHolder; the adapter itself calls none of these methods.
     */
    public interface OnSessionAdapterListener {

        /**
         * Call when item is clicked.
         *
         * @param anchor View view.
         * @param bean   CTN session bean.
         */
        void onItemClick(View anchor, CTNSession bean);

        /**
         * Call when item is long clicked.
         *
         * @param anchor View view.
         * @param bean   CTN session bean.
         */
        void onItemLongClick(View anchor, CTNSession bean);

        /**
         * Call when there is need to hide notify bubble.
         *
         * @param bean CTN session bean.
         */
        void onBubbleDisappear(CTNSession bean);


    }


}
