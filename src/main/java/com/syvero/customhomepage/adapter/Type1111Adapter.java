/*
 * Adds an extra last cell to the parent grid; a tap on it reports the stored organisation flag and
 * category instead of an entry. getView builds that cell by briefly appending a FirstPageInfo
 * titled "All" to mList. It lets the parent bind that entry, removes it again, and then puts in
 * its own click listener.
 */
package com.syvero.customhomepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.listener.OnItemClickAPP;

/**
 * Card grid of an organisation's services: like Type1001Adapter, plus a last "all" cell that
 * opens the organisation's category.
 */
public class Type1111Adapter extends Type1001Adapter {
    /**
     * Passed to onItemClickAll together with mIsOrg; null until the three-argument setter runs.
     */
    private String mOrgAppCategory;

    public Type1111Adapter(Context context) {
        super(context);
    }

    /**
     * Calling only the inherited two-argument form leaves the category as it was before.
     */
    public void setOnItemClickApp(OnItemClickAPP onItemClickAPP, int isOrg, String orgAppCategory) {
        setOnItemClickApp(onItemClickAPP, isOrg);
        mOrgAppCategory = orgAppCategory;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 cells, so no lone extra cell appears; otherwise the count is one
        // more than the entries, e.g. 3 entries give 4 cells.
        return mList.isEmpty() ? 0 : mList.size() + 1;
    }

    @Override
    public FirstPageInfo getItem(int position) {
        // The extra position has no entry behind it, so null is returned there.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < mList.size()) {
            // Passes null rather than convertView, so every cell is freshly inflated and a
            // recycled extra cell is never rebound as an entry.
            return super.getView(position, null, parent);
        }
        // The placeholder has no recommendation value, so the parent shows no mark on it.
        FirstPageInfo all = new FirstPageInfo();
        all.setAppTitle("All");
        mList.add(all);
        View view = super.getView(mList.size() - 1, null, parent);
        // Removed straight after binding so that mList, and with it getCount, never includes the
        // placeholder.
        mList.remove(mList.size() - 1);
        // Replaces the listener the parent set, which would have reported the placeholder entry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickAPP != null) {
                    mOnItemClickAPP.onItemClickAll(mIsOrg, mOrgAppCategory);
                }
            }
        });
        return view;
    }
}
