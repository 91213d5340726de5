/*
 * Lists access tactics in one of two row styles chosen by viewType at construction. viewType 2
 * uses a selection layout whose state icon mirrors each item's select flag. Every other value uses
 * the tactic list layout, and 0 also shows the arrow. getView inflates a layout only when there is
 * no view to recycle, and initItem then binds name, state and divider through a fresh
 * MyViewHolder.
 */
package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

public class DoorGuardTacticsListAdapter extends BaseAdapter {
	private Context context;
	private List<TNPDoorGuardTacticsOutput> list;
	/**
	 * Fixed for the adapter's lifetime, so recycled views always match the layout picked at
	 * inflation.
	 */
	private int viewType;

	public DoorGuardTacticsListAdapter(Context context, List<TNPDoorGuardTacticsOutput> list, int viewType) {
		this.context = context;
		this.list = list;
		this.viewType = viewType;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TNPDoorGuardTacticsOutput getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if(viewType == 2) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_door_guard_card_apply_select_list, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_door_guard_tactict_list, null);
			}
		}

		initItem(convertView, position);
		return convertView;
	}

	private void initItem(View convertView, int position) {
		// A new holder is built on every bind, so its views are looked up from convertView each
		// time.
		MyViewHolder holder = new MyViewHolder(convertView,viewType);
		
		TNPDoorGuardTacticsOutput bean = list.get(position);
		if(viewType == 2) {
			// The selected state lets the state icon reflect bean.isSelect(); for viewType 0 the
			// arrow is made visible instead.
			holder.tacticState.setSelected(bean.isSelect());
		}else if(viewType == 0){
			holder.tacticMore.setVisibility(View.VISIBLE);
		}
		holder.tacticName.setText(bean.getName());
		// the last item has no bottom divider
		if(position == list.size() -1){
			holder.dividerLinePaddingLeft.setVisibility(View.GONE);
		}else{
			holder.dividerLinePaddingLeft.setVisibility(View.VISIBLE);
		}
		
	}

	class MyViewHolder {
		TextView tacticName;
		View tacticState;
		View tacticMore;
		View dividerLinePaddingLeft;

		/**
		 * Looks up the ids that belong to the inflated layout: the apply ids for viewType 2 and
		 * the tactic ids otherwise. The divider id is shared by both layouts.
		 */
		public MyViewHolder(View convertView, int viewType) {
			if(viewType == 2) {
				tacticName = ViewHolder.get(convertView, R.id.tv_apply_tactic_name);
				tacticState = ViewHolder.get(convertView, R.id.iv_apply_tactic_state);
			}else {
				tacticName = ViewHolder.get(convertView, R.id.tv_tactic_name);
				tacticMore = ViewHolder.get(convertView, R.id.iv_tactic_more);
			}
			dividerLinePaddingLeft = ViewHolder.get(convertView, R.id.view_line_bottom_pad_left);
			// Hidden here first; initItem then sets the divider's final visibility for the row's
			// position.
			dividerLinePaddingLeft.setVisibility(View.GONE);

		}
	}
}
