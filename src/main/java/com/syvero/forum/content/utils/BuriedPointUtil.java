/*
 * Reports analytics events through SensorsDataUtils.track, each with its properties gathered in a
 * JSONObject under snake_case keys.
 */
package com.syvero.forum.content.utils;

import com.welreren.toon.third.sensors.utils.SensorsDataUtils;

import org.json.JSONObject;

/**
 * Analytics events of the forum content module.
 */
public class BuriedPointUtil {

    /** A recommended forum post was seen. */
    public static void groupRContentSee(String forumId, String contentId, String feedId, String source) {
        // An exception while building or sending the event is only printed, so an analytics
        // failure does not reach the caller.
        try {
            JSONObject properties = new JSONObject();
            properties.put("forum_id", forumId);
            properties.put("content_id", contentId);
            properties.put("feed_id", feedId);
            properties.put("source", source);
            SensorsDataUtils.track("GroupRContentSee", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
