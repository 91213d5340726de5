/*
 * Draws each string as a list row with a name, an avatar and a divider, reusing the row views the
 * ListView hands back.
 */
package com.garlatro.base.templates.headerlistview.listview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ui.ViewHolder;
import com.calsatec.chat.adapter.ArrayListAdapter;
import com.calsatec.module.MessageModel;

public class TempListviewAdapter extends ArrayListAdapter<String> {

    public TempListviewAdapter(Context c) {
        super(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A row layout is inflated only when none is passed in; a recycled convertView already
        // holds it.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.adapter_list_item,null);
        }
        ImageView headview = (ImageView) ViewHolder.get(convertView, R.id.headview);
        TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView subtitle_textview = (TextView) ViewHolder.get(convertView, R.id.subtitle_textview);
        TextView time_textview = (TextView) ViewHolder.get(convertView, R.id.time_textview);
        View line_view = ViewHolder.get(convertView, R.id.line_view);
        // Only the last row hides its divider, so with 10 items position 9 hides it and positions
        // 0 to 8 show it. Visibility is set both ways because recycled rows keep their earlier
        // state.
        if(position == getCount() -1){
            line_view.setVisibility(View.GONE);
        }else {
            line_view.setVisibility(View.VISIBLE);
        }
        String data = (String) getItem(position);
        // An empty item sets neither the name nor the avatar, so a recycled row keeps what it
        // showed before.
        if(!TextUtils.isEmpty(data)){
            tv_name.setText(data);
            MessageModel.getInstance().showAvatar2("",1,"sample01@tmail.example",headview);
        }

        return convertView;
    }
}
