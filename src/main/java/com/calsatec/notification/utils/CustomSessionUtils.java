/*
 * Keeps the session list's custom cells as one JSON array in the preferences, matched by session
 * id: putCustomSessionData merges or replaces cells, buildCustomSessionList reads them back and
 * removeCustomSession drops one. Every public method is synchronized on the class and works
 * through read and write, so the stored array is what counts. sCustomSessions is only a snapshot
 * of the last build; each build refreshes it and each removal trims it.
 */
package com.calsatec.notification.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.notification.bean.TNNoticeCustomCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom cells of the session list, kept in the preferences as a JSON array of
 * TNNoticeCustomCell.
 */
public class CustomSessionUtils {

    private static final String TAG = CustomSessionUtils.class.getSimpleName();
    private static final String KEY_CUSTOM_SESSION = "custom_session_data";

    private static final List<TNNoticeCustomCell> sCustomSessions = new ArrayList<>();

    /**
     * Adds the cells of a JSON array (or replaces them all when clear is set; a null array with
     * clear keeps the stored cells).
     */
    public static synchronized void putCustomSessionData(String json, boolean clear) {
        // With clear set, the merge starts from an empty list, so the new cells replace the stored
        // ones; without it, the merge starts from the stored cells.
        List<TNNoticeCustomCell> cells = clear ? new ArrayList<TNNoticeCustomCell>() : read();
        if (TextUtils.isEmpty(json)) {
            // An empty json with clear returns before writing, so the stored cells stay as they
            // are; without clear it falls through and writes the stored cells back unchanged.
            if (clear) {
                return;
            }
        } else {
            try {
                List<TNNoticeCustomCell> added = new Gson().fromJson(json, new TypeToken<List<TNNoticeCustomCell>>() {
                }.getType());
                if (added != null) {
                    for (TNNoticeCustomCell cell : added) {
                        // An incoming cell replaces any cell with the same session id and moves to
                        // the end; for example, stored [a, b] plus [a'] gives [b, a'].
                        remove(cells, cell.getSessionId());
                        cells.add(cell);
                    }
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "custom session data is illegal");
                // Invalid JSON returns before write, so the store is left untouched.
                return;
            }
        }
        write(cells);
    }

    /**
     * The stored cells, as the list shows them.
     */
    public static synchronized List<TNNoticeCustomCell> buildCustomSessionList() {
        sCustomSessions.clear();
        sCustomSessions.addAll(read());
        // The caller gets a copy, so changing the returned list does not change sCustomSessions.
        return new ArrayList<>(sCustomSessions);
    }

    public static synchronized void removeCustomSession(TNNoticeCustomCell cell) {
        if (cell == null) {
            return;
        }
        List<TNNoticeCustomCell> cells = read();
        remove(cells, cell.getSessionId());
        write(cells);
        remove(sCustomSessions, cell.getSessionId());
    }

    private static void remove(List<TNNoticeCustomCell> cells, String sessionId) {
        // The loop walks backwards so that a removal does not shift the entries still to be
        // checked, and it removes every match, not just the first.
        for (int i = cells.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(cells.get(i).getSessionId(), sessionId)) {
                cells.remove(i);
            }
        }
    }

    private static List<TNNoticeCustomCell> read() {
        String json = SharedPreferencesUtil.getInstance().getObject(KEY_CUSTOM_SESSION, String.class);
        if (!TextUtils.isEmpty(json)) {
            try {
                List<TNNoticeCustomCell> cells = new Gson().fromJson(json, new TypeToken<List<TNNoticeCustomCell>>() {
                }.getType());
                if (cells != null) {
                    return cells;
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "stored custom sessions are illegal");
            }
        }
        // Data that is missing or unreadable reads as an empty ArrayList, so callers can add to
        // it.
        return new ArrayList<>();
    }

    private static void write(List<TNNoticeCustomCell> cells) {
        SharedPreferencesUtil.getInstance().setObject(KEY_CUSTOM_SESSION, new Gson().toJson(cells));
    }
}
