/*
 * Holds one AssistantMessageDao per session, built from a clone of the config DaoMaster
 * registered. Because of the clone, each session has its own identity scope. Registering the DAO
 * lets the session's generic entity calls for AssistantMessage reach it.
 */
package com.syvero.assistant.greendao.gen;

import com.syvero.assistant.db.entity.AssistantMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the assistant database (greenDAO style).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig assistantMessageDaoConfig;
    private final AssistantMessageDao assistantMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // DaoMaster must have registered AssistantMessageDao, or the lookup returns null. Cloning
        // keeps this session's cached entities apart from other sessions.
        assistantMessageDaoConfig = daoConfigMap.get(AssistantMessageDao.class).clone();
        assistantMessageDaoConfig.initIdentityScope(type);
        assistantMessageDao = new AssistantMessageDao(assistantMessageDaoConfig, this);
        registerDao(AssistantMessage.class, assistantMessageDao);
    }

    public void clear() {
        // Empties this session's cached entities, so the next reads load fresh objects from the
        // database.
        assistantMessageDaoConfig.clearIdentityScope();
    }

    public AssistantMessageDao getAssistantMessageDao() {
        return assistantMessageDao;
    }
}
