package com.syvero.tskin.db;

/**
 * A table manager kept in DBManager's cache, released when the database closes.
 */
public interface BaseDBMgr {
    void destroy();
}
