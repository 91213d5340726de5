/*
 * Routes outgoing chat messages through one shared instance. sendMessage sends plain messages at
 * once and sends attachment messages through handleUpload. handleUpload stores each message via
 * sendChatMessage, then either passes it to MessageDocker when the body already has a remote
 * location or starts an upload through ChatAttachmentManager. handleSend chooses between sending
 * and onSendFail by status, and onSendFail and dispatchMsgAck both report results to the
 * registered listeners. filterMessage rebuilds a message's content from its body and rejects
 * oversized original images and mails before upload.
 */
package com.calsatec.module.utils;

import android.text.TextUtils;

import com.syvero.toon.scan.utils.RxBus;
import com.calsatec.chat.interfaces.OnMsgSendListener;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MailBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.chat.ChatManager;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.MessageDocker;
import com.calsatec.sdk.message.TNMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MsgSendModel {

    /**
     * Value posted on RxBus when a non-original image file has been prepared and has passed
     * filterMessage, just before its upload starts.
     */
    public static final int COMPRESS_COMPLETE = 1001;

    private static final String TAG = MsgSendModel.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and returns the same
     * object on every call.
     */
    private static MsgSendModel instance = new MsgSendModel();

    /**
     * Listeners told of each send result; they are added and removed under the instance lock, and
     * registering one twice is refused.
     */
    private List<OnMsgSendListener> mSendListeners;

    private MsgSendModel() {
        mSendListeners = new ArrayList<>();
    }

    public static MsgSendModel getInstance() {
        return instance;
    }

    /**
     * 注册消息监听
     *
     * @param listener
     */
    public synchronized void registerMessageSendListener(OnMsgSendListener listener) {
        // contains uses equals, so registering the same listener twice leaves one entry and it is
        // notified once per result.
        if (!mSendListeners.contains(listener)) {
            mSendListeners.add(listener);
        }
    }

    /**
     * 注销消息监听
     *
     * @param listener
     */
    public synchronized void unRegisterMessageSendListener(OnMsgSendListener listener) {
        // A null listener is ignored rather than searched for in the list.
        if (listener == null) {
            return;
        }
        mSendListeners.remove(listener);
    }

    /**
     * 派发消息发送状态
     *
     * @param sessionId
     * @param msgId
     * @param seqId
     * @param errorCode
     */
    public void dispatchMsgAck(String sessionId, String msgId, long seqId, int errorCode) {
        if (errorCode == 0) {
            JSONObject object = new JSONObject();
            try {
                object.put("msg_id", msgId);
            } catch (Exception e) {
                IMLog.log_e(TAG, "msg ack track error!!!");
            }
        }
        // A copy of the list is taken under the lock used by register and unregister, so
        // listeners may register or unregister from inside onSendResult.
        List<OnMsgSendListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mSendListeners);
        }
        for (OnMsgSendListener listener : listeners) {
            listener.onSendResult(sessionId, msgId, seqId, errorCode);
        }
    }

    /**
     * 外部发送消息
     *
     * @param bean
     */
    public void sendMessage(TNMessage bean) {
        // A null message is dropped silently and no listener hears of it.
        if (bean == null) {
            return;
        }

        // Plain messages go out with status 3 and the upload marked finished, so handleSend passes
        // them straight to MessageDocker.
        if (isAttachMessage(bean)) {
            //附件消息，必须要先上传成功，才能保存
            handleUpload(bean);
        } else {
            //普通消息直接发送
            sendChatMessage(bean, 3, true);
        }
    }

    /**
     * 撤回某条消息
     *
     * @param message
     */
    public void revokeMessage(CTNMessage message) {
        ChatManager.getInstance().revokeMessage(message);
    }

    /**
     * 发送消息逻辑
     */
    private void sendChatMessage(final TNMessage bean, int status, boolean isUpLoadFinish) {
        // A message without a msgId is neither stored nor sent, and no listener is told.
        if (bean == null || TextUtils.isEmpty(bean.getMsgId())) {
            return;
        }

        // Filled in before storage so that the session lookup in onSendFail works with a non-null
        // owner.
        if (bean.getMyTmail() == null) {
            //发送消息，默认给MyTmail赋值
            bean.setMyTmail(bean.getTmail());
        }

        if (isAttachMessage(bean)) {
            //附件消息直接入库,等待encode解析
            bean.setSendStatus(status);
        }

        // The message is stored through ChatBaseModel whether or not its upload has finished, so
        // an attachment still uploading is already recorded with the status set above.
        ChatBaseModel baseModel = new ChatBaseModel();
        baseModel.addChatMsg(bean);

        // When false the message is only stored; handleSend is not reached from this method.
        if (isUpLoadFinish) {
            handleSend(bean, status);
        }

    }

    private boolean isAttachMessage(CTNMessage bean) {
        if (bean == null) {
            return false;
        }
        // Content types 10, 3, 2, 14, 12 and 22 are exactly the cases handleUpload casts to a
        // video, image, voice, file, gif or mail body; any other type returns false and never
        // reaches handleUpload.
        return bean.getContentType() == 10 ||
                bean.getContentType() == 3 ||
                bean.getContentType() == 2 ||
                bean.getContentType() == 14 ||
                bean.getContentType() == 12 ||
                bean.getContentType() == 22;
    }

    /**
     * 处理消息发送
     */
    public void handleSend(final TNMessage bean, final int status) {
        // Only statuses 3 and 1 reach MessageDocker; any other value, such as the 2 used by the
        // image error paths, goes to onSendFail with result -1.
        if (status == 3 || status == 1) {
            MessageDocker.getInstance().sendMessage(bean);
        } else {
            onSendFail(bean, status, -1);
        }
    }

    private void onSendFail(TNMessage bean, int status, int result) {
        // For attachment messages the failed status is written onto the message, the session is
        // looked up, and the message is stored and its session added to the business notice model;
        // other messages are only reported to listeners.
        if (isAttachMessage(bean)) {
            bean.setSendStatus(status);
            ChatUtils.getSession(bean.getType(), bean.getMyTmail(), bean.getTalkerTmail());
            ChatDBManager.addMessage(bean);
            (new BusinessNoticeModel()).addSession(bean);
        }

        for (OnMsgSendListener listener : mSendListeners) {
            listener.onSendResult(bean.getSessionId(), bean.getMsgId(), bean.getSeqId(), result);
        }
    }

    /**
     * @description 要进行上传的附件类型消息
     */
    private void handleUpload(final TNMessage bean) {
        // Both the message and its body are required, because every branch below casts the body.
        if (bean == null || bean.getMsgBody() == null) {
            IMLog.log_e(TAG, "handleUpload is failed: bean is null");
            return;
        }
        try {
            boolean isUpLoad;
            // Each branch stores the message with status 3 via sendChatMessage, sending it at once
            // only when the body already has a remote location, and otherwise starts an upload;
            // unlisted content types do nothing, so the message is neither stored nor sent.
            switch (bean.getContentType()) {
                case 2:
                    CommonBody.VoiceBody voiceBean = (CommonBody.VoiceBody) bean.getMsgBody();
                    //如果Url不为空，直接发送
                    isUpLoad = !TextUtils.isEmpty(voiceBean.getUrl());
                    sendChatMessage(bean, 3, isUpLoad);
                    if (!isUpLoad) {
                        ChatAttachmentManager.peekInstance().uploadFile(bean);
                    }
                    break;
                case 3:
                    final CommonBody.ImageBody imgInfo = (CommonBody.ImageBody) bean.getMsgBody();
                    //如果Url不为空，直接发送
                    isUpLoad = !TextUtils.isEmpty(imgInfo.getUrl());
                    sendChatMessage(bean, 3, isUpLoad);
                    if (isUpLoad) {
                        return;
                    }
                    // The image file is prepared on the computation scheduler, its width and
                    // height are written into the body on that thread, and the result is delivered
                    // on the main thread.
                    ChatUtils.getInstance().setImgChatInfo(bean)
                            .subscribeOn(Schedulers.computation())
                            .flatMap(new Func1<File, Observable<File>>() {
                                @Override
                                public Observable<File> call(File file) {
                                    // The array is read here as width at index 0 and height at
                                    // index 1.
                                    int[] dimension = ChatUtils.getInstance().getImageSize(file.getAbsolutePath());
                                    imgInfo.setW(dimension[0]);
                                    imgInfo.setH(dimension[1]);
                                    return Observable.just(file);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<File>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failure while preparing the file still rebuilds content
                                    // from the body, then status 2 makes handleSend report failure
                                    // with -1 instead of sending.
                                    MsgUtils.buildSendMessageBean(bean);
                                    handleSend(bean, 2);
                                }

                                @Override
                                public void onNext(File file) {
                                    String imgPath;
                                    // A missing file is reported as a failure, as in onError.
                                    if (file == null || !file.exists()) {
                                        MsgUtils.buildSendMessageBean(bean);
                                        handleSend(bean, 2);
                                        return;
                                    }
                                    imgPath = file.getAbsolutePath();
                                    imgInfo.setBigImagePath(imgPath);
                                    // filterMessage also rebuilds content from the body; when it
                                    // rejects the image it has already reported failure, so no
                                    // upload starts. For example, a 40 MB original is rejected,
                                    // while a 40 MB non-original passes.
                                    if (!filterMessage(bean)) {
                                        if (!imgInfo.isOriginal()) {
                                            RxBus.getInstance().send(COMPRESS_COMPLETE);
                                        }
                                        ChatAttachmentManager.peekInstance().uploadFile(bean);
                                    }
                                }
                            });
                    break;
                case 12:
                    final CommonBody.GifBody gifBody = (CommonBody.GifBody) bean.getMsgBody();
                    //如果Path为空，直接发送
                    isUpLoad = TextUtils.isEmpty(gifBody.getLocalPath());
                    sendChatMessage(bean, 3, isUpLoad);
                    if (!isUpLoad) {
                        ChatAttachmentManager.peekInstance().uploadFile(bean);
                    }
                    break;
                case 10:
                    final CommonBody.VideoBody videoBean = (CommonBody.VideoBody) bean.getMsgBody();
                    //如果Url不为空，直接发送
                    isUpLoad = !TextUtils.isEmpty(videoBean.getVideoUrl());
                    sendChatMessage(bean, 3, isUpLoad);
                    if (!isUpLoad) {
                        ChatAttachmentManager.peekInstance().uploadFile(bean);
                    }
                    break;
                case 14:
                    final CommonBody.FileBody fileBean = (CommonBody.FileBody) bean.getMsgBody();
                    //如果Url不为空，直接发送
                    isUpLoad = !TextUtils.isEmpty(fileBean.getUrl());
                    sendChatMessage(bean, 3, isUpLoad);
                    if (!isUpLoad) {
                        ChatAttachmentManager.peekInstance().uploadFile(bean);
                    }
                    break;
                case 22:
                    // The mail is filtered before it is stored, so a mail over the size limit is
                    // reported through onSendFail and never reaches sendChatMessage.
                    MailBody body = (MailBody) bean.getMsgBody();
                    //预处理
                    if (!filterMessage(bean)) {
                        //如果Url不为空，直接发送
                        isUpLoad = !TextUtils.isEmpty(body.url);
                        sendChatMessage(bean, 3, isUpLoad);
                        if (!isUpLoad) {
                            ChatAttachmentManager.peekInstance().uploadFile(bean);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception in the branches, such as a body that is not of the type its content
            // type implies, is logged and reported as a failure with status 2 and result -1.
            IMLog.log_e(TAG, e, " is failed:");
            onSendFail(bean, 2, -1);
        }
    }

    /**
     * @return 过滤违法消息
     */
    private boolean filterMessage(TNMessage bean) {
        //构造Body
        if (bean == null) {
            return false;
        }
        // Content and addition are rebuilt from the body before the size checks, whatever the
        // outcome.
        MsgUtils.buildSendMessageBean(bean);
        MessageBody body = bean.getMsgBody();
        if (body instanceof CommonBody.ImageBody) {
            CommonBody.ImageBody imageBody = (CommonBody.ImageBody) body;
            // Only originals are limited: 30 * 1024 * 1024 is 31457280 bytes, so an original of
            // 31457281 bytes fails while a non-original of any size passes.
            if (imageBody.getSize() > 30 * 1024 * 1024 && imageBody.isOriginal()) {
                onSendFail(bean, 2, -1);
                (new ChatBaseModel()).updateAddition(bean);
            } else {
                return false;
            }
        } else if (body instanceof MailBody) {
            MailBody mailBody = (MailBody) body;
            // 26214400 is 25 * 1024 * 1024; this failure is reported with result -1000, which lets
            // listeners tell it apart from the -1 used elsewhere in this class.
            if (mailBody.size > 26214400L) {
                //邮件不能超过25M
                onSendFail(bean, 2, -1000);
                (new ChatBaseModel()).updateAddition(bean);
            } else {
                return false;
            }
        } else {
            return false;
        }
        // true means the message was rejected and failure already reported, so callers skip the
        // upload.
        return true;
    }
}
