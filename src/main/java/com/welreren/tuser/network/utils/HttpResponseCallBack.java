package com.welreren.tuser.network.utils;

/**
 * Answer of an upload: the response text or an error message.
 */
public interface HttpResponseCallBack {
    void response(String result);

    void error(String msg);
}
