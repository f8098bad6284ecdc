/*
 * Turns accelerometer readings into shake events. initialize must run before startListening or
 * stopListening, since both use the sensor manager it stores. Each reading is scaled to units of
 * gravity, and its overall magnitude is compared with a threshold; a reading that passes and comes
 * far enough after the last shake is passed on to the listener.
 */
package sunny.huahua;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and tells its listener when the device is shaken
 */
public class ShakeDetector implements SensorEventListener {
    // acceleration, in units of gravity, that counts as a shake
    private static final float SHAKE_THRESHOLD = 2.5F;
    // shakes closer together than this count as one
    private static final long SHAKE_INTERVAL = 500;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeListener listener;
    private long lastShake = 0;

    public void initialize(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        // Without an accelerometer nothing is registered, so no shake is ever reported.
        if (accelerometer != null)
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gravity is part of the reading, so a device lying still measures about 1 along z: (0, 0,
        // 9.81) gives a magnitude near 1, well under 2.5.
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // lastShake starts at 0, so the first strong reading always counts. After one at t=1000, a
        // reading at t=1400 is ignored, and one at t=1600 counts because 600 > 500.
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL) {
            // The time is only updated when a shake counts, so ignored readings don't push the
            // window back; it is updated even when no listener is set.
            lastShake = now;
            if (listener != null)
                listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
