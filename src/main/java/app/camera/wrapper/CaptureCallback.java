/*
 * Runs once per completed preview capture and copies three readings from its result into
 * CameraXManager's fields, each only when the result carries it, so a missing key keeps the last
 * value. The frame rate needs two timestamps, which is why the caller's one-element array carries
 * the previous one between calls.
 */
package app.camera.wrapper;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * The preview session's capture callback: keeps the camera's frame rate (from the time between two
 * captures), its ISO and its exposure time in the manager, for the enhancer's getters and manual
 * exposure. timestamps[0] holds the last capture's sensor timestamp.
 */
public final class CaptureCallback extends CameraCaptureSession.CaptureCallback {
    private final CameraXManager manager;
    private final long[] timestamps;

    public CaptureCallback(CameraXManager manager, long[] timestamps) {
        this.manager = manager;
        this.timestamps = timestamps;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        Long timestamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
        if (timestamp != null) {
            // Example: captures 33333333 ns apart give 30 frames a second.
            if (timestamps[0] > 0 && timestamp > timestamps[0]) {
                manager.frameRate = Math.round(1e9f / (timestamp - timestamps[0]));
            }
            timestamps[0] = timestamp;
        }
        Integer iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
        if (iso != null) {
            manager.iso = iso;
        }
        Long exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        if (exposureTime != null) {
            manager.exposureTime = exposureTime;
        }
    }
}
