/*
 * Result and failure callback through which ContactEnlargeService reports each request.
 */
package com.garlatro.contact.newfriend;

public interface ContactNetCallBack {
    void onResponse(Object result);

    void onFailure(int errorCode, String errorMsg, Throwable t);
}
