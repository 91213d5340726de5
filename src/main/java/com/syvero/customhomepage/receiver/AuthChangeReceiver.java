/*
 * Turns the two certification broadcasts into bus events whose contents are flattened into string
 * maps. `data` reads a JSON extra if it parses, and otherwise reads the whole extras bundle.
 * `onReceive` chooses the event type from the intent action.
 */
package com.syvero.customhomepage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvero.customhomepage.base.view.RxBus;
import com.syvero.customhomepage.event.AuthInfoEvent;
import com.syvero.customhomepage.event.AuthStatusLevelEvent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Certification local broadcasts → home RxBus: "cst.auth.action.auth.info" (extra "authInfo",
 * JSON or the intent's extras) as AuthInfoEvent, "cst.auth.action.auth.level" as
 * AuthStatusLevelEvent.
 */
public class AuthChangeReceiver extends BroadcastReceiver {
    public static final String ACTION_AUTH_INFO = "cst.auth.action.auth.info";
    public static final String ACTION_AUTH_LEVEL = "cst.auth.action.auth.level";

    /**
     * Returns a new map that is never null. For example, an extra of {"level":2} gives
     * {"level":"2"}, since `optString` turns every value into a string. If the extra is null or
     * not valid JSON, each extra of the intent is added with `String.valueOf`, which includes the
     * JSON extra's own raw text. Any keys already taken from JSON that failed partway stay in the
     * map. With no extras, the map is empty.
     */
    static Map<String, String> data(Intent intent, String jsonExtra) {
        Map<String, String> map = new HashMap<>();
        String json = intent.getStringExtra(jsonExtra);
        if (json != null) {
            try {
                JSONObject obj = new JSONObject(json);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    map.put(k, obj.optString(k));
                }
                return map;
            } catch (Exception ignored) {
                // not JSON: the extras are read instead
            }
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String k : extras.keySet()) {
                Object v = extras.get(k);
                map.put(k, v == null ? null : String.valueOf(v));
            }
        }
        return map;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored. The "authLevel" extra is read in the same way for the level
        // event.
        if (ACTION_AUTH_INFO.equals(intent.getAction())) {
            RxBus.getInstance().send(AuthInfoEvent.getAuthInfoEvent(data(intent, "authInfo")));
        } else if (ACTION_AUTH_LEVEL.equals(intent.getAction())) {
            RxBus.getInstance().send(AuthStatusLevelEvent.getAuthStatusLevelEvent(data(intent, "authLevel")));
        }
    }
}
