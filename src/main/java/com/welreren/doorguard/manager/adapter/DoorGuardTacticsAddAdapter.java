/*
 * Builds a five-row summary of door groups for a tactic: outer, unit, garage, equipment and other
 * doors. The constructor first flags locks in the full lock list whose ids also appear in the
 * tactic detail's lock list. For each group, it then joins the names of the flagged locks with
 * commas into the row's info text. Each Bean keeps its group's item list from the full lock list,
 * so getList gives callers the same flagged objects to read or change.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListItem;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminTacticDetailResult;

import java.util.ArrayList;
import java.util.List;

public class DoorGuardTacticsAddAdapter extends BaseAdapter {
    private Context context;
    /**
     * Built once in the constructor, and empty when no full lock list is given.
     */
    private List<Bean> list;

    public DoorGuardTacticsAddAdapter(Context context, TNPBeaconAdminLockListResult allLockList, TNPBeaconAdminTacticDetailResult detailResult) {
        this.context = context;
        list = changeData(allLockList, detailResult);
    }

    /**
     * 将 all 中与 checkedlockListItem 锁 id 相同的项标记为选中
     */
    private void setChecked(ArrayList<TNPBeaconAdminLockListItem> all, ArrayList<TNPBeaconAdminLockListItem> checkedlockListItem) {
        // Matching is by lock id: for each checked item, the full list is scanned and only the
        // first item with the same id is flagged, and then that scan stops. Unmatched items keep
        // whatever flag they already had, and nothing happens if either list is null.
        int allLockList_Type_Size = 0;
        if (checkedlockListItem != null && all != null) {
            String lockId = "";
            int size = checkedlockListItem.size();
            for (int i = 0; i < size; i++) {
                TNPBeaconAdminLockListItem item = checkedlockListItem.get(i);
                lockId = item.getLockId();
                allLockList_Type_Size = all.size();
                for (int j = 0; j < allLockList_Type_Size; j++) {
                    // equals is called on the checked item's id, so every checked item needs a
                    // non-null lock id.
                    if (lockId.equals(all.get(j).getLockId())) {
                        all.get(j).setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    private List<Bean> changeData(TNPBeaconAdminLockListResult allLockList, TNPBeaconAdminTacticDetailResult detailResult) {
        // Marking runs only when both results are present; otherwise the rows still build from
        // allLockList with the checked flags its items already carry.
        if (detailResult != null && allLockList != null) {
            TNPBeaconAdminLockListResult checkedlockList = detailResult.getLockList();
            //setChecked
            setChecked(allLockList.getOUT_DOOR(), checkedlockList.getOUT_DOOR());
            setChecked(allLockList.getUNIT_DOOR(), checkedlockList.getUNIT_DOOR());
            setChecked(allLockList.getGARAGE_DOOR(), checkedlockList.getGARAGE_DOOR());
            setChecked(allLockList.getEQUIPMENT_DOOR(), checkedlockList.getEQUIPMENT_DOOR());
            setChecked(allLockList.getOTHER_DOOR(), checkedlockList.getOTHER_DOOR());
        }
        // Rows are added in a fixed group order, so positions 0 to 4 are outer, unit, garage,
        // equipment and other; a null allLockList yields no rows at all.
        List<Bean> list = new ArrayList<>();
        if (allLockList != null) {
            list.add(new Bean(context.getResources().getString(R.string.dg_door_type_outer), getChecked(allLockList.getOUT_DOOR()), allLockList.getOUT_DOOR()));
            list.add(new Bean(context.getResources().getString(R.string.dg_door_type_unit), getChecked(allLockList.getUNIT_DOOR()), allLockList.getUNIT_DOOR()));
            list.add(new Bean(context.getResources().getString(R.string.dg_door_type_car_room), getChecked(allLockList.getGARAGE_DOOR()), allLockList.getGARAGE_DOOR()));
            list.add(new Bean(context.getResources().getString(R.string.dg_door_type_device_room), getChecked(allLockList.getEQUIPMENT_DOOR()), allLockList.getEQUIPMENT_DOOR()));
            list.add(new Bean(context.getResources().getString(R.string.dg_door_type_other), getChecked(allLockList.getOTHER_DOOR()), allLockList.getOTHER_DOOR()));
        }
        return list;
    }

    /**
     * Example: if A and C are checked out of A, B and C, the buffer holds "A,C," and the trailing
     * comma is cut to give "A,C". A list with no checked items, or a null list, gives an empty
     * string.
     */
    private String getChecked(ArrayList<TNPBeaconAdminLockListItem> lockListItems) {
        if (lockListItems == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        int size = lockListItems.size();
        for (int i = 0; i < size; i++) {
            if (lockListItems.get(i).isChecked()) {
                stringBuffer.append(lockListItems.get(i).getLockName()).append(",");
            }
        }
        String s = stringBuffer.toString();
        if (s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Bean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_door_guard_tactict_detail_list, null);
        }
        TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name_lock_tactict_list);
        TextView tv_info = (TextView) ViewHolder.get(convertView, R.id.tv_info_lock_tactict_list);
        View mLine = ViewHolder.get(convertView, R.id.view_line);
        Bean bean = getItem(position);
        String name = bean.getName();
        String info = bean.getInfo();
        tv_name.setText(name);
        tv_info.setText(info);
        // Every row except the last shows its bottom divider.
        if (position < list.size() - 1) {
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    public List<Bean> getList() {
        return list;
    }

    /**
     * One door group row: its display name, the comma-joined names of its checked locks, and the
     * group's lock items from the full list.
     */
    public class Bean {
        String name;
        String info;
        ArrayList<TNPBeaconAdminLockListItem> lockListItems;

        public Bean(String name, String info, ArrayList<TNPBeaconAdminLockListItem> lockListItems) {
            this.name = name;
            this.info = info;
            this.lockListItems = lockListItems;
        }

        public ArrayList<TNPBeaconAdminLockListItem> getLockListItems() {
            return lockListItems;
        }

        public void setLockListItems(ArrayList<TNPBeaconAdminLockListItem> lockListItems) {
            this.lockListItems = lockListItems;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
