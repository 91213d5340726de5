/*
 * Bottom, full-width dialog listing region titles in a scroll view. setDate replaces the regions
 * and redraws. Each redraw reads the stored region from HomePreferencesUtil and colours the row
 * whose district matches it. Tapping a row dismisses the dialog and stores that region unless it
 * was already the marked one. The tap is then reported to the listener with type 0 for a new
 * choice or 1 for the current one.
 */
package com.syvero.customhomepage.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvero.customhomepage.bean.RegionBean;
import com.syvero.customhomepage.util.HomePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Region chooser: the regions of the list; choosing one stores it as the selected region and
 * tells the listener (type 0), choosing the selected one again tells type 1.
 */
public class SelectorRegionDialog extends Dialog {

    public interface OnDialogListener {
        void onDialogClick(RegionBean regionBean, int type);
    }

    private final LinearLayout list;
    private final List<RegionBean> regions = new ArrayList<>();
    private OnDialogListener listener;
    /**
     * True only during setNormalState's rebuild, so that redraw marks no row even when a region is
     * stored.
     */
    private boolean ignoreSelection;

    public SelectorRegionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public void setDate(List<RegionBean> beans) {
        // The caller's list is copied, so its later changes do not show until setDate runs again;
        // null leaves the dialog empty.
        regions.clear();
        if (beans != null) {
            regions.addAll(beans);
        }
        rebuild();
    }

    /** No region marked as selected. */
    public void setNormalState() {
        // After this, every row reports type 0, so tapping the stored region stores it again.
        ignoreSelection = true;
        rebuild();
        ignoreSelection = false;
    }

    private void rebuild() {
        list.removeAllViews();
        RegionBean selected = ignoreSelection ? null : HomePreferencesUtil.getInstance().getSelectorRegion();
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        for (final RegionBean region : regions) {
            TextView tv = new TextView(getContext());
            tv.setText(region.getTitle());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            // Rows match by district, not by object; a row whose district is null is never marked.
            final boolean isSelected = selected != null && region.getDistrict() != null && region.getDistrict().equals(selected.getDistrict());
            tv.setTextColor(isSelected ? Color.parseColor("#FF007AFF") : Color.parseColor("#FF222222"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Re-choosing the marked region leaves the stored value untouched.
                    if (!isSelected) {
                        HomePreferencesUtil.getInstance().setSelectorRegion(region);
                    }
                    if (listener != null) {
                        listener.onDialogClick(region, isSelected ? 1 : 0);
                    }
                }
            });
            list.addView(tv);
        }
    }
}
