/*
 * Declares the shared contract for a chat message screen, split into a view, a model and a
 * presenter. The view extends ChatContract.View, so one view type serves both the message list and
 * the input controls declared there. The model reads, adds, updates, deletes and clears stored
 * messages keyed by feed and chat ids, and pages them by count and direction. The presenter is
 * bound to this view, loads and pages messages through calls that take a position and a count, and
 * turns each per-message user action into its own on... call.
 */
package com.calsatec.chat.contract;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.calsatec.chat.interfaces.InnerChatPresenter;
import com.calsatec.sdk.body.NoticeBody;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;
import java.util.Map;

public interface ChatBaseContract {
    /**
     * Implementers must also provide every ChatContract.View method, such as control bar text and
     * input handling.
     */
    interface View extends ChatContract.View {
        int getCurrentLastPosition();

        <T extends CTNMessage> void addChatMessage(T message);

        void updateChatMessage(CTNMessage message);

        void addChatMessages(List<CTNMessage> messages);

        /**
         * Unlike the single-argument overload, this inserts the list at the given index.
         */
        void addChatMessages(int position, List<CTNMessage> list);

        void clearChatMessages();

        void deleteChatMessage(String msgId);

        /**
         * The two overloads remove a message either by its id string or by the message object.
         */
        void deleteChatMessage(CTNMessage ctnMessage);

        /**
         * Takes two separate message ids together with the new status code.
         */
        void changeChatMessageStatus(String scMsgId, String cuMsgId, int msgStatus);

        void receiveChatMessage(CTNMessage message);

        void initCommonView(int chatType, String myFeedId, String chatFeedId);

        String getLocationMsgId();

        void showLocationMessages(List<CTNMessage> list, String str);

        void showMessages(List<CTNMessage> messages);

        /**
         * hasMore tells the list whether more messages remain to be loaded.
         */
        void setListViewMode(boolean hasMore);

        void showPullDownMessages(List<CTNMessage> cPaasMessageList, int size);

        /**
         * Pull-down and pull-up deliveries each carry the fetched list and a size count.
         */
        void showPullUpMessages(List<CTNMessage> cPaasMessageList, int size);

        void scrollUnReadMessages(List<CTNMessage> unReadMessages);

        void setChatViewHeader(String title, String subTitle, String avatar, String id);

        void setChatViewHeadTitle(String title);

        void showNewMessageCount();

        void listViewToBottom();

        void showOperateMessageDialog();

        /**
         * 返回当前可见的item view的数组
         */
        Map<String, android.view.View> getListVisibleItemView();

        void setChatBackground(String url);

        void updateView();

        void setIsShowControlBar(boolean isShow);

        void setDoNotDisturb(boolean set);

        void setOfflineView(int status);

        /**
         * Takes any number of permission names as varargs.
         */
        boolean hasPanelPermission(String... perms);

        void cancelVoicePlay();

        void deleteEmptyVoice();

        void stopVoicePlay();

        void getVoiceMessageMsgId(String msgId);

        List<CTNMessage> getShownMessages();

        void removeMessages(List<CTNMessage> list);
    }

    interface Model {

        /**
         * count bounds how many messages come back, and isUp picks the paging direction.
         */
        List<CTNMessage> getChatMsgList(String id, String chatId, int count, boolean isUp);

        CTNMessage getChatMsgByMsgId(String feedId, String msgId);

        boolean addChatMsg(CTNMessage message);

        void syncSessionStatus(String chatId);
        void updateSessionRead(String chatId);

        /**
         * Pages the same way as getChatMsgList for the at-message list, with an extra isLight
         * flag.
         */
        List<CTNMessage> getAtChatMsgList(String id, String chatId, int count, boolean isUp, boolean isLight);

        void clearChatMessage(String id, String link, String sourceType, int sessionType);

        boolean updateAddition(CTNMessage message);

        void deleteChatMessage(CTNMessage message);

        /**
         * Accepts any number of cache type codes and returns the matching resource paths.
         */
        List<String> getCacheResourcesPath(int... cacheTypes);

        void realDeleteChatMessage(CTNMessage message);

        String getAbstractText(CTNMessage message);

        void clearChatMessageByMyTmail(String mainTmail);

        void burnMessage(CTNMessage message);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * Sets the view directly, alongside the binding inherited from IBasePresenter.
         */
        void setChatBaseView(View view);

        boolean changeListMode(boolean isMode);

        void setChatInfo(String myFeedId, String id, int ctnChatType);

        void receiveChatMessage(CTNMessage message);

        void initChatMessages(String lastMessagePos);

        void getPullDownChatMessages(String pos, int count);

        void getPullUpChatMessages(String pos, int count);

        /**
         * Returns the same InnerChatPresenter type that ChatContract.Presenter.setInnerPresenter
         * accepts, which is how the base and input presenters can be joined.
         */
        InnerChatPresenter getInnerChatPresenter();

        void handRelationAction(NoticeBody body, boolean isAgree);

        void onSendVideoCall(CTNMessage message);

        void syncSessionStatus(String chatId);

        void registerSensor();

        void unRegisterSensor();

        /**
         * Takes a long count and an int pullMsgNum, and returns the messages synchronously.
         */
        List<CTNMessage> getUnReadMessagesByCount(long count, int pullMsgNum);

        void updateMessageUploadProgress(CTNMessage message, int percent);

        void onGoVideoPlay(CTNMessage message, android.view.View view, boolean playToEnd);

        void onUnReadMessagesClickListener(CTNMessage message, int ctnMsgStatus);

        void onDeleteMessage(CTNMessage message);

        void onCollectMessage(CTNMessage message);

        void onRelayMessage(CTNMessage message);

        void onRevokeMessage(CTNMessage message);

        void onPlayVoice(CTNMessage message);

        void onCancelSendFile(CTNMessage message);

        void onCancelDownloadFile(CTNMessage message);

        void onReplyMessage(CTNMessage message);

        void onReSendChatMessage(CTNMessage message);

        void onMessageLongClick(CTNMessage message);

        void onCopyChatMessage(CTNMessage message);

        void onStickMessage(CTNMessage message, boolean isStick);

        void openVideoCall();

        void showNewMessageCount();

        /**
         * setOnPause is also declared on ChatContract.Presenter with the same signature, so a
         * class implementing both needs only one method.
         */
        void setOnPause();

        void onMessageManyClick(CTNMessage message);

        void onMessageHeadLongClick(String toTamil);

        void onGoTopicImg(android.view.View view, String tmail, List<CTNMessage> stockAssistantList);

        void onGoLocation(CTNMessage locationMessage);

        void onGoToonProtocal(String url);

        void onGoBigImg(android.view.View view, CTNMessage message);

        void onGoUrl(CTNMessage entity);

        void onGoCardDetail(String myFeedId, String chatFeedId, CdtpContact cdtpContact, boolean isGroupOwner);

        void onShowBurnMessage(CTNMessage chatMessage);

        void onGoFileShow(CTNMessage ctnMessage);
    }
}
