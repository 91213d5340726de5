/*
 * Binds the user's forums into item_feed_forum rows through BaseRecyclerAdapter. Each bind sets
 * the name color and size, then loads the group logo with a cached RGB_565 configuration that
 * falls back to the default head. The group name gets a pinyin-aware search highlight, and the
 * member count gets the forum_member suffix. A moderator or manager badge is shown from the
 * permission type, and the divider is hidden on the last row. setDataList hands new data to the
 * base class's replaceList.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.utils.SearchResultUtil;
import com.syvero.forum.utils.StrUtils;
import com.syvero.forum.utils.TextActionUtil;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.welreren.toon.view.ShapeImageView;
import com.welreren.toon.view.alphabetical.BaseRecyclerAdapter;
import com.welreren.toon.view.alphabetical.BaseViewHolder;

import java.util.List;

public class MyForumAdapter extends BaseRecyclerAdapter<MyForumBean> {

    public MyForumAdapter(Context context, List<MyForumBean> data) {
        super(context, data);
    }

    /**
     * Keyword for highlighting group names; setting it doesn't rebind, so visible rows pick it up
     * only on their next bind.
     */
    protected String mSearchContent;

    public void setSearchContent(String searchContent) {
        mSearchContent = searchContent;
    }

    /**
     * Caches in memory and on disk and decodes as RGB_565, which uses 2 bytes per pixel instead of
     * the 4 of ARGB_8888. The default head is shown while loading, for an empty URI and on
     * failure.
     */
    private ToonDisplayImageConfig option = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.default_head_person132)
            .showImageForEmptyUri(R.drawable.default_head_person132)
            .showImageOnFail(R.drawable.default_head_person132)
            .build();

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_feed_forum;
    }

    public void setDataList(List<MyForumBean> data) {
        replaceList(data);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        ShapeImageView ivAvatar = (ShapeImageView) holder.get(R.id.iv_item_feed_forum_avatar);
        TextView tvName = (TextView) holder.get(R.id.tv_item_feed_forum_title);
        // Color and text size are reapplied on every bind, so recycled holders always show the c12
        // color at 16dip.
        tvName.setTextColor(mContext.getResources().getColor(R.color.c12));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        TextView tvCount = (TextView) holder.get(R.id.tv_item_feed_forum_member);
        ImageView ivRole = (ImageView) holder.get(R.id.iv_item_feed_forum_position);
        final View vLine = holder.get(R.id.v_item_feed_forum_divider_short);
        final MyForumBean feed = getItem(position);
        if (feed != null) {
            // Shape type 5 is set on each bind, overriding whatever shape a recycled view had.
            ivAvatar.changeShapeType(5);
            if (!TextUtils.isEmpty(feed.getGroupLogo())) {
                ToonImageLoader.getInstance().displayImage(feed.getGroupLogo(), ivAvatar, option);
            } else {
                // With no logo, the default head is set as the background and the loader is given
                // the empty URI, so any earlier load for this view is replaced by the default head.
                ivAvatar.setBackgroundResource(R.drawable.default_head_person132);
                ToonImageLoader.getInstance().displayImage(feed.getGroupLogo(), ivAvatar, option);
            }
            // If no highlight is applied, the plain group name is shown, so a recycled title is
            // always overwritten.
            if (!SearchResultUtil.hightLightKeyWordsWithPinyin(tvName, feed.getGroupName(), mSearchContent, null, 12)) {
                TextActionUtil.showText(tvName, feed.getGroupName());
            }
            // The member count text is the result of convertNumber followed by the forum_member
            // string, with nothing in between.
            TextActionUtil.showText(tvCount, StrUtils.convertNumber(mContext, feed.getGroupMemberCount()) + mContext.getString(R.string.forum_member));
            // The permission type is turned into text before comparing, so a value of 1 becomes
            // "1" and shows the moderator badge, 2 becomes "2" and shows the manager badge, and
            // any other value hides the badge.
            if (TextUtils.equals("1", "" + feed.getPermissionType())) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setImageDrawable(mContext.getResources().getDrawable(R.drawable.forum_moderator));
            } else if (TextUtils.equals("2", "" + feed.getPermissionType())) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setImageDrawable(mContext.getResources().getDrawable(R.drawable.forum_manager));
            } else {
                ivRole.setVisibility(View.GONE);
            }
            if (vLine != null) {
                // With 4 forums, only position 3 hides its divider.
                if (position == getItemCount() - 1) {
                    vLine.setVisibility(View.GONE);
                } else {
                    vLine.setVisibility(View.VISIBLE);
                }
            }
            // The row background is reset on each bind, so the pressed-state drawable is present
            // even on recycled rows.
            if (holder.getConvertView() != null) {
                holder.getConvertView().setBackgroundResource(R.drawable.tab_contacts_layout);
            }
        }
    }
}
