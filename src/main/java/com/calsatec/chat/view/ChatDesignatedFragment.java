/*
 * Shows a titled list of message cards in a RecyclerView laid out by MessageLayoutManager. The
 * inner adapter gives every row one card layout: a centered MessageItemViewGroup with rounded
 * corners, a bottom shadow and skin colors looked up by key. Binding only loads an avatar into the
 * row's image view.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.customviews.MessageItemViewGroup;
import com.calsatec.chat.customviews.MessageLayoutManager;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.common.adapter.RecyclerViewHolder;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.CTNMessage;

/**
 * 内容: 指定我的消息
 */
public class ChatDesignatedFragment extends BaseTitleFragment {
    private DesignatedAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // Creates a builder when none is passed in, so the calls below always have a target.
        if(builder == null) builder = new NavigationBuilder();
        builder.setTitle(getString(R.string.desibnated_me_message));
        builder.setType(3);
        // A back tap forwards to the activity's back handling, skipped when the fragment is
        // detached.
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        return builder;
    }

    @Override
    public View onCreateContentView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_designated_view, null);
        mRecyclerView = rootView.findViewById(R.id.recy_designated);
        mRecyclerView.setLayoutManager(new MessageLayoutManager(getActivity()));
        mAdapter = new DesignatedAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    private class DesignatedAdapter extends BaseRecyclerAdapter<CTNMessage> {

        /**
         * These two fields point to the views of the most recently created row only. Each
         * onCreateViewHolder overwrites them.
         */
        private ShapeImageView mIconView;//头像
        private TextView mTitleView;//标题

        public DesignatedAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return 10;
        }

        @Override
        public int getItemViewType(int position) {
            CTNMessage ctnMessage = getItem(position);
            // Uses the message type as the view type, or -1 for a missing item. onCreateViewHolder
            // ignores the type, so all types share one layout.
            return null != ctnMessage ? ctnMessage.getMsgType() : -1;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params. RecyclerView adds the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_designated_message_view, parent, false);
            MessageItemViewGroup mLayout = view.findViewById(R.id.layout_message);
            mLayout.setPosition(MessageItemViewGroup.Position.CENTER);
            // Corners are 4dp. The shadow is 42dp at the bottom, in the theme color
            // "msg_order_inforBgColor".
            mLayout.setRoundRectRadius(ScreenUtil.dp2px(4));
            int shadowColor = ThemeConfigUtil.getColor("msg_order_inforBgColor");
            mLayout.setShadow(shadowColor, ScreenUtil.dp2px(42f), Gravity.BOTTOM);
            mIconView = view.findViewById(R.id.avatar_message);
            mTitleView = view.findViewById(R.id.title_message);
            // Card background and title colors come from skin keys, so they follow the active
            // theme.
            IMSkinUtils.setViewBgColor(mLayout, "msg_order_backgroundColor");
            IMSkinUtils.setTextColor(mTitleView, "text_main_color2");
            return new RecyclerViewHolder(view);
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return 0;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Looks the avatar up from this row's holder rather than mIconView, which may belong
            // to a different row.
            ShapeImageView iconView = holder.get(R.id.avatar_message);
            MessageModel.getInstance().showAvatar("", 4, "", iconView);
        }
    }
}
