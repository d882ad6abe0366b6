/*
 * Turns accelerometer readings into shake callbacks: start registers with the sensor service,
 * onSensorChanged scores sampled readings, and stop unregisters. A sample is a strong movement
 * when the summed axes change fast enough. Four strong movements, each within 500 ms of the
 * previous one, fire onShake, with at least a second between callbacks. Counters and the last
 * reading belong to each instance, while the unavailable flag is shared by all instances.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeListener implements SensorEventListener {
    public interface OnShakeListener {
        void onShake();
    }

    private static final int SHAKE_COUNT_REQUIRED = 4;

    private static final int SHAKE_THRESHOLD = 600;
    private static final int MIN_SAMPLE_INTERVAL_MS = 100;

    private static final int SHAKE_COUNT_WINDOW_MS = MIN_SAMPLE_INTERVAL_MS * 5;
    private static final int SHAKE_COOLDOWN_MS = 1000;

    /**
     * Static, so once the sensor service is missing or registration fails, start returns at once
     * for every instance for the rest of the process.
     */
    private static boolean sensorUnavailable = false;
    private float lastX = -1.0f, lastY = -1.0f, lastZ = -1.0f;
    private long lastUpdateTime;

    private int shakeCount = 0;
    private long lastMotionTime;
    private long lastShakeTime;
    private OnShakeListener listener;
    private final Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    public ShakeListener(Context context) {
        this.context = context;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (sensorUnavailable) {
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            sensorUnavailable = true;
            return;
        }

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // On failure the manager is cleared after unregistering, so a later stop does nothing.
        if (!sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)) {
            sensorUnavailable = true;
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager = null;
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // If it's been too long since the last movement
        if ((currentTime - lastMotionTime) > SHAKE_COUNT_WINDOW_MS) {
            shakeCount = 0;
        }

        // Because lastUpdateTime starts at zero, the first sample's elapsed time is huge, so its
        // speed stays far below the threshold.
        if ((currentTime - lastUpdateTime) > MIN_SAMPLE_INTERVAL_MS) {
            long diffTime = (currentTime - lastUpdateTime);
            lastUpdateTime = currentTime;
            float curX = event.values[0];
            float curY = event.values[1];
            float curZ = event.values[2];

            float total = curX + curY + curZ;
            float lastTotal = lastX + lastY + lastZ;
            // Example: a summed change of 7 over 110 ms gives 7 / 110 * 10000, about 636, which
            // exceeds 600 and counts as one strong movement.
            float speed = (Math.abs(total - lastTotal) / diffTime) * 10000;

            if (speed > SHAKE_THRESHOLD) {
                shakeCount++;
                // lastShakeTime starts at 0, so the first qualifying burst passes the cooldown;
                // within the cooldown, shakeCount keeps growing until a later strong sample falls
                // outside it.
                if (shakeCount >= SHAKE_COUNT_REQUIRED &&
                        (currentTime - lastShakeTime) > SHAKE_COOLDOWN_MS) {
                    lastShakeTime = currentTime;
                    shakeCount = 0;
                    if (listener != null) {
                        listener.onShake();
                    }
                }
                lastMotionTime = currentTime;
            }
            lastX = curX;
            lastY = curY;
            lastZ = curZ;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // We don't care.
    }
}
