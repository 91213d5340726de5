package com.syvero.customhomepage.commonlib.stepcounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric binds no service by itself (a connection gets a null binder, which Android never
 * hands on): when the home page sets up its step counter, binding TodayStepService gives that
 * service's binder, as on a device (the service is not created: no step sensor here).
 */
@Implements(TodayStepManager.class)
public class ShadowTodayStepManager {

    @Implementation
    protected static void init(Application application) {
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(application, TodayStepService.class), new ComponentName(application, TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).get().onBind(null));
    }
}
