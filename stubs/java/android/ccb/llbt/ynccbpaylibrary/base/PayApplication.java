// Stand-in for the CCB pay library (vendor AAR, not on Maven Central): written from its callers.
package android.ccb.llbt.ynccbpaylibrary.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open cashier screens.
 */
public class PayApplication {
    private static final PayApplication INSTANCE = new PayApplication();
    private final List<Activity> activities = new ArrayList<>();

    public static PayApplication getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
