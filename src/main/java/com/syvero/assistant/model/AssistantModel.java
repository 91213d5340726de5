/*
 * Gets the user's tmail list through the router. On a pool thread it posts that list to the
 * assistant server, stores the returned messages in the local cache, and then delivers the parsed
 * answer on the main thread. The H5 page later reads pages of that cache through getDBData, which
 * parses the page's JSON parameters and turns rows into plain maps for Gson. createMessageItem
 * adds up the server's notice counts and pushes one custom session into the message list through
 * the router.
 */
package com.syvero.assistant.model;

import android.os.Handler;
import android.os.Looper;

import com.solbeto.router.AndroidRouter;
import com.syvero.assistant.contract.AssistantContract;
import com.syvero.assistant.db.AssistantDBManager;
import com.syvero.assistant.db.entity.AssistantMessage;
import com.syvero.assistant.entity.MessageEntity;
import com.syvero.assistant.interfaces.GetTMailListCallBack;
import com.syvero.assistant.interfaces.ServerUrlCallBack;
import com.syvero.assistant.net.AssistantConfigs;
import com.syvero.assistant.net.AssistantGson;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The assistant's data: the user's tmail addresses (chat module), the notices of those addresses
 * from the assistant server (kept in the local message cache), pages of that cache for the H5 page,
 * and the assistant session in the message list.
 */
public class AssistantModel implements AssistantContract.AssistantModel {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A handler bound to the main looper, so callbacks run on the UI thread even though the work
     * runs on a pool thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void getTMail(GetTMailListCallBack callBack) {
        List<String> tmails = AndroidRouter.open("toon", "chat", "/getMyTemailList").getValue();
        // The router may give null; the callback then gets an empty list, never null. This call
        // runs synchronously on the caller's thread.
        callBack.getTmailList(tmails != null ? tmails : new ArrayList<String>());
    }

    @Override
    public void getDataForUrl() {
    }

    @Override
    public void getServerUrlList(final List<String> list, final String url, final ServerUrlCallBack callBack) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final MessageEntity entity = request(list, url);
                // Only a parsed answer with a message list is cached. A failed request (null)
                // skips the database but still reaches the callback.
                if (entity != null && entity.getMessages() != null) {
                    List<AssistantMessage> cards = new ArrayList<>();
                    for (MessageEntity.Message message : entity.getMessages()) {
                        // The id is null so SQLite assigns one on insert.
                        cards.add(new AssistantMessage(null, message.getMsgId(), message.getMsgTo(),
                                message.getSendTime(), message.getContent()));
                    }
                    // A new manager is opened for this one batch and closed right after the
                    // insert.
                    AssistantDBManager manager = new AssistantDBManager(TAppManager.getContext());
                    manager.insertTx(cards);
                    manager.close();
                }
                // Posted after the insert, so when the callback runs a page read from the cache
                // already sees the new messages.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.serverUrl(entity);
                    }
                });
            }
        });
    }

    /**
     * Returns null on any exception, a non-2xx status or a missing body. A client is built for
     * each call, with timeouts in seconds from AssistantConfigs.
     */
    private MessageEntity request(List<String> tmails, String url) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(AssistantConfigs.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(AssistantConfigs.READ_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(AssistantConfigs.WRITE_TIME_OUT, TimeUnit.SECONDS)
                    .build();
            Map<String, Object> body = new HashMap<>();
            // The request body is the JSON object {"tmails": [...]}.
            body.put("tmails", tmails);
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, AssistantGson.toJson(body))).build();
            Response response = client.newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                return AssistantGson.fromJson(response.body().string(), MessageEntity.class);
            } finally {
                // Closing in finally releases the connection on both the null path and the parsed
                // path.
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A page of cached messages as JSON: params {id, size, sendTime}; key 0 pages after the id,
     * 1 before it.
     */
    public String getDBData(String jsonParams, int key, List<String> tmails) {
        // These defaults stay when a field is missing or the JSON does not parse; a parse error is
        // only logged. For example, {"size":20} gives id "0", size 20 and sendTime 0.
        String id = "0";
        int size = 10;
        long sendTime = 0;
        try {
            JSONObject params = new JSONObject(jsonParams);
            id = params.optString("id", id);
            size = params.optInt("size", size);
            sendTime = params.optLong("sendTime", sendTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AssistantDBManager manager = new AssistantDBManager(TAppManager.getContext());
        // key 0 selects findAfter; any other value selects findBefore.
        List<AssistantMessage> list = key == 0 ? manager.findAfter(id, size, sendTime, tmails)
                : manager.findBefore(id, size, sendTime, tmails);
        manager.close();
        // A null list still serialises as an empty JSON array.
        return AssistantGson.toJson(getDBDataList(list));
    }

    public Object getDBDataList(List<AssistantMessage> list) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (list != null) {
            for (AssistantMessage message : list) {
                // LinkedHashMap keeps the JSON keys in the order id, msgId, msgTo, sendTime,
                // content.
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", message.getId());
                item.put("msgId", message.getMsgId());
                item.put("msgTo", message.getMsgTo());
                item.put("sendTime", message.getSendTime());
                item.put("content", message.getContent());
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Puts the assistant session, with the notices not read yet, into the message list.
     */
    public void createMessageItem(MessageEntity dataEntity) {
        int unread = 0;
        // Adds up the per-address counts: counts of 2 and 3 give 5 unread.
        for (MessageEntity.NoticeCount count : dataEntity.getNoticeCount()) {
            unread += count.getCount();
        }
        MessageEntity session = new MessageEntity();
        session.setTitle("title_assistant");
        // The last time is in seconds, not milliseconds.
        session.setLastTime(System.currentTimeMillis() / 1000);
        session.setUnReadCount(unread);
        session.setAvatar("icon_assistant_notice");
        session.setHandleRouter("toon://assistant/resetCount");
        Map<String, Object> param = new HashMap<>();
        // The message module receives the whole session as one JSON string under "customSession".
        param.put("customSession", AssistantGson.toJson(session));
        AndroidRouter.open("tmail", "message", "/addOrUpdateCustomSession", param).call();
    }
}
