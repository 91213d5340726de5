/*
 * Lists devices reported for repair in one of two modes, chosen by the isDisposed flag. Pending
 * rows show a highlighted state and a dispose button, while disposed rows show the result text and
 * its time. The flag applies to the whole list at once. The optional click listener is attached to
 * the dispose button with the row position as its tag, so the caller reads the tag to find which
 * item was tapped.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceListResult;

import java.util.List;

public class DgRepairDeviceDisposeListAdapter extends DgBaseAdapter<DgRepairDeviceListResult> {

    /**
     * Set it before the list is bound; the same mode is applied to every row.
     */
    private boolean isDisposed;
    /**
     * Shared by all rows. While it is null, this adapter attaches no listener to dispose buttons.
     */
    private View.OnClickListener listener = null;

    /**
     * 处理詳情
     */
    public DgRepairDeviceDisposeListAdapter(Context mContext, List<DgRepairDeviceListResult> mData) {
        super(mContext, mData);
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    public void setDisposed(boolean disposed) {
        isDisposed = disposed;
    }

    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.item_dg_repair_device_list;
    }

    @Override
    protected void initItemView(View convertView, final int position, DgRepairDeviceListResult datum) {
        TextView tvRepairDeviceName = ViewHolder.get(convertView, R.id.tv_dg_repair_device_name);
        TextView tvRepairDeviceState = ViewHolder.get(convertView, R.id.tv_dg_repair_device_state);
        TextView tvRepairDeviceCreateTime = ViewHolder.get(convertView, R.id.tv_dg_repair_first_apply_time);
        TextView tvRepairDeviceTimes = ViewHolder.get(convertView, R.id.tv_dg_repair_times);

        View flRepairDeviceDisposeResult = ViewHolder.get(convertView, R.id.fl_dg_repair_dispose_result);
        TextView tvRepairDeviceDisposeResult = ViewHolder.get(convertView, R.id.tv_dg_repair_dispose_result);
        TextView tvRepairDeviceDisposeTime = ViewHolder.get(convertView, R.id.tv_dg_repair_dispose_time);

        View flRepairDeviceDispose = ViewHolder.get(convertView, R.id.fl_dg_repair_dispose);
        TextView tvRepairDeviceDispose = ViewHolder.get(convertView, R.id.tv_dg_repair_dispose);

        tvRepairDeviceState.setText(isDisposed() ? R.string.str_dg_repair_manage_disposed : R.string.str_dg_repair_manage_no_dispose);
        // Pending rows get the selected state, so state-based drawables or colors can style them
        // differently from disposed rows.
        tvRepairDeviceState.setSelected(!isDisposed());
        tvRepairDeviceCreateTime.setSelected(!isDisposed());
        tvRepairDeviceTimes.setSelected(!isDisposed());

        // The result block and the dispose button are mutually exclusive: exactly one of them is
        // visible in each row.
        flRepairDeviceDisposeResult.setVisibility(isDisposed() ? View.VISIBLE : View.GONE);

        flRepairDeviceDispose.setVisibility(isDisposed() ? View.GONE : View.VISIBLE);

        // In disposed mode the button is hidden, so no listener is attached to it.
        if (getListener() != null && !isDisposed()) {
            // The tag carries the row position; tapping row 2 lets the listener read 2 from the
            // clicked view's getTag().
            tvRepairDeviceDispose.setTag(position);
            tvRepairDeviceDispose.setOnClickListener(getListener());
        }

        tvRepairDeviceName.setText(datum.getTitle());
        // A first apply time of 0 or less is shown blank.
        if (datum.getFirstApplyTime() > 0) {
            setTime(tvRepairDeviceCreateTime, datum.getFirstApplyTime());
        } else {
            tvRepairDeviceCreateTime.setText("");
        }
        // The apply count is formatted with %s, so 3 becomes "3 次".
        tvRepairDeviceTimes.setText(String.format("%s 次", datum.getApplyTimes()));

        // Result fields are filled only in disposed mode. In pending mode their container is GONE,
        // so any old text in them is not seen.
        if (isDisposed()) {
            tvRepairDeviceDisposeResult.setText(String.valueOf(datum.getDescribe()));
            // Same rule as for the first apply time: a value of 0 or less shows blank.
            if (datum.getCreateTime() > 0) {
                setTime(tvRepairDeviceDisposeTime, datum.getCreateTime());
            } else {
                tvRepairDeviceDisposeTime.setText("");
            }
        }
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
