/*
 * Owns the single greenDAO connection for the notice box. open builds a per-user database file, a
 * DaoMaster and a DaoSession. The DAO getters open lazily when no session exists. close drops
 * every cached reference so that the next getter reopens from scratch, and reset runs close then
 * open.
 */
package com.syvero.tnoticebox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syvero.base.utils.DLog;
import com.syvero.tnoticebox.util.BoxSpUtils;
import com.syvero.tutils.TAppManager;

import org.greenrobot.greendao.database.Database;

/**
 * A one-constant enum gives a process-wide singleton, so all callers share db, session and helper.
 */
public enum BoxDbService {
    INSTANCE;

    private SQLiteDatabase db;
    private DaoSession session;
    private SQLiteOpenHelper helper;

    String DB_NAME = "NoticeBox.db";

    MsgItemDao messageDao;
    SessionItemDao sessionItemDao;

    public static BoxDbService getInstance() {
        return INSTANCE;
    }

    public void open() {
        // The file name is prefixed with the current user id, so each user gets a separate
        // database; for a user id of 42 the file is 42NoticeBox.db.
        String roomDbName = BoxSpUtils.getInstance().getUserId() + DB_NAME;

        DLog.d("====db.open:" + roomDbName);
        helper = new SQLiteOpenHelper(TAppManager.getContext(), roomDbName);
        db = helper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        session = mDaoMaster.newSession();
        // Only messageDao is filled here; sessionItemDao stays null until getSessionItemDao reads
        // it from the session.
        messageDao = session.getMsgItemDao();
    }

    public MsgItemDao getMessageDao() {
        // The first call after close or at startup finds both fields null, opens the database and
        // then caches the DAO.
        if (messageDao == null) {
            if (session == null) {
                open();
            }
            messageDao = session.getMsgItemDao();
        }
        return messageDao;
    }

    public SessionItemDao getSessionItemDao() {
        if (sessionItemDao == null) {
            if (session == null) {
                open();
            }
            sessionItemDao = session.getSessionItemDao();
        }
        return sessionItemDao;
    }

    /**
     * Clearing the session empties both identity caches before the helper closes the connection.
     * Any exception is printed and not rethrown, so callers cannot tell whether close succeeded.
     */
    public void close() {
        try {
            if (session != null) {
                session.clear();
            }
            if (helper != null) {
                helper.close();
            }
            helper = null;
            db = null;
            session = null;
            sessionItemDao = null;
            messageDao = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reopening computes the file name again, so a changed user id takes effect and the new user's
     * database is used.
     */
    public void reset() {
        close();
        open();
    }

    private class SQLiteOpenHelper extends DaoMaster.OpenHelper {

        public SQLiteOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onCreate(Database db) {
            // Passing true creates the tables with IF NOT EXISTS, so an existing file keeps its
            // data.
            DaoMaster.createAllTables(db, true);
        }
    }
}
