package com.calsatec.notification.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Trace;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.DateUtils;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.IMCustomizationUtils;
import com.syvero.tutils.font.FontConvertUtil;
import com.calsatec.common.adapter.RecyclerViewHolder;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.bean.TNNoticeCustomCell;
import com.calsatec.notification.view.TNNoticeCustomView;
import com.calsatec.sdk.message.CTNSession;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;

/**
 * Session list with two row kinds: TNNoticeCustomCell rows get a view built by reflection, all
 * others use the standard conversation row.
 */
public class StrangerSessionListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Values are in dp and go through ScreenUtil.dp2px where used; the right margin is 20 dp.
     */
    private final int NUM_BUBBLE_TOP_MARGIN_8 = 8;
    private final int NUM_BUBBLE_TOP_MARGIN_16 = 16;
    private final int NUM_BUBBLE_RIGHT_MARGIN_16 = 20;
    private final int NUM_BUBBLE_SIZE_150 = 150;

    private List<CTNSession> mDataList = new LinkedList<>();
    private Context mContext;
    private static final int BASE_CONVERSATION_ITEM_TYPE = 1;
    private static final int CUSTOM_SESSION_ITEM_TYPE = 2;

    private StrangerSessionListAdapter.OnSessionAdapterListener mListener;
    private static final String TAG = StrangerSessionListAdapter.class.getSimpleName();

    public StrangerSessionListAdapter(Context context, StrangerSessionListAdapter.OnSessionAdapterListener listener) {
        mContext = context;
        mListener = listener;
    }

    public interface OnSessionAdapterListener {
        void onItemClick(View v, CTNSession sessionBean, int position);

        void onItemLongClick(View v, CTNSession sessionBean, int position);

        void onBubbleDisappear(CTNSession CTNSession);
    }

    /**
     * First index whose session id matches; -1 for an empty id or no match.
     */
    public int getSessionIndex(String sessionId) {

        if (TextUtils.isEmpty(sessionId) || mDataList == null) {
            return -1;
        }

        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(sessionId, mDataList.get(i).getSessionId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves an existing session after its pin state changed. A pinned session goes to index 0, an
     * unpinned one goes right after the remaining pinned rows. Example: [T1, T2, X] with T2 now
     * unpinned: topCount 2, T2 removed, topCount 1, reinserted at 1. If the session is not in the
     * list, nothing changes and no refresh is sent.
     */
    public void adjustTopStatus(CTNSession session) {
        if (session == null || mDataList == null || mDataList.isEmpty()) {
            return;
        }
        //提取索引,置顶个数
        int topCount = 0;
        int index = -1;
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            CTNSession temp = mDataList.get(i);
            if (temp.isTop()) {
                topCount++;
            }
            // Only the first matching entry is moved.
            if (index < 0 && TextUtils.equals(session.getSessionId(), temp.getSessionId())) {
                index = i;
            }
        }

        if (index >= 0) {
            if (mDataList.remove(index).isTop()) {
                topCount--;
            }
            if (session.isTop()) {
                mDataList.add(0, session);
            } else {
                mDataList.add(topCount < 0 ? 0 : topCount, session);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself; edits through it show only after a notify call.
     */
    public List<CTNSession> getData() {
        return mDataList;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Trace needs API 18; every beginSection is closed before returning on the same thread.
        Trace.beginSection("onCreateViewHolder Stranger");
        View view;
        switch (viewType) {
            case CUSTOM_SESSION_ITEM_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.custom_session_view_item, parent, false);
                break;
            case BASE_CONVERSATION_ITEM_TYPE:
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.chat_list_view_item2, parent, false);
                break;
        }
        Trace.endSection();
        return new RecyclerViewHolder(view);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        Trace.beginSection("onBindViewHolder Stranger");
        final CTNSession bean = getItem(position);
        int viewType = getItemViewType(position);

        switch (viewType) {
            case CUSTOM_SESSION_ITEM_TYPE:
                buildCustomSession(holder, position, bean);
                break;
            case BASE_CONVERSATION_ITEM_TYPE:
            default:
                buildConversationView(holder, position, bean);
                break;
        }
        Trace.endSection();
    }

    @Override
    public int getItemViewType(int position) {
        CTNSession bean = getItem(position);
        // An out-of-range position gives a null item, which is not a TNNoticeCustomCell, so it
        // falls back to the standard row.
        return bean instanceof TNNoticeCustomCell ? CUSTOM_SESSION_ITEM_TYPE : BASE_CONVERSATION_ITEM_TYPE;
    }

    private CTNSession getItem(int position) {

        // Returns null instead of throwing for an empty list or a bad position; callers must
        // handle null.
        if (getItemCount() == 0) {
            return null;
        }

        if (position < 0 || position >= mDataList.size()) {
            return null;
        }

        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    private void buildCustomSession(RecyclerViewHolder holder, int position, CTNSession bean) {

        if (bean instanceof TNNoticeCustomCell) {
            TNNoticeCustomCell cellBean = (TNNoticeCustomCell) bean;

            LinearLayout containerView = (LinearLayout) holder.getViewHolder().get(R.id.ll_custom_session_content);
            View lineShort = holder.getViewHolder().get(R.id.custom_session_line_short);

            //先隐藏，成功之后再显示
            containerView.setVisibility(View.GONE);
            lineShort.setVisibility(View.GONE);

            // Cell height is given in dp; the px value sizes the row and is passed to the custom
            // view's constructor.
            int cellHeight = ScreenUtil.dp2px(cellBean.getCellHeight());
            String content = cellBean.getContent();
            String customViewName = cellBean.getCustomViewName();

            try {
                // The named class needs a public (Context, int) constructor and must extend
                // TNNoticeCustomView. On any caught failure the row stays hidden and the failure
                // is only logged.
                Class<?> cls = Class.forName(customViewName);
                Constructor<?> m = cls.getConstructor(Context.class, int.class);
                Object obj = m.newInstance(mContext, cellHeight);

                if (obj instanceof TNNoticeCustomView) {
                    TNNoticeCustomView customView = (TNNoticeCustomView) obj;
                    customView.setTag(cellBean);
                    customView.setCustomContent(content);

                    //需要调整布局上下边距
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            cellHeight
                    );

                    // Margins lie outside cellHeight, so the row takes cellHeight plus 28 dp.
                    params.topMargin = ScreenUtil.dp2px(14F);
                    params.bottomMargin = ScreenUtil.dp2px(14F);

                    customView.setLayoutParams(params);
                    // A recycled holder can still contain the previous row's custom view.
                    containerView.removeAllViews();
                    containerView.addView(customView);
                    containerView.setTag(customView);
                    containerView.setVisibility(View.VISIBLE);

                    //最后一栏 不显示分割线
                    if (position < getItemCount() - 1) {
                        lineShort.setVisibility(View.VISIBLE);
                    }

                    // Click handling is attached only when the custom view was added.
                    setItemViewListener(containerView, position);
                }
            } catch (ClassNotFoundException e) {
                IMLog.log_i(TAG, "ClassNotFoundException---" + e.getMessage());
            } catch (NoSuchMethodException e) {
                IMLog.log_i(TAG, "NoSuchMethodException---" + e.getMessage());
            } catch (InstantiationException e) {
                IMLog.log_i(TAG, "InstantiationException---" + e.getMessage());
            } catch (InvocationTargetException e) {
                IMLog.log_i(TAG, "InvocationTargetException---" + e.getMessage());
            } catch (IllegalAccessException e) {
                IMLog.log_i(TAG, "IllegalAccessException---" + e.getMessage());
            }
        }
    }

    private void buildConversationView(RecyclerViewHolder holder, int position, CTNSession bean) {
        View containerView = holder.getViewHolder().get(R.id.rl_container);
        ImageView msgChatIcon = holder.getViewHolder().get(R.id.im_chat_icon);
        final TextView msgNumDragBubble = holder.getViewHolder().get(R.id.drag_bubble_corner_mark);
        TextView msgTime = holder.getViewHolder().get(R.id.tv_time);
        TextView msgName = holder.getViewHolder().get(R.id.tv_name);
        TextView msgBody = holder.getViewHolder().get(R.id.tv_message);
        initCustomization(msgName, msgBody, msgTime);
        View lineShort = holder.getViewHolder().get(R.id.line_short);
        // For a null item the text fields keep the recycled row's content, but the divider and
        // listeners are still set.
        if (bean != null) {
            // Falls back to the topic when no title is set.
            String title = bean.getTitle() == null ? bean.getTopic() : bean.getTitle();
            msgName.setText(title);
            // lastTime is in seconds and is turned into a millisecond string, e.g. 5 becomes
            // "5000"; the long literal keeps the product in long arithmetic.
            msgTime.setText(DateUtils.getCommonTime(String.valueOf(bean.getLastTime() * 1000L)));

            //会话是否置顶
            setItemTopAction(bean, containerView);

            //头像设置
            setItemHeadIconAction(bean, msgChatIcon, msgName);

            //副标题设置
            setItemDescriceAction(bean, msgBody);

            //未读数和免打扰
            setItemUnReadAndDisturb(bean, msgNumDragBubble, msgTime);

            //设置右上角小红点颜色
            setNumDragBubbleColor(bean, msgNumDragBubble);
        }

        setItemSeparationLine(position, lineShort);
        setItemViewListener(containerView, position);
    }

    private void convertSize(ShapeImageView msgChatIcon, TextView msgName, TextView msgBody) {
        final String fontKey = "DX1";
        final int DX129DPI = 50;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgChatIcon
                .getLayoutParams();
        params.height = FontConvertUtil.getRealDpToPxValue(fontKey, DX129DPI);
        params.width = FontConvertUtil.getRealDpToPxValue(fontKey, DX129DPI);
        msgChatIcon.setLayoutParams(params);

        float titleSize = FontConvertUtil.getRealFloatValue(fontKey, 16);
        float messageSize = FontConvertUtil.getRealFloatValue(fontKey, 13);
        msgName.setTextSize(titleSize);
        msgBody.setTextSize(messageSize);


    }

    /**
     * 添加点击事件
     *
     * @param containerView
     * @param position
     */
    private void setItemViewListener(final View containerView, final int position) {
        // Position is fixed at bind time; the session handed to the listener is read from the list
        // when the click happens.
        containerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, mDataList.get(position), position);
                }
            }
        });

        containerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v, mDataList.get(position), position);
                }
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
    }

    /**
     * 设置分割线
     *
     * @param position
     * @param lineShort
     */
    private void setItemSeparationLine(int position, View lineShort) {
        // The last row hides its divider; every other row shows it again, since rows are recycled.
        if (position == getItemCount() - 1) {
            lineShort.setVisibility(View.GONE);
        } else {
            lineShort.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置未读
     *
     * @param bean
     * @param msgNumDragBubble
     * @param msgTime
     */
    private void setItemUnReadAndDisturb(CTNSession bean, final TextView msgNumDragBubble, TextView msgTime) {
        if (bean.getUnreadCount() > 0) {
            // Counts above 99 are capped: 150 shows "99+", 42 shows "42".
            if (bean.getUnreadCount() > 99) {
                msgNumDragBubble.setText("99+");
            } else {
                msgNumDragBubble.setText(String.valueOf(bean.getUnreadCount()));
            }
            setNumDragBubbleLayoutParams(msgNumDragBubble, msgTime, NUM_BUBBLE_TOP_MARGIN_8);
            msgNumDragBubble.setVisibility(View.VISIBLE);
        } else {
            msgNumDragBubble.setVisibility(View.GONE);
        }
        // Tapping the bubble only hides it; the session's unread count is unchanged.
        msgNumDragBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgNumDragBubble.setVisibility(View.GONE);
            }
        });
        // Runs after the branch above so that, for a muted session with unread messages, it
        // overrides the text, the 16 dp top margin and the tap listener.
        if (bean.isNoDisturb() && bean.getUnreadCount() > 0) {
            msgNumDragBubble.setText("-1");
            setNumDragBubbleLayoutParams(msgNumDragBubble, msgTime, NUM_BUBBLE_TOP_MARGIN_16);
            msgNumDragBubble.setVisibility(View.VISIBLE);
            msgNumDragBubble.setOnClickListener(null);
        }

    }

    /**
     * 设置未读气泡位置
     *
     * @param msgNumDragBubble
     * @param msgTime
     * @param topMargin
     */
    private void setNumDragBubbleLayoutParams(TextView msgNumDragBubble, TextView msgTime, int topMargin) {
        // 150 dp square bubble placed below the time view against the parent's right/end edge;
        // both rules keep it there in LTR and RTL layouts.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ScreenUtil.dp2px(NUM_BUBBLE_SIZE_150), ScreenUtil.dp2px(NUM_BUBBLE_SIZE_150));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, msgTime.getId());
        layoutParams.topMargin = ScreenUtil.dp2px(topMargin);
        layoutParams.rightMargin = ScreenUtil.dp2px(NUM_BUBBLE_RIGHT_MARGIN_16);
        msgNumDragBubble.setLayoutParams(layoutParams);
    }

    private void setNumDragBubbleColor(CTNSession bean, TextView msgNumDragBubble) {
        if (bean != null && msgNumDragBubble != null) {
            switch (bean.getType()) {
                case 2001:
                case 2002:
                    int sourceColor = mContext.getResources().getColor(R.color.color_business_notice_important);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置发送状态
     *
     * @param bean
     * @param msgSendStatus
     */
    private void setItemSendStatusAction(CTNSession bean, ImageView msgSendStatus) {
        switch (bean.getLastMsgSendStatus()) {
            case 2:
                msgSendStatus.setVisibility(View.VISIBLE);
                msgSendStatus.setBackgroundResource(R.drawable.recent_conversation_chat_fail);
                break;
            case 3:
                msgSendStatus.setVisibility(View.VISIBLE);
                msgSendStatus.setBackgroundResource(R.drawable.recent_conversation_chat_sending);
                break;
            default:
                msgSendStatus.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 设置描述文字
     *
     * @param bean
     * @param msgBody
     */
    private void setItemDescriceAction(CTNSession bean, TextView msgBody) {
        msgBody.setText(bean.getLastMsg() == null ? "" : bean.getLastMsg());
    }

    /**
     * 设置头像
     *
     * @param bean
     * @param msgChatIcon
     */
    private void setItemHeadIconAction(CTNSession bean, ImageView msgChatIcon, TextView msgName) {
        int msgConstantsType;
        // Maps session type to the avatar type passed to showAvatar2; unknown types get 3, the
        // same value as 103.
        switch (bean.getType()) {
            case 0:
                msgConstantsType = 4;
                break;
            case 1:
                msgConstantsType = 1;
                break;
            case 2:
                msgConstantsType = 11;
                break;
            case 50:
                msgConstantsType = 2;
                break;
            case 103:
                msgConstantsType = 3;
                break;
            case 2001:
                msgConstantsType = 7;
                break;
            case 2002:
                msgConstantsType = 8;
                break;
            default:
                msgConstantsType = 3;
                break;
        }
        MessageModel.getInstance().showAvatar2(bean.getAvatarId(), msgConstantsType, bean.getTalkerTmail(), msgChatIcon);
    }

    /**
     * 设置是否置顶
     *
     * @param bean
     * @param containerView
     */
    private void setItemTopAction(CTNSession bean, View containerView) {
        //置顶处理
        if (bean.isTop()) {
            // Pinned sessions use their own background; the else branch restores the normal one on
            // recycled rows.
            containerView.setBackground(mContext.getResources().getDrawable(R.drawable.top_chat_bg_selector));
        } else {
            containerView.setBackground(mContext.getResources().getDrawable(R.drawable.tab_contacts_layout));
        }
    }

    /**
     * Ignores positions outside the list and refreshes only that row.
     */
    public void replaceItem(CTNSession viewBean, int position) {
        if (getItemCount() == 0) {
            return;
        }

        if (position < 0 || position >= mDataList.size()) {
            return;
        }

        mDataList.set(position, viewBean);
        notifyItemChanged(position);
    }

    public void deleteItem(int position) {
        if (getItemCount() == 0) {
            return;
        }

        if (position < 0 || position >= mDataList.size()) {
            return;
        }

        mDataList.remove(position);
        // Full refresh rebinds every visible row, so the positions captured by the click listeners
        // match the shifted list.
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the adapter's own list; null leaves it empty.
     */
    public void replaceList(List<CTNSession> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    private void initCustomization(TextView title, TextView subTitle, TextView msgTime) {

        try {
            IMCustomizationUtils.customizationTextConfig(title, "9_0_text_title_color", R.color.color_business_notice_title
                    , "9_0_text_title_font", 16);

            IMCustomizationUtils.customizationTextConfig(subTitle, "9_0_text_subtitle_color", R.color.color_business_notice_subtitle_and_time
                    , "9_0_text_subtitle_font", 13);

            IMCustomizationUtils.customizationTextConfig(msgTime, "9_1_text_time_color", R.color.color_business_notice_subtitle_and_time
                    , "", 11);
        } catch (Exception e) {
            // Any failure leaves the views with their layout-defined styling.
            IMLog.log_w(TAG, "initSearchCustomization is failed");
        }
    }
}
