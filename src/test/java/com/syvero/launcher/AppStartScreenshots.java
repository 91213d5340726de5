/*
 * Walks through the app's start and saves a screenshot at each stage. It captures the splash after
 * 200 ms, then the main window once the splash time has passed and the first activity it starts is
 * opened, then one image per tab after tapping it. Each saved path is printed. If the splash
 * starts nothing within 15 seconds, the test prints a note and ends without failing.
 */
package com.syvero.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.beijinghuairoutoon.R;
import com.syvero.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: starts the app from its launcher activity with the stub server running and
 * saves a screenshot of each window it shows under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartScreenshots {
    /**
     * A relative path, so it resolves against the test run's working directory.
     */
    private static final File DIR = new File("target/screenshots");

    @Test
    public void startTheApp() throws Exception {
        // Started before launch so it is already running when the splash comes up.
        StubServer.get().start();
        Activity splash = AppStart.launch().get();
        AppStart.idle(200);
        System.out.println("window: " + AppStart.screenshot(splash, new File(DIR, "01-splash.png")));

        AppStart.idle(SplashActivity.SPLASH_MILLIS);
        Intent next = AppStart.nextStarted(15000);
        if (next == null) {
            System.out.println("the splash opened nothing");
            return;
        }
        Activity main = AppStart.open(next).get();
        AppStart.idle(1000);
        System.out.println("window: " + AppStart.screenshot(main, new File(DIR, "02-main.png")));

        ViewGroup tabs = main.findViewById(R.id.tabLayout);
        // Child 0 is skipped because the window as first shown is already saved as 02-main.png. i
        // + 2 keeps numbering after it: i = 1 gives 03-main-tab1.png and i = 5 gives
        // 07-main-tab5.png.
        for (int i = 1; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            // A down at time 0 and an up at 50 ms, both at (1, 1), make a tap through the touch
            // path rather than performClick.
            tab.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            tab.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            AppStart.idle(1000);
            System.out.println("window: " + AppStart.screenshot(main, new File(DIR, String.format("%02d-main-tab%d.png", i + 2, i))));
        }
    }
}
