/*
 * Builds the five door category rows for a permission tactic and shows which locks in each
 * category are granted. The constructor takes the full lock list and, if given, the tactic detail;
 * it marks the tactic's locks as checked on the matching items in the full list and then makes one
 * Bean per category. Each Bean holds the category title, a comma-joined summary of checked lock
 * names and that category's item list. Rows are built once, so later changes to the checked flags
 * do not alter the summary text already stored in the Beans.
 */
package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListItem;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminTacticDetailResult;
import com.syvero.tutils.ui.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加权限adapter
 */

public class DoorGuardTacticsAddAdapter extends BaseAdapter {
	private Context context;
	private List<Bean> list;

	public DoorGuardTacticsAddAdapter(Context context, TNPBeaconAdminLockListResult allLockList, TNPBeaconAdminTacticDetailResult detailResult) {
		this.context = context;
		// Runs once at construction; context must already be set, since changeData reads string
		// resources from it.
		list = changeData(allLockList, detailResult);
	}
	
	/**
	 * Sets the checked flag on the full list's items in place: for each checked lock, the first
	 * item in all with an equal lockId is flagged. If either list is null, nothing is marked.
	 */
	private void setChecked(ArrayList<TNPBeaconAdminLockListItem> all, ArrayList<TNPBeaconAdminLockListItem> checked){
		if(checked != null && all != null){
			int size = checked.size();
			for(int i = 0 ; i < size ; i++){
				TNPBeaconAdminLockListItem item = checked.get(i);
				String lockId = item.getLockId();
				int allLockList_Type_Size = all.size();
				for(int j = 0 ; j < allLockList_Type_Size ; j++){
					if(lockId.equals(all.get(j).getLockId())){
						all.get(j).setChecked(true);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Category order is fixed: outer, unit, garage, equipment, other. The checked flags are set
	 * before getChecked reads them. If allLockList is null, the result is empty.
	 */
	private List<Bean> changeData(TNPBeaconAdminLockListResult allLockList, TNPBeaconAdminTacticDetailResult detailResult) {
		if(detailResult != null && allLockList != null){
			TNPBeaconAdminLockListResult checkedlockList = detailResult.getLockList();
			checkedlockList.getOTHER_DOOR();
			setChecked(allLockList.getOUT_DOOR(), checkedlockList.getOUT_DOOR());
			setChecked(allLockList.getUNIT_DOOR(), checkedlockList.getUNIT_DOOR());
			setChecked(allLockList.getGARAGE_DOOR(), checkedlockList.getGARAGE_DOOR());
			setChecked(allLockList.getEQUIPMENT_DOOR(), checkedlockList.getEQUIPMENT_DOOR());
			setChecked(allLockList.getOTHER_DOOR(), checkedlockList.getOTHER_DOOR());
		}
		
		List<Bean> list = new ArrayList<>();
		
		if(allLockList != null){
			list.add(new Bean(context.getResources().getString(R.string.dg_door_type_outer), getChecked(allLockList.getOUT_DOOR()) , allLockList.getOUT_DOOR()));
			list.add(new Bean(context.getResources().getString(R.string.dg_door_type_unit), getChecked(allLockList.getUNIT_DOOR()), allLockList.getUNIT_DOOR()));
			list.add(new Bean(context.getResources().getString(R.string.dg_door_type_car_room), getChecked(allLockList.getGARAGE_DOOR()), allLockList.getGARAGE_DOOR()));
			list.add(new Bean(context.getResources().getString(R.string.dg_door_type_device_room), getChecked(allLockList.getEQUIPMENT_DOOR()), allLockList.getEQUIPMENT_DOOR()));
			list.add(new Bean(context.getResources().getString(R.string.dg_door_type_other),getChecked(allLockList.getOTHER_DOOR()),  allLockList.getOTHER_DOOR()));
		}
		
		return list;
	}
	
	/**
	 * Joins the names of checked items with commas and then trims the trailing comma. For items A
	 * (checked), B, C (checked), the buffer reads "A,C," and the result is "A,C". A null list, or
	 * one with nothing checked, gives "".
	 */
	private String getChecked(ArrayList<TNPBeaconAdminLockListItem> lockListItems) {
		if(lockListItems == null){
			return "";
		}else{
			StringBuffer stringBuffer = new StringBuffer();
			int size = lockListItems.size();
			for(int i = 0 ; i < size ; i++){
				if(lockListItems.get(i).isChecked()){
					stringBuffer.append(lockListItems.get(i).getLockName());
					stringBuffer.append(",");
				}
			}
			String str = stringBuffer.toString();
			if(str.endsWith(",")){
				str = str.substring(0, str.length() - 1);
			}
			return str;
		}
	}



	@Override
	public int getCount() {
		return list==null?0:list.size();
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
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_door_guard_tactict_detail_list, null);
		}
		
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name_lock_tactict_list);
		TextView tv_info = ViewHolder.get(convertView, R.id.tv_info_lock_tactict_list);
		View mLine = ViewHolder.get(convertView,R.id.view_line);
		Bean bean = getItem(position);
		String name = bean.getName();
		String info = bean.getInfo();
		
		tv_name.setText(name);
		tv_info.setText(info);
		
		// The last row hides its divider; with the five categories, only position 4 has no line.
		if(position < list.size()-1){
			mLine.setVisibility(View.VISIBLE);
		}else{
			mLine.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	/**
	 * Returns the live row list; each Bean's lockListItems are the same objects changeData
	 * flagged.
	 */
	public List<Bean> getList(){
		return list;
	}
	
	/**
	 * An inner class, so each Bean holds a reference to its adapter; info is the summary fixed
	 * when the Bean was built.
	 */
	public class Bean{
		String name;
		String info;
		ArrayList<TNPBeaconAdminLockListItem> lockListItems;
		
		public Bean(String name, String info, ArrayList<TNPBeaconAdminLockListItem> lockListItems) {
			super();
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
