/*
 * Stand-in for these servers: the backup cloud (SMS login and logout, file
 * upload, list and download kept per user, each asked with the token the login gave out, which
 * lasts TOKEN_LIFETIME and ends at logout), the notice
 * server (push binding, sessions, messages, read marks), the skin server, the version server,
 * the real-name audit server and the push server (register, long-link message queue,
 * notification feedback). Each keeps its data in memory while the
 * process runs. SMS codes and published notices/pushes arrive through the static methods below,
 * the way an SMS gateway or an organisation's app would deliver them.
 */
package com.syvero.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Registers path prefixes on the StubServer and answers each from static collections guarded by
 * the single LOCK object, which the public setup methods such as publishNotice, addSkin or
 * sendPush also take. The backup-cloud file paths and logout accept a request only while
 * signedInUser finds a token that login handed out, still before its end time and matching the
 * x-user-id header. sendSms refuses a number once it has sent 10 codes in the last day or 5 in the
 * last hour. login refuses a number once 5 wrong codes have been counted against it. The
 * backup-cloud replies use flat code/message/data, while the notice, skin and audit paths wrap
 * their code in meta.
 */
public final class ServicesHandlers {

    private static final Object LOCK = new Object();
    private static final Random RANDOM = new Random();

    // ---- backup cloud ----
    private static final Map<String, String> pendingProtocol = new HashMap<>();   // mobile -> uuid
    private static final List<String> agreedMobiles = new ArrayList<>();
    private static final Map<String, String> smsCodes = new HashMap<>();          // mobile -> code
    private static final Map<String, List<Long>> smsTimes = new HashMap<>();      // mobile -> send times
    private static final Map<String, Integer> wrongCodes = new HashMap<>();       // mobile -> failed logins
    private static final Map<String, String> userIds = new HashMap<>();           // mobile -> user id
    private static final Map<String, String> tokens = new HashMap<>();            // token -> user id
    private static final Map<String, Long> tokenEnds = new HashMap<>();           // token -> end of its life
    /** How long a backup-cloud token lasts. */
    static final long TOKEN_LIFETIME = 7 * 86400_000L;
    private static final Map<String, Map<String, CloudFile>> files = new HashMap<>(); // user id -> file name -> file
    private static int nextFileId = 1;

    // ---- notice server ----
    private static final Map<String, JSONObject> bindings = new HashMap<>();      // userId -> bind body
    private static final List<Notice> notices = new ArrayList<>();
    private static final Map<String, Long> readMarks = new HashMap<>();           // userId/appId -> index
    private static final Map<String, JSONObject> apps = new HashMap<>();          // appId -> title/icon
    private static long nextIndexNo = 1;

    // ---- skin server ----
    private static final List<JSONObject> skins = new ArrayList<>();
    private static final Map<String, String> skinFiles = new HashMap<>();          // name -> bytes as ISO-8859-1 text
    private static int skinVersion = 0;

    // ---- version server ----
    private static long latestBuild = -1;
    private static JSONObject latestVersion;

    // ---- audit server ----
    private static final Map<String, Integer> auditStatus = new HashMap<>();
    private static final List<String> faceSdks = new ArrayList<>(Collections.singletonList("cloudwalk"));

    // ---- push server ----
    private static final Map<String, String> pushIds = new HashMap<>();           // device -> push id
    private static final Map<String, List<JSONObject>> pushQueues = new HashMap<>(); // push id -> messages
    private static final List<String> pushFeedback = new ArrayList<>();
    private static final Map<String, String> aliases = new HashMap<>();

    private ServicesHandlers() {
    }

    public static void register(StubServer s) {
        s.handle("/user/sendsms", ServicesHandlers::sendSms);
        s.handle("/user/sendsmsWithNoProtocol", ServicesHandlers::sendSms);
        s.handle("/user/login", ServicesHandlers::login);
        s.handle("/user/logout", ServicesHandlers::logout);
        s.handle("/personal/authentication", ServicesHandlers::authentication);
        s.handle("/file/upload", ServicesHandlers::upload);
        s.handle("/file/batch/upload", ServicesHandlers::upload);
        s.handle("/file/list", ServicesHandlers::fileList);
        s.handle("/file/download/", ServicesHandlers::download);
        s.handle("/notice/", ServicesHandlers::notice);
        s.handle("/skin/", ServicesHandlers::skin);
        s.handle("/api/getNewVersion", ServicesHandlers::newVersion);
        s.handle("/member/app/checkVersion", ServicesHandlers::checkVersion);
        s.handle("/member/app/np/", ServicesHandlers::audit);
        s.handle("/push/", ServicesHandlers::push);
    }

    // ================= backup cloud =================

    /** The last verification code sent to a phone number (what the SMS would have carried). */
    public static String lastSmsCode(String mobile) {
        synchronized (LOCK) {
            return smsCodes.get(mobile);
        }
    }

    private static String sendSms(String method, String path, Map<String, String> query, String body) throws JSONException {
        JSONObject in = new JSONObject(body.isEmpty() ? "{}" : body);
        String mobile = in.optString("mobile");
        String country = in.optString("countryCode");
        boolean withProtocol = path.equals("/user/sendsms");
        synchronized (LOCK) {
            if (mobile.isEmpty() || !mobile.matches("\\d+") || ("0086".equals(country) && mobile.length() != 11)) {
                return flat(20010, "invalid phone number", "{}");
            }
            if (withProtocol && !agreedMobiles.contains(mobile)) {
                String uuid = in.optString("uuid");
                String pending = pendingProtocol.get(mobile);
                if (uuid.isEmpty() || !uuid.equals(pending)) {
                    pending = UUID.randomUUID().toString();
                    pendingProtocol.put(mobile, pending);
                    JSONObject protocol = new JSONObject()
                            .put("title", "Backup cloud service agreement")
                            .put("content", "Your key backups are kept encrypted in the backup cloud.");
                    return flat(0, "success", new JSONObject().put("uuid", pending).put("protocol", protocol).toString());
                }
                pendingProtocol.remove(mobile);
                agreedMobiles.add(mobile);
            }
            long now = System.currentTimeMillis();
            List<Long> times = smsTimes.get(mobile);
            if (times == null) {
                times = new ArrayList<>();
                smsTimes.put(mobile, times);
            }
            int lastHour = 0;
            int lastDay = 0;
            for (long t : times) {
                if (now - t < 3600_000L) {
                    lastHour++;
                }
                if (now - t < 86400_000L) {
                    lastDay++;
                }
            }
            if (lastDay >= 10) {
                return flat(20004, "too many codes today", "{}");
            }
            if (lastHour >= 5) {
                return flat(20005, "too many codes this hour", "{}");
            }
            times.add(now);
            int length = in.optInt("smsLength", 6);
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < (length <= 0 ? 6 : length); i++) {
                code.append(RANDOM.nextInt(10));
            }
            smsCodes.put(mobile, code.toString());
            return flat(0, "success", "{}");
        }
    }

    private static String login(String method, String path, Map<String, String> query, String body) throws JSONException {
        JSONObject in = new JSONObject(body.isEmpty() ? "{}" : body);
        String mobile = in.optString("mobile");
        synchronized (LOCK) {
            Integer wrong = wrongCodes.get(mobile);
            if (wrong != null && wrong >= 5) {
                return flat(20006, "locked after too many attempts", "{}");
            }
            String code = smsCodes.get(mobile);
            if (code == null || !code.equals(in.optString("smscode"))) {
                wrongCodes.put(mobile, wrong == null ? 1 : wrong + 1);
                return flat(20000, "wrong verification code", "{}");
            }
            smsCodes.remove(mobile);
            wrongCodes.remove(mobile);
            String userId = userIds.get(mobile);
            if (userId == null) {
                userId = "u" + (100000 + userIds.size());
                userIds.put(mobile, userId);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, userId);
            tokenEnds.put(token, System.currentTimeMillis() + TOKEN_LIFETIME);
            return flat(0, "success", new JSONObject().put("userId", userId).put("userToken", token).toString());
        }
    }

    private static String logout(String method, String path, Map<String, String> query, String body) throws JSONException {
        synchronized (LOCK) {
            if (signedInUser() == null) {
                return flat(20002, "invalid token", "{}");
            }
            tokens.remove(StubServer.header("x-user-token"));
            return flat(0, "success", "{}");
        }
    }

    /** The user whose live token (x-user-token, given to x-user-id) the request carries, or null. */
    private static String signedInUser() {
        String token = StubServer.header("x-user-token");
        String userId = tokens.get(token);
        Long end = tokenEnds.get(token);
        return userId != null && userId.equals(StubServer.header("x-user-id")) && end != null
                && end > System.currentTimeMillis() ? userId : null;
    }

    /** Ends the life of every token given to the user (as time does). */
    public static void expireCloudTokens(String userId) {
        synchronized (LOCK) {
            for (Map.Entry<String, String> e : tokens.entrySet()) {
                if (e.getValue().equals(userId)) {
                    tokenEnds.put(e.getKey(), 0L);
                }
            }
        }
    }

    /** The files of the signed-in user. */
    private static Map<String, CloudFile> userFiles() {
        String userId = signedInUser();
        Map<String, CloudFile> mine = files.get(userId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            files.put(userId, mine);
        }
        return mine;
    }

    private static String authentication(String method, String path, Map<String, String> query, String body) throws JSONException {
        JSONObject in = new JSONObject(body.isEmpty() ? "{}" : body);
        synchronized (LOCK) {
            String userId = tokens.get(in.optString("token"));
            if (userId == null || !userId.equals(in.optString("userId"))) {
                return flat(20002, "invalid token", "{}");
            }
            Integer status = auditStatus.get(userId);
            return flat(0, "success", new JSONObject().put("authStatus", status == null ? 0 : status).toString());
        }
    }

    private static String upload(String method, String path, Map<String, String> query, String body) throws JSONException {
        synchronized (LOCK) {
            if (signedInUser() == null) {
                return flatObject(20002, "invalid token", new JSONObject());
            }
        }
        String content = multipartFile(body);
        if (content == null) {
            return flatObject(-1, "no file part", new JSONObject());
        }
        String name = query.containsKey("fileName") ? query.get("fileName") + ".cfs" : "file" + nextFileId + ".cfs";
        synchronized (LOCK) {
            CloudFile file = new CloudFile();
            file.id = nextFileId++;
            file.name = name;
            file.description = query.get("description");
            file.fileType = query.get("fileType");
            file.uploadTime = System.currentTimeMillis() / 1000;
            file.content = content;
            userFiles().remove(name);
            userFiles().put(name, file);
            return flatObject(0, "success", new JSONObject().put("fileName", name).put("md5", md5(content, "ISO-8859-1")));
        }
    }

    private static String fileList(String method, String path, Map<String, String> query, String body) throws JSONException {
        int page = parse(query.get("currentPage"), 1);
        int size = parse(query.get("pageSize"), 100);
        synchronized (LOCK) {
            if (signedInUser() == null) {
                return flatObject(20002, "invalid token", new JSONObject());
            }
            List<CloudFile> all = new ArrayList<>(userFiles().values());
            Collections.reverse(all);
            JSONArray list = new JSONArray();
            for (int i = (Math.max(page, 1) - 1) * size; i < all.size() && list.length() < size; i++) {
                CloudFile file = all.get(i);
                list.put(new JSONObject().put("name", file.name).put("uploadTime", file.uploadTime)
                        .put("fileType", file.fileType).put("description", file.description)
                        .put("url", "http://127.0.0.1:" + StubServer.PORT + "/file/download/" + file.id));
            }
            return flatObject(0, "success", new JSONObject().put("infoList", list).put("total", all.size()));
        }
    }

    private static String download(String method, String path, Map<String, String> query, String body) {
        int id = parse(path.substring("/file/download/".length()), -1);
        synchronized (LOCK) {
            if (signedInUser() == null) {
                throw new IllegalArgumentException("invalid token");
            }
            for (CloudFile file : userFiles().values()) {
                if (file.id == id) {
                    StubServer.answerBytes();
                    return file.content;
                }
            }
        }
        throw new IllegalArgumentException("no such file");
    }

    /** The part named "file" of a multipart body (ISO-8859-1 text, one char a byte), without its headers. */
    static String multipartFile(String body) {
        int nameAt = body.indexOf("name=\"file\"");
        if (nameAt < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", nameAt);
        if (start < 0) {
            return null;
        }
        start += 4;
        int end = body.indexOf("\r\n--", start);
        return end < 0 ? body.substring(start) : body.substring(start, end);
    }

    // ================= notice server =================

    /**
     * An app or organisation sends a notice card (the JSON of title/status/content/remark/operation)
     * to a user; returns its index number.
     */
    public static long publishNotice(String userId, long appId, String appTitle, String appIcon, String noticeInfo) {
        synchronized (LOCK) {
            try {
                apps.put(String.valueOf(appId), new JSONObject().put("appTitle", appTitle).put("appIcon", appIcon));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Notice notice = new Notice();
            notice.userId = userId;
            notice.appId = appId;
            notice.indexNo = nextIndexNo++;
            notice.msgId = "m" + notice.indexNo;
            notice.noticeInfo = noticeInfo;
            notice.sendTime = System.currentTimeMillis();
            notices.add(notice);
            return notice.indexNo;
        }
    }

    /** The push binding the app sent for a user, or null. */
    public static JSONObject noticeBinding(String userId) {
        synchronized (LOCK) {
            return bindings.get(userId);
        }
    }

    private static String notice(String method, String path, Map<String, String> query, String body) throws JSONException {
        String userId = query.get("userId");
        long appId = parse(query.get("appId"), -1);
        long lastIndexNo = parse(query.get("lastIndexNo"), 0);
        synchronized (LOCK) {
            switch (path) {
                case "/notice/userBind": {
                    JSONObject in = new JSONObject(body.isEmpty() ? "{}" : body);
                    if (in.optString("userId").isEmpty() || in.optString("pushId").isEmpty()) {
                        return meta(1, "userId and pushId are required", JSONObject.NULL);
                    }
                    bindings.put(in.optString("userId"), in);
                    return meta(0, "success", true);
                }
                case "/notice/sessionList": {
                    Map<Long, JSONObject> sessions = new LinkedHashMap<>();
                    for (Notice notice : notices) {
                        if (!notice.userId.equals(userId)) {
                            continue;
                        }
                        JSONObject app = apps.get(String.valueOf(notice.appId));
                        Long read = readMarks.get(userId + "/" + notice.appId);
                        JSONObject session = sessions.get(notice.appId);
                        if (session == null) {
                            session = new JSONObject().put("appId", notice.appId).put("unReadCount", 0)
                                    .put("appTitle", app.optString("appTitle")).put("appIcon", app.optString("appIcon"));
                            sessions.put(notice.appId, session);
                        }
                        session.put("lastIndexNo", notice.indexNo).put("lastSendTime", notice.sendTime)
                                .put("lastNoticeTitle", cardTitle(notice.noticeInfo));
                        if (read == null || notice.indexNo > read) {
                            session.put("unReadCount", session.getInt("unReadCount") + 1);
                        }
                    }
                    return meta(0, "success", new JSONArray(sessions.values()));
                }
                case "/notice/pullMessage":
                case "/notice/loadMoreMessage": {
                    boolean newer = path.endsWith("pullMessage");
                    List<Notice> found = new ArrayList<>();
                    for (Notice notice : notices) {
                        if (notice.userId.equals(userId) && notice.appId == appId
                                && (newer ? notice.indexNo > lastIndexNo : notice.indexNo < lastIndexNo)) {
                            found.add(notice);
                        }
                    }
                    Collections.reverse(found);
                    JSONArray list = new JSONArray();
                    for (Notice notice : found) {
                        if (list.length() == 20) {
                            break;
                        }
                        list.put(new JSONObject().put("id", userId + "/" + notice.msgId).put("msgId", notice.msgId)
                                .put("indexNo", notice.indexNo).put("appId", notice.appId)
                                .put("noticeInfo", notice.noticeInfo).put("sendTime", notice.sendTime)
                                .put("msgState", notice.msgState));
                    }
                    return meta(0, "success", list);
                }
                case "/notice/markRead": {
                    Long read = readMarks.get(userId + "/" + appId);
                    if (read == null || lastIndexNo > read) {
                        readMarks.put(userId + "/" + appId, lastIndexNo);
                    }
                    return meta(0, "success", true);
                }
                case "/notice/bind": {
                    // sets the state of one pushed message, named "<userId>/<msgId>" as pulled
                    for (Notice notice : notices) {
                        if ((notice.userId + "/" + notice.msgId).equals(query.get("id"))) {
                            notice.msgState = parse(query.get("msgState"), 0);
                            return meta(0, "success", true);
                        }
                    }
                    return meta(1, "no such message", false);
                }
                default:
                    return meta(404, "no such path", JSONObject.NULL);
            }
        }
    }

    private static String cardTitle(String noticeInfo) {
        try {
            JSONObject title = new JSONObject(noticeInfo).optJSONObject("title");
            return title == null ? "" : title.optString("text");
        } catch (JSONException e) {
            return "";
        }
    }

    // ================= skin server =================

    /** The skin server offers a skin; its package (apk) is served byte for byte from /skin/file/<name>.apk. */
    public static void addSkin(String resId, String name, String title, String colourScheme, byte[] apk) {
        synchronized (LOCK) {
            try {
                skins.add(new JSONObject().put("resId", resId).put("name", name).put("title", title)
                        .put("contextURL", "http://127.0.0.1:" + StubServer.PORT + "/skin/file/" + name + ".apk")
                        .put("sequence", String.valueOf(skins.size() + 1)).put("colourScheme", colourScheme)
                        .put("thumbnailURL", "").put("previewImage", "").put("status", "1"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            skinFiles.put(name + ".apk", new String(apk, java.nio.charset.StandardCharsets.ISO_8859_1));
            skinVersion++;
        }
    }

    private static String skin(String method, String path, Map<String, String> query, String body) throws JSONException {
        synchronized (LOCK) {
            if (path.startsWith("/skin/file/")) {
                String content = skinFiles.get(path.substring("/skin/file/".length()));
                if (content == null) {
                    throw new IllegalArgumentException("no such skin file");
                }
                StubServer.answerBytes();
                return content;
            }
            if (path.equals("/skin/getDesktopSkin")) {
                JSONObject in = new JSONObject(body.isEmpty() ? "{}" : body);
                if (parse(in.optString("updateTime"), 0) >= skinVersion) {
                    return new JSONObject().put("meta", new JSONObject().put("code", "0").put("message", "no change"))
                            .put("data", new JSONObject().put("version", String.valueOf(skinVersion))).toString();
                }
                JSONObject data = new JSONObject().put("list_tnpDesktopRes", new JSONArray(skins))
                        .put("version", String.valueOf(skinVersion));
                return new JSONObject().put("meta", new JSONObject().put("code", "0").put("message", "success"))
                        .put("data", data).toString();
            }
            return new JSONObject().put("meta", new JSONObject().put("code", "404").put("message", "no such path")).toString();
        }
    }

    // ================= version server =================

    /** Publishes a new app version: builds below buildNum are offered it. */
    public static void publishVersion(long buildNum, String version, String title, String downloadUrl) {
        synchronized (LOCK) {
            latestBuild = buildNum;
            try {
                latestVersion = new JSONObject().put("version", version).put("title", title).put("downloadUrl", downloadUrl);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String newVersion(String method, String path, Map<String, String> query, String body) throws JSONException {
        long build = parse(query.get("buildNum"), 0);
        synchronized (LOCK) {
            if (latestVersion == null || build >= latestBuild) {
                return new JSONObject().put("code", 1).put("message", "already the newest version").toString();
            }
            return new JSONObject().put("code", 0).put("message", "success").put("data", latestVersion).toString();
        }
    }

    /** The same published version as the user server's check answers it (an optional update). */
    private static String checkVersion(String method, String path, Map<String, String> query, String body) throws JSONException {
        long build = parse(new JSONObject(body.isEmpty() ? "{}" : body).optString("version"), 0);
        synchronized (LOCK) {
            boolean newer = latestVersion != null && build < latestBuild;
            JSONObject data = new JSONObject().put("newest", newer ? "1" : "0").put("force", "0")
                    .put("version", String.valueOf(latestBuild)).put("vsnNameStatus", 1).put("vsnOutsideStatus", 0)
                    .put("showDescStatus", 1);
            if (newer) {
                data.put("versionName", latestVersion.optString("version")).put("versionDes", latestVersion.optString("title"))
                        .put("parameter", latestVersion.optString("downloadUrl"));
            }
            return new JSONObject().put("meta", new JSONObject().put("code", "0").put("message", "success"))
                    .put("data", data).toString();
        }
    }

    // ================= real-name audit server =================

    /** Records a user's real-name audit status (as the audit office would). */
    public static void setAuditStatus(String userId, int status) {
        synchronized (LOCK) {
            auditStatus.put(userId, status);
        }
    }

    /** Sets the face-liveness SDKs the audit office allows, in order of preference. */
    public static void allowFaceSdks(String... codes) {
        synchronized (LOCK) {
            faceSdks.clear();
            Collections.addAll(faceSdks, codes);
        }
    }

    private static String audit(String method, String path, Map<String, String> query, String body) throws JSONException {
        JSONObject in = new JSONObject(body.isEmpty() ? "{}" : body);
        String userId = in.optString("userId");
        synchronized (LOCK) {
            Object data;
            switch (path) {
                case "/member/app/np/getUserCertStatus":
                    Integer status = auditStatus.get(userId);
                    data = new JSONObject().put("status", status == null ? 0 : status);
                    break;
                case "/member/app/np/getUserCertInfo":
                    data = new JSONObject().put("certLevel", auditStatus.containsKey(userId) ? auditStatus.get(userId) : 0);
                    break;
                case "/member/app/np/getSdkList":
                    data = new JSONArray(faceSdks);
                    break;
                case "/member/app/np/doFaceCertificate":
                    if (in.optString("photoStr").isEmpty()) {
                        return new JSONObject().put("meta", new JSONObject().put("code", "110001").put("message", "no face"))
                                .toString();
                    }
                    auditStatus.put(userId, 2);
                    data = new JSONObject().put("isSavePwd", "0");
                    break;
                default:
                    return new JSONObject().put("meta", new JSONObject().put("code", "404").put("message", "no such path"))
                            .toString();
            }
            return new JSONObject().put("meta", new JSONObject().put("code", "0").put("message", "success"))
                    .put("data", data).toString();
        }
    }

    // ================= push server =================

    /** An app's server sends a push message (TPMessage fields as JSON) to a push id. */
    public static void sendPush(String pushId, JSONObject message) {
        synchronized (LOCK) {
            List<JSONObject> queue = pushQueues.get(pushId);
            if (queue == null) {
                queue = new ArrayList<>();
                pushQueues.put(pushId, queue);
            }
            queue.add(message);
        }
    }

    /** The notification results the push clients reported ("msgId:result"). */
    public static List<String> pushFeedback() {
        synchronized (LOCK) {
            return new ArrayList<>(pushFeedback);
        }
    }

    /** The alias the push server keeps for a push id, or null. */
    public static String pushAlias(String pushId) {
        synchronized (LOCK) {
            return aliases.get(pushId);
        }
    }

    private static String push(String method, String path, Map<String, String> query, String body) throws JSONException {
        Map<String, String> form = StubServer.parseQuery(body);
        form.putAll(query);
        synchronized (LOCK) {
            switch (path) {
                case "/push/register/register_push": {
                    String device = form.get("app_id") + "/" + form.get("package") + "/" + form.get("device_id");
                    String pushId = pushIds.get(device);
                    if (pushId == null) {
                        pushId = "p" + md5(device).substring(0, 16);
                        pushIds.put(device, pushId);
                    }
                    JSONObject data = new JSONObject().put("push_id", pushId)
                            .put("expire_timestamp", System.currentTimeMillis() + 30L * 86400_000L);
                    return new JSONObject().put("code", 0).put("message", "success").put("data", data).toString();
                }
                case "/push/poll": {
                    List<JSONObject> queue = pushQueues.remove(form.get("push_id"));
                    return new JSONObject().put("code", 0).put("data", new JSONArray(queue == null ? new ArrayList<JSONObject>() : queue))
                            .toString();
                }
                case "/push/alias":
                    if ("1".equals(form.get("set"))) {
                        aliases.put(form.get("push_id"), form.get("alias"));
                    } else {
                        aliases.remove(form.get("push_id"));
                    }
                    return new JSONObject().put("code", 0).toString();
                case "/push/unregister":
                    pushQueues.remove(form.get("push_id"));
                    pushIds.values().remove(form.get("push_id"));
                    return new JSONObject().put("code", 0).toString();
                case "/push/feedback/notify":
                    pushFeedback.add(form.get("msg_id") + ":" + form.get("handle_result"));
                    return new JSONObject().put("code", 0).toString();
                default:
                    return new JSONObject().put("code", 404).put("message", "no such path").toString();
            }
        }
    }

    // ================= helpers =================

    /** Backup-cloud reply in the flat form: {code, message, data} with data as JSON text. */
    private static String flat(int code, String message, String dataJson) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("data", dataJson).toString();
    }

    /** Backup-cloud file reply in the flat form with data as an object. */
    private static String flatObject(int code, String message, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("data", data).toString();
    }

    /** Notice-server reply: {meta:{code,message}, data}. */
    private static String meta(int code, String message, Object data) throws JSONException {
        return new JSONObject().put("meta", new JSONObject().put("code", code).put("message", message))
                .put("data", data).toString();
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String md5(String text) {
        return md5(text, "UTF-8");
    }

    private static String md5(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class CloudFile {
        int id;
        String name;
        String description;
        String fileType;
        long uploadTime;
        String content;
    }

    private static final class Notice {
        String userId;
        long appId;
        long indexNo;
        String msgId;
        String noticeInfo;
        long sendTime;
        int msgState;
    }
}
