/*
 * Shows a list of ChatPersonOperation entries, each as an icon and a name, and reports a tapped
 * entry to the OnTmailQRListItemClickListener given at construction. The constructor keeps the
 * caller's list reference as is; refreshData later replaces its contents and redraws the list. On
 * each bind the icon's source string decides how it loads: a source starting with "http" is
 * fetched by ToonImageLoader with the shared config, and anything else is treated as a theme
 * drawable.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatPersonOperation;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.common.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatPersonOperationItemAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private OnTmailQRListItemClickListener mListener;

    private Context mContext;
    private List<ChatPersonOperation> operationsList = null;


    public ChatPersonOperationItemAdapter(Context context, List<ChatPersonOperation> list,
                                          OnTmailQRListItemClickListener listener) {
        mContext = context;
        operationsList = list;
        this.mListener = listener;

    }

    /**
     * A null or empty list is ignored, so refreshData can never empty the adapter.
     */
    public void refreshData(List<ChatPersonOperation> datalist) {
        if (datalist == null || datalist.size() == 0) {
            return;
        }

        // This covers a constructor that was given a null list.
        if (operationsList == null) {
            operationsList = new ArrayList<>();
        }
        // The data is copied before operationsList is cleared. If the caller passes the same list
        // the adapter already holds, clearing first would empty the source and leave nothing to
        // add back.
        List<ChatPersonOperation> newData = new ArrayList<>(datalist);
        operationsList.clear();
        operationsList.addAll(newData);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_persoin_operation, parent, false);
        return new RecyclerViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerViewHolder holder, int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        LinearLayout operationView = viewHolder.get(R.id.operationView);
        ImageView operation_icon = viewHolder.get(R.id.operation_icon);
        TextView operation_text = viewHolder.get(R.id.operation_text);
        // The text colour is applied on every bind, so recycled rows pick up the current theme
        // colour.
        IMSkinUtils.setTextColor(operation_text,"text_main_color");

        ChatPersonOperation bean = operationsList.get(position);

        // A null entry leaves the icon and text as the recycled row had them. The click listener
        // is still set, and it passes null to the listener.
        if(bean != null){
            String name = bean.getOperationName();
            operation_text.setText(name);
            // A source that does not start with "http" is used as a theme drawable name and tinted
            // with choose_icon_color.
            if(!bean.getSrc().startsWith("http")){
                Drawable drawable = ThemeConfigUtil.getDrawableWithColor(bean.getSrc(),"choose_icon_color");
                operation_icon.setImageDrawable(drawable);
            }else {
                ToonImageLoader.getInstance().displayImage(bean.getSrc(),operation_icon,config);
            }

        }

        // Each bind creates a new listener that carries this row's entry, so a recycled row never
        // reports the entry it showed before.
        operationView.setOnClickListener(new BtnListener(bean,position));

    }


    @Override
    public int getItemCount() {
        return operationsList == null ? 0 : operationsList.size();
    }

    /**
     * config is shared by all image loads. Field initialisers run before the constructor body, so
     * it is ready before any bind even though it is declared after the methods. RGB_565 uses 2
     * bytes per pixel and has no alpha channel.
     */
    private ToonDisplayImageConfig config = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    private ToonDisplayImageConfig avatarOption;


    private void setViewBg(View containerView, String strokeKey, String solidKey) {
        if (containerView.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) containerView.getBackground();

            int stock = ThemeConfigUtil.getColor(strokeKey);
            gradientDrawable.setStroke(ScreenUtil.dp2px(1), stock);

            int solid = TextUtils.isEmpty(solidKey) ? Color.parseColor("#00ffffff") : ThemeConfigUtil.getColor(solidKey);
            gradientDrawable.setColor(solid);
        }

    }

    private class BtnListener implements View.OnClickListener {
        private ChatPersonOperation bean;
        private int pos;

        public BtnListener(ChatPersonOperation bean, int pos) {
            this.bean = bean;
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            // With no listener, taps are ignored.
            if (mListener != null) mListener.onItemClick(bean);
        }
    }

    /**
     * The listener receives only the tapped entry, not its position.
     */
    public interface OnTmailQRListItemClickListener {
        public void onItemClick(ChatPersonOperation bean);
    }
}
