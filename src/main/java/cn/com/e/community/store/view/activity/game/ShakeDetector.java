/*
 * Turns accelerometer readings into shake events. A reading less than 80 ms after the last
 * accepted one is dropped. For the rest, the change in acceleration is divided by the elapsed
 * milliseconds and scaled by 10000, and a value of at least 4000 calls the listener's onShake. The
 * constructor registers at once, so setListener has to run before a strong enough reading arrives.
 */
package cn.com.e.community.store.view.activity.game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens for shake gestures.
 */
public final class ShakeDetector implements SensorEventListener {

    private Context context;

    private Sensor sensor;
    private SensorManager sensorManager;

    /**
     * These start at 0, so the first reading's diffTime is the whole current epoch time and its
     * speed stays near zero.
     */
    private float lastX, lastY, lastZ;
    private long lastTime;
    private ShakeListener listener;

    public ShakeDetector(Context context) {
        this.context = context;

        startListening();
    }

    /**
     * Starts listening for the shake gesture.
     */
    public final void startListening() {
        // Looks up the manager and default accelerometer on each call; if either is missing,
        // nothing is registered.
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensor != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public final void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Stops listening for the shake gesture.
     */
    public final void stopListening() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public final void onAccuracyChanged(Sensor s, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();

        // E.g. deltas of 3, 4 and 0 over 100 ms give 5 / 100 × 10000 = 500; reaching 4000 at 80 ms
        // needs a change magnitude of 32.
        if ((now - lastTime) >= 80) {
            long diffTime = now - lastTime;
            lastTime = now;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            double speed = Math.sqrt(
                    deltaX * deltaX
                            + deltaY * deltaY
                            + deltaZ * deltaZ
            ) / diffTime * 10000;

            if (speed >= 4000) {
                listener.onShake();
            }
        }
    }

}
