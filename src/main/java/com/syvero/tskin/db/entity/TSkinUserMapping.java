/*
 * Holds one row that links a user id to a resource id, plus three spare text columns. The
 * all-field constructor and the no-argument constructor with setters fill the same five fields.
 * Nothing here checks the values.
 */
package com.syvero.tskin.db.entity;

/**
 * The skin a user chose (table skin_user_mapping, keyed by userId).
 */
public class TSkinUserMapping {
    private String userId;
    private String resId;
    /**
     * The three reserved columns only pass through their getters and setters, and no code in this
     * class reads them.
     */
    private String reserved1;
    private String reserved2;
    private String reserved3;

    public TSkinUserMapping() {
    }

    public TSkinUserMapping(String userId, String resId, String reserved1, String reserved2, String reserved3) {
        this.userId = userId;
        this.resId = resId;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public String getReserved3() {
        return reserved3;
    }

    public void setReserved3(String reserved3) {
        this.reserved3 = reserved3;
    }
}
