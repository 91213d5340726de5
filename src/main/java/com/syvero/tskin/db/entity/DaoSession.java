/*
 * Builds a greenDAO session holding one DAO each for TSkinResource and TSkinUserMapping. The
 * constructor clones each shared DaoConfig from the map and gives the clone its own identity
 * scope, so entity caching is held per session.
 */
package com.syvero.tskin.db.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tSkinResourceDaoConfig;
    private final DaoConfig tSkinUserMappingDaoConfig;

    private final TSkinResourceDao tSkinResourceDao;
    private final TSkinUserMappingDao tSkinUserMappingDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps identity-scope state off the shared config; a missing map entry makes get
        // return null and this call throw.
        tSkinResourceDaoConfig = daoConfigMap.get(TSkinResourceDao.class).clone();
        tSkinResourceDaoConfig.initIdentityScope(type);

        tSkinUserMappingDaoConfig = daoConfigMap.get(TSkinUserMappingDao.class).clone();
        tSkinUserMappingDaoConfig.initIdentityScope(type);

        tSkinResourceDao = new TSkinResourceDao(tSkinResourceDaoConfig, this);
        tSkinUserMappingDao = new TSkinUserMappingDao(tSkinUserMappingDaoConfig, this);

        // Registration lets the base session route insert, update and load calls to the right DAO
        // by entity class.
        registerDao(TSkinResource.class, tSkinResourceDao);
        registerDao(TSkinUserMapping.class, tSkinUserMappingDao);
    }
    
    /**
     * Empties both identity caches, so later loads read rows from the database instead of
     * returning cached objects.
     */
    public void clear() {
        tSkinResourceDaoConfig.clearIdentityScope();
        tSkinUserMappingDaoConfig.clearIdentityScope();
    }

    public TSkinResourceDao getTSkinResourceDao() {
        return tSkinResourceDao;
    }

    public TSkinUserMappingDao getTSkinUserMappingDao() {
        return tSkinUserMappingDao;
    }

}
