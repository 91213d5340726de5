package com.calsatec.module.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the floating chat head on screen. Each start updates it from the extras avatarId,
 * talker, myFeedId, chatType and count; stopping the service removes it.
 */
public class ChatHeadService extends Service {

    private ChatHeadPopWindow mPopWindow;

    @Override
    public void onCreate() {
        super.onCreate();
        mPopWindow = new ChatHeadPopWindow(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            mPopWindow.updateHead(intent.getStringExtra("avatarId"), intent.getStringExtra("talker"),
                    intent.getStringExtra("myFeedId"), intent.getIntExtra("chatType", 0), intent.getIntExtra("count", 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mPopWindow.destroyWindow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
