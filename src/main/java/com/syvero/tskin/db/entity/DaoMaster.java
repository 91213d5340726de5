/*
 * Entry point of the skin database for greenDAO: it creates or drops both skin tables together,
 * registers both DAOs under schema version 1, and opens sessions that share the registered DAO
 * configs.
 */
package com.syvero.tskin.db.entity;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the skin schema (greenDAO): the skin list and the per-user choice.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        TSkinResourceDao.createTable(db, ifNotExists);
        TSkinUserMappingDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        TSkinResourceDao.dropTable(db, ifExists);
        TSkinUserMappingDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TSkinResourceDao.class);
        registerDaoClass(TSkinUserMappingDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope keeps one entity object per key within that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
