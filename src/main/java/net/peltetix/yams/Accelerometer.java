/*
 * A static check for whether the device lists any accelerometer sensor.
 */
package net.peltetix.yams;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Tells whether the device has an accelerometer, which shake-to-roll needs.
 */
public final class Accelerometer {
    private Accelerometer() {
    }

    public static boolean hasAccelerometerSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service counts as having no accelerometer instead of failing.
        return sensorManager != null && !sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
    }
}
