/*
 * Receives a logout result as a single int.
 */
package com.syvero.tcloud.listener;

/**
 * 登出监听
 */
public interface LogoutListener {

    void result(int logout_first);
}
