/*
 * Wraps a title-less Dialog whose only content is a ListView. Callers fill the rows with
 * setItemData, then show, dismiss or query the dialog through this object. A touch outside the
 * dialog cancels it.
 */
package com.calsatec.chat.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Dialog with one option per row.
 */
public class MultiVerticLineDialog {

    private final Dialog mDialog;
    private final ListView mListView;

    public MultiVerticLineDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mListView = new ListView(context);
        mDialog.setContentView(mListView);
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Each call replaces both the adapter and the click handler. Rows use the platform's
     * single-line item layout, and a null listener makes taps do nothing. A tap does not close the
     * dialog, so the listener has to call dismiss if it should.
     */
    public void setItemData(List<String> items, final AdapterView.OnItemClickListener listener) {
        mListView.setAdapter(new ArrayAdapter<>(mListView.getContext(), android.R.layout.simple_list_item_1, items));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
