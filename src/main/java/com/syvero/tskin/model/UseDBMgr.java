/*
 * Stores the current user's chosen skin as one mapping row per user, keyed by the user ID that
 * UserModuleRouter reports at each call. Like SkinDBMgr it is a lazily built singleton that takes
 * its DAO from DBManager's session and registers itself in DBManager's cache, and destroy clears
 * it so the next getInstance starts over.
 */
package com.syvero.tskin.model;

import com.syvero.tskin.db.BaseDBMgr;
import com.syvero.tskin.db.DBAccess;
import com.syvero.tskin.db.DBManager;
import com.syvero.tskin.db.entity.DaoSession;
import com.syvero.tskin.db.entity.TSkinUserMapping;
import com.syvero.tskin.router.UserModuleRouter;

public class UseDBMgr implements BaseDBMgr {

    /**
     * Null when DBManager had no session when the singleton was built.
     */
    private DBAccess<TSkinUserMapping, String> dbAccess;
    private UseDBMgr() {

        DaoSession daoSession = DBManager.getInstance().getSession();
        if (daoSession != null) {
            this.dbAccess = new DBAccess<>(daoSession.getTSkinUserMappingDao());
        }
    }

    private volatile static UseDBMgr instance;

    /*****
     * get instance of self
     *******/
    public static UseDBMgr getInstance() {
        if (instance == null) {
            // The lock object is the class itself, and the cache key is the simple name,
            // unlike SkinDBMgr.
            synchronized (UseDBMgr.class) {
                if (instance == null) {
                    instance = new UseDBMgr();
                    DBManager.getInstance().addCache(UseDBMgr.class.getSimpleName(), instance);
                }
            }
        }
        return instance;
    }


    public TSkinUserMapping findBeanByUseID() {
        // The user ID is read anew on every call rather than kept in a field.
        UserModuleRouter userModuleRouter = new UserModuleRouter();
        String id = userModuleRouter.getUserId();
        return dbAccess.query(id);
    }

    public void addOrUpdateChecked(String tReS) {
        UserModuleRouter userModuleRouter = new UserModuleRouter();
        String id = userModuleRouter.getUserId();
        TSkinUserMapping useBean = new TSkinUserMapping();
        useBean.setUserId(id);
        useBean.setResId(tReS);
        // The lookup only chooses between insert and update; either way the user's row ends up
        // holding the given resId.
        if(dbAccess.query(id) != null){
            dbAccess.update(useBean);
        }else {
            dbAccess.insert(useBean);
        }

    }

    /**
     * 释放相关资源
     */
    @Override
    public void destroy() {
        instance = null;
        dbAccess = null;
    }
}
