/*
 * Lists the keys of a card, one row per key. Each row shows the key's name and, when its lock
 * class parses to an index within DGConstants.DoorType, the matching door type. setData swaps the
 * list reference without notifying the adapter. getView reuses or inflates a row and hides the
 * separator under the last key. It sets the plain name before trying to append the door type.
 */
package com.syvero.doorguard.user.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

public class DoorGuardCardKeyDetailAdapter extends BaseAdapter {

    private Activity mContext;
    private List<TNPDoorGuardKeyListOutput> keys;

    public DoorGuardCardKeyDetailAdapter(Activity context, List<TNPDoorGuardKeyListOutput> keys) {
        mContext = context;
        this.keys = keys;
    }

    public void setData(List<TNPDoorGuardKeyListOutput> data) {
        keys = data;
    }

    @Override
    public int getCount() {
        return keys == null ? 0 : keys.size();
    }

    @Override
    public TNPDoorGuardKeyListOutput getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        View mLine;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_card_key_detail, null);
        }
        nameView = ViewHolder.get(convertView, R.id.tv_key_list_name);
        TNPDoorGuardKeyListOutput keyInfo = getItem(position);
        mLine = ViewHolder.get(convertView, R.id.view_line);

        String keyName = keyInfo.getBizTitle();
        // A null business title falls back to the device id; an empty title is kept as it is.
        if (keyName == null) {
            keyName = keyInfo.getDeviceId();
        }

        if (position < getCount() - 1) {
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
        }

        // The plain name is set first, so it stays on screen when the lock class can't be parsed
        // or is out of range.
        nameView.setText(keyName);
        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric text, and the
            // catch below then keeps the plain name.
            int lockClassType = Integer.valueOf(keyInfo.getLockClassType());
            // For example, with a three-entry table, class 2 appends entry 2 after " - ", while
            // class 3 leaves the name alone.
            if (lockClassType < DGConstants.DoorType.length) {
                nameView.setText(keyName + " - " + DGConstants.DoorType[lockClassType]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
