package com.syvero.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.prinoren.core.LegoSystemTopics;
import com.prinoren.mq.LegoTopicProviders;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.beijinghuairoutoon.R;

import java.util.HashMap;

/**
 * The launcher screen: shows the splash, then goes on to the main window through
 * toon://splash/displayCompletion.
 */
public class SplashActivity extends Activity {
    static final long SPLASH_MILLIS = 1000;
    private static final String MAIN_WINDOW = "com.ui.template.bottom.tab.WindowTemplateActivity";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            openMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_splash);
        handler.postDelayed(next, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }

    /**
     * The splash provider's end of the splash (login topic, then the main window), off the main
     * thread; when that route fails, what it does is done here.
     */
    private void openMain() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", this);
        AndroidRouter.open("toon", "splash", "/displayCompletion", params)
                .callOnSubThread()
                .returnOnMainThread()
                .call(new Reject() {
                    @Override
                    public void call(Exception e) {
                        openMainDirectly();
                    }
                });
    }

    private void openMainDirectly() {
        LegoTopicProviders.get(LegoSystemTopics.class).loginEvent(getApplication(), new HashMap<String, Object>());
        try {
            Intent intent = new Intent(this, Class.forName(MAIN_WINDOW));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ClassNotFoundException notBuilt) {
            return;
        }
        finish();
    }
}
