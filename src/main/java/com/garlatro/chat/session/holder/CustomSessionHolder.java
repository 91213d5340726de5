/*
 * Shows a server-pushed custom cell by building the view class the cell names and putting it in
 * the row's content container. Each bind first clears the row to a hidden, untagged state with no
 * listeners. Only when the view is built does the row become visible, tagged with that view, and
 * connected to the adapter listener for taps and long presses.
 */
package com.garlatro.chat.session.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.email.t.message.R;
import com.garlatro.chat.session.BusinessNoticeAdapter;
import com.calsatec.notification.bean.TNNoticeCustomCell;
import com.calsatec.notification.view.TNNoticeCustomView;
import com.calsatec.sdk.message.CTNSession;
import com.syvero.tutils.ui.ScreenUtil;

import java.lang.reflect.Constructor;

/**
 * Row of a server-pushed custom cell: the cell names a TNNoticeCustomView class that is built by
 * reflection with (Context, int height) and kept as the row's tag.
 */
public class CustomSessionHolder extends SessionViewHolder {

    private final Context mContext;
    private final BusinessNoticeAdapter.OnSessionAdapterListener mListener;
    private final LinearLayout mContent;
    private final View mLine;

    public CustomSessionHolder(Context context, View itemView, BusinessNoticeAdapter.OnSessionAdapterListener listener) {
        super(itemView);
        mContext = context;
        mListener = listener;
        mContent = (LinearLayout) itemView.findViewById(R.id.ll_custom_session_content);
        mLine = itemView.findViewById(R.id.custom_session_line_short);
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, final CTNSession bean) {
        // The reset comes first so a recycled row never keeps an earlier cell when this bind stops
        // early.
        mContent.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        itemView.setTag(null);
        itemView.setOnClickListener(null);
        itemView.setOnLongClickListener(null);
        if (!(bean instanceof TNNoticeCustomCell)) {
            return;
        }
        TNNoticeCustomCell cell = (TNNoticeCustomCell) bean;
        // The height is in dp and is converted once; for example 60 dp becomes dp2px(60) pixels,
        // used both for the constructor and for the layout height.
        int cellHeight = ScreenUtil.dp2px(cell.getCellHeight());
        // A missing class, a missing (Context, int) constructor or a constructor that throws all
        // end in the catch below, and the row stays hidden.
        try {
            Class<?> cls = Class.forName(cell.getCustomViewName());
            Constructor<?> ctor = cls.getConstructor(Context.class, int.class);
            Object obj = ctor.newInstance(mContext, cellHeight);
            // If the built object is not a TNNoticeCustomView, the method returns before the
            // listeners are set, so the row stays empty and cannot be tapped.
            if (!(obj instanceof TNNoticeCustomView)) {
                return;
            }
            TNNoticeCustomView customView = (TNNoticeCustomView) obj;
            customView.setTag(cell);
            customView.setCustomContent(cell.getContent());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellHeight);
            // The margins are 14 dp above and below, so the row takes up the cell height plus 28
            // dp.
            params.topMargin = ScreenUtil.dp2px(14F);
            params.bottomMargin = ScreenUtil.dp2px(14F);
            customView.setLayoutParams(params);
            // The container is emptied first so that it holds at most one custom view.
            mContent.removeAllViews();
            mContent.addView(customView);
            mContent.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            // The row's tag holds the built view, so other code can reach it through itemView.
            itemView.setTag(customView);
        } catch (Exception e) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(itemView, bean);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(itemView, bean);
                }
                return true;
            }
        });
    }
}
