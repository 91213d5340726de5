package com.syvero.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solbeto.router.AndroidRouter;
import com.syvero.beijinghuairoutoon.R;

import java.util.HashMap;

/**
 * The launcher screen: shows the splash, then goes on to the main window through
 * toon://splash/displayCompletion.
 */
public class SplashActivity extends Activity {
    static final long SPLASH_MILLIS = 1000;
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
     * thread.
     */
    private void openMain() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", this);
        AndroidRouter.open("toon", "splash", "/displayCompletion", params)
                .callOnSubThread()
                .returnOnMainThread()
                .call();
    }
}
