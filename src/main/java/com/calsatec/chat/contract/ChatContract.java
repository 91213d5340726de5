/*
 * Declares the contract for the chat input side. The view shows control bar text and marks,
 * prompts, image and title dialogs, and input controls. The presenter turns input events (text,
 * voice, video, emoji, apps, permissions, back press, activity results and saved state) into chat
 * actions. The model opens related activities and sends messages. The presenter reaches the
 * message-list presenter through InnerChatPresenter.
 */
package com.calsatec.chat.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;

import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.bean.ItemApp;
import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.chat.interfaces.InnerChatPresenter;
import com.calsatec.chat.utils.dialog.ChatDialogListener;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;
import java.util.Map;

public interface ChatContract {
    interface View extends IBaseView<Presenter> {

        void setControlBarText(String text);

        void clearControlBarText();

        /**
         * This is the read counterpart to setControlBarText and clearControlBarText.
         */
        String getControlBarText();

        void setControlBarMark(String mark);

        void showVideoView();

        void showTextViewPrompt(String toTamil);

        void showTipImgDialog(int QRCODE_SHOW_TYPE, CommonBody.ImageBody body);

        void setRequestType(int requestType);

        boolean isSend();

        void addInputView(List<CTNMessage> list);

        void hideInputControl();

        void insertAtFeed(String tmail);

        void showTitleDialog(String title, String content, String ok, String cancel, int apiType, Object object);

        BaseTitleFragment getCurFragment();
    }

    interface Presenter extends IBasePresenter<ChatContract.View> {
        /**
         * Receives the InnerChatPresenter that ChatBaseContract.Presenter.getInnerChatPresenter
         * returns, so the input presenter can reach the message-list one.
         */
        void setInnerPresenter(InnerChatPresenter innerChatPresenter);

        void onNavigationTitleClick();

        void onNavigationRightClick();

        void addCommonDefaultEmoji();

        void downLoadEmoji();

        void onNormalIconClick();

        void onTextRequest(String text);

        /**
         * Failure carries only an int state, while success carries a path and a long duration.
         */
        void onVoiceRecordFail(int state);

        void onVoiceRecordSuccess(String path, long durationSec);

        void onVideoRequest();

        void onChatAtMember();

        void onChatEditCopy(String myFeedId, String chatId);

        void onHelperAction(int from, int action, String myFeedId, String chatFeedId);

        void onTagChanged(int page);

        void onSendAppRequest(ItemApp itemApp);

        void onFunctionRequest(String myFeedId, String chatFeedId, TNPNoticeMenu tnpNoticeMenu);

        void onSendGifFaceRequest(EmojiItem item);

        /**
         * Both send requests return a boolean and take the text plus a map of extra values keyed
         * by string.
         */
        boolean onSendBurnRequest(String text, Map<String, Object> map);

        boolean onSendTextRequest(String text, Map<String, Object> map);

        /**
         * Grant and denial results arrive with the request code and the affected permission names.
         */
        void onPermissionGranted(int requestCode, List<String> perms);

        void onPermissionDenied(int requestCode, List<String> perms);

        /**
         * This is a varargs permission check, parallel to
         * ChatBaseContract.View.hasPanelPermission.
         */
        boolean hasPermission(String... perms);

        void onQuickSendPic(String pickPhotoPath);

        void onChoosePic(boolean isOriginal);

        void onFragmentResult(String fragmentName, Object object);

        void setOnPause();

        void onAfterTextChanged(Editable s);

        boolean onBackPress(int tag);

        /**
         * Keys written into the Bundle here must match those read in onRestoreInstanceState for
         * state to survive recreation.
         */
        void saveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedInstanceState);

        /**
         * Mirrors Activity.onActivityResult, with the request code, the result code and the
         * returned Intent.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void startVoiceRecord();

        void stopVoiceRecord();

        void setOnShow();

        /**
         * Untyped entry point: obj is an Object whose meaning depends on the int type.
         */
        void sendChatMsg(int type, Object obj);

        void sendMsg(MessageBody body);
    }

    /**
     * Model calls either open another screen from an Activity or Context, or send and delete chat
     * data.
     */
    interface Model {
        void openChatActivity(Activity activity, int type, String toTamil, String chatTmail, String summary, int disturb);

        void openChatSettingActivity(Context context, int sessionType, String myFeedId, String chatFeedId, String
                chatTitle, String chatAvatar);

        void openGroupDynamicsActivity(Activity activity, String myTamil, String groupTmail);

        void openChatFilesActivity(Activity activity, String myTamil, String chatFeedId, int isSingle);

        void joinAndOpenChatGroupActivity(Activity activity, String selfFeedId, String chatFeedId, int add);

        /**
         * sourcePath is varargs, so zero or more source paths can be passed, and the listener is
         * handed along with the dialog request.
         */
        void showSendMessageDialog(Activity activity, String myTamil, int chatType, String chatAvatar, String chatTitle,
                                   CTNMessage message, ChatDialogListener listener, String... sourcePath);

        /**
         * Returns a list of messages for the single message sent.
         */
        List<CTNMessage> sendMessage(int chatType, String myTamil, String tmail, CTNMessage message);

        void openChatReportActivity(Activity activity, String myTamil, String chatId, int chatType, int fromHere);

        /**
         * Here sourceType is a boolean and sourceName is an int.
         */
        void openChatSendList(Activity activity, String myTamil, CTNMessage message, boolean sourceType, String source, int sourceName);

        void deleteChatInfo(int chatType, String myFeedId, String chatFeedId);

        void openChatRebotActivity(Activity activity, String myFeedId, String feedId);

        void openFilePreviewActivity(Activity activity, CTNMessage ctnMessage);
    }

}
