/*
 * Grid adapter over the given tmails that draws each one as an avatar above its name and tints the
 * item at the current index; setCurrentIndex changes the choice and getCurrentIndex returns the
 * chosen tmail. Item views are built in code rather than inflated.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.UserTamil;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.List;

/**
 * Grid of my tmails to join a group with; exactly one is chosen (the current index).
 */
public class ChatJoinGroupFromQrCodeAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<UserTamil> mList;
    private int mCurrentIndex;

    public ChatJoinGroupFromQrCodeAdapter(Context context, List<UserTamil> list, int currentIndex) {
        mContext = context;
        // The list is kept as given, not copied.
        mList = list;
        mCurrentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, or a null list, give null.
        return mList == null || position < 0 || position >= mList.size() ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public UserTamil getCurrentIndex() {
        // Returns the tmail at the current index, or null when the index is outside the list.
        return (UserTamil) getItem(mCurrentIndex);
    }

    public void setCurrentIndex(int index) {
        // Does not redraw; the caller must call notifyDataSetChanged for the tint to move.
        mCurrentIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item;
        ImageView avatar;
        TextView name;
        // A recycled view is taken to be one built here, with the avatar as child 0 and the name
        // as child 1.
        if (convertView == null) {
            item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            // 6dp padding and a 48dp square avatar, converted to pixels.
            int pad = ScreenUtil.dp2px(6);
            item.setPadding(pad, pad, pad, pad);
            avatar = new ImageView(mContext);
            int size = ScreenUtil.dp2px(48);
            item.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(mContext);
            name.setSingleLine();
            // Long tmails are cut with an ellipsis on one line.
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setGravity(Gravity.CENTER);
            item.addView(name);
        } else {
            item = (LinearLayout) convertView;
            avatar = (ImageView) item.getChildAt(0);
            name = (TextView) item.getChildAt(1);
        }
        UserTamil tamil = mList.get(position);
        name.setText(tamil.getTmail());
        // The chosen item gets a fixed tinted background and the selected state; every other item
        // is reset, since views are reused.
        item.setBackgroundColor(position == mCurrentIndex ? 0x332A8BFF : Color.TRANSPARENT);
        item.setSelected(position == mCurrentIndex);
        // Only the tmail is passed, with no avatar id.
        MessageModel.getInstance().showAvatar(null, 4, tamil.getTmail(), avatar);
        return item;
    }
}
