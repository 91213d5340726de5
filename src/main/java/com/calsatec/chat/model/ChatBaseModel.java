/*
 * Implements the chat model contract on top of ChatDBManager, NativeApiServices and MessageDocker,
 * mostly as thin synchronous delegations that guard against null or empty input. Deleting and
 * burning a message run the native call on the computation scheduler and handle the result on the
 * Android main thread. Deleting a reply then posts a refresh event through RxBus.
 * getCacheResourcesPath gathers local media paths by message type through three private helpers.
 * The class keeps no fields, so no state is shared between calls.
 */
package com.calsatec.chat.model;

import android.text.TextUtils;

import com.syvero.toon.scan.utils.RxBus;
import com.calsatec.chat.contract.ChatBaseContract;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.RefreshChatActivityEvent;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.MessageDocker;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatBaseModel implements ChatBaseContract.Model {

    @Override
    public void deleteChatMessage(CTNMessage bean) {
        // Both deleteChatMessage and realDeleteChatMessage call the same private deleteMessage, so
        // the two entry points behave identically.
        deleteMessage(bean);
    }

    @Override
    public void realDeleteChatMessage(CTNMessage bean) {
        deleteMessage(bean);
    }

    /**
     * Does nothing unless the message exists and has a non-empty msgId. The delete runs off the
     * main thread and its subscriber runs on the main thread. Only deleting a reply, meaning a
     * message with a non-empty parentMsgId, leads to a refresh event.
     */
    private void deleteMessage(CTNMessage bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getMsgId())) {
            // This id comes from the type and both tmails. It is used only on the non-topic path;
            // topic calls use the session id stored on the message instead.
            final String sessionId = ChatUtils.getSession(bean.getType(), bean.getMyTmail(), bean.getTalkerTmail());
            Observable.just(sessionId)
                    .map(new Func1<String, CdtpError>() {
                        @Override
                        public CdtpError call(String s) {
                            // 类型 2 为话题
                            if (bean.getType() == 2) {
                                // A topic message that has a parent is a reply and is deleted on
                                // its own. Without a parent, the whole topic is deleted by its
                                // session id.
                                if (!TextUtils.isEmpty(bean.getParentMsgId())) {
                                    return NativeApiServices.TopicManager.deleteTopicReply(bean.getSessionId(), bean.getMsgId());
                                } else {
                                    return NativeApiServices.TopicManager.deleteTopicMessage(bean.getSessionId());
                                }
                            } else {
                                return ChatDBManager.deleteMessage(s, bean.getMsgId());
                            }
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CdtpError>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CdtpError bool) {
                            //只有回帖删除才触发
                            if (!TextUtils.isEmpty(bean.getParentMsgId())) {
                                // The returned CdtpError is not inspected. When a reply is
                                // deleted, the affected message is read again: for topics it is
                                // the reply looked up by session, otherwise it is the parent
                                // message found by session and parentMsgId.
                                CTNMessage msg = null;
                                List<CTNMessage> messages = new ArrayList<>();
                                if (bean.getType() == 2) {
                                    msg = ChatDBManager.getTopicReply(bean.getSessionId());
                                } else {
                                    msg = getChatMsgByMsgId(bean.getSessionId(), bean.getParentMsgId());
                                }
                                // When the lookup returns null, no event is sent. Otherwise the
                                // message is sent as a one-item list with refresh type 2.
                                if (msg != null) {
                                    RefreshChatActivityEvent event = new RefreshChatActivityEvent();
                                    messages.add(msg);
                                    event.setMsgBeans(messages);
                                    event.setRefreshType(2);
                                    RxBus.getInstance().send(event);
                                }
                            }
                        }
                    });
        }
    }


    @Override
    public void clearChatMessageByMyTmail(String myTmail) {
        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
        // Clears the messages of each session returned for this tmail. A null or empty session
        // list leaves the database untouched.
        List<CTNSession> sessionBeans = businessNoticeModel.getSessionByTmail(myTmail);
        if (sessionBeans != null && sessionBeans.size() > 0) {
            for (CTNSession sessionBean : sessionBeans) {
                ChatDBManager.clearMessages(sessionBean.getSessionId());
            }
        }
    }

    @Override
    public void clearChatMessage(String sessionId, String talker, String myTmail, int sessionType) {
        String sessionIdMessage = sessionId;
        // Callers may omit the session id, in which case it is derived from the session type and
        // the two tmails, as deleteMessage does.
        if (TextUtils.isEmpty(sessionIdMessage)) {
            sessionIdMessage = ChatUtils.getSession(sessionType, myTmail, talker);
        }
        ChatDBManager.clearMessages(sessionIdMessage);
    }

    @Override
    public boolean updateAddition(CTNMessage bean) {
        boolean isSuccess = false;
        // A null bean returns false without touching the database.
        if (bean == null) {
            return isSuccess;
        }
        // The addition is rebuilt from the body before the write, so the stored extension JSON
        // matches the current body. When the body is null, the existing addition is written
        // unchanged.
        if (bean.getMsgBody() != null) {
            bean.setAddition(bean.getMsgBody().formatAddition());
        }
        isSuccess = ChatDBManager.updateMessageExtJson(bean.getSessionId(), bean.getMsgId(), bean.getAddition());
        return isSuccess;
    }

    @Override
    public CTNMessage getChatMsgByMsgId(String sessionId, String msgId) {
        return ChatDBManager.getMessage(sessionId, msgId);
    }

    @Override
    public void syncSessionStatus(String sessionId) {
        MessageDocker.getInstance().syncSessionStatus(sessionId);
    }

    @Override
    public List<CTNMessage> getChatMsgList(String sessionId, String lastMessageId, int count, boolean isAllMentioned) {
        // An empty sessionId yields null rather than an empty list, so callers must check for
        // null.
        return TextUtils.isEmpty(sessionId) ? null : ChatDBManager.getMessages(sessionId, lastMessageId, count, isAllMentioned);
    }

    @Override
    public List<CTNMessage> getAtChatMsgList(String sessionId, String toMsgId, int requestCount, boolean isFetchFromFirstAtMsg,boolean isReverseOrder) {
        return TextUtils.isEmpty(sessionId) ? null : ChatDBManager.getAtMessages(sessionId, toMsgId, requestCount, isFetchFromFirstAtMsg,isReverseOrder);
    }

    @Override
    public boolean addChatMsg(CTNMessage bean) {
        // Short-circuits to false for a null message or an empty talker tmail, so the database is
        // called only for messages that name a talker.
        return !(bean == null || TextUtils.isEmpty(bean.getTalkerTmail())) && ChatDBManager.addMessage(bean);
    }

    @Override
    public void updateSessionRead(String session) {
        ChatDBManager.setSessionReadStatus(session, true);
    }

    @Override
    public List<String> getCacheResourcesPath(int... types) {
        List<String> request = new ArrayList<>();
        // Null or empty types return null. Otherwise the result is a list, possibly empty, filled
        // in the order the types are given. A type passed twice adds its paths twice, and types
        // other than 3, 10 and 14 add nothing.
        if (types == null || types.length == 0) {
            return null;
        }
        for (int type : types) {
            // 3 图片, 10 视频, 14 文件
            if (type == 3) {
                List<CTNMessage> imgsPath = new ArrayList<>();
                // Images are queried with the flag set to true and again to false, and the two
                // results are merged. Videos and files are queried only with false.
                List<CTNMessage> mysInfo = ChatDBManager.getMessagesByType(null, type, true);
                List<CTNMessage> talkersInfo = ChatDBManager.getMessagesByType(null, type, false);
                if (mysInfo != null && mysInfo.size() > 0) {
                    imgsPath.addAll(mysInfo);
                }
                if (talkersInfo != null && talkersInfo.size() > 0) {
                    imgsPath.addAll(talkersInfo);
                }
                // getImagesPath applies its own filter, so a non-empty merged list can still add
                // no paths.
                List<String> imagesPath = getImagesPath(imgsPath);
                if (imagesPath != null && !imagesPath.isEmpty()) {
                    request.addAll(imagesPath);
                }
            } else if (type == 10) {
                List<CTNMessage> videosPath = ChatDBManager.getMessagesByType(null, type, false);
                // Skips the helper entirely when the query returns nothing.
                if (videosPath == null || videosPath.isEmpty()) {
                    continue;
                }
                List<String> videosLocalPath = getVideosPath(videosPath);
                if (videosLocalPath != null && !videosLocalPath.isEmpty()) {
                    request.addAll(videosLocalPath);
                }
            } else if (type == 14) {
                List<CTNMessage> filesPath = ChatDBManager.getMessagesByType(null, type, false);
                if (filesPath == null || filesPath.isEmpty()) {
                    continue;
                }
                List<String> filesLocalPath = getFilesPath(filesPath);
                if (filesLocalPath != null && !filesLocalPath.isEmpty()) {
                    request.addAll(filesLocalPath);
                }
            }
        }
        return request;
    }

    @Override
    public String getAbstractText(CTNMessage message) {
        // A null message returns null instead of reaching the database.
        return message == null ? null : ChatDBManager.getAbstractText(message);
    }

    @Override
    public void burnMessage(CTNMessage message) {
        if (message == null) {
            return;
        }
        // The burn call runs on the computation scheduler. Only a result whose code is
        // ERROR_NO_ERROR is logged; other results and errors produce no action.
        Observable.just(message)
                .map(new Func1<CTNMessage, CdtpError>() {
                    @Override
                    public CdtpError call(CTNMessage bean) {
                        return NativeApiServices.ChatServer.burnMessage(bean.getSessionId(), bean.getMsgId());
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CdtpError>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CdtpError cdtpError) {
                        if (cdtpError != null && cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                            IMLog.log_e("ChatBaseModel", "burnMessage is success");
                        }
                    }
                });
    }

    /**
     * 图片本地路径组装
     */
    private List<String> getImagesPath(List<CTNMessage> imgsPath) {
        List<String> local = new ArrayList<>();
        for (CTNMessage path : imgsPath) {
            if (path == null) {
                continue;
            }
            MessageBody msgBody = path.getMsgBody();
            if (msgBody instanceof CommonBody.ImageBody) {
                CommonBody.ImageBody imageBody = (CommonBody.ImageBody) msgBody;
                // Only non-original images with a big-image path are collected. For example, two
                // image messages, one marked original, yield one path.
                if (!TextUtils.isEmpty(imageBody.getBigImagePath()) && !imageBody.isOriginal()) {
                    local.add(imageBody.getBigImagePath());
                }
            }
        }
        return local;
    }

    /**
     * 视频路径组装
     */
    private List<String> getVideosPath(List<CTNMessage> videosPath) {
        List<String> local = new ArrayList<>();
        for (CTNMessage path : videosPath) {
            if (path == null) {
                continue;
            }
            MessageBody msgBody = path.getMsgBody();
            if (msgBody instanceof CommonBody.VideoBody) {
                CommonBody.VideoBody videoBody = (CommonBody.VideoBody) msgBody;
                // Messages whose body is not a VideoBody, or whose local path is empty, are
                // skipped. Null entries are skipped as well.
                if (!TextUtils.isEmpty(videoBody.getVideoLocalPath())) {
                    local.add(videoBody.getVideoLocalPath());
                }
            }
        }
        return local;
    }

    /**
     * 获取文件的路径
     */
    private List<String> getFilesPath(List<CTNMessage> filesPath) {
        List<String> local = new ArrayList<>();
        // Unlike the image and video helpers, this one also accepts a null list and returns an
        // empty list for it.
        if (filesPath != null && filesPath.size() > 0) {
            for (CTNMessage path : filesPath) {
                if (path == null) {
                    continue;
                }
                MessageBody msgBody = path.getMsgBody();
                if (msgBody instanceof CommonBody.FileBody) {
                    CommonBody.FileBody fileBody = (CommonBody.FileBody) msgBody;
                    if (!TextUtils.isEmpty(fileBody.getLocalPath())) {
                        local.add(fileBody.getLocalPath());
                    }
                }
            }
        }
        return local;
    }
}
