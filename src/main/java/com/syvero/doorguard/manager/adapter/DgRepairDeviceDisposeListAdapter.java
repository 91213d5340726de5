/*
 * Lists devices under repair in one of two adapter-wide modes chosen by setDisposed. Pending rows
 * show the untreated state, selected-state texts and a dispose button. Disposed rows show the
 * treatment result and its time instead. The listener from setListener is attached to each pending
 * row's button, with the row position stored as the view tag so one listener can tell rows apart.
 * Set the mode and listener before binding, since rows already bound change only when rebound.
 */
package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceListResult;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

/**
 * @Description: 维修 执行过程的适配器
 */
public class DgRepairDeviceDisposeListAdapter extends DgBaseAdapter<DgRepairDeviceListResult> {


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

    /**
     * False by default, so a new adapter shows rows in pending mode.
     */
    private boolean isDisposed;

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
        final TextView tvRepairDeviceState = ViewHolder.get(convertView, R.id.tv_dg_repair_device_state);
        TextView tvRepairDeviceCreateTime = ViewHolder.get(convertView, R.id.tv_dg_repair_first_apply_time);
        TextView tvRepairDeviceTimes = ViewHolder.get(convertView, R.id.tv_dg_repair_times);
        View flRepairDeviceDisposeResult = ViewHolder.get(convertView, R.id.fl_dg_repair_dispose_result);
        TextView tvRepairDeviceDisposeResult = ViewHolder.get(convertView, R.id.tv_dg_repair_dispose_result);
        TextView tvRepairDeviceDisposeTime = ViewHolder.get(convertView, R.id.tv_dg_repair_dispose_time);
        View flRepairDeviceDispose = ViewHolder.get(convertView, R.id.fl_dg_repair_dispose);
        TextView tvRepairDeviceDispose = ViewHolder.get(convertView, R.id.tv_dg_repair_dispose);

        tvRepairDeviceState.setText(isDisposed() ? R.string.str_dg_repair_manage_disposed : R.string.str_dg_repair_manage_no_dispose);
        // Selected is true only in pending mode and is applied alike to the state, time and count
        // texts.
        tvRepairDeviceState.setSelected(!isDisposed());

        tvRepairDeviceCreateTime.setSelected(!isDisposed());
        tvRepairDeviceTimes.setSelected(!isDisposed());

        // The result block and the dispose button are mutually exclusive: exactly one of the two
        // is visible in each mode.
        flRepairDeviceDisposeResult.setVisibility(isDisposed() ? View.VISIBLE : View.GONE);
        flRepairDeviceDispose.setVisibility(isDisposed() ? View.GONE : View.VISIBLE);

        // When this is skipped, the button keeps whatever tag and listener this view already had,
        // rather than having them cleared.
        if (getListener() != null && !isDisposed()) {
            // The position tag lets the shared listener read which row was tapped; for example,
            // getTag() yields 2 for the third row.
            tvRepairDeviceDispose.setTag(position);
            tvRepairDeviceDispose.setOnClickListener(getListener());
        }

        tvRepairDeviceName.setText(datum.getTitle());

        // Times of zero or less are treated as absent and shown blank.
        if (datum.getFirstApplyTime() > 0) {
            setTime(tvRepairDeviceCreateTime, datum.getFirstApplyTime());
        } else {
            tvRepairDeviceCreateTime.setText("");
        }
        // The count is formatted with %s and followed by the 次 suffix; for example, 3 becomes "3
        // 次".
        tvRepairDeviceTimes.setText(String.format("%s 次", datum.getApplyTimes()));
        if (isDisposed()) {
            // String.valueOf turns a null description into the text "null" rather than a blank.
            tvRepairDeviceDisposeResult.setText(String.valueOf(datum.getDescribe()));

            // The result time is written only in disposed mode, and a value of zero or less clears
            // it instead.
            if (datum.getCreateTime() > 0) {
                setTime(tvRepairDeviceDisposeTime, datum.getCreateTime());
            } else {
                tvRepairDeviceDisposeTime.setText("");
            }
        }
    }

    /**
     * Null until setListener is called, and while it is null no dispose button gets a click
     * handler.
     */
    private View.OnClickListener listener = null;

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
