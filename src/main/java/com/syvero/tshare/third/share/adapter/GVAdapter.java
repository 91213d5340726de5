/*
 * Grid adapter that shows each ShareShowUIBean as an icon with a title, sizing every icon so five
 * fit across the screen. The icon size is computed once in the constructor, and setDatas swaps the
 * list and refreshes the grid.
 */
package com.syvero.tshare.third.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tshare.R;
import com.syvero.tshare.third.share.bean.ShareShowUIBean;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

public class GVAdapter extends BaseAdapter {

    private List<ShareShowUIBean> datas;
    private Context context;
    private int imageViewSize;

    public GVAdapter(Context context ,List<ShareShowUIBean> datas){
        this.datas = datas;
        this.context = context;
        // Subtracts 16dp of padding on each side and four 10dp gaps from the screen width, then
        // splits the rest five ways. For example, 1080px at 3x density gives (1080 - 96 - 120) / 5
        // = 172, using integer division.
        imageViewSize = (ScreenUtil.widthPixels - ScreenUtil.dp2px(16) * 2 -
                ScreenUtil.dp2px(10)*4)/5;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas==null?null:datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<ShareShowUIBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ShareShowUIBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled view is offered. The icon size is reapplied
        // on every call because recycled views are reused.
        if (convertView == null){
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.share_ui_bean_adapter_layout,null);
        }
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        ImageView iv_icon = ViewHolder.get(convertView, R.id.iv_icon);
        iv_icon.setImageDrawable(context.getResources().getDrawable(datas.get(position).getShareImageId()));
        tv_title.setText(datas.get(position).getShareTitle());

        /**布局参数设置*/
        ViewGroup.LayoutParams p = iv_icon.getLayoutParams();
        p.width = imageViewSize;
        p.height = imageViewSize;
        iv_icon.setLayoutParams(p);

        return convertView;
    }
}
