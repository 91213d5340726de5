package com.garlatro.bean;

import java.io.Serializable;

/**
 * Search results handed to the "more results" screen: the object and what kind it is
 * (1 contacts, 2 groups).
 */
public class SearchCommonBean<T> implements Serializable {
    private T object;
    private int objectType;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
