/*
 * Opens the map module through AndroidRouter under the "toon" protocol and "mapProvider"
 * authority. openLocationAtMap shows a given coordinate and chooseLocationAtMap opens a location
 * picker. Both build a parameter map and pass it to callMethod, which adds the activity and only
 * logs the path when the route fails.
 */
package com.syvero.toongine.nativeapi.router.business;

import android.app.Activity;
import android.util.Log;

import com.syvero.adapter.R;
import com.syvero.toongine.utils.constant.BaseConfig;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类用于专门处理跨模块的router调用
 */

public class MapModuleRouter {

    private static final String TAG = MapModuleRouter.class.getSimpleName();
    private static final String ACTIVITY_KEY = "activity";

    /**
     * 根据经纬度打开具体的位置
     *
     * @param activity
     * @param dataMap
     */
    public void openLocationAtMap(Activity activity,
                                  Map<String, Object> dataMap) {
        HashMap<String, Object> param = new HashMap<>();
        // The caller's "latitude" and "longitude" entries are passed on under "lat" and "lon"; a
        // missing entry puts null.
        param.put("lat", dataMap.get("latitude"));
        param.put("lon", dataMap.get("longitude"));
        param.put("title",activity.getString(R.string.toongine_lacation));
        String path = "/openMapShow";
        String protocol = "toon";
        String authority = "mapProvider";
        callMethod(activity, protocol, authority, path, param);
    }

    /**
     * 打开map模块选择具体地址
     *
     * @param activity
     */
    public void chooseLocationAtMap(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enterType", 2);
        params.put("requestCode", BaseConfig.REQUEST_CODE_CHOOSE_LOCATION);
        String path = "/openLocationMap";
        String protocol = "toon";
        String authority = "mapProvider";
        callMethod(activity, protocol, authority, path, params);
    }
    /**
     * 用于跨模块的router调用
     */
    public void callMethod(Activity activity, String protocol, String authority, String path, Map<String, Object> params) {
        // The parameter map is changed in place, so it must be mutable and the caller's own map
        // gains the activity entry.
        params.put(ACTIVITY_KEY, activity);
        // The Reject handler only logs, so a failed route never reports back to the caller.
        AndroidRouter.open(protocol, authority, path, params).call(new Reject() {
            @Override
            public void call(Exception e) {
                Log.i(TAG,"跨模块调用error，路径为：path==" + path);
            }
        });
    }
}
