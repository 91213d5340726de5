/*
 * Records two analytics events through SensorsDataUtils.track, each with a freshly built JSON
 * object of properties. If building the JSON throws, the stack trace is printed and that event is
 * not sent.
 */
package com.syvero.tnoticebox.util;

import com.welreren.toon.third.sensors.utils.SensorsDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeSensorsUtils {
    //查看了某个类别下的消息
    private static final String M_MESSAGE_TYPE_SEE = "MMessageTypeSee";
    //查看了某个消息的按钮
    private static final String M_MESSAGE_TYPE_SEE_BUTTON = "MMessageTypeSeeButton";
    /**
     * 查看了某个类目下的消息
     * 触发时机：在消息列表点击具体类目
     */
    public static void sendMessageTypeSensorsData(String message_type) {
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key instead of storing it, so a null
            // message_type sends the event without that property.
            jsonObject.put("message_type", message_type);//消息类型
            SensorsDataUtils.track(M_MESSAGE_TYPE_SEE, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看了某个消息的按钮
     * 触发时机 ：在某个类目下查看消息时，点击消息下方相应按钮。
     */
    public static void sendMessageTypeButtonSensorsData(String message_type, String message_url) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message_type", message_type);//消息类型
            // A null message_url is likewise left out, while message_type is still sent.
            jsonObject.put("message_url", message_url);    //消息的按钮地址
            SensorsDataUtils.track(M_MESSAGE_TYPE_SEE_BUTTON, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
