package com.syvero.customhomepage.commonlib.stepcounter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's steps from the step-counter sensor's running total: the first total seen on a day is
 * kept as that day's base (a total lower than the base, after a reboot, starts a new base).
 */
public class TodayStepManager {
    private static final String PREFS = "today_step";

    public static void init(Application application) {
        prefs(application);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Records the sensor's total; returns today's steps. */
    static int onSensorTotal(Context context, int total) {
        SharedPreferences p = prefs(context);
        String day = today();
        int base = p.getInt("base", -1);
        int before = p.getInt("steps_before_base", 0);
        if (!day.equals(p.getString("day", null))) {
            p.edit().putString("day", day).putInt("base", total).putInt("steps_before_base", 0).putInt("steps", 0).apply();
            return 0;
        }
        if (base < 0 || total < base) {
            int stepsSoFar = base < 0 ? 0 : p.getInt("steps", 0);
            p.edit().putInt("base", total).putInt("steps_before_base", stepsSoFar).apply();
            return stepsSoFar;
        }
        int steps = before + total - base;
        p.edit().putInt("steps", steps).apply();
        return steps;
    }

    /** Today's steps recorded so far (0 on a new day). */
    static int todaySteps(Context context) {
        SharedPreferences p = prefs(context);
        return today().equals(p.getString("day", null)) ? p.getInt("steps", 0) : 0;
    }
}
