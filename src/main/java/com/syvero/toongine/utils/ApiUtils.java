package com.syvero.toongine.utils;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * Parameters of a JS call as a map (JSON object of the page: numbers, booleans and strings as
 * they are, arrays as JSONArray). The Context forms add it as "activity" (and "context"), the
 * request-code form also adds "requestCode" — ready for AndroidRouter.
 */
public class ApiUtils {

    public static HashMap<String, Object> genParamsMap(String json) {
        return FileHelper.toHashMap(json);
    }

    public static HashMap<String, Object> genParamsMap(Context context, String json) {
        HashMap<String, Object> map = genParamsMap(json);
        map.put("activity", context);
        map.put("context", context);
        return map;
    }

    public static HashMap<String, Object> genParamsMap(Activity activity, int requestCode, String json) {
        HashMap<String, Object> map = genParamsMap(activity, json);
        map.put("requestCode", requestCode);
        return map;
    }
}
