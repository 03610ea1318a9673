/*
 * Reads focus, exposure and ISO limits from camera2 characteristics through one private lookup
 * that resolves the camera id and turns every failure into null. Each getter then maps null to its
 * own default: 0 for focus distances, null for the ranges.
 */
package app.camera.wrapper;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;

/**
 * A camera's ranges for manual focus and exposure. A null camera id means the first camera that
 * the camera service lists (its main back camera); an unknown camera gives null.
 */
public final class CameraCharacteristicsUtil {
    private CameraCharacteristicsUtil() {
    }

    /**
     * Focus distances (LENS_FOCUS_DISTANCE, in diopters) start at 0, which is infinity.
     */
    public static float getMinFocalLength(CameraManager cameraManager) {
        // The argument is not used; the result is always 0.
        return 0f;
    }

    /**
     * The nearest focus distance of the first camera; 0 for a fixed-focus lens.
     */
    public static float getMaxFocalLength(CameraManager cameraManager) {
        // Always the first listed camera, as no id is passed.
        CameraCharacteristics characteristics = characteristics(cameraManager, null);
        Float distance = characteristics == null ? null : characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // Diopters are reciprocal metres: a value of 10 means the lens focuses as near as 0.1 m. A
        // missing key also gives 0.
        return distance == null ? 0f : distance;
    }

    /** In nanoseconds. */
    public static Range<Long> getExposureRange(CameraManager cameraManager, String cameraId) {
        CameraCharacteristics characteristics = characteristics(cameraManager, cameraId);
        // Also null when the camera does not report the key.
        return characteristics == null ? null : characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
    }

    public static Range<Integer> getIsoRange(CameraManager cameraManager, String cameraId) {
        CameraCharacteristics characteristics = characteristics(cameraManager, cameraId);
        return characteristics == null ? null : characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
    }

    private static CameraCharacteristics characteristics(CameraManager cameraManager, String cameraId) {
        try {
            if (cameraId == null) {
                // An empty list, as on a device without cameras, gives null rather than an index
                // error.
                String[] ids = cameraManager.getCameraIdList();
                if (ids.length == 0) {
                    return null;
                }
                cameraId = ids[0];
            }
            return cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException | IllegalArgumentException e) {
            return null;
        }
    }
}
