/*
 * Backs a list of user function entries with an internal list and binds each entry to an inflated
 * row showing its title, an icon and one of two dividers. setParams must run first: it stores the
 * context used for inflation and creates the list that getView, getItem and updateData read.
 * updateData then replaces the contents and asks the list to redraw.
 */
package com.welreren.tuser.workbench.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.tuser.R;
import com.welreren.tuser.workbench.bean.WorkBenchUserFunctionItem;
import com.welreren.tuser.workbench.router.ImageModuleRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户功能
 */
public class WorkBenchUserFunctionAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Filled with addAll, so later additions to or removals from the caller's list do not show up
     * here.
     */
    protected List<WorkBenchUserFunctionItem> mStringList;
    protected WorkBenchUserFunctionItem settingItem;

    /**
     * Appends rather than replaces, so calling it twice with the same two items leaves four rows;
     * a null list only stores the context.
     */
    public void setParams(Context context, List<WorkBenchUserFunctionItem> userFunctionData) {
        mContext = context;
        if (mStringList == null) {
            mStringList = new ArrayList<>();
        }
        if (userFunctionData != null) {
            mStringList.addAll(userFunctionData);
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows until setParams has created the list.
        return mStringList != null ? mStringList.size () : 0;
    }

    @Override
    public Object getItem(int i) {
        return mStringList.get (i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // A recycled row is reused as it is; title, icon and dividers are set again below for the
        // new position.
        if (convertView == null) {
            convertView = LayoutInflater.from (mContext).inflate (R.layout.toon_item_workbench_personal_view, null);
        }
        ImageView ivIcon = ViewHolder.get (convertView, R.id.iv_item_icon);
        TextView tvName = ViewHolder.get (convertView, R.id.tv_item_name);
        View vDriver = ViewHolder.get (convertView, R.id.view_driver);
        View viewLineShort = ViewHolder.get (convertView, R.id.view_line_short);

        // Shared field overwritten on every call, so it only holds the item of the row bound last.
        settingItem = mStringList.get (i);

        tvName.setText (settingItem.getTitle ());

        // A non-empty remote icon wins and falls back to the default drawable while loading or on
        // failure; otherwise a non-zero local resource id is used.
        if (TextUtils.isEmpty (settingItem.getIcon ())) {
            if (settingItem.getLocalIcon () != 0) {
                ivIcon.setImageResource (settingItem.getLocalIcon ());
            }
        } else {
            new ImageModuleRouter ().displayImageWithEmpty (ivIcon, settingItem.getIcon (), R.drawable.workbench_my_default);
        }

        // isShow true shows the full divider and hides the short line; false does the reverse, so
        // exactly one of them is visible.
        if (settingItem.isShow ()) {
            vDriver.setVisibility (View.VISIBLE);
            viewLineShort.setVisibility (View.GONE);
        } else {
            vDriver.setVisibility (View.GONE);
            viewLineShort.setVisibility (View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Clears and refills the same list, so setParams must have run first; null input leaves the
     * adapter empty.
     */
    public void updateData(List<WorkBenchUserFunctionItem> userFunctionData) {
        mStringList.clear ();
        if (userFunctionData != null) {
            mStringList.addAll(userFunctionData);
        }
        notifyDataSetChanged();
    }
}
