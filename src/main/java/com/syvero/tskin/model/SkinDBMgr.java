/*
 * Keeps the local table of skin resource records in step with server data, as a lazily created
 * singleton over a DBAccess keyed by resource ID string. getInstance builds the one instance,
 * which takes its DAO from DBManager's current session and registers itself in DBManager's cache
 * under the full class name. Writes are upserts, where a query by resId decides between update and
 * insert. A batch upsert ends with a pruning pass that removes status "2" records whose local file
 * is gone. destroy clears both the access object and the singleton, so the next getInstance
 * rebuilds it from whatever session DBManager then holds.
 */
package com.syvero.tskin.model;

import android.text.TextUtils;

import com.syvero.tskin.db.BaseDBMgr;
import com.syvero.tskin.db.DBAccess;
import com.syvero.tskin.db.DBManager;
import com.syvero.tskin.db.entity.DaoSession;
import com.syvero.tskin.db.entity.TSkinResource;

import java.io.File;
import java.util.List;

public class SkinDBMgr implements BaseDBMgr {

    /**
     * Null when DBManager had no session at construction time; addOrUpdateRes and findAllReses
     * return early in that case.
     */
    private DBAccess<TSkinResource, String> resAccess;

    /*****
     * get instance of self
     *******/
    private volatile static SkinDBMgr instance;
    public static SkinDBMgr getInstance() {
        if (instance == null) {
            synchronized (SkinDBMgr.class) {
                if (instance == null) {
                    instance = new SkinDBMgr();
                    DBManager.getInstance().addCache(SkinDBMgr.class.getName(), instance);
                }
            }
        }
        return instance;
    }

    private SkinDBMgr() {
        DaoSession daoSession = DBManager.getInstance().getSession();
        if (daoSession != null) {
            this.resAccess = new DBAccess<>(daoSession.getTSkinResourceDao());
        }
    }

    /**
     * @Description:  通过tsknBean的id,新增或更新
     */
    public void addOrUpdateRes(TSkinResource skinBean) {
        if(skinBean == null || resAccess == null) return;
        TSkinResource temporary = resAccess.query(skinBean.getResId());
        if(temporary != null){
            resAccess.update(skinBean);
        }else{
            resAccess.insert(skinBean);
        }
    }

    /**
     * @Description:  批量新增或更新
     */
    public void addOrUpdateReses(List<TSkinResource> list) {
        if (list == null || list.size() == 0) return;
        for (TSkinResource resDir : list) {
            TSkinResource temporary = resAccess.query(resDir.getResId());
            if(temporary != null){
                // Keeps the stored local path, because records built by
                // SkinModel.buildBeanWithTNPBean never set one, so a batch refresh keeps the link
                // to an already downloaded file.
                resDir.setLocalPath(temporary.getLocalPath());
                resAccess.update(resDir);
            }else{
                resAccess.insert(resDir);
            }
        }
        // Runs after all upserts so that records whose new status is "2" are pruned in the same
        // call.
        deleteRes();
    }

    /**
     * @Description:  删除所有下架且本地文件不存在的皮肤
     */
    public void deleteRes() {
        List<TSkinResource> currentList = resAccess.queryAll();
        if (currentList == null || currentList.size() == 0) return;
        for (TSkinResource tBean : currentList) {
            if (TextUtils.equals("2", tBean.getStatus())) {
                // A status "2" record is removed when its local path is empty or names a file that
                // no longer exists; a record whose file is still on disk is kept.
                if(TextUtils.isEmpty(tBean.getLocalPath()) || (!TextUtils.isEmpty(tBean.getLocalPath()) && !new File(tBean.getLocalPath()).exists())) {
                    resAccess.delete(tBean);
                }
            }
        }
    }

    /**
     * @Description:  删除单个皮肤
     */
    public void deleteSingleRes(TSkinResource resourcesDirectory) {
        resAccess.delete(resourcesDirectory);
    }

    /**
     * @Description:  查出来的是全部数据
     */
    public List<TSkinResource> findAllReses() {
        return resAccess != null ? resAccess.queryAll() : null;
    }

    /**
     * @Description:  通过ID查询,查询一个
     */
    public TSkinResource findBeanByResId(String resId) {

        return resAccess.query(resId);
    }
    /**
     * 释放相关资源
     */
    @Override
    public void destroy() {
        resAccess = null;
        instance = null;
    }
}
