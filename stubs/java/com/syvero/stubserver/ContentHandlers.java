/*
 * Stand-in for the content servers: the headline server (list, search, comments,
 * hot-talk browse counts), the forum server (group links and their icons) and the assistant server
 * (notices per tmail) and the user server (register, codes, login); the forum group server keeps groups,
 * their members and topic types, and the contents shared into them with their likes and comments.
 * It keeps what it is sent in memory and answers from that data.
 */
package com.syvero.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ContentHandlers {

    private static final AtomicLong IDS = new AtomicLong(1000);
    /** Headlines, newest first. */
    static final List<JSONObject> HEADLINES = new CopyOnWriteArrayList<>();
    /** Comments per content id, oldest first. */
    static final Map<String, List<JSONObject>> COMMENTS = Collections.synchronizedMap(new LinkedHashMap<String, List<JSONObject>>());
    /** Browse counts per hot topic. */
    static final Map<String, Integer> BROWSES = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
    /** Assistant messages, oldest first. */
    static final List<JSONObject> NOTICES = new CopyOnWriteArrayList<>();
    /** Users of the user server by mobile: userId, pwd, nickname, avatar, token. */
    static final Map<String, JSONObject> USERS = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** Codes sent by SMS or voice, by mobile. */
    static final Map<String, String> CODES = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** Hot-talk questions per topic id, oldest first. */
    static final Map<String, List<JSONObject>> QUESTIONS = Collections.synchronizedMap(new LinkedHashMap<String, List<JSONObject>>());
    /** The user of the last login (the user server's one session). */
    static volatile JSONObject session;
    /** User agreements by type: head, content. */
    static final Map<String, JSONObject> AGREEMENTS = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** Feature descriptions of the app, oldest first. */
    static final List<JSONObject> FEATURES = new CopyOnWriteArrayList<>();
    /** Links per forum id. */
    static final Map<String, List<JSONObject>> LINKS = Collections.synchronizedMap(new LinkedHashMap<String, List<JSONObject>>());

    /** Forum groups by group feed id: title, subtitle, members (feed ids), classify (topic types). */
    static final Map<String, JSONObject> GROUPS = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** Forum announcements per group feed id, newest last. */
    static final Map<String, List<JSONObject>> ANNOUNCEMENTS = Collections.synchronizedMap(new LinkedHashMap<String, List<JSONObject>>());
    /** Group chats by id: groupChatId, groupName, groupHeadImage, feedId (the card owning it). */
    static final Map<String, JSONObject> GROUP_CHATS = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** Likes per forum content id, oldest first: feedId, author (title, avatar). */
    static final Map<String, List<JSONObject>> LIKES = Collections.synchronizedMap(new LinkedHashMap<String, List<JSONObject>>());
    /** Users (by X-User-Id) liking each headline comment, by comment id. */
    static final Map<String, Set<String>> COMMENT_LIKES = Collections.synchronizedMap(new LinkedHashMap<String, Set<String>>());
    /** Forum categories offered when a forum is created or edited. */
    static final String[] CATEGORIES = {"Sports", "Study", "Travel", "Food", "Music", "Neighbours"};

    private ContentHandlers() {
    }

    public static void register(StubServer s) {
        s.handle("/user/publishHeadline", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return ok(publishHeadline(new JSONObject(body)));
            }
        });
        s.handle("/user/getHeadlineList", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return ok(headlinePage(query.get("endId"), intOf(query.get("pageSize"), 20)));
            }
        });
        s.handle("/user/search", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return search(new JSONObject(body));
            }
        });
        s.handle("/user/addHotTalkBrowse", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                String key = new JSONObject(body).optString("primaryKey");
                synchronized (BROWSES) {
                    Integer n = BROWSES.get(key);
                    BROWSES.put(key, n == null ? 1 : n + 1);
                    return ok(new JSONObject().put("browseCount", BROWSES.get(key)));
                }
            }
        });
        s.handle("/user/getCommentList", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return ok(commentPage(query.get("objectId"), query.get("endId"), intOf(query.get("pageSize"), 20)));
            }
        });
        s.handle("/user/addComment", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return ok(addComment(new JSONObject(body)));
            }
        });
        s.handle("/user/deleteComment", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                String id = new JSONObject(body).optString("commentId");
                synchronized (COMMENTS) {
                    for (List<JSONObject> list : COMMENTS.values()) {
                        for (JSONObject c : list) {
                            if (id.equals(c.optString("commentId"))) {
                                list.remove(c);
                                JSONObject parent = findComment(c.optString("contentId"));
                                if (parent != null) {
                                    parent.put("commentCount", parent.optInt("commentCount") - 1);
                                }
                                return ok(new JSONObject().put("commentId", id));
                            }
                        }
                    }
                }
                return error(404, "no such comment");
            }
        });
        StubServer.Handler like = new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject c = findComment(new JSONObject(body).optString("commentId"));
                boolean on = path.startsWith("/user/likeComment");
                if (c == null) {
                    return error(404, "no such comment");
                }
                Set<String> users = likers(c.optString("commentId"));
                if (on) {
                    users.add(StubServer.header("X-User-Id"));
                } else {
                    users.remove(StubServer.header("X-User-Id"));
                }
                c.put("likeCount", users.size());
                return ok(new JSONObject().put("likeCount", c.optLong("likeCount")));
            }
        };
        s.handle("/user/likeComment", like);
        s.handle("/user/dislikeComment", like);
        s.handle("/user/getCommentWithLikeCommentCountList", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject page = commentPage(query.get("objectId"), query.get("endId"), intOf(query.get("pageSize"), 20));
                JSONObject parent = findComment(query.get("objectId"));
                if (parent != null) {
                    page.put("likeCount", parent.optLong("likeCount")).put("commentCount", parent.optInt("commentCount"));
                }
                return ok(page);
            }
        });
        s.handle("/user/getQuestionList", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                List<JSONObject> all = QUESTIONS.get(query.get("contentId"));
                JSONArray page = new JSONArray();
                boolean after = query.get("endId") == null;
                for (JSONObject q : all == null ? new ArrayList<JSONObject>() : all) {
                    if (after) {
                        page.put(q);
                    }
                    after = after || q.optString("questionId").equals(query.get("endId"));
                }
                return ok(new JSONObject().put("questionList", page));
            }
        });
        s.handle("/user/addQuestion", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject in = new JSONObject(body);
                String topic = in.optString("contentId");
                if (topic.isEmpty() || in.optString("content").isEmpty()) {
                    return error(400, "contentId and content are needed");
                }
                JSONObject q = new JSONObject().put("questionId", String.valueOf(IDS.incrementAndGet()))
                        .put("content", in.optString("content")).put("updateTime", System.currentTimeMillis())
                        .put("likeCount", 0).put("commentCount", 0).put("likeStatus", 0);
                synchronized (QUESTIONS) {
                    if (!QUESTIONS.containsKey(topic)) {
                        QUESTIONS.put(topic, new CopyOnWriteArrayList<JSONObject>());
                    }
                    QUESTIONS.get(topic).add(q);
                }
                return ok(q);
            }
        });
        s.handle("/user/deleteQuestion", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                String id = new JSONObject(body).optString("commentId");
                for (List<JSONObject> list : new ArrayList<>(QUESTIONS.values())) {
                    for (JSONObject q : list) {
                        if (id.equals(q.optString("questionId"))) {
                            list.remove(q);
                            return ok(q);
                        }
                    }
                }
                return error(404, "no such question");
            }
        });
        s.handle("/member/account/setUserInfo", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject user = session;
                String name = new JSONObject(body).optString("nickName").trim();
                if (user == null) {
                    return error(10601006, "not logged in");
                }
                if (name.isEmpty()) {
                    return error(10601002, "nickName missing");
                }
                user.put("nickname", name);
                return ok(userOut(user));
            }
        });
        s.handle("/member/account/changeEmail", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject user = session;
                String email = new JSONObject(body).optString("email");
                if (user == null) {
                    return error(10601006, "not logged in");
                }
                for (JSONObject other : new ArrayList<>(USERS.values())) {
                    if (other != user && email.equalsIgnoreCase(other.optString("email"))) {
                        return error(10601009, "e-mail already used");
                    }
                }
                user.put("email", email);
                return ok(JSONObject.NULL);
            }
        });
        s.handle("/member/app/getUserAgreement", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject agreement = AGREEMENTS.get(new JSONObject(body).optString("agreementType"));
                return agreement == null ? error(10601010, "no such agreement") : ok(agreement);
            }
        });
        s.handle("/member/app/getFunDesc", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return ok(new JSONArray(FEATURES));
            }
        });
        s.handle("/assistant/addNotice", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject notice = new JSONObject(body);
                notice.put("msgId", String.valueOf(IDS.incrementAndGet()));
                if (!notice.has("sendTime")) {
                    notice.put("sendTime", System.currentTimeMillis());
                }
                notice.put("read", false);
                NOTICES.add(notice);
                return ok(notice);
            }
        });
        s.handle("/assistant/getNoticeList", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return noticesFor(new JSONObject(body).optJSONArray("tmails"));
            }
        });
        s.handle("/member/account/register", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject request = new JSONObject(body);
                return ok(userOut(register(request.optString("mobile"), request.optString("pwd"), request.optString("nickname"))));
            }
        });
        StubServer.Handler sendCode = new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                String mobile = new JSONObject(body).optString("mobile");
                if (mobile.isEmpty()) {
                    return error(10601002, "mobile missing");
                }
                // Nothing reaches the phone here: the six-digit code is derived from the shared id
                // counter and kept in CODES, where sentCode reads it back.
                CODES.put(mobile, String.format("%06d", (int) (IDS.incrementAndGet() * 7919 % 1000000)));
                // the user server answers a sent code with an (empty) object, not with no data
                return ok(new JSONObject());
            }
        };
        s.handle("/member/account/sendSmsCode", sendCode);
        s.handle("/member/account/sendVoiceCode", sendCode);
        s.handle("/member/account/checkSmsCode", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject request = new JSONObject(body);
                String code = CODES.get(request.optString("mobile"));
                return code != null && code.equals(request.optString("code")) ? ok(JSONObject.NULL) : error(10601003, "wrong code");
            }
        });
        s.handle("/member/account/loginBySms", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject request = new JSONObject(body);
                String mobile = request.optString("mobile");
                String code = CODES.get(mobile);
                if (code == null || !code.equals(request.optString("code"))) {
                    return error(10601003, "wrong code");
                }
                CODES.remove(mobile);
                JSONObject user = USERS.get(mobile);
                if (user == null) {
                    user = register(mobile, "", mobile);
                }
                return ok(userOut(login(user)));
            }
        });
        s.handle("/member/account/loginByPwd", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject request = new JSONObject(body);
                JSONObject user = USERS.get(request.optString("mobile"));
                if (user == null) {
                    return error(10601005, "not registered");
                }
                if (user.optBoolean("closed")) {
                    return error(10601022, "account closed");
                }
                if (!user.optString("pwd").equals(request.optString("pwd")) || user.optString("pwd").isEmpty()) {
                    return error(10601001, "wrong password");
                }
                return ok(userOut(login(user)));
            }
        });
        StubServer.Handler groups = new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return group(path, new JSONObject(body == null || body.isEmpty() ? "{}" : body));
            }
        };
        for (String p : new String[]{"/user/updateGroup", "/user/getGroupInfo", "/user/getListGroup", "/user/searchGroup",
                "/user/applyJoinGroup", "/user/acceptJoinGroupRequest", "/user/quitGroup", "/user/quitJoinGroup", "/user/removeGroupMember",
                "/user/getGroupMemberCount", "/user/addContentClassify"}) {
            s.handle(p, groups);
        }
        StubServer.Handler forum = new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return forum(path, new JSONObject(body == null || body.isEmpty() ? "{}" : body));
            }
        };
        for (String p : new String[]{"/user/createGroup", "/user/obtainGroupClassifyCategory", "/user/getPermissionType",
                "/user/removeGroup", "/user/getGroupChatList", "/user/createGroupChat", "/user/addGroupChatToForum",
                "/user/obtainContentClassifyList", "/user/deleteContentClassify", "/user/updateContentClassifySort",
                "/user/getGroupLinkerList", "/user/deleteGroupLinker", "/user/shareContentToGroup"}) {
            s.handle(p, forum);
        }
        s.handle("/user/addGroupAnnouncement", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject in = new JSONObject(body);
                String groupId = in.optString("groupFeedId");
                if (groupId.isEmpty() || in.optString("title").isEmpty() || in.optString("content").isEmpty()) {
                    return error(400, "groupFeedId, title and content are needed");
                }
                JSONObject one = new JSONObject().put("title", in.optString("title")).put("content", in.optString("content"))
                        .put("cardFeedId", in.optString("cardFeedId")).put("updateTime", String.valueOf(System.currentTimeMillis()));
                synchronized (ANNOUNCEMENTS) {
                    List<JSONObject> list = ANNOUNCEMENTS.get(groupId);
                    if (list == null) {
                        list = new CopyOnWriteArrayList<>();
                        ANNOUNCEMENTS.put(groupId, list);
                    }
                    list.add(one);
                }
                return ok(one);
            }
        });
        s.handle("/user/deleteGroupAnnouncement", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject in = new JSONObject(body);
                List<JSONObject> list = ANNOUNCEMENTS.get(in.optString("groupFeedId"));
                if (list != null) {
                    for (JSONObject one : list) {
                        if (one.optString("updateTime").equals(in.optString("updateTime"))) {
                            list.remove(one);
                            return ok(one);
                        }
                    }
                }
                return error(1001, "no such announcement");
            }
        });
        s.handle("/user/getGroupAnnouncementList", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                List<JSONObject> list = ANNOUNCEMENTS.get(new JSONObject(body).optString("groupFeedId"));
                return ok(new JSONArray(list == null ? new ArrayList<JSONObject>() : list));
            }
        });
        StubServer.Handler content = new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return content(path, new JSONObject(body));
            }
        };
        for (String p : new String[]{"/user/getContentDetail", "/user/getContentLikeList", "/user/likeContent",
                "/user/cancelLikeContent", "/user/deleteContent"}) {
            s.handle(p, content);
        }
        s.handle("/user/getGroupLinkerIcons", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONArray icons = new JSONArray();
                String[] names = {"default", "news", "shop", "video", "map", "mail"};
                for (int i = 0; i < names.length; i++) {
                    icons.put(new JSONObject().put("id", i + 1).put("icon", "http://files.example/f/" + names[i] + "-link-icon.png")
                            .put("create_time", 0).put("update_time", 0));
                }
                return ok(icons);
            }
        });
        s.handle("/user/saveGroupLinker", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return saveLink(new JSONObject(body), false);
            }
        });
        s.handle("/user/updateGroupLinker", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                return saveLink(new JSONObject(body), true);
            }
        });
    }

    /**
     * Forum screens: create a forum, categories, the caller's permission ("1" creator, "3" member,
     * "0" other), removal, group chats attached to a forum, topic types, links of a forum, content
     * shared into a forum by a member.
     */
    static String forum(String path, JSONObject in) throws Exception {
        String feedId = in.optString("feedId", in.optString("cardFeedId"));
        switch (path) {
            case "/user/createGroup": {
                if (feedId.isEmpty() || in.optString("title").isEmpty()) {
                    return error(400, "feedId and title are needed");
                }
                String id = in.optString("groupFeedId");
                if (id.isEmpty()) {
                    id = "g_" + IDS.incrementAndGet();
                } else if (GROUPS.containsKey(id)) {
                    return error(1003, "the group exists");
                }
                JSONObject g = new JSONObject().put("groupFeedId", id).put("creatorFeedId", feedId)
                        .put("members", new JSONArray().put(feedId)).put("classify", new JSONArray()).put("groupChats", new JSONArray());
                for (String key : new String[]{"title", "subtitle", "avatarId", "backgroundId", "bbsType", "broadcastCategory", "enrollType",
                        "address", "lat", "lng"}) {
                    g.put(key, in.optString(key));
                }
                GROUPS.put(id, g);
                return ok(g);
            }
            case "/user/obtainGroupClassifyCategory":
                return ok(new JSONArray(CATEGORIES));
            case "/user/getGroupLinkerList": {
                List<JSONObject> list = LINKS.get(in.optString("groupId"));
                return ok(new JSONArray(list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list)));
            }
            case "/user/deleteGroupLinker": {
                List<JSONObject> list = LINKS.get(in.optString("groupId"));
                for (JSONObject one : list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list)) {
                    if (one.optString("id").equals(in.optString("id"))) {
                        list.remove(one);
                        return ok(one);
                    }
                }
                return error(404, "no such link");
            }
            case "/user/createGroupChat": {
                if (feedId.isEmpty() || in.optString("name").isEmpty()) {
                    return error(400, "feedId and name are needed");
                }
                JSONObject chat = new JSONObject().put("groupChatId", "gc_" + IDS.incrementAndGet())
                        .put("groupName", in.optString("name")).put("groupHeadImage", "").put("feedId", feedId);
                GROUP_CHATS.put(chat.getString("groupChatId"), chat);
                return ok(chat);
            }
            case "/user/getGroupChatList": {
                JSONObject g = GROUPS.get(in.optString("groupFeedId"));
                JSONArray attached = g == null ? new JSONArray() : g.optJSONArray("groupChats");
                JSONArray out = new JSONArray();
                for (JSONObject chat : new ArrayList<>(GROUP_CHATS.values())) {
                    if (feedId.equals(chat.optString("feedId"))) {
                        out.put(new JSONObject(chat.toString())
                                .put("checked", attached != null && indexOf(attached, chat.getString("groupChatId")) >= 0 ? "2" : "1"));
                    }
                }
                return ok(out);
            }
        }
        JSONObject g = GROUPS.get(in.optString("groupFeedId"));
        if (g == null) {
            return error(1001, "no such group");
        }
        boolean creator = feedId.equals(g.optString("creatorFeedId"));
        if (path.equals("/user/shareContentToGroup")) {
            if (indexOf(g.getJSONArray("members"), feedId) < 0) {
                return error(403, "only members share into the forum");
            }
            JSONObject shared = new JSONObject().put("contentId", "s_" + IDS.incrementAndGet()).put("feedId", feedId)
                    .put("sharerFeedId", in.optString("sharerFeedId")).put("title", in.optString("title"))
                    .put("content", in.optString("content")).put("imageUrl", in.optString("imageUrl"));
            if (!g.has("shared")) {
                g.put("shared", new JSONArray());
            }
            g.getJSONArray("shared").put(shared);
            return ok(shared);
        }
        if (path.equals("/user/getPermissionType")) {
            String type = creator ? "1" : indexOf(g.getJSONArray("members"), feedId) >= 0 ? "3" : "0";
            return ok(new JSONObject().put("permissionType", type));
        }
        if (!creator) {
            return error(403, "only the forum's creator may do this");
        }
        JSONArray classify = g.getJSONArray("classify");
        switch (path) {
            case "/user/removeGroup":
                GROUPS.remove(g.getString("groupFeedId"));
                return ok(g);
            case "/user/addGroupChatToForum": {
                JSONArray ids = in.optJSONArray("groupChatIds");
                if (ids == null || ids.length() > 5) {
                    return error(400, "one to five group chats");
                }
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject chat = GROUP_CHATS.get(ids.getString(i));
                    if (chat == null || !feedId.equals(chat.optString("feedId"))) {
                        return error(404, "no such group chat of the card: " + ids.getString(i));
                    }
                }
                g.put("groupChats", ids);
                return ok(g);
            }
            case "/user/obtainContentClassifyList":
                return ok(new JSONObject().put("classifyList", classify));
            case "/user/deleteContentClassify":
                for (int i = 0; i < classify.length(); i++) {
                    if (classify.getJSONObject(i).optLong("classifyId") == in.optLong("classifyId")) {
                        classify.remove(i);
                        return ok(new JSONObject().put("classifyId", in.optLong("classifyId")));
                    }
                }
                return error(404, "no such topic type");
            case "/user/updateContentClassifySort": {
                JSONArray ids = in.optJSONArray("classifyIds");
                if (ids == null || ids.length() != classify.length()) {
                    return error(400, "every topic type of the forum is needed");
                }
                JSONArray sorted = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    for (int j = 0; j < classify.length(); j++) {
                        if (classify.getJSONObject(j).optLong("classifyId") == ids.optLong(i)) {
                            sorted.put(classify.getJSONObject(j));
                        }
                    }
                }
                if (sorted.length() != classify.length()) {
                    return error(400, "unknown topic type");
                }
                g.put("classify", sorted);
                return ok(new JSONObject().put("classifyList", sorted));
            }
            default:
                return error(404, "unknown");
        }
    }

    /**
     * A content shared into a forum (its "shared" items): its detail with the like count, whether
     * the asking card likes it and the comment count; its likes; liking, taking a like back;
     * deleting it (its author only).
     */
    static String content(String path, JSONObject in) throws Exception {
        String contentId = in.optString("contentId");
        String feedId = in.optString("feedId");
        JSONArray shared = null;
        int at = -1;
        for (JSONObject g : new ArrayList<>(GROUPS.values())) {
            JSONArray list = g.optJSONArray("shared");
            for (int i = 0; list != null && i < list.length(); i++) {
                if (list.getJSONObject(i).optString("contentId").equals(contentId)) {
                    shared = list;
                    at = i;
                }
            }
        }
        if (shared == null) {
            return error(1001, "no such content");
        }
        JSONObject item = shared.getJSONObject(at);
        List<JSONObject> likes;
        synchronized (LIKES) {
            likes = LIKES.get(contentId);
            if (likes == null) {
                likes = new CopyOnWriteArrayList<>();
                LIKES.put(contentId, likes);
            }
        }
        JSONObject mine = null;
        for (JSONObject like : likes) {
            if (like.optString("feedId").equals(feedId)) {
                mine = like;
            }
        }
        switch (path) {
            case "/user/getContentDetail": {
                List<JSONObject> comments = COMMENTS.get(contentId);
                return ok(new JSONObject(item.toString()).put("likeCount", likes.size()).put("likeStatus", mine != null ? 1 : 0)
                        .put("commentCount", comments == null ? 0 : comments.size()));
            }
            case "/user/likeContent":
                if (feedId.isEmpty()) {
                    return error(400, "feedId is needed");
                }
                if (mine == null) {
                    likes.add(new JSONObject().put("feedId", feedId).put("author", in.optJSONObject("author")));
                }
                return ok(new JSONArray(likes));
            case "/user/cancelLikeContent":
                if (mine == null) {
                    return error(1004, "not liked");
                }
                likes.remove(mine);
                return ok(new JSONArray(likes));
            case "/user/deleteContent":
                if (!feedId.equals(item.optString("feedId"))) {
                    return error(403, "only its author deletes a content");
                }
                shared.remove(at);
                LIKES.remove(contentId);
                COMMENTS.remove(contentId);
                return ok(item);
            default:
                return ok(new JSONArray(likes));
        }
    }

    /** Forgets everything kept (between tests). */
    public static void reset() {
        HEADLINES.clear();
        QUESTIONS.clear();
        COMMENTS.clear();
        BROWSES.clear();
        NOTICES.clear();
        LINKS.clear();
        GROUPS.clear();
        ANNOUNCEMENTS.clear();
        GROUP_CHATS.clear();
        LIKES.clear();
        COMMENT_LIKES.clear();
        USERS.clear();
        session = null;
        AGREEMENTS.clear();
        FEATURES.clear();
        CODES.clear();
    }

    /** Forum group calls, all posted as JSON. */
    static String group(String path, JSONObject in) throws Exception {
        String groupId = in.optString("groupFeedId");
        JSONObject g = GROUPS.get(groupId);
        switch (path) {
            case "/user/updateGroup":
                if (g == null) {
                    g = new JSONObject().put("groupFeedId", groupId).put("members", new JSONArray()).put("classify", new JSONArray());
                    GROUPS.put(groupId, g);
                }
                g.put("title", in.optString("title", g.optString("title"))).put("subtitle", in.optString("subtitle", g.optString("subtitle")));
                for (String key : new String[]{"avatarId", "backgroundId", "bbsType", "enrollType"}) {
                    if (in.has(key)) {
                        g.put(key, in.optString(key));
                    }
                }
                return ok(g);
            case "/user/getGroupInfo":
                g = GROUPS.get(in.optString("feedId"));
                return g == null ? error(1001, "no such group") : ok(g);
            case "/user/getListGroup": {
                JSONArray out = new JSONArray();
                String feedId = in.optString("feedId", null);
                for (JSONObject one : new ArrayList<>(GROUPS.values())) {
                    if (feedId == null || indexOf(one.getJSONArray("members"), feedId) >= 0) {
                        out.put(one);
                    }
                }
                return ok(out);
            }
            case "/user/searchGroup": {
                JSONArray out = new JSONArray();
                for (JSONObject one : new ArrayList<>(GROUPS.values())) {
                    if (one.optString("title").contains(in.optString("keyword"))) {
                        out.put(one);
                    }
                }
                return ok(out);
            }
        }
        if (g == null) {
            return error(1001, "no such group");
        }
        JSONArray members = g.getJSONArray("members");
        int at = indexOf(members, in.optString("feedId"));
        switch (path) {
            case "/user/applyJoinGroup":
                if (at < 0 && "1".equals(g.optString("enrollType"))) {
                    // a forum joined by application keeps the card waiting for a manager
                    JSONArray applies = g.has("applies") ? g.getJSONArray("applies") : new JSONArray();
                    g.put("applies", applies.put(new JSONObject().put("cardId", in.optString("feedId"))
                            .put("name", in.optString("feedId")).put("applyTime", String.valueOf(System.currentTimeMillis()))));
                } else if (at < 0) {
                    members.put(in.optString("feedId"));
                }
                return ok(g);
            case "/user/acceptJoinGroupRequest": {
                JSONArray applies = g.optJSONArray("applies");
                for (int i = 0; applies != null && i < applies.length(); i++) {
                    if (applies.getJSONObject(i).optString("cardId").equals(in.optString("applyFeedId"))) {
                        applies.remove(i);
                        members.put(in.optString("applyFeedId"));
                        return ok(g);
                    }
                }
                return error(1004, "no such application");
            }
            case "/user/quitGroup":
            case "/user/quitJoinGroup":
            case "/user/removeGroupMember":
                if (at < 0) {
                    return error(1002, "not a member");
                }
                members.remove(at);
                return ok(g);
            case "/user/getGroupMemberCount":
                return ok(new JSONObject().put("count", members.length()));
            case "/user/addContentClassify":
                JSONObject type = new JSONObject().put("feedId", in.optString("feedId")).put("groupFeedId", groupId)
                        .put("classifyId", IDS.incrementAndGet()).put("classifyName", in.optString("classifyName"));
                g.getJSONArray("classify").put(type);
                return ok(type);
            default:
                return error(404, "unknown");
        }
    }

    private static int indexOf(JSONArray a, String v) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            if (a.getString(i).equals(v)) {
                return i;
            }
        }
        return -1;
    }

    public static JSONObject register(String mobile, String pwd, String nickname) throws Exception {
        JSONObject user = new JSONObject().put("userId", String.valueOf(IDS.incrementAndGet())).put("mobile", mobile)
                .put("pwd", pwd).put("nickname", nickname).put("avatar", SettingHandlers.DEFAULT_AVATAR);
        USERS.put(mobile, user);
        return user;
    }

    /** Publishes the user agreement of a type (what the operator writes). */
    public static void publishAgreement(String type, String head, String content) throws Exception {
        AGREEMENTS.put(type, new JSONObject().put("head", head).put("content", content));
    }

    /** Describes one more feature of the app. */
    public static void publishFeature(String title, String description) throws Exception {
        FEATURES.add(new JSONObject().put("title", title).put("description", description));
    }

    /** The user of a mobile as the server keeps it (null if not registered). */
    public static JSONObject user(String mobile) {
        return USERS.get(mobile);
    }

    /** The code last sent to a mobile (what the user reads on the phone). */
    public static String sentCode(String mobile) {
        return CODES.get(mobile);
    }

    static JSONObject login(JSONObject user) throws Exception {
        user.put("token", "t" + IDS.incrementAndGet());
        session = user;
        return user;
    }

    static JSONObject userOut(JSONObject user) throws Exception {
        return new JSONObject().put("userId", user.optString("userId")).put("mobile", user.optString("mobile"))
                .put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")).put("token", user.optString("token"));
    }

    public static JSONObject publishHeadline(JSONObject headline) throws Exception {
        headline.put("contentId", String.valueOf(IDS.incrementAndGet()));
        if (!headline.has("createTime")) {
            headline.put("createTime", System.currentTimeMillis());
        }
        HEADLINES.add(0, headline);
        return headline;
    }

    public static int browseCount(String topicId) {
        Integer n = BROWSES.get(topicId);
        return n == null ? 0 : n;
    }

    static JSONObject headlinePage(String endId, int pageSize) throws Exception {
        int from = 0;
        if (endId != null && !endId.isEmpty()) {
            for (int i = 0; i < HEADLINES.size(); i++) {
                if (endId.equals(HEADLINES.get(i).optString("contentId"))) {
                    from = i + 1;
                }
            }
        }
        JSONArray list = new JSONArray();
        int to = Math.min(HEADLINES.size(), from + pageSize);
        for (int i = from; i < to; i++) {
            list.put(HEADLINES.get(i));
        }
        return new JSONObject().put("list", list).put("hasMore", to < HEADLINES.size());
    }

    /** Search of the headlines: the secret must be md5("keyword=" + keyword) + "$" + time. */
    static String search(JSONObject request) throws Exception {
        String keyword = request.optString("keyword");
        String secret = request.optString("secret");
        int dollar = secret.indexOf('$');
        if (dollar < 0 || !secret.substring(0, dollar).equals(md5("keyword=" + keyword))) {
            return error(403, "bad secret");
        }
        int page = Math.max(1, intOf(request.optString("page"), 1));
        int pageSize = Math.max(1, intOf(request.optString("pageSize"), 20));
        List<JSONObject> hits = new ArrayList<>();
        String key = keyword.toLowerCase();
        for (JSONObject h : HEADLINES) {
            if (h.optString("title").toLowerCase().contains(key) || h.optString("content").toLowerCase().contains(key)) {
                hits.add(h);
            }
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(hits.size(), page * pageSize); i++) {
            JSONObject h = hits.get(i);
            data.put(new JSONObject().put("contentId", h.optString("contentId")).put("title", h.optString("title"))
                    .put("content", h.optString("content")).put("imageUrl", h.optString("imageUrl"))
                    .put("fileUrl", h.optString("fileUrl")));
        }
        return ok(new JSONObject().put("headline", new JSONObject().put("data", data)));
    }

    static JSONObject commentPage(String objectId, String endId, int pageSize) throws Exception {
        List<JSONObject> all = COMMENTS.get(objectId);
        List<JSONObject> list = all == null ? new ArrayList<JSONObject>() : new ArrayList<>(all);
        int from = 0;
        if (endId != null && !endId.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (endId.equals(list.get(i).optString("commentId"))) {
                    from = i + 1;
                }
            }
        }
        JSONArray page = new JSONArray();
        int to = Math.min(list.size(), from + pageSize);
        for (int i = from; i < to; i++) {
            JSONObject c = list.get(i);
            page.put(new JSONObject(c.toString()).put("likeStatus", likers(c.optString("commentId")).contains(StubServer.header("X-User-Id")) ? 1 : 0));
        }
        return new JSONObject().put("commentList", page).put("counter", list.size())
                .put("hasMore", to < list.size() ? 1 : 0).put("allowCommentStatus", commentsClosed(objectId) ? "0" : "1");
    }

    /** A headline published with "allowComment": false takes no comments. */
    static boolean commentsClosed(String contentId) {
        for (JSONObject h : HEADLINES) {
            if (h.optString("contentId").equals(contentId)) {
                return !h.optBoolean("allowComment", true);
            }
        }
        return false;
    }

    /** The users liking a comment (kept as the asker's X-User-Id). */
    static Set<String> likers(String commentId) {
        synchronized (COMMENT_LIKES) {
            if (!COMMENT_LIKES.containsKey(commentId)) {
                COMMENT_LIKES.put(commentId, Collections.synchronizedSet(new HashSet<String>()));
            }
            return COMMENT_LIKES.get(commentId);
        }
    }

    static JSONObject findComment(String commentId) {
        for (List<JSONObject> list : new ArrayList<>(COMMENTS.values())) {
            for (JSONObject c : list) {
                if (c.optString("commentId").equals(commentId)) {
                    return c;
                }
            }
        }
        return null;
    }

    static JSONObject addComment(JSONObject request) throws Exception {
        JSONObject parent = findComment(request.optString("commentId"));
        if (parent != null) {
            parent.put("commentCount", parent.optInt("commentCount") + 1);
        }
        String objectId = parent != null ? parent.optString("commentId") : request.optString("contentId", request.optString("objectId"));
        JSONObject comment = new JSONObject();
        comment.put("commentId", String.valueOf(IDS.incrementAndGet()));
        comment.put("contentId", objectId);
        comment.put("content", request.optString("content", request.optString("mTxt")));
        comment.put("createTime", System.currentTimeMillis());
        comment.put("likeCount", 0);
        comment.put("commentCount", 0);
        for (String key : new String[]{"feedId", "author", "toAuthor"}) {
            if (request.has(key)) {
                comment.put(key, request.get(key));
            }
        }
        // the headline app names its writer only by the user of the request
        for (JSONObject u : new ArrayList<>(USERS.values())) {
            if (!comment.has("author") && u.optString("userId").equals(StubServer.header("X-User-Id"))) {
                comment.put("author", new JSONObject().put("identityId", u.optString("userId"))
                        .put("title", u.optString("nickname")).put("avatar", u.optString("avatar")));
            }
        }
        synchronized (COMMENTS) {
            List<JSONObject> list = COMMENTS.get(objectId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                COMMENTS.put(objectId, list);
            }
            list.add(comment);
        }
        return comment;
    }

    /** The unread notices of the tmails asked for (marked read once sent) and their counts. */
    static String noticesFor(JSONArray tmails) throws Exception {
        JSONArray counts = new JSONArray();
        JSONArray messages = new JSONArray();
        if (tmails != null) {
            for (int i = 0; i < tmails.length(); i++) {
                String tmail = tmails.getString(i);
                int count = 0;
                for (JSONObject n : NOTICES) {
                    if (tmail.equals(n.optString("msgTo")) && !n.optBoolean("read")) {
                        count++;
                        n.put("read", true);
                        messages.put(new JSONObject().put("msgId", n.getString("msgId")).put("msgTo", tmail)
                                .put("sendTime", n.optLong("sendTime")).put("content", n.optString("content")));
                    }
                }
                counts.put(new JSONObject().put("tmail", tmail).put("count", count));
            }
        }
        return new JSONObject().put("noticeCount", counts).put("messages", messages).toString();
    }

    static String saveLink(JSONObject link, boolean update) throws Exception {
        String forumId = link.optString("groupId");
        String title = link.optString("title");
        String url = link.optString("url");
        if (forumId.isEmpty() || title.isEmpty() || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return error(400, "groupId, title and an http(s) url are needed");
        }
        synchronized (LINKS) {
            List<JSONObject> list = LINKS.get(forumId);
            if (list == null) {
                list = new ArrayList<>();
                LINKS.put(forumId, list);
            }
            if (update) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).optString("id").equals(link.optString("id"))) {
                        list.set(i, link);
                        return ok(link);
                    }
                }
                return error(404, "no such link");
            }
            link.put("id", String.valueOf(IDS.incrementAndGet()));
            list.add(link);
            return ok(link);
        }
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    static int intOf(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    static String ok(Object data) throws Exception {
        return new JSONObject().put("meta", new JSONObject().put("code", 0).put("message", "success"))
                .put("data", data).toString();
    }

    static String error(int code, String message) throws Exception {
        return new JSONObject().put("meta", new JSONObject().put("code", code).put("message", message)).toString();
    }
}
