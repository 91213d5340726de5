/*
 * Gives the app a static Java entry point to a native messaging SDK, loaded through JNI, plus a
 * small set of Chilkat and TSB native calls. The class's static initializer runs load() once.
 * load() loads the native libraries and unlocks Chilkat. It then creates the working directories,
 * builds a CdtpSetting with login info and pushes it to native code as JSON, and finally reports
 * the current network type. The nested classes extend this class, so the first static call on any
 * of them initializes this class first, and no native method in them is reached before that setup.
 * Many calls pair a private native method that returns JSON text with a public wrapper that parses
 * it through the shared Gson instance. Others turn Java objects into JSON before passing them
 * down, or forward listeners to singleton registries.
 */
package com.calsatec.sdk.services;

import android.text.TextUtils;

import com.chilkatsoft.CkGlobal;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlatro.bean.UserSpaceBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tlog.TLog;
import com.syvero.tutils.TSystemUtil;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.sdk.SdkGlobalConfig;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpDomain;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpGroupSearchResult;
import com.calsatec.sdk.entitys.CdtpSetting;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.entitys.CdtpTopicParticipants;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.listener.FileCallback;
import com.calsatec.sdk.listener.FileUpDownloadCallback;
import com.calsatec.sdk.listener.IChatListener;
import com.calsatec.sdk.listener.IContactListener;
import com.calsatec.sdk.listener.IGroupListener;
import com.calsatec.sdk.listener.OnCdtpConnectionListener;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.push.ConnectivityReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and acts as a namespace. The nested classes extend it to share
 * GSON_EXPOSE and to make sure its static initializer has run before any of their own methods are
 * called.
 */
public class NativeApiServices {

    /**
     * Default-configured Gson shared by every wrapper in this file, both to turn native JSON
     * results into beans and to serialize beans into the JSON strings the native side takes. Gson
     * instances are thread-safe, so the background Runnables below can share it with caller
     * threads.
     */
    private static Gson GSON_EXPOSE = new Gson();

    static {
        // Runs once, during class initialization, so native libraries and settings are in place
        // before any native method declared here can be reached.
        load();
    }

    /**
     * Order matters here. The libraries must be loaded before CkGlobal, TsbServer.setTsbSdkDir,
     * updateSetting or linkSetNetworkType touch native code, and directories must exist before
     * their paths are handed to native code.
     */
    private static void load() {
        // Only Exception is caught around the two loadLibrary calls. Anything else raised while
        // loading propagates out of class initialization.
        try {
            //加载SDK C++ 源文件
            System.loadLibrary("msgsealsdk");
            // The chilkat library is loaded second because CkGlobal, used right after, is backed
            // by it.
            System.loadLibrary("chilkat");
        } catch (Exception e) {

        }

        //对解密库进行解锁
        CkGlobal ck = new CkGlobal();
        // Unlocks the Chilkat bundle once for the process before any other Chilkat object is used.
        // The returned status is not checked.
        ck.UnlockBundle("YOUR_CHILKAT_UNLOCK_CODE");

        //对连接cdtp管理socket api 初始化
        addConnectionListener(new OnCdtpConnectionListener());

        // Setting
        String tsbPath = IMContextUtils.getAppContext().getFilesDir() + "/tsb";
        // mkdirs returns false when the directory already exists, which is the normal case after
        // first launch, so the result is ignored.
        new File(tsbPath).mkdirs();
        // Calling TsbServer here initializes that subclass while this class is still initializing.
        // Class initialization lets the same thread continue, so this works. The long returned by
        // native code is discarded.
        TsbServer.setTsbSdkDir(tsbPath);
        // The base path comes from the application's private files directory, the same root used
        // for the tsb directory above.
        String cdtpSdkDir = IMContextUtils.getApplication().getFilesDir().getPath();
        // cdtpDir is used twice below: as the native SDK path and as the login info's app path.
        File cdtpDir = new File(cdtpSdkDir + "/cdtp_sdk_dir");
        // This directory is under app-private files, like the other two directories.
        File cdtpDownloadDir = new File(cdtpSdkDir,
                "garlatro/cdtp_sdk_download_dir");
        // Both directories are created before their absolute paths go into CdtpSetting, since
        // native code receives the paths as plain strings.
        cdtpDir.mkdirs();
        cdtpDownloadDir.mkdirs();

        // The object is filled field by field and then serialized as a whole by updateSetting, so
        // every field must be set before that call.
        CdtpSetting cdtpSetting = new CdtpSetting();
        cdtpSetting.setCdtpPath(cdtpDir.getAbsolutePath());
        cdtpSetting.setTempDownloadPath(cdtpDownloadDir.getAbsolutePath());
        // The log directory comes from a global constant, not from the files directory computed
        // above.
        cdtpSetting.setLogPath(SdkGlobalConfig.NATIVE_LOG_DIR);//目录配置初始化的时候需要的
        // Timeout and server response time are both given the same value, 30000.
        cdtpSetting.setTimeout(30000);
        cdtpSetting.setServerResponseTime(30000);
        // The push app id is a fixed string for every install.
        cdtpSetting.setPushAppId("1");
        // One device id is read once and reused in both the setting and its LoginInfo, so the two
        // always agree.
        String deviceId = TSystemUtil.getDeviceId(IMContextUtils.getApplication());
        cdtpSetting.setDevice(deviceId);

        // LoginInfo is nested inside the setting and is sent in the same JSON document, not
        // through a separate call.
        CdtpSetting.LoginInfo info = new CdtpSetting.LoginInfo();
        //cdtp数据库的路径
        info.setAppPath(cdtpDir.getAbsolutePath());
        // Same deviceId as the outer setting.
        info.setDeviceId(deviceId);
        // Device type and platform both carry the same literal, and app and OS versions are both
        // fixed strings.
        info.setDeviceType("android");
        info.setAppVersion("1.0.0");
        info.setOsVersion("1.0.0");
        info.setPlatform("android");
        // Language is fixed in the setting rather than read from the device locale.
        info.setLanguage("zh");

        // Must be attached before updateSetting, otherwise the JSON sent to native code would have
        // no login info.
        cdtpSetting.setLoginInfo(info);
        // Goes through the public overload, which turns cdtpSetting into JSON with GSON_EXPOSE and
        // hands the string to the private native updateSetting.
        updateSetting(cdtpSetting);
        // Reports the network type once at startup. ConnectivityReceiver supplies the value as an
        // int.
        linkSetNetworkType(ConnectivityReceiver.getLinkNetType());
    }

    /**
     *  初始化数据库时使用
     */
    public static native CdtpError initDB(String temail);

    /**
     * Takes the network type as an int, the same kind of value load() passes from
     * ConnectivityReceiver.
     */
    public static native void linkSetNetworkType(int netType);

    public static native void linkTryConnect(String temail);

    /**
     * Lets callers check login state for one temail without making a network request from Java.
     */
    public static native boolean linkIsLoggedIn(String temail);

    /**
     * Private. Callers reach it only through login(String), which always passes an empty password.
     */
    private static native CdtpError login(String temail, String password);

    public static native CdtpError logout(String temail);

    public static native CdtpError registerTemail(String temail);

    public static native CdtpError activateTemail(String temail, String base64img);

    /**
     * Private native sink for the JSON produced by the public updateSetting(CdtpSetting) overload.
     */
    private static native void updateSetting(String setting);

    /**
     * Serializes the whole CdtpSetting, including nested LoginInfo, with the shared Gson and
     * forwards the text to native code. Callers can push changed settings after startup the same
     * way load() does.
     */
    public static void updateSetting(CdtpSetting cdtpSetting) {
        updateSetting(GSON_EXPOSE.toJson(cdtpSetting));
    }

    /**
     * Always sends an empty string as the password, so any password-based check in the native
     * login is handed "".
     */
    public static CdtpError login(final String temail) {
        return login(temail, "");
    }

    /**
     * The no-argument native overload is separate from the Java overload below, which does not
     * call it.
     */
    public static native void addConnectionListener();

    /**
     * Only records the listener in the Java-side singleton registry. Nothing is passed to native
     * code here.
     */
    public static void addConnectionListener(OnCdtpConnectionListener listener) {
        ConnectListenerSingleton.ConnectListenerSingletonInner.getInstance().addListener(listener);
    }

    public static native String getLastLineLog(int lineCount);

    private static native void loadSmartDns();

    private static native void setSmartDnsUrl(String url);

    /**
     * Returns at once. TaskDispatcher runs the work later, so the DNS URL is set and loaded off
     * the caller's thread.
     */
    public static void loadSmartDns(String url) {
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                // The URL is set before loadSmartDns runs inside the same Runnable, so the load
                // always sees the URL passed to this call.
                setSmartDnsUrl(url);
                loadSmartDns();
            }
        });
    }

    /**
     * Session-based topic calls. Subclassing gives it GSON_EXPOSE and forces the outer class's
     * native setup before its first use.
     */
    public static class TopicManager extends NativeApiServices {

        /**
         * 获取话题参与者
         * @param sessionId     会话id
         */
        private static native String getTopicParticipants(String sessionId);
        /**
         * Returns null only for a null sessionId. Otherwise it always returns a
         * CdtpTopicParticipants object, which may be empty if parsing fails or keys are absent.
         */
        public static CdtpTopicParticipants jGetTopicParticipants(String sessionId) {
            if (sessionId == null) {
                return null;
            }
            CdtpTopicParticipants participants = new CdtpTopicParticipants();
            try {
                // Native code returns one JSON object whose "ccs", "contact" and "receivers"
                // values are read separately below.
                String result = getTopicParticipants(sessionId);
                // If the text is not a JSON object, a JSONException jumps to the catch block and
                // the empty participants object is returned.
                JSONObject json = new JSONObject(result);
                // optString gives "" for a missing key and the JSON text of a nested array or
                // object when present, so Gson can parse it again. For example,
                // {"ccs":[{...},{...}]} yields a two-element ccs list.
                String ccs = json.optString("ccs");
                // An absent or empty "ccs" leaves the participants' ccs field unset instead of
                // setting an empty list.
                if (!TextUtils.isEmpty(ccs)) {
                    List<CdtpContact> ccsList = GSON_EXPOSE.fromJson(ccs, new TypeToken<List<CdtpContact>>() {}.getType());
                    participants.setCcs(ccsList);
                }
                // "contact" holds a single object, not a list, so it is parsed into one
                // CdtpContact.
                String contact = json.optString("contact");
                if (!TextUtils.isEmpty(contact)) {
                    CdtpContact cdtpContact = GSON_EXPOSE.fromJson(contact, new TypeToken<CdtpContact>() {}.getType());
                    participants.setContact(cdtpContact);
                }
                // Same absent-key rule as "ccs". For example, {"contact":{...}} alone sets only
                // the contact and leaves ccs and receivers unset.
                String receivers = json.optString("receivers");
                if (!TextUtils.isEmpty(receivers)) {
                    List<CdtpContact> receiversList = GSON_EXPOSE.fromJson(receivers, new TypeToken<List<CdtpContact>>() {}.getType());
                    participants.setReceivers(receiversList);
                }
            } catch (JSONException e) {
                // A parse failure is only logged at debug level. Fields already set before the
                // failing key stay in the returned object.
                TLog.logD("Topic", "parse TopicParticipants fail");
            }
            return participants;
        }

        public static native CdtpError archiveTopicSession(String sessionId, boolean archived);

        public static native CdtpError clearUnreadCount(String sessionId);

        public static native CdtpError deleteTopicMessage(String sessionId);

        public static native CdtpError deleteTopicReply(String sessionId, String msgId);

        public static native void enterTopicSession(String sessionId);

        public static native CTNMessage getLastTopicMessage(String sessionId);

        public static native CTNMessage getTopicMessage(String sessionId);

        public static native CTNMessage getTopicMessageFromServer(String sessionId);

        /**
         * Paged locally from msgId, returning up to limit entries. includeStart decides whether
         * the msgId message itself is part of the page.
         */
        public static native List<CTNMessage> getTopicMessageList(String temail, String msgId, int limit, boolean includeStart);

        /**
         * The server variant pages by page number and size instead of by message id.
         */
        public static native List<CTNMessage> getTopicMessageListFromServer(String temail, int pageNum, int pageSize,
                                                                            boolean includeStart, int flag);

        /**
         * Replies are paged by msgId within a session, with the same limit and includeStart
         * meaning as the topic list.
         */
        public static native List<CTNMessage> getTopicReplys(String sessionId, String msgId, int limit, boolean includeStart);

        /**
         * Receivers and cc lists are passed as Java lists directly, not turned into JSON first.
         */
        public static native CdtpError postTopicMessage(String temail, CTNMessage message, List<String> receivers, List<String> ccs);

        public static native void quitTopicSession(String sessionId);

        public static native CdtpError replyTopic(CTNMessage message);

        public static native CdtpError revokeTopicReply(String sessionId, String msgId);

        public static native CdtpError saveTopicMessage(CTNMessage message);

        public static native CdtpError saveTopicReply(CTNMessage message);

        public static native CdtpError updateTopicMessage(CTNMessage message);
    }

    /**
     * Local search. Each private native query returns a JSON array as text, which the j-prefixed
     * wrapper turns into a typed list.
     */
    public static class SearchServer extends NativeApiServices {

        /**
         *
         * @param temail        被搜索的id
         * @param query         查询关键字
         */
        private static native String querySession(String temail, String query);
        /**
         * Gson returns null when the native result is null or empty, so callers must handle a null
         * list as well as an empty one.
         */
        public static List<CTNSession> jQuerySession(String temail, String query) {
            String result = querySession(temail, query);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CTNSession>>() {}.getType());
        }

        /**
         *
         * @param temail            被搜索的id
         * @param query             查询关键字
         */
        private static native String queryMsg(String temail, String query);
        /**
         * Same parsing as jQuerySession, producing TNMessage items instead of sessions.
         */
        public static List<TNMessage> jQueryMsg(String temail, String query) {
            String result = queryMsg(temail, query);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<TNMessage>>() {}.getType());
        }

        /**
         *
         * @param temail            被搜索的id
         * @param sessionId         会话id
         * @param query             查询关键字
         */
        private static native String queryMsgWithSessionId(String temail, String sessionId, String query);
        /**
         * Narrows the message search to one session. Parsing and null handling are the same as
         * jQueryMsg.
         */
        public static List<TNMessage> jQueryMsgWithSessionId(String temail, String sessionId, String query) {
            String result = queryMsgWithSessionId(temail, sessionId, query);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<TNMessage>>() {}.getType());
        }

        /**
         *
         * @param temail            被搜索的id
         * @param query             查询关键字
         */
        public static native String queryContact(String temail, String query);
        /**
         * queryContact is public, so callers can also get the raw JSON text. This wrapper only
         * adds parsing into CdtpContact items.
         */
        public static List<CdtpContact> jQueryContact(String temail, String query) {
            String result = queryContact(temail, query);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpContact>>() {}.getType());
        }

        /**
         *
         * @param temail            被搜索的id
         * @param query             查询关键字
         */
        private static native String queryGroup(String temail, String query);
        /**
         * Group results parse straight into TNPGroupChat beans, so the native JSON field names
         * must match that class.
         */
        public static List<TNPGroupChat> jQueryGroup(String temail, String query) {
            String result = queryGroup(temail, query);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<TNPGroupChat>>() {}.getType());
        }

        /**
         *
         * @param temail            被搜索的id
         * @param query             查询关键字
         */
        private static native String queryCard(String temail, String query);
        /**
         * Same pattern, parsing into CdtpCard beans.
         */
        public static List<CdtpCard> jQueryCard(String temail, String query) {
            String result = queryCard(temail, query);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpCard>>() {}.getType());
        }

    }

    /**
     * File transfer and vCard helpers. Transfers return an id that keys both the registered
     * callback and the matching cancel call.
     */
    public static class BusinessServer extends NativeApiServices {

        /**
         * @param temail      上传者id
         * @param filePath    需要上传的文件路径
         * @param isCompress  是否压缩
         * @param callback    上传回调
         */
        private static native String uploadFile(String temail, String filePath, boolean isCompress);
        /**
         * The native upload returns the transfer id right away. The callback is then stored under
         * that id in FileUpDownloadCallback, and the same id is what cancelUploadFile takes.
         */
        public static String uploadFile(String temail, String filePath, boolean isCompress, FileCallback callback) {
            String fileId = uploadFile(temail, filePath, isCompress);
            FileUpDownloadCallback.addCallback(fileId, callback);
            return fileId;
        }

        /**
         * @param fileId    下载ID
         */
        public static native void cancelDownFile(String fileId);

        /**
         * @param fileId    上传ID
         */
        public static native void cancelUploadFile(String fileId);

        /**
         * @param url
         * @param pwd
         * @param savePath      保存路径
         * @param callback      下载回调
         */
        private static native String downloadFile(String url, String pwd, String savePath);
        /**
         * Same pattern as uploadFile: the download id from native code keys the stored callback
         * and is the value cancelDownFile takes.
         */
        public static String downloadFile(String url, String pwd, String savePath, FileCallback callback) {
            String downloadId = downloadFile(url, pwd, savePath);
            FileUpDownloadCallback.addCallback(downloadId, callback);
            return downloadId;
        }

        /**
         * @param vcardContent  vcard内容
         */
        private static native String vcardParse(String vcardContent);
        /**
         * A null input returns null without calling native code. Otherwise the native JSON is
         * parsed into CdtpVCardInfo, which may also be null if native code returns null or empty
         * text.
         */
        public static CdtpVCardInfo jVcardParse(String vcardContent) {
            if (vcardContent == null) {
                return null;
            }
            String result = vcardParse(vcardContent);
            return GSON_EXPOSE.fromJson(result, new TypeToken<CdtpVCardInfo>(){}.getType());
        }

        /**
         * @param vcardJson     vcard Json
         */
        private static native String vcardSerial(String vcardJson);
        /**
         * Returns "" for a null input without a native call. Otherwise it serializes the bean to
         * JSON and lets native code produce the vCard text.
         */
        public static String jVcardSerial(CdtpVCardInfo vcardInfo) {
            if (vcardInfo == null) {
                return "";
            }
            return vcardSerial(GSON_EXPOSE.toJson(vcardInfo));
        }

        /**
         * @param filePath      需要创建的本地 vcard 文件路径
         * @param vcardContent  vcard 内容
         */
        public static native boolean vcardCreate(String filePath, String vcardContent);

        /**
         * @param filePath      需要创建的本地 vcard 文件路径
         * @param vcardJson     vcard Json
         */
        private static native boolean vcardCreateWithJson(String filePath, String vcardJson);
        /**
         * No null check here: Gson serializes a null vcardInfo as the text null, which is passed
         * on to native code as is.
         */
        public static boolean jVcardCreate(String filePath, CdtpVCardInfo vcardInfo) {
            String vcardJson = GSON_EXPOSE.toJson(vcardInfo);
            return vcardCreateWithJson(filePath, vcardJson);
        }

    }

    /**
     * A single pass-through: the caller builds the request and gets native code's raw string
     * reply, with no parsing in Java.
     */
    public static class CdtpChannel extends NativeApiServices {
        /**
         * 发送CDTP请求
         * @param requestId CDTP数据包的id
         * @param cdtpReq CDTP请求内容
         */
        public native static String sendCdtpReq(String requestId, String cdtpReq);
    }

    /**
     * Contacts, domains, cards, private settings and phone-contact import. Reads mostly come in
     * pairs of a native JSON call and a Gson wrapper.
     */
    public static class ContactServer extends NativeApiServices {

        /**
         * 绑定推送id
         * @param appId      应用Id
         * @param pushId
         */
        public static native CdtpError bindPushId(String appId, String pushId);

        /**
         * 解除推送id绑定
         * @param appId 应用id
         * @param pushId
         */
        public static native CdtpError unbindPushId(String appId, String pushId);

        /**
         * 获取我的Temail
         * */
        private static native String getMyTmailList();
        /**
         * Parses the native JSON array into CdtpTemail items. The result is null if native code
         * returns null or empty text.
         */
        public static List<CdtpTemail> jGetMyTmailList() {
            String result = getMyTmailList();
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpTemail>>() {}.getType());
        }

        /**
         * @param temail   获取联系人列表的id
         * */
        public static native String getContactList(String temail);
        /**
         * getContactList is public, so the raw JSON is also reachable. This wrapper only parses
         * it.
         */
        public static List<CdtpContact> jGetContactList(String temail) {
            String result = getContactList(temail);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpContact>>() {}.getType());
        }

        /**
         * @param temail   获取联系人列表从服务器
         * */
        public static native CdtpError getContactListFromServer(String temail);

        /**
         * @param temail   获取Tmail对象对象详情
         * */
        private static native String getTmailDetail(String temail);
        /**
         * Parses a single object rather than a list. A null or empty native result gives null,
         * which obtainTmailDetail uses as its signal to try the server.
         */
        public static CdtpTemail jGetTmailDetail(String temail) {
            String result = getTmailDetail(temail);
            return GSON_EXPOSE.fromJson(result, CdtpTemail.class);
        }

        /**
         * @param temail   从服务器获取Tmail对象对象详情
         * */
        private static native String getTmailDetailFromServer(String temail);
        /**
         * Same parsing as jGetTmailDetail, but the data comes from the server call.
         */
        public static CdtpTemail jGetTmailDetailFromServer(String temail) {
            String result = getTmailDetailFromServer(temail);
            return GSON_EXPOSE.fromJson(result, CdtpTemail.class);
        }

        /**
         * 尝试从本地和网络中获取 Tmail 详情
         * */
        public static CdtpTemail obtainTmailDetail(String temail) {
            // Local first. Only when the local lookup yields null does it make the server request,
            // so a locally cached but stale entry is returned without a server check.
            CdtpTemail tmail = jGetTmailDetail(temail);
            if (tmail == null) {
                tmail = jGetTmailDetailFromServer(temail);
            }
            return tmail;
        }

        /**
         * 创建一个外部联系人
         * @param contactJson   创建联系人的json数据
         * */
        private static native CdtpError createContact(String contactJson);
        /**
         * The contact bean goes to native code as JSON, so its Gson field names decide what native
         * code sees.
         */
        public static CdtpError jCreateContact(CdtpContact contact) {
            return createContact(GSON_EXPOSE.toJson(contact));
        }

        /**
         * 更新一个外部联系人
         * @param contactJson   修改联系人的json数据
         * */
        private static native CdtpError updateContact(String contactJson);
        /**
         * Same serialization as jCreateContact, sent to the update call.
         */
        public static CdtpError jUpdateContact(CdtpContact contact) {
            return updateContact(GSON_EXPOSE.toJson(contact));
        }

        /**
         * 获取域名列表
         * */
        private static native String getDomainList();
        /**
         * Returns local domains when there are any and starts a background server fetch whose
         * returned text is discarded. When the local list is null or empty, it calls the server on
         * the caller's thread and returns that parsed result. For example, 3 local domains are
         * returned at once; an empty local list means waiting for the server.
         */
        public static List<CdtpDomain> jGetDomainList() {
            List<CdtpDomain> domainList = jGetLocalDomainList();
            // Anything the background getDomainList call stores is not reflected in the list
            // returned here; a later call to jGetLocalDomainList would see it.
            if (domainList != null && domainList.size() > 0) TaskDispatcher.exec(new Runnable() {
                @Override
                public void run() {
                    getDomainList();
                }
            }); else {
                // This blocking path runs only when there was no usable local data.
                String result = getDomainList();
                domainList = GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpDomain>>() {}.getType());
            }
            return domainList;
        }

        /**
         * 从本地获取域名列表
         * */
        private static native String getLocalDomainList();
        /**
         * Local-only read. It is also the first step of jGetDomainList.
         */
        public static List<CdtpDomain> jGetLocalDomainList() {
            String result = getLocalDomainList();
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpDomain>>() {}.getType());
        }

        /**
         * 获取域名列表
         * @param temail   获取那一个id的依赖域名列表
         * */
        private static native String getOrgDomainListFromServer(String temail);
        /**
         * Same local-then-server pattern as jGetDomainList. Note that the local read takes no
         * temail, while the server call, in the background or inline, is made for the given
         * temail.
         */
        public static List<CdtpDomain> jGetOrgDomainListFromServer(String temail) {
            List<CdtpDomain> domainList = jGetLocalOrgDomainList();
            if (domainList != null && domainList.size() > 0) TaskDispatcher.exec(new Runnable() {
                @Override
                public void run() {
                    getOrgDomainListFromServer(temail);
                }
            }); else {
                String result = getOrgDomainListFromServer(temail);
                domainList = GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpDomain>>() {}.getType());
            }
            return domainList;
        }

        /**
         * 从本地获取域名列表
         * */
        private static native String getLocalOrgDomainList();
        /**
         * Local organization domains, read without any temail argument.
         */
        public static List<CdtpDomain> jGetLocalOrgDomainList() {
            String result = getLocalOrgDomainList();
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpDomain>>() {}.getType());
        }

        /**
         * 判断两个域名是否为友好域名
         * @param fDomain 来源域名
         * @param tDomain 目标域名
         * */
        public static native boolean isFriendlyDomain(String fDomain, String tDomain);

        /**
         * @param temail   上传者id
         * @param key      上传文件的key
         * @param value    上传文件值
         */
        public static native CdtpError uploadPrivateSetting(String temail, String key, String value);

        /**
         * @param temail   上传者id
         * @param key      上传文件的key
         */
        public static native String getPrivateSetting(String temail, String key);

        /**
         * @param temail    上传者id
         * @param key       删除文件的key
         */
        public static native CdtpError deletePrivateSetting(String temail, String key);

        /**
         * @param temail    检查激活状态
         */
        public static native int checkActivationStatus(String temail);

        /**
         * @param temail
         */
        public static native boolean isActivatedTmail(String temail);

        /**
         * @param temail
         */
        private static native String getSourceContactList(String temail);
        /**
         * Parses the native JSON array into CdtpContact items, with the same null-on-empty
         * behavior as the other list wrappers.
         */
        public static List<CdtpContact> jGetSourceContactList(String temail) {
            String result = getSourceContactList(temail);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpContact>>() {}.getType());
        }

        /**
         * @param temail   获取联系人列表的id
         * */
        public static native CdtpError getSourceContactListFromServer(String temail);


        /**
         * @param sessionId     会话ID
         * @param type          类型
         */
        public static native String getTemailSpace(String sessionId, int type);
        /**
         * Parses a single UserSpaceBean. The sessionId and type go to native code unchanged.
         */
        public static UserSpaceBean getTemailUserSpace(String sessionId, int type) {
            String result = getTemailSpace(sessionId, type);
            return GSON_EXPOSE.fromJson(result, UserSpaceBean.class);
        }

        /**
         * @param srcUrl 获取搜索数据对应的url，为空则返回本人的完整cdtpContact，否则根据vcardUrl获取到对应的vcardInfo返回
         * @param param  需要搜索的关键字
         */
        public static native String searchWebContactListFromServer(String srcUrl, String param);

        /**
         * @param srcUrl        对应vcard的url，根据该参数查询该url修改的权限；
         * @param targetTmail   重新拉取地址为targetTmail的vcard详情
         */
        public static native CdtpError forceUpdateContactCard(String srcUrl, String targetTmail, String personalDetail);

        /**
         *创建个人名片
         */
        private static native int createMyCard(String cardJson, int cardId);
        /**
         * Returns native code's int result directly. The card goes down as JSON, together with the
         * given cardId.
         */
        public static int jCreateMyCard(CdtpCard cdtpCard, int cardId) {
            return createMyCard(GSON_EXPOSE.toJson(cdtpCard), cardId);
        }

        /**
         *获取我的名片列表
         */
        private static native String getMyCards(String temail);
        /**
         * Server-backed card list, in contrast with jGetMyLocalCards further down.
         */
        public static List<CdtpCard> jGetMyCards(String temail) {
            String result = getMyCards(temail);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpCard>>() {}.getType());
        }

        /**
         *删除个人名片
         */
        public static native CdtpError deleteMyCard(String temail, int cardId);

        /**
         *修改个人名片
         */
        private static native CdtpError updateMyCard(String cardJson);
        /**
         * Only the card JSON is passed, so the bean itself must carry whatever identifies the card
         * to update.
         */
        public static CdtpError jUpdateMyCard(CdtpCard cdtpCard) {
            return updateMyCard(GSON_EXPOSE.toJson(cdtpCard));
        }

        /**
         *设置默认名片
         */
        public static native CdtpError setDefaultCard(String temail, int cardId);

        /**
         *获取默认名片
         */
        private static native String getDefaultCard(String temail);
        /**
         * Parses one CdtpCard. The result is null when native code has no default card to return
         * as JSON.
         */
        public static CdtpCard jGetDefultCard(String temail) {
            String result = getDefaultCard(temail);
            return GSON_EXPOSE.fromJson(result, new TypeToken<CdtpCard>() {}.getType());
        }

        /**
         * 移动通讯录导入
         */
        public static native CdtpError importPhoneContacts(String cdtpPhoneContactsStr);
        /**
         * The whole list goes down as one JSON array in a single native call.
         */
        public static CdtpError jImportPhoneContacts(ArrayList<CdtpContact> contacts) {
            return importPhoneContacts(GSON_EXPOSE.toJson(contacts));
        }

        /**
         * 移动通讯录更新
         */
        public static native CdtpError updatePhoneContacts(String contactsStr);
        /**
         * Same array serialization as the import, sent to the update call.
         */
        public static CdtpError jupdatePhoneContacts(ArrayList<CdtpContact> contacts) {
            return updatePhoneContacts(GSON_EXPOSE.toJson(contacts));
        }

        /**
         * 更新会话状态消息
         */
        public static native CdtpError updateSessionStatus(String extJson, int flag);

        /**
         * 标记所有移动通讯录都为已读
         */
        public static native CdtpError readAllPhoneContacts();

        /**
         * 获取移动通讯录
         */
        public static native String getReadedPhoneContacts();

        /**
         * 获取移动通讯录
         */
        public static native String getUnreadPhoneContacts();
        /**
         * The cast works because Gson builds an ArrayList for a List type by default. A null or
         * empty native result gives null, and casting null does not throw.
         */
        public static ArrayList<CdtpContact> jGetUnreadPhoneContacts() {
            String result = getUnreadPhoneContacts();
            return (ArrayList<CdtpContact>) GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpContact>>() {}.getType());
        }

        /**
         * 获取移动通讯录
         */
        public static native String getAllPhoneContacts();
        /**
         * Same parsing and cast as jGetUnreadPhoneContacts, over all phone contacts.
         */
        public static ArrayList<CdtpContact> jGetAllPhoneContacts() {
            String result = getAllPhoneContacts();
            return (ArrayList<CdtpContact>) GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpContact>>() {}.getType());
        }

        /**
         * 获取移动通讯录
         */
        private static native String getLocalPhoneContactList(String temail);
        /**
         * Returns the declared List type, so no cast is needed here, unlike the other
         * phone-contact wrappers.
         */
        public static List<CdtpContact> jGetLocalPhoneContactList(String temail) {
            String result = getLocalPhoneContactList(temail);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpContact>>() {}.getType());
        }

        /**
         * 更新事件监听者
         */
        public static void addListener(IContactListener listener) {
            // Contact listeners go through a getInstance() singleton. The chat and group
            // registries below use static methods instead.
            ContactListenerSingleton.getInstance().addListener(listener);
        }
        /**
         * Goes to the same singleton instance as addListener, so a listener that was added can be
         * removed.
         */
        public static void removeListener(IContactListener listener) {
            ContactListenerSingleton.getInstance().removeListener(listener);
        }

        /**
         * 获取联系人详情
         */
        public static native String getContact(String temail, String createByTemail);
        /**
         * Parses one CdtpContact, looked up by both the contact's temail and the temail that
         * created it.
         */
        public static CdtpContact jGetContact(String temail, String createByTemail) {
            String result = getContact(temail, createByTemail);
            return GSON_EXPOSE.fromJson(result, CdtpContact.class);
        }

        /**
         * 获取本地名片列表
         */
        private static native String getMyLocalCards(String temail);
        /**
         * Local counterpart of jGetMyCards, with the same CdtpCard list parsing.
         */
        public static List<CdtpCard> jGetMyLocalCards(String temail) {
            String result = getMyLocalCards(temail);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpCard>>() {}.getType());
        }

        private static native String getContactOrgsDistinct(String status, String createByTemail);
        /**
         * Parses a JSON array of plain strings, which lists the distinct organizations for the
         * given status and creator.
         */
        public static List<String> jGetContactOrgsDistinct(String status, String createByTemail) {
            String result = getContactOrgsDistinct(status, createByTemail);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<String>>() {}.getType());
        }

        private static native String getContactsWithOrg(String status, String createByTemail, String org);
        /**
         * Takes one organization string, for example one returned by jGetContactOrgsDistinct, and
         * lists the matching contacts.
         */
        public static List<CdtpContact> jGetContactsWithOrg(String status, String createByTemail, String org) {
            String result = getContactsWithOrg(status, createByTemail, org);
            return GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpContact>>() {}.getType());
        }

        public static native String searchPhoneContacts(String keyword);

        public static native CdtpError deletePhoneContactsByPhoneNumber(String value);

        public static native CdtpError deletePhoneContactsByEmail(String value);

        public static native String getPhoneContactsByPhoneNumber(String phNumber);
        /**
         * Looks up phone contacts by number and parses them with the same ArrayList cast as the
         * other phone-contact lookups.
         */
        public static ArrayList<CdtpContact> jGetPhoneContactsByPhoneNumber(String phNumber) {
            String result = getPhoneContactsByPhoneNumber(phNumber);
            return (ArrayList<CdtpContact>) GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpContact>>() {}.getType());
        }

        public static native String getPhoneContactsByEmail(String value);
        /**
         * Same as the phone-number lookup, keyed by a single email.
         */
        public static ArrayList<CdtpContact> jGetPhoneContactsByEmail(String value) {
            String result = getPhoneContactsByEmail(value);
            return (ArrayList<CdtpContact>) GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpContact>>() {}.getType());
        }

        /**
         * The email list is passed to native code as a Java ArrayList rather than as JSON text.
         */
        public static native String getPhoneContactsByEmails(ArrayList<String> values);
        /**
         * Batch form of jGetPhoneContactsByEmail. Parsing and the cast are unchanged.
         */
        public static ArrayList<CdtpContact> jGetPhoneContactsByEmails(ArrayList<String> values) {
            String result = getPhoneContactsByEmails(values);
            return (ArrayList<CdtpContact>) GSON_EXPOSE.fromJson(result, new TypeToken<List<CdtpContact>>() {}.getType());
        }

        public static native CdtpError deletePhoneContact(String temail, String value);
    }

    /**
     * Sessions, messages, unread counts and trash. Most calls here return typed objects straight
     * from native code, without Gson.
     */
    public static class ChatServer extends NativeApiServices {

        /**
         * 增加通用消息监听器
         * @param listener  通用消息监听器
         */
        public static void addListener(IChatListener listener) {
            // Forwards to the static registry in ChatListenerSingleton. No native call is made.
            ChatListenerSingleton.addListener(listener);
        }

        /**
         * 移除通用消息监听器
         * @param listener 通用消息监听器
         */
        public static void removeListener(IChatListener listener) {
            // Forwards to the same static registry, so the listener stops getting chat events only
            // if it was added there.
            ChatListenerSingleton.removeListener(listener);
        }

        /**
         * 获取会话对象
         * @param type          会话类型
         * @param sessionId     会话id
         * @param create        true：会话不存在时进行创建  false:不执行创建的操作
         * @param flag          标志位
         */
        public static native CTNSession getSession(int type,
                                                   String sessionId,
                                                   boolean create,
                                                   int flag);

        /**
         * Shortcut that never creates a missing session and passes flag 0. For example,
         * getSession(type, id) is exactly getSession(type, id, false, 0).
         */
        public static CTNSession getSession(int type, String sessionId) {
            return getSession(type, sessionId, false, 0);
        }

        /**
         * 获取某个id的未读数
         */
        public static native int getTemailUnreadCount(String temail);
        /**
         * 获取总未读数
         */
        public static native int getTotalUnreadCount();
        /**
         * 获取会话未读数
         * @param sessionId     会话id
         */
        public static native int getUnreadCount(String sessionId);
        /**
         * 按时间戳插入消息
         */
        public static native void insertMessageByTimestamp(CTNMessage ctnMessage);

        /**
         * 获取会话列表
         * @param temail        会话所属的id
         * @param archived      true:需要获取已归档  false:仅查询不关联的会话
         */
        public static native ArrayList<CTNSession> getSessionList(String temail, boolean archived);

        /**
         * 获取会话列表
         * @param temailJson    会话所属的id
         * @param archived      true:需要获取已归档  false:仅查询不关联的会话
         */
        private static native ArrayList<CTNSession> getSessionListWithTemails(String temailJson, boolean archived);

        /**
         * 获取会话列表
         * @param temailList    会话所属的id
         * @param archived      true:需要获取已归档  false:仅查询不关联的会话
         */
        public static List<CTNSession> getSessionList(List<String> temailList, boolean archived) {
            // The list is sent as one JSON array, for example ["a","b"], because the native call
            // takes a single string.
            String temailJson = GSON_EXPOSE.toJson(temailList);
            return getSessionListWithTemails(temailJson, archived);
        }

        /**
         * 获取会话列表
         * @param temailJson    会话所属的id
         * @param archived      true:需要获取已归档  false:仅查询不关联的会话
         */
        private static native ArrayList<CTNSession> getSessionListWithTemailsFromServer(String temailJson, boolean archived);
        /**
         * Same JSON-array encoding as the local getSessionList overload, but sent to the server
         * variant.
         */
        public static List<CTNSession> getSessionListFromServer(List<String> temailList, boolean archived) {
            String temailJson = GSON_EXPOSE.toJson(temailList);
            return getSessionListWithTemailsFromServer(temailJson, archived);
        }

        /**
         * 从服务器同步群@消息数量
         * @param sessionId     会话id
         */
        public native static int syncGroupAtMsgCountFromServer(String sessionId);


        /**
         * 设置会话免打扰
         * @param sessionId     会话id
         * @param disturb       true:开启免打扰  false:关闭免打扰
         */
        public native static CdtpError setSessionDisturbStatus(String sessionId, boolean disturb);

        /**
         * 设置会话是否进入黑名单
         * @param sessionId     会话id
         * @param blackListed   true:加入黑名单  false:不加入黑名单
         */
        public native static void setSessionBlackListStatus(String sessionId, boolean blackListed);

        /**
         * 设置会话VIP状态
         * @param sessionId     会话id
         * @param isVIP     true:设置VIP  false:不设置VIP
         */
        public native static void setSessionVIPStatus(String sessionId, boolean isVIP);

        /**
         * 从服务器获取会话免打扰状态
         * @param sessionId     会话id
         */
        public native static CdtpError getSessionDisturbStatusFromServer(String sessionId);

        /**
         * 设置会话置顶状态
         * @param sessionId     会话id
         * @param top           true:置顶 false:取消置顶
         */
        public native static void setSessionTopStatus(String sessionId, boolean top);

        /**
         * 设置会话归档状态
         * @param sessionId     会话id
         * @param archived      true:归档  false:取消归档
         */
        public static native CdtpError setSessionArchiveStatus(String sessionId, boolean archived);

        /**
         * 保存会话信息
         * @param session       会话对象
         */
        public static native CdtpError saveSession(CTNSession session);

        /**
         * 更新会话信息
         * @param sessionId     会话id
         * @param session       会话对象
         */
        public static native CdtpError updateSession(String sessionId, String session);

        /**
         * 更新会话外部JSON
         * @param sessionId     会话id
         * @param extJson
         */
        public static native CdtpError updateSessionExtJson(String sessionId, String extJson);

        /**
         * 删除会话信息
         * @param sessionId         会话id
         * @param includeMsgs       是否同时删除聊天消息
         */
        public static native CdtpError deleteSession(String sessionId, boolean includeMsgs);

        /**
         * 删除单聊会话
         * @param singleSessionId       会话id
         */
        public static native CdtpError deleteSingleSessionFromServer(String singleSessionId);

        /**
         * 删除群聊会话
         * @param groupSessionId       会话id
         */
        public static native CdtpError deleteGroupSessionFromServer(String groupSessionId);

        /**
         * 保存消息
         * @param message            消息对象
         * @param saveMedia          是否保存多媒体信息
         */
        public static native CdtpError saveMessage(CTNMessage message, int saveMedia);
        /**
         * Trash calls work on message ids within a session. The list forms take several ids in one
         * call.
         */
        public static native CdtpError getMessageIdsInTrashCan(String sesstionId);
        public static native CdtpError clearMessages(String sessionId);
        public static native CdtpError clearAllTrashMessages(String temail);
        public static native CdtpError deleteTrashMessages(String sessionId, List<String> msgs);
        /**
         * Fetches one message by session and message id, returned as a CTNMessage without JSON
         * parsing.
         */
        public static native CTNMessage getMessage(String sessionId, String msgId);
        public static native CdtpError syncTrashFromServer(String sessionId);



        /**
         * 消息更新外部JSON
         * @param sessionId
         * @param msgId
         */
        public static native CdtpError updateMessageExtJson(String sessionId, String msgId, String extJson);

        /**
         * 获取消息列表
         * @param sessionId         会话id
         * @param msgId             消息id
         * @param limit             获取消息的数量限制
         * @param includeStart      true:获取的消息列表是否包含msgId    false:获取的消息列表是否包含msgId
         * @param includeSelftMsg   true:获取的消息列表是否包含自己产生的消息
         */
        public static native ArrayList<CTNMessage> getMessageList(String sessionId,
                                                                  String msgId,
                                                                  int limit,
                                                                  boolean includeStart,
                                                                  boolean includeSelftMsg);

        /**
         * Overload that always passes false for includeSelftMsg. Use the five-argument form to
         * control it.
         */
        public static ArrayList<CTNMessage> getMessageList(String sessionId,
                                                           String msgId,
                                                           int limit,
                                                           boolean includeStart) {
            // The other arguments pass through unchanged, so limit and includeStart keep the
            // meaning of the native method.
            return getMessageList(sessionId, msgId, limit, includeStart, false);
        }

        /**
         * Pages from msgId up to limit, keeping only messages of the given body type.
         */
        public static native ArrayList<CTNMessage> getMessagesWithBodyType(String sessionId,
                                                                           int bodyType,
                                                                           String msgId,
                                                                           int limit);
        /**
         * 获取回复列表
         * @param sessionId         会话id
         * @param limit             获取消息的数量限制
         * @param includeStart      true:获取的消息列表是否包含msgId    false:获取的消息列表是否包含msgId
         * @param includeSelftMsg   true:获取的消息列表是否包含自己产生的消息
         */
        public static native ArrayList<CTNMessage> getReplyList(String sessionId,
                                                                String replyid,
                                                                String replymsgid,
                                                                int limit,
                                                                boolean includeStart,
                                                                boolean includeSelftMsg);

        /**
         * 获取最后一条消息
         * @param sessionId         会话id
         */
        public static native CTNMessage getLastMessage(String sessionId);

        /**
         * 撤销消息
         * @param sessionId         会话id
         * @param msgId             消息id
         */
        public static native CdtpError revokeMessage(String sessionId, String msgId);

        /**
         * 删除消息
         * @param sessionId         会话id
         * @param msgId             消息id
         */
        public static native CdtpError deleteMessage(String sessionId, String msgId);

        /**
         * Single-id and list forms of moving to and restoring from the trash. The lists are passed
         * directly, not as JSON.
         */
        public static native CdtpError setMessageToTrashCan(String sessionId, String msgId);
        public static native CdtpError setMessagesToTrashCan(String sessionId, List<String> msgId);
        public static native CdtpError restoreMessage(String sessionId, String msgId);
        public static native CdtpError restoreMessages(String sessionId, List<String> msgId);

        /**
         * 删除消息
         * @param sessionId         会话id
         * @param msgId             消息id
         * @param isDelete          true:真实删除   false:产生删除标记
         */
        public static native CdtpError deleteMessageWithPhysical(String sessionId, String msgId, boolean isDelete);

        /**
         * 焚毁消息
         * @param sessionId         会话id
         * @param msgId             消息id
         */
        public static native CdtpError burnMessage(String sessionId, String msgId);

        /**
         * 清空未读数
         * @param sessionId         会话id
         */
        public static native CdtpError clearUnreadCount(String sessionId);

        /**
         * 从服务器删除会话消息
         * @param sessionId         会话id
         */
        public static native CdtpError deleteSessionMessagesFromServer(String sessionId);

        /**
         * 删除会话消息
         * @param sessionId         会话id
         */
        private static native CdtpError deleteMessagesFromServer(String sessionId, String msgIdsJson, boolean forAll);
        /**
         * The id list is encoded as one JSON array string before the native call. forAll is passed
         * through unchanged.
         */
        public static CdtpError jDeleteMessagesFromServer(String sessionId, List<String> msgIds, boolean forAll) {
            String msgIdsJson = GSON_EXPOSE.toJson(msgIds);
            return deleteMessagesFromServer(sessionId, msgIdsJson, forAll);
        }

        /**
         * 发送消息
         * @param message         消息对象
         */
        public static native CdtpError sendMessage(CTNMessage message);

        /**
         * 发送消息回复
         * @param message         消息对象
         */
        public static native CdtpError sendReplyMessage(CTNMessage message);

        /**
         * Paired calls: a session entered here is left with quitSession, and a reply session with
         * quitReplySession using the same two ids.
         */
        public static native void enterSession(String sessionId);
        public static native void quitSession(String sessionId);
        public static native void enterReplySession(String sessionId, String replymessageId);
        public static native void quitReplySession(String sessionId, String replymessageId);

        /**
         * 获取当前正在使用的会话id
         */
        public static native String getActiveSessionId();

        /**
         * 获取@消息的参与者
         * @param sessionId       群id
         * @param msgId           消息id
         */
        public static native String getAtMessageParticipants(String sessionId, String msgId);
    }

    /**
     * Group chat calls. Most are native methods returning beans or CdtpError directly; message
     * search is the one parsed with Gson.
     */
    public static class GroupServer extends NativeApiServices {

        /**
         * Registers with the static GroupListenerSingleton registry. No native call is made.
         */
        public static void addListener(IGroupListener listener) {
            GroupListenerSingleton.addListener(listener);
        }

        /**
         * Removes from the same static registry used by addListener.
         */
        public static void removeListener(IGroupListener listener) {
            GroupListenerSingleton.removeListener(listener);
        }

        /**
         * 查询用户信息
         * @param temail          用户id
         * @param groupId         群id
         */
        public static native TNPGroupChatMember getGroupMemberInfoFromLocal(String temail, String groupId,String memberTemail);

        /**
         * 更新群名片信息
         * @param temail         用户id
         * @param sessionId      群id
         */
        public static native CdtpError updateGroupCardInfo(String temail, String sessionId, String groupNotes, String groupName, String groupDesc);

        /**
         * 更新群成员名片信息
         * @param temail         用户id
         * @param sessionId      群id
         */
        public static native CdtpError updateMemberCardInfo(String temail, String sessionId, String myCardId);

        /**
         * 获取群管理员列表
         * @param temail         用户id
         * @param groupId        群id
         */
        public static native ArrayList<TNPGroupChatMember> getAdminListFromLocal(String temail, String groupId);

        /**
         *获取加群邀请里的人数
         */
        public static native int getGroupInvitingMemberCountFromLocal(String temail, String groupId);

        /**
         *获取加群邀请里的人员
         */
        public static native ArrayList<TNPGroupChatMember> getGroupInvitingMembersFromLocal(String temail, String groupId);

        /**
         *获取群成员
         */
        public static native ArrayList<TNPGroupChatMember> getGroupMembersFromLocal(String temail, String groupId);

        /**
         *移除群成员
         */
        public static native CdtpError removeGroupMembers(String temail, String groupId, ArrayList<TNPGroupChatMember> members);

        /**
         *设置群成员黑名单(groupId)onlyEntry
         */
        public static native CdtpError setMemberBlacklastStatus(String temail, String groupId, List<String> memberTemails, boolean blacklist);

        /**
         * 获取群聊黑名单列表
         * @param temail         用户id
         * @param sessionId      群id
         */
        public static native List<String> getMemberInBlacklist(String temail,String sessionId);

        /**
         * 设置入群黑名单
         * @param temail
         * @param groupId
         * @param members
         */
        public static native CdtpError setGroupEntryBlackList(String temail, String groupId, List<String> members, boolean remove);

        /**
         * 获取入群黑名单中的联系人
         * @param temail          用户id
         * @param groupId         当前群id
         */
        public static native ArrayList<String> getContactsInEntryBlacklist(String temail, String groupId);

        /**
         * 被邀请方入群申请审批
         * @param temail         用户id
         * @param sessionId      群id
         * @param inviteId       申请id
         * @param agree          是否同意
         */
        public static native CdtpError replyJoinGroupInvitation(String temail, String sessionId, boolean agree, String applicantId, String inviteId);

        /**
         * 入群申请审批
         * @param temail        用户id
         * @param sessionId     群id
         * @param applicant     申请人
         * @param applyId       申请id
         * @param agree         同意或不同意
         */
        public static native CdtpError auditApplicationOfJoiningGroup(String temail, String sessionId, String applicant, String applyId,
                                                                      boolean agree);

        /**
         *设置群管理员或群普通成员
         */
        public static native CdtpError modifyMemberAdmin(String temail, String groupId, String memberTemail, boolean isAdmin);

        /**
         *获取群聊信息
         */
        public static native TNPGroupChat getGroupInfoFromServer(String temail, String groupId);

        /**
         * 邀请成员入群
         * @param temail          用户id
         * @param groupId         群id
         * @param members         加入成员
         */
        public static native CdtpError inviteUsersToGroup(String temail, String groupId, ArrayList<TNPGroupChatMember> members);

        /**
         * 当前群聊是否是我加入的群聊
         * @param temail          用户id
         * @param groupId         群id
         */
        public static native boolean isMyJoinedGroup(String temail, String groupId);

        /**
         * 创建群聊
         * @param group           群聊
         */
        public static native CdtpError registerGroup(TNPGroupChat group);

        /**
         *从本地获取我的群聊信息
         * @param temail          用户id
         */
        public static native ArrayList<TNPGroupChat> getMyAllGroupListFromLocal(String temail);

        /**
         * 获取群聊信息
         * @param temail          用户id
         * @param groupId         jmsid
         */
        public static native TNPGroupChat getGroupInfoFromLocal(String temail,String groupId);

        /**
         * 获取群聊信息（包含成员）
         * @param temail          用户id
         * @param groupId         群id
         */
        public static native TNPGroupChat getGroupInfoFromLocalWithMember(String temail, String groupId);

        /**
         * 设置群消息置顶
         * @param temail          用户id
         * @param groupId         群id
         */
        public static native CdtpError stickTopMsg(String temail, String groupId, boolean top);
        /**
         * Returns a list even though it is keyed by a single msgId. isShow is passed to native
         * code unchanged.
         */
        public static native ArrayList<CTNMessage> getMsgDetailByMsgId(String temail, String groupId, String msgId,boolean isShow);

        /**
         * 退出群聊
         * @param temail          用户id
         * @param groupId         群id
         */

        public static native CdtpError leaveGroup(String temail, String groupId);

        /**
         * 解散群聊
         * @param temail
         * @param groupId
         * @param topic
         */
        public static native CdtpError disbandGroup(String temail, String groupId, String topic);

        /**
         * 申请加群
         * @param temail
         * @param groupId
         */
        public static native CdtpError applyToJoinGroup(String temail, String groupId, String nickName, String cardId, String applyReason, String topic);

        /**
         * 查询聊天消息
         *
         * @param temail     用户id
         * @param groupId    群id
         * @param queryStr   查询字段
         * @param timestamp   查询起始时间毫秒
         * @param pageNum     页码
         * @param searchNum  查询的条目数
         */
        private static native String searchMessages(String temail, String groupId, String queryStr, long timestamp, int pageNum, int searchNum);

        /**
         * Parses the whole search page into one CdtpGroupSearchResult. A null or empty native
         * result gives null. timestamp, pageNum and searchNum are passed through unchanged.
         */
        public static CdtpGroupSearchResult jSearchMessages(String temail, String groupId, String queryStr, long timestamp, int pageNum, int searchNum) {
            String result = searchMessages(temail, groupId, queryStr, timestamp, pageNum, searchNum);
            return GSON_EXPOSE.fromJson(result, CdtpGroupSearchResult.class);
        }

    }

    /**
     * Package-private TSB calls, reachable only from this package. load() uses setTsbSdkDir during
     * startup.
     */
    static class TsbServer extends NativeApiServices {

        /**
         * Takes the TSB directory, a platform int, and the app name and version.
         */
        static native String initTsbSdk(String dir, int platform, String appName, String appVer);
        static native long setTsbSdkDir(String dir);
        static native void destoryTsbSdk();

        // --------------------------- TSB 登录相关 ---------------------
        static native long tsbCheckLoginKey(String tmail);
        /**
         * Login key calls are keyed by tmail. Both return a long from native code.
         */
        static native long tsbLoginKey(String tmail);

        static native String tsbGetBackFileInfo(List<String> tmailList);
        /**
         * Resets the login key for one tmail with a password and reports success as a boolean.
         */
        static native boolean tsbResetLoginKey(String tmail, String password);

        // --------------------------- TSB常量逻辑 ---------------------
        static native void destroyTSBCommon();
        /**
         * Takes the setting as a string. getTSBCommonKey, getTSBCommonUid and backTSBCommon then
         * read from the common state it creates.
         */
        static native boolean generateTSBCommon(String setting);
        static native String getTSBCommonKey(String tmail, String password);
        static native String getTSBCommonUid();
        static native String backTSBCommon();
        /**
         * Restores common state from a backup path and returns a long from native code.
         */
        static native long restorTSBCommon(String backupPath);

        // --------------------------- TSB文件夹备份 ---------------------
        static native String tsbGetBkCFS(String backupPath, String fsuid);
        /**
         * Folder backup and restore, both keyed by a backup path and an fsuid.
         */
        static native long tsbRestoreCFS(String backupPath, String fsuid);

    }

}
