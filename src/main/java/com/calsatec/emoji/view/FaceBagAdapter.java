/*
 * Builds one list row per sticker pack, showing the pack's name and a button labelled with the
 * single action text given at construction. The adapter starts with an empty list and is filled
 * through ArrayAdapter's add methods. A button tap passes only the row's position to the listener,
 * which looks the pack up in the adapter itself.
 */
package com.calsatec.emoji.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calsatec.emoji.R;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;

import java.util.ArrayList;

/**
 * Rows of the user's sticker packs ("my stickers", their order): the pack's name and one action
 * button, whose taps go to the listener with the row's position.
 */
class FaceBagAdapter extends ArrayAdapter<CTNExpressionModel> {

    /**
     * The position indexes the adapter's items as they were when the row was bound.
     */
    interface OnActionListener {
        void onAction(int position);
    }

    private final String mAction;
    private final OnActionListener mListener;

    FaceBagAdapter(Context context, String action, OnActionListener listener) {
        super(context, R.layout.emoji_list_item, new ArrayList<CTNExpressionModel>());
        mAction = action;
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row can be reused because each bind sets the name, the label and the click
        // listener anew, so no value from another pack is left behind.
        View row = convertView != null ? convertView : View.inflate(getContext(), R.layout.emoji_list_item, null);
        ((TextView) row.findViewById(R.id.tv_face_item_name)).setText(getItem(position).getFaceBagName());
        Button action = row.findViewById(R.id.btn_face_item_action);
        action.setText(mAction);
        // A new listener is made on each bind to capture this call's position; a listener left
        // over from the row's earlier pack would report that pack's index instead.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAction(position);
            }
        });
        return row;
    }
}
