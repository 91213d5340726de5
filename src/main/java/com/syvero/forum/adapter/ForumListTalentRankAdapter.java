/*
 * Shows a ranking of forum members in a RecyclerView, where the top three rows get a medal image
 * and their own name color and later rows show their rank number. The subtitle shows a
 * contribution value or sign-in days depending on the type set through setType. A button area per
 * row either opens a friend's frame or asks the presenter to add the person as a friend. Name
 * colors and separator margins from the first bound row are kept as defaults so that recycled rows
 * can be reset.
 */
package com.syvero.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.ForumTalentListBean;
import com.syvero.forum.contract.ForumListTalentContract;
import com.syvero.forum.router.ForumFeedModuleRouter;
import com.syvero.forum.utils.TextActionUtil;
import com.welreren.toon.view.ShapeImageView;
import com.welreren.toon.view.alphabetical.BaseRecyclerAdapter;
import com.welreren.toon.view.alphabetical.BaseViewHolder;

import java.util.List;

public class ForumListTalentRankAdapter extends BaseRecyclerAdapter<ForumTalentListBean>{

    /**
     * Zero-based positions of the three medal rows.
     */
    private static final int FIRST=0;
    private static final int SECOND=1;
    private static final int THIRD=2;

    private Context context;
    private ForumFeedModuleRouter feedModuleRouter;
    private ForumListTalentContract.Presenter mPresenter;
    /**
     * 0 selects the contribution text and 1 the sign-in days; any other value leaves memberText as
     * it was. Call setType before the rows are bound.
     */
    private int type;
    private ColorStateList defaultNameColors;
    /**
     * The separator's original margins in the order left, top, right, bottom, read once from the
     * first bound row.
     */
    private int[] defaultLineMargins;

    public ForumListTalentRankAdapter(Context context, List<ForumTalentListBean> data, ForumListTalentContract.Presenter mPresenter) {
        super(context, data);
        this.context = context;
        this.mPresenter = mPresenter;
        feedModuleRouter = new ForumFeedModuleRouter();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.adapter_forum_ranklist_talent;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ForumTalentListBean bean=getItem(position);
        if(bean!=null) {
            TextView positionText = (TextView) holder.get(R.id.position_text);
            ShapeImageView avatarImage= (ShapeImageView) holder.get(R.id.avatar_image);
            TextView nameText = (TextView) holder.get(R.id.name_text);
            TextView memberText = (TextView) holder.get(R.id.member_text);
            ImageView topThreeImage= (ImageView) holder.get(R.id.top_three_image);
            TextView tvAddFriend= (TextView) holder.get(R.id.iv_add_friend);
            ImageView ivIsFriend= (ImageView) holder.get(R.id.iv_is_friend);
            View joinFriendView = holder.get(R.id.join_friend_view);
            View lineView = holder.get(R.id.line_view);
            // Both defaults are read before any row is recolored or its margins changed, so they
            // hold the layout's values.
            if (defaultNameColors == null) {
                defaultNameColors = nameText.getTextColors();
            }
            if (defaultLineMargins == null) {
                RelativeLayout.LayoutParams defaultLp = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                defaultLineMargins = new int[]{defaultLp.leftMargin, defaultLp.topMargin, defaultLp.rightMargin, defaultLp.bottomMargin};
            }

            // Rows after the third show their one-based rank as text, e.g. position 3 shows "4";
            // positions 0 to 2 show a medal image instead.
            if(position>2){
                positionText.setText((position+1)+"");
                nameText.setTextColor(defaultNameColors);
                positionText.setVisibility(View.VISIBLE);
                topThreeImage.setVisibility(View.GONE);
            }else{
                // The medal and the name color are both chosen by position: 0 gets the first icon
                // and forum_color1, 1 the second, 2 the third.
                if(position==FIRST){
                    topThreeImage.setImageResource(R.drawable.forum_first_icon);
                    nameText.setTextColor(context.getResources().getColor(R.color.forum_color1));
                }
                if(position==SECOND){
                    topThreeImage.setImageResource(R.drawable.forum_second_icon);
                    nameText.setTextColor(context.getResources().getColor(R.color.forum_color2));
                }
                if(position==THIRD){
                    topThreeImage.setImageResource(R.drawable.forum_third_icon);
                    nameText.setTextColor(context.getResources().getColor(R.color.forum_color3));
                }
                topThreeImage.setVisibility(View.VISIBLE);
                positionText.setVisibility(View.GONE);
            }

            // The card type looked up from the member's feed id is passed with the image URL to
            // draw the avatar.
            String cardType = feedModuleRouter.getCardType(bean.getFeedId(), null);
            feedModuleRouter.showAvatar(bean.getFeedId(), cardType, bean.getUrl(), avatarImage);
            TextActionUtil.showText(nameText,bean.getName());

            // The subtitle is the contribution label followed by the value for type 0, or the
            // sign-in-days format string filled with the day count for type 1.
            if(type==0){
                TextActionUtil.showText(memberText,mContext.getString(R.string.forum_contribution)+bean.getContributionValue());
            }else if(type==1){
                memberText.setText(mContext.getString(R.string.forum_signin_days,bean.getSignInDays()));
            }

            // Your own entry shows neither control, a friend shows only the friend icon, and
            // anyone else shows the add-friend text.
            if(bean.isMySelf()){
                tvAddFriend.setVisibility(View.GONE);
                ivIsFriend.setVisibility(View.GONE);
            }else if(bean.isFriend()){
                tvAddFriend.setVisibility(View.GONE);
                ivIsFriend.setVisibility(View.VISIBLE);
            }else{
                tvAddFriend.setVisibility(View.VISIBLE);
                tvAddFriend.setTextColor(mContext.getResources().getColor(R.color.c1));
                ivIsFriend.setVisibility(View.GONE);
            }

            //最后一个位置，底部线条去掉边距
            if (position == getItemCount() - 1) {
                // The last row's separator spans the full width, and every other row gets the
                // captured margins back; both branches are needed because holders move between
                // positions.
                RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                lp.setMargins(0,0, 0, 0);
                lineView.setLayoutParams(lp);
            } else {
                RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                lp.setMargins(defaultLineMargins[0], defaultLineMargins[1], defaultLineMargins[2], defaultLineMargins[3]);
                lineView.setLayoutParams(lp);
            }
            // A new listener is made on each bind so that it carries this row's position and bean.
            joinFriendView.setOnClickListener(new BtnOnClick(position, bean));
        }
    }

    /**
     * Routes a tap by friendship state: for a friend it opens the friend's frame by casting the
     * adapter's context to Activity, so the adapter must be built with an Activity; otherwise it
     * asks the presenter to add the friend, passing the position along with the bean.
     */
    private class BtnOnClick implements View.OnClickListener {
        private ForumTalentListBean bean;
        private int position;

        public BtnOnClick(int position, ForumTalentListBean bean) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Does nothing when there is no bean or no presenter.
            if(bean!=null && mPresenter!=null)
            {
                if(bean.isFriend()) {
                    mPresenter.openFrame((Activity) context, bean.getFeedId());
                }else {
                    mPresenter.addFriend(position, bean);
                }

            }
        }
    }
}
