/*
 * Holds the tunable parameters for focus, auto zoom and sensor control, plus two frame-stability
 * thresholds, and converts them to and from JSON with upper-camel-case field names. Each nested
 * group follows the same pattern. Its fields start at -1 to mean unset, getDefault fills in
 * concrete values, and mergeNew copies only the incoming fields that are zero or more. A partial
 * settings object can therefore be merged over a full one without erasing values it does not set.
 * The two top-level thresholds are the exception, because mergeNew copies them unconditionally.
 */
package com.talreren.dce;

import android.annotation.SuppressLint;

import com.talreren.core.json.DysFieldNamingPolicy;
import com.talreren.core.json.JsonParserProxy;

/**
 * Settings of camera real-time enhanced functions
 **/
class EnhancedSettings {
    /**
     * Threshold of comparing previous image and new image which is to judge whether the two images
     * represent the same scene or not.
     */
    public int _FrameStableThreshold = Integer.MAX_VALUE;

    /**
     * Threshold of the times of a consecutive frame detect the same thing.
     */
    public int _FrameStableCountThreshold = Integer.MIN_VALUE;

    /**
     * Settings of enhanced focus functions
     **/
    public EnhancedFocus enhancedFocus = new EnhancedFocus();

    /**
     * Settings of auto zoom functions
     **/
    public AutoZoom autoZoom = new AutoZoom();

    /**
     * Settings of sensor control functions
     **/
    public SensorControl sensorControl = new SensorControl();

    /**
     * Restore enhanced settings from JSON string
     */
    @SuppressLint("RestrictedApi")
    public static EnhancedSettings fromJson(String json) throws CameraEnhancerException {
        // Any exception from the parser is replaced by CameraEnhancerException with code -10030,
        // so the original cause is not passed to the caller.
        EnhancedSettings enhancedSettings;
        try {
            enhancedSettings = JsonParserProxy.newDefaultProxy(DysFieldNamingPolicy.UPPER_CAMEL_CASE).fromJson(json, EnhancedSettings.class);
        } catch (Exception e) {
            throw new CameraEnhancerException(-10030, "Failed to parse the JSON data.");
        }
        return enhancedSettings;
    }

    /**
     * Only the three nested groups get defaults; the two frame thresholds keep their field
     * initializers, MAX_VALUE and MIN_VALUE.
     */
    public static EnhancedSettings getDefault() {
        EnhancedSettings enhancedSettings = new EnhancedSettings();
        enhancedSettings.enhancedFocus = EnhancedFocus.getDefault();
        enhancedSettings.autoZoom = AutoZoom.getDefault();
        enhancedSettings.sensorControl = SensorControl.getDefault();
        return enhancedSettings;
    }

    /**
     * Both frame thresholds are overwritten without a check, so merging a freshly constructed
     * object sets them back to MAX_VALUE and MIN_VALUE. The nested groups skip negative values.
     * newSettings and its three nested objects must be non-null, or the nested mergeNew calls
     * throw NullPointerException.
     */
    public void mergeNew(EnhancedSettings newSettings) {
        _FrameStableThreshold = newSettings._FrameStableThreshold;
        _FrameStableCountThreshold = newSettings._FrameStableCountThreshold;
        enhancedFocus.mergeNew(newSettings.enhancedFocus);
        autoZoom.mergeNew(newSettings.autoZoom);
        sensorControl.mergeNew(newSettings.sensorControl);
    }

    /**
     * Uses the same naming policy as fromJson, so the output can be parsed back by it.
     */
    @SuppressLint("RestrictedApi")
    public String toJsonString() {
        return JsonParserProxy.newDefaultProxy(DysFieldNamingPolicy.UPPER_CAMEL_CASE).toJson(this);
    }

    @Override
    public String toString() {
        // Lists only the three nested groups; the two frame thresholds are not included.
        return "EnhancedSettings{" +
                "enhancedFocus=" + enhancedFocus +
                ", autoZoom=" + autoZoom +
                ", sensorControl=" + sensorControl +
                '}';
    }

    /**
     * <p>
     * Parameter class of enhanced focus functions
     * </p>
     */
    public static class EnhancedFocus {
        /**
         * Nested groups start as unset (-1) instances rather than defaults, so an object built
         * with new holds no usable values until it is merged or replaced.
         */
        public PeriodicalFocus periodicalFocus = new PeriodicalFocus();
        public SharpnessChangeFocus sharpnessChangeFocus = new SharpnessChangeFocus();
        /**
         * -1 marks unset; getDefault uses 500.
         */
        public int minFocusRestTime = -1;

        public static EnhancedFocus getDefault() {
            EnhancedFocus enhancedFocus = new EnhancedFocus();
            enhancedFocus.periodicalFocus = PeriodicalFocus.getDefault();
            enhancedFocus.sharpnessChangeFocus = SharpnessChangeFocus.getDefault();
            enhancedFocus.minFocusRestTime = 500;
            return enhancedFocus;
        }

        /**
         * An incoming rest time of 0 replaces the current one, while -1 keeps it. For example,
         * with current 500 and incoming -1 the result stays 500.
         */
        public void mergeNew(EnhancedFocus newEnhancedFocus) {
            periodicalFocus.mergeNew(newEnhancedFocus.periodicalFocus);
            sharpnessChangeFocus.mergeNew(newEnhancedFocus.sharpnessChangeFocus);
            if (newEnhancedFocus.minFocusRestTime >= 0) {
                minFocusRestTime = newEnhancedFocus.minFocusRestTime;
            }
        }

        @Override
        public String toString() {
            return "EnhancedFocus{" +
                    "periodicalFocus=" + periodicalFocus +
                    ", sharpnessChangeFocus=" + sharpnessChangeFocus +
                    ", minFocusRestTime=" + minFocusRestTime +
                    '}';
        }

        /**
         * Interval -1 marks unset; the default is 3000 ms.
         */
        public static class PeriodicalFocus {
            /**
             * Interval time of auto focusing (ms).
             **/
            public int interval = -1;

            public static PeriodicalFocus getDefault() {
                PeriodicalFocus periodicalFocus = new PeriodicalFocus();
                periodicalFocus.interval = 3000;
                return periodicalFocus;
            }

            /**
             * For example, an incoming interval of 1000 replaces 3000, and -1 leaves 3000.
             */
            public void mergeNew(PeriodicalFocus newPeriodicalFocus) {
                if (newPeriodicalFocus.interval >= 0) {
                    interval = newPeriodicalFocus.interval;
                }
            }

            @Override
            public String toString() {
                return "PeriodicalFocus{" +
                        "interval=" + interval +
                        '}';
            }
        }

        /**
         * The threshold is a double; -1 marks unset and the default is 0.2.
         */
        public static class SharpnessChangeFocus {
            /**
             * If sharpness change degree is more than this value, camera will focus.
             **/
            public double sharpnessChangeRateThreshold = -1;

            public static SharpnessChangeFocus getDefault() {
                SharpnessChangeFocus sharpnessChangeFocus = new SharpnessChangeFocus();
                sharpnessChangeFocus.sharpnessChangeRateThreshold = 0.2;
                return sharpnessChangeFocus;
            }

            /**
             * Because the test is >= 0, an incoming 0.0 is accepted and replaces 0.2.
             */
            public void mergeNew(SharpnessChangeFocus newSharpnessChangeFocus) {
                if (newSharpnessChangeFocus.sharpnessChangeRateThreshold >= 0) {
                    sharpnessChangeRateThreshold = newSharpnessChangeFocus.sharpnessChangeRateThreshold;
                }
            }

            @Override
            public String toString() {
                return "SharpnessChangeFocus{" +
                        "sharpnessChangeRateThreshold=" + sharpnessChangeRateThreshold +
                        '}';
            }
        }
    }

    /**
     * <p>
     * Parameter class of auto zoom functions
     * </p>
     */
    public static class AutoZoom {
        /**
         * <p>
         * Max zooming factor of auto zoom functions.
         * </p>
         */
        public double maxAutoZoomFactor = -1;
        /**
         * <p>
         * Min zooming factor of auto zoom functions.
         * </p>
         */
        public double minAutoZoomFactor = -1;

        /**
         * <p>
         * Grayscale difference threshold of center and four corners of an image.
         * </p>
         */
        public int centerGrayscaleDifferenceThreshold = -1;

        /**
         * <p>
         * Grayscale difference threshold of neighbouring pixels of an image.
         * </p>
         */
        public int neighbouringPixelGrayscaleDifferenceThreshold = -1;

        /**
         * 5.0f is a float literal widened to double 5.0. All four fields get concrete defaults
         * here, replacing the -1 initializers.
         */
        public static AutoZoom getDefault() {
            AutoZoom autoZoom = new AutoZoom();
            autoZoom.maxAutoZoomFactor = 5.0f;
            autoZoom.minAutoZoomFactor = 1.0;
            autoZoom.centerGrayscaleDifferenceThreshold = 10;
            autoZoom.neighbouringPixelGrayscaleDifferenceThreshold = 200;
            return autoZoom;
        }

        /**
         * Each of the four fields is merged on its own. For example, an incoming max of 3.0 with
         * the other three at -1 changes only the max and leaves min at 1.0. The result's min and
         * max can therefore come from different sources.
         */
        public void mergeNew(AutoZoom newAutoZoom) {
            if (newAutoZoom.maxAutoZoomFactor >= 0) {
                maxAutoZoomFactor = newAutoZoom.maxAutoZoomFactor;
            }
            if (newAutoZoom.minAutoZoomFactor >= 0) {
                minAutoZoomFactor = newAutoZoom.minAutoZoomFactor;
            }
            if (newAutoZoom.centerGrayscaleDifferenceThreshold >= 0) {
                centerGrayscaleDifferenceThreshold = newAutoZoom.centerGrayscaleDifferenceThreshold;
            }
            if (newAutoZoom.neighbouringPixelGrayscaleDifferenceThreshold >= 0) {
                neighbouringPixelGrayscaleDifferenceThreshold = newAutoZoom.neighbouringPixelGrayscaleDifferenceThreshold;
            }
        }

        @Override
        public String toString() {
            return "AutoZoom{" +
                    "maxAutoZoomFactor=" + maxAutoZoomFactor +
                    ", minAutoZoomFactor=" + minAutoZoomFactor +
                    ", centerGrayscaleDifferenceThreshold=" + centerGrayscaleDifferenceThreshold +
                    ", neighbouringPixelGrayscaleDifferenceThreshold=" + neighbouringPixelGrayscaleDifferenceThreshold +
                    '}';
        }
    }

    /**
     * Sensitivity -1 marks unset; getDefault sets 50.
     */
    public static class SensorControl {
        /**
         * <p>
         * Sensitivity of the sensor control. The default value is 50.
         * </p>
         */
        public int sensorControlSensitivity = -1;

        public static SensorControl getDefault() {
            SensorControl sensorControl = new SensorControl();
            sensorControl.sensorControlSensitivity = 50;
            return sensorControl;
        }

        /**
         * Same rule as the other groups: 0 is accepted as a value, and any negative keeps the
         * current one.
         */
        public void mergeNew(SensorControl newSensorControl) {
            if (newSensorControl.sensorControlSensitivity >= 0) {
                sensorControlSensitivity = newSensorControl.sensorControlSensitivity;
            }
        }

        @Override
        public String toString() {
            return "SensorControl{" +
                    "sensorControlSensitivity=" + sensorControlSensitivity +
                    '}';
        }
    }
}
