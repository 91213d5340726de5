/*
 * Renders contact search results in a RecyclerView. onCreateViewHolder inflates one contact row
 * and caches its views in a ContactSearchHolder. onBindViewHolder styles the divider and passes
 * each CdtpContact item to showContact, which fills the title and subtitle, highlights the search
 * key, loads the avatar and wires the click listeners. The list, search key, context and callbacks
 * are fields inherited from BaseSearchAdapter; binding reads them, and the click handlers read the
 * list again when the click happens.
 */
package com.garlatro.contact.chatcontact;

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
import com.garlatro.contact.base.utils.ContactTools;
import com.garlatro.contact.base.utils.TextHighLightUtils;
import com.garlatro.contact.base.utils.UISizeChangeUtils;
import com.garlatro.contact.base.view.adapter.BaseSearchAdapter;
import com.garlatro.contact.export.router.MessageModuleRouter;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.sdk.entitys.CdtpContact;

public class SearchContactAdapter extends BaseSearchAdapter {
    /**
     * Created once per adapter and reused for every avatar load in showContact.
     */
    private MessageModuleRouter mMessageModuleRouter;

    /**
     * The context is stored in the inherited mContext, which onCreateViewHolder uses for
     * inflation.
     */
    public SearchContactAdapter(Context context) {
        this.mContext = context;
        mMessageModuleRouter = new MessageModuleRouter();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_feed_contact, parent, false);
        ContactSearchHolder holder = new ContactSearchHolder(view);
        holder.mContainerView = view.findViewById(R.id.feed_contact_root);
        holder.mContainerView.setBackgroundColor(ThemeConfigUtil.getColor("list_background_color", R.color.c20));

        // All row views are looked up once here, so binding never repeats findViewById.
        holder.mAvatar = view.findViewById(R.id.iv_item_view_feed_contact_avatar);
        holder.mTitle = view.findViewById(R.id.tv_item_view_feed_contact_basic_name);
        holder.mSubtitle = view.findViewById(R.id.tv_item_view_feed_contact_basic_subtitle);
        holder.mLineShort = view.findViewById(R.id.v_item_view_feed_contact_divider_short);
        holder.mRightFeedIcon = view.findViewById(R.id.iv_item_view_feed_contact_other_avatar);
        holder.mRightFeedLin = view.findViewById(R.id.ll_item_view_feed_contact_right);
        return holder;
    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerView.ViewHolder holder, int position) {
        // A null or empty list, a null holder or another holder type leaves the row untouched.
        if (dataList != null && dataList.size() > 0 && holder != null && holder instanceof ContactSearchHolder) {
            // Only the last row hides its divider: with 3 items, position 2 gets GONE and
            // positions 0 and 1 get VISIBLE.
            boolean isEnd = position == getItemCount() - 1;
            ((ContactSearchHolder) holder).mLineShort.setVisibility(isEnd ? View.GONE : View.VISIBLE);
            ((ContactSearchHolder) holder).mLineShort.setBackgroundColor(ThemeConfigUtil.getColor("separator_color", R.color.c36));

            // Items that are not CdtpContact keep the divider styling but get no text, avatar or
            // listeners.
            Object obj = dataList.get(position);
            if (obj != null && obj instanceof CdtpContact) {
                showContact(position, (CdtpContact) obj, (ContactSearchHolder) holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Caches the row's views; the fields stay null if the layout lacks a matching id, and
     * showContact checks each before use.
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
     * Gets the title from the contact name, falling back to ContactTools.getTmailSuffix of the
     * temail when the name is empty. The subtitle is always the temail. Each text is shown with
     * mSearchKey highlighted, or hidden when empty.
     */
    private void showContact(final int position, final CdtpContact contact, ContactSearchHolder holder) {
        if (contact == null || holder == null) {
            return;
        }
        String title;
        String subTitle;
        // Starts empty, so the avatar call still gets a non-null string when the list item is not
        // a CdtpContact.
        String avartar = "";
        // The item is read again from the list by position; only this branch sets the avatar.
        Object obj = dataList.get(position);
        if (obj != null && obj instanceof CdtpContact) {
            CdtpContact cdtpContact = (CdtpContact) obj;
            if (TextUtils.isEmpty(cdtpContact.getName())) {
                title = ContactTools.getTmailSuffix(cdtpContact.getTemail());
            } else {
                title = cdtpContact.getName();
            }
            avartar = cdtpContact.getAvartar();
            subTitle = cdtpContact.getTemail();
        } else {
            if (TextUtils.isEmpty(contact.getName())) {
                title = ContactTools.getTmailSuffix(contact.getTemail());
            } else {
                title = contact.getName();
            }
            subTitle = contact.getTemail();
        }

        if (holder.mTitle != null) {
            // An empty title hides the view instead of leaving a blank line in the row.
            if (TextUtils.isEmpty(title)) {
                holder.mTitle.setVisibility(View.GONE);
            } else {
                holder.mTitle.setVisibility(View.VISIBLE);
                // When matcherSearchContent returns null, the plain title is set instead of a
                // Spannable.
                Spannable sp = TextHighLightUtils.matcherSearchContent(title, new String[]{mSearchKey}, ThemeConfigUtil.getColor("txt_button_Color"));
                if (sp == null) {
                    holder.mTitle.setText(title);
                } else {
                    holder.mTitle.setText(sp);
                }
                // Sizes go through UISizeChangeUtils under the "DX1" key: 16 for the title, 14 for
                // the subtitle and 46 for the avatar.
                UISizeChangeUtils.changeTextSize(holder.mTitle, "DX1",16);
                holder.mTitle.setTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.color_222222));
            }
        }

        if (holder.mSubtitle != null) {
            if (TextUtils.isEmpty(subTitle)) {
                holder.mSubtitle.setVisibility(View.GONE);
            } else {
                holder.mSubtitle.setVisibility(View.VISIBLE);
                Spannable sp = TextHighLightUtils.matcherSearchContent(subTitle, new String[]{mSearchKey}, ThemeConfigUtil.getColor("txt_button_Color"));
                if (sp == null) {
                    holder.mSubtitle.setText(subTitle);
                } else {
                    holder.mSubtitle.setText(sp);
                }
                UISizeChangeUtils.changeTextSize(holder.mSubtitle, "DX1",14);
                holder.mSubtitle.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c37));
            }
        }
        if (holder.mAvatar != null) {
            // The avatar string may be empty; the temail is passed along with it.
            mMessageModuleRouter.showAvatar(avartar, 4, contact.getTemail(), holder.mAvatar);
            UISizeChangeUtils.changeImageSize(holder.mAvatar, "DX1", 46);
            // The listener captures the contact and position that were bound, not the list
            // contents at click time.
            holder.mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnImageClickListener.onImageClick(contact, position);
                }
            });
        }
        if (holder.mContainerView != null) {
            holder.mContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size check guards against the list shrinking after this row was bound,
                    // since position was captured at bind time.
                    if (clickCallBack != null && dataList != null && dataList.size() > position) {
                        clickCallBack.onItemClick(dataList.get(position), position);
                    }
                }
            });

            holder.mContainerView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true only when the callback received the event, so the long press is
                    // consumed; otherwise false lets it pass on.
                    if (clickCallBack != null && dataList != null && dataList.size() > position) {
                        clickCallBack.onItemLongClick(dataList.get(position), position);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void syncData() {

    }
}
