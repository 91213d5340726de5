/*
 * Caches forum data as JSON in one SQLite table of the shared content database, one row per group
 * id, card id and kind. put serializes any object with Gson and replaces the row for its key; get
 * reads that row back into the requested type, or returns null when none exists. Group-wide kinds
 * (basic, apps, recommend) are stored with an empty card id, while the member and appMember kinds
 * also carry the card id.
 */
package com.syvero.forum.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.forum.bean.TNPGetListRegisterAppOutput;
import com.syvero.forum.bean.TNPToonAppListOutput;
import com.syvero.forum.bean.group.TNPGroupCardListOutput;
import com.syvero.forum.bean.group.TNPGroupOutputForm;
import com.welreren.content.business.db.DBManager;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Local cache of forum info (basic info, registered apps, recommendation, members) in the content
 * database: one JSON value per group, card and kind.
 */
public class ForumInfoDBMgr {
    private static final String TABLE = "forum_info_cache";
    private static final ForumInfoDBMgr INSTANCE = new ForumInfoDBMgr();
    private final Gson mGson = new Gson();

    public static ForumInfoDBMgr getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase db() {
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (group_id TEXT, card_id TEXT, kind TEXT, json TEXT, PRIMARY KEY (group_id, card_id, kind))");
        return db;
    }

    /**
     * A null card id is stored as an empty string because SQLite treats NULLs in a non-integer
     * primary key as distinct, so a replace would never find the old row and an = ? lookup could
     * not match it.
     */
    private void put(String groupId, String cardId, String kind, Object value) {
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        values.put("card_id", cardId == null ? "" : cardId);
        values.put("kind", kind);
        values.put("json", mGson.toJson(value));
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private <T> T get(String groupId, String cardId, String kind, Type type) {
        Cursor c = db().query(TABLE, new String[]{"json"}, "group_id = ? AND card_id = ? AND kind = ?",
                new String[]{String.valueOf(groupId), cardId == null ? "" : cardId, kind}, null, null, null);
        try {
            // No row gives null; otherwise Gson decodes the stored JSON into the given type.
            return c.moveToFirst() ? mGson.<T>fromJson(c.getString(0), type) : null;
        } finally {
            c.close();
        }
    }

    public TNPGroupOutputForm getGroupBasicInfo(String groupId) {
        return get(groupId, null, "basic", TNPGroupOutputForm.class);
    }

    public List<TNPGetListRegisterAppOutput> getRegisteredApps(String groupId) {
        // The anonymous TypeToken keeps the list's element type so Gson builds
        // TNPGetListRegisterAppOutput objects rather than maps.
        return get(groupId, null, "apps", new TypeToken<List<TNPGetListRegisterAppOutput>>() {
        }.getType());
    }

    public TNPToonAppListOutput getGroupRecommend(String groupId) {
        return get(groupId, null, "recommend", TNPToonAppListOutput.class);
    }

    public void addOrUpdateGroupBasicInfo(String groupId, TNPGroupOutputForm groupInfo) {
        put(groupId, null, "basic", groupInfo);
    }

    public void addOrUpdateGroupRegisterApp(String groupId, List<TNPGetListRegisterAppOutput> registerApps) {
        put(groupId, null, "apps", registerApps);
    }

    public void insertOrUpdateGroupMember(String groupId, String cardId, TNPGroupCardListOutput members) {
        put(groupId, cardId, "member", members);
    }

    /**
     * Takes the card id first, unlike insertOrUpdateGroupMember, but both store under the same
     * group and card key with separate kinds.
     */
    public void insertOrUpdateGroupAppMember(String cardId, String groupId, TNPGroupCardListOutput members) {
        put(groupId, cardId, "appMember", members);
    }

    public TNPGroupCardListOutput getGroupMember(String cardId, String groupId) {
        return get(groupId, cardId, "member", TNPGroupCardListOutput.class);
    }
}
