/*
 * Base type whose four lifecycle hooks are empty no-ops, for subclasses to override as needed.
 */
package com.syvero.tpush.client;

/**
 * 推送客户端 形式
 */

public abstract  class IPushClient {

    public void register(){

    }

    public void unRegister(){

    }

    public void startReceiveNotification(){

    }

    public void stopReceiveNotification(){

    }

    }
