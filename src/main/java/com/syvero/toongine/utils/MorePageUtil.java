/*
 * Keeps one process-wide HashMap from Activity to an Integer page id, reached through a lazily
 * created singleton. Callers add, look up, remove or clear ids by Activity key.
 */
package com.syvero.toongine.utils;

import android.app.Activity;

import java.util.HashMap;

/**
 * 保存页面的pageId
 */

public class MorePageUtil {
    /**
     * volatile lets the double-checked lock in getSingleton hand other threads a fully built
     * instance.
     */
    private static volatile MorePageUtil singleton;
    private HashMap<Activity, Integer> pageIds = new HashMap<> ();
    private MorePageUtil(){
        pageIds = new HashMap<> ();
    }

    public static MorePageUtil getSingleton(){
        if(singleton == null) {
            synchronized (MorePageUtil.class) {
                if (singleton == null) {
                    singleton = new MorePageUtil();
                }
            }
        }
        return singleton;
    }

    public void addPageId(Activity activity, Integer id){
        // Adding an id for an Activity already present replaces its old id.
        if(pageIds != null){
            pageIds.put(activity, id);
        }
    }

    /**
     * Returns null when no id was added for this activity, or after it was removed or cleared.
     */
    public Integer getPageId(Activity activity){
        return pageIds.get(activity);
    }

    public void removePageId(Activity activity){
        pageIds.remove(activity);
    }

    public void clearPageIds(){
        pageIds.clear();
    }
}
