/*
 * Binds each new-friend entry, a map of title, tmail and avatar strings, to a themed list row.
 * Colours come from ThemeConfigUtil on each bind, and the avatar image is loaded through
 * MessageModuleRouter.
 */
package com.garlatro.contact.newfriend;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.contact.base.view.adapter.BaseRecyclerAdapter;
import com.garlatro.contact.export.router.MessageModuleRouter;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.tutils.ThemeConfigUtil;

import java.util.List;
import java.util.Map;

public class ContactNewFriendsAdapter extends BaseRecyclerAdapter<Map<String, String>> {

    private final String TITLE = "title";
    private final String TMAIL = "tmail";
    private final String AVATAR = "avatar";
    private MessageModuleRouter messageModuleRouter = new MessageModuleRouter();

    public ContactNewFriendsAdapter(Context context) {
        super(context);
    }

    /**
     * Clears the list held so far, then keeps the passed list itself rather than a copy, and
     * redraws all rows.
     */
    public void setData(List<Map<String, String>> data) {
        mList.clear();
        mList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int pos) {
        if (holder == null) {
            return;
        }
        // 布局背景色
        View root = holder.get(R.id.item_contact_new_friends);
        // Theme colours are set before the item check, so a row is coloured even when getItem
        // returns null.
        root.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));

        // 分割线颜色
        View line = holder.get(R.id.item_contact_line);
        line.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));

        ShapeImageView head = (ShapeImageView) holder.get(R.id.item_contact_head);
        TextView title = (TextView) holder.get(R.id.item_contact_title);
        title.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        TextView subTitle = (TextView) holder.get(R.id.item_contact_subtitle);
        subTitle.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));

        Map<String, String> item = getItem(pos);
        if (item == null) {
            return;
        }

        // Without a title key the title text is left unset.
        if (item.containsKey(TITLE)) {//名称title 或 用户名
            title.setText(item.get(TITLE));
        }
        // Subtitle and avatar are set only when a tmail key is present; a missing avatar key is
        // passed to showAvatar as "" alongside the tmail.
        if (item.containsKey(TMAIL)) {//tmail 用于展示
            String temail = item.get(TMAIL);
            subTitle.setText(temail);
            String avatar = "";
            if (item.containsKey(AVATAR)) {//头像
                avatar = item.get(AVATAR);
            }
            messageModuleRouter.showAvatar(avatar, 4, temail, head);
        }
    }

    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.item_contact_new_friends;
    }
}
