/*
 * RecyclerView adapter that shows each ShareShowUIBean as an icon and title in a cell one fifth of
 * the screen wide. Taps go to the listener passed at construction, which each holder receives and
 * calls with its layout position.
 */
package com.syvero.tshare.third.share.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tshare.R;
import com.syvero.tshare.third.share.bean.ShareShowUIBean;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.List;

public class RVAadapter extends RecyclerView.Adapter<RVAadapter.RVHolder>{
    private List<ShareShowUIBean> datas;
    private Context context;
    private onItemClickListener clickListener;

    public RVAadapter(List<ShareShowUIBean> datas,onItemClickListener listener){
        this.datas = datas;
        clickListener = listener;
    }

    /**
     * Receives the tapped item view and its position in the current layout.
     */
    public interface onItemClickListener{
        /**
         * item点击事件
         * @param view
         * @param pos
         */
        public void onItemClick(View view,int pos);
    }

    class RVHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tv_title;
        ImageView iv_icon;
        onItemClickListener listener;
        private RVHolder(View itemView, onItemClickListener listener) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as currently laid out, which can differ from
            // the adapter position while updates are pending.
            listener.onItemClick(v,getLayoutPosition());
        }
    }


    @NonNull
    @Override
    public RVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is kept from the parent here because onBindViewHolder needs it to load
        // drawables, and the constructor takes none.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.share_ui_bean_adapter_layout,null);
        // The view is inflated without a parent, so its width is set explicitly to one fifth of
        // the screen, for example 1080 / 5 = 216 pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ScreenUtil.widthPixels/5,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new RVHolder(view ,clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RVHolder holder, int position) {
        holder.tv_title.setText(datas.get(position).getShareTitle());
        holder.iv_icon.setImageDrawable(context.getResources()
                .getDrawable(datas.get(position).getShareImageId()));
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    public List<ShareShowUIBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ShareShowUIBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
