/*
 * Renders contact search results as a flat list, highlighting the current search key in each
 * contact's name and temail. Rows get title and subtitle text only once setSelectContent has set a
 * non-null key; that call does not redraw by itself, so it takes effect on the next getView.
 * Avatar taps report the row position to the registered OnImageClickListener. The short divider is
 * hidden on the last row.
 */
package com.garlatro.contact.source;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.contact.base.utils.ContactTools;
import com.garlatro.contact.base.utils.TextHighLightUtils;
import com.garlatro.contact.base.utils.UISizeChangeUtils;
import com.garlatro.contact.base.view.adapter.BaseListAdapter;
import com.garlatro.contact.export.router.ImageModuleRouter;
import com.garlatro.contact.export.router.MessageModuleRouter;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ViewHolder;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.List;

public class SourceSearchAdapter extends BaseListAdapter<CdtpContact> {
    private ImageModuleRouter imageModuleRouter = new ImageModuleRouter();
    private MessageModuleRouter messageModuleRouter = new MessageModuleRouter();
    /**
     * Key passed to TextHighLightUtils for highlighting; while it is null, every row is left
     * without title and subtitle text.
     */
    private String mSearchKey;
    private OnImageClickListener mOnImageClickListener;

    public interface OnImageClickListener{
        void onImageClick(int position);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    public SourceSearchAdapter(Context context, List<CdtpContact> list) {
        super(context, list);
    }

    public void setSearchContent(String searchKey) {
        mSearchKey = searchKey;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_search_view, parent, false);
        }
        ImageView avatarImage = (ImageView) ViewHolder.get(convertView, R.id.shape_imageview_search_icon);
        TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_contact_result_title);
        TextView tvSubTitle = (TextView) ViewHolder.get(convertView, R.id.tv_contact_result_subtitle);
        View dividerShort = ViewHolder.get(convertView, R.id.v_item_view_search_contact_divider_short);

        CdtpContact contact = (CdtpContact) getItem(position);
        if (contact != null) {
            messageModuleRouter.showAvatar(contact.getAvartar(), 6, contact.getTemail(), avatarImage);
            // Text is cleared first, so a recycled row shows nothing of its previous contact when
            // the key is null or the temail is empty.
            tvTitle.setText("");
            tvSubTitle.setText("");
            if (mSearchKey != null) {
                if(TextUtils.isEmpty(contact.getName())){
                    // A missing name is written onto the contact object itself, using a name
                    // derived from its temail, so the change stays in the adapter's data.
                    contact.setName(ContactTools.getTemailName(contact.getTemail()));
                }
                // Highlighted title and subtitle are set only for contacts that have a temail.
                if (!TextUtils.isEmpty(contact.getTemail())) {
                    Spannable spName = TextHighLightUtils.matcherSearchContent(contact.getName(), new String[]{mSearchKey},
                            ThemeConfigUtil.getColor("txt_button_Color"));
                    // When the matcher returns null, the plain name is shown instead of a
                    // highlighted span.
                    if (spName == null) {
                        tvTitle.setText(contact.getName());
                    } else {
                        tvTitle.setText(spName);
                    }
                    Spannable spTemail = TextHighLightUtils.matcherSearchContent(contact.getTemail(), new String[]{mSearchKey},
                            ThemeConfigUtil.getColor("txt_button_Color"));
                    // Same fallback for the temail: plain text when the matcher returns null.
                    if (spTemail == null) {
                        tvSubTitle.setText(contact.getTemail());
                    } else {
                        tvSubTitle.setText(spTemail);
                    }
                }
            }
            //适老化处理
            UISizeChangeUtils.changeImageSize(avatarImage, "DX1", 46);
            UISizeChangeUtils.changeTextSize(tvTitle, "DX1", 16);
            UISizeChangeUtils.changeTextSize(tvSubTitle, "DX1", 14);

            //换肤处理
            convertView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
            tvTitle.setTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.contact_item_text_color));
            tvSubTitle.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.contact_colleague_head_end));
            dividerShort.setBackgroundColor(ThemeConfigUtil.getColor("separator_color", R.color.c36));

            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position captured when this row was bound.
                    mOnImageClickListener.onImageClick(position);
                }
            });
        }

        // Runs for every row, including rows whose contact is null, so the divider state of a
        // recycled view is always reset.
        commonDividerLine(position, dividerShort);
        return convertView;
    }

    private void commonDividerLine(int i, View dividerShort) {
        // Example: with 5 items, position 4 hides the divider and positions 0 to 3 show it.
        if (i == getCount() - 1) {
            dividerShort.setVisibility(View.GONE);
        } else {
            dividerShort.setVisibility(View.VISIBLE);
        }
    }
}
