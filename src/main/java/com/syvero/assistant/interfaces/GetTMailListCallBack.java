package com.syvero.assistant.interfaces;

import java.util.List;

/**
 * Receives the tmail addresses of the logged-in user.
 */
public interface GetTMailListCallBack {
    void getTmailList(List<String> tmail);
}
