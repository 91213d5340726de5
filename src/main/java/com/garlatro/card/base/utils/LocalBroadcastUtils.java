package com.garlatro.card.base.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcastUtils {

    /**
     * The three REFRESH_TYPE_* values are the ones meant for the refreshType argument of
     * sendRefreshTCard.
     */
    public static final int REFRESH_TYPE_CREATE_CARD = 1;
    public static final int REFRESH_TYPE_DELETE_CARD = 2;
    public static final int REFRESH_TYPE_UPDATE_CARD = 3;

    /**
     * The broadcast stays inside this app process. Receivers must register for
     * "com.syvero.tcard.update" and read the extras by these exact key names.
     */
    public static void sendRefreshTCard(Context context, String tcardUrl, long cardId, String userDomain, int refreshType) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("com.syvero.tcard.update");
        intent.putExtra("cardId", cardId);
        intent.putExtra("userDomain", userDomain);
        intent.putExtra("tcardUrl", tcardUrl);
        intent.putExtra("refreshType", refreshType);
        localBroadcastManager.sendBroadcast(intent);
    }
}
