package com.calsatec.sdk.listener;

import com.calsatec.sdk.message.CTNMessage;

import java.util.HashMap;

/**
 * Events of the messaging SDK handed to the app's message docker.
 */
public interface ChatCallback {

    /**
     * Timing / analytics record of the SDK.
     */
    void daInfo(String timingName, HashMap<String, String> attrs);

    /**
     * 1 unread changed, 2 group sync, 3 group member sync, 4 session change, ...
     */
    void noticeEvent(int event, int type, String data);

    void onFilterNoticeMsg(int category, int subId, CTNMessage message, String action);

    void onSyncedMessage(CTNMessage bean, boolean isOffLine);

    void onDBInited();

    void onHotSessionResp();
}
