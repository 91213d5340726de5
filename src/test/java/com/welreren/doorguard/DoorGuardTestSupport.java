package com.welreren.doorguard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.dh.bluelock.imp.BlueLockPub;
import com.solbeto.router.AndroidRouter;
import com.syvero.stubserver.DoorguardHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tutils.TAppManager;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared set-up of the door-guard tests: server, phone (Bluetooth, location) and a placed lock. */
public final class DoorGuardTestSupport {
    private DoorGuardTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server replacement and points the module (both copies) at it through /setHost. */
    public static void startServer(String host) throws Exception {
        TAppManager.initApp(app());
        StubServer.get().start();
        DoorguardHandlers.reset();
        Map<String, Object> params = new HashMap<>();
        params.put("host", "http://127.0.0.1:" + StubServer.PORT);
        AndroidRouter.open("toon", host, "/setHost", params).call();
    }

    /** Bluetooth LE on, location on and granted, and the given lock in range. */
    public static void phoneWithLock(BlueLockPub.Lock lock) {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BlueLockPub.removeAllLocks();
        if (lock != null) {
            BlueLockPub.placeLock(lock);
        }
    }

    /** Posts JSON to the server replacement directly (test set-up only). */
    public static String post(String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + StubServer.PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }

    /** The first list on screen whose adapter is of the given class. */
    public static android.widget.ListView findList(android.view.View v, Class<?> adapterClass) {
        if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() != null) {
            android.widget.ListAdapter a = ((android.widget.ListView) v).getAdapter();
            if (a instanceof android.widget.HeaderViewListAdapter) a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
            if (adapterClass.isInstance(a)) return (android.widget.ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView found = findList(((android.view.ViewGroup) v).getChildAt(i), adapterClass);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper (and lets the io threads answer) until the condition holds, at most about 6 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            // a little clock too, so layout passes (frames) run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }
}
