/*
 * Generic one-method callback that hands a single value of type T.
 */
package com.garlatro.contact.newfriend.interfaces;

/**
 * 回调接口
 */
public interface BasicCallback<T> {
    void callback(T t);
}
