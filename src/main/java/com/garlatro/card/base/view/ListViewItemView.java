/*
 * Shows a list of custom field beans in a non-scrolling ListView through an adapter, and lets
 * callers add "email"-named entries or remove entries by position. invalidateView builds a fresh
 * adapter and binds the shared list to it. addEmail and removeItem then change that same list and
 * push it back to the adapter. The row is hidden whenever the list is empty. Both of those methods
 * use mCustomFieldAdapter, so invalidateView must run before them.
 */
package com.garlatro.card.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.email.t.message.R;
import com.garlatro.card.base.view.adapter.VcardCustomListAdapter;
import com.garlatro.card.bean.TNPCustomFieldBean;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.calsatec.chat.customviews.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ListViewItemView extends ItemView {
    private VcardCustomListAdapter mCustomFieldAdapter;
    private List<TNPCustomFieldBean> mCustomerList;
    /**
     * Counter for new field names: the first addEmail yields "email1", the next "email2". It goes
     * back to 0 only when removeItem empties the list.
     */
    private int keyPos = 0;

    public ListViewItemView(List<TNPCustomFieldBean> mCustomerList) {
        this.mCustomerList = mCustomerList;
    }

    @Override
    protected LinearLayout.LayoutParams getItemViewLayoutParams(Resources resources) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initListener(Context context, TNPGetVCardInfo itemInfo) {

    }

    @Override
    protected void invalidateView(Context context, TNPGetVCardInfo itemInfo) {
        // A new adapter is built on every invalidate, so the one the mutators use is always the
        // one set on the current list view.
        mCustomFieldAdapter = new VcardCustomListAdapter(context);
        mCustomFieldAdapter.setView(this);
        NoScrollListView listView = (NoScrollListView) mValueView;
        listView.setAdapter(mCustomFieldAdapter);
        // A null or empty list hides the row, and the adapter is left with no data.
        if (mCustomerList != null && mCustomerList.size() > 0) {
            mContentView.setVisibility(View.VISIBLE);
            mCustomFieldAdapter.setList((ArrayList<TNPCustomFieldBean>) mCustomerList);
        } else {
            mContentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getDividerId() {
        return R.id.divider;
    }

    @Override
    int getValueViewId() {
        return R.id.lv_vcard_config_customer_field;
    }

    @Override
    int getNameViewId() {
        return R.id.tv_card_config_text_edit_title;
    }

    @Override
    int getItemViewLayoutRes() {
        return R.layout.tcard_include_config_list;
    }

    public void addEmail() {
        // A null list is replaced here, so the first added entry starts a fresh list owned by this
        // view.
        if (mCustomerList == null) {
            mCustomerList = new ArrayList<>();
        }
        // Text focus in the adapter's rows is cleared before the list grows.
        mCustomFieldAdapter.clearTextFocus();
        NoScrollListView listView = (NoScrollListView) mValueView;
        listView.setFocusable(true);
        TNPCustomFieldBean item = new TNPCustomFieldBean();
        // Incremented before use, so names start at "email1" rather than "email0".
        keyPos++;
        item.setFieldName("email" + keyPos);
        mCustomerList.add(item);
        mCustomFieldAdapter.setList((ArrayList<TNPCustomFieldBean>) mCustomerList);
        mContentView.setVisibility(View.VISIBLE);
    }

    public void resetFocus() {
        this.mCustomFieldAdapter.clearTextFocus();
    }

    public void removeItem(int pos){
        // Removing from a null or empty list does nothing.
        if (mCustomerList == null || mCustomerList.size() == 0){
            return;
        }
        // Removes by index, so a pos outside 0..size-1 throws IndexOutOfBoundsException.
        mCustomerList.remove(pos);
        // When the last entry goes, the row hides, the adapter is cleared and the counter
        // restarts, so the next added field is "email1" again.
        if (mCustomerList.size() == 0){
            mContentView.setVisibility(View.GONE);
            mCustomFieldAdapter.clear();
            keyPos = 0;
        }else {
            mCustomFieldAdapter.setList((ArrayList<TNPCustomFieldBean>) mCustomerList);
        }
    }

}
