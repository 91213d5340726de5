/*
 * Renders a topic post as a bubble holding an optional title, followed by content item views that
 * ItemViewFactory builds from each TopicBody entry. It also shows receiver and cc counts and a
 * reply counter. buildItemView inflates the left or right layout and creates the factory.
 * showChatMessageView stores the body, rebuilds the content container from scratch and sets the
 * long press. showReplyStatus hides the base reply view in favour of this item's own reply bar.
 * Session type 2 shows the receiver bar and a taller top shadow and hides the reply bar. Taps on
 * the two bars open the session's participant list or go to the action listener.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.chat.topic.participants.TopicParticipantsHelper;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.customviews.MessageItemViewGroup;
import com.calsatec.chat.customviews.msgitemview.ItemBaseView;
import com.calsatec.chat.customviews.msgitemview.ItemViewFactory;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

/**
 * 功能：主贴
 */
public class MessageTopicItem extends MessageBaseItemFactory {
    /*外层布局*/
    private FrameLayout mLayout;
    /*主贴布局*/
    private MessageItemViewGroup mTopicLayout;
    /*内容布局*/
    private LinearLayout mTopicContainer;
    /*收件人布局*/
    private FrameLayout mTopicRecerverContainer;
    /*收件人数*/
    private TextView mTvReceiverCount;
    /*抄送人数*/
    private TextView mTvCcCount;
    /*回复布局*/
    private FrameLayout mTopicReplyContainer;
    /*回复内容*/
    private TextView mTopicReply;

    private ItemViewFactory mFactory;

    /*主贴内容*/
    private TopicBody mTopicBody;

    public MessageTopicItem(Context context) {
        super(context, null, 0);
    }

    public MessageTopicItem(Context context, ChatActionListener chatActionListener, int listType) {
        super(context, chatActionListener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup root) {
        View view;
        // -1 selects the left layout and its ids; any other value selects the right ones.
        if (mListType == -1) {
            view = View.inflate(mContext, R.layout.item_chat_topic_left, root);
            mLayout = (FrameLayout) view.findViewById(R.id.layout_topic_container_left);
            mTopicLayout = (MessageItemViewGroup) view.findViewById(R.id.layout_topic_left);
            mTopicRecerverContainer = (FrameLayout) view.findViewById(R.id.topic_left_receiver);
            mTvReceiverCount = (TextView) view.findViewById(R.id.topic_left_receiver_count);
            mTvCcCount = (TextView) view.findViewById(R.id.topic_left_cc_count);
            mTopicLayout.setPosition(MessageItemViewGroup.Position.LEFT);
            mTopicContainer = (LinearLayout) view.findViewById(R.id.topic_left_container);
            mTopicReplyContainer = (FrameLayout) view.findViewById(R.id.topic_left_reply);
            mTopicReply = (TextView) view.findViewById(R.id.tv_topic_reply_left);
        } else {
            view = View.inflate(mContext, R.layout.item_chat_topic_right, root);
            mLayout = (FrameLayout) view.findViewById(R.id.layout_topic_container_right);
            mTopicLayout = (MessageItemViewGroup) view.findViewById(R.id.layout_topic_right);
            mTopicRecerverContainer = (FrameLayout) view.findViewById(R.id.topic_right_receiver);
            mTvReceiverCount = (TextView) view.findViewById(R.id.topic_right_receiver_count);
            mTvCcCount = (TextView) view.findViewById(R.id.topic_right_cc_count);
            mTopicLayout.setPosition(MessageItemViewGroup.Position.RIGHT);
            mTopicContainer = (LinearLayout) view.findViewById(R.id.topic_right_container);
            mTopicReplyContainer = (FrameLayout) view.findViewById(R.id.topic_right_reply);
            mTopicReply = (TextView) view.findViewById(R.id.tv_topic_reply_right);
        }
        //背景色
        initSkin();
        // The factory is told only whether the list type is exactly 1. A list type of 0 therefore
        // gets the right-hand layout and background but false here.
        mFactory = new ItemViewFactory(mContext, mListType == 1);
        return view;
    }

    private void initSkin() {
        try {
            Drawable bg;
            String bgColorKey;
            // The side test here is mListType == -1, matching the layout choice, so a list type of
            // 0 gets the right-hand background. An exception is logged as a warning and leaves the
            // layout's default background.
            if (mListType == -1) {
                bg = mContext.getResources().getDrawable(R.drawable.chat_item_left_bg);
                bgColorKey = "msg_bg_main_color";
            } else {
                bg = mContext.getResources().getDrawable(R.drawable.chat_item_right_bg);
                bgColorKey = "msg_bg_owner_color";
            }
            mLayout.setBackground(ThemeConfigUtil.getDrawableWithColor(bg, bgColorKey));
        } catch (Exception e) {
            IMLog.log_w("MessageCardItem", "initSkin is failed");
        }
    }

    @Override
    protected void showReplyStatus() {
        // The generic reply view from the base class is hidden, because topics show replies in
        // their own bar.
        if (mReplyView != null) {
            mReplyView.setVisibility(View.GONE);
        }
        // Only a top-level post, one with an empty parent message id, can show the reply bar. A
        // reply or an unbound item always hides it.
        if (mChatMessageBean != null && TextUtils.isEmpty(mChatMessageBean.getParentMsgId())) {
            int replyCount = mChatMessageBean.getReplyCount();
            int replyUnreadCount = mChatMessageBean.getUnreadReplyCount();
            int sessionType = mChatMessageBean.getType();
            // For session type 2 the bar is hidden whatever the reply count.
            if (sessionType == 2) {     //会话类型为2时直接隐藏
                mTopicReplyContainer.setVisibility(View.GONE);
            } else {
                //没有回复，则隐藏；有回复，则才显示
                if (replyCount <= 0) {//没有回复隐藏
                    mTopicReplyContainer.setVisibility(View.GONE);
                } else {
                    mTopicReplyContainer.setVisibility(View.VISIBLE);
                }
            }
            //未读数量小于等于0时，显示回复数量
            if (replyUnreadCount <= 0) {
                // The label is set even when the bar is hidden. With no unread replies it shows
                // only the total and clears any red dot left over from an earlier bind.
                String replyStr = String.format(mContext.getString(R.string.message_reply_count), String.valueOf(replyCount));
                mTopicReply.setText(replyStr);

                mTopicReply.setCompoundDrawables(null, null, null, null);
            } else {//数量大于0时，显示未读数量
                // Example: 2 unread out of 5 replies fills the unread format with "2" and "5" and
                // puts the red circle drawable before the text, 3dp away.
                Drawable bg = mContext.getResources().getDrawable(R.drawable.txt_circle_red_bg);
                String replyStr =
                        String.format(mContext.getString(R.string.message_reply_unread_count),
                                String.valueOf(replyUnreadCount), String.valueOf(replyCount));
                mTopicReply.setText(replyStr);

                mTopicReply.setCompoundDrawablesWithIntrinsicBounds(bg, null, null, null);
                mTopicReply.setCompoundDrawablePadding(ScreenUtil.dp2px(3.0F));
            }
        } else {
            mTopicReplyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showChatMessageView(CTNMessage message) {
        //1、数据解析
        if (message.getMsgBody() instanceof TopicBody) {
            // Other body types leave mTopicBody unchanged, so it may still hold the previous
            // post's body.
            mTopicBody = (TopicBody) message.getMsgBody();
        }
        //2、显示主贴内容
        showChatContent();
        //3、长按事件
        setItemViewLongClick(mTopicLayout);
    }

    @Override
    protected void setItemViewListener() {
        //接收人列表
        mTopicRecerverContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before a message is bound there is no session id to open, so the tap does
                // nothing.
                if (null == mChatMessageBean) {
                    return;
                }
                // The participant helper needs an Activity; with any other context the tap is
                // ignored.
                if (mContext instanceof Activity) {
                    TopicParticipantsHelper.openParticipants(((Activity) mContext), mChatMessageBean.getSessionId());
                }
            }
        });

        //回复
        mTopicReplyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChatActionListener != null) {
                    // The bound message is passed as it is, which is null if nothing has been
                    // bound yet.
                    mChatActionListener.onReplyMessage(mChatMessageBean);
                }
            }
        });
    }

    /**
     * 说明：填充数据
     */
    private void showChatContent() {
        buildTopicContent();
    }

    /**
     * 说明：主贴内容展示
     */
    private void buildTopicContent() {
        //先清空，避免重复添加
        mTopicContainer.removeAllViews();
        // With no topic body the container stays empty, and the receiver bar and shadow keep the
        // state from the last bind.
        if (mTopicBody != null) {
            // An unbound message counts as session type 0, which gets the non-type-2 display.
            int sessionType = mChatMessageBean == null ? 0 : mChatMessageBean.getType();
            if (sessionType == 2) {//会话类型为2时，显示收件人总数，抄送人总数
                mTopicRecerverContainer.setVisibility(View.VISIBLE);
                String countReceive = String.format(mContext.getString(R.string.message_reply_receiver_count), String.valueOf(mTopicBody.getReceiveCount()));
                String countCc = String.format(mContext.getString(R.string.message_reply_cc_count), String.valueOf(mTopicBody.getCcCount()));
                mTvReceiverCount.setText(countReceive);
                mTvCcCount.setText(countCc);

                // Both branches use the same shadow colour. Type 2 gets a 34dp top shadow, and
                // every other type gets 0.
                mTopicLayout.setShadow(Color.parseColor("#9ACAFF"), ScreenUtil.dp2px(34.0F), Gravity.TOP);
            } else {
                mTopicRecerverContainer.setVisibility(View.GONE);
                mTopicLayout.setShadow(Color.parseColor("#9ACAFF"), 0, Gravity.TOP);
            }

            // The title is added first; a null or empty title adds nothing.
            buildTitleView(mTopicBody.getTitle());

            List<TopicBody.TopicContentBody> mainContentBodyList = mTopicBody.getContent();
            // Without content entries only the title, if any, is shown.
            if (mainContentBodyList == null || mainContentBodyList.isEmpty()) {
                return;
            }
            // One LayoutParams object with a 10dp top margin is shared by every content item.
            // Divider lines carry their own params from buildLineView.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //控制主贴内外间距
            lp.topMargin = ScreenUtil.dp2px(10.0F);
            int size;//主体内容
            // Children exist here only if a title was added, so this divider separates the title
            // from the content.
            if (mTopicContainer.getChildCount() > 0) {
                //添加mainContent上面的分割线
                buildLineView();
                mTopicContainer.addView(buildLineView());
            }
            size = mainContentBodyList.size();
            for (int i = 0; i < size; i++) {
                TopicBody.TopicContentBody contentBody = mainContentBodyList.get(i);
                // The item view is chosen by body type. A null result adds nothing, but the
                // divider checks below still run for that entry.
                View item = mFactory.obtainItemView(contentBody.bodyType, contentBody.getBody());
                if (item != null) {
                    if (item instanceof ItemBaseView) {
                        ((ItemBaseView) item).setMessage(mChatMessageBean);
                        ((ItemBaseView) item).setListener(mChatActionListener);
                        ((ItemBaseView) item).setOnLongClick(new ItemLongClickListener());
                    }
                    mTopicContainer.addView(item, lp);
                }
                //水平分割线出现规则
                if (i <= 0 || i >= size - 1) {
                    continue;
                }
                // Only a type 14 entry that produced a view gets dividers.
                if (contentBody.bodyType != 14 || item == null) {
                    continue;
                }
                int preIndex = i - 1;//上一个元素类型
                int preType = mainContentBodyList.get(preIndex).bodyType;
                int nextIndex = i + 1;//下一个元素类型
                int nextType = mainContentBodyList.get(nextIndex).bodyType;
                //当前元素类型为14, 并且前一个类型为1
                if (preType == 1) {
                    // The type 14 view just added is the last child, so inserting at viewCount - 1
                    // puts the line directly before it.
                    int viewCount = mTopicContainer.getChildCount();
                    if (viewCount > 0) {
                        View line = buildLineView();
                        mTopicContainer.addView(line, viewCount - 1);
                    }
                }
                //当前元素类型为14, 并且后一个类型为1
                if (nextType == 1) {
                    // The line is appended after the type 14 view, and the next pass adds the type
                    // 1 item after the line. Example: types 1, 14, 1 under a title give title,
                    // line, item, line, item, line, item.
                    View line = buildLineView();
                    mTopicContainer.addView(line);
                }
            }
        }
    }

    /**
     * 功  能：构造主贴标题
     */
    private void buildTitleView(String title) {
        // A null or empty title adds no view, so the later title divider is skipped too.
        if (!TextUtils.isEmpty(title)) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = ScreenUtil.dp2px(10.0F);
            TextView tvTitle = new TextView(mContext);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            // A long title is cut at three lines with an ellipsis at the end.
            tvTitle.setMaxLines(3);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
            // The text colour key follows the bubble side, main on the left and owner on the
            // right.
            IMSkinUtils.setTextColor(tvTitle, mListType == -1
                    ? "msg_text_main_color" : "msg_text_owner_color");
            tvTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            tvTitle.setText(title);
            mTopicContainer.addView(tvTitle, lp);
        }
    }

    /**
     * 功  能：构造分隔线
     */
    private View buildLineView() {
        String color;
        // Left and right bubbles use different fixed line colours.
        if (mListType == -1) {
            color = "#668E8E93";
        } else {
            color = "#4D4E4F54";
        }
        View vLineView = new View(mContext);
        vLineView.setBackgroundColor(Color.parseColor(color));
        // The line is full width and 0.5dp tall with a 10dp top margin. These params are set on
        // the view itself, so addView calls without params keep them.
        LinearLayout.LayoutParams vLLineP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(0.5f));
        vLLineP.topMargin = ScreenUtil.dp2px(10.0F);
        vLineView.setLayoutParams(vLLineP);
        return vLineView;
    }
}
