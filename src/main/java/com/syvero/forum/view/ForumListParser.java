/*
 * Parses the JSON text of a group list into one MyForumBean per group. Each bean gets the group's
 * id, its title and its member count, and join is set when the given feed id appears among the
 * group's members.
 */
package com.syvero.forum.view;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.forum.bean.MyForumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the group list of the forum server (JSON text) into forum rows for the given card.
 */
class ForumListParser {

    static List<MyForumBean> parse(Object data, String feedId) {
        List<MyForumBean> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        // The text must be a JSON array of objects; malformed JSON or any other shape makes Gson
        // throw out of this method.
        JsonArray groups = new JsonParser().parse(data.toString()).getAsJsonArray();
        for (JsonElement element : groups) {
            JsonObject group = element.getAsJsonObject();
            // A group without "members" counts 0 members and is never joined.
            JsonArray members = group.has("members") ? group.getAsJsonArray("members") : new JsonArray();
            MyForumBean bean = new MyForumBean();
            bean.setGroupFeedId(group.has("groupFeedId") ? group.get("groupFeedId").getAsString() : null);
            bean.setGroupName(group.has("title") ? group.get("title").getAsString() : null);
            // The count is the number of member entries, so a group with three member ids gets
            // "3".
            bean.setGroupMemberCount(String.valueOf(members.size()));
            boolean join = false;
            for (JsonElement member : members) {
                // Each member entry is read as a plain string id. A null feedId never matches, so
                // no group is joined.
                if (member.getAsString().equals(feedId)) {
                    join = true;
                }
            }
            bean.setJoin(join);
            list.add(bean);
        }
        return list;
    }
}
