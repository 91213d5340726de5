package com.syvero.tnoticebox.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.base.utils.DLog;
import com.syvero.tnoticebox.R;
import com.syvero.tnoticebox.db.SessionItem;
import com.syvero.tnoticebox.util.DateUtils;
import com.syvero.tnoticebox.util.ImageLoader;
import com.syvero.toon.view.DragBubbleView;

/**
 * Binds one session row: badge, icon, title, last message and time.
 */
public class SessionHolder extends RecyclerView.ViewHolder {

    private DragBubbleView cornerTv;
    private ImageView ivAppIcon;//Icon
    private TextView tvAppTitle;//标题
    private TextView tvLastMsg;//最后一条消息
    private TextView tvLastTime;//最后时间

    public SessionHolder(View itemView, Context context) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        cornerTv = (DragBubbleView) itemView.findViewById(R.id.main_tab_corner);
        ivAppIcon = (ImageView) itemView.findViewById(R.id.iv_session_item);
        tvAppTitle = (TextView) itemView.findViewById(R.id.tv_session_item_title);
        tvLastMsg = (TextView) itemView.findViewById(R.id.tv_session_item_lastmsg);
        tvLastTime = (TextView) itemView.findViewById(R.id.tv_session_item_lasttime);
    }


    public void bindHolder(final int position, SessionItem item){
        // The listener is replaced on every bind, so the logged position matches the current row.
        cornerTv.setDragBubbleViewListener(new DragBubbleView.DragBubbleViewListener() {
            @Override
            public void dragBubble() {
                DLog.d("拖动了:" + position);
            }
        });
        setCornerNum(item.getUnReadCount());
        // The icon is loaded only when the URL is non-empty.
        if (!TextUtils.isEmpty(item.getAppIcon())) {
            ImageLoader.setupImageView(item.getAppIcon(), ivAppIcon);
        }
        tvAppTitle.setText(item.getAppTitle());
        tvLastMsg.setText(item.getLastNoticeTitle());
        tvLastTime.setText(DateUtils.getSessionListTime(item.getLastSendTime()));
    }

    /**
     * Zero or negative hides the badge and leaves its text unchanged. Counts from 1 to 99 show
     * as-is, and larger ones are capped, so 150 shows "99+".
     */
    public void setCornerNum(long num){
        cornerTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        if(0 < num && num <= 99){
            cornerTv.setMsg(""+num);
        }else if(num > 99){
            cornerTv.setMsg("99+");
        }
    }
}
