/*
 * Drives an app's start inside Robolectric. launch resolves the manifest's MAIN / LAUNCHER
 * activity through the package manager and builds it with that intent. idle and nextStarted then
 * advance the main looper so scheduled work runs, and open builds whatever activity a captured
 * intent names. screenshot renders any activity's window to a file. Tests call launch first, then
 * idle or nextStarted, then open on the returned intent, all against the one Application
 * Robolectric provides.
 */
package com.syvero.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as the launcher does and follows the windows it opens.
 */
final class AppStart {
    private AppStart() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The activity the manifest declares for MAIN / LAUNCHER, started with the launcher's intent.
     */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        // setPackage limits the query to this app, and found.get(0) takes the first match, so an
        // app with no launcher activity makes the list empty and get(0) throws
        // IndexOutOfBoundsException.
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
        String name = found.get(0).activityInfo.name;
        // The class is set explicitly so the built activity receives the launcher intent with its
        // component filled in.
        intent.setClassName(app(), name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup() takes the activity through create, start, resume and visible, so the controller
        // holds an activity already on screen.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Lets the main thread run for the time given.
     */
    static void idle(long millis) {
        // idleFor advances the paused main looper's clock, so posts delayed by up to millis run
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The next activity the app starts (work may go on on other threads), or null after timeout.
     */
    static Intent nextStarted(long timeoutMillis) throws InterruptedException {
        // Polls on wall-clock time because work on other threads is not driven by the looper. Each
        // pass drains the main looper, checks the started-activity queue, then sleeps 20 ms. With
        // a timeout of 0 the loop never runs and null is returned at once.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // activity is returned only once.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Draws the activity's window into a PNG file.
     */
    static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The window is laid out with EXACTLY specs at 1080 by 1920, so every file has that size
        // whatever the configured display.
        int width = 1080;
        int height = 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // mkdirs creates the output directory if it is missing. PNG is lossless, so the quality
        // value 100 has no effect on the output.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
