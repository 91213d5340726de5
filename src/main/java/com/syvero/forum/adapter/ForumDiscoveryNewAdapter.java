/*
 * Binds forum entries into rows that show a name, a member count, an avatar and a join button
 * whose look depends on whether the user has already joined. Colors are read from the skin config
 * on every bind. The join button's text colors from the first bound row are kept so that an
 * unjoined row can be put back after a joined state recolored it. Taps on the join button go to
 * the listener given to the constructor. updateItemData patches one item and its on-screen row
 * without a full rebind; it relies on setListView having been called, and onDestory drops the held
 * references.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.listener.OnItemBtnClickListener;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.forum.utils.StrUtils;
import com.syvero.forum.utils.TextActionUtil;
import com.syvero.forum.view.CardLevelView;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.welreren.toon.view.ShapeImageView;
import com.welreren.toon.view.alphabetical.BaseRecyclerAdapter;
import com.welreren.toon.view.alphabetical.BaseViewHolder;

import java.util.List;

public class ForumDiscoveryNewAdapter extends BaseRecyclerAdapter<MyForumBean> {

    private Context context;
    private OnItemBtnClickListener mBtnClickListener;
    /**
     * Null until setListView is called; updateItemData uses it to find the view currently showing
     * a position.
     */
    private RecyclerView listView;
    /**
     * Shared by every avatar load: cached in memory and on disk, decoded as RGB_565 (2 bytes per
     * pixel), and showing the default head while loading, for an empty URI and on failure.
     */
    private ToonDisplayImageConfig option;
    /**
     * Captured once, from the first join TextView ever bound, before this adapter recolors it, so
     * it holds the layout's own color state list; rows are recycled, so unjoined rows need it to
     * undo the joined color.
     */
    private ColorStateList joinTextColors;

    public ForumDiscoveryNewAdapter(Context context, List<MyForumBean> forumData, OnItemBtnClickListener btnClickListener) {
        super(context, forumData);
        this.context = context;
        this.mBtnClickListener = btnClickListener;
        option = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable
                        .default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132).build();
    }

    public void setListView(RecyclerView listView) {
        this.listView = listView;
    }

    /**
     * Null or empty input is ignored, so this cannot clear the list; the previous data stays
     * shown.
     */
    public void setList(List<MyForumBean> forumData) {
        if (forumData != null && forumData.size() > 0) {
            replaceList(forumData);
        }
    }

    @Override
    public List<MyForumBean> getList() {
        return mList;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.adapter_forum_discovery_list;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        View root = holder.get(R.id.contentview);
        TextView forumName = (TextView) holder.get(R.id.forumnametext);
        CardLevelView levelText = (CardLevelView) holder.get(R.id.leveltext);
        TextView memberText = (TextView) holder.get(R.id.membertext);
        TextView joinForum = (TextView) holder.get(R.id.joinforumtext);
        // On the first bind the view still carries its layout colors, which is why they are read
        // here before any setTextColor below.
        if (joinTextColors == null) {
            joinTextColors = joinForum.getTextColors();
        }
        final ShapeImageView avatar_image = (ShapeImageView) holder.get(R.id.avatar_image);
        View lineview = holder.get(R.id.lineview);

        // holder.get can give null for the separator here, so it is only tinted when present.
        if (lineview != null)
            lineview.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));

        root.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        forumName.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        memberText.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));

        final MyForumBean bean = getItem(position);
        if (bean != null) {
            // Set on every bind because the holder is reused for other positions; the click reads
            // mList at the position this row was bound with.
            joinForum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBtnClickListener.onClick(mList.get(position));
                }
            });

            // setOnClickListener above makes the view clickable again, so setClickable(false) has
            // to come after it to stop taps on a joined row.
            if (bean.isJoin()) {
                joinForum.setText(R.string.have_join);
                joinForum.setTextColor(context.getResources().getColor(R.color.c8));
                joinForum.setBackgroundResource(R.color.transparent);
                joinForum.setClickable(false);
            } else {
                joinForum.setText(R.string.join);
                // The red shape background is set again before the cast, because a joined binding
                // may have replaced it with a plain color; the cast relies on that shape drawable
                // being a GradientDrawable. The default colors are restored first, then a
                // non-transparent skin accent color overrides both the 1 px stroke and the text.
                joinForum.setBackgroundResource(R.drawable.shape_joinforum_rect_bg_red);
                joinForum.setTextColor(joinTextColors);
                GradientDrawable myGrad = (GradientDrawable) joinForum.getBackground();
                if (SkinColorConfig.getSkinColor("choose_icon_color") != Color.TRANSPARENT) {
                    myGrad.setStroke(1, SkinColorConfig.getSkinColor("choose_icon_color"));
                    joinForum.setTextColor(SkinColorConfig.getSkinColor("choose_icon_color"));
                }
                joinForum.setClickable(true);
            }

            TextActionUtil.showText(forumName, bean.getGroupName());

            TextActionUtil.showText(memberText, StrUtils.convertNumber(context, bean.getGroupMemberCount()) + context.getString(R.string.forum_member));

            // An empty level falls back to "1"; the view is then hidden for every row by the next
            // step either way.
            if (!TextUtils.isEmpty(bean.getLevel())) {
                levelText.setLevelText(bean.getLevel());
            } else {
                levelText.setLevelText("1");
            }

            levelText.setVisibility(View.GONE);

            avatar_image.changeShapeType(5);
            // Without a logo the image is cleared and the default head is shown as the view's
            // background instead.
            if (!TextUtils.isEmpty(bean.getGroupLogo())) {
                ToonImageLoader.getInstance().displayImage(bean.getGroupLogo()
                        , avatar_image, option);
            } else {
                avatar_image.setImageDrawable(null);
                avatar_image.setBackgroundResource(R.drawable.default_head_person132);
            }
        }
        // These size calls sit outside the bean check, so a row whose item is null still gets the
        // avatar size and text sizes.
        FontConfigUtils.setImageFontDX3(avatar_image, 54, 54);//设置图片的大小DX3针对图片Imageview
        FontConfigUtils.setTextFontDX1(forumName, 17);//设置标题的大小DX1针对标题textview
        FontConfigUtils.setTextFontDX1(memberText, 14);//设置副标题的大小DX1针对副标题textview
    }

    /**
     * Copies the join state and member count into the stored item, but only when the group feed
     * ids match, so a position that now holds another forum is left alone. The feed id of the
     * stored item must be non-null for equals. If the row is on screen, its member text and join
     * button are repainted the same way onBindViewHolder does; an off-screen row picks up the new
     * data on its next bind.
     */
    public void updateItemData(MyForumBean bean, int position) {
        if (bean != null) {
            MyForumBean itemBean = getList().get(position);
            if (itemBean != null && itemBean.getGroupFeedId().equals(bean.getGroupFeedId())) {
                itemBean.setJoin(bean.isJoin());
                itemBean.setGroupMemberCount(bean.getGroupMemberCount());
                View view = listView.getLayoutManager().findViewByPosition(position);
                if (view != null) {
                    TextView joinForumText = (TextView) view.findViewById(R.id.joinforumtext);
                    TextView memberText = (TextView) view.findViewById(R.id.membertext);

                    TextActionUtil.showText(memberText, StrUtils.convertNumber(context, bean.getGroupMemberCount()) + context.getString(R.string.forum_member));
                    if (joinForumText != null) {
                        if (bean.isJoin()) {
                            joinForumText.setText(R.string.have_join);
                            joinForumText.setTextColor(context.getResources().getColor(R.color.c8));
                            joinForumText.setBackgroundResource(R.color.transparent);
                            joinForumText.setClickable(false);
                        } else {
                            joinForumText.setText(R.string.join);
                            joinForumText.setBackgroundResource(R.drawable.shape_joinforum_rect_bg_red);
                            // This can still be null if no row has been bound yet, so the default
                            // colors are only restored when they were captured.
                            if (joinTextColors != null) {
                                joinForumText.setTextColor(joinTextColors);
                            }
                            GradientDrawable myGrad = (GradientDrawable) joinForumText.getBackground();
                            if (SkinColorConfig.getSkinColor("choose_icon_color") != Color.TRANSPARENT) {
                                myGrad.setStroke(1, SkinColorConfig.getSkinColor("choose_icon_color"));
                                joinForumText.setTextColor(SkinColorConfig.getSkinColor("choose_icon_color"));
                            }
                            joinForumText.setClickable(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * After this the context, list view and listener are null, so the adapter must not bind rows
     * or handle clicks any more.
     */
    public void onDestory() {
        context = null;
        listView = null;
        mBtnClickListener = null;
    }
}
