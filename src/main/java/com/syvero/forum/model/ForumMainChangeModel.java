/*
 * Fetches a forum's group info as JSON text through ForumMainModel and reshapes it into a
 * ForumMainForumInfo whose "list" holds at most one entry: the group's title as name and its
 * groupFeedId as feedId.
 */
package com.syvero.forum.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.forum.bean.ForumMainForumInfo;
import com.google.gson.Gson;

import rx.Observable;
import rx.functions.Func1;

/**
 * Forum basic info: the forum's group (name and feed id) from the forum server.
 */
public class ForumMainChangeModel {

    public Observable<ForumMainForumInfo> getForumMainInfo(String feedId) {
        return new ForumMainModel().getForumMainInfo(feedId).map(new Func1<String, ForumMainForumInfo>() {
            @Override
            public ForumMainForumInfo call(String json) {
                // A null answer leaves the list empty, so the result still carries an empty "list"
                // array instead of failing. A missing key makes group.get return null, which
                // JsonObject.add stores as JSON null.
                JsonArray list = new JsonArray();
                if (json != null) {
                    JsonObject group = new JsonParser().parse(json).getAsJsonObject();
                    JsonObject one = new JsonObject();
                    one.add("name", group.get("title"));
                    one.add("feedId", group.get("groupFeedId"));
                    list.add(one);
                }
                JsonObject info = new JsonObject();
                info.add("list", list);
                return new Gson().fromJson(info, ForumMainForumInfo.class);
            }
        });
    }
}
