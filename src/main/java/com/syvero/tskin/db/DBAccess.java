/*
 * Thin wrapper that forwards load, loadAll, insert, update and delete to one greenDAO AbstractDao.
 */
package com.syvero.tskin.db;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Key-based access to one greenDAO table.
 */
public class DBAccess<T, K> {
    private final AbstractDao<T, K> dao;

    public DBAccess(AbstractDao<T, K> dao) {
        this.dao = dao;
    }

    public T query(K key) {
        // A null key returns null without reaching the DAO.
        return key == null ? null : dao.load(key);
    }

    public List<T> queryAll() {
        return dao.loadAll();
    }

    public void insert(T entity) {
        dao.insert(entity);
    }

    public void update(T entity) {
        dao.update(entity);
    }

    public void delete(T entity) {
        dao.delete(entity);
    }
}
