package com.syvero.customhomepage.util;

import com.syvero.customhomepage.bean.FirstPageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** "My services" as shown: each app once (first occurrence kept), entries without an id dropped, at most 7. */
public class HomepageRecentlyUsedDataUtils {
    public static final int MAX = 7;

    public static List<FirstPageInfo> getList(List<FirstPageInfo> apps) {
        Map<Object, FirstPageInfo> unique = new LinkedHashMap<>();
        if (apps != null) {
            for (FirstPageInfo app : apps) {
                Object key = app.getAppId() != null ? app.getAppId() : app.getId();
                if (key != null && !unique.containsKey(key) && unique.size() < MAX) {
                    unique.put(key, app);
                }
            }
        }
        return new ArrayList<>(unique.values());
    }
}
