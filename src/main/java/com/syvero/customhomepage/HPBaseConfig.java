/*
 * Loads a JSON settings file from assets into a key-value map and serves typed lookups with
 * caller-supplied fallbacks. init reads and parses the file on an IO thread and swaps the map on
 * the main thread. Getters called before that finishes see only the initial empty map plus any
 * register entries. A successful load replaces the whole map, which drops values registered
 * earlier. Each typed getter catches conversion failures, logs them and returns the fallback.
 */
package com.syvero.customhomepage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.customhomepage.commonlib.log.LogFactory;
import com.syvero.customhomepage.util.Fileutils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * assets中的json配置
 */
public class HPBaseConfig {
    private static final String TAG = HPBaseConfig.class.getSimpleName();

    /**
     * This path is resolved against the assets root by Fileutils.getJSONFromAsset.
     */
    private static final String FILE_NAME = "LEGO_MODULES_CONFIG/com_syvero_customhomepage/hp_base_config.json";

    public static final String IS_SHOW_HPITEM_HEADER_SELECTER = "isShowHPItemHeaderSelecter";
    public static final String IS_MANAGER_MYAPPS_SET_DATA = "isManagerMyappsSetData";   //是否可以设置数据
    public static final String IS_SHOW_HP_AUTH_QRCODE = "isShowHPAuthQRcode";
    /**
     * Starts empty, so every getter returns its fallback until a load succeeds or register adds
     * the key.
     */
    private Map baseConfigs = new HashMap();

    /**
     * 获取配置文件
     */
    public void init() {
        Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                Map<String, Object> baseConfigs = null;
                try {
                    // Any read or parse failure is logged and leaves baseConfigs null. An empty
                    // file also leaves it null.
                    String baseConfig = Fileutils.getJSONFromAsset(FILE_NAME);
                    if (!TextUtils.isEmpty(baseConfig)) {
                        // Removes text from "//" (unless it follows ':') through the following line-break
                        // character, so a JSON file carrying line comments can still be parsed by Gson.
                        baseConfig = baseConfig.replaceAll("(?<!:)//.*[\\n|\\r\\n]", "");
                        // With Object as the value type, Gson parses every JSON number as a
                        // Double, so 3 arrives as 3.0. This is why getInt and getLong convert
                        // through Number.
                        baseConfigs = new Gson().fromJson(baseConfig, new TypeToken<Map<String, Object>>() {}.getType());
                    }
                } catch (Exception e) {
                    LogFactory.getInstance().d(TAG, "init", e.fillInStackTrace());
                }
                subscriber.onNext(baseConfigs);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> stringObjectMap) {
                        // A null result from an empty or failed load is ignored, so the current
                        // map stays in place.
                        if (stringObjectMap != null)
                            HPBaseConfig.this.baseConfigs = stringObjectMap;
                    }
                });
    }

    public void register(String attach, Object data) {
        baseConfigs.put(attach, data);
    }

    public String getString(String pathKey, String failback) {
        String value = failback;
        try {
            // Returns failback for a missing key or a value that is not a String.
            if (baseConfigs.get(pathKey) != null)
                value = (String) baseConfigs.get(pathKey);
        } catch (Exception e) {
            LogFactory.getInstance().d(TAG, "getString", e.fillInStackTrace());
        }
        return value;
    }

    public int getInt(String pathKey, int failback) {
        int value = failback;
        try {
            // Returns failback for a missing key or a non-numeric value. Any Number, including
            // Doubles parsed from the file, is converted to int.
            value = ((Number) baseConfigs.get(pathKey)).intValue();
        } catch (Exception e) {
            LogFactory.getInstance().d(TAG, "getInt", e.fillInStackTrace());
        }
        return value;
    }

    public long getLong(String pathKey, long failback) {
        long value = failback;
        try {
            // Converts any Number by truncation, so 2.9 becomes 2. A missing key throws a
            // NullPointerException, which is caught, and the fallback is returned.
            value = ((Number) baseConfigs.get(pathKey)).longValue();
        } catch (Exception e) {
            LogFactory.getInstance().d(TAG, "getLong", e.fillInStackTrace());
        }
        return value;
    }

    public boolean getBoolean(String pathKey, boolean failback) {
        boolean value = failback;
        try {
            // The cast unboxes a Boolean. A string such as "true" or a missing key throws, and the
            // fallback is returned.
            value = (boolean) baseConfigs.get(pathKey);
        } catch (Exception e) {
            LogFactory.getInstance().d(TAG, "getBoolean", e.fillInStackTrace());
        }
        return value;
    }

    public double getDouble(String pathKey, double failback) {
        double value = failback;
        try {
            // Only a Double unboxes here. Numbers parsed from the file qualify, but an Integer put
            // through register falls back.
            value = (double) baseConfigs.get(pathKey);
        } catch (Exception e) {
            LogFactory.getInstance().d(TAG, "getDouble", e.fillInStackTrace());
        }
        return value;
    }

    /**
     * Returns the raw stored value without conversion, or null for a missing key.
     */
    public Object get(String attach) {
        return baseConfigs.get(attach);
    }

    private HPBaseConfig() {
    }

    public static HPBaseConfig newInstance() {
        return Hodler.INSTANCE;
    }

    public static class Hodler {
        public static final HPBaseConfig INSTANCE = new HPBaseConfig();
    }

    /**
     * Builds a flat map from a JSON string using org.json, where nested objects stay as JSONObject
     * values. Malformed input is printed and yields null.
     */
    private Map getMap(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            Iterator keyIter = jsonObject.keys();
            String key;
            Object value;
            Map valueMap = new HashMap();
            while (keyIter.hasNext()) {
                key = (String) keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
