/*
 * Forwards every accelerometer event it is given to one MotionAutoFocus, which does all the
 * handling.
 */
package com.talreren.dce;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Passes the accelerometer's events to the motion tracker.
 */
final class MotionSensorListener implements SensorEventListener {
    /**
     * Set once in the constructor; every event goes to this tracker.
     */
    private final MotionAutoFocus motionAutoFocus;

    MotionSensorListener(MotionAutoFocus motionAutoFocus) {
        this.motionAutoFocus = motionAutoFocus;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        motionAutoFocus.handleSensorEvent(event);
    }

    /**
     * Accuracy changes need no action, because only the events themselves are passed on.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
