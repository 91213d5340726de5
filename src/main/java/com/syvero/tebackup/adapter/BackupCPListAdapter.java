/*
 * Adapts a list of GarlaTroInfo entries into backup rows that show a description, a saved time and
 * a hint. A createtime of 0 means the entry was never backed up: the time reads as not saved, and
 * the hint uses tebackup_backup_know instead of tebackup_backup_again. Skin colours are applied on
 * every bind, so recycled rows follow the current skin.
 */
package com.syvero.tebackup.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
 * 备份cp列表集合
 */
public class BackupCPListAdapter extends BaseAdapter {
    private List<GarlaTroInfo> mGarlaTroInfoList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    public BackupCPListAdapter(Context mContext, List<GarlaTroInfo> mGarlaTroInfoList){
        this.mGarlaTroInfoList = mGarlaTroInfoList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so no positions are requested and the unchecked list
        // access in getItem and getView is not reached.
        return mGarlaTroInfoList != null ? mGarlaTroInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mGarlaTroInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as is, so every value below must be set on each bind to
        // overwrite what the previous row left behind.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.tebackup_item_backup, null);
        }
        TextView tvName = (TextView) ViewHolder.get(convertView,R.id.tv_tebackup_tooncloud_save_des);
        TextView tvTime = (TextView) ViewHolder.get(convertView,R.id.tv_tebackup_tooncloud_save_time);
        TextView tvHint = (TextView) ViewHolder.get(convertView,R.id.tv_tebackup_tooncloud_save_hint);
        View vCpDriver = ViewHolder.get(convertView,R.id.v_tebackup_tooncloud_save_driver);
        View rlBg = ViewHolder.get(convertView,R.id.rl_item_backup_bg);

        GarlaTroInfo garlaTroInfo = mGarlaTroInfoList.get(position);
        tvName.setText(garlaTroInfo.getDes());
        tvName.setTextSize(FontConvertUtil.getRealFloatValue("DX1", 16));
        tvTime.setText(convertDate(garlaTroInfo.getCreatetime()));
        tvTime.setTextSize(FontConvertUtil.getRealFloatValue("DX1", 13));
        tvHint.setText(garlaTroInfo.getCreatetime() == 0 ? mContext.getString(R.string.tebackup_backup_know) :mContext.getString( R.string.tebackup_backup_again));
        // The divider is hidden only on the last row, for example position 4 of a five-item list.
        vCpDriver.setVisibility(position==mGarlaTroInfoList.size()-1?View.GONE:View.VISIBLE);

        tvName.setTextColor(SkinUtils.getTxtMainColor2());
        tvTime.setTextColor(SkinUtils.getTxtSubtitleColor());
        tvHint.setTextColor(SkinUtils.getTxtSubtitleColor());
        vCpDriver.setBackgroundColor(SkinUtils.getSeparatorColor());
        rlBg.setBackgroundColor(SkinUtils.getListBackgroundColor());

        return convertView;
    }


    @NonNull
    private String convertDate(long time) {
        String time_str = "";
        if (time == 0) {
            time_str = mContext.getString(R.string.tebackup_cp_manager_no_saved);
        } else {
            //转时间格式
            time_str = DateUtils.getStringTime(time / 1000,"yyyy-MM-dd HH:mm ");
            time_str = time_str + mContext.getResources().getString(R.string.tebackup_cp_saved);
        }

        return time_str;
    }
}
