/*
 * Checks for an accelerometer through the system SensorManager; the private constructor means the
 * class is only used through its static method.
 */
package app.camera.wrapper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public final class SensorUtil {
    private SensorUtil() {
    }

    /** Whether the device has an accelerometer, which sensor control reads. */
    public static boolean hasSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A device with no sensor service counts as having no accelerometer, so the method returns
        // false instead of throwing.
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
