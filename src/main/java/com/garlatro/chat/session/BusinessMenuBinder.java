/*
 * Fills one side-menu row from a PanelItem. A row either hosts the item's custom view or shows
 * icon, title, unread badge, divider and selected state. Both menu adapters call bind for each row
 * they bind.
 */
package com.garlatro.chat.session;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.notification.utils.NoticeMenuUtils;

/**
 * Fills one side-menu row (layout item_business_menu) from a PanelItem; shared by the drawer
 * menu and the account panel.
 */
final class BusinessMenuBinder {

    private BusinessMenuBinder() {
    }

    static void bind(Context context, View row, PanelItem item, String curTitle) {
        View content = row.findViewById(R.id.rl_menu_item_content);
        FrameLayout custom = (FrameLayout) row.findViewById(R.id.fl_menu_item_custom);
        View divider = row.findViewById(R.id.v_menu_item_divider);
        // Rows are recycled, so a custom view from an earlier bind must be removed.
        custom.removeAllViews();
        if (item.getCustomView() != null) {
            View v = item.getCustomView();
            // The custom view may still sit in another row and must be detached before it is added
            // here.
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            custom.addView(v);
            custom.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // Custom rows skip the icon, title, badge and selection steps below.
            return;
        }
        custom.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        ImageView icon = (ImageView) row.findViewById(R.id.iv_menu_item_icon);
        TextView title = (TextView) row.findViewById(R.id.tv_menu_item_title);
        TextView unread = (TextView) row.findViewById(R.id.tv_menu_item_unread);

        title.setText(item.getTitle());
        // TextUtils.equals treats null safely, so a null curTitle matches only items with a null
        // title.
        row.setSelected(TextUtils.equals(curTitle, item.getTitle()));
        // The avatar is a drawable name looked up at run time. getIdentifier returns 0 for an
        // empty or unknown name, which hides the icon.
        int iconRes = TextUtils.isEmpty(item.getAvatar()) ? 0
                : context.getResources().getIdentifier(item.getAvatar(), "drawable", context.getPackageName());
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        long count = item.getUnread();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Caps the badge text; 150 shows "99+" and 7 shows "7". Counts of 0 or below hide the
        // badge.
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        // The item's DIVIDER_GONE flag hides the line under the row.
        divider.setVisibility(item.getBooleanValue(NoticeMenuUtils.DIVIDER_GONE) ? View.GONE : View.VISIBLE);
    }
}
