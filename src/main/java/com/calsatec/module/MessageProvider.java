/*
 * Exposes message, chat, contact and log operations as router endpoints under the tmail scheme and
 * message host, and each @RouterPath method is called by path with its arguments. Most endpoints
 * are thin adapters: they pack parameters into a Bundle or Intent and hand off to MessageModel,
 * ChatModel or the SDK managers. Asynchronous ones answer through a VPromise, resolving or
 * rejecting it after work on a pool, IO or Rx computation thread. The class keeps no instance
 * state of its own. Shared state lives in SharedPreferencesUtil (the registerUrl map and
 * currTemail) and in the account list from TmailInitManager, which several methods scan to find
 * which local account owns, or has joined, a target address.
 */
package com.calsatec.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.widget.ImageView;

import com.email.t.message.R;
import com.garlatro.bean.ExtraCustomViewBean;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.firstcontact.FirstContactFragment;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.garlatro.chat.group.selectgroupchat.ChatGroutListFragment;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.garlatro.contact.bean.NotificationContactoPeration;
import com.garlatro.email.sender.TmailSenderHelper;
import com.garlatro.email.share.ShareBean;
import com.garlatro.email.share.ShareNewTemailActivity;
import com.garlatro.user.noticesetting.TmailMessageNoticeSettingFragment;
import com.garlatro.user.qr.TmailQRListFragment;
import com.garlatro.user.register.AddNewTemailFragment;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.ToastUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.dialog.ChatDialogListener;
import com.calsatec.chat.view.ChatFilePreviewActivity;
import com.calsatec.chat.view.ChatRelayAndShareFragment;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.common.base.exception.RxError;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.common.util.log.IMLogConfig;
import com.calsatec.module.bean.ShareContentBean;
import com.calsatec.emoji.util.GsonUtils;
import com.calsatec.module.utils.MsgUtils;
import com.calsatec.module.utils.NotificationUtils;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.notification.noticemore.NoticeMoreHelper;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ChatManager;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.listener.FileCallback;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.message.TmailDetail;
import com.calsatec.sdk.message.UserTamil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@RouterModule(scheme = "tmail", host = "message")
public class MessageProvider implements IRouter {
    private static final String TAG = MessageProvider.class.getSimpleName();

    /**
     * 前往单/群聊聊天首页
     */
    @RouterPath("/openChat")
    public void openChat(Activity context, int chatType, String messageTmail, String talkerTmail, String sessionId, int isSendRead) {
        // Two incoming chat type codes are folded into internal ones first: 101 becomes 0 and 102
        // becomes 1. A caller passing 102 therefore goes through the group membership check below.
        if (chatType == 101) {
            chatType = 0;
        } else if (chatType == 102) {
            chatType = 1;
        }
        // For type 1, a non-empty messageTmail is checked directly against talkerTmail. An empty
        // one lets checkIsJoinedGroup pick the first local account that has joined the group. If
        // no account qualifies, the group's first-contact page opens instead of the chat and the
        // method returns.
        if (chatType == 1) {
            boolean isJoin = false;
            if (!TextUtils.isEmpty(messageTmail)) {
                isJoin = GroupChatManager.getInstance().isMyJoinedGroup(messageTmail, talkerTmail);
            } else {
                messageTmail = checkIsJoinedGroup(talkerTmail);
                isJoin = !TextUtils.isEmpty(messageTmail) ? true : false;
            }
            if (!isJoin) {
                Bundle bundle = new Bundle();
                bundle.putString("groupTmail", talkerTmail);
                MessageModel.getInstance().openSingleFragment(context, "", bundle, FirstContactFragment.class);
                return;
            }
        }
        // Types 50 and 103 open dedicated activities. Every other value, including 0 and 1 after
        // remapping, goes to the generic chat fragment with sessionId and isSendRead passed
        // through unchanged.
        switch (chatType) {
            case 50:
                new ChatModel().openGroupDynamicsActivity(context, messageTmail, talkerTmail);
                break;
            case 103:
                new ChatModel().openChatRebotActivity(context, messageTmail, talkerTmail);
                break;

            default:
                MessageModel.getInstance().openChatFragment(context, "", messageTmail, talkerTmail, chatType, isSendRead, sessionId);
                break;
        }
    }

    /**
     * Prefers the account stored under currTemail in preferences. When that is empty it falls back
     * to the first account from TmailInitManager, and it returns null only when no local account
     * exists, logging that case.
     */
    private String getCurrTemail() {
        String currentTmail = SharedPreferencesUtil.getInstance().getObject("currTemail", String.class);
        if (TextUtils.isEmpty(currentTmail)) {
            List<String> allAccounts = new TmailInitManager().getTemails();
            if (allAccounts != null && allAccounts.size() > 0){
                currentTmail = allAccounts.get(0);
            } else {
                IMLog.log_e(TAG, "Current Temail  Login account is empty");
                return null;
            }
        }
        return currentTmail;
    }

    /**
     * 打开新Tmail按钮
     */
    @RouterPath("/openNewTmail")
    public void openNewTmail(Activity activity, String tmail, String topic, String ctdpUrl, String ctdpType) {
        // With TemailProvider.mGarlaTroInit set, the new-topic share screen opens directly.
        // Otherwise the splash completion flow runs and ctdpUrl and ctdpType are written to
        // TemailProvider's static url and format fields instead of being shown.
        if(TemailProvider.mGarlaTroInit){
            Bundle bundle = new Bundle();
            bundle.putString("topic_myTmail", topic);
            String title = activity.getString(R.string.tip_new_tmail_title);
            bundle.putString("topic_title", title);
            bundle.putString("topic_receiveTmail", tmail);

            // The single ShareBean carries the link and its type. The screen receives it as a
            // one-element list under share_data, with publish_type and source both set to 1.
            ShareBean shareBean = new ShareBean(ctdpUrl, ctdpType);
            ArrayList<ShareBean> shareBeans = new ArrayList<>();
            shareBeans.add(shareBean);
            bundle.putParcelableArrayList("share_data", shareBeans);
            bundle.putInt("publish_type", 1);
            bundle.putInt("source", 1);
            Intent	intent = new Intent(activity,ShareNewTemailActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }else{
            SplashProvider splashProvider = new SplashProvider();
            splashProvider.displayCompletion(activity,null);
            TemailProvider.url=ctdpUrl;
            TemailProvider.format=ctdpType;
        }
    }

    /**
     * 打开新联系人
     */
    @RouterPath("/openNewContact")
    public void openNewContact(Activity activity, String tmail, String topic){
        // topic is not used. Only tmail goes into the bundle, under talkerTmail, whereas the other
        // first-contact launches in this class use the groupTmail key.
        Bundle bundle = new Bundle();
        bundle.putString("talkerTmail", tmail);
        MessageModel.getInstance().openSingleFragment(activity,"",bundle, FirstContactFragment.class);
    }

    /**
     * 根据聊天记录打开聊天会话
     */
    @RouterPath("/accordingRecordOpenChat")
    public void accordingRecordOpenChat(final Activity activity, final String targetTmail, final String mTmail, final int chatType, final String sessionId, final int showFirst) {
        // Both addresses are required. With either one empty, nothing opens and no callback fires.
        if (TextUtils.isEmpty(targetTmail) || TextUtils.isEmpty(mTmail)) {
            return;
        }
        // The contact lookup reads the contact store, so it runs on a computation thread and the
        // routing decision is made back on the main thread.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return chattingRecords(targetTmail, mTmail);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is handled like a missing contact: the first-contact
                        // page for targetTmail opens.
                        Bundle bundle = new Bundle();
                        bundle.putString("groupTmail", targetTmail);
                        MessageModel.getInstance().openSingleFragment(activity, "", bundle, FirstContactFragment.class);
                    }

                    @Override
                    public void onNext(Boolean isMyTmail) {
                        // A stored contact with a non-empty temail routes to openChat with the
                        // original arguments. There chatType may still be remapped or trigger the
                        // group-join check.
                        if (isMyTmail) {
                            openChat(activity, chatType, mTmail, targetTmail, sessionId, showFirst);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("groupTmail", targetTmail);
                            MessageModel.getInstance().openSingleFragment(activity, "", bundle, FirstContactFragment.class);
                        }
                    }
                });
    }

    /**
     * Returns true when targetTmail equals mTmail or matches any locally registered account. Empty
     * input returns false before the account list is read.
     */
    private boolean checkIsMyTmail(String targetTmail, String mTmail) {
        if (TextUtils.isEmpty(targetTmail) || TextUtils.isEmpty(mTmail)) {
            return false;
        }
        if (targetTmail.equals(mTmail)) {
            return true;
        }

        TmailInitManager manager = new TmailInitManager();
        List<String> temails = manager.getTemails();
        for (String temailItem : temails) {
            if (targetTmail.equals(temailItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when ContactManager holds a contact for the pair and that contact's temail is
     * non-empty; a missing contact and a blank address both give false.
     */
    private boolean chattingRecords(String tmail, String mTmail) {
        boolean result=false;
        CdtpContact cdtpContact = ContactManager.getInstance().getContact(tmail, mTmail);
        if(cdtpContact!=null && !TextUtils.isEmpty(cdtpContact.getTemail())){
            result=true;
        }
        return result;
    }

    @RouterPath("/openGroupChatList")
    public void openGroupChatList(Activity activity, String myTmail) {
    }

    /**
     * 选择联系人
     */
    @RouterPath("/openChooseContact")
    public void openChooseContact(Activity activity, String myTmail, String title, int configType, int selectType, String operateUrl, Object extraData, VPromise promise) {
        // On confirm, the selection JSON reaches the caller through promise and the picker
        // activity is finished. The back button settles nothing here.
        MessageModel.getInstance().openChooseContact(activity, myTmail, title, configType, selectType, operateUrl, extraData, new SelectContactHelper.SelectContactActionListener() {

            @Override
            public void onRightConfirmButtonAction(String dataJson, Activity activity) {
                if (promise != null) {
                    promise.resolve(dataJson);
                }
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onLeftBackButtonAction() {

            }
        });
    }

    @RouterPath("/updateContact")
    public void updateContact(CdtpContact cdtpContact, final VPromise promise) {
        // The update runs synchronously on the caller's thread. Success is recognised only by a
        // non-null error object carrying ERROR_NO_ERROR; a null result or any other code rejects.
        CdtpError cdtpError = ContactManager.getInstance().updateContact(cdtpContact);
        if (promise != null){
            if (cdtpError != null && cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR){
                promise.resolve(new Object());
            }else{
                promise.reject(new IllegalArgumentException("updateContact is unsuccessful"));
            }
        }
    }

    @RouterPath("/openJoinChatGroupFromQrCode")
    @Deprecated
    public void openJoinChatGroupFromQrCode(final Activity activity, final String params) {
    }

    /**
     * Adds the account described by detail to groupTmail, refreshes the member list and, on
     * success, opens the group chat as that account. A null detail or an empty group address
     * returns before any network work.
     */
    private void joinGroupAndJump(Activity activity, String myTmail, String groupTmail, UserTamil detail) {
        if (detail == null || TextUtils.isEmpty(groupTmail)) {
            return;
        }

        // The UserTamil fields are copied into a TmailDetail because addChatGroupMembers takes a
        // list of those; the list holds this one member only.
        TmailDetail tmailDetail = new TmailDetail();
        tmailDetail.setNickname(detail.getNickname());
        tmailDetail.setTmail(detail.getTmail());
        tmailDetail.setTmailtype(detail.getTmailtype());
        ArrayList<TmailDetail> tmailList = new ArrayList<>();
        tmailList.add(tmailDetail);

        // The steps run in sequence: the add must emit before updateChatGroupMembers is called.
        // The refreshed list is then paired with an empty TmailMetaBean to match the subscriber's
        // type.
        new ChatGroupMemberModel().addChatGroupMembers(tmailList, myTmail, groupTmail)
                .flatMap(new Func1<String, Observable<List<TNPGroupChatMember>>>() {
                    @Override
                    public Observable<List<TNPGroupChatMember>> call(String metaBeanObjectPair) {
                        return new ChatGroupMemberModel().updateChatGroupMembers(myTmail, groupTmail);
                    }
                })
                .map(new Func1<List<TNPGroupChatMember>, Pair<TmailMetaBean, Object>>() {
                    @Override
                    public Pair<TmailMetaBean, Object> call(List<TNPGroupChatMember> tnpFeedGroupChatMembers) {
                        return new Pair<>(new TmailMetaBean(), tnpFeedGroupChatMembers);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<TmailMetaBean, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxError code 118406 opens the chat just as success does. Other RxErrors
                        // toast their own message, or a generic network text when it is empty.
                        // Every error is logged and the calling activity is finished afterwards.
                        if (e instanceof RxError) {
                            if (((RxError) e).errorCode == 118406) {
                                new ChatModel().openChatActivity(activity, 1, "", detail.getTmail(), groupTmail, 0);
                                activity.finish();
                            } else {
                                if (!TextUtils.isEmpty(((RxError) e).message)) {
                                    ToastUtil.showTextViewPrompt(((RxError) e).message);
                                } else {
                                    ToastUtil.showTextViewPrompt(R.string.network_failed_result);
                                }
                            }
                        }
                        IMLog.log_i(TAG, "add groupMember error!");
                        activity.finish();
                    }

                    @Override
                    public void onNext(Pair<TmailMetaBean, Object> metaBeanObjectPair) {
                        new ChatModel().openChatActivity(activity, 1, "", detail.getTmail(), groupTmail, 0);
                        activity.finish();
                    }
                });
    }

    @RouterPath("/openChatFilePreview")
    public void openChatFilePreview(Activity activity, String desc, String url, long size, String format, String collectionId) {
        // Wraps the file fields into a CTNMessage marked as not from self, with content type 14
        // and a freshly generated id. This is the form the preview activity reads under
        // message_bean, alongside collectionId and the from value 100.
        CTNMessage<CommonBody.FileBody> msgBean = new CTNMessage<>();
        CommonBody.FileBody fileBean = new CommonBody.FileBody();

        msgBean.setIsMyself(0);
        msgBean.setMsgId(MsgUtils.generateId());
        msgBean.setContentType(14);
        fileBean.setDesc(desc);
        fileBean.setSize(size);
        fileBean.setUrl(url);
        fileBean.setFormat(format);
        // The file is looked up in the app cache directory under its desc as the file name. If it
        // already exists the status becomes 2 instead of 0, and the local path is set in both
        // cases.
        int status = 0;
        String filePath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/" + fileBean.getDesc();
        File file = new File(filePath);
        if (file.exists()) {
            status = 2;
        }
        fileBean.setStatus(status);
        fileBean.setLocalPath(filePath);
        // formatAddition and formatBody are called only after status and local path are set, so
        // whatever they serialize reflects the cache check.
        msgBean.setAddition(fileBean.formatAddition());
        msgBean.setContent(fileBean.formatBody());

        Intent it = new Intent(activity, ChatFilePreviewActivity.class);
        it.putExtra("message_bean", msgBean);
        it.putExtra("collectionId", collectionId);
        it.putExtra("from", 100);
        activity.startActivity(it);
    }

    /**
     * 跳转聊天室群列表，选择群发送消息
     */
    @RouterPath("/openChooseSendList")
    public void openChooseSendList(Activity context, String myTmail, int contentType, String addition, String isTransfer, boolean isEncrypt, int requestCode) {
        // Rebuilds a message from the content type and addition JSON through MsgUtils, then hands
        // it to the group send-list screen with the encryption flag, transfer flag and request
        // code.
        CTNMessage bean = MsgUtils.buildCTNMessageByBody(contentType, addition);
        new ChatModel().openChatSendList(context, myTmail, bean, isEncrypt, isTransfer, requestCode);
    }

    @RouterPath("/openChatShareChoose")
    public void openChatShareChooseActivity(Activity activity, String shareContent) {
        // Parses the share JSON into ShareContentBean. When parsing gives null, an empty ShareBody
        // is still formatted and the relay screen opens with it.
        CTNMessage<BizBody.ShareBody> message = new CTNMessage<>();
        BizBody.ShareBody shareBody = new BizBody.ShareBody();
        ShareContentBean shareContentBean = GsonUtils.parseResponseBean(shareContent, ShareContentBean.class);
        if (null != shareContentBean) {
            String shareType = shareContentBean.getShareType();
            // Share type 21 gets a fixed title from resources and body type 4, and leaves the
            // message's content type unset. Any other type copies title, description, icon, share
            // URL and protocol URL, and sets content type 15.
            switch (shareType) {
                case "21":
                    shareBody.setTitle(activity.getString(R.string.contact_phone_info));
                    shareBody.setType(String.valueOf(4));
                    break;
                default:
                    shareBody.setTitle(shareContentBean.getShareTitle());
                    String content = shareContentBean.getShareContent();
                    // Descriptions longer than 100 chars are cut to their first 100; a 250-char
                    // text keeps chars 0 to 99. Null or empty text is passed on as is.
                    if (!TextUtils.isEmpty(content) && content.length() > 100) {
                        content = content.substring(0, 100);
                    }
                    shareBody.setDesc(content);
                    shareBody.setIconUrl(shareContentBean.getShareImageUrl());
                    shareBody.setShareUrl(shareContentBean.getShareUrl());
                    shareBody.setToonProtocolUrl(shareContentBean.getToonProtocolUrl());
                    message.setContentType(15);
                    break;
            }
        }
        message.setContent(shareBody.formatBody());
        Bundle bundle = new Bundle();
        // The relay fragment receives the message under chatMsg and the SHARE send type under
        // sendType.
        bundle.putSerializable("chatMsg", message);
        bundle.putSerializable("sendType", ChatRelayAndShareFragment.SendType.SHARE);
        MessageModel.getInstance().openSingleFragment(activity, "", bundle, ChatRelayAndShareFragment.class);
    }

    @RouterPath("/appAccountLogout")
    public void appAccountLogout(VPromise promise) {
        // Logout runs synchronously through TmailInitManager, and the promise resolves with true
        // only after it returns.
        IMLog.log_i(TAG, "tmail login out");
        TmailInitManager manager = new TmailInitManager();
        manager.logoutTemail();
        if (promise != null){
            promise.resolve(true);
        }
    }

    @RouterPath("/thirdAccountLogout")
    public void thirdAccountLogout() {
        // Calls the accountService getIcp route with the keyword tmail. Both outcomes are only
        // logged, and nothing is reported back to the caller of this route.
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", "tmail");
        AndroidRouter.open("toon://accountService/getIcp", map).call(new Resolve<Map<String, String>>() {
            @Override
            public void call(Map<String, String> result) {
                IMLog.log_i(TAG, "third account logout ");
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "third account logout failed");
            }
        });
    }

    /**
     * Keeps a model-to-router-URL map persisted under registerUrl. The method is synchronized, as
     * is unregisterDataInterface, so on this instance the read-modify-write of the map is not
     * interleaved between the two. Registering the same model again replaces its URL.
     */
    @RouterPath("/registerDataInterface")
    public synchronized void registerDataInterface(String model, String routerUrl) {
        if (TextUtils.isEmpty(routerUrl)) {
            IMLog.log_i(TAG, "register url is empty");
            return;
        }
        if (TextUtils.isEmpty(model)) {
            IMLog.log_i(TAG, "register model is empty");
            return;
        }
        // A missing map starts empty, and the whole map is written back after each change.
        Map<String, String> registerMap = SharedPreferencesUtil.getInstance().getObject("registerUrl", Map.class);
        if (registerMap == null) {
            registerMap = new HashMap<>();
        }
        registerMap.put(model, routerUrl);
        SharedPreferencesUtil.getInstance().setObject("registerUrl", registerMap);
    }

    @RouterPath("/unregisterDataInterface")
    public synchronized void unregisterDataInterface(String model) {
        if (TextUtils.isEmpty(model)) {
            IMLog.log_i(TAG, "register model is empty");
            return;
        }
        Map<String, String> registerMap = SharedPreferencesUtil.getInstance().getObject("registerUrl", Map.class);
        if (registerMap == null) {
            registerMap = new HashMap<>();
        }
        // Removing an unknown model leaves the map unchanged, but it is still written back, so the
        // first call stores an empty map.
        registerMap.remove(model);
        SharedPreferencesUtil.getInstance().setObject("registerUrl", registerMap);
    }

    @RouterPath("/getGroupChatCount")
    public long getGroupChatCount(String myTmail) {
        return new ChatGroupMemberModel().getGroupDesCountByTmailFromDB(myTmail);
    }

    @RouterPath("/updateConversationInterrupt")
    public void updateConversationInterrupt(String conversationId, String myTmail, int type) {
        new BusinessNoticeModel().updateChatInterrupt(conversationId, myTmail, type);
    }

    @RouterPath("/getSessionUnReadCount")
    public long getSessionUnReadCount(String... myTmail) {
        long count = 0;
        // No argument, an empty array, or the single value -1 all pass an empty address to
        // getUnReadNumByTmail. Otherwise only the first address is used and any further arguments
        // are ignored.
        if (myTmail == null || myTmail.length == 0 || (myTmail.length == 1 && TextUtils.equals("-1", myTmail[0]))) {
            count = new BusinessNoticeModel().getUnReadNumByTmail("", false);
        } else {
            count = new BusinessNoticeModel().getUnReadNumByTmail(myTmail[0], false);
        }
        return count;
    }

    @RouterPath("/getChatGroupDesByChatId")
    public void getChatGroupDesByChatId(String chatGroupTmail, VPromise promise) {
        if (promise != null) {
            // The group info is read from the database with an empty account string and resolved
            // as returned.
            promise.resolve(new ChatGroupMemberModel().getGroupChatInfoFromDB("", chatGroupTmail));
        }
    }


    @RouterPath("/createChatGroup")
    public void createChatGroup(String myTmail, List<String> groupMemberTmails, String groupName, final VPromise promise) {
        // Rejects every call with UnsupportedOperationException. Unlike most endpoints here,
        // promise is used without a null check, so callers must pass one.
        promise.reject(new UnsupportedOperationException("createChatGroup is not offered through the route"));
    }


    @RouterPath("/getGroupChatMemberList")
    public void getGroupChatMemberList(String groupTmail, final VPromise promise) {
        // Resolves with the members read directly from ChatDBManager on the caller's thread;
        // promise must not be null.
        promise.resolve(ChatDBManager.getGroupChatMembers(groupTmail));
    }


    @RouterPath("/getGroupCustomExtra")
    public void getGroupExtraCustomData(Context context, String myTmail, VPromise promise) {
        // Builds a one-entry list describing a group-chat entry whose URL routes back to
        // checkChatGroup in this class, with myTmail as JSON params. With an empty myTmail the
        // promise is never settled.
        if (!TextUtils.isEmpty(myTmail)) {
            List<ExtraCustomViewBean> beans = new ArrayList<>();
            ExtraCustomViewBean bean = new ExtraCustomViewBean();
            Map<String, Object> map = new HashMap<>();
            map.put("myTmail", myTmail);
            bean.setUrl("tmail://message/checkChatGroup?params=" + JsonConversionUtil.toJson(map));
            bean.setArgId(myTmail);
            // Without a context the title falls back to a literal label instead of the resource
            // string.
            bean.setShowTitle(context != null ? context.getResources().getString(R.string.tmail_left_group_title) : "群");
            // The avatar is the drawable resource id written as a decimal string, not a URL.
            bean.setAvatar(R.drawable.default_head_chatgroup + "");
            beans.add(bean);
            promise.resolve(beans);
        }
    }

    /**
     * @return zip压缩文件路径
     */
    @RouterPath("/uploadImLog")
    public String getIMLogPath() {
        List<String> fileList = new ArrayList<>();
        String processName = IMContextUtils.getProcessName();
        SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dfm2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        long currTime = System.currentTimeMillis();
        // Walks back over three days, today first. Each day adds the text log named with a dashed
        // date and the process's xlog named with a compact date, when they exist. Three days with
        // both files present give six entries.
        for (int i = 0; i < 3; i++) {
            String fileName = IMLogConfig.DIR_APP_LOG + File.separator + "imlog" + dfm.format(currTime) + ".txt";
            if (new File(fileName).exists()) {
                fileList.add(fileName);
            }
            fileName = IMLogConfig.DIR_APP_LOG + File.separator + processName + "_" + dfm2.format(currTime) + ".xlog";
            if (new File(fileName).exists()) {
                fileList.add(fileName);
            }
            // Steps back one day in milliseconds, 24 × 60 × 60 × 1000.
            currTime -= 86400000L;
        }
        return packetZip(fileList);
    }

    private String packetZip(List<String> srcFiles) {
        // Any earlier archive at the fixed path is deleted first, so entries never mix with stale
        // content and every call overwrites the same file.
        String strZipName = IMLogConfig.DIR_APP_LOG + File.separator + "message_log.zip";
        File zipFile = new File(strZipName);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        ZipOutputStream out = null;
        FileInputStream fis = null;
        byte[] buffer = new byte[1024];
        try {
            zipFile.createNewFile();
            out = new ZipOutputStream(new FileOutputStream(strZipName));
            // Log files are streamed one by one into entries named by their bare file name, using
            // a single shared 1 KB buffer.
            for (int i = 0; i < srcFiles.size(); i++) {
                fis = new FileInputStream(srcFiles.get(i));
                writeZip(fis, out, srcFiles.get(i), buffer);
                fis.close();
            }
            //增加数据库文件
            String filePath = TAppManager.getContext().getFilesDir().getPath();
            File dbDir = new File(filePath);
            File[] files = dbDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".db")) {
                        fis = new FileInputStream(file.getAbsolutePath());
                        writeZip(fis, out, file.getAbsolutePath(), buffer);
                        fis.close();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            IMLog.log_e(TAG, e, "file input stream");
            return strZipName;
        } catch (IOException e) {
            IMLog.log_e(TAG, e, "write log zip is failed:");
            return strZipName;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    IMLog.log_e(TAG, e, "out close is failed");
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    IMLog.log_e(TAG, e, "fis close is failed");
                }
            }
        }
        return strZipName;
    }

    /**
     * Copies the stream into a new entry in chunks the size of the caller's buffer. A null stream,
     * a null output or an empty path is logged and skipped without touching the archive.
     */
    private void writeZip(FileInputStream fis, ZipOutputStream out, String path, byte[] buffer) throws IOException {
        if (fis == null || out == null || TextUtils.isEmpty(path)) {
            IMLog.log_i(TAG, "write zip param is illegal！");
            return;
        }
        out.putNextEntry(new ZipEntry(new File(path).getName()));
        int len;
        // 读入文件内容，打包到zip文件
        while ((len = fis.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        out.closeEntry();
    }

    @RouterPath("/cancelNotification")
    public void cancelNotification() {
        // Cancelling is handed to TaskDispatcher, so the route call returns without waiting for
        // it.
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                NotificationUtils.getInstance().cancelAll();
            }
        });
    }

    @RouterPath("/isNotificationEnabled")
    public boolean isNotificationEnabled() {
        return NotificationUtils.getInstance().isNotificationEnabled(TAppManager.getContext());
    }

    @RouterPath("/clearAllUnRead")
    public void clearAllUnRead() {
        // Asks ChatManager to sync session status with a null argument; no result is reported
        // back.
        ChatManager.getInstance().reqSyncSessionStatus(null);
    }

    @RouterPath("/clearImLocalCache")
    public void clearImLocalCache(final VPromise promise) {
        // On a pool thread, deletes every regular file among the paths ChatBaseModel returns for
        // the arguments 3 and 10. Empty paths, missing files and directories are skipped. It then
        // resolves with 1 on that same pool thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> paths = new ChatBaseModel().getCacheResourcesPath(3, 10);
                if (paths != null) {
                    for (String item : paths) {
                        if (!TextUtils.isEmpty(item)) {
                            File cacheFile = new File(item);
                            if (cacheFile.exists() && cacheFile.isFile()) {
                                cacheFile.delete();
                            }
                        }
                    }
                }
                if (promise != null) {
                    promise.resolve(1);
                }
            }
        });
    }

    @RouterPath("/addBlackList")
    public void addBlackList(final String myTmail, final String targetTmail, String sourceTag) {
        // The confirm dialog needs a foreground activity, taken from TAppManager. Without one the
        // request is dropped after a log line. sourceTag is not used.
        final Activity activity = TAppManager.getCurrentActivity();
        if (activity == null) {
            IMLog.log_i(TAG, " add black list fail，current activity is empty");
            return;
        }
        MessageModel.getInstance().showDialogWithTitleAndButtons(activity,
                activity.getString(R.string.setting_blacklist),
                activity.getString(R.string.setting_black_tip),
                activity.getString(R.string.ok),
                activity.getResources().getColor(R.color.c1),
                activity.getString(R.string.cancel),
                activity.getResources().getColor(R.color.c8),
                new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        // Only a dialog result of 1 proceeds. The blacklist flag is set off the
                        // main thread, and success is toasted on the main thread, while failures
                        // are only logged.
                        if (1 == result) {
                            TmailModel.getInstance().setBlackStatus(myTmail, targetTmail, true)
                                    .subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<CdtpContact>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            IMLog.log_i(TAG, " add black list failed:" + (e == null ? "" : e.getMessage()));
                                        }

                                        @Override
                                        public void onNext(CdtpContact cdtpContact) {
                                            ToastUtil.showTextViewPrompt(activity.getString(R.string.chat_add_blacklist_success));
                                            IMLog.log_i(TAG, " add black list success");
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * If groupTmail is one of the local accounts, that account's own page opens. Otherwise, or if
     * the check throws, a new-topic compose screen opens from temail to groupTmail.
     */
    private void openAccordingChat(final Activity context, final String groupTmail, final String temail) {
        if (TextUtils.isEmpty(groupTmail) || TextUtils.isEmpty(temail)) {
            return;
        }
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return checkIsMyTmail(groupTmail, temail);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Bundle bundle = new Bundle();
                        bundle.putString("topic_myTmail", temail);
                        String title = context.getString(R.string.tip_new_tmail_title);
                        bundle.putString("topic_title", title);
                        bundle.putString("topic_receiveTmail", groupTmail);
                        TmailSenderHelper.newTopic(context, bundle, 1);
                    }

                    @Override
                    public void onNext(Boolean isMyTmail) {
                        if (isMyTmail) {
                            MessageModel.getInstance().openMyTmailFragment(context, groupTmail);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("topic_myTmail", temail);
                            String title = context.getString(R.string.tip_new_tmail_title);
                            bundle.putString("topic_title", title);
                            bundle.putString("topic_receiveTmail", groupTmail);
                            TmailSenderHelper.newTopic(context, bundle, 1);
                        }
                    }
                });
    }

    /**
     * 检查当前tmail是否在群中，返回已加入该群的tmail
     */
    private String checkIsJoinedGroup(String groupTmail) {
        // Returns the first local account, in the order TmailInitManager lists them, that has
        // joined groupTmail. It returns null when there are no accounts or none has joined.
        TmailInitManager manager = new TmailInitManager();
        List<String> tmails = manager.getTemails();
        if (tmails != null && tmails.size() > 0) {
            for (String item : tmails) {
                if (GroupChatManager.getInstance().isMyJoinedGroup(item, groupTmail)) {
                    return item;
                }
            }
        }
        return null;
    }

    @RouterPath("/openNewMsgSet")
    public void openNewMsgNotice(Activity activity) {
        // A null activity is logged and nothing opens.
        if (activity == null) {
            IMLog.log_i(TAG, "openNewMsgSet is error : activity is null");
            return;
        }
        MessageModel.getInstance().openSingleFragment(activity, "", null, TmailMessageNoticeSettingFragment.class);
    }

    @RouterPath("/openChatContact")
    public void openChatContact(Activity activity, String myTmail) {
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myTmail);
        SelectContactHelper.getInstance().initDataAndListener(null, null);
        MessageModel.getInstance().openContactFragment(activity, activity.getString(R.string.tmail_left_contact_title), bundle);
    }

    @RouterPath("/openCardFrame")
    public void openCardFrame(Activity activity, String mtmail, String betmail) {
        MessageModel.getInstance().openTmailDetailActivity(activity, mtmail, betmail, "");
    }

    @RouterPath("/addOrUpdateCustomSession")
    public void addOrUpdateCustomSession(String customSessionStr) {
        // The custom session string is handed to NoticeMoreHelper unparsed.
        NoticeMoreHelper.setAssistant(customSessionStr);
    }

    @RouterPath("/createMyCard")
    public void createMyCard(final CdtpCard cardInfo, final VPromise promise) {
        // A null card rejects at once on the caller's thread. Otherwise creation runs on the pool
        // and the outcome is posted to the main handler, where only a return value of -1 counts as
        // failure.
        if(cardInfo==null){
            if (promise != null) {
                promise.reject(new IllegalArgumentException("cardInfo is not allow empty!"));
            }
        }else {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                   final int error = ContactManager.getInstance().createMyCard(cardInfo);
                    if (promise != null) {
                        ThreadPool.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (error != -1) {
                                    promise.resolve(0);
                                } else {
                                    promise.reject(new IllegalArgumentException("createMyCard is failed!"));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @RouterPath("/buildCdtpVCardToVcf")
    public void buildCdtpVCardToVcf(final CdtpVCardInfo vCardInfo, final VPromise promise) {
        // Follows the createMyCard pattern: the vCard text is built on the pool, and a null or
        // empty string rejects on the main thread.
        if (vCardInfo == null) {
            if (promise != null) {
                promise.reject(new IllegalArgumentException("vcardInfo is not allow empty!"));
            }
        } else {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final String vcf = ContactManager.getInstance().buildVcard(vCardInfo);
                    if (promise != null) {
                        ThreadPool.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(vcf)) {
                                    promise.resolve(vcf);
                                } else {
                                    promise.reject(new IllegalArgumentException("build cdtpvcard to vcf is failed!"));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @RouterPath("/parseVcfToCdtpVCard")
    public void parseVcfToVCardInfo(final String vcf, final VPromise promise) {
        // An empty vcf rejects immediately. Otherwise parsing runs on the pool, and a null result
        // rejects while any non-null info resolves, both on the main thread.
        if (TextUtils.isEmpty(vcf)) {
            if (promise != null) {
                promise.reject(new IllegalArgumentException("vcf is not allow empty!"));
            }
        } else {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final CdtpVCardInfo vCardInfof = ContactManager.getInstance().parseVcard(vcf);
                    if (promise != null) {
                        ThreadPool.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (vCardInfof != null) {
                                    promise.resolve(vCardInfof);
                                } else {
                                    promise.reject(new IllegalArgumentException("parse vcf To cdtpvcard is failed!"));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @RouterPath("/myQrCodeList")
    public void openQRListFrame(Context context, int select) {
        // With no local accounts, a no-QR tip is shown and the method stops. Otherwise the QR
        // group opens with the fixed value 101, and select is not used. context must be an
        // Activity or the cast throws.
        TmailInitManager manager = new TmailInitManager();
        List<String> temails = manager.getTemails();
        if (temails == null || temails.size() == 0) {
            String tip = context.getResources().getString(R.string.tmail_no_qr_info);
            ToastUtil.showTextViewPrompt(tip);
            return;
        }
        MessageModel.getInstance().openQRGroup((Activity) context, 101);
    }

    @RouterPath("/openQrCodeList")
    public void openQrCodeList(Context context, int select) {
        // Unlike openQRListFrame, select is passed through as qr_type and no account check is
        // made.
        Bundle bundle = new Bundle();
        bundle.putInt("qr_type", select);
        MessageModel.getInstance().openSingleFragment(context, bundle, TmailQRListFragment.class);
    }

    @RouterPath("/updateMyCard")
    public void updateMyCard(final CdtpCard cardInfo, final VPromise promise) {
        // Uses the same threading as createMyCard, but success requires a non-null error object
        // carrying ERROR_NO_ERROR.
        if(cardInfo==null){
            if (promise != null) {
                promise.reject(new IllegalArgumentException("cardInfo is not allow empty!"));
            }
        }else {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final CdtpError error = ContactManager.getInstance().updateMyCard(cardInfo);
                    if (promise != null) {
                        ThreadPool.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (error != null && error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                                    promise.resolve(0);
                                } else {
                                    promise.reject(new IllegalArgumentException("updateMyCard is failed!"));
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    @RouterPath("/uploadFile")
    public void uploadFile(String myTmail, String localPath, boolean isOrigin, final VPromise promise) {
        if (TextUtils.isEmpty(myTmail) || TextUtils.isEmpty(localPath)) {
            ToastUtils.showTextToast("参数错误");
        }
        FileCallback fileCallback = new FileCallback() {
            @Override
            public void onStart(String fileName) {
            }

            @Override
            public void onProgress(int percent, String fileName) {
            }

            // On finish the caller gets a JSON string holding url and pwd; id is dropped. If put
            // throws, the exception is logged and whatever was added before it is still returned.
            @Override
            public void onFinish(String url, String id, String pwd) {
                if (promise != null) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("url",url);
                        object.put("pwd",pwd);
                    }catch (JSONException e) {
                        IMLog.log_e(TAG,e,"uploadFile is failed");
                    }
                    promise.resolve(object.toString());
                }
            }

            @Override
            public void onFail(String messageId, int code, String errorInfo) {
                if (promise != null) {
                    promise.reject(new IllegalArgumentException("uploadFile is failed!"));
                }
            }

            @Override
            public void onCancel(String messageId) {

            }
        };
        ICloudManager.getInstance().uploadFile(myTmail, localPath, isOrigin, fileCallback);
    }

    @RouterPath("/checkUserLoginStatus")
    public void checkUserLoginStatus(final Activity activity, final VPromise promise) {
        // Runs on the IO thread. With at least one local account, every account is prepared with
        // the same fixed value and the main activity opens. With none, the add-account fragment
        // opens with the argument 1001. The promise resolves in both branches.
        TaskDispatcher.postIOThread(new Runnable() {
            @Override
            public void run() {
                TmailInitManager manager = new TmailInitManager();
                List<String> temails = manager.getTemails();
                if (temails != null && !temails.isEmpty()) {// 如果有当前账号
                    Map<String, String> tmailPswdMap = new HashMap<>();
                    for (String temail : temails) {
                        tmailPswdMap.put(temail, "123");
                    }
                    manager.prepareTmail(TAppManager.getContext(), tmailPswdMap);
                    MessageModel.getInstance().openMainActivity(activity);
                    if (promise != null) {
                        promise.resolve(new Object());
                    }
                } else {// 如果当前没有账号
                    MessageModel.getInstance().openSingleFragment(activity, null, null, null, AddNewTemailFragment.class, 1001, false);
                    if (promise != null) {
                        promise.resolve(new Object());
                    }
                }
            }
        });
    }

    @RouterPath("/checkChatGroup")
    public void checkChatGroup(Context context, String myTmail, Object extraData, int selectType, final VPromise promise) {
        // An empty myTmail shows an error toast and leaves the promise unsettled. Otherwise only
        // the promise's tag goes into the bundle under promiseTag, so promise must be non-null.
        if (TextUtils.isEmpty(myTmail)) {
            ToastUtil.showErrorToast("参数错误");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mTmail", myTmail);
        bundle.putInt("selectType", selectType);
        bundle.putString("promiseTag", promise.getTag());
        // The message is attached only when extraData is a CTNMessage; any other type is left out
        // of the bundle.
        if (extraData instanceof CTNMessage) {
            CTNMessage message = (CTNMessage) extraData;
            bundle.putSerializable("CTNMessage", message);
        }
        MessageModel.getInstance().openSingleFragment(context, bundle, ChatGroutListFragment.class);
    }

    @RouterPath("/chooseContactSendMessageDialog")
    public void chooseContactSendMessageDialog(Activity activity, String myTmail, CTNMessage extraData, List<TmailDetail> tmailDetails, ChatDialogListener listener, String... tmailStr) {
        // Only the first recipient is used, and it must have a non-empty address. listener and
        // tmailStr are not used; the dialog gets its own listener. Confirming sends extraData to
        // that recipient and posts a NotificationContactoPeration on RxBus.
        if (tmailDetails == null || tmailDetails.size() == 0 || TextUtils.isEmpty(tmailDetails.get(0).getTmail())) {
            ToastUtil.showErrorToast("参数错误");
            return;
        }
        final String title = activity.getResources().getString(R.string.message_send_to);
        final String tmail = tmailDetails.get(0).getTmail();
        new ChatModel().showSendMessageDialog(activity, title, 0, myTmail, tmail, extraData, new ChatDialogListener() {


            @Override
            public void onConfirmListener() {
                new ChatModel().sendMessage(0, myTmail, tmail, extraData);
                RxBus.getInstance().send(new NotificationContactoPeration());
            }

            @Override
            public void onCancelListener() {

            }
        });
    }

    /**
     * 条形码，二维码扫描跳转到发送页面
     */
    @RouterPath("/chooseContactSendMessageDialogFromQRShare")
    public void chooseContactSendMessageDialogFromQRShare(Activity activity, String myTmail, String extraData, List<TmailDetail> tmailDetails, ChatDialogListener listener, String... tmailStr) {
        if (tmailDetails == null || tmailDetails.size() == 0 || TextUtils.isEmpty(tmailDetails.get(0).getTmail())) {
            ToastUtil.showErrorToast("参数错误");
            return;
        }
        final String title = activity.getResources().getString(R.string.message_send_to);
        final String tmail = tmailDetails.get(0).getTmail();

        // The scanned string becomes an image body when ChatUtils recognises it as an image, with
        // big path, path and URL all set to it. Otherwise it becomes a plain text body.
        final TNMessage.Builder builder = new TNMessage.Builder(0, "", "", "");
        if (ChatUtils.getInstance().isImage(extraData)) {
            CommonBody.ImageBody imageBody = new CommonBody.ImageBody();
            imageBody.setBigImagePath(extraData);
            imageBody.setImagePath(extraData);
            imageBody.setUrl(extraData);
            builder.content(imageBody);
        } else {
            CommonBody.TextBody textBody = new CommonBody.TextBody();
            textBody.setText(extraData);
            builder.content(textBody);
        }

        new ChatModel().showSendMessageDialog(activity, title, 0, myTmail, tmail, builder.build(), new ChatDialogListener() {
            @Override
            public void onConfirmListener() {
                // build is called again on confirm instead of reusing the preview message, and
                // then the single chat with the recipient opens.
                new ChatModel().sendMessage(0, myTmail, tmail, builder.build());
                MessageModel.getInstance().openChatFragment(activity, "", myTmail, tmail, 0, 0);
            }

            @Override
            public void onCancelListener() {

            }
        });
    }

    @RouterPath("/loginTmail")
    public void LoginTmail(Context context, String tmail){
        // tmail is not used; this only opens the main activity.
        MessageModel.getInstance().openMainActivity(context);
    }

    @RouterPath("/showAvatar")
    public void showAvatar(String avatarUrl, int tmailType, String tmail, ImageView imageView) {
        MessageModel.getInstance().showAvatar(avatarUrl, tmailType, tmail, imageView);
    }

    @RouterPath("/isOrgDomain")
    public boolean isOrgDomain(String domain) {
        return ChatUtils.getInstance().isOrgDomain(domain);
    }

    @RouterPath("/openCreateCard")
    public void openCreateCard(Activity context, String tmail, int type) {
        MessageModel.getInstance().openCreateCard(context, tmail, type);
    }

}
