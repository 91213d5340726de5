/*
 * Binds GarlaTroInfo entries into rows of a restore list, each showing a description and a saved
 * time. Entries whose createtime is 0 show tebackup_import_end instead of a time, and their row
 * view is disabled. All other entries are enabled and show a formatted date followed by the saved
 * text.
 */
package com.syvero.tebackup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.tebackup.R;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.tutils.DateUtils;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

/**
 * 恢复 cp列表集合
 */
public class RecoverCPListAdapter extends BaseAdapter {
    private List<GarlaTroInfo> mGarlaTroInfoList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    public RecoverCPListAdapter(Context mContext, List<GarlaTroInfo> mGarlaTroInfoList){
        this.mGarlaTroInfoList = mGarlaTroInfoList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView never index into it.
        return mGarlaTroInfoList != null ? mGarlaTroInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mGarlaTroInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, so every value below is set again on each bind.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.tebackup_item_recover, null);

        }
        TextView tvName = (TextView) ViewHolder.get(convertView,R.id.tv_item_keys_save_cloud_name );
        TextView tvTime = (TextView) ViewHolder.get(convertView,R.id.tv_item_keys_save_cloud_time );
        View  vCpDriver = ViewHolder.get(convertView,R.id.v_tebackup_cp_list_driver );
        View rlBg = ViewHolder.get(convertView,R.id.rl_item_recover_bg);

        GarlaTroInfo garlaTroInfo = mGarlaTroInfoList.get(position);
        tvName.setText(garlaTroInfo.getDes());
        tvName.setTextSize(FontConvertUtil.getRealFloatValue("DX1", 16));
        tvTime.setText(convertDate(garlaTroInfo.getCreatetime()));
        tvTime.setTextSize(FontConvertUtil.getRealFloatValue("DX1", 13));
        // The divider is hidden only on the last row.
        vCpDriver.setVisibility(position==mGarlaTroInfoList.size()-1?View.GONE:View.VISIBLE);
        // The enabled state is set on every bind, not only when disabling, because a recycled view
        // may still carry the previous row's state.
        convertView.setEnabled(garlaTroInfo.getCreatetime() != 0 ? true : false);

        tvName.setTextColor(SkinUtils.getTxtMainColor2());
        tvTime.setTextColor(SkinUtils.getTxtSubtitleColor());
        vCpDriver.setBackgroundColor(SkinUtils.getSeparatorColor());
        rlBg.setBackgroundColor(SkinUtils.getListBackgroundColor());
        return convertView;
    }

    /**
     * A value of 0 gives the import-end text. Otherwise the value is divided by 1000 before
     * formatting, so 1500000000000 becomes 1500000000, and the saved text is appended after the
     * trailing space in the pattern.
     */
    private String convertDate(long time) {
        String time_str = "";
        if (time == 0) {
            time_str = mContext.getString(R.string.tebackup_import_end);
        } else {
            //转时间格式    yyyy-MM-dd HH:mm
            time_str = DateUtils.getStringTime(time / 1000, "yyyy-MM-dd HH:mm ");
            time_str = time_str + mContext.getResources().getString(R.string.tebackup_cp_saved);
        }
        return time_str;
    }
}
