package com.calsatec.chat.itemholder.itemView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.email.t.message.R;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入时@的联系人
 */
public class TemailInputTipAdapter extends BaseAdapter implements Filterable {

    /**
     * Filtered list the view shows. It stays null until the first filter result is published, so
     * getCount returns 0 before that.
     */
    private List<CdtpContact> mContacts;
    /**
     * Source list for filtering. The reference is kept as passed, not copied, and setData replaces
     * it.
     */
    private List<CdtpContact> mUnFilterData;
    private int mInputStartIndex = 0;
    private Context context;
    private int resource;
    private Filter filter;

    public TemailInputTipAdapter(@NonNull Context context, int resource, @NonNull List<CdtpContact> objects) {
        this.context = context;
        this.resource = resource;
        mUnFilterData = objects;
    }

    /**
     * 设置输入起始点
     * @param inputIndex 输入起始点
     */
    public void setInputIndex(int inputIndex) {
        // Takes effect on the next filter run, not on the list already shown.
        mInputStartIndex = inputIndex;
    }

    /**
     * 设置候选数据
     * @param contacts 候选数据
     */
    public void setData(List<CdtpContact> contacts) {
        this.mUnFilterData = contacts;
    }

    /** How many items are in the data set represented by this Adapter.{@inheritDoc}
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return mContacts == null ? 0 : mContacts.size();
    }

    /**Get the data item associated with the specified position in the data set. {@inheritDoc}
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public CdtpContact getItem(int position) {
        return mContacts == null ? null : mContacts.get(position);
    }

    /**Get the row id associated with the specified position in the list. {@inheritDoc}
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters using
     * {@link ViewGroup#generateLayoutParams(AttributeSet)}.{@inheritDoc}
     * @param position Position of the item of which we want a view.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *        is non-null and of an appropriate type before using. If it is not possible to convert
     *        this view to display the correct data, this method can create a new view.
     * @param parent The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, null);
            viewHolder = new ViewHolder();
            viewHolder.mTitleView = (TextView) convertView.findViewById(R.id.item_auto_list_contact_name);
            viewHolder.mTmailView = (TextView) convertView.findViewById(R.id.item_auto_list_contact_tmail);
            viewHolder.mDividerView = convertView.findViewById(R.id.item_auto_list_contact_divider);

            // Skin colours are applied only when a row is inflated, and recycled rows keep them.
            IMSkinUtils.setViewBgColor(viewHolder.mDividerView, "separator_color");
            IMSkinUtils.setTextColor(viewHolder.mTitleView, "text_subtitle_color");
            IMSkinUtils.setTextColor(viewHolder.mTmailView, "text_main_color");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mContacts != null) {
            CdtpContact contact = mContacts.get(position);
            if (contact != null) {
                String title = contact.getName();
                // A row without a name hides its title. The else branch must set it visible again
                // because rows are recycled.
                if (TextUtils.isEmpty(title)) {
                    viewHolder.mTitleView.setVisibility(View.GONE);
                } else {
                    viewHolder.mTitleView.setText(title);
                    viewHolder.mTitleView.setVisibility(View.VISIBLE);
                }
                // Domain suggestions built by the filter carry only a temail, so their title row
                // is hidden.
                viewHolder.mTmailView.setText(contact.getTemail());
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView mTitleView;
        TextView mTmailView;
        View mDividerView;
    }

    /** Get a filter that can be used to constrain data with a filtering pattern.{@inheritDoc}
     * @return a filter used to constrain data
     */
    @Override
    public Filter getFilter() {
        // The filter is created once and reused on later calls.
        if (filter != null) {
            return filter;
        }
        filter = new Filter() {
            /** Invoked in a worker thread to filter the data according to the constraint.{@inheritDoc}
             * @param constraint the constraint used to filter the data
             * @return filter, FilterResults object containing the filtered values.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null source becomes an empty list so the loop and size() below never see null.
                if (mUnFilterData == null) {
                    mUnFilterData = new ArrayList<>();
                }
                if (constraint == null || constraint.length() == 0) {
                    //如果没有过滤字符串，则返回原始数据
                    filterResults.values = mUnFilterData;
                    filterResults.count = mUnFilterData.size();
                } else {
                    // Nothing typed past the start point gives an empty result, not the whole
                    // list.
                    if (constraint.length() == mInputStartIndex) {
                        filterResults.values = new ArrayList<>();
                        filterResults.count = 0;
                    } else {
                        // A constraint shorter than the start index is matched whole, without
                        // trimming.
                        if (constraint.length() > mInputStartIndex) {
                            constraint = constraint.subSequence(mInputStartIndex, constraint.length());
                        }
                        List<CdtpContact> newData = new ArrayList<>();
                        // 根据输入框内容过滤数据
                        for (CdtpContact contact : mUnFilterData) {
                            // Contacts without a temail never match, even if their name would.
                            if (contact.getTemail() != null) {
                                // Case-insensitive substring match, temail first and then name, so
                                // each contact is added at most once.
                                if (contact.getTemail().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                    newData.add(contact);
                                } else if (contact.getName() != null) {
                                    if (contact.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                        newData.add(contact);
                                    }
                                }
                            }
                        }

                        // Text ending in "@" adds one entry per known domain, built as typed text
                        // plus domain: "bob@" and "d" give "bob@d". These may duplicate contacts
                        // already matched.
                        if (constraint.toString().endsWith("@")) {
                            //查询下全部域名，把全部组合在at提示里面
                            final List<CdtpDomain> aLldominList = ContactManager.getInstance().getAllDominlist();
                            if (aLldominList != null && aLldominList.size() > 0) {
                                for (CdtpDomain domain : aLldominList) {
                                    CdtpContact contact = new CdtpContact();
                                    contact.setTemail(constraint + domain.getDomain());
                                    newData.add(contact);
                                }
                            }
                        }

                        filterResults.values = newData;
                        filterResults.count = newData.size();
                    }
                }
                return filterResults;
            }

            /** Invoked in the UI thread to publish the filtering results in the user interface.{@inheritDoc}
             * @param constraint the constraint used to filter the data
             * @param results the results of the filtering operation
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null) {
                    // The result replaces the displayed list, even when it is empty.
                    mContacts = (ArrayList<CdtpContact>) results.values;
                    // An empty result invalidates the data set rather than only reporting a
                    // change.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            }
        };
        return filter;
    }
}
