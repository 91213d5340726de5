/*
 * Maps the JSON content of input-app messages to numeric item and content types. getItemType
 * parses content into an InputAppReceiverEntity and chooses a type by showType. Most cases return
 * a positive number for the user's own messages (myMsg == 1) and a negative one otherwise.
 * getBodyType returns a map of content and contentType and rewrites qualifying type-801 messages
 * into their inner showContent and a reduced type.
 */
package com.garlatro.inputapp;

import com.garlatro.inputapp.entity.InputAppReceiverEntity;
import com.syvero.tutils.JsonConversionUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InputBoardItemUtil {
    /**
     * 根据showType获取Item的type值
     */
    public static int getItemType(String content, int myMsg) {
        // Kept when the content does not parse or the showType is not listed, e.g. showType 109
        // returns 801.
        int itemType = 801;
        InputAppReceiverEntity inputAppReceiverEntity = JsonConversionUtil.fromJson(content, InputAppReceiverEntity.class);
        if (inputAppReceiverEntity != null) {
            switch (inputAppReceiverEntity.getShowType()) {
                case 1:
                    itemType = 9802;
                    break;
                case 100:
                    itemType = 9803;
                    break;
                case 101:
                    // Unlike the other cases, a 101 from someone else maps to -99 rather than -1.
                    itemType = myMsg==1?1:-99;
                    break;
                case 102:
                    itemType = myMsg==1?2:-2;
                    break;
                case 103:
                    itemType = myMsg==1?3:-3;
                    break;
                case 104:
                    itemType = myMsg==1?4:-4;
                    break;
                case 105:
                    itemType = myMsg==1?5:-5;
                    break;
                case 106:
                    // Types 106 and 107 ignore myMsg and give the same result for either sender.
                    itemType = 6;
                    break;
                case 107:
                    itemType = 7;
                     break;
                case 108:
                    itemType = myMsg==1?8:-8;
                    break;
                case 110:
                    itemType = myMsg==1?10:-10;
                    break;
            }
        }
        return itemType;
    }

    public static HashMap<String, Object> getBodyType(String content, int contentType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("contentType", contentType);
        // Any other content type, or null content, returns the inputs unchanged.
        if (content != null && contentType == 801) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Accepts showType 101 through 129; e.g. showType 105 becomes contentType 5, with
                // content replaced by showContent as a string.
                if (jsonObject.has("showType") && jsonObject.getInt("showType") > 100 && jsonObject.getInt("showType") < 130) {
                    int type = jsonObject.getInt("showType") - 100;
                    map.put("content", jsonObject.get("showContent").toString());
                    map.put("contentType", type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
