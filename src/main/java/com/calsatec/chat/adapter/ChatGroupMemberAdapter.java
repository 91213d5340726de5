/*
 * Shows a group chat's members in two sections, managers first and then the other members, each
 * section under a text header that gives its count. replaceList sends every incoming list through
 * sortList, which reorders the members and inserts String header rows. getItemViewType then tells
 * the two row kinds apart only by whether the entry is a String. onCreateViewHolder and the
 * RecyclerViewHolder overload of onBindViewHolder branch on that type. Taps on member rows are
 * forwarded to onItemClickListener, which comes from the base adapter.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.syvero.toon.view.alphabetical.BaseRecyclerAdapter;
import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.toon.view.alphabetical.RecyclerViewHolder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.module.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupMemberAdapter extends BaseRecyclerAdapter<Object> {

    public static final int CHAT_GROUP_MANAGER = 1;
    /**
     * TYPE_HEADER is the view type for the count headers, which are the String entries of the
     * list; TYPE_NORMAL is used for every other row.
     */
    public static final int TYPE_HEADER        = 0;
    public static final int TYPE_NORMAL        = 1;

    public ChatGroupMemberAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_chat_contact_view;
    }

    /**
     * Left empty because binding for this adapter happens in the RecyclerViewHolder overload
     * further down.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {

    }

    @Override
    public void replaceList(List list) {
        // Sorting here means any list shown through replaceList carries both headers, so index 0
        // always holds a header.
        super.replaceList(sortList(list));
    }

    /**
     * Builds a new list and leaves the input untouched. Every element is cast to
     * TNPGroupChatMember, so the input may hold only members. Each member goes into the manager
     * block or the member block, and the two count headers are added at the end.
     */
    private List sortList(List list) {
        List<Object> sortList = new ArrayList<>();
        int manageSize = 0;
        long managerTime = 0L;
        int groupMemSize = 0;
        long groupMemTime = 0L;
        if (list != null && list.size() > 0) {
            for (Object object : list) {
                TNPGroupChatMember tnpGroupChatMember = (TNPGroupChatMember) object;
                // Type 1 marks a manager. A manager newer than every earlier manager goes to index
                // 0; any other goes to the end of the manager block, so only new maxima move to
                // the front. For example, timestamps 3, 5, 4 give [3], then [5, 3], then [5, 3,
                // 4].
                if (tnpGroupChatMember.getType() == 1) {
                    if (tnpGroupChatMember.getTimestamp() > managerTime) {
                        sortList.add(0, tnpGroupChatMember);
                        managerTime = tnpGroupChatMember.getTimestamp();
                    } else {
                        sortList.add(manageSize, tnpGroupChatMember);
                    }
                    manageSize += 1;
                } else {
                    // Other members go after the manager block: a new newest one at its start
                    // (index manageSize), any other appended at the end. Because insertion uses
                    // manageSize, the two blocks stay apart even when managers and members arrive
                    // mixed. For example, with 3 managers, timestamps 4, 2, 6 end up as 6, 4, 2.
                    if (tnpGroupChatMember.getTimestamp() > groupMemTime) {
                        sortList.add(manageSize, tnpGroupChatMember);
                        groupMemTime = tnpGroupChatMember.getTimestamp();
                    } else {
                        sortList.add(tnpGroupChatMember);
                    }
                    groupMemSize += 1;
                }
            }
            if (manageSize == 0) {
                groupMemSize = list.size() - manageSize;
            }
        }
        // Both headers are added even when a count is zero, so a null or empty list gives two
        // header rows with counts 0 and 0. Inserting the manager header at 0 shifts the managers
        // to indexes 1..manageSize, so the member header lands at manageSize + 1. With 2 managers
        // and 3 members the list is header, M, M, header, m, m, m.
        sortList.add(0, String.format(mContext.getResources().getString(R.string.chat_group_manager_count), manageSize));
        sortList.add(manageSize + 1, String.format(mContext.getResources().getString(R.string.chat_group_member_count), groupMemSize));
        return sortList;
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A String entry is a header; everything else, null entries included, is bound as a
        // member.
        Object tempObj = mList.get(position);
        if (tempObj != null && tempObj instanceof String) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // HeaderViewHolder casts the root of this layout to TextView, so the layout's root must be
        // a TextView.
        if (type == TYPE_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_contact_item_header, viewGroup, false);
            return new HeaderViewHolder(view);
        }
        // Member rows are built by the base adapter.
        return super.onCreateViewHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder viewHolder, final int pos) {
        int type = getItemViewType(pos);
        if (type == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            headerViewHolder.textView.setText((String) mList.get(pos));
        } else {
            BaseViewHolder baseViewHolder = viewHolder.getViewHolder();
            baseViewHolder.getConvertView().setBackgroundColor(ThemeConfigUtil.getColor("list_background_color", R.color.c20));
            ImageView checkImage = baseViewHolder.get(R.id.item_contact_checked);
            ImageView contactAvatar = baseViewHolder.get(R.id.item_contact_avatar);
            ImageView replaceAvatar = baseViewHolder.get(R.id.item_contact_replace_avatar);
            ImageView replaceIcon = baseViewHolder.get(R.id.itemc_contact_replace_icon);
            TextView titleView = baseViewHolder.get(R.id.item_contact_title);
            TextView tmailView = baseViewHolder.get(R.id.item_contact_tmail);
            View lineView = baseViewHolder.get(R.id.item_line);
            // sortList always puts a header at index 0, so a member row here always has pos of at
            // least 1. The divider is hidden on the first row of each section, which is the row
            // right after a header.
            if (getItemViewType(pos - 1) == TYPE_HEADER) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
                lineView.setBackgroundColor(ThemeConfigUtil.getColor("separator_color", R.color.c6));
            }
            // A null entry stops binding after the divider is set, and no click listener is
            // installed for it.
            TNPGroupChatMember tempBean = (TNPGroupChatMember) getItem(pos);
            if (tempBean == null) {
                return;
            }

            if (titleView != null) {
                // An empty nickname falls back to the suffix of the member's tmail.
                String title = TextUtils.isEmpty(tempBean.getNickname()) ? ChatUtils.getTmailSuffix(tempBean.getMemberTmail()) : tempBean.getNickname();
                titleView.setText(title);
                UISizeChangeUtils.changeTextSize(titleView, "DX1", 16);
                titleView.setTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.c12));
            }

            if (tmailView != null) {
                // Visibility is set on both paths because rows are recycled and may still show a
                // previous member's state.
                if (TextUtils.isEmpty(tempBean.getMemberTmail())) {
                    tmailView.setVisibility(View.GONE);
                } else {
                    tmailView.setVisibility(View.VISIBLE);
                    tmailView.setText(tempBean.getMemberTmail());
                    UISizeChangeUtils.changeTextSize(tmailView, "DX1", 14);
                    tmailView.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c8));
                }
            }
            MessageModel.getInstance().showAvatar(tempBean.getAvatarId(), 4, tempBean.getMemberTmail(), contactAvatar);
            // These extra views are hidden on every bind, not once, because a recycled row may
            // have shown them.
            replaceAvatar.setVisibility(View.GONE);
            replaceIcon.setVisibility(View.GONE);
            checkImage.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at click time rather than using the bind-time
                    // pos, so the reported index stays right after rows move. The parent argument
                    // is passed as null.
                    onItemClickListener.onItemClick(null, v, viewHolder.getAdapterPosition(), viewHolder.getItemId());
                }
            });
        }
    }

    /**
     * Styling is applied once, when the holder is created; binding only sets the header text.
     */
    public class HeaderViewHolder extends RecyclerViewHolder {
        TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            textView.setHeight(ScreenUtil.dp2px(36));
            textView.setGravity(Gravity.BOTTOM);
            textView.setAllCaps(false);
            textView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor_dark", R.color.c6));
            textView.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c12));
            UISizeChangeUtils.changeTextSize(textView, "DX1", 14);
        }

    }

}
