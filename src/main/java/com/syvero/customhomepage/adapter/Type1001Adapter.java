/*
 * Feeds a list widget with FirstPageInfo entries. setList copies the accepted entries into mList
 * and asks the widget to redraw. getView then builds one cell per entry with its title, a network
 * icon and a click that hands that entry to the listener. Whether the recommendation mark shows
 * depends on both mStatus and the entry's own value. The listener and the status are read when a
 * cell is drawn or tapped, not when they are set, so they can be changed at any time.
 */
package com.syvero.customhomepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.commonlib.imageloader.ILoader;
import com.syvero.customhomepage.commonlib.imageloader.ImageLoaderFactory;
import com.syvero.customhomepage.listener.OnItemClickAPP;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of services (icon and name); a tap opens the service. Status 0 shows the group's own
 * services, 1 an organisation's (recommendation marks hidden).
 */
public class Type1001Adapter extends BaseAdapter {
    protected final Context mContext;
    /**
     * The adapter's own list: setList empties it and refills it, so later changes to the caller's
     * list do not appear until setList is called again.
     */
    protected final List<FirstPageInfo> mList = new ArrayList<>();
    protected OnItemClickAPP mOnItemClickAPP;
    /**
     * Only stored here; Type1111Adapter passes it back when its extra cell is tapped.
     */
    protected int mIsOrg;
    /**
     * 0 allows recommendation marks; any other value hides them on every cell.
     */
    protected int mStatus;
    /**
     * Built once with the gray default drawable for both arguments and reused by every cell's icon
     * load.
     */
    private final ILoader.Options mOptions = new ILoader.Options(R.drawable.hp_default_gray, R.drawable.hp_default_gray);

    public Type1001Adapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickApp(OnItemClickAPP onItemClickAPP, int isOrg) {
        mOnItemClickAPP = onItemClickAPP;
        mIsOrg = isOrg;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Takes a raw List: elements that are not FirstPageInfo are skipped, and a null list clears
     * the grid. For example, [info, "x", null] keeps only info, because null fails instanceof.
     */
    public void setList(List list) {
        mList.clear();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof FirstPageInfo) {
                    mList.add((FirstPageInfo) o);
                }
            }
        }
        // Without this the widget keeps the old count and cells.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FirstPageInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled cell, so every view below is set again on
            // each call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hp_adapter_managerapp_item_type_a, parent, false);
        }
        final FirstPageInfo info = mList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.appName);
        ImageView icon = (ImageView) convertView.findViewById(R.id.appicon);
        // The status and red-dot views are hidden for every entry, whatever it holds.
        convertView.findViewById(R.id.appstatus).setVisibility(View.GONE);
        convertView.findViewById(R.id.app_reddot).setVisibility(View.GONE);
        // getIsRecomment() is an Integer, so it is checked for null before unboxing. Status 0 with
        // value 1 shows the mark; status 1, or a value of null or 0, hides it.
        boolean recommended = mStatus == 0 && info.getIsRecomment() != null && info.getIsRecomment() == 1;
        convertView.findViewById(R.id.app_recomment).setVisibility(recommended ? View.VISIBLE : View.GONE);
        name.setText(info.getAppTitle());
        ImageLoaderFactory.getInstance().loadNet(icon, info.getAppIcon(), mOptions);
        // A new listener on each bind replaces a recycled cell's old one, so a tap always reports
        // the entry now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after the cells are drawn;
                // until then taps do nothing.
                if (mOnItemClickAPP != null) {
                    mOnItemClickAPP.onitemClick(info);
                }
            }
        });
        return convertView;
    }
}
