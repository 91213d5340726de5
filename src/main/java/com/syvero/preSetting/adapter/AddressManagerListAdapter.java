/*
 * Binds a list of UserAddressInput items into a shared two-text row layout for a RecyclerView,
 * with each item's name on the left and its address as content. setData hands a new list to the
 * base class through replaceList.
 */
package com.syvero.preSetting.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.preSetting.bean.UserAddressInput;
import com.syvero.toon.view.alphabetical.BaseRecyclerAdapter;
import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.tsetting.R;
import com.syvero.tutils.ui.EditTextLengthFilter;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.List;

public class AddressManagerListAdapter extends BaseRecyclerAdapter<UserAddressInput> {

	public AddressManagerListAdapter(Context context, List<UserAddressInput> list) {
		super(context, list);
	}

	@Override
	public int onCreateViewLayoutID(int viewType) {
		return R.layout.activity_common_information_list_item;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		TextView tvInfoType = (TextView) holder.get(R.id.tv_information_name);
		TextView tvInfo = (TextView) holder.get(R.id.tv_information_content);
		View vDivider = holder.get(R.id.v_divider);
		// The name label gets a fresh length filter with limit 30 on every bind, replacing any
		// filters set before.
		tvInfoType.setFilters(new InputFilter[]{new EditTextLengthFilter(mContext, 30, "")});
		// The divider height is 0.3dp in pixels; its left margin is filled in below by position.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0+ScreenUtil.dp2px(0.3f));
		// The last row hides its divider and drops the margin, so with 3 items only rows 0 and 1
		// show a divider indented by 15dp.
		if(position == getItemCount()-1){
			params.leftMargin=0;
			vDivider.setVisibility(View.GONE);
		}else{
			params.leftMargin=0+ScreenUtil.dp2px(15);
			vDivider.setVisibility(View.VISIBLE);
		}
		vDivider.setLayoutParams(params);
		UserAddressInput info = getItem(position);
		tvInfoType.setText(info.getName());
		tvInfo.setText(info.getAddress());
	}


	public void setData(List<UserAddressInput> bean){
		super.replaceList(bean);
	}
}
