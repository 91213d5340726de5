/*
 * Loads server-key-to-address entries from a JSON file into the shared DNS cache, one Domain per
 * key. An empty or unreadable file leaves the cache untouched.
 */
package com.syvero.tdns;

import android.text.TextUtils;
import android.util.Log;

import com.syvero.tdns.entitys.Domain;
import com.syvero.tdns.utils.FileReaderWirter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fills the DNS cache from the local DNS file: a JSON object from server key to its addresses,
 * e.g. {"api.notice.example": ["127.0.0.1:18080"]} (a single address may be a plain string).
 */
final class DnsStore {
    private static final String TAG = "DnsStore";

    private DnsStore() {
    }

    static void tryGetHttpDns(ConcurrentHashMap<String, Domain> cache, String localFilePath) {
        String text = FileReaderWirter.readToString(localFilePath);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A parse error part-way ends the loop. Keys already put stay in the cache, the rest are
        // skipped, and the error is only logged.
        try {
            JSONObject table = new JSONObject(text);
            Iterator<String> keys = table.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                List<String> ips = new ArrayList<>();
                Object value = table.get(key);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        ips.add(array.getString(i));
                    }
                } else {
                    ips.add(String.valueOf(value));
                }
                // put replaces any Domain already cached for the key, so that key's round-robin
                // position starts over.
                cache.put(key, new Domain(key, ips));
            }
        } catch (Exception e) {
            Log.w(TAG, "bad DNS file " + localFilePath, e);
        }
    }
}
