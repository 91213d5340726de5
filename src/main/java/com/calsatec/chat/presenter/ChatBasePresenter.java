/*
 * Runs the common logic of a chat screen. It loads and pages messages for one session, handles
 * taps on message bubbles (images, video, files, voice, links, cards, locations), and sends,
 * resends, revokes, copies, collects and deletes messages. Incoming messages, send results,
 * deletions and burn notices reach it as listener callbacks, and the ones for this session are
 * forwarded to the view. RxBus events refresh, add, update or delete bubbles, change the
 * background or set do-not-disturb. Database reads run on the computation scheduler and results go
 * to the view on the main thread. The caller must supply the message sender and the view before
 * setChatInfo, and must call onDestroyPresenter to unregister everything.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.email.t.message.R;
import com.garlatro.bean.ContinueUpLoadEvent;
import com.garlatro.bean.DoNotDisturbEvent;
import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.bean.chat.ChatSetBgEvent;
import com.garlatro.chat.firstcontact.FirstContactFragment;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.syvero.panel.call.ConstantCall;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.calsatec.chat.call.CallUtils;
import com.calsatec.chat.call.ChatVideoCallActivity;
import com.calsatec.chat.contract.ChatBaseContract;
import com.calsatec.chat.interfaces.InnerChatPresenter;
import com.calsatec.chat.interfaces.OnChatMsgReceiveListener;
import com.calsatec.chat.interfaces.OnMsgSendListener;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.HFunc;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.chat.utils.RefreshChatActivityEvent;
import com.calsatec.chat.utils.VoicePlayHelper;
import com.calsatec.chat.view.ChatMessageDetailFragment;
import com.calsatec.chat.view.ChatPhotoPreviewViewer;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.base.callback.ModelListener;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.module.TmailModel;
import com.calsatec.module.utils.MessageThumbUtils;
import com.calsatec.module.utils.MsgSendModel;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.notification.contract.OnNoticeEventListener;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.notification.utils.OpenFileUtils;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.body.NoticeBody;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.Feed;
import com.calsatec.sdk.message.MessageDocker;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.message.TmailDetail;
import com.calsatec.sdk.services.NativeApiServices;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Abstract base that concrete chat presenters extend. Many interface methods are left empty or
 * return null here, so a subclass must override them to give them behaviour. One instance serves a
 * single conversation, identified by mMyTmail, mTalkerTmail and mChatType, and by the session id
 * derived from them.
 */
abstract class ChatBasePresenter implements ChatBaseContract.Presenter, InnerChatPresenter, OnMsgSendListener, OnChatMsgReceiveListener, OnNoticeEventListener {
    /**
     * Built from the runtime class, so a subclass logs under its own class name rather than this
     * base class.
     */
    public String TAG=getClass().getName();
    String mMyTmail;
    String mTalkerTmail;
    /**
     * Package-private, so it can be set before initChatInfo runs; initChatInfo derives it only
     * while it is still empty.
     */
    String mSessionId;
    /**
     * Created in setChatBaseView. Every database read and write in this class goes through it, so
     * nothing that touches messages may run before the view has been set.
     */
    ChatBaseModel mChatBaseModel;
    /**
     * Set to null in onDestroyPresenter. Callbacks that can arrive late, such as voice finish,
     * RxBus events and the helpers below, check it for null before use.
     */
    ChatBaseContract.View mBaseView;
    public Activity mContext;
    /**
     * Created lazily on the first voice tap in onPlayVoice. It stays null until then, so the
     * sensor and stop calls all check for null.
     */
    private VoicePlayHelper mVoicePlayHelper;
    /**
     * Injected through setChatMessageSender. initChatInfo calls setSendInfo on it, so it must be
     * set before setChatInfo.
     */
    protected MessageSender mMessageSender;//消息发送器
    private int mChatType;
    /**
     * Created in setChatBaseView and filled by receiveRxBus. It holds every RxBus subscription so
     * onDestroyPresenter can cancel them together.
     */
    protected CompositeSubscription mSubscription;
    /**
     * Request code passed to the forward-contact picker in onRelayMessage.
     */
    private final int CHAT_RELAY_REQUEST = 1010;

    /**
     * Registers for send results, incoming messages and session events as soon as the presenter
     * exists. The matching unregistration happens only in onDestroyPresenter.
     */
    ChatBasePresenter() {
        MsgSendModel.getInstance().registerMessageSendListener(this);
        MessageDocker.getInstance().registerMessageReceiveListener(this);
        MessageDocker.getInstance().registerSessionListener(this);
    }

    /**
     * Must run first: it creates the model and the subscription container that receiveRxBus fills.
     * The view's context is cast to Activity, so the view has to be hosted by an Activity.
     */
    @Override
    public void setChatBaseView(ChatBaseContract.View view) {
        this.mBaseView = view;
        this.mContext = (Activity) mBaseView.getContext();
        mChatBaseModel = new ChatBaseModel();
        mSubscription = new CompositeSubscription();
        receiveRxBus();
    }

    /**
     * Needs the view and the message sender to be set already. The location message id from the
     * view decides whether the first page is the latest messages or a window around one message.
     */
    @Override
    public void setChatInfo(String myTmail, String talkerTmail, int chatType) {//初始化生命周期内唯一消息发送者所需要的参数
        initChatInfo(myTmail, talkerTmail, chatType);
        initChatMessages(mBaseView.getLocationMsgId());
    }

    /**
     * Fills the conversation identity, then restores the session state saved by the session model:
     * the draft text goes back into the control bar, and a positive unread count triggers a status
     * sync and sets up the offline view. A per-session signature is read from the session's ext
     * JSON under the key "signature_" plus the session id. A missing session or an empty ext skips
     * that step, and JSON that fails to parse is only printed.
     */
    void initChatInfo(String myTmail, String talkerTmail, int chatType) {
        mMyTmail = myTmail;
        mTalkerTmail = talkerTmail;
        mChatType = chatType;
        if(TextUtils.isEmpty(mSessionId)){
            mSessionId = ChatUtils.getSession(mChatType,myTmail,talkerTmail);
        }
        mMessageSender.setSendInfo(chatType, myTmail, mTalkerTmail);
        CTNSession mSession = new BusinessNoticeModel().getSession(mSessionId);
        if(mSession != null){
            mBaseView.setControlBarText(mSession.getDraft());
            if(mSession.getUnreadCount() > 0){
                syncSessionStatus(mSessionId);
            }
            mBaseView.setOfflineView(mSession.getUnreadCount());
        }
        // A null session yields an empty string here, which the following check treats as no ext,
        // so no signature is set.
        String ext = mSession != null ? mSession.getExt() : "";
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject object = new JSONObject(ext);
                String chatSignature = object.optString("signature_"+mSessionId);
                mMessageSender.setSignature(chatSignature);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mBaseView.setControlBarMark(myTmail);
        mBaseView.initCommonView(mChatType, myTmail, mTalkerTmail);
    }

    /**
     * An empty msgId loads the 15 most recent messages and shows them normally. Otherwise the view
     * receives a window around that message through showLocationMessages. The database work runs
     * on the computation scheduler, and the view update runs on the main thread.
     */
    @Override
    public void initChatMessages(String msgId) {
        Observable.just(msgId).map(new Func1<String, List<CTNMessage>>() {
            @Override
            public List<CTNMessage> call(String msgId) {
                List<CTNMessage> beans = null;
                if (TextUtils.isEmpty(msgId)) {
                    beans = mChatBaseModel.getChatMsgList(mSessionId, null, 15, true);
                } else {
                    // If the anchor message no longer exists in the database, the code falls back
                    // to the same query used for an empty msgId.
                    CTNMessage bean = mChatBaseModel.getChatMsgByMsgId(mSessionId, msgId);
                    if (bean != null) {
                        beans = mChatBaseModel.getChatMsgList(mSessionId, msgId, 15, false);
                        if (beans == null) {
                            beans = new ArrayList<>();
                        }
                        // The anchor goes first, followed by up to 15 messages read from it with
                        // the flag set to false.
                        beans.add(0, bean);
                        // Worked case: the anchor plus 4 later messages gives 5, which is fewer
                        // than 15. Another batch with the flag false is then appended from the
                        // last id, and a batch with the flag true from the anchor is put in front.
                        // The result can therefore exceed 15. The size cannot be 0 here because
                        // the anchor was just added.
                        if ((beans.size() < 15) && beans.size() > 0) {
                            String id = beans.get(beans.size() - 1).getMsgId();
                            List<CTNMessage> tempMsg = mChatBaseModel.getChatMsgList(mSessionId, id, 15, false);
                            if (tempMsg != null && !tempMsg.isEmpty()) {
                                beans.addAll(tempMsg);
                            }
                            List<CTNMessage> tempMsgBefore = mChatBaseModel.getChatMsgList(mSessionId, msgId, 15, true);
                            if (tempMsgBefore != null && !tempMsgBefore.isEmpty()) {
                                beans.addAll(0, tempMsgBefore);
                            }
                        }
                    } else {
                        beans = mChatBaseModel.getChatMsgList(mSessionId, null, 15, true);
                    }
                }
                // Every loaded message is stamped with this user's address before it reaches the
                // view, as in the paging methods and onMessageArrived.
                if (beans != null) {
                    for (CTNMessage bean : beans) {
                        bean.setMyTmail(mMyTmail);
                    }
                }
                return beans;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CTNMessage>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                IMLog.log_e(TAG,e,"initChatMessages is failed");
            }

            @Override
            public void onNext(List<CTNMessage> chatMessageBeans) {
                if (TextUtils.isEmpty(msgId)) {
                    mBaseView.showMessages(chatMessageBeans);
                } else {
                    mBaseView.showLocationMessages(chatMessageBeans, msgId);
                }
            }
        });
    }

    /**
     * A message that has a parent id is replaced by its parent, read fresh from the database, so
     * the view refreshes the thread's root bubble instead of adding the reply. The update is
     * dropped if the parent is missing or has empty content.
     */
    @Override
    public void receiveChatMessage(CTNMessage chatMessageBean) {
        if (chatMessageBean != null) {
            if (!TextUtils.isEmpty(chatMessageBean.getParentMsgId())) {
                chatMessageBean = mChatBaseModel.getChatMsgByMsgId(chatMessageBean.getSessionId(), chatMessageBean.getParentMsgId());
                if (chatMessageBean == null || TextUtils.isEmpty(chatMessageBean.getContent())) {
                    return;
                }
            }
            mBaseView.receiveChatMessage(chatMessageBean);
        }
    }

    @Override
    public void getPullDownChatMessages(String msgId, final int offset) {
        // Pull-down and pull-up load 15 messages each, in opposite directions from msgId. A failed
        // pull-down is logged and ends the loading like an empty page.
        Observable.just(msgId).map(new Func1<String, List<CTNMessage>>() {
            @Override
            public List<CTNMessage> call(String msgId) {
                List<CTNMessage> beans = mChatBaseModel.getChatMsgList(mSessionId, msgId, 15, true);
                if (beans != null) {
                    for (CTNMessage bean : beans) {
                        bean.setMyTmail(mMyTmail);
                    }
                }
                return beans;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CTNMessage>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                IMLog.log_e(TAG, e, "getPullDownChatMessages is failed");
                mBaseView.showPullDownMessages(null, offset);
            }

            @Override
            public void onNext(List<CTNMessage> chatMessageBean) {
                mBaseView.showPullDownMessages(chatMessageBean, offset);
            }
        });
    }

    /**
     * The flag false reads in the direction opposite to pull-down. A failure here reaches onError,
     * which is empty, so the view is never told that loading ended.
     */
    @Override
    public void getPullUpChatMessages(String msgId, final int offset) {
        Observable.just(msgId).map(new Func1<String, List<CTNMessage>>() {
            @Override
            public List<CTNMessage> call(String msgId) {
                List<CTNMessage> beans = mChatBaseModel.getChatMsgList(mSessionId, msgId, 15, false);
                if (beans != null) {
                    for (CTNMessage bean : beans) {
                        bean.setMyTmail(mMyTmail);
                    }
                }
                return beans;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CTNMessage>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<CTNMessage> chatMessageBean) {
                mBaseView.showPullUpMessages(chatMessageBean, offset);
            }
        });
    }

    @Override
    public InnerChatPresenter getInnerChatPresenter() {
        return this;
    }

    /**
     * The session status is synced first, while the model and session id are still in place. Then
     * every listener is unregistered and all references are released. Because mBaseView is already
     * null when stopVoicePlay runs, that call only stops the helper. Cancelling mSubscription
     * stops all RxBus handlers from receiving further events.
     */
    @Override
    public void onDestroyPresenter() {
        // 关闭聊天界面时,调用更新session相关项接口
        syncSessionStatus(mSessionId);
        MsgSendModel.getInstance().unRegisterMessageSendListener(this);
        MessageDocker.getInstance().unRegisterMessageReceiveListener(this);
        MessageDocker.getInstance().unRegisterSessionListener(this);
        mBaseView = null;
        // Removing the placeholder voice message keeps an unfinished recording from outliving the
        // screen.
        if (mMessageSender != null) {
            mMessageSender.clearEmptyVoice();
            mMessageSender = null;
        }
        mContext = null;
        stopVoicePlay();
        if (mVoicePlayHelper != null) {
            mVoicePlayHelper = null;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void sendChatMsgs(List<CTNMessage> chatMessageBeans) {
        mBaseView.addChatMessages(chatMessageBeans);
    }

    @Override
    public void onNavigationRightClick() {
        onNormalIconClick();
    }

    @Override
    public void onNavigationTitleClick() {
        onNormalTitleClick();
    }

    /**
     * Every tag change scrolls the list to the bottom. The switch has only a default branch, so no
     * tag value has its own handling.
     */
    @Override
    public void onTagChanged(int tagMark) {
        mBaseView.listViewToBottom();
        switch (tagMark) {
            default:
                return;
        }
    }

    @Override
    public void stopAudio() {
        stopVoicePlay();
    }

    /**
     * Adds a placeholder voice message to the list while recording is in progress.
     * stopSoundRecording removes it from both the sender and the view.
     */
    @Override
    public void startSoundRecording() {
        CTNMessage chatMessageSender = mMessageSender.sendEmptyVoice();
        mBaseView.addChatMessage(chatMessageSender);
    }

    @Override
    public void stopSoundRecording() {
        mMessageSender.clearEmptyVoice();
        mBaseView.deleteEmptyVoice();
    }

    @Override
    public void setChatMessageSender(MessageSender messageSender) {
        mMessageSender = messageSender;
    }

    /**
     * The progress value is stored differently by type. Type 3 (image body) keeps it as size, type
     * 10 (video body) keeps it as a string in the download info, and type 14 (file body) keeps it
     * as progress. Other types and null bodies are ignored and the view is not updated.
     */
    @Override
    public void updateMessageUploadProgress(CTNMessage bean, int progress) {
        if (bean != null && bean.getMsgBody() != null) {
            if (bean.getContentType() == 3) {
                ((CommonBody.ImageBody) bean.getMsgBody()).setSize(progress);
                mBaseView.updateChatMessage(bean);
            } else if (bean.getContentType() == 10) {
                ((CommonBody.VideoBody) bean.getMsgBody()).setDownloadInfo(progress + "");
                mBaseView.updateChatMessage(bean);
            }else if(bean.getContentType() == 14){
                ((CommonBody.FileBody) bean.getMsgBody()).setProgress(progress);
                mBaseView.updateChatMessage(bean);
            }
        }
    }

    /**
     * Addresses in an organisation domain always open read-only, whatever isEdit says. The reader
     * also gets a self-card flag, which is true when the address is one of this user's own
     * addresses.
     */
    @Override
    public void onGoCardDetail(String temail, String vCardUrl, CdtpContact cdtpContact, boolean isEdit) {
        boolean isEditOrgCard = ChatUtils.getInstance().isOrgDomain(temail);
        if (isEditOrgCard) {
            isEdit = false;
        }
        ChatReaderBean chatReaderBean = new ChatReaderBean();
        chatReaderBean.setTargetTmail(temail);
        chatReaderBean.setMyTemail(mMyTmail);
        chatReaderBean.setVcardInfo(vCardUrl);
        chatReaderBean.setCardid(-1);
        chatReaderBean.setEdit(isEdit);
        chatReaderBean.setIsmSelf(isMySelfCard(temail));
        chatReaderBean.setResultCode(101);
        if (cdtpContact != null) {
            chatReaderBean.setCdtpContact(cdtpContact);
        }
        chatReaderBean.setSource(1);
        MessageModel.getInstance().openVcardReader(mContext, chatReaderBean, null);
    }

    /**
     * Opens the preview over every image currently shown in the chat, starting at the tapped one.
     * Non-image messages and a destroyed view are ignored.
     */
    @Override
    public void onGoBigImg(View view, CTNMessage chatMessageBean) {
        if (mBaseView == null || chatMessageBean == null || chatMessageBean.getContentType() != 3) {
            return;
        }
        openPreview(view, mBaseView.getShownMessages(), chatMessageBean.getMsgId(), 3);
    }

    /**
     * Unlike openPreview, only the tapped view is given an anchor, keyed by indexMsgId, and the
     * viewer always starts at index 0 of the given list.
     */
    @Override
    public void onGoTopicImg(View view, String indexMsgId, List<CTNMessage> messages) {
        if (messages == null || messages.isEmpty() || mContext == null) {
            return;
        }
        viewer = ChatPhotoPreviewViewer.addToWindow(mContext);
        if (viewer != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Map<String, int[]> anchors = new HashMap<>();
            anchors.put(indexMsgId, new int[]{location[0],
                    location[1],
                    view.getWidth(),
                    view.getHeight()});
            viewer.setAnchors(anchors);
            viewer.setDataList(messages, 0);
        }
    }

    /**
     * Only type 5 messages with a location body open the map, using the body's latitude and
     * longitude.
     */
    @Override
    public void onGoLocation(CTNMessage messageInfo) {
        if (messageInfo == null || messageInfo.getContentType() != 5) {
            return;
        }
        CommonBody.LocationBody location = (CommonBody.LocationBody)messageInfo.getMsgBody() ;
        if(location == null) return;
        MessageModel.getInstance().openMapShowActivity(mContext, "",
                location.getLat(), location.getLon());
    }

    @Override
    public void onGoToonProtocal(String url) {
        // toon:// and tmail:// links go to their routes; any other link opens in the browser.
        if (!MessageModel.getInstance().openToonProtocal(mContext, mMyTmail, url, null) && !TextUtils.isEmpty(url)) {
            MessageModel.getInstance().openUri(mContext, url);
        }
    }

    @Override
    public void onGoUrl(CTNMessage chatMessageBean) {
        if (chatMessageBean == null || chatMessageBean.getMsgBody() == null) {
            return;
        }
        MessageModel.getInstance().openCommonWebActivity(mContext, mMyTmail, chatMessageBean, 0);
    }

    /**
     * The video body's status decides the action. Status 0 or 3 starts a download, 1 only shows
     * the downloading prompt, and 2 opens the single-video preview. Any other status does nothing.
     * Null messages, non-video types and null bodies are ignored.
     */
    @Override
    public void onGoVideoPlay(CTNMessage messageInfo, View thumb, boolean isSendBurnedMsg) {
        if (messageInfo != null && messageInfo.getContentType() == 10) {
            CommonBody.VideoBody video = (CommonBody.VideoBody) messageInfo.getMsgBody();
            if (video == null) return;
            switch (video.getStatus()) {
                case 0:
                case 3: {
                    downloadVideo(messageInfo);
                }
                break;
                case 1: {
                    ToastUtil.showTextViewPrompt(R.string.chat_file_video_downloading);
                }
                break;
                case 2: {
                    openVideoPreview(messageInfo, thumb);
                }
                break;
            }
        }
    }

    /**
     * Statuses 0, 3 and 4 start a download, asking first on mobile data. Status 1 shows the
     * downloading prompt for the three video formats only. Other formats have no break there and
     * fall into case 2, which opens the file preview. Status 2 opens the preview directly.
     */
    @Override
    public void onGoFileShow(CTNMessage messageInfo) {
        if (messageInfo != null && messageInfo.getContentType() == 14) {
            CommonBody.FileBody fileInfo = (CommonBody.FileBody) messageInfo.getMsgBody();
            if (fileInfo == null) return;
            switch (fileInfo.getStatus()) {
                case 0:
                case 3:
                case 4: {
                    showDownloadFileDialog(messageInfo);
                }
                break;
                case 1: {
                    if (isDisplayVideo(fileInfo)) {
                        ToastUtil.showTextViewPrompt(R.string.chat_file_video_downloading);
                        return;
                    }
                }
                case 2: {
                    openFilePreview(messageInfo);
                }
                break;
            }
        }
    }

    /**
     * Matches the file's format against exactly three video MIME types. A null body counts as not
     * a video.
     */
    private boolean isDisplayVideo(CommonBody.FileBody fileInfo) {
        return fileInfo != null && (TextUtils.equals(fileInfo.getFormat(), "video/mp4")
                || TextUtils.equals(fileInfo.getFormat(), "video/quicktime")
                || TextUtils.equals(fileInfo.getFormat(), "video/3gpp"));
    }

    private void showDownloadFileDialog(final CTNMessage messageInfo) {
        // A download on mobile data first asks for confirmation through a dialog. On any
        // other network it starts straight away.
        boolean ismob = NetWorkUtils.isMOBILE(mContext);
        if (ismob) {
            MessageModel.getInstance().showDialogWithTitle(mContext, mContext.getString(R.string.chat_flow_tips),
                    mContext.getString(R.string.chat_no_wifi_tips), mContext.getString(R.string.cancel),
                    mContext.getString(R.string.chat_continue), new Resolve<Integer>() {
                @Override
                public void call(Integer result) {
                    // The dialog reports the chosen button as an Integer, and only 1 continues
                    // with the download.
                    if (result == 1) {
                        downloadFile(messageInfo);
                    }
                }
            });
        } else {
            downloadFile(messageInfo);
        }
    }

    /**
     * The status is set to 1 before the transfer is handed to the attachment manager, so a later
     * tap takes the downloading branch. A file with an empty url is left untouched.
     */
    private void downloadFile(CTNMessage messageInfo) {
        if (mBaseView == null || messageInfo == null || messageInfo.getMsgBody() == null) {
            return;
        }
        CommonBody.FileBody fileInfo = (CommonBody.FileBody) messageInfo.getMsgBody();
        if (!TextUtils.isEmpty(fileInfo.getUrl())) {
            fileInfo.setStatus(1);
            ChatAttachmentManager.peekInstance().downloadFile(messageInfo);
        }
    }

    private void openFilePreview(final CTNMessage messageInfo) {
        OpenFileUtils.openFilePreview(mBaseView.getContext(), messageInfo);
    }


    /**
     * 打开视频播放
     *
     * @param messageInfo
     */
    private void openVideoPreview(final CTNMessage messageInfo, final View thumb) {
        // Wraps the single video in a list so it can share openPreview with images. Type 10 always
        // starts at index 0.
        final ArrayList<CTNMessage> mediaList = new ArrayList<>();
        mediaList.add(messageInfo);
        openPreview(thumb, mediaList, messageInfo.getMsgId(), 10);
    }

    /**
     * Every visible list item gets an anchor: its on-screen x, y, width and height, keyed by
     * message id. The location array is reused, but each anchor is a new array, so the entries
     * don't share values. For images, the list is filtered down to type 3 and the start index is
     * the position of messageId. Example: shown [text, image A, voice, image B] with B tapped
     * gives [A, B] and index 1. An id that isn't found leaves index 0.
     */
    private void openPreview(View thumb, List<CTNMessage> beans, String messageId, int type) {
        if (mContext == null || beans == null) {
            return;
        }
        viewer = ChatPhotoPreviewViewer.addToWindow(mContext);
        if (viewer != null) {
            Map<String, View> listViews = mBaseView.getListVisibleItemView();
            Map<String, int[]> anchors = new HashMap<>();
            int[] location = new int[2];
            for (Map.Entry<String, View> entry : listViews.entrySet()) {
                View view = entry.getValue();
                view.getLocationOnScreen(location);
                anchors.put(entry.getKey(), new int[]{location[0],
                        location[1],
                        view.getWidth(),
                        view.getHeight()});
            }
            viewer.setAnchors(anchors);
            if (type == 10) {
                viewer.setDataList(beans, 0);
            } else if (type == 3) {
                List<CTNMessage> picList = HFunc.filter(beans, new HFunc.Func1<CTNMessage, Boolean>() {
                    @Override
                    public Boolean call(CTNMessage item) {
                        return item.getContentType() == 3;
                    }
                });
                int size = picList.size();
                int index = 0;
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(messageId, picList.get(i).getMsgId())) {
                        index = i;
                        break;
                    }
                }
                viewer.setDataList(picList, index);
            }
        }
    }

    /**
     * Back closes an open preview and reports the press as handled. In every other case the stale
     * viewer reference is cleared and false lets the host handle back.
     */
    @Override
    public boolean onBackPress() {
        if (viewer != null && viewer.isShown()) {
            viewer.close();
            viewer = null;
            return true;
        }
        viewer = null;
        return false;
    }

    /**
     * Shared by openPreview, onGoTopicImg and onBackPress. It refers to the preview viewer most
     * recently added to the window.
     */
    private ChatPhotoPreviewViewer viewer;

    /**
     * Only type 2 messages with a voice body play. The first play creates the helper and registers
     * its sensor. Status 0 is changed to 3 and saved, then falls into case 3 because that case has
     * no break. Status 1, which playVoice sets while playing, acts as stop: it goes back to 3, the
     * bubble is updated, and playback stops. Other statuses are ignored.
     */
    @Override
    public void onPlayVoice(CTNMessage chatMessageBean) {
        if (mBaseView == null || chatMessageBean == null || chatMessageBean.getContentType() != 2) {
            return;
        }
        CommonBody.VoiceBody voiceBody = (CommonBody.VoiceBody) chatMessageBean.getMsgBody();
        if (voiceBody == null) return;
        if (mVoicePlayHelper == null) {
            mVoicePlayHelper = new VoicePlayHelper(mContext);
            registerSensor();
        }
        switch (voiceBody.getStatus()) {
            case 0: {
                voiceBody.setStatus(3);
                if (mChatBaseModel != null) {
                    mChatBaseModel.updateAddition(chatMessageBean);
                }
            }
            case 3: {
                if (TextUtils.isEmpty(voiceBody.getLocalPath()) || !new File(voiceBody.getLocalPath()).exists()) {
                    IMLog.log_i(TAG, "local voiceUrl is null");
                }
                if (TextUtils.isEmpty(voiceBody.getUrl())) {
                    IMLog.log_i(TAG, "http voiceUrl is null");
                }
                final String voiceUrl;
                // An existing local file is preferred. Only when it is missing is the remote url
                // downloaded, and playback starts from the downloaded path in onFinish.
                if (TextUtils.isEmpty(voiceBody.getLocalPath()) || !new File(voiceBody.getLocalPath()).exists()) {
                    voiceUrl = null;
                } else {
                    voiceUrl = voiceBody.getLocalPath();
                }
                // Any current playback is stopped before the new one starts. When neither a local
                // file nor a url exists, the code stops here and nothing plays.
                stopVoicePlay();
                if (!TextUtils.isEmpty(voiceUrl)) {
                    playVoice(voiceUrl, chatMessageBean);
                } else if (!TextUtils.isEmpty(voiceBody.getUrl())) {
                    ChatAttachmentManager.peekInstance().downloadFile(chatMessageBean, new FileTransferCallback() {
                        @Override
                        public void onFinish(int referenceId, String data) {
                            playVoice(data, chatMessageBean);
                        }

                        @Override
                        public void onFail(int referenceId, int errCode, String errMsg) {
                            stopVoicePlay();
                        }
                    });
                }
            }
            break;
            case 1:
                voiceBody.setStatus(3);
                mBaseView.updateChatMessage(chatMessageBean);
                stopVoicePlay();
        }
    }

    /**
     * Subscribes to five RxBus event types and adds each subscription to mSubscription so
     * onDestroyPresenter cancels them. Handlers check mBaseView because events can arrive after
     * the view is gone. Only the resend and do-not-disturb streams are moved to the main thread
     * here.
     */
    protected void receiveRxBus() {//接收RxBus
        Subscription refreshSub = RxBus.getInstance().toObservable(Intent.class)
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {//刷新聊天Activity
                        if (intent != null) {
                            // Only an Intent with the boolean extra refresh_chat_list set to true
                            // refreshes the view. Other Intents on the bus are ignored.
                            boolean isRefresh = intent.getBooleanExtra("refresh_chat_list", false);
                            if (isRefresh && mBaseView != null) {
                                mBaseView.updateView();
                            }
                        }
                    }
                });
        mSubscription.add(refreshSub);
        Subscription bgSub = RxBus.getInstance().toObservable(ChatSetBgEvent.class)
                .subscribe(new Subscriber<ChatSetBgEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ChatSetBgEvent chatSetBgEvent) {//接收聊天背景更换事件
                        if (mBaseView != null && chatSetBgEvent != null) {
                            mBaseView.setChatBackground(chatSetBgEvent.getChatBackground());
                        }
                    }
                });
        mSubscription.add(bgSub);

        Subscription registerEvent = RxBus.getInstance().toObservable(RefreshChatActivityEvent.class)
                .subscribe(new Subscriber<RefreshChatActivityEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RefreshChatActivityEvent event) {//接收聊天界面刷新事件
                        // An event with a null or empty list is dropped before the refresh type is
                        // read. Type 1 adds only the first message, type 2 updates each message,
                        // and type 3 deletes each message.
                        if (event == null || event.getMsgBeans() == null || event.getMsgBeans().size() == 0) {
                            return;
                        }
                        switch (event.getRefreshType()) {
                            case 1: {//添加消息
                                List<CTNMessage> addList = event.getMsgBeans();
                                if (addList == null || addList.isEmpty()) {
                                    return;
                                }
                                CTNMessage addBean = addList.get(0);
                                if (addBean != null) {
                                    int chatType = addBean.getType();
                                    String myFeedId = addBean.getMyTmail();
                                    String talker = addBean.getTalkerTmail();
                                    // The message is added only when its chat type, own address
                                    // and talker all match this conversation. This keeps events
                                    // for other chats out of this list.
                                    if (chatType == mChatType && !TextUtils.isEmpty(myFeedId)
                                            && !TextUtils.isEmpty(talker) && TextUtils.equals(myFeedId, mMyTmail)
                                            && TextUtils.equals(talker, mTalkerTmail)) {
                                        // 优先使用数据库中的消息
                                        CTNMessage messageInfo = mChatBaseModel.getChatMsgByMsgId(ChatUtils.getSession(chatType, myFeedId, talker), addBean.getMsgId());
                                        if (messageInfo != null && !TextUtils.isEmpty(messageInfo.getMsgId())) {
                                            addBean = messageInfo;
                                        }
                                        mBaseView.addChatMessage(addBean);
                                    }
                                }
                                break;
                            }
                            case 2: {//更新元素状态
                                List<CTNMessage> msgList = event.getMsgBeans();
                                if (msgList == null || msgList.isEmpty()) {
                                    return;
                                }
                                for (CTNMessage msg : msgList) {
                                    mBaseView.updateChatMessage(msg);
                                }
                                break;
                            }
                            case 3: {//删除消息
                                List<CTNMessage> delList = event.getMsgBeans();
                                for (CTNMessage bean : delList) {
                                    // onDeleteMessage removes each message from the database as
                                    // well as from the view.
                                    onDeleteMessage(bean);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
        mSubscription.add(registerEvent);
        Subscription resendSub = RxBus.getInstance().toObservable(ContinueUpLoadEvent.class)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ContinueUpLoadEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ContinueUpLoadEvent continueUpLoadEvent) {
                        if (continueUpLoadEvent != null && continueUpLoadEvent.getMsgBean() != null) {
                            // Resending goes through the same path as a user-triggered resend: the
                            // old copy is removed and the message is sent again.
                            onReSendChatMessage(continueUpLoadEvent.getMsgBean());
                        }
                    }
                });
        mSubscription.add(resendSub);
        Subscription doNotDistrubSubscribe = RxBus.getInstance().toObservable(DoNotDisturbEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DoNotDisturbEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            // Logged under a fixed tag instead of TAG.
                            IMLog.log_e("remark.rxbus.error", e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(DoNotDisturbEvent doNotDisturbEvent) {
                        if (doNotDisturbEvent != null && mBaseView != null) {
                            mBaseView.setDoNotDisturb(doNotDisturbEvent.isDistrub());
                        }
                    }
                });
        mSubscription.add(doNotDistrubSubscribe);
    }

    /**
     * 更新摘要和草稿
     *
     * @param draft
     */
    private void updateDigestAndDraft(String draft) {
        // Saves the given text as the session draft. It is called from setOnPause with the control
        // bar text, and initChatInfo restores it the next time.
        BusinessNoticeModel model = new BusinessNoticeModel();
        model.updateSessionDraft(mSessionId, draft);
    }

    /**
     * Only type 1 messages with a text body are copied, as plain text under the label chat_text,
     * followed by a success prompt. Any other type does nothing and shows no prompt.
     */
    @Override
    public void onCopyChatMessage(CTNMessage chatMessageBean) {
        if (chatMessageBean != null) {
            int type = chatMessageBean.getContentType();
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                MessageBody body = chatMessageBean.getMsgBody();
                if (body != null && type == 1) {
                    ClipData clip = ClipData.newPlainText("chat_text", ((CommonBody.TextBody) body).getText());
                    cmb.setPrimaryClip(clip);
                    ToastUtil.showTextViewPrompt(mBaseView.getContext().getString(R.string.copy_success));
                }
            }
        }
    }

    /**
     * Removes the message from the database first and then from the list. The RxBus delete event
     * uses this method too.
     */
    @Override
    public void onDeleteMessage(CTNMessage chatMessageBean) {//删除单条消息
        if (chatMessageBean != null) {
            mChatBaseModel.deleteChatMessage(chatMessageBean);
            mBaseView.deleteChatMessage(chatMessageBean);
        }
    }

    @Override
    public void onMessageLongClick(CTNMessage chatMessageBean) {
        if(chatMessageBean != null && chatMessageBean.getContentType() == 2){
            stopVoicePlay();
        }
    }

    /**
     * Voice playback is stopped before leaving the screen. The whole message is passed to the
     * detail fragment as a Serializable under the key chat_message_detail.
     */
    @Override
    public void onMessageManyClick(CTNMessage chatMessageBean) {
        if (chatMessageBean != null) {
            if (chatMessageBean.getContentType() == 2) {
                stopVoicePlay();
            }
            //打开聊天详情界面
            Bundle bundle = new Bundle();
            bundle.putSerializable("chat_message_detail", chatMessageBean);
            MessageModel.getInstance().openSingleFragment(mContext, "", bundle, ChatMessageDetailFragment.class);
        }
    }

    /**
     * The address details are looked up asynchronously and passed to
     * getTmailDetailByMessageHeadLongClick only on success with a non-null result. Failures are
     * ignored.
     */
    @Override
    public void onMessageHeadLongClick(String tmail) {
        if (!TextUtils.isEmpty(tmail)) {
            TmailModel.getInstance().queryTmailDetail(tmail, new ModelListener<TmailDetail>() {
                @Override
                public void onSuccess(TmailDetail tmailDetail) {
                    if (tmailDetail != null) {
                        getTmailDetailByMessageHeadLongClick(tmailDetail);
                    }
                }

                @Override
                public void onFail(int i, String s) {
                }
            });
        }
    }

    /**
     * Hook for subclasses. It is empty here, so a head long-click does nothing visible in the base
     * class.
     */
    protected void getTmailDetailByMessageHeadLongClick(TmailDetail tmailDetail) {

    }

    /**
     * Revoking is allowed only within 120 seconds of the message timestamp, with both times
     * truncated to whole seconds. Example: sent at second 1000, at second 1119 the integer
     * division gives 119/120 = 0 and the revoke is sent. At second 1120 it gives 1, and the dialog
     * is shown instead.
     */
    @Override
    public void onRevokeMessage(CTNMessage chatMessageBean) {
        if (chatMessageBean != null) {
            long currentTime = System.currentTimeMillis() / 1000;
            long receiveTime = chatMessageBean.getTimestamp() / 1000;
            int timeOut = 120;
            boolean isTimeOut = (currentTime - receiveTime) / timeOut >= 1;
            if (isTimeOut) {
                mBaseView.showOperateMessageDialog();
            } else {
                mMessageSender.sendRevokeMessage(chatMessageBean);
            }
        }
    }

    /**
     * Acts only on type 14 file messages while the model and view still exist.
     */
    @Override
    public void onCancelSendFile(CTNMessage messageInfo) {
        if (messageInfo != null && messageInfo.getContentType() == 14
                && mChatBaseModel != null && mBaseView != null) {
            ChatAttachmentManager.peekInstance().cancelUploadFile(messageInfo);
        }
    }

    @Override
    public void onCancelDownloadFile(CTNMessage messageInfo) {
        if (messageInfo != null && messageInfo.getContentType() == 14
                && mChatBaseModel != null && mBaseView != null) {
            ChatAttachmentManager.peekInstance().cancelDownloadFile(messageInfo);
        }
    }

    /**
     * Opens the contact picker for forwarding with request code 1010. onActivityResult is empty in
     * this class, so a subclass must handle the result.
     */
    @Override
    public void onRelayMessage(CTNMessage chatBean) {
        ChatModel model = new ChatModel();
        model.openChatSendList(mContext, mMyTmail, chatBean,
                false, mContext.getString(R.string.tmail_forwarding_message_contact),
                CHAT_RELAY_REQUEST);
    }

    /**
     * Opens the reply screen for this message's session and id in the current conversation. The
     * trailing 3 is passed to that screen unchanged.
     */
    @Override
    public void onReplyMessage(CTNMessage chatBean) {
        if(chatBean != null) {
            final String sessionId = chatBean.getSessionId();
            final String msgId = chatBean.getMsgId();
            MessageModel.getInstance().openChatReplyFragment(mContext, mMyTmail, mTalkerTmail, mChatType, sessionId, msgId,3);
        }
    }

    /**
     * The body's formatted JSON gets an extra picUrl field, which is empty except for video
     * thumbnails. If the formatted body isn't a JSON object, the parse fails and the unmodified
     * string is sent. The sender is the message's own address when isMyMsg() returns 0, and this
     * user's address otherwise. The user id comes from shared preferences under tuid.
     */
    @Override
    public void onCollectMessage(CTNMessage chatBean) {
        if (chatBean != null) {
            if (chatBean.getMsgBody() == null) {
                return;
            }
            String body = chatBean.getMsgBody().formatBody();
            String picUrl = "";
            if (chatBean.getMsgBody() instanceof CommonBody.VideoBody) {
                picUrl = getPicUrl((CommonBody.VideoBody) chatBean.getMsgBody());
            }
            try {
                JSONObject jsonObject = new JSONObject(body);
                jsonObject.put("picUrl", picUrl);
                body = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String senderFeedId = "";
            if (chatBean.isMyMsg() == 0) {
                senderFeedId = chatBean.getTmail();
            } else {
                senderFeedId = mMyTmail;
            }
            MessageModel.getInstance().addCollection(SharedPreferencesUtil.getInstance().getObject("tuid", String.class),
                    chatBean.getMsgId(), String.valueOf(chatBean.getContentType()), body, senderFeedId, null, mMyTmail,
                    new Resolve<Observable<String>>() {
                        @Override
                        public void call(Observable<String> resultObservable) {
                            resultObservable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<String>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            IMLog.log_e(TAG, "addCollection exception: " + e.toString());
                                        }

                                        @Override
                                        public void onNext(String result) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                // A reply containing a non-empty collectId shows the
                                                // collected prompt. A reply that is not valid JSON
                                                // is only printed.
                                                if (result != null && !TextUtils.isEmpty(jsonObject.optString("collectId"))) {
                                                    ToastUtil.showTextViewPrompt(R.string.message_has_collect);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    },
                    new Reject() {
                        @Override
                        public void call(Exception e) {
                            IMLog.log_e(TAG, e, "onCollectMessage is failed");
                        }
                    });
        }
    }

    /**
     * Sizes the thumbnail between 35% of the screen width and 35% of that. On a 1080-pixel screen
     * the limits are 378 and about 132 pixels, and ChatUtils fits the video's own dimensions
     * between them.
     */
    private String getPicUrl(CommonBody.VideoBody videoInfo){
        double maxLength = ScreenUtil.widthPixels * 0.35;
        double minLength = ScreenUtil.widthPixels * 0.35 * 0.35;
        int[] wh = ChatUtils.getInstance().buildViewSize(videoInfo.getVideoPicWidth(), videoInfo.getVideoPicHeight(), maxLength, minLength);
        return MessageThumbUtils.buildVideoThumbUrl(videoInfo.getVideoUrl(), wh[0], wh[1]);
    }

    /**
     * Returns the requested mode unchanged after switching the list.
     */
    @Override
    public boolean changeListMode(boolean isMultiSelect) {
        mBaseView.setListViewMode(isMultiSelect);
        return isMultiSelect;
    }

    /**
     * The old copy is removed permanently with realDeleteChatMessage and also taken off the list.
     * Then it is sent again, and whatever the sender returns is added back through sendChatMsgs.
     * mMessageSender must still be set, because a resend event after destroy would find it null.
     */
    @Override
    public void onReSendChatMessage(final CTNMessage chatMessageBean) {
        if (chatMessageBean != null) {
            mChatBaseModel.realDeleteChatMessage(chatMessageBean);
            mBaseView.deleteChatMessage(chatMessageBean);
            sendChatMsgs(mMessageSender.sendMessage(chatMessageBean));
            JSONObject eventJson = new JSONObject();
            try {
                eventJson.put("msg_id", chatMessageBean.getMsgId());
                eventJson.put("msg_size", chatMessageBean.getContent().length());
                eventJson.put("msg_type", chatMessageBean.getContentType());
            } catch (Exception e) {
                IMLog.log_e(TAG,e,"onReSendChatMessage is failed");
            }
        }
    }

    @Override
    public void registerSensor() {
        if (mVoicePlayHelper != null) {
            mVoicePlayHelper.registerListener();
        }
    }

    @Override
    public void unRegisterSensor() {
        if (mVoicePlayHelper != null) {
            mVoicePlayHelper.unRegisterListener();
        }
    }

    /**
     * Leaving the screen stops the proximity listener and any playback, saves the current input as
     * the draft, marks the session read and asks the session list to refresh this item. All of it
     * needs mBaseView and mChatBaseModel to still be set.
     */
    @Override
    public void setOnPause() {
        if (mVoicePlayHelper != null) {
            mVoicePlayHelper.unRegisterListener();
        }
        stopVoicePlay();
        updateDigestAndDraft(mBaseView.getControlBarText());
        mChatBaseModel.updateSessionRead(mSessionId);
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.refreshItem(mSessionId));
    }

    /**
     * Informs the native chat server that this session is being viewed. The call runs through
     * TaskDispatcher rather than directly on the caller's thread.
     */
    @Override
    public void setOnShow() {
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                NativeApiServices.ChatServer.enterSession(mSessionId);
            }
        });
    }

    @Override
    public void handleVideoCall() {}

    /**
     * Each check stops the call before it starts: call permission first, then network
     * availability, then the connection for this user's address. Only a call that passes all three
     * reaches makeVideoCall.
     */
    @Override
    public void openVideoCall(boolean isVideo) {
        if(!CallUtils.patchCallPermission(mContext, true, isVideo)){
            return;
        }
        boolean network = NetWorkUtils.isNetworkAvailable(mContext);
        if (!network) {
            MessageModel.getInstance().showDialogWithNoBtn(mContext, "", mContext.getString(R.string.call_no_network));
            return;
        }
        boolean connect = MessageDocker.getInstance().isConnected(mMyTmail);
        if (!connect) {
            MessageModel.getInstance().showDialogWithNoBtn(mContext, "", mContext.getString(R.string.call_no_connection));
            return;
        }
        makeVideoCall(isVideo);
    }

    /**
     * The session id is used as the call channel, which handleSendStatus later compares against
     * when it hangs up on failure. singleChat is true only when the chat type is 0. The operator
     * name is the first element that getTmailRNT returns.
     */
    protected void makeVideoCall(boolean isVideo) {
        ChatModel.VideoCallBundle bundle = new ChatModel.VideoCallBundle();
        bundle.myFeedId = mMyTmail;
        bundle.talker = mTalkerTmail;
        bundle.singleChat = (this.mChatType == 0 ? true:false);
        bundle.operation = (isVideo?ConstantCall.CallOperation.INITIATE_VIDEO_CALL.toString():ConstantCall.CallOperation.INITIATE_AUDIO_CALL.toString());
        bundle.channelId = mSessionId;
        bundle.operatorName = ChatUtils.getTmailRNT(mMyTmail, mTalkerTmail)[0];
        ChatModel model = new ChatModel();
        model.openVideoActivity(mContext, bundle);
    }

    @Override
    public void clearChatAtMembers() {

    }

    /**
     * The base class has no unread query and returns null. onUnReadMessagesClickListener then
     * passes null to the view unless a subclass overrides this.
     */
    @Override
    public List<CTNMessage> getUnReadMessagesByCount(long currentSeqId, int count) {
        return null;
    }

    /**
     * Runs the unread query on the computation scheduler, starting from the clicked message's
     * sequence id, and scrolls the view on the main thread. Errors are dropped without notice.
     */
    @Override
    public void onUnReadMessagesClickListener(CTNMessage unReadMessage, final int unReadCount) {
        Observable.just(unReadMessage).map(new Func1<CTNMessage, List<CTNMessage>>() {
            @Override
            public List<CTNMessage> call(CTNMessage chatMessageBean) {
                return getUnReadMessagesByCount(chatMessageBean.getSeqId(), unReadCount);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()) .subscribe(new Subscriber<List<CTNMessage>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<CTNMessage> chatMessageBeen) {
                mBaseView.scrollUnReadMessages(chatMessageBeen);
            }
        });
    }

    @Override
    public String getMyTmail() {
        return mMyTmail;
    }

    @Override
    public String getTalkerTmail() {
        return mTalkerTmail;
    }

    @Override
    public void showNewMessageCount() {

    }

    @Override
    public void syncSessionStatus(String sessionId) {
        mChatBaseModel.syncSessionStatus(sessionId);
    }

    /**
     * Delegates to handleVideoCall, which is empty in this class.
     */
    @Override
    public void openVideoCall() {
        handleVideoCall();
    }

    // 下载视频
    private void downloadVideo(CTNMessage messageBean) {
        // Sets status 1 and refreshes the bubble before starting the transfer, so a second tap
        // only shows the downloading prompt. A video with an empty url is left untouched.
        if (messageBean == null || messageBean.getContentType() != 10) {
            return;
        }
        CommonBody.VideoBody video = (CommonBody.VideoBody) messageBean.getMsgBody();
        if(video == null || TextUtils.isEmpty(video.getVideoUrl())) return;
        video.setStatus(1);
        mBaseView.updateChatMessage(messageBean);
        ChatAttachmentManager.peekInstance().downloadFile(messageBean);
    }

    /**
     * Also returns early if the helper was never created, since only onPlayVoice creates it. The
     * bubble shows status 1 while playing. Both finish and error set it back to 3, refresh the
     * bubble and report the message id to the view.
     */
    private void playVoice(String url, final CTNMessage chatBean){
        if (TextUtils.isEmpty(url) || chatBean == null || chatBean.getMsgBody() == null || mBaseView == null) {
            return;
        }
        if (mVoicePlayHelper == null) {
            return;
        }
        final CommonBody.VoiceBody voiceInfo = (CommonBody.VoiceBody) chatBean.getMsgBody();
        voiceInfo.setStatus(1);
        mBaseView.updateChatMessage(chatBean);
        mVoicePlayHelper.setOnVoiceFinishListener(new VoicePlayHelper.OnVoiceFinishListener() {
            @Override
            public void onFinish() {
                voiceInfo.setStatus(3);
                if (mBaseView != null) {
                    mBaseView.updateChatMessage(chatBean);
                    mBaseView.getVoiceMessageMsgId(chatBean.getMsgId());
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError() {
                onFinish();
            }
        });
        mVoicePlayHelper.startVoice(url);
    }

    /**
     * Null checks let this run after onDestroyPresenter has cleared the view or before any voice
     * has been played.
     */
    private void stopVoicePlay(){
        if(mBaseView != null){
            mBaseView.cancelVoicePlay();
        }
        if(mVoicePlayHelper != null) {
            mVoicePlayHelper.stopVoice();
        }
    }


    /**
     * True when the address is one of the addresses returned by TmailInitManager. A null list
     * gives false.
     */
    private boolean isMySelfCard(String temail) {
        List<String> temails = new TmailInitManager().getTemails();
        return temails != null && temails.contains(temail);
    }

    /**
     * 互动消息的action，如同意等
     *
     * @param noticeBody
     * @param agree
     */
    @Override
    public void handRelationAction(NoticeBody noticeBody, boolean agree) {

    }

    @Override
    public void onShowBurnMessage(CTNMessage messageBean) {

    }

    @Override
    public void onSendVideoCall(CTNMessage chatBean) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFragmentResult(String personTmail, Object data) {

    }

    @Override
    public void onChatAtMember() {

    }

    @Override
    public Map<String, Feed> getChatAtMembers() {
        return null;
    }

    @Override
    public void onSendResult(String sessionId, String msgId, long seqId, int result) {
        handleSendStatus(sessionId, msgId, seqId, result);
    }

    /**
     * Messages for other sessions are dropped. Voice files are downloaded before the message goes
     * through receiveChatMessage, which may swap a reply for its parent.
     */
    @Override
    public void onMessageArrived(CTNMessage chatMessageBean) {
        if (chatMessageBean == null) {
            IMLog.log_i(TAG, "onMessageReceived bean is null");
            return;
        }
        if (!TextUtils.equals(chatMessageBean.getSessionId(), mSessionId)) {
            return;
        }
        chatMessageBean.setMyTmail(mMyTmail);
        doHandleVoiceMessage(chatMessageBean);
        receiveChatMessage(chatMessageBean);
    }

    /**
     * 处理语音消息 ps:当前只需要下载语音文件，普通文件不需要下载
     *
     * @param messageBean
     */
    protected void doHandleVoiceMessage(CTNMessage messageBean) {
        //收到消息后 先下载语音资源
        if (messageBean.getContentType() == 2) {
            ChatAttachmentManager.peekInstance().downloadFile(messageBean);
        }
    }

    /**
     * For a reply, the parent bubble is refreshed instead of the reply. Type 2 messages look up
     * the parent with getTopicReply, and other types read the parent by id. Voice playback stops
     * on every call, even when the session does not match.
     */
    @Override
    public void onOperateMsgResp(String sessionId, String msgId, int operateType, boolean needUpdate) {
        if (mSessionId != null && TextUtils.equals(sessionId,mSessionId)) {
            CTNMessage operateBean = mChatBaseModel.getChatMsgByMsgId(sessionId,msgId);
            if (operateBean != null && !TextUtils.isEmpty(operateBean.getParentMsgId())) {
                CTNMessage parentBean;
                if(operateBean.getType() == 2) {
                    parentBean = ChatDBManager.getTopicReply(operateBean.getSessionId());
                }else{
                    parentBean = mChatBaseModel.getChatMsgByMsgId(sessionId, operateBean.getParentMsgId());
                }
                mBaseView.updateChatMessage(parentBean);
            } else {
                mBaseView.updateChatMessage(operateBean);
            }
        }
        stopVoicePlay();
    }

    /**
     * Any offline-message notice for this session clears the list. The sequence range is not used.
     */
    @Override
    public void onOfflineMessage(String sessionId, long beginSeqId, long endSeqId) {
        if(TextUtils.equals(sessionId,mSessionId)) {
            mBaseView.clearChatMessages();
        }
    }

    /**
     * Burn notices for this session go through the same path as arrivals, without downloading
     * voice.
     */
    @Override
    public void onMsgBurnedResp(CTNMessage bean) {
        if (bean == null) {
            IMLog.log_i(TAG,"onMsgBurnedResp bean is null");
            return;
        }
        if (!TextUtils.equals(bean.getSessionId(),mSessionId)) {
            return;
        }
        bean.setMyTmail(mMyTmail);
        receiveChatMessage(bean);
    }

    /**
     * The parent of a deleted reply is refreshed before the reply is removed from the list by id.
     * The parent lookup has to happen first, while the deleted message can still be read for its
     * parent id.
     */
    @Override
    public void onMsgDeleted(String sessionId, String msgId) {
        if(TextUtils.equals(sessionId,mSessionId)) {
            CTNMessage deleteBean = mChatBaseModel.getChatMsgByMsgId(sessionId,msgId);
            if (deleteBean != null && !TextUtils.isEmpty(deleteBean.getParentMsgId())) {
                CTNMessage parentBean;
                if(deleteBean.getType() == 2) {
                    parentBean = ChatDBManager.getTopicReply(deleteBean.getSessionId());
                }else{
                    parentBean = mChatBaseModel.getChatMsgByMsgId(sessionId, deleteBean.getParentMsgId());
                }
                mBaseView.updateChatMessage(parentBean);
            }
            mBaseView.deleteChatMessage(msgId);
        }
    }

    @Override
    public void onSessionChanged(String s) {

    }

    @Override
    public void onUnreadChanged(String s) {

    }

    @Override
    public void onImportantMessageEvent(int i) {

    }

    @Override
    public void onSyncGroutNotice(String s) {

    }

    @Override
    public void onSyncGroutMemberNotice(String s) {

    }


    /**
     * 处理消息发送状态
     *
     * @param seqId
     * @param result
     */
    private void handleSendStatus(String sessionId, String msgId, long seqId, int result) {
        // Result 0 maps to status 1 and every other result maps to status 2.
        int msgSendStatus = result == 0 ? 1 : 2;
        switch (result) {
            // On success only replies need work: their parent or topic bubble is refreshed so it
            // reflects the delivered reply.
            case 0: {
                CTNMessage successBean = mChatBaseModel.getChatMsgByMsgId(sessionId,msgId);
                if (successBean != null && !TextUtils.isEmpty(successBean.getParentMsgId())) {
                    CTNMessage parentBean;
                    if(successBean.getType() == 2) {
                        parentBean = ChatDBManager.getTopicReply(successBean.getSessionId());
                    }else{
                        parentBean = mChatBaseModel.getChatMsgByMsgId(sessionId, successBean.getParentMsgId());
                    }
                    mBaseView.updateChatMessage(parentBean);
                }
            }
            break;
            // A local notice with the forbid text is created, saved to the database and the
            // session list, and shown. Its timestamp is one more than the failed message's, or the
            // current time if that message is missing, so it lands right after the failed message.
            case 1: {
                CTNMessage failBean = mChatBaseModel.getChatMsgByMsgId(sessionId,msgId);
                TNMessage bean = mMessageSender.buildChatIMNotice(mContext.getString(R.string.chat_send_forbid_fail));
                if(!TextUtils.isEmpty(mMyTmail)){
                    bean.setTmail(mMyTmail);
                    bean.setMyTmail(mMyTmail);
                }
                if(!TextUtils.isEmpty(mTalkerTmail)){
                    bean.setTalkerTmail(mTalkerTmail);
                }
                bean.setSendStatus(1);
                bean.setType(mChatType);
                bean.setSessionId(sessionId);
                bean.setSeqId(seqId);
                bean.setTimestamp(failBean != null ? failBean.getTimestamp()+1 : System.currentTimeMillis());
                mChatBaseModel.addChatMsg(bean);
                new BusinessNoticeModel().addSession(bean);
                mBaseView.addChatMessage(bean);
            }
            break;
            // Codes 461 and 464 show the same prompt. Code 8 shows a fixed-text dialog and code
            // -1000 another prompt. Any other non-zero result only marks the message as status 2.
            case 461:
            case 464:{
                ToastUtil.showTextViewPrompt(R.string.msg_ack_blocked);
            }
            break;
            case 8:{
                MessageModel.getInstance().showDialogWithNoBtn(mContext,null,"名片不支持聊天");
                break;
            }
            case -1000:{
                ToastUtil.showTextViewPrompt(R.string.msg_ack_mail_over);
            }
        }
        // Every non-zero result schedules a check 500 ms later. If the current call activity uses
        // this session as its channel, it receives a peer hang-up. new Handler() binds to the
        // calling thread's Looper, so this method must run on a thread that has one.
        if(msgSendStatus != 1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatVideoCallActivity callActivity =ChatVideoCallActivity.getInstance();
                    if(callActivity !=null && mSessionId.equals(callActivity.getChannelId())){
                        callActivity.onPeerHangup();
                    }else{
                        IMLog.log_e("call", "CALL, channelId is not match");
                    }
                }
            }, 500);
        }
        // Runs last for every result, so the bubble's status changes after any notice or prompt
        // above has been handled.
        mBaseView.changeChatMessageStatus(sessionId, msgId, msgSendStatus);
    }

    @Override
    public void onStickMessage(CTNMessage msgBean, boolean isSticked){

    }

    @Override
    public void onMsgSticked(CTNMessage msgBean, boolean isSticked){

    }

    @Override
    public void onGroupAtMsgCountChanged(String sessionId, int count) {

    }
}
