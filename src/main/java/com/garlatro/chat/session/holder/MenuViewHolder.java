/*
 * Holds the views of one side-menu row. Each is looked up once when the holder is built, and the
 * adapter fills them directly through these public final fields.
 */
package com.garlatro.chat.session.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;

/**
 * Row of the side menu: icon, title, unread count, divider, or a custom spacer view.
 */
public class MenuViewHolder extends RecyclerView.ViewHolder {

    public final View content;
    public final ImageView icon;
    public final TextView title;
    public final TextView unread;
    public final View divider;
    /**
     * This frame holds a custom view in place of the usual icon, title and count content.
     */
    public final FrameLayout custom;

    public MenuViewHolder(@NonNull View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.rl_menu_item_content);
        icon = (ImageView) itemView.findViewById(R.id.iv_menu_item_icon);
        title = (TextView) itemView.findViewById(R.id.tv_menu_item_title);
        unread = (TextView) itemView.findViewById(R.id.tv_menu_item_unread);
        divider = itemView.findViewById(R.id.v_menu_item_divider);
        custom = (FrameLayout) itemView.findViewById(R.id.fl_menu_item_custom);
    }
}
