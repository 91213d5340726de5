/*
 * Connects the chat SDK's callbacks to the app's listeners and broadcasts. The singleton's
 * constructor gives ChatManager two callback objects. ChatCallback covers notices, filtered
 * notices, synced messages, database init and hot-session responses. MessageCallback covers
 * incoming messages, send acks and message operations. Each event is passed to the
 * OnChatMsgReceiveListener, OnNoticeEventListener or OnMessageDBInitListener instances registered
 * here, or sent as a broadcast limited to the app's own package. Group and member sync work runs
 * on RxJava's computation scheduler, and listeners are called back on the main thread. A separate
 * activity lifecycle callback counts started activities to answer isAppForeground.
 */
package com.calsatec.sdk.message;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatFeedMemberList;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.TAppManager;
import com.tencent.mars.xlog.Log;
import com.calsatec.chat.interfaces.OnChatMsgReceiveListener;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.DownloadRecommendEmojiUtils;
import com.calsatec.chat.utils.PinyinUtils;
import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.emoji.util.GsonUtils;
import com.calsatec.module.utils.MsgSendModel;
import com.calsatec.module.utils.SoundManager;
import com.calsatec.notification.contract.OnNoticeEventListener;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.chat.ChatManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.listener.ChatCallback;
import com.calsatec.sdk.listener.MessageCallback;
import com.calsatec.sdk.listener.OnMessageDBInitListener;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.util.BeanTransformUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class MessageDocker {
    /**
     * Extra name under which onFilterNoticeMsg stores the filtered message content, or an empty
     * string when the message is null.
     */
    public static final String NOTICE_FILTER_KEY = "noticeFilterKey";
    public static final String NOTICE_PROCESS_KEY = "noticeProcessKey";

    /**
     * Static, but set each time the constructor runs. onMsgSendResp uses it to load the sent
     * message and choose whether to play the send sound.
     */
    private static ChatBaseModel mChatBaseModel;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile MessageDocker mInstance;
    private static final String TAG = MessageDocker.class.getSimpleName();
    /**
     * Starts at 1, so isAppForeground returns true before registerActivityListener runs.
     * Registration resets it to 0, and from then on it equals activities started minus activities
     * stopped.
     */
    private long mActivityCount = 1;

    //用来存放消息推入的listener
    private List<OnChatMsgReceiveListener> mChatReceiveListeners = new ArrayList<>();
    //用来存放通知变化的listener
    private List<OnNoticeEventListener> mOnNoticeEventListeners = new ArrayList<>();
    //用来存放数据库初始化的listener
    private List<OnMessageDBInitListener> mMessageDBInitListeners = new ArrayList<>();

    /**
     * Receives SDK notices and sync results. It fans them out to mOnNoticeEventListeners,
     * mMessageDBInitListeners or package-scoped broadcasts.
     */
    private ChatCallback mChatCallback = new ChatCallback() {
        @Override
        public void daInfo(String timingName, HashMap<String, String> attrs) {
            try {
                // Skips null or empty maps. Otherwise each key and value is copied into a
                // JSONObject, and any exception is caught and logged.
                if (attrs != null && attrs.size() > 0) {
                    JSONObject result = new JSONObject();
                    Iterator<String> iterator = attrs.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        result.put(key, attrs.get(key));
                    }
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "callback do info failed");
            }
        }

        // The event number picks the action: 1 unread count, 2 group sync, 3 group member sync, 4
        // session change, 5 important-message count, 6 address change. Any other value does
        // nothing.
        @Override
        public void noticeEvent(int event, int type, String data) {
            switch (event) {
                case 1://通知未读数
                    // Stays null when data is empty. Listeners are still notified below, with a
                    // null session id.
                    String sessionId = null;
                    if (TextUtils.isEmpty(data)) {
                        IMLog.log_i(TAG, "noticeEvent unread count param is empty");
                    } else {
                        // With type 1, data is the session id itself; for example "s1" becomes
                        // "s1". Any other type parses data as JSON. A missing "sessionId" key
                        // gives an empty string through optString, and a parse failure leaves the
                        // id null.
                        if (type == 1) {
                            sessionId = data;
                        } else {
                            try {
                                JSONObject obj = new JSONObject(data);
                                sessionId = obj.optString("sessionId");
                            } catch (Exception e) {
                                IMLog.log_e(TAG, e, "callback notice event info failed");
                            }
                        }
                    }

                    // Runs even when no session id could be found, so listeners must accept null
                    // or empty ids.
                    for (OnNoticeEventListener onNoticeEventListener : mOnNoticeEventListeners) {
                        onNoticeEventListener.onUnreadChanged(sessionId);
                    }
                    break;
                case 2://同步群
                    if (TextUtils.isEmpty(data)) {
                        IMLog.log_i(TAG, "noticeEvent sync groupChat param is empty");
                    } else {
                        // Expects JSON such as {"topics":["g1","g2"]}. It becomes the list [g1,
                        // g2]. Empty lists are dropped, then each id is emitted on its own. Each
                        // group is checked against the local database on a computation thread, and
                        // each listener gets one onSyncGroutNotice call per id on the main thread.
                        Observable.just(data)
                                .map(new Func1<String, List<String>>() {
                                    @Override
                                    public List<String> call(String s) {
                                        List<String> datas = new ArrayList<>();
                                        try {

                                            JSONObject obj = new JSONObject(s);
                                            // A JSONException, for example when an element is not
                                            // a string, is logged and leaves only the ids
                                            // collected before it.
                                            if (obj != null && obj.has("topics")) {
                                                JSONArray array = obj.getJSONArray("topics");
                                                if (array != null && array.length() > 0) {
                                                    int len = array.length();
                                                    for (int i = 0; i < len; i++) {
                                                        String groupId = array.getString(i);
                                                        datas.add(groupId);
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            IMLog.log_e(TAG, e, "noticeEvent sync groupChat is failed");
                                        }

                                        return datas;
                                    }
                                })
                                .filter(new Func1<List<String>, Boolean>() {
                                    // Stops the chain here when the payload had no topics, so no
                                    // listener is called for an empty or unparsable notice.
                                    @Override
                                    public Boolean call(List<String> strings) {
                                        return strings != null && strings.size() > 0;
                                    }
                                })
                                .flatMap(new Func1<List<String>, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(List<String> strings) {
                                        return Observable.from(strings);
                                    }
                                })
                                .map(new Func1<String, String>() {
                                    @Override
                                    public String call(String groupId) {

                                        ChatGroupMemberModel chatGroupMemberModel = new ChatGroupMemberModel();
                                        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();

                                        // Loads the group by id with an empty first argument. A
                                        // group found locally has its session refreshed with the
                                        // group's head image. A group not found is deleted by its
                                        // group tmail.
                                        TNPGroupChat tNPGroupChat = chatGroupMemberModel.getGroupChatInfoFromDB("", groupId);
                                        if (tNPGroupChat != null) {
                                            String sessionPic = tNPGroupChat != null ? tNPGroupChat.getGroupChatHeadImage() : null;
                                            ChatUtils.getSession(1, null, sessionPic);
                                        } else {
                                            chatGroupMemberModel.deleteGroupByGroupTmail(groupId);
                                        }

                                        return groupId;

                                    }
                                })
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                        //业务处理完成

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        IMLog.log_e(TAG, e, "noticeEvent sync groupChat is failed");
                                    }

                                    @Override
                                    public void onNext(String groupId) {
                                        // Runs on the main thread, once for each group id, after
                                        // that group's database work has finished.
                                        for (OnNoticeEventListener onNoticeEventListener : mOnNoticeEventListeners) {
                                            onNoticeEventListener.onSyncGroutNotice(groupId);
                                        }

                                    }
                                });

                    }
                    break;

                case 3://同步群成员
                    if (TextUtils.isEmpty(data)) {
                        IMLog.log_i(TAG, "noticeEvent sync groupChatMember param is empty");
                    } else {
                        // A one-slot array lets the flatMap step on the worker thread pass the
                        // group tmail to the main-thread subscriber, because an anonymous class
                        // can only capture an effectively final variable.
                        final String[] gid = new String[1];
                        // Expects JSON whose "message" array holds, as its first element, a string
                        // that GsonUtils turns into a member list. Empty or invalid input ends up
                        // as null and is filtered out.
                        Observable.just(data)
                                .map(new Func1<String, TNPGroupChatFeedMemberList>() {

                                    @Override
                                    public TNPGroupChatFeedMemberList call(String s) {
                                        TNPGroupChatFeedMemberList tNPGroupChatFeedMemberList = null;
                                        String message = null;

                                        try {
                                            JSONObject obj = new JSONObject(s);
                                            if (obj != null && obj.has("message")) {
                                                JSONArray array = obj.getJSONArray("message");
                                                if (array != null && array.length() > 0) {
                                                    // Only the first element of the array is read. Any
                                                    // further elements are ignored.
                                                    message = array.getString(0);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            IMLog.log_e(TAG, e, "noticeEvent sync groupChatMember is failed");
                                            // A malformed outer JSON returns null right away,
                                            // which the filter below then drops.
                                            return tNPGroupChatFeedMemberList;
                                        }

                                        if (TextUtils.isEmpty(message)) {
                                            IMLog.log_i(TAG, "noticeEvent sync groupChatMember param is empty");
                                        } else {
                                            // parseResponse returns a meta and payload pair. Only
                                            // the payload, second, is kept, and a null pair leaves
                                            // the result null.
                                            Pair<TmailMetaBean, TNPGroupChatFeedMemberList> memberPair = GsonUtils.parseResponse(message, TNPGroupChatFeedMemberList.class);
                                            if (memberPair != null) {
                                                tNPGroupChatFeedMemberList = memberPair.second;
                                            }
                                        }


                                        return tNPGroupChatFeedMemberList;
                                    }
                                })
                                .filter(new Func1<TNPGroupChatFeedMemberList, Boolean>() {
                                    // Passes only lists with at least one member, so get(0) in the
                                    // next step always has an element.
                                    @Override
                                    public Boolean call(TNPGroupChatFeedMemberList tnpGroupChatFeedMemberList) {
                                        return tnpGroupChatFeedMemberList != null && tnpGroupChatFeedMemberList.getMemberList() != null && tnpGroupChatFeedMemberList.getMemberList().size() > 0;
                                    }
                                })
                                .flatMap(new Func1<TNPGroupChatFeedMemberList, Observable<List<TNPGroupChatMember>>>() {
                                    // The group tmail is taken from the first member alone. All
                                    // members in one sync notice are assumed to belong to the same
                                    // group.
                                    @Override
                                    public Observable<List<TNPGroupChatMember>> call(TNPGroupChatFeedMemberList tnpGroupChatFeedMemberList) {
                                        gid[0] = tnpGroupChatFeedMemberList.getMemberList().get(0).getGroupTmail();
                                        ChatGroupMemberModel chatGroupMemberModel = new ChatGroupMemberModel();
                                        // The model returns an Observable, so each list it emits
                                        // reaches onNext. This chain emits nothing if that
                                        // Observable completes empty.
                                        return chatGroupMemberModel.updateChatGroupMemberBySync(tnpGroupChatFeedMemberList.getMemberList());
                                    }
                                })
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<List<TNPGroupChatMember>>() {
                                    @Override
                                    public void onCompleted() {
                                        //业务处理完成

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        IMLog.log_e(TAG, e, "noticeEvent sync groupChatMember is failed");
                                    }

                                    @Override
                                    public void onNext(List<TNPGroupChatMember> tNPGroupChatMember) {
                                        // Uses the tmail saved by the flatMap step on the worker
                                        // thread. It is read here only after observeOn has moved
                                        // delivery to the main thread.
                                        String groupTmail = gid.length == 0 ? "" : gid[0];
                                        for (OnNoticeEventListener onNoticeEventListener : mOnNoticeEventListeners) {
                                            onNoticeEventListener.onSyncGroutMemberNotice(groupTmail);
                                        }

                                    }
                                });

                    }

                    break;

                // data is passed on unchanged as the changed session's id.
                case 4:
                    for (OnNoticeEventListener onNoticeEventListener : mOnNoticeEventListeners) {
                        onNoticeEventListener.onSessionChanged(data);
                    }
                    break;
                // Here type carries the new count value and is passed straight to each listener.
                case 5://软通知通知的数量变化
                    for (OnNoticeEventListener listener : mOnNoticeEventListeners) {
                        listener.onImportantMessageEvent(type);
                    }
                    break;
                // Carries no payload. Listeners reload addresses themselves.
                case 6:
                    for (OnNoticeEventListener onNoticeEventListener : mOnNoticeEventListeners) {
                        onNoticeEventListener.onAddressChange();
                    }
                    break;
            }
        }

        // Re-sends a filtered notice as a broadcast under the action the SDK supplies. category
        // and subId are not used.
        @Override
        public void onFilterNoticeMsg(int category, int subId, CTNMessage message, String action) {
            Context context = TAppManager.getContext();
            Intent it = new Intent(action);
            it.putExtra(NOTICE_FILTER_KEY, message == null ? "" : message.getContent());
            // Limiting the intent to this package keeps the broadcast from reaching receivers in
            // other apps.
            it.setPackage(context.getPackageName());
            context.sendBroadcast(it);
        }

        @Override
        public void onSyncedMessage(CTNMessage bean, boolean isOffLine) {
            // Null beans are ignored. The content is broadcast under an action whose suffix is the
            // bean's content type.
            if (bean != null) {
                syncBroadcast(bean.getContent(), bean.getContentType(), !isOffLine);
            }
        }

        // Also reached by dbInitOK, so listeners are told whether the SDK or the app code signals
        // that the database is ready.
        @Override
        public void onDBInited() {
            IMLog.log_i(TAG, "sdk db init success!");
            for (OnMessageDBInitListener listener : mMessageDBInitListeners) {
                listener.onMessageDBInited();
            }
        }

        // Starts a fetch of the recommended emoji list each time the SDK reports a hot-session
        // response.
        @Override
        public void onHotSessionResp() {
            DownloadRecommendEmojiUtils recommendEmojiUtils = new DownloadRecommendEmojiUtils();
            recommendEmojiUtils.getRecommendEmojiList();
        }
    };

    /**
     * Receives per-message events from the SDK. Most are passed unchanged to every registered
     * OnChatMsgReceiveListener.
     */
    private MessageCallback mMsgCallback = new MessageCallback() {


        @Override
        public void onLogin(String temail, int code) {
        }

        @Override
        public void onKickOut(String temail, int code) {
        }

        // Broadcasts the new network state as the "code" extra under a fixed action, restricted to
        // this package.
        @Override
        public void onNetStatusChanged(int state) {
            Intent it = new Intent("com.email.t.message.action.notify");
            Context context = TAppManager.getContext();
            it.setPackage(context.getPackageName());
            // A type of 10 lets receivers of the shared notify action tell this network event
            // apart.
            it.putExtra("type", 10);
            it.putExtra("code", state);
            context.sendBroadcast(it);
        }

        @Override
        public void onMessageReceived(CTNMessage bean) {
            // The message is run through BeanTransformUtil first, so the notification and the
            // listeners below both see the bean after that handling.
            BeanTransformUtil.handleChatMessage(bean);

            // Own messages are skipped there. Any other message is broadcast to the notification
            // center before the listeners run.
            notifyNotification(bean);

            for (OnChatMsgReceiveListener listener : mChatReceiveListeners) {
                listener.onMessageArrived(bean);
            }
        }

        // Passes a message operation result (session, message, operation id, success flag) to
        // every message listener.
        @Override
        public void onOperateMsgResp(String sessionId, String msgId, int operationid, boolean result) {
            for (OnChatMsgReceiveListener onChatMsgReceiveListener : mChatReceiveListeners) {
                onChatMsgReceiveListener.onOperateMsgResp(sessionId, msgId, operationid, result);
            }

        }

        // Forwards the offline-message sync position, a sync id and state, for one session.
        @Override
        public void onOfflineMsgReceived(String sessionId, long syncId, long msgState) {
            for (OnChatMsgReceiveListener onChatMsgReceiveListener : mChatReceiveListeners) {
                onChatMsgReceiveListener.onOfflineMessage(sessionId, syncId, msgState);
            }
        }

        // Code 0 plays the send sound on a TaskDispatcher thread. Every code, success or not,
        // still updates sessions and sends the ack on.
        @Override
        public void onMsgSendResp(String sessionId, String msgId, long seq, int code) {
            if (code == 0) {
                TaskDispatcher.exec(new Runnable() {
                    @Override
                    public void run() {
                        // The message is read back by session and message id so that content types
                        // 999 and 800 can send silently. Without the model, the sound always
                        // plays.
                        if (mChatBaseModel != null) {
                            CTNMessage ctnMessage = mChatBaseModel.getChatMsgByMsgId(sessionId, msgId);
                            if (ctnMessage.getContentType() != 999
                                    && ctnMessage.getContentType() != 800) {
                                SoundManager.getInstance().playPromitSendMsgVoice(TAppManager.getContext());
                            }
                        } else {
                            SoundManager.getInstance().playPromitSendMsgVoice(TAppManager.getContext());
                        }
                    }
                });
            }

            // Session listeners are told before MsgSendModel sends the ack, so session views can
            // refresh ahead of the per-message ack handlers.
            for (OnNoticeEventListener listener : mOnNoticeEventListeners) {
                listener.onSessionChanged(sessionId);
            }

            // 通知session发消息
            MsgSendModel.getInstance().dispatchMsgAck(sessionId, msgId, seq, code);
        }

        // Forwards a burn, or self-destruct, response for the given message bean to every message
        // listener.
        @Override
        public void onMsgBurnedResp(CTNMessage bean) {
            for (OnChatMsgReceiveListener onChatMsgReceiveListener : mChatReceiveListeners) {
                onChatMsgReceiveListener.onMsgBurnedResp(bean);
            }
        }

        @Override
        public void onMsgDeleted(String sessionId, String msgId) {
            for (OnChatMsgReceiveListener onChatMsgReceiveListener : mChatReceiveListeners) {
                onChatMsgReceiveListener.onMsgDeleted(sessionId, msgId);
            }
        }

        // isSticked tells listeners whether the message was pinned or unpinned.
        @Override
        public void onMsgSticked(CTNMessage bean, boolean isSticked) {
            for (OnChatMsgReceiveListener onChatMsgReceiveListener : mChatReceiveListeners) {
                onChatMsgReceiveListener.onMsgSticked(bean, isSticked);
            }
        }

        // oldAtCount is forwarded as received, so listeners get the count from before the change.
        @Override
        public void onGroupAtMsgCountChanged(String sessionId, int oldAtCount) {
            for (OnChatMsgReceiveListener onChatMsgReceiveListener : mChatReceiveListeners) {
                onChatMsgReceiveListener.onGroupAtMsgCountChanged(sessionId, oldAtCount);
            }
        }
    };

    /**
     * Double-checked locking. The first call builds the instance and so hooks both callbacks into
     * ChatManager. No SDK events reach listeners here until this has been called once.
     */
    public static MessageDocker getInstance() {
        if (mInstance == null) {
            synchronized (MessageDocker.class) {
                if (mInstance == null) {
                    mInstance = new MessageDocker();
                }
            }
        }
        return mInstance;
    }

    private MessageDocker() {
        // Both callbacks are registered together. Any callbacks ChatManager held before are
        // replaced, if it keeps only one pair.
        ChatManager.getInstance().setChatCallback(mChatCallback, mMsgCallback);
        // Recreates the shared static model that onMsgSendResp reads.
        mChatBaseModel = new ChatBaseModel();
    }

    /**
     * 数据库初始化成功
     */
    public void dbInitOK() {
        // Sends the event through the same onDBInited path as the SDK, which logs it and calls
        // every registered DB-init listener in the order they were added.
        if (mChatCallback != null) {
            mChatCallback.onDBInited();
        }
    }

    /**
     * 注册消息推入listener
     *
     * @param listener
     */
    public void registerMessageReceiveListener(OnChatMsgReceiveListener listener) {

        // Null listeners and listeners already in the list are ignored, so each listener gets each
        // event once.
        if (null != listener && null != mChatReceiveListeners && !mChatReceiveListeners.contains(listener)) {
            mChatReceiveListeners.add(listener);
        }
    }

    /**
     * 注销消息推入listener
     *
     * @param listener
     */
    public void unRegisterMessageReceiveListener(OnChatMsgReceiveListener listener) {
        // Removing a listener that was never registered, or null, does nothing.
        if (null != listener && null != mChatReceiveListeners && mChatReceiveListeners.contains(listener)) {
            mChatReceiveListeners.remove(listener);
        }
    }

    /**
     * 注册通知变化listener
     *
     * @param listener
     */
    public void registerSessionListener(OnNoticeEventListener listener) {
        // Same rules as the message listener list: no nulls and no duplicates.
        if (null != listener && null != mOnNoticeEventListeners && !mOnNoticeEventListeners.contains(listener)) {
            mOnNoticeEventListeners.add(listener);
        }
    }

    /**
     * 注销通知变化listener
     *
     * @param listener
     */
    public void unRegisterSessionListener(OnNoticeEventListener listener) {
        if (null != listener && null != mOnNoticeEventListeners && mOnNoticeEventListeners.contains(listener)) {
            mOnNoticeEventListeners.remove(listener);
        }
    }

    /**
     * 注册数据库初始化listener
     *
     * @param listener
     */
    public void registerMessageDBInitListener(OnMessageDBInitListener listener) {
        // Listeners registered after the database is ready are not called back for that earlier
        // event.
        if (null != listener && null != mMessageDBInitListeners && !mMessageDBInitListeners.contains(listener)) {
            mMessageDBInitListeners.add(listener);
        }
    }

    /**
     * 注销数据库初始化listener
     *
     * @param listener
     */
    public void unRegisterMessageDBInitListener(OnMessageDBInitListener listener) {
        if (null != listener && null != this.mMessageDBInitListeners && this.mMessageDBInitListeners.contains(listener)) {
            this.mMessageDBInitListeners.remove(listener);
        }
    }

    /**
     * 发送消息
     *
     * @param bean 要发送的消息
     * @return msgId
     */
    public String sendMessage(TNMessage bean) {
        // A null bean returns null and sends nothing. Otherwise the bean's own msgId is returned
        // after ChatManager has taken the message.
        if (bean == null) {
            return null;
        } else {
            ChatManager.getInstance().sendMessage(bean);
            return bean.getMsgId();
        }
    }


    /**
     * 请求消息同步
     *
     * @param sessionId
     */
    public void syncSessionStatus(String sessionId) {
        // Passes the session id to ChatManager as it is, with no checks.
        ChatManager.getInstance().reqSyncSessionStatus(sessionId);
    }

    /**
     * True only for session type 0 or 1 together with message type 1. For example, (1, 1) gives
     * true, while (2, 1) and (0, 2) give false.
     */
    private boolean isChatSearchMessage(int sessionType, int msgType) {
        return ((sessionType == 0 || sessionType == 1)
                && (msgType == 1));
    }

    // 发送消息通知给通知中心
    private void notifyNotification(CTNMessage bean) {
        // isMyMsg is an int flag. 1 means the current user sent the message, and such messages
        // never reach the notification center.
        if (bean.isMyMsg() == 1) {
            IMLog.log_d(TAG, "message is mine ,no notification");
        } else {
            Context context = TAppManager.getContext();
            // The string resource is a format pattern that is filled with the package name to
            // build the action. The whole message bean goes in the "pushChatMsg" extra.
            Intent intent = new Intent(String.format(context.getString(com.email.t.message.R.string.im_push_msg_action), context.getPackageName()));
            intent.putExtra("pushChatMsg", bean);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    private void syncBroadcast(String json, int msgType, boolean isOffLine) {
        Context context = TAppManager.getContext();
        if (context != null) {
            // The message type is added to the pattern before formatting. For msgType 5 the action
            // is the pattern plus ".5", with the package name then filled in. Receivers listen for
            // one content type per action.
            Intent intent = new Intent(String.format(context.getResources().getString(com.email.t.message.R.string.im_sync_action) + "." + msgType, context.getPackageName()))
                    .putExtra("message_center_send_radio", json)
                    .putExtra(" message_center_send_is_offline", isOffLine)
                    .setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * The app quits first and then opens the login screen with the device-kicked text, using the
     * application context from TAppManager for both the screen and the text.
     */
    private void clientKickOut() {
        IMLog.log_i(TAG, "client is kick out!");
        clearIMListeners();
        MessageModel.getInstance().quitApp();
        MessageModel.getInstance().openLoginActivity(TAppManager.getContext(), TAppManager.getContext().getString(com.email.t.message.R.string.device_be_kicked));
    }

    private void clearIMListeners() {
        if (mOnNoticeEventListeners != null) {
        }

        if (mChatReceiveListeners != null) {
        }

        if (mMessageDBInitListeners != null) {
        }
    }

    /**
     * Unregistering before registering means repeated calls leave one copy of the callback, so
     * each start and stop is counted once.
     */
    public void registerActivityListener(Application application) {
        IMLog.log_i(TAG, "register activity listener");
        application.unregisterActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
        // Reset to 0 so the count from here on matches activities started minus activities
        // stopped.
        mActivityCount = 0;
        application.registerActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
    }

    public void unregisterActivityListener(Application application) {
        IMLog.log_i(TAG, "unregister activity listener");
        application.unregisterActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
        // After this the count stays at 0, so isAppForeground returns false until the listener is
        // registered again.
        mActivityCount = 0;
    }

    /**
     * Foreground means at least one started activity not yet stopped. For example, two starts and
     * one stop give 1, which is true.
     */
    public boolean isAppForeground() {
        return mActivityCount > 0;
    }

    /**
     * Asks the native layer whether the link for the given tmail is logged in.
     */
    public boolean isConnected(String cTmail) {
        return NativeApiServices.linkIsLoggedIn(cTmail);
    }

    /**
     * Handles only type 0 messages with content type 4 and a CardBody. Its feed id holds vCard
     * text and its description holds the card's tmail. It updates the stored contact only when the
     * card describes the talker and a stored contact matches both tmails.
     */
    private void handelRelation(CTNMessage bean) {
        if (bean == null)
            return;

        switch (bean.getType()) {
            case 0:
                if (bean.getContentType() == 4 && bean.getMsgBody() instanceof BizBody.CardBody) {//名片消息，更新联系人头像 和 昵称
                    String myTmail = bean.getMyTmail();
                    final String talkerTmail = bean.getTalkerTmail();
                    BizBody.CardBody body = (BizBody.CardBody) bean.getMsgBody();
                    final String cardVcf = body.getFeedId();
                    String cardTemail = body.getDesc();
                    // The card must carry vCard text and name the talker itself. A card sent on
                    // behalf of someone else is skipped.
                    if (!TextUtils.isEmpty(cardVcf) && TextUtils.equals(talkerTmail, cardTemail)) {
                        ContactManager manager = ContactManager.getInstance();
                        final CdtpContact contact = manager.getContact(talkerTmail, myTmail);
                        // The contact found must belong to this exact pair of tmails before the
                        // vCard is written onto it.
                        if (contact != null && TextUtils.equals(contact.getMyTemail(), myTmail) && TextUtils.equals(contact.getTemail(), talkerTmail)) {
                            contact.setCardContent(cardVcf);

                            // The vCard is parsed and the contact saved on a computation thread.
                            // The CdtpError from updateContact reaches an empty subscriber, so the
                            // result is not acted on.
                            Observable.just(cardVcf)
                                    .map(new Func1<String, CdtpContact>() {
                                        @Override
                                        public CdtpContact call(String s) {
                                            // Each vCard field overwrites the contact only when it
                                            // is present and non-empty. For EMAIL, only the first
                                            // entry is used.
                                            CdtpVCardInfo cardInfo = ContactManager.getInstance().parseVcard(s);
                                            if (cardInfo.EMAIL != null && cardInfo.EMAIL.size() > 0) {
                                                String temail = cardInfo.EMAIL.get(0).m_value;
                                                if (!TextUtils.isEmpty(temail))
                                                    contact.setTemail(temail);
                                            }
                                            if (cardInfo.N != null && !TextUtils.isEmpty(cardInfo.N.m_value)) {
                                                contact.setName(cardInfo.N.m_value);
                                            }
                                            if (cardInfo.PHOTO != null && !TextUtils.isEmpty(cardInfo.PHOTO.m_value)) {
                                                contact.setAvartar(cardInfo.PHOTO.m_value);
                                            }
                                            if (cardInfo.TITLE != null && !TextUtils.isEmpty(cardInfo.TITLE.m_value)) {
                                                contact.setTitle(cardInfo.TITLE.m_value);
                                            }
                                            if (cardInfo.ORG != null && !TextUtils.isEmpty(cardInfo.ORG.m_value)) {
                                                contact.setOrg(cardInfo.ORG.m_value);
                                            }
                                            // The vCard's spelling field wins. Without it, pinyin
                                            // is worked out from the contact name, which may have
                                            // just been set from N above.
                                            if (cardInfo.X_GARLATRO_SPELL != null && !TextUtils.isEmpty(cardInfo.X_GARLATRO_SPELL.m_value)) {
                                                contact.setNamePinyin(cardInfo.X_GARLATRO_SPELL.m_value);
                                            } else if (!TextUtils.isEmpty(contact.getName())) {
                                                String pinyin = PinyinUtils.getIntance().getPinyin(contact.getName());
                                                contact.setNamePinyin(pinyin);
                                            }
                                            return contact;
                                        }
                                    })
                                    .map(new Func1<CdtpContact, CdtpError>() {
                                        @Override
                                        public CdtpError call(CdtpContact cdtpContact) {
                                            // Writes the changed contact back through
                                            // ContactManager, and the result is emitted down the
                                            // chain.
                                            CdtpError error = ContactManager.getInstance().updateContact(cdtpContact);
                                            return error;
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

                                        }
                                    });
                        }
                    }
                }
                break;
        }
    }

    // 注册activity的生命周期监听器
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Calls MultilingualUtil.initLanguage only when the count is exactly 1 at creation time.
        // Creation at any other count leaves the language untouched.
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (mActivityCount == 1) {
                MultilingualUtil.initLanguage(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counted in onStart and onStop rather than in create and destroy, so an app whose
            // activities are all in the background counts as 0.
            mActivityCount++;

        }

        @Override
        public void onActivityResumed(Activity activity) {
            IMLog.log_d(TAG, "on activity resumed:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            IMLog.log_d(TAG, "on activity paused:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When the last started activity stops on a device whose brand contains "huawei", the
            // total unread count (null means all sessions) is written to the launcher badge.
            mActivityCount--;
            //设置华为桌面角标
            if (mActivityCount == 0 && android.os.Build.BRAND.toLowerCase().contains("huawei")) {
                BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();

                long unReadCount = businessNoticeModel.getSessionUnReadCount(null);
                IMContextUtils.setHuaWeiCorner(unReadCount);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            IMLog.log_i(TAG, "on activity destroyed:" + activity.getLocalClassName());
            // Flushes the xlog appender on an IO thread each time an activity is destroyed, so
            // buffered logs reach storage without blocking the main thread.
            TaskDispatcher.postIOThread(new Runnable() {
                @Override
                public void run() {
                    Log.appenderFlush(true);
                }

            });
        }
    };
}
