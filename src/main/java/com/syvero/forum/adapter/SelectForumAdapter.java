/*
 * Binds a selectable list of forums into adapter_selectforum rows through BaseRecyclerAdapter.
 * Each bind hides the divider on the last row and clears the avatar. It then sets the group name
 * and, when a logo URL exists, asks ForumFeedModuleRouter for the card type and shows the avatar
 * through the router. The row background is reset on every bind.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.router.ForumFeedModuleRouter;
import com.syvero.forum.utils.TextActionUtil;
import com.welreren.content.business.db.entity.forum.MyForum;
import com.welreren.toon.view.ShapeImageView;
import com.welreren.toon.view.alphabetical.BaseRecyclerAdapter;
import com.welreren.toon.view.alphabetical.BaseViewHolder;

import java.util.List;

public class SelectForumAdapter extends BaseRecyclerAdapter<MyForum> {

    /**
     * One router per adapter serves both the card-type lookup and the avatar display for every
     * row.
     */
    private ForumFeedModuleRouter mFeedModuleRouter = new ForumFeedModuleRouter();

    public SelectForumAdapter(Context context, List<MyForum> data) {
        super(context, data);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.adapter_selectforum;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (holder != null) {
            ShapeImageView avatar_image = (ShapeImageView) holder.get(R.id.avatar_image);
            TextView nametext = (TextView) holder.get(R.id.nametext);
            View bottomline = holder.get(R.id.bottomline);
            final MyForum feed = getItem(position);

            // Compares against the size of the base list, so with 3 forums only position 2 hides
            // its bottom line.
            if (position == getList().size() - 1) {
                bottomline.setVisibility(View.GONE);
            } else {
                bottomline.setVisibility(View.VISIBLE);
            }

            // The avatar is cleared before binding, so rows without a logo, or with a null item,
            // don't keep a recycled image.
            avatar_image.setImageDrawable(null);
            if (feed != null) {
                TextActionUtil.showText(nametext, feed.getGroupName());
                if (!TextUtils.isEmpty(feed.getGroupLogo())) {
                    // The card type is looked up from the feed id and passed along with the logo
                    // URL, so the router can choose how the avatar is shown.
                    String cardType = mFeedModuleRouter.getCardType(feed.getFeedId(), null);
                    mFeedModuleRouter.showAvatar(feed.getFeedId(), cardType, feed.getGroupLogo(), avatar_image);
                }
            }

            // The pressed-state background is reapplied on each bind, including recycled rows.
            if (holder.getConvertView() != null) {
                holder.getConvertView().setBackgroundResource(R.drawable.tab_contacts_layout);
            }
        }
    }
}
