/*
 * Binds GarlaTroInfo entries into rows of a backup manager list, each with a description, a saved
 * time and a styled action label. A nonzero createtime marks an entry as already backed up. That
 * flag chooses the label text (again or know) and, in changeBtnBg, whether the label is drawn as
 * an outline or as a filled button. The date text follows the same rule: 0 shows the not-saved
 * string.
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
import com.syvero.tebackup.utils.ShapeUtils;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.tutils.DateUtils;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

/**
 * 管理cp列表的集合
 */

public class CPManagerListAdapter extends BaseAdapter {
    private List<GarlaTroInfo> mGarlaTroInfoList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private ShapeUtils btnShape;

    public CPManagerListAdapter(Context mContext, List<GarlaTroInfo> mGarlaTroInfoList){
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
        // Recycled views are reused, so text, visibility and colours are all set again on every
        // bind.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.tebackup_item_cp_manager, null);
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
        // For example, createtime 0 gives false, which shows tebackup_backup_know on a filled
        // tebackup_c11 button. Any other value shows tebackup_backup_again with an outline.
        boolean isBackup = garlaTroInfo.getCreatetime() != 0 ? true:false;
        tvHint.setText(isBackup ? mContext.getString( R.string.tebackup_backup_again) : mContext.getString(R.string.tebackup_backup_know));
        vCpDriver.setVisibility(position==mGarlaTroInfoList.size()-1?View.GONE:View.VISIBLE);

        tvName.setTextColor(SkinUtils.getTxtMainColor1());
        tvTime.setTextColor(SkinUtils.getTxtSubtitleColor());
        changeBtnBg(tvHint,isBackup);
        vCpDriver.setBackgroundColor(SkinUtils.getSeparatorColor());
        rlBg.setBackgroundColor(SkinUtils.getListBackgroundColor());

        return convertView;
    }

    /**
     * One ShapeUtils object is shared by all rows and configured again on each call. Each branch
     * therefore sets the fill, stroke colour and stroke width before createDrawable, so no setting
     * from the previous row stays in place.
     */
    private void changeBtnBg(TextView view, boolean isBackup) {
        if (btnShape == null){
            btnShape = new ShapeUtils(mContext);
            btnShape.setCornersRadius(null, 2f);
        }
        if (isBackup){
            btnShape.setSolid(mContext.getResources().getColor(R.color.transparent));
            btnShape.setStrokeColor(null, SkinUtils.getTxtMainColor3());
            // An already backed-up entry gets a transparent fill and a thin 0.3f outline in the
            // skin's third text colour. The label text uses the same colour.
            btnShape.setStrokeWidth(null, 0.3f);
            view.setTextColor(SkinUtils.getTxtMainColor3());
        }else {
            btnShape.setSolid(mContext.getResources().getColor(R.color.tebackup_c11));
            btnShape.setStrokeColor(null, R.color.tebackup_c11);
            // A never backed-up entry gets a zero-width stroke, so only the tebackup_c11 fill
            // shows, with tebackup_c20 text.
            btnShape.setStrokeWidth(null, 0f);
            view.setTextColor(mContext.getResources().getColor(R.color.tebackup_c20));
        }
        view.setBackground(btnShape.createDrawable());

    }


    /**
     * A value of 0 gives the not-saved text. Otherwise the value is divided by 1000 before
     * formatting, so 1500000000000 becomes 1500000000, and the saved text is appended after the
     * trailing space.
     */
    private String convertDate(long time) {
        String time_str = "";
        if (time == 0) {
            time_str = mContext.getString( R.string.tebackup_cp_manager_no_saved);
        } else {
            //转时间格式
            time_str = DateUtils.getStringTime(time / 1000,"yyyy-MM-dd HH:mm ");
            time_str = time_str + mContext.getResources().getString(R.string.tebackup_cp_saved);
        }

        return time_str;
    }
}
