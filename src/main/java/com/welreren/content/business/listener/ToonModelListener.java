package com.welreren.content.business.listener;

/**
 * Result of a server call made for a router caller.
 */
public interface ToonModelListener<T> {

    void onSuccess(Object sender, T data);

    void onFail(int code);
}
