/*
 * Tracks device motion from the accelerometer and uses it, along with a timer and the algorithm's
 * sharpness check, to request focus and exposure updates from a CameraEnhancer. setEnabled
 * registers or unregisters the sensor listener, whose events reach handleSensorEvent and update
 * motionSpeed and moving. updateFocus is called separately: it reads those fields, may ask the
 * enhancer to focus at (0.5, 0.5), and feeds the speed to the algorithm's exposure step. release
 * drops the sensor and both references.
 */
package com.talreren.dce;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.talreren.internal.ContextProvider;

import java.util.concurrent.locks.ReentrantLock;

public final class MotionAutoFocus {
    public CameraEnhancer enhancer;
    public SensorManager sensorManager;
    public MotionSensorListener sensorListener;
    public float motionSpeed;
    public boolean moving;
    /**
     * -1 means no focus has been requested yet, which lets the first interval check fire at once.
     */
    public long lastFocusTime;
    /**
     * Set when a focus request is made; while it is true, updateFocus makes no new request.
     */
    public boolean focusing;
    public boolean sensing;
    public boolean focusOnInterval;
    public long focusIntervalMs;
    public boolean focusOnSharpnessChange;
    public boolean adjustExposure;
    public CameraEnhancerAlgorithm algorithm;
    public float lastX;
    public float lastY;
    public float lastZ;
    public long lastSampleTime;
    public boolean firstSample;
    /**
     * Speed above which the device counts as moving, in the units computed by handleSensorEvent.
     */
    public int motionThreshold;
    public boolean exposureReady;
    public final ReentrantLock lock;

    public MotionAutoFocus(CameraEnhancer enhancer, CameraEnhancerAlgorithm algorithm) {
        this.lock = new ReentrantLock();
        this.focusing = false;
        this.lastFocusTime = -1L;
        this.motionSpeed = 0.0F;
        this.moving = false;
        this.firstSample = true;
        this.motionThreshold = 50;
        this.focusIntervalMs = 3000L;
        this.exposureReady = true;
        this.sensorListener = new MotionSensorListener(this);
        this.enhancer = enhancer;
        this.algorithm = algorithm;
    }

    public final void release() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
            this.sensorManager = null;
        }

        // After release, setEnabled cannot acquire a sensor manager again, because that needs a
        // non-null enhancer.
        this.enhancer = null;
        this.algorithm = null;
    }

    public final void setEnabled(boolean enabled) {
        this.sensing = enabled;
        Context ctx;
        // The manager is fetched only on an enable that finds no manager, an enhancer and an
        // application context; a disable keeps it, so later calls can re-register.
        if (this.sensorManager == null && enabled && this.enhancer != null && (ctx = ContextProvider.appContext) != null) {
            this.sensorManager = (SensorManager) ctx.getSystemService("sensor");
            if (this.sensorManager != null) {
                this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        if (this.sensorManager != null) {
            if (this.sensing) {
                this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                this.sensorManager.unregisterListener(this.sensorListener);
            }
        }

    }

    public final void handleSensorEvent(SensorEvent event) {
        try {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long currentTime = System.currentTimeMillis();
                float sx = event.values[0];
                float sy = event.values[1];
                float sz = event.values[2];
                // The first sample only seeds the previous values.
                if (this.firstSample) {
                    this.firstSample = false;
                } else {
                    float dx = sx - this.lastX;
                    float dy = sy - this.lastY;
                    float dz = sz - this.lastZ;
                    long dt = currentTime - this.lastSampleTime;
                    // Two samples in the same millisecond would divide by zero. The sample is
                    // dropped and the stored values stay, so the next sample is compared with the
                    // older one.
                    if (dt == 0L) {
                        return;
                    }

                    // rate of change of acceleration per second
                    double speed = Math.sqrt(dz * dz + (dy * dy + dx * dx)) / dt * 1000.0D;
                    this.motionSpeed = (float) speed;
                    this.moving = speed > this.motionThreshold;
                }

                this.lastX = sx;
                this.lastY = sy;
                this.lastZ = sz;
                this.lastSampleTime = currentTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void updateFocus() {
        if (this.focusOnInterval && !this.focusing) {
            try {
                this.lock.lock();
                long currentTime = System.currentTimeMillis();
                // With the default 3000 ms, a request fires once more than three seconds have
                // passed since the last one.
                if (currentTime - this.lastFocusTime > this.focusIntervalMs || this.lastFocusTime < 0L) {
                    this.focusing = true;
                    this.lastFocusTime = System.currentTimeMillis();
                    this.enhancer.setFocus(new PointF(0.5F, 0.5F));
                }
                this.lock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Skipped when the interval branch has just set focusing.
        if (this.focusOnSharpnessChange && !this.focusing) {
            try {
                if (this.algorithm.isFocusNeeded()) {
                    this.focusing = true;
                    this.lastFocusTime = System.currentTimeMillis();
                    this.enhancer.setFocus(new PointF(0.5F, 0.5F));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.adjustExposure) {
            this.algorithm.setMotionSpeed(this.motionSpeed);
            // Runs on each call whether or not a focus request is pending, passing the focusing
            // state along; the result is stored in exposureReady.
            this.exposureReady = this.algorithm.updateExposure(this.focusing);
        }

    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }

        this.sensorListener = null;
    }
}
