/*
 * Builds ListView rows for the user's forums from an ArrayListBaseAdapter of MyForumBean. Each
 * call sets skin colors and loads the group logo, or falls back to the forum head icon. It then
 * fills in the name and member count and shows or hides the role badge and divider. After the row
 * is laid out, a posted task caps the name's width so that a visible badge still fits beside it.
 * Font sizes are applied whether or not an item is found.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.forum.utils.StrUtils;
import com.syvero.forum.utils.TextActionUtil;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ViewHolder;
import com.welreren.toon.view.ShapeImageView;

public class MyForumListViewAdapter extends
        ArrayListBaseAdapter<MyForumBean> {
    public MyForumListViewAdapter(Context context) {
        super(context);
    }

    /**
     * Caches in memory and on disk, decodes as RGB_565, and uses the forum head icon while
     * loading, for an empty URI and on failure.
     */
    private ToonDisplayImageConfig option = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_forum_head)
            .showImageForEmptyUri(R.drawable.icon_forum_head)
            .showImageOnFail(R.drawable.icon_forum_head)
            .build();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is recycled; it has no parent, so the root's XML
        // layout parameters are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_feed_forum, null);
        }
        ShapeImageView ivAvatar = ViewHolder.get(convertView, R.id.iv_item_feed_forum_avatar);
        final TextView tvName = ViewHolder.get(convertView, R.id.tv_item_feed_forum_title);
        TextView tvCount = ViewHolder.get(convertView, R.id.tv_item_feed_forum_member);

        // Skin colors are reapplied on every call, so recycled rows pick up the current skin as
        // well.
        tvName.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        tvCount.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));


        final ImageView ivRole = ViewHolder.get(convertView, R.id.iv_item_feed_forum_position);
        final View vLine = ViewHolder.get(convertView, R.id.v_item_feed_forum_divider_short);
        vLine.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));

        // For a null item the texts, avatar and badge are left unchanged, which means a recycled
        // row keeps its old content.
        final MyForumBean feed = (MyForumBean) getItem(position);
        if (feed != null) {
            ivAvatar.changeShapeType(5);
            if (!TextUtils.isEmpty(feed.getGroupLogo())) {
                ToonImageLoader.getInstance().displayImage(feed.getGroupLogo(), ivAvatar, option);
            } else {
                // Clearing the image drawable lets the background icon show through, instead of a
                // logo left over from a recycled row.
                ivAvatar.setImageDrawable(null);
                ivAvatar.setBackgroundResource(R.drawable.icon_forum_head);
            }

            TextActionUtil.showText(tvName, feed.getGroupName());
            TextActionUtil.showText(tvCount, StrUtils.convertNumber(mContext, feed.getGroupMemberCount()) + mContext.getString(R.string.forum_member));
            // Integer.parseInt("1") is just 1, so this is a plain int comparison: 1 shows the
            // moderator badge and 2 the manager badge.
            if (feed.getPermissionType() == Integer.parseInt("1")) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setImageDrawable(mContext.getResources().getDrawable(R.drawable.forum_moderator));
            } else if (feed.getPermissionType() == Integer.parseInt("2")) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setImageDrawable(mContext.getResources().getDrawable(R.drawable.forum_manager));
            } else {
                ivRole.setVisibility(View.GONE);
            }
            if (vLine != null) {
                // With 6 forums, the divider is hidden only at position 5.
                if (position == getCount() - 1) {
                    vLine.setVisibility(View.GONE);
                } else {
                    vLine.setVisibility(View.VISIBLE);
                }
            }
            convertView.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        }
        // Sizes are applied after binding and also for null items: 54 by 54 for the avatar, 17 for
        // the title and 14 for the count.
        FontConfigUtils.setImageFontDX3(ivAvatar,54,54);
        FontConfigUtils.setTextFontDX1(tvName,17);
        FontConfigUtils.setTextFontDX1(tvCount,14);
        // A visible badge shares the row with the name, so the name gets a width cap. Otherwise
        // the cap is removed.
        if (ivRole.getVisibility() == View.VISIBLE) {
            final LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_item_feed_forum);
            // The task is posted so that it runs after layout, when the container's measured width
            // is known. Example: a 600 px container with a 90 px badge at density 3 (dp2px(7) =
            // 21) caps the name at 489 px.
            ivRole.post(new Runnable() {
                @Override
                public void run() {

                    Drawable drawable = ivRole.getDrawable();
                    tvName.setMaxWidth(ll.getMeasuredWidth() - (drawable == null ? 0 : drawable.getIntrinsicWidth()) - ScreenUtil.dp2px(7));

                }
            });
        } else {
            // Resets the cap so that a recycled row that had a badge lets a name without one use
            // the full width again.
            tvName.setMaxWidth(Integer.MAX_VALUE);
        }
        return convertView;
    }


}
