/*
 * Keeps a chat screen's message list in step with incoming, sent, loaded and deleted messages, and
 * turns taps on list items into calls on the chat or report presenter. Changes that arrive one at
 * a time are posted to a Handler and applied in queue order on the thread that built the helper.
 * The bulk loaders (first screen, locate, pull down, pull up, unread) edit the list directly and
 * then post or perform a scroll. Each loader marks which messages show a time header, and
 * mLastShowTime carries the last shown time into later single-message updates.
 */
package com.calsatec.chat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.email.t.message.R;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatBaseContract;
import com.calsatec.chat.contract.ChatReportContract;
import com.calsatec.chat.customviews.ChatRecyclerView;
import com.calsatec.chat.customviews.UnreadMsgCountPromptView;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.NoticeBody;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

/**
 * 聊天消息列表管理Helper
 * 列表加载的Message处理
 *
 */
public class ChatMessageHelper implements ChatActionListener {
    /**
     * Activity used as the context for dialogs and string lookups.
     */
    private Activity mContext;
    /**
     * List helper taken from mMessageListView in the constructor; every list read and write in
     * this class goes through it.
     */
    private MessageListHelper mMessageListHelper;
    private ChatRecyclerView mMessageListView;
    /**
     * Both presenters are optional and every use is null-checked, so a screen may set one, both or
     * neither.
     */
    private ChatBaseContract.Presenter mPresenter;
    private ChatReportContract.Presenter mReportPresenter;
    private Handler handler;
    /**
     * Only SET_OFF_LINE_COUNT reads this view, so it must be set before a count between 16 and 99
     * is posted.
     */
    private UnreadMsgCountPromptView mOfflineCountView;
    /**
     * Values for Message.what; each is handled by exactly one case in initHandler, so a new value
     * also needs a new case there.
     */
    private static final int SCROLL_TO_BOTTOM = 10000;                   //滑动到底部
    private static final int REMOVE_MSG = 10001;                         //删除某条消息
    private static final int UPDATE_MSG = 10002;                         //刷新某条消息UI
    private static final int UPDATE_LIST_VIEW = 10003;                   //刷新列表
    private static final int CHANGE_SEND_STATUS = 10004;                 //修改消息发送状态
    private static final int RECEIVE_CHAT_MESSAGE = 10005;               //添加接收到的消息
    private static final int RECEIVE_CHAT_MESSAGES = 10006;              //添加接收到的一批消息
    private static final int SEND_CHAT_MESSAGE = 10007;                  //添加发送的消息
    private static final int SEND_CHAT_MESSAGES = 10008;                 //添加发送的一批消息
    private static final int DELETE_VOICE_EMPTY = 10009;                 //删除空语音
    private static final int SET_OFF_LINE_COUNT = 10010;                 //设置离线消息数量
    private static final int SCROLL_POSITION = 10011;                    //滚动到指定位置
    private static final int UPDATE_MESSAGES = 10012;                    //更新消息列表
    private static final int INSERT_MESSAGES = 10013;                    //在指定位置插入消息
    private static final int MESSAGE_INPUT = 10014;                      //让界面滑到底部
    private static final int REMOVE_MESSAGES = 10015;                    //删除多条消息
    /**
     * Timestamp in milliseconds of the last message that got a time header; single sent or
     * received messages are compared with it, and initMessages and initLocationMessages reset it.
     */
    private long mLastShowTime = 0;//记录上一次显示的时间

    /**
     * Registers this helper as the list's item listener and creates the Handler here, so the
     * Handler uses the Looper of the thread running this constructor.
     */
    public ChatMessageHelper(Activity content, ChatRecyclerView recyclerView) {
        mContext = content;
        mMessageListView = recyclerView;
        mMessageListHelper = mMessageListView.getMessageListHelper();
        mMessageListView.setItemListener(this);
        initHandler();
    }

    /**
     * Until this is set, item taps and list-mode changes that need the chat presenter do nothing.
     */
    public void setChatPresenter(ChatBaseContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void setReportPresenter(ChatReportContract.Presenter presenter) {
        mReportPresenter = presenter;
    }

    public void setChatMessageView(UnreadMsgCountPromptView unReadView) {
        mOfflineCountView = unReadView;
    }

    /**
     * The lint check for a non-static Handler is silenced; the anonymous Handler holds this helper
     * for as long as messages are queued.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SCROLL_TO_BOTTOM: //滚动到底部
                        // Shows the last row; on an empty list the index passed is -1.
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case REMOVE_MSG://删除消息
                        String msgId = (String) msg.obj;
                        mMessageListHelper.deleteMessage(msgId);
                        break;
                    case UPDATE_MSG://刷新某条消息
                        CTNMessage bean = (CTNMessage) msg.obj;
                        // A null message is ignored, so posting updateChatMessage(null) is
                        // harmless.
                        if (bean != null)
                            mMessageListHelper.updateCertainMsg(bean);
                        break;
                    case UPDATE_LIST_VIEW://刷新列表
                        mMessageListHelper.notifyAdapter();
                        break;
                    case CHANGE_SEND_STATUS://修改消息发送状态
                        // Status travels in arg1 and the id in obj, matching
                        // updateChatMessageStatus.
                        String messageId = (String) msg.obj;
                        if (messageId != null) {
                            int status = msg.arg1;
                            mMessageListHelper.updateMsg(messageId, status);
                        }
                        break;
                    case RECEIVE_CHAT_MESSAGE:
                        CTNMessage chatBean = (CTNMessage) msg.obj;
                        // A message already in the list is not added twice; it is re-posted as
                        // UPDATE_MSG and refreshed on a later pass of the queue.
                        if (mMessageListHelper.getMessageByMsgId(chatBean.getMsgId()) != null) {
                            updateChatMessage(chatBean);
                        } else {
                            // Decides the time header against mLastShowTime before the message is
                            // added.
                            handlerMsgTime(chatBean);
                            int currSelectedPos = mMessageListHelper.getCount() - 1;
                            // Computed before addMessage because the last index changes after it.
                            // Example: 20 rows with the last visible at 12 means the user has
                            // scrolled up, so the new-message count is shown instead of jumping;
                            // with the last visible at 19 the list scrolls to the new row 20. With
                            // one row or none, it always scrolls.
                            boolean isShowCount = (currSelectedPos > 0 && mMessageListHelper.getFirstVisiblePosition() > -1 && mMessageListHelper.getLastVisiblePosition() != currSelectedPos);
                            mMessageListHelper.addMessage(chatBean);
                            if (isShowCount) {
                                if (mPresenter != null)
                                    mPresenter.showNewMessageCount();
                            } else
                                mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        }
                        break;
                    case RECEIVE_CHAT_MESSAGES:
                        // Received batches get no time-header pass, unlike sent batches.
                        List<CTNMessage> chatBeans = (List<CTNMessage>) msg.obj;
                        mMessageListHelper.addMessages(chatBeans);
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case MESSAGE_INPUT:
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case SEND_CHAT_MESSAGE:
                        CTNMessage sendChatBean = (CTNMessage) msg.obj;
                        // Sent messages always scroll to the bottom, whatever the user was
                        // viewing.
                        handlerMsgTime(sendChatBean);
                        mMessageListHelper.addMessage(sendChatBean);
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case SEND_CHAT_MESSAGES:
                        List<CTNMessage> sendChatBeans = (List<CTNMessage>) msg.obj;
                        // Each message is compared with mLastShowTime in order, so a header on one
                        // moves the reference for the next.
                        for (CTNMessage send : sendChatBeans) {
                            handlerMsgTime(send);
                        }
                        mMessageListHelper.addMessages(sendChatBeans);
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case DELETE_VOICE_EMPTY://删除空语音
                        mMessageListHelper.deleteEmptyVoice();
                        break;
                    case SET_OFF_LINE_COUNT:
                        // Counts from 16 to 99 show the prompt; other counts leave its current
                        // visibility unchanged.
                        int count = (Integer) msg.obj;
                        if (count > 15 && count <= 99) {
                            mOfflineCountView.setVisibility(View.VISIBLE);
                            mOfflineCountView.setMsgCount(count);
                        }
                        break;
                    case SCROLL_POSITION:
                        int position = (Integer) msg.obj;
                        // Negative positions, such as from scrollNewMessages, are clamped to the
                        // first row.
                        position = position > 0 ? position : 0;
                        mMessageListHelper.scrollSelection(position);
                        break;
                    case INSERT_MESSAGES:
                        List<CTNMessage> insertMessages = (List<CTNMessage>) msg.obj;
                        // Headers here are decided only within the inserted batch and the returned
                        // time is dropped, so mLastShowTime is unchanged.
                        handlerMsgsTime(insertMessages);
                        int index = msg.arg1;
                        // Index comes from arg1 as set by addChatMessages; after inserting, the
                        // view still jumps to the bottom.
                        mMessageListHelper.add(index, insertMessages);
                        mMessageListHelper.setSelection(mMessageListHelper.getCount() - 1);
                        break;
                    case REMOVE_MESSAGES:
                        List<CTNMessage> removeBeans = (List<CTNMessage>) msg.obj;
                        mMessageListHelper.remove(removeBeans);
                        break;
                }
            }
        };
    }

    /**
     * Opens the detail with the given address and card data; the last two presenter arguments are
     * always null and false from here.
     */
    @Override
    public void onGoToTmailDetail(String temail, String cardVCF) {
        if (mPresenter != null) {
            mPresenter.onGoCardDetail(temail,cardVCF,null,false);
        }
    }

    @Override
    public void onClickToBigImgListener(View view, CTNMessage chatBean) {
        if (mPresenter != null)
            mPresenter.onGoBigImg(view, chatBean);
    }

    @Override
    public void onGoTopicImg(View view, String indexMsgId, List<CTNMessage> beans) {
        if (mPresenter != null) {
            mPresenter.onGoTopicImg(view, indexMsgId, beans);
        }
    }

    /**
     * Only card bodies are handled; their description and feed id fill the presenter's first two
     * arguments, and a NumberFormatException during the call is logged rather than thrown.
     */
    @Override
    public void onGoToCardDetail(CTNMessage chatBean) {
        if (chatBean != null && chatBean.getMsgBody() instanceof BizBody.CardBody) {
            BizBody.CardBody cardBody = (BizBody.CardBody) chatBean.getMsgBody();
            try {

                if (mPresenter != null) {
                    mPresenter.onGoCardDetail(cardBody.getDesc(), cardBody.getFeedId(),null, false);
                }
            } catch (NumberFormatException e) {
                IMLog.log_e("ChatMessageHelper", "onGoToCardDetail is failed", e);
            }
        }
    }

    @Override
    public void onGoToLocation(CTNMessage chatBean) {
        if (mPresenter != null) {
            mPresenter.onGoLocation(chatBean);
        }
    }

    @Override
    public void onShowUrl(CTNMessage chatBean) {
        if (mPresenter != null)
            mPresenter.onGoUrl(chatBean);
    }

    @Override
    public void onShowGif(CTNMessage chatBean) {

    }

    @Override
    public void onPlayVoiceListener(CTNMessage chatBean) {
        if (mPresenter != null)
            mPresenter.onPlayVoice(chatBean);
    }

    @Override
    public void onGoToonProtocal(String url) {
        if (mPresenter != null) {
            mPresenter.onGoToonProtocal(url);
        }
    }

    /**
     * Does nothing without a chat presenter; otherwise original images over 30 MiB (31,457,280
     * bytes) get an error dialog instead of a resend prompt.
     */
    @Override
    public void onReSendMessageListener(CTNMessage chatBean) {
        if (mPresenter != null) {
            // 3: 图片消息
            if (chatBean.getContentType() == 3) {
                CommonBody.ImageBody imageBody = (CommonBody.ImageBody) chatBean.getMsgBody();
                if (imageBody != null && imageBody.isOriginal() && imageBody.getSize() > 1024 * 1024 * 30) {
                    showErrorDialog("原图过大");
                } else {
                    showReSendDialog(chatBean);
                }
            } else {
                showReSendDialog(chatBean);
            }
        }
    }

    /**
     * Any error text reported by a list item goes to the same single-button dialog.
     */
    @Override
    public void onShowErrorListener(String errorMsg) {
        showErrorDialog(errorMsg);
    }

    @Override
    public void onChatCopy(CTNMessage chatBean) {
        if (mPresenter != null)
            mPresenter.onCopyChatMessage(chatBean);
    }

    @Override
    public void onChatDel(CTNMessage chatBean) {
        if (mPresenter != null)
            mPresenter.onDeleteMessage(chatBean);
    }

    @Override
    public void onChatRevoke(CTNMessage chatBean) {
        if (mPresenter != null)
            mPresenter.onRevokeMessage(chatBean);
    }

    @Override
    public void onCancelSendFile(CTNMessage chatBean) {
        if (mPresenter != null)
            mPresenter.onCancelSendFile(chatBean);
    }

    @Override
    public void onCancelDownloadFile(CTNMessage chatBean) {
        if (mPresenter != null)
            mPresenter.onCancelDownloadFile(chatBean);
    }

    @Override
    public void onRelayMessage(CTNMessage chatBean) {
        if (mPresenter != null)
            mPresenter.onRelayMessage(chatBean);
    }

    @Override
    public void onReplyMessage(CTNMessage chatBean) {
        if (mPresenter != null)
            mPresenter.onReplyMessage(chatBean);
    }

    @Override
    public void onCollectMessage(CTNMessage chatBean) {
        if (mPresenter != null)
            mPresenter.onCollectMessage(chatBean);
    }

    /**
     * The body is cast to NoticeBody, so this is meant only for items whose body is that type.
     */
    @Override
    public void handRelationAction(CTNMessage bean, boolean accept) {
        if (bean != null && mPresenter != null) {
            mPresenter.handRelationAction((NoticeBody) bean.getMsgBody(), accept);
        }
    }

    @Override
    public void onShowMail(CTNMessage message) {
    }

    @Override
    public void onShowBurnMessage(CTNMessage message) {
        if (mPresenter != null) {
            mPresenter.onShowBurnMessage(message);
        }
    }

    @Override
    public void onVideoDisplay(CTNMessage chatBean, View view, boolean isNoSound) {
        if (mPresenter != null) {
            mPresenter.onGoVideoPlay(chatBean, view, isNoSound);
        }
    }

    @Override
    public void onFileDisplay(CTNMessage chatBean) {
        if (mPresenter != null) {
            mPresenter.onGoFileShow(chatBean);
        }
    }

    /**
     * Selection for reporting goes to the report presenter, not the chat presenter.
     */
    @Override
    public void onChooseReport(CheckBox checkBox, CTNMessage chatBean, boolean isChoose) {
        if (mReportPresenter != null) {
            mReportPresenter.chooseChatMessage(checkBox, chatBean, isChoose);
        }
    }

    @Override
    public void onMessageLongClick(CTNMessage chatBean) {
        if (mPresenter != null) {
            mPresenter.onMessageLongClick(chatBean);
        }
    }

    @Override
    public void onMessageManyClick(CTNMessage chatBean) {
        if (mPresenter != null){
            mPresenter.onMessageManyClick(chatBean);
        }
    }

    @Override
    public void onSendVideoCall(CTNMessage message) {
        if (mPresenter != null) {
            mPresenter.onSendVideoCall(message);
        }
    }

    /**
     * Always asks the presenter to stick the message, never to unstick it.
     */
    @Override
    public void onStickMessage(CTNMessage bean) {
        if (mPresenter != null) {
            mPresenter.onStickMessage(bean, true);
        }
    }

    @Override
    public void onMessageHeadLongClick(String tmail) {
        if (mPresenter != null) {
            mPresenter.onMessageHeadLongClick(tmail);
        }
    }

    /**
     * Single-button dialog; when the callback gets 1, a scroll to the bottom is queued.
     */
    private void showErrorDialog(String errorMsg) {
        MessageModel.getInstance().showDialogWithNoTitle(mContext, errorMsg, "", "确定", new Resolve<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == 1) {
                    handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
                }
            }
        });
    }

    /**
     * Video messages on a mobile network first get a titled data-usage warning; all others get the
     * plain resend prompt. In both cases a callback value of 1 resends through the presenter and
     * queues a scroll to the bottom.
     */
    private void showReSendDialog(final CTNMessage bean) {
        // 14: 视频消息，移动网络下先提示流量
        if (bean.getContentType() == 14 && NetWorkUtils.isMOBILE(mContext)) {
            MessageModel.getInstance().showDialogWithTitle(mContext,
                    mContext.getString(R.string.chat_flow_tips),
                    mContext.getString(R.string.chat_no_wifi_tips),
                    mContext.getString(R.string.cancel),
                    mContext.getString(R.string.chat_continue), new Resolve<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            // The bean is final so the callback can resend the same message after
                            // the dialog closes.
                            if (integer == 1) {
                                if (mPresenter != null)
                                    mPresenter.onReSendChatMessage(bean);
                                handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
                            }
                        }
                    });
        } else {
            MessageModel.getInstance().showDialogWithNoTitle(mContext,
                    mContext.getString(R.string.chat_re_send_dialog),
                    mContext.getString(R.string.cancel),
                    mContext.getString(R.string.chat_re_send), new Resolve<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            if (integer == 1) {
                                if (mPresenter != null)
                                    mPresenter.onReSendChatMessage(bean);
                                handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
                            }
                        }
                    });
        }
    }

    /**
     * 删除空语音
     */
    public void deleteEmptyVoice() {
        // Removal runs later on the Handler thread, like the other posting methods below.
        handler.sendEmptyMessage(DELETE_VOICE_EMPTY);
    }

    /**
     * 发送消息
     */
    public void sendChatMessage(CTNMessage chatMessageBean) {
        // Message.obtain reuses pooled Message objects; the message is carried in obj and handled
        // as SEND_CHAT_MESSAGE.
        Message msg = Message.obtain();
        msg.what = SEND_CHAT_MESSAGE;
        msg.obj = chatMessageBean;
        handler.sendMessage(msg);
    }

    /**
     * 发送消息
     */
    public void sendChatMessages(List<CTNMessage> chatMessageBeans) {
        // Null or empty lists are dropped here, so the SEND_CHAT_MESSAGES case can loop without
        // checks.
        if (chatMessageBeans == null || chatMessageBeans.size() == 0)
            return;
        Message msg = Message.obtain();
        msg.what = SEND_CHAT_MESSAGES;
        msg.obj = chatMessageBeans;
        handler.sendMessage(msg);
    }

    /**
     * 在指定位置插入消息
     */
    public void addChatMessages(int index, List<CTNMessage> chatMessageBeans) {
        // The index is stored in arg1 and read back in the INSERT_MESSAGES case; the list has no
        // null or empty check.
        Message msg = Message.obtain();
        msg.what = INSERT_MESSAGES;
        msg.obj = chatMessageBeans;
        msg.arg1 = index;
        handler.sendMessage(msg);
    }


    /**
     * 更新消息发送状态
     */
    public void updateChatMessageStatus(String msgId, int status) {
        // A null id is posted but ignored when the message is handled.
        Message msg = Message.obtain();
        msg.what = CHANGE_SEND_STATUS;
        msg.obj = msgId;
        msg.arg1 = status;
        handler.sendMessage(msg);
    }

    /**
     * 删除消息
     */
    public void deleteMessage(String msgId) {
        Message msg = Message.obtain();
        msg.what = REMOVE_MSG;
        msg.obj = msgId;
        handler.sendMessage(msg);
    }

    /**
     * 更新消息并刷新UI
     */
    public void updateChatMessage(CTNMessage chatMessageBean) {
        // Also used by RECEIVE_CHAT_MESSAGE for messages whose id is already listed.
        Message msg = Message.obtain();
        msg.what = UPDATE_MSG;
        msg.obj = chatMessageBean;
        handler.sendMessage(msg);
    }

    /**
     * 接收消息
     */
    public void receiveChatMessage(CTNMessage chatMessageBean) {
        // Whether the new row scrolls into view or raises a new-message count is decided when the
        // message is handled.
        Message msg = Message.obtain();
        msg.what = RECEIVE_CHAT_MESSAGE;
        msg.obj = chatMessageBean;
        handler.sendMessage(msg);
    }

    /**
     * Runs immediately instead of through the Handler, so changes still queued may act on the
     * cleared list afterwards.
     */
    public void clearChatMessages() {
        mMessageListHelper.clear();
        if (mPresenter != null)
            mPresenter.changeListMode(false);
        if (mReportPresenter != null)
            mReportPresenter.changeListMode(false);
        mMessageListView.setUpHasData(false);
    }

    /**
     * The list object itself is posted, so the caller should not change it before it is handled.
     */
    public void removeMessages(List<CTNMessage> beans) {
        Message msg = Message.obtain();
        msg.what = REMOVE_MESSAGES;
        msg.obj = beans;
        handler.sendMessage(msg);
    }

    public void cancelPlayVoice() {
        mMessageListHelper.cancelVoicePlay();
    }

    /**
     * 首屏加载
     */
    public void initMessages(List<CTNMessage> beans) {
        // Empty or null input only switches both presenters out of list mode.
        if (beans != null && beans.size() != 0) {
            // When both presenters are set, the report presenter's answer overwrites the chat
            // presenter's; 15 or more messages is the threshold passed to both.
            boolean isHasData = false;
            if (mPresenter != null)
                isHasData = mPresenter.changeListMode(beans.size() >= 15);
            if (mReportPresenter != null)
                isHasData = mReportPresenter.changeListMode(beans.size() >= 15);
            // Headers are marked before the placeholder is inserted, so the placeholder is never
            // marked; the returned time is kept only when positive.
            long showTime = handlerMsgsTime(beans);
            if (showTime > 0)
                mLastShowTime = showTime;
            if (isHasData) {
                // -30001: 加载更多占位消息
                CTNMessage chatMessageBean = new CTNMessage();
                chatMessageBean.setContentType(-30001);
                // The placeholder copies sequence id, message id and type from the oldest real
                // message; it is inserted into the caller's own list.
                chatMessageBean.setSeqId(beans.get(0).getSeqId());
                chatMessageBean.setMsgId(beans.get(0).getMsgId());
                chatMessageBean.setType(beans.get(0).getType());
                beans.add(0, chatMessageBean);
            }
            // The list is filled at once, while the scroll to the bottom is queued behind any
            // changes already posted.
            mMessageListHelper.addMessages(beans);
            handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
        } else {
            if (mPresenter != null)
                mPresenter.changeListMode(false);
            if (mReportPresenter != null)
                mReportPresenter.changeListMode(false);
        }
    }

    /**
     * 定位加载
     */
    public void initLocationMessages(List<CTNMessage> beans, String msgId) {
        // Same presenter handling and placeholder as initMessages, but it also tells the list view
        // whether more rows can load.
        if (beans != null && beans.size() != 0) {
            boolean isHasData = false;
            if (mPresenter != null)
                isHasData = mPresenter.changeListMode(beans.size() >= 15);
            if (mReportPresenter != null)
                isHasData = mReportPresenter.changeListMode(beans.size() >= 15);
            mMessageListView.setUpHasData(isHasData);
            long showTime = handlerMsgsTime(beans);
            if (showTime > 0)
                mLastShowTime = showTime;
            if (isHasData) {
                CTNMessage chatMessageBean = new CTNMessage();
                chatMessageBean.setContentType(-30001);
                chatMessageBean.setSeqId(beans.get(0).getSeqId());
                chatMessageBean.setMsgId(beans.get(0).getMsgId());
                chatMessageBean.setType(beans.get(0).getType());
                beans.add(0, chatMessageBean);
            }
            mMessageListHelper.addMessages(beans);
            // Searched after the placeholder is inserted, so the index already counts it. Example:
            // target at index 4 of the loaded messages, with a placeholder, is found at 5.
            int position = 0;
            int size = beans.size();
            for (int i = 0; i < size; ++i) {
                if (TextUtils.equals(beans.get(i).getMsgId(), msgId)) {
                    position = i;
                    break;
                }
            }
            // Position 0 means the target was not found or is the first row; with a placeholder
            // the scroll goes to row 1, so the placeholder stays just above.
            if (position == 0) {
                mMessageListHelper.scrollSelection(!isHasData ? 0 : 1, 0);
            } else {
                mMessageListHelper.scrollSelection(position, 0);
            }
        } else {
            if (mPresenter != null)
                mPresenter.changeListMode(false);
            if (mReportPresenter != null)
                mReportPresenter.changeListMode(false);
            mMessageListView.setUpHasData(false);
        }
    }

    /**
     * 下拉刷新数据 加载更多
     */
    public void pullDownMessages(List<CTNMessage> beans, int offset) {
        // Loads older messages above the current top; an empty result ends list mode and asks the
        // list helper to delete the loading message.
        if (beans != null && beans.size() != 0) {
            boolean isHasData = false;
            if (mPresenter != null)
                isHasData = mPresenter.changeListMode(beans.size() >= 15);
            if (mReportPresenter != null)
                isHasData = mReportPresenter.changeListMode(beans.size() >= 15);
            // The returned time is dropped here, so mLastShowTime still tracks the newest end of
            // the list.
            handlerMsgsTime(beans);
            if (isHasData) {
                CTNMessage chatMessageBean = new CTNMessage();
                chatMessageBean.setContentType(-30001);
                chatMessageBean.setSeqId(beans.get(0).getSeqId());
                chatMessageBean.setMsgId(beans.get(0).getMsgId());
                chatMessageBean.setType(beans.get(0).getType());
                beans.add(0, chatMessageBean);
            }
            // Prepends the batch, placeholder included.
            mMessageListHelper.addMsgAboveTop(beans);
            // Equal counts mean the list was empty before, so it goes to the bottom. Otherwise the
            // previous top row, now at index beans.size(), is kept in place with the given offset;
            // for example, 16 messages plus a placeholder scroll to row 17.
            if (mMessageListHelper.getCount() == beans.size())
                handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
            else
                mMessageListHelper.scrollSelection(beans.size(), offset);
        } else {
            if (mPresenter != null)
                mPresenter.changeListMode(false);
            if (mReportPresenter != null)
                mReportPresenter.changeListMode(false);
            mMessageListHelper.deleteLoadingMsg();
        }
    }

    /**
     * 上拉刷新数据
     */
    public void pullUpMessages(List<CTNMessage> beans, int offset) {
        // Appends newer messages at the end without touching mLastShowTime or the scroll position;
        // the offset argument is not read.
        if (beans != null && beans.size() != 0) {
            mMessageListView.setUpHasData(beans.size() >= 15);
            handlerMsgsTime(beans);
            mMessageListHelper.add(beans);
        } else {
            mMessageListView.setUpHasData(false);
        }
    }

    /**
     * 首次点击未读加载列表
     */
    public void scrollUnReadMessages(List<CTNMessage> beans) {
        // List mode is always switched on here, whatever the batch size, and the report
        // presenter's answer wins when both are set.
        if (beans != null && beans.size() != 0) {
            boolean isHasData = false;
            if (mPresenter != null)
                isHasData = mPresenter.changeListMode(true);
            if (mReportPresenter != null)
                isHasData = mReportPresenter.changeListMode(true);
            handlerMsgsTime(beans);
            // -30000: 未读分割线占位消息
            CTNMessage diverBean = new CTNMessage();
            // The divider copies only sequence id and type from the first unread message and is
            // put in front of the batch.
            diverBean.setContentType(-30000);
            diverBean.setSeqId(beans.get(0).getSeqId());
            diverBean.setType(beans.get(0).getType());
            beans.add(0, diverBean);
            if (isHasData) {
                CTNMessage loadingBean = new CTNMessage();
                // Added after the divider, so it copies the divider's fields and sits above it at
                // index 0.
                loadingBean.setContentType(-30001);
                loadingBean.setSeqId(beans.get(0).getSeqId());
                loadingBean.setType(beans.get(0).getType());
                beans.add(0, loadingBean);
            }
            mMessageListHelper.addMsgAboveTop(beans);
            // The scroll to row 0 is queued with a 500 ms delay, so it runs after messages already
            // waiting in the queue.
            Message msg = Message.obtain();
            msg.what = SCROLL_POSITION;
            msg.obj = 0;
            handler.sendMessageDelayed(msg, 500);
        } else {
            if (mPresenter != null)
                mPresenter.changeListMode(false);
            if (mReportPresenter != null)
                mReportPresenter.changeListMode(false);
            mMessageListHelper.deleteLoadingMsg();
        }
    }

    /**
     * 滑动到最新未读消息
     */
    public void scrollNewMessages(int count) {
        // Counts back from the end to the first new message. Example: 50 rows and 8 new give row
        // 42; asking for more than the list holds goes to the bottom instead.
        int position = mMessageListHelper.getCount() - count;
        if (position >= 0) {
            Message msg = Message.obtain();
            msg.what = SCROLL_POSITION;
            msg.obj = position;
            handler.sendMessage(msg);
        } else
            handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
    }

    /**
     * 滑动到底部
     */
    public void scrollMessagesBottom() {
        handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
    }

    /**
     * 滑动到指定位置
     */
    public void scrollMessagesPosition(int position) {
        // Runs immediately, not through the Handler; negative positions are ignored.
        if (position >= 0)
            mMessageListHelper.scrollSelection(position, 0);
    }

    public void updateListView() {
        handler.sendEmptyMessage(UPDATE_LIST_VIEW);
    }

    public void listViewToBottom() {
        // Delayed by 300 ms, then handled the same way as a scroll to the bottom.
        handler.sendEmptyMessageDelayed(MESSAGE_INPUT, 300);
    }

    /**
     * 设置离线消息数量
     */
    public void setOfflineCount(int count) {
        // The int is boxed into obj and unboxed in the SET_OFF_LINE_COUNT case.
        Message message = Message.obtain();
        message.what = SET_OFF_LINE_COUNT;
        message.obj = count;
        handler.sendMessage(message);
    }

    /**
     * Returns an empty string on an empty list; the first row may be a placeholder, which in
     * initMessages and its siblings carries the oldest real message's id.
     */
    public String getFirstMsgId() {
        String msgId = "";
        if (mMessageListHelper.getFirstData() != null) {
            msgId = mMessageListHelper.getFirstData().getMsgId();
        }
        return msgId;
    }

    public String getLastMsgId() {
        String msgId = "";
        if (mMessageListHelper.getLastData() != null) {
            msgId = mMessageListHelper.getLastData().getMsgId();
        }
        return msgId;
    }

    public CTNMessage getFirstMessage() {
        return mMessageListHelper.getFirstData();
    }

    /**
     * A null or empty id returns null without asking the list helper.
     */
    public CTNMessage getMessageByMsgId(String msgId) {
        return TextUtils.isEmpty(msgId) ? null : mMessageListHelper.getMessageByMsgId(msgId);
    }

    /**
     * A null or empty id gives -1 without asking the list helper.
     */
    public int getPositionByMsgId(String msgId) {
        return TextUtils.isEmpty(msgId) ? -1 : mMessageListHelper.getPositionByMsgId(msgId);
    }

    /**
     * Null or empty ids give null; otherwise the lookup is delegated to the list helper.
     */
    public CTNMessage getNextVoiceBean(String msgId) {
        return TextUtils.isEmpty(msgId) ? null : mMessageListHelper.getNextVoiceBean(msgId);
    }

    public int getCurrentLastPosition() {
        int lastPosition = mMessageListHelper.getCount();
        lastPosition = lastPosition == 0 ? 0 : lastPosition;
        return lastPosition;
    }

    public CTNMessage getChatMessageByPosition(int position) {
        return mMessageListHelper.getDataByPosition(position);
    }

    public int getFirstVisiblePosition() {
        return mMessageListHelper.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        return mMessageListHelper.getLastVisiblePosition();
    }

    public int getCount() {
        return mMessageListHelper.getCount();
    }

    /**
     * Shows a header when at least five minutes (300,000 ms) have passed since mLastShowTime, then
     * moves the reference forward. Example: a gap of 299,999 ms divides to 0 and shows none;
     * 300,000 divides to 1 and shows one. Earlier timestamps give a zero or negative result, so
     * they never show a header.
     */
    private void handlerMsgTime(CTNMessage bean) {
        if (bean != null) {
            if ((bean.getTimestamp() - mLastShowTime) / 1000 / 60 / 5 >= 1) {
                mLastShowTime = bean.getTimestamp();
                bean.setShowTime(true);
            } else
                bean.setShowTime(false);
        }
    }

    /**
     * Works only within the batch and never reads mLastShowTime. The first message shows a time
     * when its timestamp is positive, and later ones show one five minutes after the last shown.
     * Example: 1,000,000, 1,200,000, 1,400,000 mark the first and third and return 1,400,000.
     * Returns 0 for null or empty input.
     */
    private long handlerMsgsTime(List<CTNMessage> beans) {
        long showTime = 0;
        if (beans != null && beans.size() != 0) {
            // Starts the reference at the first timestamp, so the value is still returned when no
            // later message shows a header.
            showTime = beans.get(0).getTimestamp();
            for (int i = 0; i < beans.size(); i++) {
                CTNMessage bean = beans.get(i);
                if (i == 0 && bean.getTimestamp() > 0)
                    bean.setShowTime(true);
                else if ((bean.getTimestamp() - showTime) / 1000 / 60 / 5 >= 1) {
                    showTime = bean.getTimestamp();
                    bean.setShowTime(true);
                } else
                    bean.setShowTime(false);
            }
        }
        return showTime;
    }
}
