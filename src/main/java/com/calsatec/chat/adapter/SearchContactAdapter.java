/*
 * Shows contact search results in a RecyclerView, where each entry is either a TmailDetail or an
 * ITmailRelationDetail whose passive tmail is the one displayed. onBindViewHolder resolves the
 * entry to a TmailDetail and passes it to showContact, which picks the title, subtitle and avatar,
 * highlights mSearchKey in both texts and wires click and long-click to clickCallBack. syncData
 * runs on a ThreadPool thread to fill in nickname and avatar on relation entries, then posts
 * notifyDataSetChanged to the main thread so rows rebind with the new values. dataList,
 * mSearchKey, mContext and clickCallBack are inherited fields shared by all of these paths.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ThreadPool;
import com.calsatec.chat.interfaces.ITmailRelationDetail;
import com.calsatec.chat.utils.ChatUtils;
import com.garlatro.contact.base.utils.TextHighLightUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.TmailDetail;

public class SearchContactAdapter extends ABaseSearchAdapter {

    /**
     * Only the context is set here, for inflating rows; the list, search key and callback are not
     * assigned by this constructor.
     */
    public SearchContactAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_view_feed_contact, parent, false);
        ContactSearchHolder holder = new ContactSearchHolder(v);
        holder.mContainerView = v.findViewById(R.id.feed_contact_root);
        // The themed background is applied once per holder, not on each bind, falling back to
        // R.color.c20 when the theme has no list_background_color.
        holder.mContainerView.setBackgroundColor(ThemeConfigUtil.getColor("list_background_color", R.color.c20));
        holder.mAvatar = v.findViewById(R.id.iv_item_view_feed_contact_avatar);
        holder.mTitle = v.findViewById(R.id.tv_item_view_feed_contact_basic_name);
        holder.mSubtitle = v.findViewById(R.id.tv_item_view_feed_contact_basic_subtitle);
        holder.mLineShort = v.findViewById(R.id.v_item_view_feed_contact_divider_short);
        holder.mRightFeedIcon = v.findViewById(R.id.iv_item_view_feed_contact_other_avatar);
        holder.mRightFeedLin = v.findViewById(R.id.ll_item_view_feed_contact_right);
        return holder;
    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerView.ViewHolder holder, final int position) {
        // With a null or empty list, binding does nothing and a recycled holder keeps whatever it
        // showed before.
        if (!(dataList == null || dataList.size() <= 0)) {
            if (holder == null) {
                return;
            }

            Object object = dataList.get(position);
            if (object == null) {
                return;
            }

            // The divider is hidden only on the last row: with 5 items, position 4 gets GONE and
            // positions 0 to 3 get VISIBLE.
            if (holder instanceof ContactSearchHolder) {
                ((ContactSearchHolder) holder).mLineShort.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                ((ContactSearchHolder) holder).mLineShort.setBackgroundColor(ThemeConfigUtil.getColor("separator_color", R.color.c36));

                // Any entry that is neither TmailDetail nor ITmailRelationDetail leaves itemDetail
                // null, so the row is not filled.
                TmailDetail itemDetail = null;
                if (object instanceof TmailDetail) {
                    itemDetail = ((TmailDetail) object);
                } else if (object instanceof ITmailRelationDetail) {
                    itemDetail = ((ITmailRelationDetail) object).getPassiveTmail();
                }

                if (itemDetail != null) {
                    showContact(position, itemDetail, (ContactSearchHolder) holder);
                }


            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The views are looked up once in onCreateViewHolder, so binding does not repeat findViewById.
     */
    class ContactSearchHolder extends RecyclerView.ViewHolder {
        RelativeLayout mContainerView;
        ImageView mAvatar;
        TextView mTitle;
        TextView mSubtitle;

        View mLineShort;
        ShapeImageView mRightFeedIcon;
        LinearLayout mRightFeedLin;

        ContactSearchHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The raw entry is read again because cdtpContact alone does not show whether it came from a
     * relation. Only relation entries set avatar, so for a plain TmailDetail showAvatar receives
     * an empty avatar string together with the tmail.
     */
    private void showContact(final int position, final TmailDetail cdtpContact, final ContactSearchHolder holder) {
        if (cdtpContact == null || holder == null) {
            return;
        }
        String title = "";
        String subTitle = "";
        String avatar = "";
        Object object = dataList.get(position);
        if (object != null && object instanceof ITmailRelationDetail) {
            ITmailRelationDetail itmail = (ITmailRelationDetail) object;
            if (itmail.getPassiveTmail() != null) {
                // With no nickname, the title falls back to ChatUtils.getTmailRemark called with
                // an empty first argument and the passive tmail.
                if (TextUtils.isEmpty(itmail.getPassiveTmail().getNickname())) {
                    title = ChatUtils.getTmailRemark("", itmail.getPassiveTmail().getTmail());
                } else {
                    title = itmail.getPassiveTmail().getNickname();
                }
                avatar = itmail.getPassiveTmail().getAvatar();
                subTitle = itmail.getPassiveTmail().getTmail();
            }
        } else {

            if (TextUtils.isEmpty(cdtpContact.getNickname())) {
                title = ChatUtils.getTmailRemark("", cdtpContact.getTmail());
            } else {
                title = cdtpContact.getNickname();
            }
            subTitle = cdtpContact.getTmail();
        }
        // An empty title hides the view instead of showing a blank line; the subtitle below
        // follows the same rule.
        if (holder.mTitle != null) {
            if (TextUtils.isEmpty(title)) {
                holder.mTitle.setVisibility(View.GONE);
            } else {
                holder.mTitle.setVisibility(View.VISIBLE);
                // matcherSearchContent may return null, and then the plain title is set instead of
                // a highlighted span.
                Spannable span = TextHighLightUtils.matcherSearchContent(title, new String[]{mSearchKey}, ThemeConfigUtil.getColor("txt_button_Color"));
                if (span == null) {
                    holder.mTitle.setText(title);
                } else {
                    holder.mTitle.setText(span);
                }
                // Title 16, subtitle 14 and avatar 46 are scaled through UISizeChangeUtils under
                // the same "DX1" key.
                UISizeChangeUtils.changeTextSize(holder.mTitle, "DX1", 16);
                holder.mTitle.setTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.color_222222));
            }
        }


        if (holder.mSubtitle != null) {
            if (TextUtils.isEmpty(subTitle)) {
                holder.mSubtitle.setVisibility(View.GONE);
            } else {
                holder.mSubtitle.setVisibility(View.VISIBLE);
                Spannable span = TextHighLightUtils.matcherSearchContent(subTitle, new String[]{mSearchKey}, ThemeConfigUtil.getColor("txt_button_Color"));
                if (span == null) {
                    holder.mSubtitle.setText(subTitle);
                } else {
                    holder.mSubtitle.setText(span);
                }
                UISizeChangeUtils.changeTextSize(holder.mSubtitle, "DX1", 14);
                holder.mSubtitle.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c37));
            }
        }

        if (holder.mAvatar != null) {
            MessageModel.getInstance().showAvatar(avatar, 4, cdtpContact.getTmail(), holder.mAvatar);
            UISizeChangeUtils.changeImageSize(holder.mAvatar, "DX1", 46);
        }
        if (holder.mContainerView != null) {
            // Both listeners capture the bind-time position and read dataList again when fired;
            // the size check drops the event if the list has shrunk to that position or below
            // since binding.
            holder.mContainerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickCallBack != null) {
                        if (dataList != null && dataList.size() > position) {
                            clickCallBack.onItemClick(dataList.get(position), position);
                        }
                    }

                }
            });
            holder.mContainerView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long-click is reported as consumed only when the callback actually ran;
                    // otherwise false lets the event pass on.
                    boolean result = false;
                    if (clickCallBack != null) {
                        if (dataList != null && dataList.size() > position) {
                            clickCallBack.onItemLongClick(dataList.get(position), position);
                            result = true;
                        }
                    }
                    return result;
                }
            });
        }

    }

    @Override
    protected void syncData() {
        // An empty or null list starts no background work and triggers no refresh.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The passive TmailDetail objects are updated in place, so rows show the new
                // nickname and avatar only after the notify below.
                for (int i = 0; i < dataList.size(); i++) {
                    Object object = dataList.get(i);
                    if (object instanceof ITmailRelationDetail) {
                        ITmailRelationDetail tmailData = (ITmailRelationDetail) object;
                        // tmail type 6 is skipped
                        if (tmailData.getPassiveTmail() != null && tmailData.getPassiveTmail().getTmailtype() != 6 &&
                                tmailData.getActiveTmail() != null) {
                            // Runs only when the active tmail is non-empty. Index 0 of
                            // getTmailRNT's result becomes the nickname and index 1 becomes the
                            // avatar.
                            if (!TextUtils.isEmpty(tmailData.getActiveTmail().getTmail())) {
                                String[] values = ChatUtils.getTmailRNT(tmailData.getActiveTmail().getTmail(), tmailData.getPassiveTmail().getTmail());
                                tmailData.getPassiveTmail().setAvatar(values[1]);
                                tmailData.getPassiveTmail().setNickname(values[0]);
                            }
                        }
                    }
                }
                // notifyDataSetChanged is posted to the main handler because it has to run on the
                // UI thread; it fires once after the whole loop, even when no entry changed.
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }


}
