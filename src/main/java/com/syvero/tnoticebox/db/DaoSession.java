/*
 * Session for the two entity DAOs. The constructor takes a shared config map, gives each DAO its
 * own copy with an identity scope of the requested type, and registers each DAO for its entity
 * class. BoxDbService obtains the DAOs through the getters and calls clear before closing.
 */
package com.syvero.tnoticebox.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig msgItemDaoConfig;
    private final DaoConfig sessionItemDaoConfig;

    private final MsgItemDao msgItemDao;
    private final SessionItemDao sessionItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is not shared through the map
        // entries. Both DAOs must be present in the map, because a missing entry would fail on
        // clone.
        msgItemDaoConfig = daoConfigMap.get(MsgItemDao.class).clone();
        msgItemDaoConfig.initIdentityScope(type);

        sessionItemDaoConfig = daoConfigMap.get(SessionItemDao.class).clone();
        sessionItemDaoConfig.initIdentityScope(type);

        msgItemDao = new MsgItemDao(msgItemDaoConfig, this);
        sessionItemDao = new SessionItemDao(sessionItemDaoConfig, this);

        registerDao(MsgItem.class, msgItemDao);
        registerDao(SessionItem.class, sessionItemDao);
    }

    /**
     * Empties only the in-memory entity caches of both DAOs; no database rows are touched.
     */
    public void clear() {
        msgItemDaoConfig.clearIdentityScope();
        sessionItemDaoConfig.clearIdentityScope();
    }

    public MsgItemDao getMsgItemDao() {
        return msgItemDao;
    }

    public SessionItemDao getSessionItemDao() {
        return sessionItemDao;
    }
}
