/*
 * Builds a full-screen popup that shows a grid holding one entry, the vcard_edit string, above a
 * cancel label that dismisses it. Taps on the grid go to the caller's item-click listener. With a
 * null listener the grid has no click handler, so only cancel does anything.
 */
package com.garlatro.card.vcardread;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.email.t.message.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow {
    private GridView gridview;
    private TextView pop_cancel;
    private SharadAdapter adapter;

    public SharePopupWindow(Context context, AdapterView.OnItemClickListener onitemclick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_gridview_main, null);
        gridview = (GridView) view.findViewById(R.id.gridview);
        pop_cancel = (TextView) view.findViewById(R.id.pop_cancel);
        adapter = new SharadAdapter(context);
        List<String> strlist = new ArrayList<>();
        strlist.add(context.getString(R.string.vcard_edit));
        // The raw cast fits the List to the adapter's ArrayList parameter. Because the list holds
        // one string, grid position 0 is always the edit entry in the caller's listener.
        adapter.setList((ArrayList) strlist);
        gridview.setAdapter(adapter);
        // Focusable plus SOFT_INPUT_ADJUST_RESIZE lets the popup take key input and resize when
        // the soft keyboard opens.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(view);
        // MATCH_PARENT in both directions makes the popup cover the screen, so the background
        // drawable fills everything behind the grid and cancel label.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        this.setBackgroundDrawable(dw);
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (onitemclick != null) {
            gridview.setOnItemClickListener(onitemclick);
        }
    }

}
