/*
 * Stand-in for the native messaging SDK behind NativeApiServices (libmsgsealsdk with its gateway
 * servers), as Robolectric shadows that give the SDK's native methods Java bodies. The stand-in keeps
 * its data (accounts, sessions, messages, groups, contacts, cards, private settings, TSB keys, stored
 * files) in one JSON file under the app's files dir (cdtp_sdk_dir/stand_in.json) and calls back the
 * app's listener singletons (ConnectListenerSingleton, ChatListenerSingleton, GroupListenerSingleton,
 * FileUpDownloadCallback) the way the SDK does. The gateway is the stand-in itself: a message to an
 * address held by one of its accounts is delivered to that account as a received message, so two
 * accounts on one device can talk; a message to a cdtp app the gateway serves (the door-guard server,
 * DoorguardCdtpServer) is answered by that app. A stored file's url is one the stub server serves
 * (http://127.0.0.1:PORT/cdtpfile/<file id>/<name>). Shadows: this class and its nested Shadow*
 * classes (all named in robolectric.properties shadows=).
 */
package com.calsatec.sdk.services;

import android.text.TextUtils;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.listener.FileUpDownloadCallback;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import com.syvero.stubserver.DoorguardCdtpServer;
import com.syvero.stubserver.StubServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Implements(NativeApiServices.class)
public class ShadowNativeApiServices {

    static final Gson GSON = new Gson();
    private static final String SEP = ":";
    /** Background thread for what the SDK reports later (file transfers). */
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    // ------------------------------------------------------------------ kept data

    /** Everything the stand-in keeps; saved as JSON after each change. */
    static class Data {
        Map<String, Account> accounts = new LinkedHashMap<>();
        Map<String, CTNSession> sessions = new LinkedHashMap<>();
        Map<String, List<CTNMessage>> messages = new LinkedHashMap<>();
        Map<String, Group> groups = new LinkedHashMap<>();
        Map<String, CdtpContact> contacts = new LinkedHashMap<>();
        Map<String, StoredFile> files = new LinkedHashMap<>();
        /** The device's phone-book entries the app imported, matched to temails (read flag per entry). */
        List<CdtpContact> phoneContacts = new ArrayList<>();
        /** topic id (its first message's id) → who posted it to whom. */
        Map<String, Topic> topics = new LinkedHashMap<>();
        long nextSeq = 1;
        int nextCardId = 1;
        String tsbLoginKey;
        String tsbCommonUid;
        Map<String, String> tsbCommonKeys = new LinkedHashMap<>();
        /** Domains of the organisations the gateway serves (none unless a test gives one). */
        List<String> orgDomains = new ArrayList<>();
        /** An organisation's domain → its contact web source (the JSON list of ContactWebSource of its server config). */
        Map<String, String> orgWebSources = new LinkedHashMap<>();
        /** The public domains the gateway last listed (the SDK's local copy of the domain list). */
        List<String> domains = new ArrayList<>();
        /** TSB account id → digest of the safe key (backup password) its SDK instance was last set up with. */
        Map<String, String> tsbSafeKeys = new LinkedHashMap<>();
        /** Messages for this phone's accounts that came while its link was down, handed on when it is up. */
        List<CTNMessage> waiting = new ArrayList<>();
    }

    /** The gateway's own public domain: a new temail can be registered on it. */
    static final String GATEWAY_DOMAIN = "t.email.com";

    static class Account {
        String temail;
        boolean activated;
        /** The code the gateway gave out with the temail; activation needs it. */
        String activationCode;
        Map<String, String> settings = new LinkedHashMap<>();
        List<CdtpCard> cards = new ArrayList<>();
        int defaultCardId;
        Set<String> pushIds = new HashSet<>();
    }

    static class Group {
        TNPGroupChat info;
        String owner;
        List<TNPGroupChatMember> members = new ArrayList<>();
        List<TNPGroupChatMember> inviting = new ArrayList<>();
        Set<String> admins = new HashSet<>();
    }

    static class Topic {
        String sender;
        String title;
        /** The topic's message, for a session deleted by its owner that a reply brings back. */
        CTNMessage message;
        List<String> receivers = new ArrayList<>();
        List<String> ccs = new ArrayList<>();

        /** Sender, receivers and ccs. */
        List<String> everyone() {
            List<String> all = new ArrayList<>(receivers);
            all.add(0, sender);
            all.addAll(ccs);
            return all;
        }
    }

    static class StoredFile {
        String path;
        String key;
        String owner;
    }

    private static Data sData;
    private static File sDataFile;
    static final Set<String> sLoggedIn = new HashSet<>();
    static final Set<String> sActiveSessions = new HashSet<>();
    /** The reply screens open ("session/parent message"): their replies come in read. */
    static final Set<String> sOpenReplies = java.util.Collections.synchronizedSet(new HashSet<String>());
    /** Whether this phone's link is down: the app last told it there is no network (type NONE). */
    static boolean sLinkDown;

    /** The data of the running app (reloaded when the app's files dir changes, e.g. a new test). */
    static synchronized Data data() {
        File file = new File(IMContextUtils.getAppContext().getFilesDir(), "cdtp_sdk_dir/stand_in.json");
        if (sData == null || !file.equals(sDataFile)) {
            sDataFile = file;
            sData = null;
            sLoggedIn.clear();
            sActiveSessions.clear();
            sOpenReplies.clear();
            sLinkDown = false;
            if (file.isFile()) {
                try {
                    sData = GSON.fromJson(new String(readAll(new FileInputStream(file)), StandardCharsets.UTF_8), Data.class);
                } catch (Exception e) {
                    sData = null;
                }
            }
            if (sData == null) {
                sData = new Data();
            }
        }
        return sData;
    }

    static synchronized void save() {
        try {
            sDataFile.getParentFile().mkdirs();
            // written whole, then put in place, so a reader never sees half a file
            File part = new File(sDataFile.getPath() + ".part");
            OutputStream out = new FileOutputStream(part);
            out.write(GSON.toJson(sData).getBytes(StandardCharsets.UTF_8));
            out.close();
            part.renameTo(sDataFile);
        } catch (Exception e) {
            // the next run starts from the data held in memory
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static <T> T copy(T value, Class<T> type) {
        return value == null ? null : GSON.fromJson(GSON.toJson(value), type);
    }

    static CdtpError ok() {
        return new CdtpError().setErrorCode(CdtpError.ErrorCode.ERROR_NO_ERROR);
    }

    static CdtpError error(int code, String description) {
        return new CdtpError().setErrorCode(code).setDescription(description);
    }

    static String session(String my, String talker) {
        return my + SEP + talker;
    }

    static String mySide(String sessionId) {
        int i = sessionId == null ? -1 : sessionId.indexOf(SEP);
        return i < 0 ? "" : sessionId.substring(0, i);
    }

    static String otherSide(String sessionId) {
        int i = sessionId == null ? -1 : sessionId.indexOf(SEP);
        return i < 0 ? "" : sessionId.substring(i + 1);
    }

    // ------------------------------------------------------------------ accounts and link

    @Implementation
    protected static void updateSetting(String setting) {
    }

    /**
     * An empty body, as are updateSetting above and loadSmartDns and setSmartDnsUrl below. With
     * this shadow registered, Robolectric runs it instead of NativeApiServices' own method, so no
     * connection listener is added and no setting or DNS url reaches any native code.
     */
    @Implementation
    protected static void addConnectionListener() {
    }

    @Implementation
    protected static void loadSmartDns() {
    }

    @Implementation
    protected static void setSmartDnsUrl(String url) {
    }

    /**
     * The link follows the network type the app tells it: NONE (0) takes it down (the accounts stay signed in),
     * any other type brings it up.
     */
    @Implementation
    protected static void linkSetNetworkType(int netType) {
        data();
        if (netType != 0) {
            if (sLinkDown) {
                linkUp();
            }
            return;
        }
        boolean was;
        synchronized (ShadowNativeApiServices.class) {
            was = !sLinkDown;
            sLinkDown = true;
        }
        if (was && !sLoggedIn.isEmpty()) {
            ConnectListenerSingleton.onDisconnect(error(CdtpError.ErrorBizCode.BIZ_ERROR_CDTP_LAYER_ERROR, "no network"));
        }
    }

    /** Brings the link up (onConnect when an account is signed in) and hands on the messages that waited. */
    static void linkUp() {
        List<CTNMessage> waited;
        synchronized (ShadowNativeApiServices.class) {
            sLinkDown = false;
            waited = new ArrayList<>(data().waiting);
            data().waiting.clear();
        }
        if (!sLoggedIn.isEmpty()) {
            ConnectListenerSingleton.onConnect();
        }
        for (CTNMessage sent : waited) {
            handOn(sent);
        }
    }

    @Implementation
    protected static String getLastLineLog(int lineCount) {
        return "";
    }

    @Implementation
    protected static CdtpError initDB(String temail) {
        Data d = data();
        return d.accounts.containsKey(temail) ? ok()
                : error(CdtpError.ErrorBizCode.BIZ_ERROR_TMAIL_NOT_FOUND, "no such account: " + temail);
    }

    /**
     * Registration goes to no server. A new account is only added to the JSON data, with a random
     * code zero-padded to six digits by %06d (4213 becomes 004213). Tests read that code through
     * activationCode rather than from any mail or message.
     */
    @Implementation
    protected static CdtpError registerTemail(String temail) {
        if (TextUtils.isEmpty(temail) || !temail.contains("@")) {
            return error(CdtpError.ErrorCode.ERROR_HTTP_GENERAL_ERROR, "not an address: " + temail);
        }
        Data d = data();
        if (d.accounts.containsKey(temail)) {
            return d.accounts.get(temail).activated
                    ? error(CdtpError.ErrorCode.ERROR_ACCOUNT_HAS_REGISTER, "already registered: " + temail)
                    : error(CdtpError.ErrorCode.ERROR_ACTIVATION_REQUIRED, "not activated yet: " + temail);
        }
        Account account = new Account();
        account.temail = temail;
        account.activationCode = String.format(java.util.Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000));
        d.accounts.put(temail, account);
        save();
        return ok();
    }

    /** The activation code the gateway gave out with a registered temail (what its owner is told), or null. */
    public static String activationCode(String temail) {
        Account account = data().accounts.get(temail);
        return account == null ? null : account.activationCode;
    }

    /**
     * base64img is compared as plain text with that code, and no image is decoded. An account
     * whose stored code is null is activated by any value.
     */
    @Implementation
    protected static CdtpError activateTemail(String temail, String base64img) {
        Account account = data().accounts.get(temail);
        if (account == null) {
            return error(CdtpError.ErrorBizCode.BIZ_ERROR_TMAIL_NOT_FOUND, "no such account: " + temail);
        }
        if (account.activationCode != null && !account.activationCode.equals(base64img)) {
            return error(CdtpError.ErrorCode.ERROR_NOT_ALLOW_ACTIVATION, "wrong activation code for " + temail);
        }
        account.activated = true;
        save();
        return ok();
    }

    /**
     * The password is never read, so any password logs in an account that the data holds.
     */
    @Implementation
    protected static CdtpError login(String temail, String password) {
        Data d = data();
        if (!d.accounts.containsKey(temail)) {
            ConnectListenerSingleton.onLoginResp(temail, CdtpError.ErrorBizCode.BIZ_ERROR_LOGIN);
            return error(CdtpError.ErrorBizCode.BIZ_ERROR_LOGIN, "no such account: " + temail);
        }
        // a temail that has logged in is in use: it counts as activated
        d.accounts.get(temail).activated = true;
        save();
        boolean first;
        synchronized (ShadowNativeApiServices.class) {
            first = sLoggedIn.isEmpty();
            sLoggedIn.add(temail);
        }
        if (first) {
            ConnectListenerSingleton.onConnect();
        }
        // the app's login listeners (MQReceiver, ContactSubjects, the sign-up and log-in screens) take 200 as logged in
        ConnectListenerSingleton.onLoginResp(temail, 200);
        return ok();
    }

    @Implementation
    protected static CdtpError logout(String temail) {
        data();
        boolean was;
        synchronized (ShadowNativeApiServices.class) {
            was = sLoggedIn.remove(temail);
        }
        int code = was ? CdtpError.ErrorCode.ERROR_NO_ERROR : CdtpError.ErrorCode.ERROR_GENERAL_ERROR;
        ConnectListenerSingleton.onLogoutResp(temail, code);
        return was ? ok() : error(code, "not logged in: " + temail);
    }

    @Implementation
    protected static boolean linkIsLoggedIn(String temail) {
        data();
        return !sLinkDown && sLoggedIn.contains(temail);
    }

    /**
     * temail is not read. Whichever account asks, the one shared link comes up for every account,
     * as linkUp does.
     */
    @Implementation
    protected static void linkTryConnect(String temail) {
        data();
        linkUp();
    }

    // ------------------------------------------------------------------ messages (shared by chat and topics)

    /** Stores a message in its session (new session made as needed); returns the stored copy. */
    static CTNMessage store(CTNMessage message, String sessionId, int isMyself, boolean countUnread) {
        Data d = data();
        Topic topic = d.topics.get(otherSide(sessionId));
        if (topic != null && topic.message != null && find(sessionId, otherSide(sessionId)) == null
                && !TextUtils.equals(message.getMsgId(), otherSide(sessionId))) {
            store(topic.message, sessionId, TextUtils.equals(topic.sender, mySide(sessionId)) ? 1 : 0, false);
        }
        CTNMessage stored = copy(message, CTNMessage.class);
        stored.setSessionId(sessionId);
        stored.setIsMyself(isMyself);
        stored.setMyTmail(mySide(sessionId));
        stored.setTalkerTmail(otherSide(sessionId));
        if (TextUtils.isEmpty(stored.getMsgId())) {
            stored.setMsgId(UUID.randomUUID().toString());
        }
        if (stored.getSeqId() <= 0) {
            stored.setSeqId(d.nextSeq++);
        }
        if (stored.getTimestamp() <= 0) {
            stored.setTimestamp(System.currentTimeMillis());
        }
        List<CTNMessage> list = d.messages.get(sessionId);
        if (list == null) {
            list = new java.util.concurrent.CopyOnWriteArrayList<>(); // read by the app while the message thread stores
            d.messages.put(sessionId, list);
        }
        CTNMessage parent = find(sessionId, stored.getParentMsgId());
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getMsgId(), stored.getMsgId())) {
                list.remove(i);
                parent = null;
                break;
            }
        }
        list.add(stored);
        if (parent != null) {
            // a new reply counts on its parent in this session; for a receiver as unread until its reply screen is open
            parent.setReplyCount(parent.getReplyCount() + 1);
            if (countUnread && !sOpenReplies.contains(sessionId + "/" + parent.getMsgId())) {
                parent.setUnreadReplyCount(parent.getUnreadReplyCount() + 1);
            }
        }
        CTNSession s = d.sessions.get(sessionId);
        if (s == null) {
            s = new CTNSession();
            s.setSessionId(sessionId);
            s.setMyTmail(mySide(sessionId));
            s.setTalkerTmail(otherSide(sessionId));
            s.setType(stored.getType());
            d.sessions.put(sessionId, s);
        }
        Group group = d.groups.get(otherSide(sessionId));
        if (group != null) {
            s.setTitle(group.info.getGroupChatName());
        }
        if (topic != null) {
            // as the SDK hands a topic session and its messages: type 2, its topic's message, its title and
            // everyone in it (sender, receivers, ccs)
            stored.setType(2);
            s.setType(2);
            ReflectionHelpers.setField(s, "topicMessage", copy(find(sessionId, otherSide(sessionId)), CTNMessage.class));
            s.setTitle(topic.title);
            List<CdtpContact> participants = new ArrayList<>();
            for (String t : topic.everyone()) {
                participants.add(ShadowTopicManager.asContact(mySide(sessionId), t));
            }
            ReflectionHelpers.setField(s, "topicParticipants", GSON.toJson(participants));
        }
        s.setLastMsgId(stored.getMsgId());
        // the session's time is in seconds (the message's in milliseconds)
        s.setLastTime(stored.getTimestamp() / 1000);
        s.setSortTime(stored.getTimestamp());
        s.setLastMsgSendStatus(stored.getSendStatus());
        s.setLastMsg(summary(stored));
        if (countUnread && !sActiveSessions.contains(sessionId)) {
            s.setUnreadCount(s.getUnreadCount() + 1);
        }
        if (countUnread && group != null && mentions(stored, mySide(sessionId))) {
            ReflectionHelpers.setField(s, "groupAtMsgCount", s.getGroupAtMsgCount() + 1);
            ReflectionHelpers.setField(s, "atMeMsgId", stored.getMsgId());
            sAtCountChanged.add(sessionId);
        }
        return stored;
    }

    /** Sessions whose @-me count changed since their listeners were last told. */
    static final Set<String> sAtCountChanged = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<String>());

    /** Whether a message names the temail among those it @s (its @ list or the members its text @s). */
    static boolean mentions(CTNMessage message, String temail) {
        List<com.calsatec.sdk.message.Feed> feeds = message.getAtFeeds();
        for (int i = 0; feeds != null && i < feeds.size(); i++) {
            if (TextUtils.equals(feeds.get(i).getFeedId(), temail)) {
                return true;
            }
        }
        String at = message.getAtTemails();
        return !TextUtils.isEmpty(at) && java.util.Arrays.asList(at.split(",")).contains(temail);
    }

    /** The text a session shows for its last message (the message's push text). */
    static String summary(CTNMessage message) {
        try {
            com.calsatec.sdk.body.MessageBody body = copy(message, CTNMessage.class).getMsgBody();
            return body == null ? "" : body.getPushInfo();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Tells the listeners of each session whose @-me count changed. */
    static void tellAtCounts() {
        List<String> changed;
        synchronized (sAtCountChanged) {
            changed = new ArrayList<>(sAtCountChanged);
            sAtCountChanged.clear();
        }
        for (String sessionId : changed) {
            CTNSession s = data().sessions.get(sessionId);
            if (s != null && sLoggedIn.contains(mySide(sessionId))) {
                ChatListenerSingleton.onGroupAtMsgCountChanged(sessionId, s.getGroupAtMsgCount());
            }
        }
    }

    /** Who receives a message sent from an account: (account, its session id) pairs. */
    static List<String[]> receivers(CTNMessage message) {
        Data d = data();
        List<String[]> out = new ArrayList<>();
        String from = message.getFrom();
        String to = message.getTo();
        Group group = d.groups.get(to);
        if (group != null) {
            for (TNPGroupChatMember m : group.members) {
                String member = m.getMemberTmail();
                if (!TextUtils.equals(member, from) && d.accounts.containsKey(member)) {
                    out.add(new String[]{member, session(member, to)});
                }
            }
        } else if (d.accounts.containsKey(to) && !TextUtils.equals(to, from)) {
            out.add(new String[]{to, session(to, from)});
        }
        Topic topic = d.topics.get(to);
        if (topic != null) {
            for (String t : topic.everyone()) {
                if (!TextUtils.equals(t, from) && d.accounts.containsKey(t)) {
                    out.add(new String[]{t, session(t, to)});
                }
            }
        }
        return out;
    }

    /** Sends from this phone: stores the sender's copy, then hands a copy to each account it reaches. */
    static CdtpError deliver(CTNMessage message) {
        return deliver(message, true);
    }

    /**
     * A message its sender sent from another phone (signed in there): the gateway takes it whatever this phone's
     * link, and this phone's accounts it reaches get it once their link is up.
     */
    public static CdtpError sendFromAnotherPhone(CTNMessage message) {
        return deliver(message, false);
    }

    static CdtpError deliver(CTNMessage message, boolean fromThisPhone) {
        if (message == null || TextUtils.isEmpty(message.getFrom()) || TextUtils.isEmpty(message.getTo())) {
            return error(CdtpError.ErrorBizCode.BIZ_ERROR_MSG_ID_IS_NULL, "message without sender or receiver");
        }
        Data d = data();
        if (fromThisPhone && !sLoggedIn.contains(message.getFrom())) {
            return error(CdtpError.ErrorBizCode.BIZ_ERROR_LOGIN, "sender not logged in: " + message.getFrom());
        }
        Group group = d.groups.get(message.getTo());
        if (group != null && !isMember(group, message.getFrom())) {
            return error(CdtpError.ErrorBizCode.BIZ_ERROR_INVALID_SESSION_ID, "not a member of " + message.getTo());
        }
        String sessionId = TextUtils.isEmpty(message.getSessionId())
                ? session(message.getFrom(), message.getTo()) : message.getSessionId();
        CTNMessage sent = store(message, sessionId, 1, false);
        if (fromThisPhone && sLinkDown) {
            // no network: the message stays on this phone, failed
            sent.setSendStatus(2);
            d.sessions.get(sessionId).setLastMsgSendStatus(2);
            save();
            return error(CdtpError.ErrorBizCode.BIZ_ERROR_CDTP_LAYER_ERROR, "no network: the link is down");
        }
        sent.setSendStatus(1);
        if (sLinkDown) {
            d.waiting.add(copy(sent, CTNMessage.class));
            save();
        } else {
            handOn(sent);
        }
        if (group == null && !d.accounts.containsKey(message.getTo())) {
            askApp(sent);
        }
        return ok();
    }

    /** Hands a copy of a sent message to each account it reaches (told at once when signed in). */
    static void handOn(CTNMessage sent) {
        Data d = data();
        List<CTNMessage> received = new ArrayList<>();
        List<String> loggedIn = new ArrayList<>();
        for (String[] r : receivers(sent)) {
            CTNMessage in = store(sent, r[1], 0, true);
            if (sLoggedIn.contains(r[0])) {
                received.add(copy(in, CTNMessage.class));
                loggedIn.add(r[0]);
            }
        }
        save();
        for (CTNMessage in : received) {
            ArrayList<CTNMessage> batch = new ArrayList<>();
            batch.add(in);
            ChatListenerSingleton.onRecvMsg(batch);
        }
        tellAtCounts();
    }

    /**
     * A request (a JSON content with "path" and "id") to a cdtp app the gateway serves: the app's answer comes
     * back to the sender, later, as a message of the same content type whose content is {"id", "data": answer}.
     */
    static void askApp(final CTNMessage request) {
        final String from = request.getFrom();
        final String app = request.getTo();
        if (!DoorguardCdtpServer.TEMAIL.equals(app)) {
            return;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    org.json.JSONObject in = new org.json.JSONObject(request.getContent());
                    org.json.JSONObject content = new org.json.JSONObject().put("id", in.opt("id"))
                            .put("data", new org.json.JSONObject(DoorguardCdtpServer.answer(from, request.getContent())));
                    CTNMessage reply = new CTNMessage();
                    reply.setFrom(app);
                    reply.setTo(from);
                    reply.setType(request.getType());
                    reply.setContentType(request.getContentType());
                    reply.setContent(content.toString());
                    CTNMessage in2 = store(reply, session(from, app), 0, true);
                    save();
                    if (sLoggedIn.contains(from)) {
                        ArrayList<CTNMessage> batch = new ArrayList<>();
                        batch.add(copy(in2, CTNMessage.class));
                        ChatListenerSingleton.onRecvMsg(batch);
                    }
                } catch (org.json.JSONException e) {
                    // not a request: the app does not answer
                }
            }
        });
    }

    static CTNMessage find(String sessionId, String msgId) {
        List<CTNMessage> list = data().messages.get(sessionId);
        if (list != null) {
            for (CTNMessage m : list) {
                if (TextUtils.equals(m.getMsgId(), msgId)) {
                    return m;
                }
            }
        }
        return null;
    }

    static boolean isMember(Group group, String temail) {
        for (TNPGroupChatMember m : group.members) {
            if (TextUtils.equals(m.getMemberTmail(), temail)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ chat server

    @Implements(NativeApiServices.ChatServer.class)
    public static class ShadowChatServer {

        @Implementation
        protected static CdtpError sendMessage(CTNMessage message) {
            return deliver(message);
        }

        @Implementation
        protected static CdtpError sendReplyMessage(CTNMessage message) {
            return deliver(message);
        }

        /**
         * saveMedia is not read. Only the message itself is stored, under the session id it
         * carries, and no unread is counted.
         */
        @Implementation
        protected static CdtpError saveMessage(CTNMessage message, int saveMedia) {
            if (message == null || TextUtils.isEmpty(message.getSessionId())) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_INVALID_SESSION_ID, "message without session");
            }
            store(message, message.getSessionId(), message.isMyMsg(), false);
            save();
            return ok();
        }

        @Implementation
        protected static void insertMessageByTimestamp(CTNMessage message) {
            saveMessage(message, 0);
        }

        @Implementation
        protected static CTNMessage getMessage(String sessionId, String msgId) {
            return copy(find(sessionId, msgId), CTNMessage.class);
        }

        @Implementation
        protected static CTNMessage getLastMessage(String sessionId) {
            List<CTNMessage> list = data().messages.get(sessionId);
            return list == null || list.isEmpty() ? null : copy(list.get(list.size() - 1), CTNMessage.class);
        }

        /**
         * A page of a session's messages, oldest first: the limit messages before msgId when
         * before is set (the newest ones when msgId is empty), else the limit messages after it.
         * (The Java side passes its paging direction as the fourth argument, and as the fifth
         * whether only the messages that @ the session's owner are wanted.)
         */
        @Implementation
        protected static ArrayList<CTNMessage> getMessageList(String sessionId, String msgId, int limit, boolean before,
                                                             boolean atMe) {
            ArrayList<CTNMessage> out = new ArrayList<>();
            List<CTNMessage> list = data().messages.get(sessionId);
            if (list == null || limit <= 0) {
                return out;
            }
            // a chat's replies to a message the session holds are kept in its reply list (getReplyList), a topic's
            // with its message
            List<CTNMessage> mine = new ArrayList<>();
            for (CTNMessage m : list) {
                if ((!atMe || mentions(m, mySide(sessionId))) && (m.getType() == 2 || find(sessionId, m.getParentMsgId()) == null)
                        || TextUtils.equals(m.getMsgId(), msgId)) {
                    mine.add(m);
                }
            }
            list = mine;
            int from;
            int to;
            int at = -1;
            if (!TextUtils.isEmpty(msgId)) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i).getMsgId(), msgId)) {
                        at = i;
                        break;
                    }
                }
                if (at < 0) {
                    return out;
                }
            }
            if (at < 0) {
                to = list.size();
                from = Math.max(0, to - limit);
            } else if (before) {
                to = at;
                from = Math.max(0, to - limit);
            } else {
                from = at + 1;
                to = Math.min(list.size(), from + limit);
            }
            for (int i = from; i < to; i++) {
                out.add(copy(list.get(i), CTNMessage.class));
            }
            return out;
        }

        static List<CTNMessage> all(String sessionId) {
            ArrayList<CTNMessage> out = new ArrayList<>();
            List<CTNMessage> list = data().messages.get(sessionId);
            if (list != null) {
                for (CTNMessage m : list) {
                    out.add(copy(m, CTNMessage.class));
                }
            }
            return out;
        }

        /** Messages of one content type, newest first, at most limit. */
        @Implementation
        protected static ArrayList<CTNMessage> getMessagesWithBodyType(String sessionId, int bodyType, String msgId, int limit) {
            ArrayList<CTNMessage> out = new ArrayList<>();
            List<CTNMessage> list = all(sessionId);
            for (int i = list.size() - 1; i >= 0 && out.size() < limit; i--) {
                if (list.get(i).getContentType() == bodyType) {
                    out.add(list.get(i));
                }
            }
            return out;
        }

        /**
         * Replies to replyid before replymsgid (the newest when empty), at most limit, oldest first; with
         * includeStart the message replied to leads them once the page reaches it.
         */
        @Implementation
        protected static ArrayList<CTNMessage> getReplyList(String sessionId, String replyid, String replymsgid, int limit,
                                                           boolean includeStart, boolean includeSelftMsg) {
            // includeSelftMsg is not read, so replies sent by the session's owner are always part
            // of the thread.
            List<CTNMessage> thread = new ArrayList<>();
            for (CTNMessage m : all(sessionId)) {
                if (TextUtils.equals(m.getParentMsgId(), replyid) || includeStart && TextUtils.equals(m.getMsgId(), replyid)) {
                    thread.add(m);
                }
            }
            int to = TextUtils.isEmpty(replymsgid) ? thread.size() : -1;
            for (int i = 0; i < thread.size() && to < 0; i++) {
                if (TextUtils.equals(thread.get(i).getMsgId(), replymsgid)) {
                    to = i;
                }
            }
            return to < 0 || limit <= 0 ? new ArrayList<CTNMessage>() : new ArrayList<>(thread.subList(Math.max(0, to - limit), to));
        }

        @Implementation
        protected static CdtpError revokeMessage(String sessionId, String msgId) {
            CTNMessage m = find(sessionId, msgId);
            if (m == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_MSG_NOT_FOUND, "no such message: " + msgId);
            }
            if (m.isMyMsg() == 0) {
                return error(CdtpError.ErrorCode.ERROR_GENERAL_ERROR, "only the sender can revoke");
            }
            // the message stays in every copy, marked revoked (status 1)
            List<String[]> others = receivers(m);
            m.setStatus(1);
            for (String[] r : others) {
                CTNMessage copy = find(r[1], msgId);
                if (copy != null) {
                    copy.setStatus(1);
                }
            }
            save();
            for (String[] r : others) {
                if (sLoggedIn.contains(r[0])) {
                    ChatListenerSingleton.onMsgRevoked(r[1], msgId);
                }
            }
            return ok();
        }

        static boolean removeMessage(String sessionId, String msgId) {
            List<CTNMessage> list = data().messages.get(sessionId);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i).getMsgId(), msgId)) {
                        CTNMessage parent = find(sessionId, list.remove(i).getParentMsgId());
                        if (parent != null) {
                            parent.setReplyCount(Math.max(0, parent.getReplyCount() - 1));
                            parent.setUnreadReplyCount(Math.min(parent.getUnreadReplyCount(), parent.getReplyCount()));
                        }
                        return true;
                    }
                }
            }
            return false;
        }

        @Implementation
        protected static CdtpError deleteMessage(String sessionId, String msgId) {
            if (!removeMessage(sessionId, msgId)) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_MSG_NOT_FOUND, "no such message: " + msgId);
            }
            save();
            return ok();
        }

        @Implementation
        protected static CdtpError deleteMessageWithPhysical(String sessionId, String msgId, boolean isDelete) {
            return deleteMessage(sessionId, msgId);
        }

        @Implementation
        protected static CdtpError burnMessage(String sessionId, String msgId) {
            CTNMessage m = find(sessionId, msgId);
            if (m == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_MSG_NOT_FOUND, "no such message: " + msgId);
            }
            removeMessage(sessionId, msgId);
            save();
            ChatListenerSingleton.onMsgBurned(sessionId, msgId);
            return ok();
        }

        @Implementation
        protected static CdtpError clearMessages(String sessionId) {
            data().messages.remove(sessionId);
            save();
            return ok();
        }

        @Implementation
        protected static CdtpError updateMessageExtJson(String sessionId, String msgId, String extJson) {
            CTNMessage m = find(sessionId, msgId);
            if (m == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_MSG_NOT_FOUND, "no such message: " + msgId);
            }
            m.setAddition(extJson);
            save();
            return ok();
        }

        /**
         * flag is not read. With create set, a missing session is made empty here: it gets only
         * the given type and the two sides split from its id.
         */
        @Implementation
        protected static CTNSession getSession(int type, String sessionId, boolean create, int flag) {
            Data d = data();
            CTNSession s = d.sessions.get(sessionId);
            if (s == null && create && !TextUtils.isEmpty(sessionId)) {
                s = new CTNSession();
                s.setSessionId(sessionId);
                s.setType(type);
                s.setMyTmail(mySide(sessionId));
                s.setTalkerTmail(otherSide(sessionId));
                d.sessions.put(sessionId, s);
                save();
            }
            return copy(s, CTNSession.class);
        }

        /** Sessions of an account (of every account when empty), newest first; archived ones only when asked. */
        @Implementation
        protected static ArrayList<CTNSession> getSessionList(String temail, boolean archived) {
            ArrayList<CTNSession> out = new ArrayList<>();
            for (CTNSession s : data().sessions.values()) {
                if ((TextUtils.isEmpty(temail) || TextUtils.equals(s.getMyTmail(), temail)) && (archived || !s.isArchived())) {
                    out.add(copy(s, CTNSession.class));
                }
            }
            Collections.sort(out, new Comparator<CTNSession>() {
                @Override
                public int compare(CTNSession a, CTNSession b) {
                    return Long.compare(b.getSortTime(), a.getSortTime());
                }
            });
            return out;
        }

        @Implementation
        protected static ArrayList<CTNSession> getSessionListWithTemails(String temailJson, boolean archived) {
            List<String> temails = GSON.fromJson(temailJson, new TypeToken<List<String>>() {
            }.getType());
            ArrayList<CTNSession> out = new ArrayList<>();
            if (temails != null) {
                for (String t : temails) {
                    out.addAll(getSessionList(t, archived));
                }
            }
            return out;
        }

        /**
         * No server is asked; this gives the same kept sessions as getSessionListWithTemails.
         * getTmailDetailFromServer and getOrgDomainListFromServer below likewise read only local
         * data.
         */
        @Implementation
        protected static ArrayList<CTNSession> getSessionListWithTemailsFromServer(String temailJson, boolean archived) {
            return getSessionListWithTemails(temailJson, archived);
        }

        @Implementation
        protected static CdtpError saveSession(CTNSession session) {
            if (session == null || TextUtils.isEmpty(session.getSessionId())) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_FAILED_TO_SAVE_SESSION, "session without id");
            }
            data().sessions.put(session.getSessionId(), copy(session, CTNSession.class));
            save();
            return ok();
        }

        @Implementation
        protected static CdtpError updateSessionExtJson(String sessionId, String extJson) {
            CTNSession s = data().sessions.get(sessionId);
            if (s == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_NOT_FOUND_SESSION, "no such session: " + sessionId);
            }
            s.setExt(extJson);
            save();
            return ok();
        }

        @Implementation
        protected static CdtpError deleteSession(String sessionId, boolean includeMsgs) {
            Data d = data();
            if (d.sessions.remove(sessionId) == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_NOT_FOUND_SESSION, "no such session: " + sessionId);
            }
            if (includeMsgs) {
                d.messages.remove(sessionId);
            }
            save();
            return ok();
        }

        @Implementation
        protected static CdtpError setSessionDisturbStatus(String sessionId, boolean disturb) {
            CTNSession s = data().sessions.get(sessionId);
            if (s == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_NOT_FOUND_SESSION, "no such session: " + sessionId);
            }
            s.setNoDisturb(disturb);
            save();
            return ok();
        }

        /** Sets or clears one bit of the session's status word (0x02 VIP, 0x40 archived). */
        static CTNSession flag(String sessionId, int bit, boolean on) {
            CTNSession s = data().sessions.get(sessionId);
            if (s != null) {
                ReflectionHelpers.setField(s, "status", on ? s.getStatus() | bit : s.getStatus() & ~bit);
                save();
            }
            return s;
        }

        @Implementation
        protected static void setSessionVIPStatus(String sessionId, boolean isVIP) {
            flag(sessionId, 0x02, isVIP);
        }

        @Implementation
        protected static CdtpError setSessionArchiveStatus(String sessionId, boolean archived) {
            if (flag(sessionId, 0x40, archived) == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_NOT_FOUND_SESSION, "no such session: " + sessionId);
            }
            if (sLoggedIn.contains(mySide(sessionId))) {
                ChatListenerSingleton.onSessionArchived(sessionId, archived);
            }
            return ok();
        }

        @Implementation
        protected static void setSessionTopStatus(String sessionId, boolean top) {
            CTNSession s = data().sessions.get(sessionId);
            if (s != null) {
                s.setTop(top);
                save();
            }
        }

        @Implementation
        protected static int getUnreadCount(String sessionId) {
            CTNSession s = data().sessions.get(sessionId);
            return s == null ? 0 : s.getUnreadCount();
        }

        @Implementation
        protected static int getTemailUnreadCount(String temail) {
            int count = 0;
            for (CTNSession s : data().sessions.values()) {
                if (TextUtils.equals(s.getMyTmail(), temail)) {
                    count += s.getUnreadCount();
                }
            }
            return count;
        }

        @Implementation
        protected static int getTotalUnreadCount() {
            int count = 0;
            for (CTNSession s : data().sessions.values()) {
                count += s.getUnreadCount();
            }
            return count;
        }

        /** Marks a session read (every session when the id is null). */
        @Implementation
        protected static CdtpError clearUnreadCount(String sessionId) {
            Data d = data();
            for (CTNSession s : d.sessions.values()) {
                if (sessionId == null || TextUtils.equals(s.getSessionId(), sessionId)) {
                    s.setUnreadCount(0);
                }
            }
            save();
            return ok();
        }

        @Implementation
        protected static void enterSession(String sessionId) {
            sActiveSessions.add(sessionId);
            clearUnreadCount(sessionId);
        }

        @Implementation
        protected static void quitSession(String sessionId) {
            sActiveSessions.remove(sessionId);
        }

        /** The reply screen of a message opens: its replies are read, and those coming while it is open too. */
        @Implementation
        protected static void enterReplySession(String sessionId, String replymessageId) {
            sOpenReplies.add(sessionId + "/" + replymessageId);
            CTNMessage parent = find(sessionId, replymessageId);
            if (parent != null) {
                parent.setUnreadReplyCount(0);
                save();
            }
        }

        @Implementation
        protected static void quitReplySession(String sessionId, String replymessageId) {
            sOpenReplies.remove(sessionId + "/" + replymessageId);
        }

        @Implementation
        protected static String getActiveSessionId() {
            data();
            return sActiveSessions.isEmpty() ? "" : sActiveSessions.iterator().next();
        }
    }

    // ------------------------------------------------------------------ raw CDTP requests

    @Implements(NativeApiServices.CdtpChannel.class)
    public static class ShadowCdtpChannel {

        /**
         * One raw request: the header names the sender (an account logged in here) and the receiver (a cdtp app
         * the gateway serves); the payload ({"path","data"}) goes to that app and its answer ({"code","msg",
         * "data"}) comes back. A request the gateway cannot carry is answered with its error code.
         */
        @Implementation
        protected static String sendCdtpReq(String header, String payload) {
            try {
                org.json.JSONObject head = new org.json.JSONObject(header);
                String sender = head.optString("sender");
                String receiver = head.optString("receiver");
                data();
                if (!sLoggedIn.contains(sender)) {
                    return failure(CdtpError.ErrorBizCode.BIZ_ERROR_LOGIN, "sender not logged in: " + sender);
                }
                if (!DoorguardCdtpServer.TEMAIL.equals(receiver)) {
                    return failure(CdtpError.ErrorBizCode.BIZ_ERROR_TMAIL_NOT_FOUND, "no app at " + receiver);
                }
                return DoorguardCdtpServer.answer(sender, payload);
            } catch (org.json.JSONException e) {
                return failure(CdtpError.ErrorBizCode.BIZ_ERROR_FAILED_TO_PARSE_CDTP_PACKET, "not a cdtp header: " + header);
            }
        }

        static String failure(int code, String msg) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", code);
            out.put("msg", msg);
            return GSON.toJson(out);
        }
    }

    // ------------------------------------------------------------------ topics

    @Implements(NativeApiServices.TopicManager.class)
    public static class ShadowTopicManager {

        /**
         * Posts a topic: each receiver and cc held by the gateway gets it in its session "me:topicId" (the topic id
         * is the message id). Nobody may be named twice, nor the sender itself.
         */
        @Implementation
        protected static CdtpError postTopicMessage(String temail, CTNMessage message, List<String> receivers, List<String> ccs) {
            List<String> all = new ArrayList<>();
            if (receivers != null) {
                all.addAll(receivers);
            }
            if (ccs != null) {
                all.addAll(ccs);
            }
            if (all.contains(temail)) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_TOPIC_RECEIVER_INCLUDE_MYSELF, temail + " is among the receivers");
            }
            if (new HashSet<>(all).size() != all.size()) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_DUPLICATED_TOPIC_RECEIVER, "a receiver is named twice");
            }
            if (!sLoggedIn.contains(temail)) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_LOGIN, "sender not logged in: " + temail);
            }
            if (TextUtils.isEmpty(message.getMsgId())) {
                message.setMsgId(UUID.randomUUID().toString());
            }
            String topicId = message.getMsgId();
            Topic topic = new Topic();
            topic.sender = temail;
            topic.title = ((com.calsatec.sdk.body.TopicBody) message.getMsgBody()).getTitle();
            if (receivers != null) {
                topic.receivers.addAll(receivers);
            }
            if (ccs != null) {
                topic.ccs.addAll(ccs);
            }
            data().topics.put(topicId, topic);
            CTNMessage sent = store(message, session(temail, topicId), 1, false);
            topic.message = copy(sent, CTNMessage.class);
            List<CTNMessage> received = new ArrayList<>();
            for (String r : all) {
                if (data().accounts.containsKey(r)) {
                    CTNMessage in = store(sent, session(r, topicId), 0, true);
                    if (sLoggedIn.contains(r)) {
                        received.add(copy(in, CTNMessage.class));
                    }
                }
            }
            save();
            for (CTNMessage in : received) {
                ArrayList<CTNMessage> batch = new ArrayList<>();
                batch.add(in);
                ChatListenerSingleton.onRecvMsg(batch);
            }
            return ok();
        }

        /** Sender ("contact"), receivers and ccs of the topic of a session, as the viewer's contacts where known. */
        @Implementation
        protected static String getTopicParticipants(String sessionId) {
            Topic topic = data().topics.get(otherSide(sessionId));
            Map<String, Object> out = new LinkedHashMap<>();
            if (topic != null) {
                String viewer = mySide(sessionId);
                out.put("contact", asContact(viewer, topic.sender));
                List<CdtpContact> receivers = new ArrayList<>();
                for (String r : topic.receivers) {
                    receivers.add(asContact(viewer, r));
                }
                List<CdtpContact> ccs = new ArrayList<>();
                for (String c : topic.ccs) {
                    ccs.add(asContact(viewer, c));
                }
                out.put("receivers", receivers);
                out.put("ccs", ccs);
            }
            return GSON.toJson(out);
        }

        static CdtpContact asContact(String viewer, String temail) {
            CdtpContact known = data().contacts.get(ShadowContactServer.key(viewer, temail));
            if (known != null) {
                return known;
            }
            CdtpContact c = new CdtpContact();
            c.setMyTemail(viewer);
            c.setTemail(temail);
            return c;
        }

        /** A reply reaches each other participant's session of the topic (see receivers). */
        @Implementation
        protected static CdtpError replyTopic(CTNMessage message) {
            return deliver(message);
        }

        @Implementation
        protected static CTNMessage getTopicMessage(String sessionId) {
            return copy(find(sessionId, otherSide(sessionId)), CTNMessage.class);
        }

        /** A topic session's replies before msgId, paged as a message's (see getReplyList). */
        @Implementation
        protected static List<CTNMessage> getTopicReplys(String sessionId, String msgId, int limit, boolean includeStart) {
            return ShadowChatServer.getReplyList(sessionId, otherSide(sessionId), msgId, limit, includeStart, false);
        }

        /** Deletes the reply from the caller's session of the topic only. */
        @Implementation
        protected static CdtpError deleteTopicReply(String sessionId, String msgId) {
            return ShadowChatServer.deleteMessage(sessionId, msgId);
        }

        /** Deletes the caller's session of the topic, with its messages. */
        @Implementation
        protected static CdtpError deleteTopicMessage(String sessionId) {
            return ShadowChatServer.deleteSession(sessionId, true);
        }

        @Implementation
        protected static CdtpError revokeTopicReply(String sessionId, String msgId) {
            return ShadowChatServer.revokeMessage(sessionId, msgId);
        }

        @Implementation
        protected static CdtpError clearUnreadCount(String sessionId) {
            return ShadowChatServer.clearUnreadCount(sessionId);
        }

        /** A topic's reply screen: the replies to its message, as a message's (see enterReplySession). */
        @Implementation
        protected static void enterTopicSession(String sessionId) {
            ShadowChatServer.enterReplySession(sessionId, otherSide(sessionId));
        }

        @Implementation
        protected static void quitTopicSession(String sessionId) {
            ShadowChatServer.quitReplySession(sessionId, otherSide(sessionId));
        }
    }

    // ------------------------------------------------------------------ contacts, cards, settings

    @Implements(NativeApiServices.ContactServer.class)
    public static class ShadowContactServer {

        /** Each temail's and each group's storage plan (5 GiB), as getTemailSpace reports it. */
        static final long SPACE_QUOTA = 5L << 30;

        /**
         * Storage of a temail (type 1, session "t:t": the files it uploaded) or of a group (type 2: the files its
         * messages carry), in bytes.
         */
        @Implementation
        protected static String getTemailSpace(String sessionId, int type) {
            long used = 0;
            String group = otherSide(sessionId);
            List<CTNMessage> groupMessages = new ArrayList<>();
            if (type == 2) {
                for (Map.Entry<String, List<CTNMessage>> e : data().messages.entrySet()) {
                    if (TextUtils.equals(otherSide(e.getKey()), group)) {
                        groupMessages.addAll(e.getValue());
                    }
                }
            }
            for (Map.Entry<String, StoredFile> f : data().files.entrySet()) {
                boolean counts = type == 1 ? TextUtils.equals(f.getValue().owner, mySide(sessionId)) : false;
                for (int i = 0; !counts && i < groupMessages.size(); i++) {
                    String content = groupMessages.get(i).getContent();
                    counts = content != null && content.contains(f.getKey());
                }
                if (counts) {
                    used += new File(f.getValue().path).length();
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("usedSpace", used);
            out.put("totalSpace", SPACE_QUOTA);
            out.put("surplusSpace", SPACE_QUOTA - used);
            return GSON.toJson(out);
        }

        /**
         * The push id is only added to the account's set, and no push service is told. Binding the
         * same id twice keeps one entry.
         */
        @Implementation
        protected static CdtpError bindPushId(String temail, String pushId) {
            Account account = data().accounts.get(temail);
            if (account == null || TextUtils.isEmpty(pushId)) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_TMAIL_NOT_FOUND, "cannot bind " + pushId + " to " + temail);
            }
            account.pushIds.add(pushId);
            save();
            return ok();
        }

        @Implementation
        protected static CdtpError unbindPushId(String temail, String pushId) {
            Account account = data().accounts.get(temail);
            if (account == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_TMAIL_NOT_FOUND, "no such account: " + temail);
            }
            // unbinding is idempotent: an id that is not (or no longer) bound is simply not there
            account.pushIds.remove(pushId);
            save();
            return ok();
        }

        /** The accounts held, as CdtpTemail JSON. */
        @Implementation
        protected static String getMyTmailList() {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Account a : data().accounts.values()) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("temail", a.temail);
                t.put("type", a.activated ? 1 : 0);
                out.add(t);
            }
            return GSON.toJson(out);
        }

        @Implementation
        protected static String getTmailDetail(String temail) {
            if (!data().accounts.containsKey(temail)) {
                return null;
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("temail", temail);
            // pubKey is the hex of the address's String.hashCode, so it is the same for an address
            // each time but is no real public key. The code 200 is fixed.
            t.put("pubKey", Integer.toHexString(temail.hashCode()));
            t.put("code", 200);
            return GSON.toJson(t);
        }

        @Implementation
        protected static String getTmailDetailFromServer(String temail) {
            return getTmailDetail(temail);
        }

        static String key(String myTemail, String temail) {
            return myTemail + "|" + temail;
        }

        @Implementation
        protected static CdtpError createContact(String contactJson) {
            CdtpContact contact = GSON.fromJson(contactJson, CdtpContact.class);
            if (contact == null || TextUtils.isEmpty(contact.getTemail())) {
                return error(CdtpError.ErrorCode.ERROR_PASS_JSON_ERROR, "contact without address");
            }
            data().contacts.put(key(contact.getMyTemail(), contact.getTemail()), contact);
            sessionFollows(contact);
            save();
            return ok();
        }

        /**
         * The chat with a contact carries the contact's VIP, no-disturb, blacklist and top bits (the same bits in
         * both status words): the session list and the chat settings read them from the session.
         */
        static void sessionFollows(CdtpContact contact) {
            for (int bit : new int[]{0x02, 0x04, 0x08, 0x10}) {
                ShadowChatServer.flag(contact.getMyTemail() + ":" + contact.getTemail(), bit, (contact.getStatus() & bit) != 0);
            }
        }

        @Implementation
        protected static CdtpError updateContact(String contactJson) {
            CdtpContact contact = GSON.fromJson(contactJson, CdtpContact.class);
            if (contact == null || !data().contacts.containsKey(key(contact.getMyTemail(), contact.getTemail()))) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_CONTACT_NOT_FOUND, "no such contact");
            }
            data().contacts.put(key(contact.getMyTemail(), contact.getTemail()), contact);
            sessionFollows(contact);
            save();
            return ok();
        }

        @Implementation
        protected static String getContact(String temail, String createByTemail) {
            CdtpContact contact = data().contacts.get(key(createByTemail, temail));
            return contact == null ? null : GSON.toJson(contact);
        }

        @Implementation
        protected static String getContactList(String temail) {
            List<CdtpContact> out = new ArrayList<>();
            for (CdtpContact c : data().contacts.values()) {
                if (TextUtils.isEmpty(temail) || TextUtils.equals(c.getMyTemail(), temail)) {
                    out.add(c);
                }
            }
            return GSON.toJson(out);
        }

        /** The domain list as the gateway last gave it (empty before the first fetch). */
        @Implementation
        protected static String getLocalDomainList() {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String domain : data().domains) {
                Map<String, Object> dm = new LinkedHashMap<>();
                dm.put("domain", domain);
                out.add(dm);
            }
            return GSON.toJson(out);
        }

        /** The gateway's public domains: its own, then those of the accounts it holds (organisations' left out). */
        @Implementation
        protected static String getDomainList() {
            Data d = data();
            Set<String> domains = new java.util.LinkedHashSet<>();
            domains.add(GATEWAY_DOMAIN);
            for (String temail : d.accounts.keySet()) {
                domains.add(temail.substring(temail.indexOf('@') + 1));
            }
            domains.removeAll(d.orgDomains);
            d.domains = new ArrayList<>(domains);
            save();
            return getLocalDomainList();
        }

        /**
         * Refreshes an account's contacts from the gateway: a contact that is an account the gateway holds gets
         * that account's current default card, and the app fills in name, photo and organisation from it
         * (ContactListenerSingleton.updateContactFiled), as the SDK's sync does.
         */
        @Implementation
        protected static CdtpError getContactListFromServer(String temail) {
            if (!data().accounts.containsKey(temail)) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_TMAIL_NOT_FOUND, "no such account: " + temail);
            }
            List<CdtpContact> mine = new ArrayList<>();
            for (CdtpContact c : data().contacts.values()) {
                if (TextUtils.equals(c.getMyTemail(), temail)) {
                    String card = defaultCardContent(c.getTemail());
                    if (card != null) {
                        c.setCardContent(card);
                    }
                    mine.add(c);
                }
            }
            keepContacts(mine);
            return ok();
        }

        /**
         * The account's colleagues: the other accounts of its organisation (an organisation's domain the gateway
         * serves), kept as its contacts of source 1 (organisation) with their default cards.
         */
        @Implementation
        protected static CdtpError getSourceContactListFromServer(String temail) {
            Data d = data();
            if (!d.accounts.containsKey(temail)) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_TMAIL_NOT_FOUND, "no such account: " + temail);
            }
            List<CdtpContact> colleagues = new ArrayList<>();
            for (String other : colleagues(temail)) {
                CdtpContact c = d.contacts.get(key(temail, other));
                if (c == null) {
                    c = new CdtpContact();
                    c.setMyTemail(temail);
                    c.setTemail(other);
                }
                c.setSrc(com.calsatec.sdk.entitys.CdtpContactSrc.CONTACT_SRC_ORG);
                c.setCardContent(defaultCardContent(other));
                colleagues.add(c);
            }
            keepContacts(colleagues);
            return ok();
        }

        /** The account's contacts of source 1 (organisation), as the last sync kept them. */
        @Implementation
        protected static String getSourceContactList(String temail) {
            List<CdtpContact> out = new ArrayList<>();
            for (CdtpContact c : data().contacts.values()) {
                if (TextUtils.equals(c.getMyTemail(), temail) && c.getSrc() == com.calsatec.sdk.entitys.CdtpContactSrc.CONTACT_SRC_ORG) {
                    out.add(c);
                }
            }
            return GSON.toJson(out);
        }

        /**
         * The organisation's directory searched for one of its addresses (temail): its other accounts whose name (that
         * of the default card) or address contains the key, ignoring case, as a JSON list of contacts.
         */
        @Implementation
        protected static String searchWebContactListFromServer(String temail, String key) {
            String low = key.toLowerCase(java.util.Locale.ROOT);
            List<CdtpContact> found = new ArrayList<>();
            for (String other : colleagues(temail)) {
                CdtpContact c = new CdtpContact();
                c.setMyTemail(temail);
                c.setTemail(other);
                c.setCardContent(defaultCardContent(other));
                c.setName(ShadowBusinessServer.vcardName(c.getCardContent()));
                if (other.toLowerCase(java.util.Locale.ROOT).contains(low)
                        || (c.getName() != null && c.getName().toLowerCase(java.util.Locale.ROOT).contains(low))) {
                    found.add(c);
                }
            }
            return GSON.toJson(found);
        }

        /** The other accounts on the address's domain when it is an organisation's. */
        static List<String> colleagues(String temail) {
            String domain = temail.substring(temail.indexOf('@') + 1);
            List<String> out = new ArrayList<>();
            for (String other : data().accounts.keySet()) {
                if (data().orgDomains.contains(domain) && !other.equals(temail) && other.endsWith("@" + domain)) {
                    out.add(other);
                }
            }
            return out;
        }

        static String defaultCardContent(String temail) {
            String card = getDefaultCard(temail);
            return card == null ? null : GSON.fromJson(card, CdtpCard.class).getContent();
        }

        /** Lets the app fill in the contacts' fields from their cards, then keeps them. */
        static void keepContacts(List<CdtpContact> contacts) {
            String filled = ContactListenerSingleton.getInstance().updateContactFiled(GSON.toJson(contacts));
            List<CdtpContact> kept = TextUtils.isEmpty(filled) ? contacts
                    : GSON.<List<CdtpContact>>fromJson(filled, new TypeToken<List<CdtpContact>>() {
            }.getType());
            for (CdtpContact c : kept) {
                data().contacts.put(key(c.getMyTemail(), c.getTemail()), c);
            }
            save();
        }

        static String phoneKey(CdtpContact c) {
            return c.getPhoneNumber() + "|" + c.getTemail();
        }

        /** Adds phone-book entries (an entry with the same number and temail is replaced); new ones are unread. */
        @Implementation
        protected static CdtpError importPhoneContacts(String contactsJson) {
            List<CdtpContact> in = GSON.fromJson(contactsJson, new TypeToken<List<CdtpContact>>() {
            }.getType());
            if (in == null) {
                return error(CdtpError.ErrorCode.ERROR_PASS_JSON_ERROR, "no contacts");
            }
            List<CdtpContact> kept = data().phoneContacts;
            for (CdtpContact c : in) {
                for (int i = kept.size() - 1; i >= 0; i--) {
                    if (phoneKey(kept.get(i)).equals(phoneKey(c))) {
                        kept.remove(i);
                    }
                }
                kept.add(c);
            }
            save();
            return ok();
        }

        /** Replaces kept entries with the same number and temail and adds the others (the server's matches). */
        @Implementation
        protected static CdtpError updatePhoneContacts(String contactsJson) {
            List<CdtpContact> in = GSON.fromJson(contactsJson, new TypeToken<List<CdtpContact>>() {
            }.getType());
            if (in == null) {
                return error(CdtpError.ErrorCode.ERROR_PASS_JSON_ERROR, "no contacts");
            }
            List<CdtpContact> kept = data().phoneContacts;
            for (CdtpContact c : in) {
                boolean known = false;
                for (int i = 0; i < kept.size(); i++) {
                    if (phoneKey(kept.get(i)).equals(phoneKey(c))) {
                        kept.set(i, c);
                        known = true;
                    }
                }
                if (!known) {
                    kept.add(c);
                }
            }
            save();
            return ok();
        }

        @Implementation
        protected static CdtpError readAllPhoneContacts() {
            for (CdtpContact c : data().phoneContacts) {
                c.setReaded(true);
            }
            save();
            return ok();
        }

        static String phoneContacts(Boolean readed) {
            List<CdtpContact> out = new ArrayList<>();
            for (CdtpContact c : data().phoneContacts) {
                if (readed == null || c.isReaded() == readed) {
                    out.add(c);
                }
            }
            return GSON.toJson(out);
        }

        @Implementation
        protected static String getUnreadPhoneContacts() {
            return phoneContacts(false);
        }

        @Implementation
        protected static String getReadedPhoneContacts() {
            return phoneContacts(true);
        }

        @Implementation
        protected static String getAllPhoneContacts() {
            return phoneContacts(null);
        }

        /** An organisation's domain, for a test's own call. */
        public static void addOrgDomain(String domain) {
            data().orgDomains.add(domain);
            save();
        }

        /** An organisation's domain whose server config carries a contact web source (JSON list of ContactWebSource). */
        public static void addOrgDomain(String domain, String contactWebSource) {
            data().orgWebSources.put(domain, contactWebSource);
            addOrgDomain(domain);
        }

        @Implementation
        protected static String getLocalOrgDomainList() {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String domain : data().orgDomains) {
                Map<String, Object> dm = new LinkedHashMap<>();
                dm.put("domain", domain);
                dm.put("contactWebSource", data().orgWebSources.get(domain));
                out.add(dm);
            }
            return GSON.toJson(out);
        }

        @Implementation
        protected static String getOrgDomainListFromServer(String temail) {
            return getLocalOrgDomainList();
        }

        /**
         * Two domains count as friendly only when they are equal; no list of friendly domains is
         * kept here.
         */
        @Implementation
        protected static boolean isFriendlyDomain(String fDomain, String tDomain) {
            return TextUtils.equals(fDomain, tDomain);
        }

        @Implementation
        protected static CdtpError uploadPrivateSetting(String temail, String key, String value) {
            Account account = data().accounts.get(temail);
            if (account == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_TMAIL_NOT_FOUND, "no such account: " + temail);
            }
            account.settings.put(key, value);
            save();
            return ok();
        }

        @Implementation
        protected static String getPrivateSetting(String temail, String key) {
            Account account = data().accounts.get(temail);
            return account == null ? null : account.settings.get(key);
        }

        @Implementation
        protected static CdtpError deletePrivateSetting(String temail, String key) {
            Account account = data().accounts.get(temail);
            if (account == null || account.settings.remove(key) == null) {
                return error(CdtpError.ErrorCode.ERROR_GENERAL_ERROR, "no setting " + key);
            }
            save();
            return ok();
        }

        @Implementation
        protected static int checkActivationStatus(String temail) {
            Account account = data().accounts.get(temail);
            return account == null ? -1 : account.activated ? 1 : 0;
        }

        @Implementation
        protected static boolean isActivatedTmail(String temail) {
            Account account = data().accounts.get(temail);
            return account != null && account.activated;
        }

        @Implementation
        protected static int createMyCard(String cardJson, int cardId) {
            CdtpCard card = GSON.fromJson(cardJson, CdtpCard.class);
            Account account = card == null ? null : data().accounts.get(card.getTemail());
            if (account == null) {
                return -1;
            }
            Data d = data();
            int id = cardId > 0 ? cardId : d.nextCardId++;
            card.setCardId(id);
            account.cards.add(card);
            if (account.defaultCardId == 0) {
                account.defaultCardId = id;
            }
            save();
            return id;
        }

        @Implementation
        protected static String getMyCards(String temail) {
            Account account = data().accounts.get(temail);
            if (account == null) {
                return null;
            }
            for (CdtpCard card : account.cards) {
                card.setDefault(card.getCardId() == account.defaultCardId);
            }
            return GSON.toJson(account.cards);
        }

        @Implementation
        protected static String getMyLocalCards(String temail) {
            return getMyCards(temail);
        }

        @Implementation
        protected static CdtpError updateMyCard(String cardJson) {
            CdtpCard card = GSON.fromJson(cardJson, CdtpCard.class);
            Account account = card == null ? null : data().accounts.get(card.getTemail());
            if (account != null) {
                for (int i = 0; i < account.cards.size(); i++) {
                    if (account.cards.get(i).getCardId() == card.getCardId()) {
                        account.cards.set(i, card);
                        save();
                        return ok();
                    }
                }
            }
            return error(CdtpError.ErrorCode.ERROR_GENERAL_ERROR, "no such card");
        }

        @Implementation
        protected static CdtpError deleteMyCard(String temail, int cardId) {
            Account account = data().accounts.get(temail);
            if (account != null) {
                for (int i = 0; i < account.cards.size(); i++) {
                    if (account.cards.get(i).getCardId() == cardId) {
                        account.cards.remove(i);
                        if (account.defaultCardId == cardId) {
                            account.defaultCardId = account.cards.isEmpty() ? 0 : account.cards.get(0).getCardId();
                        }
                        save();
                        return ok();
                    }
                }
            }
            return error(CdtpError.ErrorCode.ERROR_GENERAL_ERROR, "no such card");
        }

        @Implementation
        protected static CdtpError setDefaultCard(String temail, int cardId) {
            Account account = data().accounts.get(temail);
            if (account != null) {
                for (CdtpCard c : account.cards) {
                    if (c.getCardId() == cardId) {
                        account.defaultCardId = cardId;
                        save();
                        return ok();
                    }
                }
            }
            return error(CdtpError.ErrorCode.ERROR_GENERAL_ERROR, "no such card");
        }

        @Implementation
        protected static String getDefaultCard(String temail) {
            Account account = data().accounts.get(temail);
            if (account != null) {
                for (CdtpCard c : account.cards) {
                    if (c.getCardId() == account.defaultCardId) {
                        return GSON.toJson(c);
                    }
                }
            }
            return null;
        }
    }

    // ------------------------------------------------------------------ groups

    @Implements(NativeApiServices.GroupServer.class)
    public static class ShadowGroupServer {

        /** Sticks a group message on top (or takes it down) in every member's chat of the group; members online are told. */
        @Implementation
        protected static CdtpError stickTopMsg(String sessionId, String msgId, boolean top) {
            Group group = data().groups.get(otherSide(sessionId));
            if (group == null || find(sessionId, msgId) == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_MSG_NOT_FOUND, "no such group message: " + msgId);
            }
            List<String> told = new ArrayList<>();
            for (TNPGroupChatMember member : group.members) {
                String memberSession = session(member.getMemberTmail(), otherSide(sessionId));
                CTNSession s = data().sessions.get(memberSession);
                if (s != null) {
                    s.setStickMsgId(top ? msgId : "");
                }
                if (sLoggedIn.contains(member.getMemberTmail()) && find(memberSession, msgId) != null) {
                    told.add(memberSession);
                }
            }
            save();
            for (String memberSession : told) {
                ChatListenerSingleton.onMsgSticked(copy(find(memberSession, msgId), CTNMessage.class), top);
            }
            return ok();
        }

        /** A page (1-based) of the group's messages seen by temail that contain queryStr, newest first, sent up to timestamp. */
        @Implementation
        protected static String searchMessages(String temail, String groupId, String queryStr, long timestamp, int pageNum, int searchNum) {
            // The query is matched case-insensitively against the stored content string as it is,
            // with no parsing of the message body. pageNum 0 or below is read as page 1. For
            // example, pageNum 2 with searchNum 10 gives hits 10 to 19.
            List<CTNMessage> hits = new ArrayList<>();
            List<CTNMessage> list = ShadowChatServer.all(session(temail, groupId));
            for (int i = list.size() - 1; i >= 0; i--) {
                CTNMessage m = list.get(i);
                if (!TextUtils.isEmpty(queryStr) && (timestamp <= 0 || m.getTimestamp() <= timestamp)
                        && ShadowSearchServer.has(m.getContent(), queryStr)) {
                    hits.add(m);
                }
            }
            int from = Math.max(0, (pageNum - 1) * searchNum);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("total", hits.size());
            out.put("list", hits.subList(Math.min(from, hits.size()), Math.min(from + searchNum, hits.size())));
            return GSON.toJson(out);
        }

        /** A member of the group, with the default card of its account (if it has one), as the SDK hands members. */
        static TNPGroupChatMember member(String groupId, String temail, int type) {
            TNPGroupChatMember m = new TNPGroupChatMember();
            m.setGroupTmail(groupId);
            m.setMemberTmail(temail);
            m.setType(type);
            m.setTimestamp(System.currentTimeMillis());
            String card = ShadowContactServer.defaultCardContent(temail);
            if (card != null) {
                setCard(m, temail, card);
            }
            return m;
        }

        /** The member's card in the group: the vCard, its name as the member's nickname, and the id of the own card it is. */
        static void setCard(TNPGroupChatMember m, String temail, String vcard) {
            m.setMemberVCard(vcard);
            String name = ShadowBusinessServer.vcardName(vcard);
            if (!TextUtils.isEmpty(name)) {
                m.setNickname(name);
            }
            Account account = data().accounts.get(temail);
            for (int i = 0; account != null && i < account.cards.size(); i++) {
                if (TextUtils.equals(account.cards.get(i).getContent(), vcard)) {
                    m.setMemberCardId(account.cards.get(i).getCardId());
                }
            }
        }

        /** The caller's card in the group (the app passes the card's vCard text as myCardId). */
        @Implementation
        protected static CdtpError updateMemberCardInfo(String temail, String sessionId, String myCardId) {
            String groupId = sessionId != null && sessionId.contains(SEP) ? otherSide(sessionId) : sessionId;
            Group g = data().groups.get(groupId);
            if (g == null || !isMember(g, temail)) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_INVALID_SESSION_ID, temail + " is not in " + groupId);
            }
            for (TNPGroupChatMember m : g.members) {
                if (TextUtils.equals(m.getMemberTmail(), temail)) {
                    setCard(m, temail, myCardId);
                }
            }
            save();
            return ok();
        }

        static TNPGroupChat info(Group g, String temail) {
            TNPGroupChat info = copy(g.info, TNPGroupChat.class);
            info.setMyMemberTmail(temail);
            info.setCurrNum(g.members.size());
            CTNSession s = data().sessions.get(session(temail, g.info.getGroupTmail()));
            info.setDisturbStatus(s == null ? 0 : s.getStatus());
            return info;
        }

        /** Makes the group; its creator is its owner and first member. */
        @Implementation
        protected static CdtpError registerGroup(TNPGroupChat group) {
            Data d = data();
            if (group == null || TextUtils.isEmpty(group.getCreatorTmail()) || !d.accounts.containsKey(group.getCreatorTmail())) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_TMAIL_NOT_FOUND, "group without a known creator");
            }
            Group g = new Group();
            g.info = copy(group, TNPGroupChat.class);
            // A group made without an address gets g. plus the first eight characters of a random
            // UUID, on the creator's domain.
            if (TextUtils.isEmpty(g.info.getGroupTmail())) {
                g.info.setGroupTmail("g." + UUID.randomUUID().toString().substring(0, 8) + "@"
                        + group.getCreatorTmail().substring(group.getCreatorTmail().indexOf('@') + 1));
            }
            String groupId = g.info.getGroupTmail();
            if (d.groups.containsKey(groupId)) {
                return error(CdtpError.ErrorCode.ERROR_ACCOUNT_HAS_REGISTER, "group exists: " + groupId);
            }
            g.info.setMembers(null);
            g.owner = group.getCreatorTmail();
            g.members.add(member(groupId, g.owner, 1));
            d.groups.put(groupId, g);
            group.setGroupTmail(groupId);
            save();
            GroupListenerSingleton.onCreateGroup(groupId, g.owner);
            if (group.getMembers() != null) {
                ArrayList<TNPGroupChatMember> invited = new ArrayList<>();
                for (TNPGroupChatMember m : group.getMembers()) {
                    if (!TextUtils.equals(m.getMemberTmail(), g.owner)) {
                        invited.add(m);
                    }
                }
                if (!invited.isEmpty()) {
                    inviteUsersToGroup(g.owner, groupId, invited);
                }
            }
            return ok();
        }

        /** Members invite others; each invitee is told, and accepts or declines. */
        @Implementation
        protected static CdtpError inviteUsersToGroup(String temail, String groupId, ArrayList<TNPGroupChatMember> members) {
            Group g = data().groups.get(groupId);
            if (g == null || !isMember(g, temail)) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_INVALID_SESSION_ID, temail + " is not in " + groupId);
            }
            List<String> told = new ArrayList<>();
            for (TNPGroupChatMember m : members) {
                String invitee = m.getMemberTmail();
                if (isMember(g, invitee) || isInviting(g, invitee)) {
                    continue;
                }
                g.inviting.add(member(groupId, invitee, 0));
                if (sLoggedIn.contains(invitee)) {
                    told.add(invitee);
                }
            }
            save();
            for (String invitee : told) {
                GroupListenerSingleton.onRecvInvitation(invitee, Integer.toHexString(invitee.hashCode()), groupId);
            }
            return ok();
        }

        static boolean isInviting(Group g, String temail) {
            for (TNPGroupChatMember m : g.inviting) {
                if (TextUtils.equals(m.getMemberTmail(), temail)) {
                    return true;
                }
            }
            return false;
        }

        /** The invitee (temail) answers the invitation of groupId (the session id's group side). */
        @Implementation
        protected static CdtpError replyJoinGroupInvitation(String temail, String sessionId, boolean agree, String applicantId,
                                                            String inviteId) {
            // applicantId and inviteId are not read. The answer is matched to the pending
            // invitation by temail alone, and a plain group address is accepted as well as a
            // session id.
            String groupId = sessionId != null && sessionId.contains(SEP) ? otherSide(sessionId) : sessionId;
            Group g = data().groups.get(groupId);
            if (g == null || !isInviting(g, temail)) {
                return error(CdtpError.ErrorCode.ERROR_GENERAL_ERROR, temail + " has no invitation to " + groupId);
            }
            for (int i = 0; i < g.inviting.size(); i++) {
                if (TextUtils.equals(g.inviting.get(i).getMemberTmail(), temail)) {
                    g.inviting.remove(i);
                    break;
                }
            }
            if (agree) {
                g.members.add(member(groupId, temail, 0));
            }
            save();
            for (TNPGroupChatMember m : new ArrayList<>(g.members)) {
                String to = m.getMemberTmail();
                if (!TextUtils.equals(to, temail) && sLoggedIn.contains(to)) {
                    if (agree) {
                        GroupListenerSingleton.onRecvAcception(session(to, groupId), groupId, temail);
                        GroupListenerSingleton.onNewMemberJoinGroup(session(to, groupId), groupId, temail, null);
                    } else {
                        GroupListenerSingleton.onRecvDeclination(session(to, groupId), groupId, temail);
                    }
                }
            }
            return ok();
        }

        /**
         * nickName, cardId, applyReason and topic are not read. The applicant joins the inviting
         * list with its default card, and only the owner is told, not an admin.
         */
        @Implementation
        protected static CdtpError applyToJoinGroup(String temail, String groupId, String nickName, String cardId,
                                                    String applyReason, String topic) {
            Group g = data().groups.get(groupId);
            if (g == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_INVALID_SESSION_ID, "no such group: " + groupId);
            }
            if (isMember(g, temail)) {
                return ok();
            }
            if (!isInviting(g, temail)) {
                g.inviting.add(member(groupId, temail, 0));
                save();
            }
            if (sLoggedIn.contains(g.owner)) {
                GroupListenerSingleton.onRecvJoinApplication(session(g.owner, groupId), groupId, temail, g.owner);
            }
            return ok();
        }

        @Implementation
        protected static CdtpError auditApplicationOfJoiningGroup(String temail, String sessionId, String applicant, String applyId,
                                                                  boolean agree) {
            String groupId = sessionId != null && sessionId.contains(SEP) ? otherSide(sessionId) : sessionId;
            Group g = data().groups.get(groupId);
            if (g == null || !(TextUtils.equals(g.owner, temail) || g.admins.contains(temail))) {
                return error(CdtpError.ErrorCode.ERROR_GENERAL_ERROR, temail + " cannot audit " + groupId);
            }
            CdtpError result = replyJoinGroupInvitation(applicant, groupId, agree, applicant, applyId);
            if (result.getErrorCode() == 0 && sLoggedIn.contains(applicant)) {
                if (agree) {
                    GroupListenerSingleton.onRecvJoinApproval(session(applicant, groupId), groupId, applicant);
                } else {
                    GroupListenerSingleton.onRecvJoinRejection(session(applicant, groupId), groupId, "");
                }
            }
            return result;
        }

        @Implementation
        protected static CdtpError leaveGroup(String temail, String groupId) {
            Group g = data().groups.get(groupId);
            if (g == null || !isMember(g, temail)) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_INVALID_SESSION_ID, temail + " is not in " + groupId);
            }
            if (TextUtils.equals(g.owner, temail)) {
                return error(CdtpError.ErrorCode.ERROR_GENERAL_ERROR, "the owner disbands the group instead");
            }
            removeMember(g, temail);
            save();
            GroupListenerSingleton.onLeaveGroup(groupId, temail, temail, null);
            for (TNPGroupChatMember m : new ArrayList<>(g.members)) {
                if (sLoggedIn.contains(m.getMemberTmail())) {
                    GroupListenerSingleton.onLeaveGroup(groupId, temail, m.getMemberTmail(), null);
                }
            }
            return ok();
        }

        static void removeMember(Group g, String temail) {
            for (int i = 0; i < g.members.size(); i++) {
                if (TextUtils.equals(g.members.get(i).getMemberTmail(), temail)) {
                    g.members.remove(i);
                    break;
                }
            }
            g.admins.remove(temail);
        }

        @Implementation
        protected static CdtpError removeGroupMembers(String temail, String groupId, ArrayList<TNPGroupChatMember> members) {
            Group g = data().groups.get(groupId);
            if (g == null || !(TextUtils.equals(g.owner, temail) || g.admins.contains(temail))) {
                return error(CdtpError.ErrorCode.ERROR_GENERAL_ERROR, temail + " cannot remove members of " + groupId);
            }
            List<String> removed = new ArrayList<>();
            for (TNPGroupChatMember m : members) {
                if (!TextUtils.equals(m.getMemberTmail(), g.owner) && isMember(g, m.getMemberTmail())) {
                    removeMember(g, m.getMemberTmail());
                    removed.add(m.getMemberTmail());
                }
            }
            save();
            for (String who : removed) {
                if (sLoggedIn.contains(who)) {
                    GroupListenerSingleton.onKickedOutOfGroup(groupId, who, who, null);
                }
            }
            return ok();
        }

        /**
         * topic is not read. The group's sessions and messages stay in the data after the group is
         * removed.
         */
        @Implementation
        protected static CdtpError disbandGroup(String temail, String groupId, String topic) {
            Data d = data();
            Group g = d.groups.get(groupId);
            if (g == null) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_INVALID_SESSION_ID, "no such group: " + groupId);
            }
            if (!TextUtils.equals(g.owner, temail)) {
                return error(CdtpError.ErrorCode.ERROR_GENERAL_ERROR, "only the owner disbands " + groupId);
            }
            d.groups.remove(groupId);
            save();
            for (TNPGroupChatMember m : g.members) {
                if (sLoggedIn.contains(m.getMemberTmail())) {
                    GroupListenerSingleton.onGroupDisbanded(session(m.getMemberTmail(), groupId), groupId, temail);
                }
            }
            return ok();
        }

        @Implementation
        protected static CdtpError modifyMemberAdmin(String temail, String groupId, String memberTemail, boolean isAdmin) {
            Group g = data().groups.get(groupId);
            if (g == null || !TextUtils.equals(g.owner, temail) || !isMember(g, memberTemail)) {
                return error(CdtpError.ErrorCode.ERROR_GENERAL_ERROR, temail + " cannot change admins of " + groupId);
            }
            if (isAdmin) {
                g.admins.add(memberTemail);
            } else {
                g.admins.remove(memberTemail);
            }
            for (TNPGroupChatMember m : g.members) {
                if (TextUtils.equals(m.getMemberTmail(), memberTemail)) {
                    m.setType(isAdmin ? 2 : 0);
                }
            }
            save();
            for (TNPGroupChatMember m : g.members) {
                if (sLoggedIn.contains(m.getMemberTmail())) {
                    GroupListenerSingleton.memberChangedInAdminRole(session(m.getMemberTmail(), groupId), groupId, memberTemail,
                            TextUtils.equals(m.getMemberTmail(), memberTemail), isAdmin);
                }
            }
            return ok();
        }

        @Implementation
        protected static boolean isMyJoinedGroup(String temail, String groupId) {
            Group g = data().groups.get(groupId);
            return g != null && isMember(g, temail);
        }

        /** A group one of the device's accounts is in: as that account (temail) sees it, or, temail empty, as any. */
        @Implementation
        protected static TNPGroupChat getGroupInfoFromLocal(String temail, String groupId) {
            Group g = data().groups.get(groupId);
            if (g != null && TextUtils.isEmpty(temail)) {
                for (TNPGroupChatMember m : g.members) {
                    if (data().accounts.containsKey(m.getMemberTmail())) {
                        return info(g, m.getMemberTmail());
                    }
                }
            }
            return g == null || !isMember(g, temail) ? null : info(g, temail);
        }

        @Implementation
        protected static TNPGroupChat getGroupInfoFromServer(String temail, String groupId) {
            Group g = data().groups.get(groupId);
            return g == null ? null : info(g, temail);
        }

        @Implementation
        protected static TNPGroupChat getGroupInfoFromLocalWithMember(String temail, String groupId) {
            TNPGroupChat info = getGroupInfoFromLocal(temail, groupId);
            if (info != null) {
                info.setMembers(getGroupMembersFromLocal(temail, groupId));
            }
            return info;
        }

        @Implementation
        protected static ArrayList<TNPGroupChat> getMyAllGroupListFromLocal(String temail) {
            ArrayList<TNPGroupChat> out = new ArrayList<>();
            for (Group g : data().groups.values()) {
                if (isMember(g, temail)) {
                    out.add(info(g, temail));
                }
            }
            return out;
        }

        @Implementation
        protected static ArrayList<TNPGroupChatMember> getGroupMembersFromLocal(String temail, String groupId) {
            ArrayList<TNPGroupChatMember> out = new ArrayList<>();
            Group g = data().groups.get(groupId);
            if (g != null) {
                // a snapshot: another thread may add or remove a member meanwhile
                for (TNPGroupChatMember m : g.members.toArray(new TNPGroupChatMember[0])) {
                    out.add(copy(m, TNPGroupChatMember.class));
                }
            }
            return out;
        }

        @Implementation
        protected static TNPGroupChatMember getGroupMemberInfoFromLocal(String temail, String groupId, String memberTemail) {
            for (TNPGroupChatMember m : getGroupMembersFromLocal(temail, groupId)) {
                if (TextUtils.equals(m.getMemberTmail(), memberTemail)) {
                    return m;
                }
            }
            return null;
        }

        @Implementation
        protected static ArrayList<TNPGroupChatMember> getAdminListFromLocal(String temail, String groupId) {
            ArrayList<TNPGroupChatMember> out = new ArrayList<>();
            for (TNPGroupChatMember m : getGroupMembersFromLocal(temail, groupId)) {
                if (m.getType() == 1 || m.getType() == 2) {
                    out.add(m);
                }
            }
            return out;
        }

        @Implementation
        protected static ArrayList<TNPGroupChatMember> getGroupInvitingMembersFromLocal(String temail, String groupId) {
            ArrayList<TNPGroupChatMember> out = new ArrayList<>();
            Group g = data().groups.get(groupId);
            if (g != null) {
                for (TNPGroupChatMember m : g.inviting) {
                    out.add(copy(m, TNPGroupChatMember.class));
                }
            }
            return out;
        }

        @Implementation
        protected static int getGroupInvitingMemberCountFromLocal(String temail, String groupId) {
            return getGroupInvitingMembersFromLocal(temail, groupId).size();
        }

        @Implementation
        protected static CdtpError updateGroupCardInfo(String temail, String sessionId, String groupNotes, String groupName,
                                                       String groupDesc) {
            // as the app calls it (GroupChatManager): 4th the group card (vCard), 5th the group name
            String groupId = sessionId != null && sessionId.contains(SEP) ? otherSide(sessionId) : sessionId;
            Group g = data().groups.get(groupId);
            if (g == null || !isMember(g, temail)) {
                return error(CdtpError.ErrorBizCode.BIZ_ERROR_INVALID_SESSION_ID, temail + " is not in " + groupId);
            }
            // groupNotes, the third argument, is not read.
            if (!TextUtils.isEmpty(groupName)) {
                g.info.setGroupCard(groupName);
            }
            if (!TextUtils.isEmpty(groupDesc)) {
                g.info.setGroupChatName(groupDesc);
            }
            save();
            return ok();
        }
    }

    // ------------------------------------------------------------------ files

    @Implements(NativeApiServices.BusinessServer.class)
    public static class ShadowBusinessServer {

        static final Set<String> sCancelled = java.util.Collections.synchronizedSet(new HashSet<String>());

        static File folder() {
            File dir = new File(IMContextUtils.getAppContext().getFilesDir(), "cdtp_sdk_dir/stand_in_files");
            dir.mkdirs();
            return dir;
        }

        /** Copies the file into the stand-in's store on the worker; reports progress, then url and key. */
        @Implementation
        protected static String uploadFile(final String temail, final String filePath, boolean isCompress) {
            // isCompress is not read, and the file is copied byte for byte. The returned id is the
            // transfer id that the callbacks report, not the stored file's id.
            final String id = UUID.randomUUID().toString();
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    settle();
                    File source = new File(filePath == null ? "" : filePath);
                    if (!source.isFile() || !data().accounts.containsKey(temail)) {
                        FileUpDownloadCallback.onFail(filePath, id, CdtpError.ErrorBizCode.BIZ_ERROR_FIALED_TO_UPLOAD_FILE,
                                source.isFile() ? "unknown account " + temail : "no such file " + filePath);
                        return;
                    }
                    try {
                        String fileId = UUID.randomUUID().toString();
                        File target = new File(folder(), fileId);
                        copyFile(source, target, id);
                        if (sCancelled.remove(id)) {
                            target.delete();
                            FileUpDownloadCallback.onFail(filePath, id, CdtpError.ErrorCode.ERROR_GENERAL_ERROR, "cancelled");
                            return;
                        }
                        StoredFile stored = new StoredFile();
                        stored.path = target.getAbsolutePath();
                        stored.key = Integer.toHexString(fileId.hashCode());
                        stored.owner = temail;
                        String url = "http://127.0.0.1:" + StubServer.PORT + "/cdtpfile/" + fileId + "/" + source.getName();
                        data().files.put(url, stored);
                        save();
                        FileUpDownloadCallback.onFinish(url, id, stored.key);
                    } catch (Exception e) {
                        FileUpDownloadCallback.onFail(filePath, id, CdtpError.ErrorBizCode.BIZ_ERROR_FIALED_TO_UPLOAD_FILE,
                                String.valueOf(e.getMessage()));
                    }
                }
            });
            return id;
        }

        /** A stored file's bytes (ISO-8859-1 text, one char a byte), as the stub server serves them at its url. */
        public static String serve(String method, String path, Map<String, String> query, String body) throws Exception {
            StoredFile stored = data().files.get("http://127.0.0.1:" + StubServer.PORT + path);
            if (stored == null) {
                throw new IllegalArgumentException("no such file");
            }
            StubServer.answerBytes();
            return new String(readAll(new FileInputStream(stored.path)), StandardCharsets.ISO_8859_1);
        }

        /** Copies a stored file (url and its key) to savePath on the worker. */
        @Implementation
        protected static String downloadFile(final String url, final String pwd, final String savePath) {
            final String id = UUID.randomUUID().toString();
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    settle();
                    StoredFile stored = data().files.get(url);
                    // The key only gates the copy: stored files are kept unencrypted here, so the
                    // bytes go to savePath exactly as uploaded.
                    if (stored == null || !TextUtils.equals(stored.key, pwd)) {
                        FileUpDownloadCallback.onFail(url, id, CdtpError.ErrorCode.ERROR_HTTP_GENERAL_ERROR,
                                stored == null ? "no such file" : "wrong key");
                        return;
                    }
                    try {
                        File target = new File(savePath);
                        if (target.getParentFile() != null) {
                            target.getParentFile().mkdirs();
                        }
                        copyFile(new File(stored.path), target, id);
                        if (sCancelled.remove(id)) {
                            target.delete();
                            FileUpDownloadCallback.onFail(url, id, CdtpError.ErrorCode.ERROR_GENERAL_ERROR, "cancelled");
                            return;
                        }
                        FileUpDownloadCallback.onFinish(target.getAbsolutePath(), id, pwd);
                    } catch (Exception e) {
                        FileUpDownloadCallback.onFail(url, id, CdtpError.ErrorCode.ERROR_GENERAL_ERROR, String.valueOf(e.getMessage()));
                    }
                }
            });
            return id;
        }

        @Implementation
        protected static void cancelDownFile(String fileId) {
            sCancelled.add(fileId);
        }

        @Implementation
        protected static void cancelUploadFile(String fileId) {
            sCancelled.add(fileId);
        }

        /** Lets the caller register its callback under the returned id before the first report. */
        static void settle() {
            // Every transfer waits this fixed 50 ms on the one WORKER thread before its first
            // report. So transfers never overlap, and each one adds at least that delay.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        static void copyFile(File from, File to, String id) throws java.io.IOException {
            long total = Math.max(1, from.length());
            long done = 0;
            int lastPercent = -1;
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        FileUpDownloadCallback.onProgress(percent, id);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
        }

        /**
         * vCard JSON (CdtpVCardInfo) to vCard 3.0 text: one line per tag, NAME;TYPE=..;ENCODING=..:value. A card
         * without a UID (its fixed identity) is given one.
         */
        @Implementation
        protected static String vcardSerial(String vcardJson) {
            Map<String, Object> info = GSON.fromJson(vcardJson, new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType());
            Object uid = info.get("UID");
            if (!(uid instanceof Map) || TextUtils.isEmpty((CharSequence) ((Map<?, ?>) uid).get("m_value"))) {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("m_skey", "UID");
                tag.put("m_value", UUID.randomUUID().toString());
                info.put("UID", tag);
            }
            StringBuilder sb = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
            for (Map.Entry<String, Object> e : info.entrySet()) {
                List<?> tags = e.getValue() instanceof List ? (List<?>) e.getValue() : Collections.singletonList(e.getValue());
                for (Object o : tags) {
                    if (!(o instanceof Map)) {
                        continue;
                    }
                    Map<?, ?> tag = (Map<?, ?>) o;
                    sb.append(e.getKey().replace('_', '-'));
                    if (tag.get("m_stype") != null && !"".equals(tag.get("m_stype"))) {
                        sb.append(";TYPE=").append(tag.get("m_stype"));
                    }
                    if (tag.get("encode") != null && !"".equals(tag.get("encode"))) {
                        sb.append(";ENCODING=").append(tag.get("encode"));
                    }
                    String value = tag.get("m_value") == null ? "" : String.valueOf(tag.get("m_value"));
                    sb.append(':').append(value.replace("\\", "\\\\").replace("\n", "\\n")
                            .replace(",", "\\,").replace(";", "\\;")).append("\r\n");
                }
            }
            return sb.append("END:VCARD\r\n").toString();
        }

        /** The name (N) of a vCard; null when there is none. */
        static String vcardName(String vcard) {
            String info = vcard == null ? null : vcardParse(vcard);
            return info == null ? null : GSON.fromJson(info, com.calsatec.sdk.entitys.CdtpVCardInfo.class).N.m_value;
        }

        /** vCard text to CdtpVCardInfo JSON; null when the text is no vCard. */
        @Implementation
        protected static String vcardParse(String vcardContent) {
            if (!vcardContent.trim().startsWith("BEGIN:VCARD")) {
                return null;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            for (String line : vcardContent.replace("\r\n ", "").split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                String[] head = line.substring(0, colon).split(";");
                String name = head[0].toUpperCase(java.util.Locale.ROOT);
                if (name.equals("BEGIN") || name.equals("END") || name.equals("VERSION")) {
                    continue;
                }
                Map<String, String> tag = new LinkedHashMap<>();
                tag.put("m_skey", name);
                for (int i = 1; i < head.length; i++) {
                    String p = head[i].toUpperCase(java.util.Locale.ROOT);
                    if (p.startsWith("TYPE=")) {
                        tag.put("m_stype", head[i].substring(5));
                    } else if (p.startsWith("ENCODING=")) {
                        tag.put("encode", head[i].substring(9));
                    }
                }
                StringBuilder value = new StringBuilder();
                String raw = line.substring(colon + 1);
                for (int i = 0; i < raw.length(); i++) {
                    char c = raw.charAt(i);
                    if (c == '\\' && i + 1 < raw.length()) {
                        char n = raw.charAt(++i);
                        value.append(n == 'n' || n == 'N' ? '\n' : n);
                    } else {
                        value.append(c);
                    }
                }
                tag.put("m_value", value.toString());
                String key = name.replace('-', '_');
                if (key.equals("ADR") || key.equals("TEL") || key.equals("EMAIL")) {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) info.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        info.put(key, list);
                    }
                    list.add(tag);
                } else {
                    info.put(key, tag);
                }
            }
            // like the SDK's own card struct, every single-valued property is there, empty when the text has none
            for (java.lang.reflect.Field f : com.calsatec.sdk.entitys.CdtpVCardInfo.class.getFields()) {
                if (f.getType() == com.calsatec.sdk.entitys.CdtpVCardTag.class && !info.containsKey(f.getName())) {
                    Map<String, String> empty = new LinkedHashMap<>();
                    empty.put("m_skey", f.getName().replace('_', '-'));
                    empty.put("m_value", "");
                    info.put(f.getName(), empty);
                }
            }
            return GSON.toJson(info);
        }
    }

    // ------------------------------------------------------------------ TSB keys

    @Implements(NativeApiServices.TsbServer.class)
    public static class ShadowTsbServer {

        static String digest(String text) {
            try {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8))) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected static long setTsbSdkDir(String dir) {
            return new File(dir).isDirectory() ? TsbApiServer.ErrorCode.ERR_SUCCESS : TsbApiServer.ErrorCode.ERR_CFSFOLDER_INVALID;
        }

        /** "<sdk index>_<error>": index 0 when the id or safe key is empty. */
        @Implementation
        protected static String initTsbSdk(String tid, int alg, String safeKey, String description) {
            // alg and description are not read. The index is Math.abs(tid.hashCode()) % 1000 + 1,
            // the same each time for a given tid. For example, a hash of 2500 gives 501.
            if (TextUtils.isEmpty(tid)) {
                return "0_" + TsbApiServer.ErrorCode.ERR_TID_INVALID;
            }
            if (TextUtils.isEmpty(safeKey)) {
                return "0_" + TsbApiServer.ErrorCode.ERR_SAFEKEY_INVALID;
            }
            // the instance for tid works with this safe key (the backup password) until set up again
            data().tsbSafeKeys.put(tid, digest(safeKey));
            save();
            return (Math.abs(tid.hashCode()) % 1000 + 1) + "_" + TsbApiServer.ErrorCode.ERR_SUCCESS;
        }

        /**
         * An empty body: the safe keys recorded by initTsbSdk stay in the data after this call.
         */
        @Implementation
        protected static void destoryTsbSdk() {
        }

        /** Sets the login key the first time; afterwards only the same key logs in. */
        @Implementation
        protected static long tsbLoginKey(String password) {
            Data d = data();
            if (TextUtils.isEmpty(password)) {
                return TsbApiServer.ErrorCode.ERR_LOGINKEY_INVALID;
            }
            if (d.tsbLoginKey == null) {
                d.tsbLoginKey = digest(password);
                save();
                return TsbApiServer.ErrorCode.ERR_SUCCESS;
            }
            return d.tsbLoginKey.equals(digest(password)) ? TsbApiServer.ErrorCode.ERR_SUCCESS
                    : TsbApiServer.ErrorCode.ERR_LOGINKEY_INVALID;
        }

        @Implementation
        protected static long tsbCheckLoginKey(String password) {
            Data d = data();
            return d.tsbLoginKey != null && d.tsbLoginKey.equals(digest(password)) ? TsbApiServer.ErrorCode.ERR_SUCCESS
                    : TsbApiServer.ErrorCode.ERR_LOGINKEY_INVALID;
        }

        @Implementation
        protected static boolean tsbResetLoginKey(String oldPassword, String newPassword) {
            Data d = data();
            if (TextUtils.isEmpty(newPassword) || (d.tsbLoginKey != null && !d.tsbLoginKey.equals(digest(oldPassword)))) {
                return false;
            }
            d.tsbLoginKey = digest(newPassword);
            save();
            return true;
        }

        @Implementation
        protected static boolean generateTSBCommon(String uid) {
            Data d = data();
            if (TextUtils.isEmpty(uid)) {
                return false;
            }
            d.tsbCommonUid = uid;
            save();
            return true;
        }

        @Implementation
        protected static String getTSBCommonUid() {
            return data().tsbCommonUid;
        }

        /** A key for (uid, description), derived from the common uid; null while there is none. */
        @Implementation
        protected static String getTSBCommonKey(String uid, String description) {
            // The key is no stored secret. It is the SHA-256 hex of uid|description| followed by
            // the login-key digest, or the text null when no login key is set yet. It is computed
            // once per pair and kept, so later calls give the same value.
            Data d = data();
            if (d.tsbCommonUid == null || !d.tsbCommonUid.equals(uid)) {
                return null;
            }
            String k = uid + "|" + description;
            String key = d.tsbCommonKeys.get(k);
            if (key == null) {
                key = digest(k + "|" + d.tsbLoginKey);
                d.tsbCommonKeys.put(k, key);
                save();
            }
            return key;
        }

        @Implementation
        protected static void destroyTSBCommon() {
            Data d = data();
            d.tsbCommonUid = null;
            d.tsbCommonKeys.clear();
            save();
        }

        /** Writes the common uid and keys to a backup file; returns its path. */
        @Implementation
        protected static String backTSBCommon() {
            Data d = data();
            if (d.tsbCommonUid == null) {
                return null;
            }
            try {
                File file = new File(IMContextUtils.getAppContext().getFilesDir(), "tsb/common_" + System.currentTimeMillis() + ".bk");
                file.getParentFile().mkdirs();
                Map<String, Object> backup = new LinkedHashMap<>();
                backup.put("uid", d.tsbCommonUid);
                backup.put("keys", d.tsbCommonKeys);
                OutputStream out = new FileOutputStream(file);
                out.write(GSON.toJson(backup).getBytes(StandardCharsets.UTF_8));
                out.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                return null;
            }
        }

        @Implementation
        protected static long restorTSBCommon(String path) {
            try {
                Map<String, Object> backup = GSON.fromJson(new String(readAll(new FileInputStream(path)), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() {
                        }.getType());
                Data d = data();
                d.tsbCommonUid = (String) backup.get("uid");
                d.tsbCommonKeys.clear();
                @SuppressWarnings("unchecked")
                Map<String, String> keys = (Map<String, String>) backup.get("keys");
                if (keys != null) {
                    d.tsbCommonKeys.putAll(keys);
                }
                save();
                return TsbApiServer.ErrorCode.ERR_SUCCESS;
            } catch (Exception e) {
                return TsbApiServer.ErrorCode.ERR_CFSFILE_INVALID;
            }
        }

        /**
         * Writes a certificate backup (the account id, its login key digest, the digest of the safe key the
         * account's instance was set up with, and tips) and returns its path.
         */
        @Implementation
        protected static String tsbGetBkCFS(String tid, String tips) {
            Data d = data();
            if (d.tsbLoginKey == null || !d.tsbSafeKeys.containsKey(tid)) {
                return "";
            }
            try {
                File file = new File(IMContextUtils.getAppContext().getFilesDir(), "tsb/" + tid + ".cfs");
                file.getParentFile().mkdirs();
                // The backup is plain JSON holding digests and tips, not a certificate.
                // tsbRestoreCFS and tsbGetBackFileInfo read it back by these keys.
                Map<String, Object> cert = new LinkedHashMap<>();
                cert.put("tid", tid);
                cert.put("key", d.tsbLoginKey);
                cert.put("safeKey", d.tsbSafeKeys.get(tid));
                cert.put("tips", tips);
                OutputStream out = new FileOutputStream(file);
                out.write(GSON.toJson(cert).getBytes(StandardCharsets.UTF_8));
                out.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                return "";
            }
        }

        /** Imports a certificate backup made by tsbGetBkCFS for the same account id and safe key. */
        @Implementation
        protected static long tsbRestoreCFS(String tid, String path) {
            try {
                Map<String, Object> cert = GSON.fromJson(new String(readAll(new FileInputStream(path)), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() {
                        }.getType());
                if (!TextUtils.equals((String) cert.get("tid"), tid)) {
                    return TsbApiServer.ErrorCode.ERR_TID_INVALID;
                }
                Data d = data();
                if (!TextUtils.equals((String) cert.get("safeKey"), d.tsbSafeKeys.get(tid))) {
                    return TsbApiServer.ErrorCode.ERR_SAFEKEY_INVALID;
                }
                d.tsbLoginKey = (String) cert.get("key");
                save();
                return TsbApiServer.ErrorCode.ERR_SUCCESS;
            } catch (Exception e) {
                return TsbApiServer.ErrorCode.ERR_CFSFILE_INVALID;
            }
        }

        /** Name, size and time of each backup file given, with the account, path and tips it holds, as a JSON array. */
        @Implementation
        protected static String tsbGetBackFileInfo(List<String> files) {
            List<Map<String, Object>> out = new ArrayList<>();
            if (files != null) {
                for (String path : files) {
                    File f = new File(path);
                    if (f.isFile()) {
                        Map<String, Object> info = new LinkedHashMap<>();
                        info.put("path", f.getAbsolutePath());
                        info.put("name", f.getName());
                        info.put("size", f.length());
                        info.put("time", f.lastModified());
                        // as the seal backups' callers read it (GarlaTroInfo): account, file, time, tips
                        try {
                            Map<String, Object> cert = GSON.fromJson(new String(readAll(new FileInputStream(f)),
                                    StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {
                            }.getType());
                            info.put("uid", cert.get("tid"));
                            info.put("tips", cert.get("tips"));
                        } catch (Exception e) {
                            // not a backup made by tsbGetBkCFS: listed without its account
                        }
                        info.put("file", f.getAbsolutePath());
                        info.put("createtime", f.lastModified());
                        out.add(info);
                    }
                }
            }
            return GSON.toJson(out);
        }
    }
    // ------------------------------------------------------------------ local search

    /** Local full-text search over the kept contacts and messages. */
    @Implements(NativeApiServices.SearchServer.class)
    public static class ShadowSearchServer {

        static boolean has(String text, String query) {
            return text != null && text.toLowerCase().contains(query.toLowerCase());
        }

        /** Contacts of one account whose name, its pinyin or address contain the query. */
        @Implementation
        protected static String queryContact(String temail, String query) {
            // Plain case-insensitive substring matching on the fields as kept. No pinyin is
            // derived from a name, so a contact without namePinyin matches only by name or
            // address.
            List<CdtpContact> out = new ArrayList<>();
            if (!TextUtils.isEmpty(query)) {
                for (CdtpContact c : data().contacts.values()) {
                    if (TextUtils.equals(c.getMyTemail(), temail)
                            && (has(c.getName(), query) || has(c.getNamePinyin(), query) || has(c.getTemail(), query))) {
                        out.add(c);
                    }
                }
            }
            return GSON.toJson(out);
        }

        /** Messages of one session whose content contains the query, oldest first. */
        @Implementation
        protected static String queryMsgWithSessionId(String temail, String sessionId, String query) {
            // temail is not read: the session id alone picks the messages, which are matched
            // against the raw content string.
            List<CTNMessage> out = new ArrayList<>();
            if (!TextUtils.isEmpty(query)) {
                for (CTNMessage m : ShadowChatServer.all(sessionId)) {
                    if (has(m.getContent(), query)) {
                        out.add(m);
                    }
                }
            }
            return GSON.toJson(out);
        }
    }
}
