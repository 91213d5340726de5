/*
 * Android Service that starts from the steps TodayStepManager has stored for today, then updates
 * them from each step-counter sensor event and exposes the latest value to bound clients through
 * ISportStepInterface.
 */
package com.syvero.customhomepage.commonlib.stepcounter;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/** Counts today's steps with the step-counter sensor while running; bound clients read them. */
public class TodayStepService extends Service implements SensorEventListener {

    /**
     * Last value from TodayStepManager; stays at the stored count when the device has no
     * step-counter sensor.
     */
    private int steps;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return steps;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        steps = TodayStepManager.todaySteps(this);
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so counting
        // resumes.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor reports a running total as a float in values[0]; TodayStepManager turns it
        // into today's count.
        steps = TodayStepManager.onSensorTotal(this, (int) event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sm != null) {
            sm.unregisterListener(this);
        }
        super.onDestroy();
    }
}
