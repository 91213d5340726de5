package com.syvero.toongine.common.utils;

import java.util.LinkedHashSet;
import java.util.Set;

/** Flag ids of toon:// protocol routes opened so far. */
public class RouterCachePool {
    private static final Set<String> FLAG_IDS = new LinkedHashSet<>();

    public static synchronized void putFlagId(String flagId) {
        FLAG_IDS.add(flagId);
    }

    public static synchronized boolean hasFlagId(String flagId) {
        return FLAG_IDS.contains(flagId);
    }
}
