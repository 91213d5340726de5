/*
 * Stand-in for the user server's settings services that the personal settings
 * (com.syvero.preSetting) call: feedback with its pictures, the FAQ list and its yes/no counts, and
 * the user's common addresses and information entries. It keeps what it is sent in memory, per user
 * (the request's Authorization header), and answers from that data.
 */
package com.syvero.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Handlers registered on the StubServer keep feedback, pictures, the FAQ and per-user address and
 * information lists in static concurrent collections, and answer from them. The user is the
 * request's Authorization header, read through StubServer.header; a request without that header
 * counts as the user "", so all such requests share one list. The of method creates a user's list
 * on first use with putIfAbsent and then reads the map again, so two first calls at once end up
 * with the same list. The IDS counter, starting at 1, numbers FAQ entries, uploaded pictures and
 * information entries from one sequence. Pictures are kept as ISO-8859-1 text, and the picture
 * handler calls answerBytes so the server sends them back as their original bytes.
 */
public final class SettingHandlers {

    private static final String IMAGE = "/member/account/image/";
    private static final AtomicLong IDS = new AtomicLong(1);
    /** Feedback as sent, oldest first. */
    static final List<JSONObject> FEEDBACK = new CopyOnWriteArrayList<>();
    /** Uploaded pictures by id (ISO-8859-1 text, one char a byte). */
    static final Map<String, String> IMAGES = new ConcurrentHashMap<>();
    /** The picture a new user starts with (a grey 1x1 PNG), kept with the uploaded ones. */
    static final String DEFAULT_AVATAR = "http://127.0.0.1:" + StubServer.PORT + IMAGE + "default";

    static {
        IMAGES.put("default", new String(java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg=="), StandardCharsets.ISO_8859_1));
    }
    /** The FAQ, oldest first: faqId, title, content, yesCount, noCount. */
    static final List<JSONObject> FAQ = new CopyOnWriteArrayList<>();
    /** Common addresses per user, oldest first. */
    static final Map<String, List<JSONObject>> ADDRESSES = new ConcurrentHashMap<>();
    /** Information entries per user, oldest first; commonId given by the server. */
    static final Map<String, List<JSONObject>> INFOS = new ConcurrentHashMap<>();

    private SettingHandlers() {
    }

    /** An FAQ entry the operators publish; returns its id. */
    public static long putFaq(String title, String content) {
        long id = IDS.getAndIncrement();
        try {
            FAQ.add(new JSONObject().put("faqId", id).put("title", title).put("content", content)
                    .put("yesCount", 0).put("noCount", 0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    public static List<JSONObject> feedback() {
        return FEEDBACK;
    }

    public static JSONObject faq(long id) {
        for (JSONObject f : FAQ) {
            if (f.optLong("faqId") == id) {
                return f;
            }
        }
        return null;
    }

    /** The common addresses of the user with this token ("" for none). */
    public static List<JSONObject> addresses(String token) {
        return of(ADDRESSES, token);
    }

    public static List<JSONObject> infos(String token) {
        return of(INFOS, token);
    }

    public static void register(StubServer s) {
        s.handle("/member/account/submitSuggestion", (m, path, q, body) -> {
            JSONObject in = new JSONObject(body);
            if (in.optString("issueDescripition").isEmpty()) {
                return ContentHandlers.error(1, "no description");
            }
            FEEDBACK.add(in.put("user", user()));
            return ContentHandlers.ok(new JSONObject());
        });
        s.handle("/member/account/uploadImage", (m, path, q, body) -> {
            String file = ServicesHandlers.multipartFile(body);
            if (file == null || file.isEmpty()) {
                return ContentHandlers.error(1, "no file");
            }
            String id = String.valueOf(IDS.getAndIncrement());
            IMAGES.put(id, file);
            return ContentHandlers.ok("http://127.0.0.1:" + StubServer.PORT + IMAGE + id);
        });
        s.handle(IMAGE, (m, path, q, body) -> {
            String file = IMAGES.get(path.substring(IMAGE.length()));
            if (file == null) {
                return ContentHandlers.error(404, "no such picture");
            }
            StubServer.answerBytes();
            return file;
        });
        s.handle("/member/app/getFaqList", (m, path, q, body) -> {
            JSONArray list = new JSONArray();
            for (JSONObject f : FAQ) {
                list.put(new JSONObject().put("faqId", f.getLong("faqId")).put("title", f.getString("title"))
                        .put("content", f.getString("content")).put("resolvedStatus", 0));
            }
            return ContentHandlers.ok(new JSONObject().put("dataVersion", String.valueOf(FAQ.size()))
                    .put("sysFaqAppPojoList", list));
        });
        s.handle("/member/app/updateFaqCount", (m, path, q, body) -> {
            JSONObject in = new JSONObject(body);
            JSONObject f = faq(in.optLong("id"));
            if (f == null) {
                return ContentHandlers.error(1, "no such question");
            }
            synchronized (f) {
                f.put("yesCount", f.getInt("yesCount") + in.optInt("yesCount"));
                f.put("noCount", f.getInt("noCount") + in.optInt("noCount"));
            }
            return ContentHandlers.ok(new JSONObject());
        });
        s.handle("/member/account/getCommonAddressList", (m, path, q, body) ->
                ContentHandlers.ok(new JSONObject().put("addrInfos", new JSONArray(addresses(user())))));
        s.handle("/member/account/addCommonAddress", (m, path, q, body) -> {
            JSONObject in = new JSONObject(body);
            if (in.optString("name").isEmpty() || in.optString("locationCoordinate").isEmpty()) {
                return ContentHandlers.error(1, "name and place needed");
            }
            addresses(user()).add(in);
            return ContentHandlers.ok(new JSONObject());
        });
        // an address has no id: the edited one is the one with the same name or the same place
        s.handle("/member/account/updateCommonAddress", (m, path, q, body) -> {
            JSONObject in = new JSONObject(body);
            List<JSONObject> list = addresses(user());
            for (int i = 0; i < list.size(); i++) {
                JSONObject a = list.get(i);
                if (a.optString("name").equals(in.optString("name"))
                        || a.optString("locationCoordinate").equals(in.optString("locationCoordinate"))) {
                    list.set(i, in);
                    return ContentHandlers.ok(new JSONObject());
                }
            }
            return ContentHandlers.error(1, "no such address");
        });
        s.handle("/member/account/deleteCommonAddress", (m, path, q, body) -> {
            JSONObject in = new JSONObject(body);
            for (JSONObject a : addresses(user())) {
                boolean same = true;
                for (String field : new String[]{"name", "address", "locationDetail", "locationCoordinate", "adcodes"}) {
                    same &= a.optString(field).equals(in.optString(field));
                }
                if (same) {
                    addresses(user()).remove(a);
                    return ContentHandlers.ok(new JSONObject());
                }
            }
            return ContentHandlers.error(1, "no such address");
        });
        s.handle("/member/account/getCommonInfoList", (m, path, q, body) ->
                ContentHandlers.ok(new JSONObject().put("commonInfos", new JSONArray(infos(user())))));
        s.handle("/member/account/addCommonInfo", (m, path, q, body) -> {
            JSONObject in = new JSONObject(body);
            if (in.optString("commonTitle").isEmpty()) {
                return ContentHandlers.error(1, "title needed");
            }
            infos(user()).add(in.put("commonId", IDS.getAndIncrement()));
            return ContentHandlers.ok(new JSONObject());
        });
        s.handle("/member/account/updateCommonInfo", (m, path, q, body) -> {
            JSONObject in = new JSONObject(body);
            List<JSONObject> list = infos(user());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).optLong("commonId") == in.optLong("commonId")) {
                    list.set(i, in);
                    return ContentHandlers.ok(new JSONObject());
                }
            }
            return ContentHandlers.error(1, "no such entry");
        });
        s.handle("/member/account/deleteCommonInfo", (m, path, q, body) -> {
            long id = new JSONObject(body).optLong("commonId");
            for (JSONObject e : infos(user())) {
                if (e.optLong("commonId") == id) {
                    infos(user()).remove(e);
                    return ContentHandlers.ok(new JSONObject());
                }
            }
            return ContentHandlers.error(1, "no such entry");
        });
    }

    private static String user() {
        String token = StubServer.header("Authorization");
        return token == null ? "" : token;
    }

    private static List<JSONObject> of(Map<String, List<JSONObject>> map, String token) {
        List<JSONObject> list = map.get(token);
        if (list == null) {
            map.putIfAbsent(token, new CopyOnWriteArrayList<JSONObject>());
            list = map.get(token);
        }
        return list;
    }
}
