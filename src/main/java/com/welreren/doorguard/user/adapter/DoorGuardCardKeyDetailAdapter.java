/*
 * Lists the keys of one card, one row each. The name is the key's business title, or its device id
 * when the title is null. When the lock class type parses to an index below the length of
 * DGConstants.DoorType, that entry is appended after " - ". A divider is drawn under every row
 * except the last.
 */
package com.welreren.doorguard.user.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;

import java.util.List;

public class DoorGuardCardKeyDetailAdapter extends BaseAdapter {

    private Activity mContext ;
    private List<TNPDoorGuardKeyListOutput> keys;

    public DoorGuardCardKeyDetailAdapter(Activity context,  List<TNPDoorGuardKeyListOutput> keys){
        this.mContext=context;
        this.keys = keys;
    }

    public void setData(List<TNPDoorGuardKeyListOutput> data){
        // Replaces the list reference only; the caller must call notifyDataSetChanged.
        keys = data;
    }
    @Override
    public int getCount() {
        return null==keys?0:keys.size();
    }

    @Override
    public TNPDoorGuardKeyListOutput getItem(int position) {
        // No null check here; it is only reached for positions below getCount.
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_card_key_detail, null);
        }

        TextView nameView =  ViewHolder.get(convertView,R.id.tv_key_list_name);
        TNPDoorGuardKeyListOutput keyInfo = getItem(position);

        View mLine = ViewHolder.get(convertView,R.id.view_line);

        String keyName = keyInfo.getBizTitle();
        // Only a null title falls back to the device id; an empty title is kept.
        if(null == keyName){
            keyName = keyInfo.getDeviceId();
        }

        if(position<getCount()-1){
            mLine.setVisibility(View.VISIBLE);
        }else{
            mLine.setVisibility(View.GONE);
        }
        // The plain name is set first so it stays on screen if parsing fails or the index is too
        // large.
        nameView.setText(keyName);

        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric text; that
            // exception is caught and printed, and the row keeps the plain name.
            int lockClassType = Integer.valueOf(keyInfo.getLockClassType());

            // Only the upper bound is compared; a key "A" with type "1" becomes "A - " followed by
            // DoorType[1].
            if(lockClassType<DGConstants.DoorType.length){
                nameView.setText(keyName+" - "+DGConstants.DoorType[lockClassType]);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return convertView;
    }
}
