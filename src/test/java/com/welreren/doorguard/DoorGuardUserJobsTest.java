package com.welreren.doorguard;

import static com.welreren.doorguard.DoorGuardTestSupport.app;
import static com.welreren.doorguard.DoorGuardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dh.bluelock.imp.BlueLockPub;
import com.solbeto.router.AndroidRouter;
import com.syvero.stubserver.DoorguardHandlers;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.common.view.ecogallery.EcoGallery;
import com.welreren.doorguard.manager.view.DoorGuardSettingActivity;
import com.welreren.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.welreren.doorguard.user.view.DoorGuardMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Door-guard module, copy served under toon://toonDoorguardProvider (HTTP to the door-access server). */
@RunWith(RobolectricTestRunner.class)
public class DoorGuardUserJobsTest {
    private static final String HOST = "toonDoorguardProvider";

    @Before
    public void setUp() throws Exception {
        DoorGuardTestSupport.startServer(HOST);
    }

    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void routesOpenHomeAndAdminWithTheUserKept() {
        AndroidRouter.open("toon", HOST, "/openDoorGuardMainActivity", params("context", app(), "userId", "")).call();
        assertNull(shadowOf(app()).getNextStartedActivity());

        AndroidRouter.open("toon", HOST, "/openDoorGuardMainActivity",
                params("context", app(), "userId", DoorguardHandlers.USER_ID)).call();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoorGuardMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DoorguardHandlers.USER_ID, DgCommonConfig.getUserId());
        assertEquals(DoorguardHandlers.USER_ID, DoorGuardSharedPreferencesUtil.getInstance().getUserId());

        AndroidRouter.open("toon", HOST, "/openDoorGuard", params("context", app(), "userId", DoorguardHandlers.ADMIN_ID)).call();
        assertEquals(DoorGuardSettingActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        AndroidRouter.open("toon", HOST, "/setContacts", params("json", "[{\"userId\":\"1\",\"title\":\"Ann\"}]")).call();
        assertEquals("[{\"userId\":\"1\",\"title\":\"Ann\"}]", DgCommonConfig.sContacts);
    }

    /** Keys from the server, a BLE scan that finds the lock, a tap that opens it and the log upload. */
    @Test
    public void opensTheDoorByBluetoothAndUploadsTheLog() throws Exception {
        final BlueLockPub.Lock lock = new BlueLockPub.Lock(Integer.toHexString(Integer.parseInt(DoorguardHandlers.LOCK_DEVICE_ID)), "05", -50);
        lock.password = String.format("%08X", Integer.parseInt(DoorguardHandlers.LOCK_PWD));
        DoorGuardTestSupport.phoneWithLock(lock);
        DgCommonConfig.setUserId(DoorguardHandlers.USER_ID);

        ActivityController<DoorGuardMainActivity> controller = Robolectric.buildActivity(DoorGuardMainActivity.class).setup();
        final DoorGuardMainActivity activity = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> keys = DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList();
                return keys != null && !keys.isEmpty();
            }
        });
        // the scan lasts dg_device_scan_time; then the found lock is paired with the cached key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        final EcoGallery gallery = (EcoGallery) activity.findViewById(R.id.gallery);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gallery.getAdapter() != null && gallery.getAdapter().getCount() == 1;
            }
        });
        View item = ((android.view.ViewGroup) ((android.view.ViewGroup) gallery.getChildAt(0)).getChildAt(0)).getChildAt(0);
        item.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DoorguardHandlers.unlockLogCount(DoorguardHandlers.LOCK_ID) == 1;
            }
        });
        assertEquals(1, lock.openCount);
    }

    @Test
    public void wrongPasswordDoesNotOpenAndLogsNothing() throws Exception {
        final BlueLockPub.Lock lock = new BlueLockPub.Lock(Integer.toHexString(Integer.parseInt(DoorguardHandlers.LOCK_DEVICE_ID)), "05", -50);
        lock.password = "0BADC0DE";
        DoorGuardTestSupport.phoneWithLock(lock);
        DgCommonConfig.setUserId(DoorguardHandlers.USER_ID);

        DoorGuardMainActivity activity = Robolectric.buildActivity(DoorGuardMainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> keys = DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList();
                return keys != null && !keys.isEmpty();
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        final EcoGallery gallery = (EcoGallery) activity.findViewById(R.id.gallery);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gallery.getAdapter() != null && gallery.getAdapter().getCount() == 1;
            }
        });
        View item = ((android.view.ViewGroup) ((android.view.ViewGroup) gallery.getChildAt(0)).getChildAt(0)).getChildAt(0);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lock.openCount);
        assertEquals(0, DoorguardHandlers.unlockLogCount(DoorguardHandlers.LOCK_ID));
    }
}
