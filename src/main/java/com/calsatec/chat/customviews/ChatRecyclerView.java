/*
 * Displays a chat conversation as a scrolling list. On construction the view creates its own
 * adapter and layout manager and hands the adapter to a MessageListHelper, which supplies the
 * message list that every adapter method reads. For each position the adapter turns the message
 * into an integer view type in getChatItemType, where the sign mostly separates own (positive)
 * from received (negative) messages. getChatHolder turns that type back into an item
 * implementation, trying one registered with ChatUtils first, then a built-in item, then a plain
 * text item. Binding applies the selection flag, passes the holder either the message or a
 * msgId/content map, and decides whether the time header shows.
 */
package com.calsatec.chat.customviews;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garlatro.inputapp.InputBoardItemUtil;
import com.syvero.tutils.DateUtils;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.interfaces.ChatRecyclerScrollListener;
import com.calsatec.chat.interfaces.ICustomImpl;
import com.calsatec.chat.itemholder.itemPanel.BaseChatRecyclerHolder;
import com.calsatec.chat.itemholder.itemPanel.MessageBaseItemView;
import com.calsatec.chat.itemholder.itemPanel.MessageBurnItem;
import com.calsatec.chat.itemholder.itemPanel.MessageCardItem;
import com.calsatec.chat.itemholder.itemPanel.MessageDiverItem;
import com.calsatec.chat.itemholder.itemPanel.MessageFileItem;
import com.calsatec.chat.itemholder.itemPanel.MessageFileVideoItem;
import com.calsatec.chat.itemholder.itemPanel.MessageGifItem;
import com.calsatec.chat.itemholder.itemPanel.MessageInputItem;
import com.calsatec.chat.itemholder.itemPanel.MessageInputShowStyleOneItem;
import com.calsatec.chat.itemholder.itemPanel.MessageInputShowTranslateItem;
import com.calsatec.chat.itemholder.itemPanel.MessageInviteItem;
import com.calsatec.chat.itemholder.itemPanel.MessageLoadingItem;
import com.calsatec.chat.itemholder.itemPanel.MessageLocationItem;
import com.calsatec.chat.itemholder.itemPanel.MessageMailItem;
import com.calsatec.chat.itemholder.itemPanel.MessageMeetingItem;
import com.calsatec.chat.itemholder.itemPanel.MessageNoticeItem;
import com.calsatec.chat.itemholder.itemPanel.MessagePicItem;
import com.calsatec.chat.itemholder.itemPanel.MessageRecommendItem;
import com.calsatec.chat.itemholder.itemPanel.MessageRichTextItem;
import com.calsatec.chat.itemholder.itemPanel.MessageShareItem;
import com.calsatec.chat.itemholder.itemPanel.MessageTextItem;
import com.calsatec.chat.itemholder.itemPanel.MessageTopicItem;
import com.calsatec.chat.itemholder.itemPanel.MessageVideoCallItem;
import com.calsatec.chat.itemholder.itemPanel.MessageVideoItem;
import com.calsatec.chat.itemholder.itemPanel.MessageVoiceItem;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.MessageListHelper;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.notification.contract.NotifyItemMenuListener;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表，根据消息类型分发到不同的条目View
 */
public class ChatRecyclerView extends RecyclerView {

    /**
     * Read only in getChatHolder, when a holder is created, so holders built before
     * setItemListener are constructed with whatever value this had at that moment (null at first).
     */
    private ChatActionListener mChatActionListener;

    /**
     * 消息列表实体类
     */
    private MessageListHelper mMessageListHelper;

    /**
     * 更多菜单监听器
     */
    private NotifyItemMenuListener mNotifyItemMenuListener;

    /**
     * Passed to every holder in onBindViewHolder; the setter only stores the flag, so items on
     * screen show a change the next time they are bound.
     */
    private boolean mIsChooseStatus = false;

    public ChatRecyclerView(Context context) {
        this(context, null);
    }

    public ChatRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so init runs exactly once for any of the three ways
     * the view is created, whether from code or from a layout.
     */
    public ChatRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Receives clicks and other item actions; see the field note about when it must be set.
     */
    public void setItemListener(ChatActionListener chatActionListener) {
        this.mChatActionListener = chatActionListener;
    }

    public void setIsChooseStatus(boolean isChooseStatus) {
        this.mIsChooseStatus = isChooseStatus;
    }

    public MessageListHelper getMessageListHelper() {
        return mMessageListHelper;
    }

    /**
     * Sets the layout manager and adapter before creating the helper, which receives both this
     * view and the adapter; every list read in this class goes through that helper.
     */
    private void init(Context context) {
        MessageAdapter myListAdapter = new MessageAdapter();
        LinearLayoutManager manager = new MessageLayoutManager(context);
        setLayoutManager(manager);
        setAdapter(myListAdapter);
        // OVER_SCROLL_NEVER turns off the overscroll edge effect at the top and bottom of the
        // message list.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMessageListHelper = new MessageListHelper(this, myListAdapter);
    }

    /**
     * 设置滚动的一些监听器
     */
    private ChatRecyclerScrollListener mScrollListener;

    /**
     * A null argument is ignored and keeps the previous listener. A second non-null call adds
     * another scroll listener while mScrollListener points only at the newest, so setHasData and
     * setUpHasData reach only that one.
     */
    public void setScrollListener(ChatRecyclerScrollListener scrollListener) {
        if (scrollListener != null) {
            this.mScrollListener = scrollListener;
            addOnScrollListener(scrollListener);
        }
    }

    /**
     * No-op until a scroll listener is set; true calls resetLoadStatus and false calls
     * closeLoading on it.
     */
    public void setHasData(boolean hasData) {
        if (mScrollListener != null) {
            if (hasData) {
                mScrollListener.resetLoadStatus();
            } else {
                mScrollListener.closeLoading();
            }
        }
    }

    /**
     * Same pattern as setHasData but for the other loading direction: true calls
     * resetUpLoadStatus, false calls closeUpLoading, and nothing happens without a listener.
     */
    public void setUpHasData(boolean hasData) {
        if (null != mScrollListener) {
            if (hasData) {
                mScrollListener.resetUpLoadStatus();
            } else {
                mScrollListener.closeUpLoading();
            }
        }
    }

    /**
     * Precondition: the message at curPosition is non-null, since entity.getTimestamp() is called
     * directly; onBindViewHolder returns before calling this for a null entry. A zero timestamp
     * hides the time, position 0 otherwise shows it, and later positions show it when the previous
     * entry is null or has timestamp 0, else follow the message's own isShowTime flag.
     */
    private boolean isShowTime(int curPosition) {
        boolean result = true;
        List<CTNMessage> beans = mMessageListHelper.getList();
        CTNMessage entity = beans.get(curPosition);

        //如果当前的消息time为0则返回false
        if (entity.getTimestamp() == 0) {
            result = false;
        } else if (curPosition != 0) {
            //如果不是第一个数据
            if (curPosition > 0) {
                // Example: at position 3, if entry 2 is null or has timestamp 0, the method
                // returns true at once without consulting entry 3's isShowTime.
                CTNMessage entityPre = beans.get(curPosition - 1);
                //如果前一个消息time为0则显示当前time
                if (entityPre == null || entityPre.getTimestamp() == 0) {
                    return result;
                }
            }
            // Reached only when the previous message has a nonzero timestamp; e.g. current
            // timestamp nonzero but isShowTime() false gives false, so the header is hidden.
            result = !(beans.get(curPosition) == null || !beans.get(curPosition).isShowTime());
        }
        return result;
    }


    /**
     * Inner class so it can reach mMessageListHelper, mIsChooseStatus and the type mapping methods
     * of the enclosing view.
     */
    public class MessageAdapter extends Adapter<BaseChatRecyclerHolder> {

        /**
         * 根据不同的type值创建不同ViewHolder
         *
         * @param parent   RecyclerView
         * @param viewType type值
         * @return ViewHolder
         */
        @Override
        public BaseChatRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getContext() is cast to Activity, so the view must be created with an Activity
            // context or holder creation throws ClassCastException.
            return getChatHolder(parent, viewType, (Activity) getContext());
        }

        /**
         * 给ViewHolder填充数据
         *
         * @param holder   ViewHolder
         * @param position 数据位置
         */
        @Override
        public void onBindViewHolder(BaseChatRecyclerHolder holder, int position) {
            // A null holder or an empty or null list binds nothing.
            if (holder == null) {
                return;
            }

            List<CTNMessage> beans = mMessageListHelper.getList();
            if (beans == null || beans.size() == 0) {
                return;
            }

            // Applied before binding so a reused holder picks up the current selection state
            // rather than the one it last showed.
            holder.showMessageChoose(mIsChooseStatus);

            // The tag holds the bound message (possibly null) so code holding only the item view
            // can find it.
            holder.itemView.setTag(beans.get(position));
            bindData(holder, beans.get(position));
            // A null entry is a placeholder: bindData skipped it, and here only the time header is
            // hidden before returning, which also keeps isShowTime from receiving a null entity.
            if (beans.get(position) == null) {
                holder.showMessageTime(false, "");
                return;
            }

            // The timestamp is converted to a string and formatted by DateUtils.getChatTime; the
            // text is computed even when isShowTime later hides it.
            String time = DateUtils.getChatTime(String.valueOf(beans.get(position).getTimestamp()));

            holder.showMessageTime(isShowTime(position), time);
        }

        @Override
        public void onViewAttachedToWindow(BaseChatRecyclerHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Forwards attach and detach to the holder so each item can start or stop work tied to
            // being on screen.
            holder.onViewAttach();
        }

        @Override
        public void onViewDetachedFromWindow(BaseChatRecyclerHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.onViewDetach();
        }

        /**
         * @return 列表条目总数
         */
        @Override
        public int getItemCount() {
            // The count comes from the helper's getCount, not from the size of getList.
            return mMessageListHelper.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            // An empty or null list yields type 0, the same type a null placeholder message gets.
            List<CTNMessage> beans = mMessageListHelper.getList();
            if (beans != null && beans.size() > 0) {
                return getChatItemType(beans.get(position));
            } else {
                return 0;
            }
        }
    }


    /**
     * 根据消息类型，对应返回值
     *
     * @param cTNmessage 消息实体
     * @return type
     */
    private int getChatItemType(CTNMessage cTNmessage) {
        // Types mostly encode direction by sign: own messages (isMyMsg() == 1) get the positive
        // value, received ones the negative, with -99 rather than -1 for received text;
        // getChatHolder reads that sign.
        int type;
        if (cTNmessage == null) {
            //占位符
            type = 0;
        } else {
            //消息已被撤回
            if (cTNmessage.getStatus() == 1) {
                // Status 1 marks a withdrawn message: its digest is overwritten here, as a side
                // effect of computing the view type, with the sender tag plus the withdrawn text.
                String fromTag;
                if (cTNmessage.isMyMsg() == 1) {
                    fromTag = "你";
                } else {
                    // For received messages the sender tag is element 0 of the array
                    // ChatUtils.getTmailRNT returns for the current account and the sender.
                    fromTag = ChatUtils.getTmailRNT(cTNmessage.getMyTmail(), cTNmessage.getFrom())[0];
                }

                // Withdrawn messages reuse type 7, so they render through the same
                // MessageInviteItem as invitation content.
                type = 7;
                cTNmessage.setDigest(fromTag + "撤回了一条消息");
            } else {

                int msgType = cTNmessage.getMsgType();
                // msgType 1 is checked before contentType and inverts the usual sign: an own
                // burn-after-reading message gets -30002 and a received one 30002.
                if (msgType == 1) {
                    //阅后即焚消息
                    type = cTNmessage.isMyMsg() == 1 ? -30002 : 30002;
                } else {
                    int contentType = cTNmessage.getContentType();
                    switch (contentType) {
                        // -30001 and -30000 are list-control rows with no direction, so they keep
                        // their value whatever isMyMsg returns.
                        case -30001:
                            //加载更多条目
                            type = -30001;
                            break;
                        case -30000:
                            //分隔符Item
                            type = -30000;
                            break;
                        // Received text maps to -99 rather than -1; both 1 and -99 are also what
                        // the default branch uses when no custom type exists.
                        case 1:
                            //文本类信息
                            type = cTNmessage.isMyMsg() == 1 ? 1 : -99;
                            break;
                        case 2:
                            //语音消息
                            type = cTNmessage.isMyMsg() == 1 ? 2 : -2;
                            break;
                        case 3:
                            //图片消息
                            type = cTNmessage.isMyMsg() == 1 ? 3 : -3;
                            break;
                        case 4:
                            //名片消息
                            type = cTNmessage.isMyMsg() == 1 ? 4 : -4;
                            break;
                        case 5:
                            //位置消息
                            type = cTNmessage.isMyMsg() == 1 ? 5 : -5;
                            break;
                        case 6:
                            //活动通知Briefing消息
                            type = 6;
                            break;
                        case 7:
                        case 2000:
                            //邀请
                            type = 7;
                            break;
                        case 8:
                            // Types 8, -8, 11, -11 and 13 have no case of their own in
                            // getChatHolder, so unless a custom view is registered for them they
                            // fall back to a text item whose side follows the sign; e.g. a
                            // received content type 8 gives -8 and a left text item.
                            type = cTNmessage.isMyMsg() == 1 ? 8 : -8;
                            break;
                        case 10:
                            //视频消息
                            type = cTNmessage.isMyMsg() == 1 ? 10 : -10;
                            break;
                        case 11:
                            type = cTNmessage.isMyMsg() == 1 ? 11 : -11;
                            break;
                        case 12:
                            //动态图片消息
                            type = cTNmessage.isMyMsg() == 1 ? 12 : -12;
                            break;
                        case 13:
                            type = 13;
                            break;
                        case 14:
                            //文件消息
                            CommonBody.FileBody fileBody = (CommonBody.FileBody) cTNmessage.getMsgBody();
                            // A null body leaves flag false, so the message is drawn as a normal
                            // file item; isFileVideo also returns false for a null format.
                            boolean flag = false;
                            if (fileBody != null) {
                                String format = fileBody.getFormat();
                                flag = isFileVideo(format);
                            }

                            if (cTNmessage.isMyMsg() == 1) {
                                // Example: an own file with format "video/mp4" gets 10001
                                // (MessageFileVideoItem), while a received PDF gets -14
                                // (MessageFileItem).
                                type = flag ? 10001 : 14;
                            } else {
                                type = flag ? -10001 : -14;
                            }
                            break;
                        case 15:
                            //分享消息
                            type = cTNmessage.isMyMsg() == 1 ? 15 : -15;
                            break;
                        // Content types 16 and 17 share the rich text item.
                        case 16:
                        case 17:
                            //富文本消息
                            type = cTNmessage.isMyMsg() == 1 ? 17 : -17;
                            break;
                        case 21:
                            //推荐消息
                            type = cTNmessage.isMyMsg() == 1 ? 21 : -21;
                            break;
                        case 22:
                            //邮件消息
                            type = cTNmessage.isMyMsg() == 1 ? 22 : -22;
                            break;
                        case 23:
                            //视频会议消息
                            type = cTNmessage.isMyMsg() == 1 ? 23 : -23;
                            break;
                        case 30:
                            //会议管理者姓名消息
                            type = cTNmessage.isMyMsg() == 1 ? 30 : -30;
                            break;
                        case 40:
                            //会议消息
                            type = cTNmessage.isMyMsg() == 1 ? 40 : -40;
                            break;
                        case 801:
                            //自定义消息
                            String digest = cTNmessage.getContent();
                            // InputBoardItemUtil chooses the type from the message content and
                            // isMyMsg, so the result need not follow the sign rule used above.
                            type = InputBoardItemUtil.getItemType(digest, cTNmessage.isMyMsg());
                            break;
                        case 999:
                            //输入框类型
                            type = cTNmessage.isMyMsg() == 1 ? 999 : -999;
                            break;
                        default:
                            //尝试寻找是否有外部定制消息
                            int customType = ChatUtils.getInstance().getCustomContentType(contentType);
                            // A custom mapping of, say, 500 yields 500 for an own message and -500
                            // for a received one; with no mapping the message falls back to the
                            // text types 1 and -99.
                            if (customType == 0) {
                                //定制化消息不存在
                                type = cTNmessage.isMyMsg() == 1 ? 1 : -99;
                            } else {
                                //定制化消息存在
                                type = cTNmessage.isMyMsg() == 1 ? customType : customType * -1;
                            }
                            break;
                    }
                }
            }
        }
        return type;
    }

    private boolean isFileVideo(String format) {
        // Only these three exact MIME strings count as video; TextUtils.equals compares by value
        // and treats a null format as unequal.
        return TextUtils.equals(format, "video/mp4") ||
                TextUtils.equals(format, "video/quicktime") ||
                TextUtils.equals(format, "video/3gpp");
    }

    /**
     * 根据类型，获取不同的ViewHolder
     *
     * @param viewGroup 父布局
     * @param type      ViewHolder类型
     * @param activity  Activity
     * @return BaseChatRecyclerHolder
     */
    private BaseChatRecyclerHolder getChatHolder(ViewGroup viewGroup, int type, Activity activity) {
        // The type arrives as computed by getChatItemType through the adapter's getItemViewType.
        ICustomImpl iCustomImpl = null;

        try {
            // The registered lookup is tried first for every type, so a custom view can replace
            // even a built-in type such as 1 or -99.
            iCustomImpl = ChatUtils.getInstance().getCustomViewClass(activity, type);
        } catch (Exception e) {
            // A failing lookup is only logged, and creation continues with the built-in items as
            // if nothing were registered.
            IMLog.log_i("ChatRecyclerView", "getCustomViewClass is failed" + e);
        }

        //首先判断外部定制类型
        if (iCustomImpl == null) {
            // The third constructor argument follows the side comments: 1 for right-hand (own)
            // items, -1 for left-hand (received) items, and 0 for types that use one item for both
            // directions.
            switch (type) {
                case -30001://加载更多
                    iCustomImpl = new MessageLoadingItem(activity, null, 0);
                    break;
                case -30000://分隔符Item
                    iCustomImpl = new MessageDiverItem(activity, null, 0);
                    break;
                case 1://右文本

                    // Right text is 1 while left text is -99, matching the mapping in
                    // getChatItemType.
                    iCustomImpl = new MessageTextItem(activity, mChatActionListener, 1);
                    break;
                case -99://左文本
                    iCustomImpl = new MessageTextItem(activity, mChatActionListener, -1);
                    break;
                case -2://左语音
                    iCustomImpl = new MessageVoiceItem(activity, mChatActionListener, -1);
                    break;
                case 2://右语音
                    iCustomImpl = new MessageVoiceItem(activity, mChatActionListener, 1);
                    break;
                case -3://左图片
                    iCustomImpl = new MessagePicItem(activity, mChatActionListener, -1);
                    break;
                case 3://右图片
                    iCustomImpl = new MessagePicItem(activity, mChatActionListener, 1);
                    break;
                case 4://右名片
                    iCustomImpl = new MessageCardItem(activity, mChatActionListener, 1);
                    break;
                case -4://左名片
                    iCustomImpl = new MessageCardItem(activity, mChatActionListener, -1);
                    break;
                case 5://右位置
                    iCustomImpl = new MessageLocationItem(activity, mChatActionListener, 1);
                    break;
                case -5://左位置
                    iCustomImpl = new MessageLocationItem(activity, mChatActionListener, -1);
                    break;
                case 6://活动通知Briefing消息
                    iCustomImpl = new MessageNoticeItem(activity, mChatActionListener, 0);
                    break;
                case 7://受邀请
                    iCustomImpl = new MessageInviteItem(activity, mChatActionListener, 0);
                    break;
                case 10://右边视频消息
                    iCustomImpl = new MessageVideoItem(activity, mChatActionListener, 1);
                    break;
                case -10://左边视频消息
                    iCustomImpl = new MessageVideoItem(activity, mChatActionListener, -1);
                    break;
                case 12://右边动态图片消息
                    iCustomImpl = new MessageGifItem(activity, mChatActionListener, 1);
                    break;
                case -12://左边动态图片消息
                    iCustomImpl = new MessageGifItem(activity, mChatActionListener, -1);
                    break;
                case 14://右边文件类型
                    iCustomImpl = new MessageFileItem(activity, mChatActionListener, 1);
                    break;
                case 10001:
                    iCustomImpl = new MessageFileVideoItem(activity, mChatActionListener, 1);
                    break;
                case -10001:
                    iCustomImpl = new MessageFileVideoItem(activity, mChatActionListener, -1);
                    break;
                case -14://左边文件类型
                    iCustomImpl = new MessageFileItem(activity, mChatActionListener, -1);
                    break;
                case 15://右边分享消息
                    iCustomImpl = new MessageShareItem(activity, mChatActionListener, 1);
                    break;
                case -15://左边分享消息
                    iCustomImpl = new MessageShareItem(activity, mChatActionListener, -1);
                    break;
                case 17://右边富文本消息
                    iCustomImpl = new MessageRichTextItem(activity, mChatActionListener, 1);
                    break;
                case -17://左边富文本消息
                    iCustomImpl = new MessageRichTextItem(activity, mChatActionListener, -1);
                    break;
                case 21://右边推荐消息
                    iCustomImpl = new MessageRecommendItem(activity, mChatActionListener, 1);
                    break;
                case -21://左边推荐消息
                    iCustomImpl = new MessageRecommendItem(activity, mChatActionListener, -1);
                    break;
                case 22://右边邮件消息
                    iCustomImpl = new MessageMailItem(activity, mChatActionListener, 1);
                    break;
                case -22://左边邮件消息
                    iCustomImpl = new MessageMailItem(activity, mChatActionListener, -1);
                    break;
                case 23://视频会议消息
                case -23:
                    // Both 23 and -23 build the same video call item with side 0.
                    iCustomImpl = new MessageVideoCallItem(activity, mChatActionListener, 0);
                    break;
                case 40://会议消息
                    iCustomImpl = new MessageMeetingItem(activity, mChatActionListener, 1);
                    break;
                case -40:
                    iCustomImpl = new MessageMeetingItem(activity, mChatActionListener, -1);
                    break;
                case -30://左边会议管理员姓名消息
                    iCustomImpl = new MessageTopicItem(activity, mChatActionListener, -1);
                    break;
                case 30://右边会议管理员姓名消息
                    iCustomImpl = new MessageTopicItem(activity, mChatActionListener, 1);
                    break;
                case 999:
                    //输入区域
                    iCustomImpl = new MessageInputItem(activity, mChatActionListener, 1);
                    break;
                case -999:
                case 801:
                    // 801 here can only come from InputBoardItemUtil or a custom mapping, because
                    // getChatItemType never returns the raw content type 801; it shares the left
                    // input item with -999.
                    iCustomImpl = new MessageInputItem(activity, mChatActionListener, -1);
                    break;
                case 9802:
                    //回复的输入区域
                    iCustomImpl = new MessageInputShowStyleOneItem(activity, mChatActionListener, 0);
                    break;
                case 9803:
                    //输入区域的翻译
                    iCustomImpl = new MessageInputShowTranslateItem(activity, mChatActionListener, -1);
                    break;
                // Own burn messages (-30002) pass side 0 and received ones (30002) pass -1,
                // following the inverted signs chosen in getChatItemType.
                case -30002:
                    //自己发送的阅后即焚消息
                    iCustomImpl = new MessageBurnItem(activity, mChatActionListener, 0);
                    break;
                case 30002:
                    //收到的阅后即焚消息
                    iCustomImpl = new MessageBurnItem(activity, mChatActionListener, -1);
                    break;
                default:
                    break;
            }
        }

        // Fallback for any type nothing above matched: the sign still picks the side, so 0 (a null
        // placeholder) and 13 get a right text item and -8 or -11 a left one.
        if (iCustomImpl == null) {
            if (type >= 0) {
                //对齐方向存在，添加默认的text消息种类
                iCustomImpl = new MessageTextItem(activity, mChatActionListener, 1);
            } else {
                iCustomImpl = new MessageTextItem(activity, mChatActionListener, -1);
            }
        }

        // The chosen implementation is wrapped in MessageBaseItemView, and the holder keeps both
        // the wrapper and the implementation.
        MessageBaseItemView messageBaseItemView = new MessageBaseItemView(activity, viewGroup, iCustomImpl);
        BaseChatRecyclerHolder baseChatRecyclerHolder = new BaseChatRecyclerHolder(messageBaseItemView, iCustomImpl);
        // Each implementation decides whether RecyclerView may reuse its holder for another
        // position.
        baseChatRecyclerHolder.setIsRecyclable(iCustomImpl.isRecyclable());
        return baseChatRecyclerHolder;
    }

    /**
     * 为ViewHolder添加数据
     * 定制化消息只回传msgId和content
     *
     * @param holder  BaseChatRecyclerViewHolder
     * @param bean    数据
     */
    private void bindData(BaseChatRecyclerHolder holder, CTNMessage bean) {
        // Null placeholders get no data; onBindViewHolder handles their time header itself.
        if (holder == null || bean == null) {
            return;
        }
        // This checks getContentType, the same key getChatItemType's custom lookup uses. Custom
        // messages receive only a map holding msgId
        // and content, not the message object.
        int customType = ChatUtils.getInstance().getCustomContentType(bean.getContentType());

        // Example: if ChatUtils maps the content type to a nonzero value, the holder gets only
        // {"msgId", "content"} from this message; otherwise it receives the full CTNMessage.
        if (customType != 0) {
            //定制化消息
            Map<String, String> params = new HashMap<>();
            params.put("msgId", bean.getMsgId());
            params.put("content", bean.getContent());
            holder.bindData(params);
        } else {
            // Built-in items, and unregistered types using the text fallback, bind against the
            // whole message object.
            holder.bindData(bean);
        }
    }
}
